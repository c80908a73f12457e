package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

/**
 * A JPanel subclass which is used to get a restriction
 * value from the user and put the value in a <restriction>
 * element as a <maxLength> entity.  This GUI entity should
 * be used as the child of a <type> parent, it is not 
 * intended as a stand-alone GUI element.
 *
 */
public class HexBinaryRestrictionPanel extends JPanel implements RestrictionPanel 
{
    private AddEditParamDialog parent;
    public JSpinner valueLengthLimitSpinner;
    public JTextField defaultValueTextField;


    /**
     * Constructor for HexBinaryRestrictionPanel.  This
     * constructor is passed in the parent JDialog, main functionality
     * of the constructor is to create a <restriction> GUI entity.
     **/
   public HexBinaryRestrictionPanel(AddEditParamDialog p)
    {
	super(new BorderLayout());

	parent = p;

	// Create spinner for controlling length limit value.
	// Uses values of (default, min, max, step);
	valueLengthLimitSpinner = new JSpinner(new SpinnerNumberModel(32, 0, 16384*2048, 1));
	// Range 0 to 16384*2048 = 33,554,432, step 1, and it starts at 32 when nodeData holds no
	// maxLength. The listener only logs.
	valueLengthLimitSpinner.addChangeListener(new HexBinaryInternalLengthLimitChangeListener());
	valueLengthLimitSpinner.setEnabled(true);

	// Default value for the spinner comes from the nodeData object.
	// Note that the nodeData object might not have a value so 
	// some error-checking needs to be done.  The below statement
	// will not fail if the value is missing, but needs to do
	// a null-check on the returned value.
	String maxLenStr = p.nodeData.getValueOf("maxLength");
	// Integer.valueOf throws NumberFormatException on a non-numeric maxLength, which aborts
	// construction of the panel.
	if (maxLenStr != null)
	    valueLengthLimitSpinner.setValue(Integer.valueOf(maxLenStr));

	JPanel lengthLimitPanel = new JPanel();
	lengthLimitPanel.setBorder(new TitledBorder("Length Limit"));
	lengthLimitPanel.add(valueLengthLimitSpinner);

	// Create a JTextField for entering the desired default value.
	String defaultValue = parent.nodeData.getValueOf("defaultValue");
	// A missing defaultValue becomes "", so the field never holds null.
	if (defaultValue == null)
	    defaultValue = "";

	defaultValueTextField = new JTextField(defaultValue, 30);
	// Colouring happens only on key release, so a loaded value keeps the default background until
	// the first keystroke.
	defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
	
	JPanel defaultValuePanel = new JPanel();
	defaultValuePanel.setBorder(new TitledBorder("Default Value"));
	defaultValuePanel.add(defaultValueTextField);

  	add(lengthLimitPanel, BorderLayout.NORTH);
 	add(defaultValuePanel, BorderLayout.CENTER);
    }

    /**
     * Called when the user presses the OK button, this
     * method saves the data entered on the user interface
     * into the nodeData tree.
     **/
    public void commit()
    {
	// Update the maxLength attribute to the new value from the UI.
	parent.nodeData.setValueOf("maxLength", valueLengthLimitSpinner.getModel().getValue().toString());

	// Update the defaultValue attribute to the new value from the UI.
	parent.nodeData.setValueOf("defaultValue", defaultValueTextField.getText());
    }

    /**
     * Called when the user presses the Cancel button, this
     * method allows the user to undo any temporary changes
     * made to the nodeData (i.e. backup/restore).  This method
     * may turn out to be unnecessary if any changes made by
     * an Edit GUI are made into local data until user press the
     * OK button - then will not need to undo after pressing 
     * the cancel button
     **/
    public void deCommit()
    {
	// nothing to do
    }

    /**
     * Inner class, which implements the KeyListener interface
     * for determining when String values are changed for the 
     * value entry field.
     */
    public class InternalDefaultValueKeyListener implements KeyListener
    {
	

	public void keyTyped(KeyEvent evt)   {	}

	public void keyPressed(KeyEvent evt) {	}
	
	public void keyReleased(KeyEvent evt)
	{
	    Boolean isValidHexStringValue = true;
	    
	    String newStr = defaultValueTextField.getText();
	    // The limit is read on every key release, so a spinner change recolours the field only at
	    // the next keystroke. Length is counted in characters: with limit 32, a 32-character value
	    // passes and a 34-character value fails.
	    int validLimit = Integer.valueOf(valueLengthLimitSpinner.getModel().getValue().toString());
	    
	    CmsLog.debug("(key released) hexbinary default value: " + newStr);
	    
	    // Valid hex string should have length of multiple of two
	    // and not exceed the length limit.
	    if (newStr.length() % 2 != 0 || newStr.length()>validLimit)
		isValidHexStringValue = false;
	    
	    // Characters are checked only when the length test passes. "0a1" fails on odd length and
	    // "0G" fails on G, while "" passes both tests and stays white.
	    if (isValidHexStringValue)
		isValidHexStringValue = isValidHexString(newStr);


	    if (isValidHexStringValue)
	    {
		defaultValueTextField.setBackground(Color.white);
	    }
	    else
	    {
		// Pink is only a hint. commit saves the field text whatever its colour.
		defaultValueTextField.setBackground(Color.pink);
	    }
	}

	// isValidHexString checks that every character of the input string
	// is a valid hex digit "0 - 9" or "a - f" or "A - F"
	private boolean isValidHexString(String input)
	{
	    // An empty string skips the loop and counts as valid.
	    int strLength = input.length();
	    
	    for (int i=0; i<strLength; i++)
	    {
		char inputChr = input.charAt(i);
		
		// Exactly 0-9, a-f and A-F are accepted, so whitespace or a "0x" prefix makes the value
		// invalid.
		if (!(inputChr=='0'||inputChr=='1'||inputChr=='2'||inputChr=='3'||inputChr=='4'||inputChr=='5'||inputChr=='6'||inputChr=='7'
		      ||inputChr=='8'||inputChr=='9'||inputChr=='a'||inputChr=='A'||inputChr=='b'||inputChr=='B'||inputChr=='c'||inputChr=='C'
		      ||inputChr=='d'||inputChr=='D'||inputChr=='e'||inputChr=='E'||inputChr=='f'||inputChr=='F'))
		    return false;	
	    }
	    
	    return true;
	}


    }

    /**
     * Inner class, which implements the ChangeListener
     * interface to handle changes to the valueLengthLimitSpinner.
     */
    public class HexBinaryInternalLengthLimitChangeListener implements ChangeListener
    {
	public void stateChanged(ChangeEvent evt) 
	{
	    JSpinner mySpinner =  (JSpinner)evt.getSource();
	    
	    CmsLog.debug("valueLengthLimitSpinner=" + mySpinner.getModel().getValue());
    	}
    }
}
