/*
 * Drives the parameter add and edit dialog through Gui's helpers against fresh copies of the
 * example data model. The tests check where new parameters land and which restriction panel each
 * type brings up. They check what the panels write back: defaults, limits, length and array
 * references. They check that empty or dotted names are refused, and which fields each edit mode
 * enables. One test saves and restarts to show that an added parameter, its array and its
 * description survive the round trip through the file.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import core.NodeData;
import core.ParameterNodeData;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.MainClass;

import org.junit.Test;

public class AddEditParamDialogTest
{
	/**
	 * Selection is set on the event dispatch thread; setSelectedItem fires the combo's action
	 * listeners, as a user's choice would.
	 */
	private void set(JComboBox<String> comboBox, String item) throws Exception
	{
		onEdt(() -> comboBox.setSelectedItem(item));
	}

	/**
	 * Finds the container titled Restrictions and returns its first child, the panel for the
	 * current type, which the dialog swaps when the type changes.
	 */
	private JPanel restrictions(JDialog d)
	{
		JPanel container = find(d, JPanel.class, p -> p.getBorder() instanceof TitledBorder
				&& ((TitledBorder)p.getBorder()).getTitle().equals("Restrictions"));
		return (JPanel)container.getComponent(0);
	}

	@Test
	public void addParamBelowWithArrayAndDescriptionShowsAndIsSaved() throws Exception
	{
		start("-tr_editor");
		JDialog d = open("Manufacturer", "Add Param Below");
		type(field(d, "name"), "NewStatus");
		set(field(d, "type"), "string");
		StringRestrictionPanel panel = (StringRestrictionPanel)restrictions(d);
		set(panel.validValuesArrayComboBox, "AddressingTypes");
		// The & and < in this text show that XML-special characters come back unchanged after the
		// save and reload.
		onEdt(() -> description(d, "TRx description").setText("Status & <state>."));
		click(d, "OK");

		assertFalse(d.isShowing());
		// Add Param Below puts the new parameter right after the selected one.
		assertEquals(indexOf("Manufacturer") + 1, indexOf("NewStatus"));
		assertTrue(title().endsWith("[save needed]"));
		// The array reference is recorded as soon as OK is pressed, before any save, under the
		// object path plus the parameter name.
		assertTrue(Arrays.asList(MainClass.allValidStringArrays.find("AddressingTypes").getReferences())
				.contains("InternetGatewayDevice.DeviceInfo.NewStatus"));

		menu("Save XML file");
		answer(null, "OK");
		restart("-tr_editor");
		NodeData saved = data("NewStatus");
		assertEquals(indexOf("Manufacturer") + 1, indexOf("NewStatus"));
		assertEquals("AddressingTypes", saved.getValueOf("validValuesArray"));
		// The added parameter is saved with Custom as its specSource.
		assertEquals("Custom", saved.getValueOf("specSource"));
		assertEquals("Status & <state>.", saved.trxDescription);
	}

	@Test
	public void addFirstParamAndAddParamAboveLandInTheirPlaces() throws Exception
	{
		start("-custom_dev");
		JDialog d = open("InternetGatewayDevice.DeviceInfo.", "Add First Param");
		type(field(d, "name"), "First");
		click(d, "OK");
		// Add First Param on an object puts the new parameter at index 0, and with no type chosen
		// it is boolean.
		assertEquals(0, indexOf("First"));
		assertEquals("boolean", data("First").getValueOf("type"));

		d = open("Temperature", "Add Param Above");
		type(field(d, "name"), "Above");
		click(d, "OK");
		assertEquals(indexOf("Temperature") - 1, indexOf("Above"));
		// Add Param Above puts the new one just before Temperature, under the same parent.
		assertSame(node("Temperature").getParent(), node("Above").getParent());
	}

	@Test
	public void changingAnIntWithLimitsToBooleanDropsTheLimits() throws Exception
	{
		start("-custom_dev");
		JDialog d = open("Temperature", "Edit Param");
		assertTrue(restrictions(d) instanceof IntRestrictionPanel);
		set(field(d, "type"), "boolean");
		assertTrue(restrictions(d) instanceof BooleanRestrictionPanel);
		click(d, "OK");

		NodeData t = data("Temperature");
		assertEquals("boolean", t.getValueOf("type"));
		// After the change the boolean default is "false", and the int's min and max are removed,
		// not kept.
		assertEquals("false", t.getValueOf("defaultValue"));
		assertNull(t.getValueOf("minValue"));
		assertNull(t.getValueOf("maxValue"));
	}

	@Test
	public void eachTypeOpensItsOwnPanelWhichCommitsItsValues() throws Exception
	{
		start("-custom_dev");
		// The panels are listed in the order getAllParamTypes returns the types, and index i pairs
		// them, so reordering either list breaks this test.
		Class<?>[] panels = {StringRestrictionPanel.class, UnsignedIntRestrictionPanel.class, IntRestrictionPanel.class,
				BooleanRestrictionPanel.class, DateTimeRestrictionPanel.class, Base64RestrictionPanel.class,
				HexBinaryRestrictionPanel.class, LongRestrictionPanel.class, UnsignedLongRestrictionPanel.class};
		String[] types = ParameterNodeData.getAllParamTypes();
		for(int i = 0; i < types.length; i++)
		{
			JDialog d = open("Manufacturer", "Add Param Below");
			type(field(d, "name"), "P" + i);
			set(field(d, "type"), types[i]);
			assertEquals(types[i], panels[i], restrictions(d).getClass());
			click(d, "OK");
			assertEquals(types[i], data("P" + i).getValueOf("type"));
			// Each type writes some default value, even when none was typed.
			assertNotNull(types[i], data("P" + i).getValueOf("defaultValue"));
		}
		// P1 is the second type, paired above with UnsignedIntRestrictionPanel: its default is "0"
		// and it has no minimum.
		assertEquals("0", data("P1").getValueOf("defaultValue"));
		assertNull(data("P1").getValueOf("minValue"));
		// P5 is the sixth type, paired with Base64RestrictionPanel, and it is given a maxLength of
		// 32.
		assertEquals("32", data("P5").getValueOf("maxLength"));
	}

	@Test
	public void emptyOrDottedNamesAreRefusedAndCancelAddsNothing() throws Exception
	{
		start("-custom_dev");
		int children = node("InternetGatewayDevice.DeviceInfo.").getChildCount();
		JDialog d = open("Manufacturer", "Add Param Below");
		// OK with the name still empty brings the first refusal; a dotted name brings the second,
		// and the dialog stays open after each.
		click(d, "OK");
		assertTrue(answer(null, "OK").contains("may not be empty"));
		type(field(d, "name"), "Bad.Name");
		click(d, "OK");
		assertTrue(answer(null, "OK").contains("nor hold a dot"));
		assertTrue(d.isShowing());
		click(d, "Cancel");

		assertFalse(d.isShowing());
		assertEquals(children, node("InternetGatewayDevice.DeviceInfo.").getChildCount());
		assertFalse(MainClass.isSaveNeeded);
	}

	@Test
	public void editModeDecidesWhichFieldsMayChange() throws Exception
	{
		// Read-only mode disables OK, the support level and the restriction panel's spinners
		// alike.
		start("-read_only");
		JDialog d = open("Temperature", "Edit Param");
		assertFalse(find(d, JButton.class, b -> b.getText().equals("OK")).isEnabled());
		assertFalse(field(d, "supportLevel").isEnabled());
		assertFalse(((IntRestrictionPanel)restrictions(d)).minSpinner.isEnabled());
		click(d, "Cancel");

		// In custom_dev mode name, type, specSource and the TRx and Broadcom descriptions are
		// locked; the custom description and the support level stay editable.
		start("-custom_dev");
		d = open("Manufacturer", "Edit Param");
		assertFalse(field(d, "name").isEnabled());
		assertFalse(field(d, "type").isEnabled());
		assertFalse(field(d, "specSource").isEnabled());
		assertFalse(description(d, "TRx description").isEnabled());
		assertFalse(description(d, "Broadcom description").isEnabled());
		assertTrue(description(d, "custom description").isEnabled());
		set(field(d, "supportLevel"), "ReadWrite");
		click(d, "OK");
		assertEquals("ReadWrite", data("Manufacturer").getValueOf("supportLevel"));

		// In brcm_dev mode the name and Broadcom description are editable, while the TRx
		// description stays locked.
		start("-brcm_dev");
		d = open("LogLevel", "Edit Param");
		assertTrue(field(d, "name").isEnabled());
		assertTrue(description(d, "Broadcom description").isEnabled());
		assertFalse(description(d, "TRx description").isEnabled());
		click(d, "Cancel");
	}

	@Test
	public void stringPanelWritesNoLimitForZeroAndNoneRemovesTheArray() throws Exception
	{
		start("-tr_editor");
		JDialog d = open("AddressSource", "Edit Param");
		StringRestrictionPanel panel = (StringRestrictionPanel)restrictions(d);
		assertEquals("AddressingTypes", panel.validValuesArrayComboBox.getSelectedItem());
		// With a limit of 3 the current default turns the field pink; "abc", three characters,
		// fits, and the field turns white.
		onEdt(() -> panel.valueLengthLimitSpinner.setValue(3));
		assertEquals(Color.pink, panel.defaultValueTextField.getBackground());
		type(panel.defaultValueTextField, "abc");
		assertEquals(Color.white, panel.defaultValueTextField.getBackground());
		// A limit of 0 means no limit, so a long default is accepted, and no maxLength is written.
		onEdt(() -> panel.valueLengthLimitSpinner.setValue(0));
		type(panel.defaultValueTextField, "a much longer default");
		assertEquals(Color.white, panel.defaultValueTextField.getBackground());
		set(panel.validValuesArrayComboBox, StringRestrictionPanel.NO_ARRAY);
		click(d, "OK");

		NodeData p = data("AddressSource");
		assertNull(p.getValueOf("maxLength"));
		assertNull(p.getValueOf("validValuesArray"));
		// Choosing NO_ARRAY removes the validValuesArray attribute and also drops the parameter's
		// reference from the array.
		assertEquals(0, MainClass.allValidStringArrays.find("AddressingTypes").getNumReferences());

		// Changing the type away from string also removes the array and its reference.
		d = open("LogLevel", "Edit Param");
		set(field(d, "type"), "boolean");
		click(d, "OK");
		assertNull(data("LogLevel").getValueOf("validValuesArray"));
		assertEquals(0, MainClass.allValidStringArrays.find("LogLevels").getNumReferences());
	}

	@Test
	public void unsignedIntPanelChecksTheDefaultAgainstItsRange() throws Exception
	{
		start("-tr_editor");
		JDialog d = open("UpTime", "Edit Param");
		UnsignedIntRestrictionPanel panel = (UnsignedIntRestrictionPanel)restrictions(d);
		JTextField value = panel.uintDefaultValueTextField;
		assertEquals(Color.white, value.getBackground());
		// The field is pink for 4294967296, which is one past the largest unsigned 32-bit value,
		// for negatives, for fractions and when empty.
		for(String bad : new String[] {"4294967296", "-1", "1.5", ""})
		{
			type(value, bad);
			assertEquals(bad, Color.pink, value.getBackground());
		}
		// 4294967295 is the upper end of the unsigned 32-bit range, so it is accepted.
		type(value, "4294967295");
		assertEquals(Color.white, value.getBackground());

		// With the minimum at 10, a default of 5 falls out of range.
		onEdt(() -> panel.minSpinner.setValue(10L));
		type(value, "5");
		assertEquals(Color.pink, value.getBackground());
		// Setting the maximum to 7, below the minimum of 10, pulls the minimum down to 7, so the
		// range becomes 7..7 and 7 is accepted.
		onEdt(() -> panel.maxSpinner.setValue(7L));
		assertEquals(7L, ((Number)panel.minSpinner.getValue()).longValue());
		type(value, "7");
		assertEquals(Color.white, value.getBackground());
		click(d, "OK");
		assertEquals("7", data("UpTime").getValueOf("minValue"));
		assertEquals("7", data("UpTime").getValueOf("maxValue"));

		d = open("UpTime", "Edit Param");
		// This choice clears both limits, so neither minValue nor maxValue is written.
		click(d, "No, value can span entire unsigned integer range");
		click(d, "OK");
		assertNull(data("UpTime").getValueOf("minValue"));
		assertNull(data("UpTime").getValueOf("maxValue"));
	}
}
