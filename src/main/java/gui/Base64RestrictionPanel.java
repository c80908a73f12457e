package gui;

import java.awt.BorderLayout;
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
public class Base64RestrictionPanel extends JPanel implements RestrictionPanel 
{
    private AddEditParamDialog parent;
    public JSpinner valueLengthLimitSpinner;
    public JTextField defaultValueTextField;


    /**
     * Constructor for Base64RestrictionPanel.  This
     * constructor is passed in the parent JDialog, main functionality
     * of the constructor is to create a <restriction> GUI entity.
     **/
   public Base64RestrictionPanel(AddEditParamDialog p)
    {
	// BorderLayout is required because the spinner panel and the default-value panel are placed at
	// NORTH and CENTER below.
	super(new BorderLayout());

	parent = p;

	// Create spinner for controlling length limit value.
	// Uses values of (default, min, max, step);
	valueLengthLimitSpinner = new JSpinner(new SpinnerNumberModel(32, 0, 
								      16384*2048, 1));
	// The model allows 0 to 16384*2048 = 33,554,432 in steps of 1 and starts at 32 when nodeData
	// holds no maxLength. The listener only logs changes; the value is read from the model at
	// commit.
	valueLengthLimitSpinner.addChangeListener(new B64InternalLengthLimitChangeListener());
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
	// A missing defaultValue becomes "", so the field never holds null and commit writes back ""
	// rather than dropping the attribute.
	if (defaultValue == null)
	    defaultValue = "";

	defaultValueTextField = new JTextField(defaultValue, 30);
	defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
	
	JPanel defaultValuePanel = new JPanel();
	defaultValuePanel.setBorder(new TitledBorder("Default Value"));
	defaultValuePanel.add(defaultValueTextField);

  	// The length limit sits on top and the default value takes the remaining space.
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
	
	/**
	 * The listener only logs the text. The stored value is read from the field at commit time, so
	 * nothing is cached here.
	 */
	public void keyReleased(KeyEvent evt)
	{
	    String newStr = defaultValueTextField.getText();
	    
	    CmsLog.debug("(key released) base64 default value: " + newStr);
	}
    }

    /**
     * Inner class, which implements the ChangeListener
     * interface to handle changes to the valueLengthLimitSpinner.
     */
    public class B64InternalLengthLimitChangeListener implements ChangeListener
    {
	public void stateChanged(ChangeEvent evt) 
	{
	    JSpinner mySpinner =  (JSpinner)evt.getSource();
	    
	    CmsLog.debug("valueLengthLimitSpinner=" + mySpinner.getModel().getValue());
    	}
    }
}
