/*
 * Drives the frame for editing arrays of valid strings through helpers from gui.Gui, checking its
 * three lists after selections and edits, and checking what a save writes to dmFile. The lists are
 * told apart by the simple class name of their first selection listener starting with "Internal":
 * the left list holds the array names, the right list holds the selected array's strings, and the
 * list with no such listener holds the parameters that refer to that array. Each test calls
 * start("-custom_dev") before touching the frame.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListModel;

import main.MainClass;

import org.junit.Test;

public class VsaInternalFrameTest
{
	/** The list of the array frame whose selection listener has this name, or with none for the references. */
	private JList<?> list(String listenerName)
	{
		// The predicate reduces each list to the simple name of its first listener beginning with
		// "Internal", or to "" when it has none, so list("") picks the list without such a
		// listener.
		return find(MainClass.desktop.getVsaInternalFrame(), JList.class, l -> Arrays.stream(l.getListSelectionListeners())
				.filter(x -> x.getClass().getSimpleName().startsWith("Internal"))
				.map(x -> x.getClass().getSimpleName()).findFirst().orElse("").equals(listenerName));
	}

	private String[] items(JList<?> list)
	{
		ListModel<?> m = list.getModel();
		String[] items = new String[m.getSize()];
		// Every model element must be a String; any other element type fails here with a
		// ClassCastException.
		for(int i = 0; i < items.length; i++) items[i] = (String)m.getElementAt(i);
		return items;
	}

	private void selectString(String s) throws Exception
	{
		JList<?> right = list("InternalRightListSelectionListener");
		// The right list is looked up again on each call, and the selection is made inside onEdt.
		onEdt(() -> right.setSelectedIndex(Arrays.asList(items(right)).indexOf(s)));
	}

	@Test
	public void selectingAnArrayShowsItsStringsAndReferences() throws Exception
	{
		start("-custom_dev");
		assertArrayEquals(new String[] {"DHCP", "Static", "AutoIP"}, items(list("InternalRightListSelectionListener")));
		assertArrayEquals(new String[] {"InternetGatewayDevice.LANDevice.{i}.Hosts.Host.{i}.AddressSource"}, items(list("")));
		// Del Array starts disabled here; after the array added in the second test and a save it
		// is enabled.
		assertFalse(button("Del Array").isEnabled());

		JList<?> left = list("InternalLeftListSelectionListener");
		onEdt(() -> left.setSelectedValue("LogLevels", true));
		// LogLevels begins with an empty string, which shows as "" in the right list.
		assertArrayEquals(new String[] {"", "Error", "Notice", "Debug"}, items(list("InternalRightListSelectionListener")));
		assertArrayEquals(new String[] {"InternetGatewayDevice.X_EXAMPLE_Debug.LogLevel"}, items(list("")));

		// Clearing the left selection leaves the right list showing the last selected array's
		// strings.
		onEdt(() -> left.clearSelection());
		assertArrayEquals(new String[] {"", "Error", "Notice", "Debug"}, items(list("InternalRightListSelectionListener")));
	}

	@Test
	public void arraysAndTheirStringsAreAddedAndDeletedAndSaved() throws Exception
	{
		start("-custom_dev");
		press("Add Array");
		answer("Colors", "OK");
		assertArrayEquals(new String[] {"AddressingTypes", "Colors", "LogLevels"}, items(list("InternalLeftListSelectionListener")));
		// Adding an array marks the frame title as needing a save.
		assertTrue(title().endsWith("[save needed]"));

		// Traced order: Green alone; Blue above Green gives Blue, Green; Red below Green gives
		// Blue, Green, Red; Cyan below Blue gives Blue, Cyan, Green, Red; deleting Cyan leaves
		// Blue, Green, Red.
		press("Add First String");
		answer("Green", "OK");
		selectString("Green");
		press("Add String Above");
		answer("Blue", "OK");
		selectString("Green");
		press("Add String Below");
		answer("Red", "OK");
		selectString("Blue");
		press("Add String Below");
		answer("Cyan", "OK");
		selectString("Cyan");
		press("Del String");
		answer(null, "Yes");
		assertArrayEquals(new String[] {"Blue", "Green", "Red"}, items(list("InternalRightListSelectionListener")));

		menu("Save XML file");
		answer(null, "OK");
		String saved = new String(Files.readAllBytes(dmFile.toPath()), "UTF-8");
		// The array is written as a self-closed validStringArray tag followed by one element line
		// per string, in list order, at four spaces of indent.
		assertTrue(saved.contains("<validStringArray name=\"Colors\" />\n    <element>Blue</element>\n"
				+ "    <element>Green</element>\n    <element>Red</element>\n"));

		assertTrue(button("Del Array").isEnabled());
		press("Del Array");
		assertArrayEquals(new String[] {"AddressingTypes", "LogLevels"}, items(list("InternalLeftListSelectionListener")));
		menu("Save XML file");
		answer(null, "OK");
		// After the delete and a second save, the name Colors no longer appears anywhere in the
		// file.
		assertFalse(new String(Files.readAllBytes(dmFile.toPath()), "UTF-8").contains("Colors"));
	}

	@Test
	public void aFileWithNoArraysOpensAndItsOnlyArrayIsDeleted() throws Exception
	{
		start("-custom_dev");
		// Removes the vsaInfo block and every validValuesArray attribute, so the reloaded file has
		// no arrays and no parameter refers to one.
		Files.write(dmFile.toPath(), new String(Files.readAllBytes(dmFile.toPath()), "UTF-8")
				.replaceAll("(?s)<vsaInfo>.*</vsaInfo>", "").replaceAll(" validValuesArray=\"\\w+\"", "").getBytes("UTF-8"));
		restart("-custom_dev");
		assertEquals(0, items(list("InternalLeftListSelectionListener")).length);

		press("Add Array");
		answer("Colors", "OK");
		menu("Save XML file");
		answer(null, "OK");
		// Deleting the only array, which was just saved, empties the left list, marks the title
		// unsaved and disables Add First String.
		press("Del Array");
		assertEquals(0, items(list("InternalLeftListSelectionListener")).length);
		assertTrue(title().endsWith("[save needed]"));
		assertFalse(button("Add First String").isEnabled());
	}
}
