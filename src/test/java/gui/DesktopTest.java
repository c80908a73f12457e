/*
 * Tests the main window: its title and two internal frames, saving to the file and a failed save,
 * the confirmation asked before exit, the About text, and the log-level and edit-mode menus. The
 * Yes answer to exit would end the test runner, so that case runs this class's main in a child JVM
 * and checks the exit status there.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import main.CmsLog;
import main.MainClass;

import org.junit.Test;

public class DesktopTest
{
	/**
	 * Deletes the Counter parameter after confirming, which makes a save needed.
	 */
	private void change() throws Exception
	{
		select("Counter");
		press("Delete Param");
		answer(null, "Yes");
	}

	@Test
	public void startOpensTheWindowTitledWithTheFileHoldingBothFrames() throws Exception
	{
		start();
		assertTrue(MainClass.desktop.isShowing());
		// The title is the base title with the file path and no save marker.
		assertEquals(Desktop.BASE_TITLE + " (" + dmFile.getPath() + ")", title());
		assertNotNull(find(MainClass.desktop.getContentPane(), JInternalFrame.class, f -> f.getTitle().equals("objects & parameters")));
		assertNotNull(find(MainClass.desktop.getContentPane(), JInternalFrame.class, f -> f.getTitle().equals("Valid String Arrays")));
		assertEquals("InternetGatewayDevice.", MainClass.primaryJTree.getModel().getRoot().toString());
	}

	@Test
	public void saveWritesTheFileAndDropsSaveNeeded() throws Exception
	{
		start("-custom_dev");
		change();
		assertTrue(title().endsWith("[save needed]"));
		menu("Save XML file");
		assertTrue(answer(null, "OK").endsWith("successfully written out."));
		assertEquals(Desktop.BASE_TITLE + " (" + dmFile.getPath() + ")", title());
		// Reading the file back shows that Counter was written out as deleted.
		assertFalse(new String(Files.readAllBytes(dmFile.toPath()), "UTF-8").contains("Counter"));
	}

	@Test
	public void saveThatCannotWriteShowsTheErrorDialog() throws Exception
	{
		start("-custom_dev");
		change();
		// A directory put at the file's path makes the write fail; it is removed at the end.
		Files.delete(dmFile.toPath());
		Files.createDirectory(dmFile.toPath());
		menu("Save XML file");
		assertTrue(answer(null, "OK").contains("Your changes are not saved!"));
		assertTrue(title().endsWith("[save needed]"));
		Files.delete(dmFile.toPath());
	}

	@Test
	public void exitAndClosingAskFirstWhenThereAreUnsavedChanges() throws Exception
	{
		start("-custom_dev");
		change();
		menu("Exit");
		// Answering No keeps the program running, both after File > Exit and after a window close.
		assertTrue(answer(null, "No").contains("unsaved changes"));
		// The close event is posted with invokeLater, so the test thread is free to find and
		// answer the pane it opens.
		SwingUtilities.invokeLater(() -> MainClass.desktop.dispatchEvent(new WindowEvent(MainClass.desktop, WindowEvent.WINDOW_CLOSING)));
		assertTrue(answer(null, "No").contains("Press No to abort exit"));
		assertTrue(MainClass.desktop.isShowing());

		// Runs main below in a new JVM with the same classpath; status 0 shows that Yes ended the
		// program, rather than reaching the fallback 9.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), DesktopTest.class.getName()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	/** Answers Yes to File > Exit with unsaved changes: the program ends with status 0, else 9. */
	public static void main(String[] args) throws Exception
	{
		start("-custom_dev");
		new DesktopTest().change();
		menu("Exit");
		answer(null, "Yes");
		// If Exit has not ended the process within 20 seconds, status 9 marks the failure.
		Thread.sleep(20000);
		System.exit(9);
	}

	@Test
	public void aboutShowsTheVersionHistory() throws Exception
	{
		start();
		menu("About");
		String history = answer(null, "OK");
		// The history starts with the newest version and still holds the first.
		assertTrue(history.startsWith("Version 0.19 "));
		assertTrue(history.contains("Version 0.1 (released 3/26/07)"));
	}

	@Test
	public void logLevelAndEditModeMenusSetWhatTheDialogsObey() throws Exception
	{
		start("-custom_dev");
		menu("Verbose");
		assertEquals(CmsLog.LOG_VERBOSE, CmsLog.getLogLevel());
		menu("Quiet");
		assertEquals(CmsLog.LOG_QUIET, CmsLog.getLogLevel());

		// Edit mode is switched from the menu, and the next Edit Param dialog follows it.
		menu("Read-Only");
		select("Temperature");
		press("Edit Param");
		JDialog d = dialog("Edit Param");
		assertFalse(find(d, JButton.class, b -> b.getText().equals("OK")).isEnabled());
		click(d, "Cancel");

		menu("TR-editor");
		select("Manufacturer");
		press("Edit Param");
		d = dialog("Edit Param");
		assertTrue(field(d, "name").isEnabled());
		click(d, "Cancel");
	}
}
