/*
 * Checks the primary tree frame's command buttons: which labels appear and which are enabled for
 * the selected node. It also checks that Delete Obj and Delete Param change nothing unless
 * answered Yes, and that after Yes they remove nodes and array references, after which Del Array
 * becomes enabled.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import main.MainClass;

import org.junit.Test;

public class PrimaryInternalFrameTest
{
	@Test
	public void selectingANodeRelabelsAndEnablesTheCommandButtons() throws Exception
	{
		start("-custom_dev");
		// Nothing is selected at start, so the command buttons are disabled.
		assertFalse(button("Add Obj Below").isEnabled());

		select("Temperature");
		assertTrue(button("Add Param Above").isEnabled());
		assertTrue(button("Delete Param").isEnabled());
		// With a parameter selected there is no button labelled Add Child Obj.
		assertNull(button("Add Child Obj"));

		select("InternetGatewayDevice.DeviceInfo.");
		assertTrue(button("Add Child Obj").isEnabled());
		assertTrue(button("Add First Param").isEnabled());
		assertTrue(button("Delete Obj").isEnabled());

		// The root can have no siblings and can't be deleted, but it can take a child.
		select("InternetGatewayDevice.");
		assertFalse(button("Add Obj Above").isEnabled());
		assertFalse(button("Delete Obj").isEnabled());
		assertTrue(button("Add Child Obj").isEnabled());
	}

	@Test
	public void deleteObjRemovesTheWholeSubtreeOnlyAfterYes() throws Exception
	{
		start("-custom_dev");
		select("InternetGatewayDevice.LANDevice.{i}.");
		press("Delete Obj");
		answer(null, "No");
		assertNotNull(node("InternetGatewayDevice.LANDevice.{i}."));
		assertFalse(MainClass.isSaveNeeded);

		press("Delete Obj");
		answer(null, "Yes");
		assertNull(node("InternetGatewayDevice.LANDevice.{i}."));
		// Deleting an object removes its whole subtree, descendant objects and parameters such as
		// AddressSource alike.
		assertNull(node("InternetGatewayDevice.LANDevice.{i}.Hosts.Host.{i}."));
		assertNull(node("AddressSource"));
		assertTrue(title().endsWith("[save needed]"));
		assertEquals(0, MainClass.allValidStringArrays.find("AddressingTypes").getNumReferences());
		// Del Array is enabled once the array has no references left.
		assertTrue(button("Del Array").isEnabled());
	}

	@Test
	public void deleteParamAfterYesDropsItsArrayReference() throws Exception
	{
		start("-custom_dev");
		// At start the array's single reference is AddressSource's.
		assertEquals(1, MainClass.allValidStringArrays.find("AddressingTypes").getNumReferences());
		select("AddressSource");
		press("Delete Param");
		// Cancel, like No, leaves the parameter in place.
		answer(null, "Cancel");
		assertNotNull(node("AddressSource"));

		press("Delete Param");
		answer(null, "Yes");
		assertNull(node("AddressSource"));
		assertEquals(0, MainClass.allValidStringArrays.find("AddressingTypes").getNumReferences());
		assertTrue(button("Del Array").isEnabled());
	}
}
