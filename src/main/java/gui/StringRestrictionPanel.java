/*
 * Edits the string-only attributes maxLength, validValuesArray and defaultValue, starting from the
 * values the node holds. On every key release and spinner change, the default value's length is
 * compared with the limit to colour the field. Nothing reaches the node until the dialog's
 * commitFields calls commit. deCommit, used when the type changes, drops only the array reference.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.CmsLog;
import main.MainClass;

/**
 * Editor panel for a string parameter: a length limit (0 for none), the valid values array, and a
 * default value field that turns pink when it is longer than the limit.
 */
public class StringRestrictionPanel extends JPanel implements RestrictionPanel
{
    /**
     * The combo entry for no array. commit turns it into a removed validValuesArray attribute, so
     * "none" is never stored as a name.
     */
    public static final String NO_ARRAY = "none";

    private AddEditParamDialog parent;
    public JSpinner valueLengthLimitSpinner;
    public JComboBox<String> validValuesArrayComboBox;
    public JTextField defaultValueTextField;


    public StringRestrictionPanel(AddEditParamDialog p)
    {
	super(new BorderLayout());

	parent = p;

	// 0 means no limit, which is what a node without maxLength shows.
	valueLengthLimitSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 16384*2048, 1));
	String maxLenStr = p.nodeData.getValueOf("maxLength");
	if (maxLenStr != null)
	    valueLengthLimitSpinner.setValue(Integer.valueOf(maxLenStr));
	valueLengthLimitSpinner.addChangeListener(new InternalLengthLimitChangeListener());

	JPanel lengthLimitPanel = new JPanel();
	lengthLimitPanel.setBorder(new TitledBorder("Length Limit (0: none)"));
	lengthLimitPanel.add(valueLengthLimitSpinner);

	validValuesArrayComboBox = new JComboBox<String>();
	validValuesArrayComboBox.addItem(NO_ARRAY);
	// Array names follow the none entry. A stored name that is not in the list leaves none
	// selected, since a non-editable combo ignores unknown items, and commit would then remove the
	// attribute.
	for (String arrayName : MainClass.allValidStringArrays.getAllArrayNames())
	    validValuesArrayComboBox.addItem(arrayName);
	String vsaName = p.nodeData.getValueOf("validValuesArray");
	if (vsaName != null)
	    validValuesArrayComboBox.setSelectedItem(vsaName);

	JPanel validValuesArrayPanel = new JPanel();
	validValuesArrayPanel.setBorder(new TitledBorder("Valid Values Array"));
	validValuesArrayPanel.add(validValuesArrayComboBox);

	String defaultValue = p.nodeData.getValueOf("defaultValue");
	if (defaultValue == null)
	    defaultValue = "";
	defaultValueTextField = new JTextField(defaultValue, 30);
	defaultValueTextField.addKeyListener(new InternalDefaultValueKeyListener());

	JPanel defaultValuePanel = new JPanel();
	defaultValuePanel.setBorder(new TitledBorder("Default Value"));
	defaultValuePanel.add(defaultValueTextField);

	add(lengthLimitPanel, BorderLayout.NORTH);
	add(validValuesArrayPanel, BorderLayout.CENTER);
	add(defaultValuePanel, BorderLayout.SOUTH);

	provideDefaultValueFeedback();
    }

    public void commit()
    {
	String maxLength = valueLengthLimitSpinner.getValue().toString();
	// A limit of 0 removes maxLength rather than writing "0", which is also how a node without it
	// is read back. A limit of 32 writes maxLength="32".
	if (maxLength.equals("0"))
	    parent.nodeData.deleteAttribute("maxLength");
	else
	    parent.nodeData.setValueOf("maxLength", maxLength);

	String vsaName = (String)validValuesArrayComboBox.getSelectedItem();
	if (vsaName.equals(NO_ARRAY))
	    parent.nodeData.deleteAttribute("validValuesArray");
	else
	    parent.nodeData.setValueOf("validValuesArray", vsaName);

	// defaultValue is always written, with an empty field giving an empty string, and whatever the
	// field's colour.
	parent.nodeData.setValueOf("defaultValue", defaultValueTextField.getText());
    }

    /**
     * A parameter that stops being a string stops referring to an array.
     */
    public void deCommit()
    {
	parent.nodeData.deleteAttribute("validValuesArray");
    }

    protected void provideDefaultValueFeedback()
    {
	// The spinner holds an Integer; it is read through its string form.
	int limit = Integer.valueOf(valueLengthLimitSpinner.getValue().toString());

	// For example, limit 4 with default "abcde" turns pink, while limit 0 never does.
	if (limit > 0 && defaultValueTextField.getText().length() > limit)
	    defaultValueTextField.setBackground(Color.pink);
	else
	    defaultValueTextField.setBackground(Color.white);
    }

    public class InternalDefaultValueKeyListener implements KeyListener
    {
	public void keyTyped(KeyEvent evt)   {	}

	public void keyPressed(KeyEvent evt) {	}

	public void keyReleased(KeyEvent evt)
	{
	    // This runs on key release, so the field's text already includes the typed character.
	    CmsLog.debug("(key released) string default value: " + defaultValueTextField.getText());
	    provideDefaultValueFeedback();
	}
    }

    public class InternalLengthLimitChangeListener implements ChangeListener
    {
	public void stateChanged(ChangeEvent evt)
	{
	    CmsLog.debug("valueLengthLimitSpinner=" + valueLengthLimitSpinner.getValue());
	    provideDefaultValueFeedback();
	}
    }
}
