/*
 * Edits the defaultValue, minValue and maxValue of an unsignedInt parameter, reading them from the
 * node when built. The radio choice sets isRangeLimited. That flag enables the spinners, decides
 * whether commit writes or removes the limits, and adds the min..max test to the default value
 * check. One listener on both spinners restores min <= max after either moves. Every listener ends
 * by recomputing the default field's colour.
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

/**
 * Editor panel for an unsignedInt parameter, as IntRestrictionPanel over 0..4294967295: a yes/no
 * range-limit choice, min and max spinners kept min <= max, and a default value field whose
 * background turns pink when invalid.
 */
public class UnsignedIntRestrictionPanel
	extends JPanel implements RestrictionPanel
{
	/**
	 * The largest unsigned 32-bit value. It does not fit in an int, so the spinners and the
	 * parsing use long.
	 */
	public static final long MAX_UNSIGNED_INT = 4294967295L;

	public ButtonGroup rangeLimitButtonGroup;

	JSpinner minSpinner;
	JSpinner maxSpinner;
	JTextField uintDefaultValueTextField;

	/**
	 * Shared by the radio listener, commit and the feedback check. It starts true only when the
	 * node stored a minValue or a maxValue.
	 */
	boolean isRangeLimited;

	private AddEditParamDialog parent;


	public UnsignedIntRestrictionPanel(AddEditParamDialog parent)
	{
		super(new FlowLayout());

		this.parent=parent;

		InternalRangeLimitActionListener rangeLimitActionListener = new InternalRangeLimitActionListener();

		JRadioButton rangeLimitTrueRadioButton = new JRadioButton("Yes, value is range limited");
		// Yes starts selected with the spinners enabled; the constructor switches both off when
		// the node has no limits.
		rangeLimitTrueRadioButton.setSelected(true);
		rangeLimitTrueRadioButton.setActionCommand("rangeLimitTrue");
		rangeLimitTrueRadioButton.addActionListener(rangeLimitActionListener);

		JRadioButton rangeLimitFalseRadioButton = new JRadioButton("No, value can span entire unsigned integer range");
		rangeLimitFalseRadioButton.setActionCommand("rangeLimitFalse");
		rangeLimitFalseRadioButton.addActionListener(rangeLimitActionListener);

		rangeLimitButtonGroup = new ButtonGroup();
		rangeLimitButtonGroup.add(rangeLimitTrueRadioButton);
		rangeLimitButtonGroup.add(rangeLimitFalseRadioButton);

		JPanel rangeLimitChoicePanel = new JPanel(new BorderLayout());
		rangeLimitChoicePanel.setBorder(new TitledBorder("Does the Unsigned Integer Value have limited range?"));
		rangeLimitChoicePanel.add(rangeLimitTrueRadioButton, BorderLayout.NORTH);
		rangeLimitChoicePanel.add(rangeLimitFalseRadioButton, BorderLayout.SOUTH);

		add(rangeLimitChoicePanel);

		// Long models, since 4294967295 is past the int range.
		minSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), Long.valueOf(MAX_UNSIGNED_INT), Long.valueOf(1)));
		// The "#" pattern shows digits without grouping separators, e.g. 4294967295 rather than
		// 4,294,967,295.
		minSpinner.setEditor(new JSpinner.NumberEditor(minSpinner, "#"));
		// Max starts at the top of the range and min at 0, so a node with no limits shows the full
		// range when switched to Yes.
		maxSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(MAX_UNSIGNED_INT), Long.valueOf(0), Long.valueOf(MAX_UNSIGNED_INT), Long.valueOf(1)));
		maxSpinner.setEditor(new JSpinner.NumberEditor(maxSpinner, "#"));
		InternalMinMaxSpinnerChangeListener minMaxListener = new InternalMinMaxSpinnerChangeListener();
		minSpinner.addChangeListener(minMaxListener);
		maxSpinner.addChangeListener(minMaxListener);

		JPanel minMaxPanel = new JPanel(new FlowLayout());
		minMaxPanel.add(new JLabel("Min"));
		minMaxPanel.add(minSpinner);
		minMaxPanel.add(new JLabel("   Max"));
		minMaxPanel.add(maxSpinner);

		add(minMaxPanel);

		// A node without defaultValue shows 0, which passes the check and is written by commit.
		String previousDefaultValue = parent.nodeData.getValueOf("defaultValue");
		if ( previousDefaultValue == null )
		{
			previousDefaultValue = "0";
		}

		uintDefaultValueTextField = new JTextField(previousDefaultValue, 30);
		uintDefaultValueTextField.addKeyListener( new InternalUintDefaultValueKeyListener() );

		JPanel defaultValuePanel = new JPanel();
		defaultValuePanel.setBorder( new TitledBorder("Default Value"));
		defaultValuePanel.add( uintDefaultValueTextField );

		add(  defaultValuePanel  );

		String minValueStr = parent.nodeData.getValueOf("minValue");
		if ( minValueStr != null )
		{
			minSpinner.setValue(Long.valueOf(minValueStr));
		}
		String maxValueStr = parent.nodeData.getValueOf("maxValue");
		if ( maxValueStr != null )
		{
			// The change listener is already attached, so a stored max below the stored min pulls
			// min down to it: min 10 with max 5 loads as 5 and 5.
			maxSpinner.setValue(Long.valueOf(maxValueStr));
		}

		// One stored limit is enough to count as range limited.
		isRangeLimited = (minValueStr != null) || (maxValueStr != null);
		if ( ! isRangeLimited )
		{
			rangeLimitFalseRadioButton.setSelected(true);
			minSpinner.setEnabled(false);
			maxSpinner.setEnabled(false);
		}

		provideDefaultValueFeedback();
	}


	/**
	 * defaultValue is written whatever its colour. With No chosen, both limits are removed, so
	 * choosing No and pressing OK clears stored limits.
	 */
	public void commit()
	{
		parent.nodeData.setValueOf("defaultValue", uintDefaultValueTextField.getText());
		if ( isRangeLimited )
		{
			// The spinner values are Longs, so toString gives plain digits such as 4294967295
			// without the editor's formatting.
			parent.nodeData.setValueOf("minValue", minSpinner.getValue().toString());
			parent.nodeData.setValueOf("maxValue", maxSpinner.getValue().toString());
		}
		else
		{
			deCommit();
		}
	}


	/**
	 * Also called by commit when the value is not range limited.
	 */
	public void deCommit()
	{
		parent.nodeData.deleteAttribute("minValue");
		parent.nodeData.deleteAttribute("maxValue");
	}


	public class InternalRangeLimitActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Both radio buttons share this listener, and the group's selection tells which one
			// was clicked.
			String rangeLimitChoice = rangeLimitButtonGroup.getSelection().getActionCommand();
			CmsLog.debug("rangeLimitActionListener button selected is: " + rangeLimitChoice );

			isRangeLimited = rangeLimitChoice.equalsIgnoreCase("rangeLimitTrue");
			minSpinner.setEnabled(isRangeLimited);
			maxSpinner.setEnabled(isRangeLimited);
			provideDefaultValueFeedback();
		}
	}


	/**
	 * Keeps min <= max: a min above max drags max up, a max below min drags min down.
	 */
	public class InternalMinMaxSpinnerChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			long min = ((Number)minSpinner.getValue()).longValue();
			long max = ((Number)maxSpinner.getValue()).longValue();
			CmsLog.debug("new minSpinner="+min+" maxSpinner="+max);

			// The spinner that moved keeps its value and the other follows it, e.g. min raised to
			// 70 with max 50 sets max to 70. That setValue fires this listener again, but with min
			// equal to max nothing more moves.
			if ( min > max )
			{
				if ( event.getSource() == minSpinner )
				{
					maxSpinner.setValue(min);
				}
				else
				{
					minSpinner.setValue(max);
				}
			}
			provideDefaultValueFeedback();
		}
	}


	public class InternalUintDefaultValueKeyListener implements KeyListener
	{
		public void keyReleased( KeyEvent e )
		{
			CmsLog.debug("(key released) unsignedInt default value: " + uintDefaultValueTextField.getText() );
			provideDefaultValueFeedback();
		}

		public void keyTyped(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
		}
	}


	/**
	 * Pink when the default is not a whole number in 0..4294967295, or, when range limited, not
	 * within min..max.
	 */
	protected void provideDefaultValueFeedback()
	{
		String textString = uintDefaultValueTextField.getText();

		boolean inputError;
		try
		{
			// parseLong accepts a sign, so "-1" parses and fails the < 0 test, while "", "1.5" and
			// values beyond the long range throw.
			long value = Long.parseLong(textString);
			inputError = (value < 0) || (value > MAX_UNSIGNED_INT);
			if ( isRangeLimited )
			{
				// With min 10 and max 100, a default of 5 or 101 is pink and 50 is white. With No
				// chosen, only the 0..4294967295 test applies.
				inputError = inputError || (value < ((Number)minSpinner.getValue()).longValue()) || (value > ((Number)maxSpinner.getValue()).longValue());
			}
		}
		catch (NumberFormatException ex)
		{
			// Every failed parse is logged, including an empty field while typing.
			CmsLog.error("bad number conversion on " + textString);
			inputError = true;
		}

		uintDefaultValueTextField.setBackground(inputError ? Color.pink : Color.white);
	}
}
