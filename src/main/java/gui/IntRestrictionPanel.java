/*
 * Builds the integer restriction editor: a yes/no range-limit radio pair, min and max spinners and
 * a default-value text field, all seeded from the parent dialog's node attributes. The radio
 * listener, both spinner listeners and the key listener share isRangeLimited and the spinner
 * values. Each of them ends by calling provideDefaultValueFeedback, so the default field is
 * recoloured after every change. commit writes the default back to the node and then either stores
 * or removes minValue and maxValue, depending on the selected radio button. The first feedback
 * call comes only after the spinners and isRangeLimited are seeded, so the initial colour reflects
 * the stored limits.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;

public class IntRestrictionPanel
	extends JPanel implements RestrictionPanel
{
	/**
	 * Holds the two range-limit radio buttons. The selected button's action command,
	 * "rangeLimitTrue" or "rangeLimitFalse", is what commit and the radio listener compare
	 * against, so those strings must match the ones set on the buttons below.
	 */
	public ButtonGroup rangeLimitButtonGroup;
	
	JSpinner minSpinner;
	JSpinner maxSpinner;
	JTextField intDefaultValueTextField;
	
	
	/**
	 * Mirrors the radio choice. provideDefaultValueFeedback checks the default against the spinner
	 * bounds only while this is true.
	 */
	boolean isRangeLimited;
	
	private AddEditParamDialog parent;
	
	
		public IntRestrictionPanel(AddEditParamDialog parent)
	{
		
		super(new FlowLayout());
		
		this.parent=parent;

		
		/*************************************************
    	 * 
    	 * Create the range limited choice panel
    	 * 
    	 *************************************************/
		
		InternalRangeLimitActionListener rangeLimitActionListener = new InternalRangeLimitActionListener();
		
		JRadioButton rangeLimitTrueRadioButton = new JRadioButton("Yes, value is range limited");
		// Yes is preselected here, but the constructor switches to No further down when the node
		// has neither minValue nor maxValue.
		rangeLimitTrueRadioButton.setSelected(true);
		rangeLimitTrueRadioButton.setActionCommand("rangeLimitTrue");
		rangeLimitTrueRadioButton.addActionListener(rangeLimitActionListener);

		JRadioButton rangeLimitFalseRadioButton = new JRadioButton("No, value can span entire integer range");
		rangeLimitFalseRadioButton.setActionCommand("rangeLimitFalse");
		rangeLimitFalseRadioButton.addActionListener(rangeLimitActionListener);
		
		rangeLimitButtonGroup = new ButtonGroup();
		rangeLimitButtonGroup.add(rangeLimitTrueRadioButton);
		rangeLimitButtonGroup.add(rangeLimitFalseRadioButton);
		
		JPanel rangeLimitChoicePanel = new JPanel(new BorderLayout());
		rangeLimitChoicePanel.setBorder(new TitledBorder("Does the Integer Value have limited range?"));
		rangeLimitChoicePanel.add(rangeLimitTrueRadioButton, BorderLayout.NORTH);
		rangeLimitChoicePanel.add(rangeLimitFalseRadioButton, BorderLayout.SOUTH);
		
		add(rangeLimitChoicePanel);
	
		/*************************************************
    	 * 
    	 * Create the Min and Max limits
    	 *  
    	 * (note that Integer.MIN_VALUE = -2^31 = -2-147-483-648)
    	 * (and  Integer.MAX_VALUE =  2^31-1 = 2-147-483-647)
    	 * 
    	 *************************************************/
		
		JLabel minLabel = new JLabel("Min");
		JLabel maxLabel = new JLabel("   Max");
		
		int maxRangeLimit = Integer.MAX_VALUE;
		int minRangeLimit = Integer.MIN_VALUE;
		int stepRangeLimit = 1;
		// The model spans the full int range with step 1. Min starts at Integer.MIN_VALUE and max
		// at Integer.MAX_VALUE, so a node with no stored limits shows the widest bounds.
		minSpinner = new JSpinner(new SpinnerNumberModel(minRangeLimit, minRangeLimit, maxRangeLimit, stepRangeLimit));
		// The "#" pattern shows plain digits without grouping separators, so 1000 displays as 1000
		// rather than 1,000.
		JSpinner.NumberEditor minEditor = new JSpinner.NumberEditor(minSpinner, "#");
		minSpinner.setEditor(minEditor);
		// Listeners are attached before the stored values are applied below, so those setValue
		// calls already fire them and keep min <= max.
		minSpinner.addChangeListener(new InternalMinSpinnerChangeListener());

		maxSpinner = new JSpinner(new SpinnerNumberModel(maxRangeLimit, minRangeLimit, maxRangeLimit, stepRangeLimit));
		JSpinner.NumberEditor maxEditor = new JSpinner.NumberEditor(maxSpinner, "#");
		maxSpinner.setEditor(maxEditor);
		maxSpinner.addChangeListener(new InternalMaxSpinnerChangeListener());
		
		JPanel minMaxPanel = new JPanel(new FlowLayout());
		minMaxPanel.add(minLabel);
		minMaxPanel.add(minSpinner);
		minMaxPanel.add(maxLabel);
		minMaxPanel.add(maxSpinner);

		add(minMaxPanel);
		

		/*************************************************
    	 * 
    	 * Create the default value panel
    	 *  
    	 *************************************************/
		
		String previousDefaultValue = parent.nodeData.getValueOf("defaultValue");
		// A missing defaultValue attribute falls back to "0".
		if ( previousDefaultValue == null )
		{
			previousDefaultValue = "0"; // default default is zero 
		}
		
		intDefaultValueTextField = new JTextField(previousDefaultValue, 30);
		intDefaultValueTextField.addKeyListener( new InternalIntDefaultValueKeyListener() );
		
		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder( new TitledBorder("Default Value"));
		defaultValuePanel.add( intDefaultValueTextField );
		
		add(  defaultValuePanel  );

		
		/*************************************************
    	 * 
    	 * Capture values from the parent.
    	 *  
    	 *************************************************/
		
		String minValueStr = parent.nodeData.getValueOf("minValue");
		if ( minValueStr != null )
		{
			int minValueInt = Integer.valueOf(minValueStr);
			// This fires the min listener. Max is still at Integer.MAX_VALUE at this point, so it
			// never has to be raised here.
			minSpinner.setValue(minValueInt);
		}
		
		String maxValueStr = parent.nodeData.getValueOf("maxValue");
		if ( maxValueStr != null )
		{
			int maxValueInt;
			try
			{
				// A maxValue that does not parse as an int, for example 2147483648, is replaced by
				// Integer.MAX_VALUE.
				maxValueInt = Integer.valueOf(maxValueStr);
			}
			catch (Exception ex)
			{
				maxValueInt = Integer.MAX_VALUE;
			}
			// This fires the max listener. If the stored max is below the min already set, for
			// example min 10 and max 5, min is pulled down to 5.
			maxSpinner.setValue(maxValueInt);
		}
		
		
		// Only when both limits are absent is the node treated as unlimited. A single stored
		// attribute is enough to select range limiting, and the other spinner keeps its full-range
		// extreme.
		if ( (minValueStr == null) && (maxValueStr == null) )
		{
			rangeLimitFalseRadioButton.setSelected(true);
			minSpinner.setEnabled(false);
			maxSpinner.setEnabled(false);
			isRangeLimited = false;
		}
		else
		{
			isRangeLimited = true;
		}
		
		// Colours the default field once on open, so a stored default that is non-numeric or
		// outside the stored limits shows pink immediately.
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
		
		// Branches on the selected button's action command rather than on isRangeLimited. The
		// radio listener keeps the two in step.
		String rangeLimitCommand = rangeLimitButtonGroup.getSelection().getActionCommand();
		if ( rangeLimitCommand.equalsIgnoreCase("rangeLimitTrue") )
		{
			parent.nodeData.setValueOf("defaultValue", intDefaultValueTextField.getText());
			// Spinner values are Integers, so toString yields plain decimal text such as "-5",
			// which the constructor can parse back.
			parent.nodeData.setValueOf("minValue", minSpinner.getValue().toString());
			parent.nodeData.setValueOf("maxValue", maxSpinner.getValue().toString());
		}
		else if ( rangeLimitCommand.equalsIgnoreCase("rangeLimitFalse") )
		{
			parent.nodeData.setValueOf("defaultValue", intDefaultValueTextField.getText());
			// Removing both attributes is how the constructor later recognises an unlimited node.
			parent.nodeData.deleteAttribute("minValue");
			parent.nodeData.deleteAttribute("maxValue");
		}
		else
		{
			CmsLog.error("unrecognized rangeLimit choice " + rangeLimitCommand );
		}

	}

	
	public void deCommit()
	{
		// Removes only the limit attributes and leaves defaultValue in place.
		parent.nodeData.deleteAttribute("minValue");
		parent.nodeData.deleteAttribute("maxValue");
	}
	
	
	

	/*
	 *************************************************************
	 *
	 * 
	 *               RANGE LIMIT SELECT BUTTON
	 * 
	 * 
	 *************************************************************
	 */
	
	public class InternalRangeLimitActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Reads the group's selection rather than the event source, so the result is the same
			// whichever button fired.
			String rangeLimitChoice = rangeLimitButtonGroup.getSelection().getActionCommand();
			
			CmsLog.debug("rangeLimitActionListener button selected is: " + rangeLimitChoice );
			
			if ( rangeLimitChoice.equalsIgnoreCase("rangeLimitTrue") )
			{
				// Disabled spinners keep their values, so switching back to Yes restores the
				// previous limits.
				minSpinner.setEnabled(true);
				maxSpinner.setEnabled(true);
				isRangeLimited = true;
			}
			else
			{
				minSpinner.setEnabled(false);
				maxSpinner.setEnabled(false);
				isRangeLimited = false;
			}
			
			// Re-checks the default because range checking starts or stops with this choice.
			provideDefaultValueFeedback();
		}
		
	}

	
	
	/*
	 *************************************************************
	 *
	 * 
	 *               MIN SPINNER CHANGE LISTENER
	 * 
	 * 
	 *************************************************************
	 */
	
	public class InternalMinSpinnerChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			int min = Integer.valueOf(minSpinner.getValue().toString());
			int max = Integer.valueOf(maxSpinner.getValue().toString());
			CmsLog.debug("new minSpinner="+min+"(max="+max+")");
			
			// Pushing max up keeps min <= max. For example, with max 5, setting min to 8 sets max
			// to 8. That setValue fires the max listener, which finds max equal to min and changes
			// nothing.
			if ( min > max )
			{
				maxSpinner.setValue(min);
			}
			provideDefaultValueFeedback();
		}
	}

	
	/*
	 *************************************************************
	 *
	 * 
	 *               MAX SPINNER CHANGE LISTENER
	 * 
	 * 
	 *************************************************************
	 */
	
	public class InternalMaxSpinnerChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			int min = Integer.valueOf(minSpinner.getValue().toString());
			int max = Integer.valueOf(maxSpinner.getValue().toString());
			CmsLog.debug("new maxSpinner="+max+"(min="+min+")");
			
			// Mirror of the min rule: with min 7, setting max to 3 pulls min down to 3, and the
			// min listener then sees equal values and stops.
			if ( max < min )
			{
				minSpinner.setValue(max);
			}
			provideDefaultValueFeedback();
		}
	}

	
	
	/*
	 **************************************************************
	 ** 
	 **
	 **                INT DEFAULT VALUE KEYBOARD LISTENER
	 **
	 **
	 **************************************************************
	 */

	public class InternalIntDefaultValueKeyListener implements KeyListener
	{
		public void keyReleased( KeyEvent e )
		{
			CmsLog.debug("(key released) int default value: " + intDefaultValueTextField.getText() );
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
		String textString = intDefaultValueTextField.getText();
		
		boolean inputError = false; 
		try
		{
			// Integer.valueOf throws for blank text, embedded spaces and values outside the int
			// range. The catch below turns any of these into the error colour.
			int intValue = Integer.valueOf(textString);
			if ( isRangeLimited )
			{
				int min = Integer.valueOf(minSpinner.getValue().toString());
				int max = Integer.valueOf(maxSpinner.getValue().toString());
				// Bounds are inclusive: with min 0 and max 10, both 0 and 10 pass and 11 fails.
				if (  (intValue < min) || (intValue > max) )
				{
					inputError = true;
				}
			}
		}
		catch (Exception ex)
		{
			CmsLog.error("bad number conversion on " + textString);
			inputError = true;
		}
		
		
		if ( ! inputError )
		{
			// White marks a valid default and pink an unparsable or out-of-range one. The colour
			// is feedback only; commit still saves whatever text is in the field.
			intDefaultValueTextField.setBackground(Color.white);
		}
		else
		{
			intDefaultValueTextField.setBackground(Color.pink);
		}
		
	}	

	
}
