package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/**
 * A JPanel subclass which is used to get a dateTime default
 * value from the user.  This GUI entity should
 * be used as the child of a <type> parent, it is not 
 * intended as a stand-alone GUI element.
 *
 */
public class DateTimeRestrictionPanel extends JPanel implements RestrictionPanel 
{
    private AddEditParamDialog parent;
    public JTextField defaultValueTextField;


    /**
     * Constructor for DateTimeRestrictionPanel.  This
     * constructor is passed in the parent JDialog, main functionality
     * of the constructor is to create the default value GUI entity.
     **/
    public DateTimeRestrictionPanel(AddEditParamDialog p)
    {
	super(new FlowLayout());

	parent = p;
	
	// Create a JTextField for entering the desired default date value.
	String defaultValue = parent.nodeData.getValueOf("defaultValue");
	// A missing defaultValue becomes "", so the field and commit never deal with null.
	if (defaultValue == null)
	    defaultValue = "";

	defaultValueTextField = new JTextField(defaultValue, 30);
	defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());
	
	JPanel defaultValuePanel = new JPanel();
	defaultValuePanel.setBorder(new TitledBorder("Default Value"));
	defaultValuePanel.add(defaultValueTextField);

	add(defaultValuePanel);

	// must do a feedback initially
	provideDefaultValueFeedback();
    }

    /**
     * Called when the user presses the OK button, this
     * method saves the data entered on the user interface
     * into the nodeData tree.
     **/
    public void commit()
    {
	// Update the defaultValue attribute to the new defaultValue.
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
     * Colours the field white when valid and pink otherwise. It runs at the end of the
     * constructor, after the field exists, and again on every key release, so the colour follows
     * the current text.
     */
    protected void provideDefaultValueFeedback()
    {
	boolean validValue = true;

	// for now any string is accepted as a default value


	if (validValue)
	   defaultValueTextField.setBackground(Color.white);
	else
	    defaultValueTextField.setBackground(Color.pink);
    }


    /**
     * Inner class, which implements the KeyListener interface
     * for determining when String values are changed for the
     * default value entry field.
     */
    public class InternalDefaultValueKeyListener implements KeyListener
    {
	public void keyTyped(KeyEvent evt)   {	}

	public void keyPressed(KeyEvent evt) {  }

	/**
	 * keyReleased runs after the typed character is in the document, so getText() returns the new
	 * content. In keyTyped it would not include the character yet.
	 */
	public void keyReleased(KeyEvent evt)
	{
	    String newVal = defaultValueTextField.getText();
	    
	    CmsLog.debug("(key released) DateTime default value: " + newVal );
	    provideDefaultValueFeedback();
	}
    }

}
