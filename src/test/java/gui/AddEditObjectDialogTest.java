/*
 * Drives the object add and edit dialog through Gui's helpers, against fresh copies of the example
 * data model started in various edit modes. The tests check where a new object lands relative to
 * the selection and which level it gets. They check that bad names bring a message while the
 * dialog stays open, that Cancel leaves the tree and the save flag untouched, and that the edit
 * mode decides which fields are enabled. One test saves and restarts to show that the new object
 * is read back from the file.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import core.ObjectNodeData;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import main.MainClass;

import org.junit.Test;

public class AddEditObjectDialogTest
{
	private static final String ROOT = "InternetGatewayDevice.";
	private static final String LAN = "InternetGatewayDevice.LANDevice.{i}.";

	/**
	 * Types through Gui.type, so the fields' key-release listeners run, and returns the dialog so
	 * a click can follow in the same call.
	 */
	private JDialog fill(JDialog d, String name, String shortName) throws Exception
	{
		type(field(d, "name"), name);
		type(field(d, "shortObjectName"), shortName);
		return d;
	}

	@Test
	public void addChildObjGoesLastUnderTheRootAndStaysThereAfterARestart() throws Exception
	{
		start("-tr_editor");
		JDialog d = open(ROOT, "Add Child Obj");
		// The name starts as a template: the path of the new object's parent followed by Name.
		assertEquals("InternetGatewayDevice.Name.", ((JTextField)field(d, "name")).getText());
		fill(d, "InternetGatewayDevice.Widget.", "Widget");
		onEdt(() -> description(d, "Broadcom description").setText("A widget."));
		click(d, "OK");

		DefaultMutableTreeNode root = node(ROOT);
		assertSame(root.getLastChild(), node("InternetGatewayDevice.Widget."));
		// A child of the level-0 root gets level 1.
		assertEquals(1, ((ObjectNodeData)data("InternetGatewayDevice.Widget.")).level);
		assertTrue(title().endsWith("[save needed]"));

		menu("Save XML file");
		answer(null, "OK");
		// Restarting reloads the same file, so the checks below read what the save wrote.
		restart("-tr_editor");
		assertSame(node(ROOT).getLastChild(), node("InternetGatewayDevice.Widget."));
		assertEquals("Widget", data("InternetGatewayDevice.Widget.").getValueOf("shortObjectName"));
		assertEquals("A widget.", data("InternetGatewayDevice.Widget.").brcmDescription);
	}

	@Test
	public void addObjAboveAndBelowPutTheNewObjectBesideTheSelectedOne() throws Exception
	{
		start("-custom_dev");
		JDialog d = open(LAN, "Add Obj Above");
		assertEquals("InternetGatewayDevice.Name.", ((JTextField)field(d, "name")).getText());
		click(fill(d, "InternetGatewayDevice.Above.", "Above"), "OK");
		d = open(LAN, "Add Obj Below");
		click(fill(d, "InternetGatewayDevice.Below.", "Below"), "OK");

		// If LAN sat at index k, Above takes k and pushes LAN to k+1; Below then goes in at k+2,
		// right after LAN.
		assertEquals(indexOf(LAN) - 1, indexOf("InternetGatewayDevice.Above."));
		assertEquals(indexOf(LAN) + 1, indexOf("InternetGatewayDevice.Below."));
		assertEquals(1, ((ObjectNodeData)data("InternetGatewayDevice.Below.")).level);
		// The level is also kept as the "level" attribute, here the string "1".
		assertEquals("1", data("InternetGatewayDevice.Above.").getValueOf("level"));

		d = open("InternetGatewayDevice.LANDevice.{i}.Hosts.", "Add Obj Below");
		// Below Hosts the new object is Hosts' sibling, so the template starts from LAN, the
		// parent, and not from Hosts.
		assertEquals(LAN + "Name.", ((JTextField)field(d, "name")).getText());
		click(fill(d, LAN + "Other.", "Other"), "OK");
		// A child of LAN, which is itself level 1, gets level 2.
		assertEquals(2, ((ObjectNodeData)data(LAN + "Other.")).level);
	}

	@Test
	public void addingAboveOrBelowTheRootIsRefused() throws Exception
	{
		start("-custom_dev");
		int children = node(ROOT).getChildCount();
		for(String command : new String[] {"Add Obj Above", "Add Obj Below"})
		{
			JDialog d = open(ROOT, command);
			click(fill(d, "InternetGatewayDevice.Top.", "Top"), "OK");
			// The refusal comes as a message pane and the dialog stays open, so Cancel is still
			// needed to close it.
			assertTrue(answer(null, "OK").contains("is the root"));
			click(d, "Cancel");
		}
		assertEquals(children, node(ROOT).getChildCount());
		assertFalse(MainClass.isSaveNeeded);
	}

	@Test
	public void editObjChangesShortNameAndSupportLevel() throws Exception
	{
		start("-custom_dev");
		JDialog d = open("InternetGatewayDevice.X_EXAMPLE_Debug.", "Edit Obj");
		onEdt(() -> ((javax.swing.JComboBox<?>)field(d, "supportLevel")).setSelectedItem("NotSupported"));
		type(field(d, "shortObjectName"), "BDebug");
		click(d, "OK");
		assertFalse(d.isShowing());
		assertEquals("BDebug", data("InternetGatewayDevice.X_EXAMPLE_Debug.").getValueOf("shortObjectName"));
		assertEquals("NotSupported", data("InternetGatewayDevice.X_EXAMPLE_Debug.").getValueOf("supportLevel"));
	}

	@Test
	public void badNamesAndShortNamesAreRefusedAndCancelChangesNothing() throws Exception
	{
		start("-tr_editor");
		JDialog d = open(LAN, "Edit Obj");
		// Refused names: empty, holding a space, and missing the trailing dot.
		for(String bad : new String[] {"", "InternetGatewayDevice.LAN Device.", "InternetGatewayDevice.LANDevice"})
		{
			type(field(d, "name"), bad);
			click(d, "OK");
			assertTrue(bad, answer(null, "OK").contains("object name"));
		}
		// A valid name is restored first, so the later refusals come from the short name alone.
		type(field(d, "name"), LAN);
		// Refused short names: empty, starting in lower case, holding a hyphen, and holding a
		// space.
		for(String bad : new String[] {"", "lanDevice", "LAN-Device", "LAN Device"})
		{
			type(field(d, "shortObjectName"), bad);
			click(d, "OK");
			assertTrue(bad, answer(null, "OK").contains("shortObjectName"));
		}
		assertTrue(d.isShowing());
		click(d, "Cancel");
		assertEquals("LANDevice", data(LAN).getValueOf("shortObjectName"));
		assertFalse(MainClass.isSaveNeeded);
	}

	@Test
	public void editModeDecidesWhichFieldsMayChange() throws Exception
	{
		// In read-only mode OK is disabled, so no change can be committed.
		start("-read_only");
		JDialog d = open(LAN, "Edit Obj");
		assertFalse(find(d, JButton.class, b -> b.getText().equals("OK")).isEnabled());
		assertFalse(field(d, "shortObjectName").isEnabled());
		click(d, "Cancel");

		// In custom_dev mode the name is locked while the support level and OK stay usable.
		start("-custom_dev");
		d = open(LAN, "Edit Obj");
		assertFalse(field(d, "name").isEnabled());
		assertTrue(field(d, "supportLevel").isEnabled());
		assertTrue(find(d, JButton.class, b -> b.getText().equals("OK")).isEnabled());
		click(d, "Cancel");
	}
}
