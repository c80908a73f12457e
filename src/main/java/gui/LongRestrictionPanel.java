/*
 * Edits the default value of a long-typed parameter through a single text field. The field is
 * seeded from the node's defaultValue, or "0" when that is absent, and is recoloured on each key
 * release according to whether its text parses as a long. commit stores the field text as
 * defaultValue, and deCommit clears minValue and maxValue, since this panel has no limit controls.
 */
package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

public class LongRestrictionPanel
	extends JPanel implements RestrictionPanel
{
	JTextField longDefaultValueTextField;
	
	
	private AddEditParamDialog parent;
	
	
		public LongRestrictionPanel(AddEditParamDialog parent)
	{
		
		super(new FlowLayout());
		
		this.parent=parent;

		
		/*************************************************
    	 * 
    	 * Create the default value panel
    	 *  
    	 *************************************************/
		
		String previousDefaultValue = parent.nodeData.getValueOf("defaultValue");
		if ( previousDefaultValue == null )
		{
			previousDefaultValue = "0"; // default default is zero 
		}
		
		longDefaultValueTextField = new JTextField(previousDefaultValue, 30);
		longDefaultValueTextField.addKeyListener( new InternalLongDefaultValueKeyListener() );
		
		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder( new TitledBorder("Default Value"));
		defaultValuePanel.add( longDefaultValueTextField );
		
		add(  defaultValuePanel  );

		
		// Colours the field on open, so a stored default that is not a long shows pink
		// immediately.
		provideDefaultValueFeedback();
		
	}
	
	
	
	
	/*
	 *************************************************************
	 *
	 * 
	 *               SAVE ALL PANEL DATA TO NODE
	 * 
	 * 
	 *************************************************************
	 */
	
	public void commit()
	{
		// Stores the text as typed, even if feedback marked it pink. No minValue or maxValue is
		// written.
		parent.nodeData.setValueOf("defaultValue", longDefaultValueTextField.getText());
	}

	
	/**
	 * Removes minValue and maxValue only; defaultValue stays.
	 */
	public void deCommit()
	{
		parent.nodeData.deleteAttribute("minValue");
		parent.nodeData.deleteAttribute("maxValue");
	}
	
	
	
	/*
	 **************************************************************
	 ** 
	 **
	 **                LONG DEFAULT VALUE KEYBOARD LISTENER
	 **
	 **
	 **************************************************************
	 */

	public class InternalLongDefaultValueKeyListener implements KeyListener
	{
		public void keyReleased( KeyEvent e )
		{
			CmsLog.debug("(key released) long default value: " + longDefaultValueTextField.getText() );
			provideDefaultValueFeedback();
		}

		public void keyTyped(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
		}
	}

	
	
	/**************************************************************
	 ** 
	 **
	 **                  PROVIDE DEFAULT VALUE FEEDBACK
	 **
	 **
	 **************************************************************
	 */
	protected void provideDefaultValueFeedback()
	{
		String textString = longDefaultValueTextField.getText();
		
		boolean inputError = false; 
		try
		{
			// Only whether the parse succeeds matters; the parsed value is discarded. Long.valueOf
			// accepts the full 64-bit range, so 3000000000 is white here although the int panel
			// would mark it pink.
			Long.valueOf(textString);
		}
		
		catch (Exception ex)
		{
			CmsLog.error("bad number conversion on " + textString);
			inputError = true;
		}
		
		
		if ( ! inputError )
		{
			longDefaultValueTextField.setBackground(Color.white);
		}
		else
		{
			longDefaultValueTextField.setBackground(Color.pink);
		}
		
	}	

	
}
