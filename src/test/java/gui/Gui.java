/*
 * Static helpers shared by the GUI tests. The shared state is the temporary data-model file and
 * MainClass's static fields; start and restart call MainClass.main on that file. Actions are
 * posted to the event dispatch thread and followed by idle, so when a helper returns, the events
 * it queued have run. Lookups walk the component tree and return the first match by label, title
 * or node name. Dialogs and option panes are polled, since modal ones open after the action that
 * shows them.
 */
package gui;

import core.NodeData;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import main.MainClass;

/**
 * Test helper: starts the program as its command line does, and works its window as a user would,
 * by buttons, menu items, fields and option panes.
 */
public class Gui
{
	/**
	 * The file the program under test edits; start sets it, restart reuses it, and tests read it
	 * back.
	 */
	public static File dmFile;

	/**
	 * Lets code run on the event dispatch thread throw checked exceptions, which onEdt rethrows on
	 * the caller's thread.
	 */
	public interface EdtCall { void run() throws Exception; }

	/** Starts the program on a fresh copy of the example file. */
	public static void start(String... options) throws Exception
	{
		dmFile = File.createTempFile("data-model", ".xml");
		dmFile.deleteOnExit();
		// REPLACE_EXISTING is needed because createTempFile has already made the empty file.
		Files.copy(Paths.get("data-model/example.xml"), dmFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		restart(options);
	}

	/** Starts the program again on the same file, as a user would after closing it. */
	public static void restart(String... options) throws Exception
	{
		// The old window is disposed so lookups don't find two desktops; on the first start there
		// is none.
		if(MainClass.desktop != null)
		{
			onEdt(() -> MainClass.desktop.dispose());
		}
		// The save flag is static and would carry over from the previous run, so it is reset.
		MainClass.isSaveNeeded = false;
		// Appends -dmfile and the path after the options: {"-custom_dev"} becomes {"-custom_dev",
		// "-dmfile", path}.
		String[] args = Arrays.copyOf(options, options.length + 2);
		args[options.length] = "-dmfile";
		args[options.length + 1] = dmFile.getPath();
		MainClass.main(args);
		idle();
	}

	public static void onEdt(EdtCall call) throws Exception
	{
		// The array carries an exception out of the lambda; invokeAndWait blocks until the call
		// has run, and the exception is then rethrown here.
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { call.run(); } catch (Exception e) { thrown[0] = e; }
		});
		if(thrown[0] != null) throw thrown[0];
	}

	public static void idle() throws Exception
	{
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// been handled.
		onEdt(() -> {});
	}

	public static DefaultMutableTreeNode node(String name)
	{
		// Walks the tree depth first, children before their parent, and returns the first node
		// whose name matches exactly, or null.
		Enumeration<TreeNode> e = ((DefaultMutableTreeNode)MainClass.primaryJTree.getModel().getRoot()).depthFirstEnumeration();
		while(e.hasMoreElements())
		{
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
			if(((NodeData)n.getUserObject()).getName().equals(name)) return n;
		}
		return null;
	}

	public static NodeData data(String name)
	{
		return (NodeData)node(name).getUserObject();
	}

	public static void select(String name) throws Exception
	{
		onEdt(() -> MainClass.primaryJTree.setSelectionPath(new TreePath(node(name).getPath())));
	}

	public static int indexOf(String name)
	{
		DefaultMutableTreeNode n = node(name);
		// The index among siblings; the root has no parent, so it can't be passed here.
		return n.getParent().getIndex(n);
	}

	/** Selects the node and presses the command, which opens its dialog. */
	public static JDialog open(String select, String command) throws Exception
	{
		select(select);
		press(command);
		return dialog(command);
	}

	public static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> test)
	{
		for(Component child : c.getComponents())
		{
			// Checks each component before descending into it, so the first match in that order
			// wins.
			if(type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			if(child instanceof Container)
			{
				T found = find((Container)child, type, test);
				if(found != null) return found;
			}
		}
		return null;
	}

	public static Button button(String label)
	{
		// Command buttons are AWT Buttons found by label; null when no button bears that label.
		return find(MainClass.desktop.getContentPane(), Button.class, b -> b.getLabel().equals(label));
	}

	/** Presses a command button; a dialog it opens stays open. */
	public static void press(String label) throws Exception
	{
		Button b = button(label);
		// AWT Button has no doClick, so its listeners are called directly, posted with invokeLater
		// because a modal dialog a listener opens blocks until it is closed; the modal loop still
		// handles events, so idle returns.
		SwingUtilities.invokeLater(() -> {
			for(ActionListener l : b.getActionListeners())
				l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
		});
		idle();
	}

	public static void menu(String text) throws Exception
	{
		JMenuItem item = null;
		// Searches the menus in order and takes the first item whose text matches.
		for(int i = 0; item == null && i < MainClass.desktop.getJMenuBar().getMenuCount(); i++)
			for(Component c : MainClass.desktop.getJMenuBar().getMenu(i).getMenuComponents())
				if(c instanceof JMenuItem && ((JMenuItem)c).getText().equals(text)) item = (JMenuItem)c;
		JMenuItem found = item;
		SwingUtilities.invokeLater(() -> found.doClick());
		idle();
	}

	public static void click(Container c, String text) throws Exception
	{
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(() -> b.doClick());
		idle();
	}

	private static Window window(java.util.function.Predicate<JDialog> test) throws Exception
	{
		// Polls up to 100 times, 50 ms apart, about five seconds in all, handling pending events
		// between tries; null if no dialog matches.
		for(int tries = 0; tries < 100; tries++)
		{
			for(Window w : Window.getWindows())
				if(w.isShowing() && w instanceof JDialog && test.test((JDialog)w)) return w;
			Thread.sleep(50);
			idle();
		}
		return null;
	}

	/** The showing node dialog titled so, or null. */
	public static JDialog dialog(String title) throws Exception
	{
		// Dialogs holding an option pane are excluded, so a message box with the same title isn't
		// taken for the node dialog.
		return (JDialog)window(d -> title.equals(d.getTitle()) && find(d, JOptionPane.class, p -> true) == null);
	}

	public static JOptionPane optionPane() throws Exception
	{
		Window w = window(d -> find(d, JOptionPane.class, p -> true) != null);
		return w == null ? null : find((Container)w, JOptionPane.class, p -> true);
	}

	/** Answers the showing option pane: types the text, if any, and clicks the button. */
	public static String answer(String text, String buttonText) throws Exception
	{
		JOptionPane pane = optionPane();
		// The message is read before the click, since clicking closes the pane.
		String message = String.valueOf(pane.getMessage());
		if(text != null)
		{
			// For an input pane the text goes into its first text field.
			onEdt(() -> find(pane, JTextField.class, f -> true).setText(text));
		}
		click(pane, buttonText);
		return message;
	}

	/** Types the text into the field, as keys whose release the field's listeners check. */
	public static void type(JTextField f, String text) throws Exception
	{
		onEdt(() -> {
			f.setText(text);
			// setText alone sends no key events, so a synthetic key release follows to run the
			// listeners that check the field on release.
			f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		});
	}

	public static <T extends Component> T field(Container c, String label)
	{
		// The field is taken to be the component right after its label in the same parent; the
		// cast to T is unchecked, so a wrong type fails only where the result is used.
		JLabel l = find(c, JLabel.class, x -> label.equals(x.getText()));
		Component[] row = l.getParent().getComponents();
		@SuppressWarnings("unchecked")
		T next = (T)row[Arrays.asList(row).indexOf(l) + 1];
		return next;
	}

	public static JTextArea description(Container c, String title)
	{
		// A description area is found by the titled border of the scroll pane around it.
		JScrollPane s = find(c, JScrollPane.class, x -> x.getBorder() instanceof TitledBorder
				&& ((TitledBorder)x.getBorder()).getTitle().equals(title));
		return (JTextArea)s.getViewport().getView();
	}

	public static String title()
	{
		return MainClass.desktop.getTitle();
	}
}
