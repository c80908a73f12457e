package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/**
 * A JPanel subclass which is used to get a boolean
 * type value from the user and put value in a <restriction> type.
 * 
 *
 */
public class BooleanRestrictionPanel extends JPanel implements RestrictionPanel 
{
    private AddEditParamDialog parent;
    public ButtonGroup trueFalseButtonGroup;


    public BooleanRestrictionPanel(AddEditParamDialog p)
    {
	super(new FlowLayout());

        this.parent = p;

	// Create button objects so user can select between true and false.
	// False is selected by default.
	InternalTrueFalseActionListener myTrueFalseActionListener = new InternalTrueFalseActionListener();
	JRadioButton trueRadioButton = new JRadioButton("True");
	trueRadioButton.setActionCommand("true");
	trueRadioButton.addActionListener(myTrueFalseActionListener);

	JRadioButton falseRadioButton = new JRadioButton("False");
	// False starts selected so the group always has a selection. A ButtonGroup cannot be cleared
	// by clicking, so getSelection() in commit never returns null.
	falseRadioButton.setSelected(true);
	falseRadioButton.setActionCommand("false");
	falseRadioButton.addActionListener(myTrueFalseActionListener);

	trueFalseButtonGroup = new ButtonGroup();
	trueFalseButtonGroup.add(trueRadioButton);
	trueFalseButtonGroup.add(falseRadioButton);

	// Create a panel object for housing the two button objects.
	JPanel defaultValuePanel = new JPanel(new BorderLayout());
	defaultValuePanel.setMinimumSize(new Dimension (100,90));
	defaultValuePanel.setPreferredSize(new Dimension (100,90));
	defaultValuePanel.setBorder(new TitledBorder("Default Value"));
	defaultValuePanel.add(trueRadioButton, BorderLayout.NORTH);
	defaultValuePanel.add(falseRadioButton, BorderLayout.SOUTH);
	add(defaultValuePanel);


	// Get default value (if any) from the nodeData object.
	String defaultValue = parent.nodeData.getValueOf("defaultValue");
	
	// Only a case-insensitive "true" selects True. Null, "1" or any other text leaves False
	// selected, and selecting True deselects False through the group.
	if (  (defaultValue != null)  &&  (defaultValue.compareToIgnoreCase("true") == 0) )
	{
	    trueRadioButton.setSelected(true);
	}
    }

	
    public void commit()
    {
	// The action command is written back, so a stored "TRUE" is saved as "true". Any non-"true"
	// value becomes "false".
	String selectedButtonName = trueFalseButtonGroup.getSelection().getActionCommand();
	parent.nodeData.setValueOf("defaultValue", selectedButtonName);
    }

    public void deCommit()
    {
	// nothing to do
    }

    /**
     * Inner class, implements the ActionListener interface to handle
     * true/false selection from the two button objects.
     */
   public class InternalTrueFalseActionListener implements ActionListener
    {
	public void actionPerformed(ActionEvent evt)
	{
	    String selectedEntity = trueFalseButtonGroup.getSelection().getActionCommand();
	    CmsLog.debug("trueFalseActionListener button selected is: " + selectedEntity);
	}
    }
}
