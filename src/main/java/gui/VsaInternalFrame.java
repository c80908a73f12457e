package gui;

import core.ValidStringArray;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import main.CmsLog;
import main.MainClass;

/**
 * Internal frame on desktop to display and edit valid string arrays
 *
 */
public class VsaInternalFrame extends JInternalFrame {

	// ----------------------------------------------------------
	// constants
	// ----------------------------------------------------------

	// command buttons that interact with the complete collection
	// of all valid string arrays
	public static final String ADD_ARRAY_CMD_BUTTON = "Add Array";
	/**
	 * These strings must match the labels set in VsaCommandPanel exactly, apart from letter case,
	 * because the listener compares action commands to them with equalsIgnoreCase.
	 */
	public static final String DEL_ARRAY_CMD_BUTTON = "Del Array";

	// command buttons that interact with the
	// currently selected valid string array
	public static final String ADD_FIRST_ELEMENT_CMD_BUTTON = "Add First String";
	public static final String ADD_ELEMENT_ABOVE_CMD_BUTTON = "Add String Above";
	public static final String ADD_ELEMENT_BELOW_CMD_BUTTON = "Add String Below";
	public static final String DEL_ELEMENT_CMD_BUTTON = "Del String";

	// ----------------------------------------------------------
	// data
	// ----------------------------------------------------------

	/** the application desktop frame */
	protected JFrame desktopFrame;

	/** this object */
	protected VsaInternalFrame internalFrame;

	/**
	 * holds all lists of valid string arrays, scrollPanes for each list
	 * (horiz/vertical)
	 */
	private JList sclistLeft;
	private JList sclistRight;
	private JList sclistBottom;
	private JScrollPane scrollPaneLeft;
	private JScrollPane scrollPaneRight;
	private JScrollPane scrollPaneBottom;

	/** content pane of this internal frame */
	protected Container mainContentPane;

	/**
	 * primary top panel that contains two scroll panes with lists of data, a
	 * valid string arrays panel holds both topPanel and a bottom list of
	 * references
	 */
	protected JPanel topPanel;
	protected JPanel vsaPanel;
	protected VsaCommandPanel vsaCmdPanel;

	/** currently selected vsa */
	protected ValidStringArray currentlySelectedVsa;

	/** current string that is selected in the right list */
	protected String currentlySelectedString;

	// ==========================================================
	// methods
	// ==========================================================
	/**
	 * Create the internal frame with left list of string arrays, right panel of
	 * string values, bottom panel of references and command panel to add/delete
	 * valid string arrays and entries
	 */
	public VsaInternalFrame(JFrame desktopFrame, boolean resizable,
			boolean closable, boolean maximizable, boolean iconifiable) {
		super("Valid String Arrays", resizable, closable, maximizable,
				iconifiable);

		this.desktopFrame = desktopFrame;
		this.internalFrame = this;

		// init topPanel
		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		// init vsaPanel
		vsaPanel = new JPanel(new BorderLayout());

		// create the main content frame
		mainContentPane = getContentPane();

		// create left list element, use array names to init
		String allArrays[] = MainClass.allValidStringArrays.getAllArrayNames();
		sclistLeft = new JList(allArrays);
		sclistLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sclistLeft
				.addListSelectionListener(new InternalLeftListSelectionListener());
		scrollPaneLeft = new JScrollPane(sclistLeft);
		topPanel.add(scrollPaneLeft, BorderLayout.WEST);

		// create right list element, use blank dummy to init
		String dummy[] = { "" };
		// The right list starts with a single blank entry until an array is selected.
		// updateVsaPanel(vsa) replaces the list rather than refilling it.
		sclistRight = new JList(dummy);
		sclistRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sclistRight
				.addListSelectionListener(new InternalRightListSelectionListener());
		scrollPaneRight = new JScrollPane(sclistRight);
		topPanel.add(scrollPaneRight, BorderLayout.EAST);

		// add topPanel to center of vsaPanel
		vsaPanel.add(topPanel, BorderLayout.CENTER);

		// create empty list for init
		String emptyStringArray[] = { "" };

		// create bottom list element for list of references
		sclistBottom = new JList(emptyStringArray);
		// note we are not adding listener because this selection does nothing
		scrollPaneBottom = new JScrollPane(sclistBottom);
		// add the referenceslist scrollPane as bottom of the vsaPanel
		vsaPanel.add(scrollPaneBottom, BorderLayout.SOUTH);

		// add vsaPanel to content pane
		mainContentPane.add(vsaPanel, BorderLayout.CENTER);

		// create vsa control panel and add to panel
		vsaCmdPanel = new VsaCommandPanel();
		vsaCmdPanel.addActionListener(new InternalVsaCmdButtonsActionListener());
		mainContentPane.add(vsaCmdPanel, BorderLayout.SOUTH);

		// set initially selected item (top of the list), if there is one
		if (allArrays.length > 0) {
			setArraySelected(allArrays[0]);
		}

		this.setVisible(true);
	}

	/**
	 * Update the entire panel from MainClass
	 */
	protected void updateVsaPanel() {

		// delete/update left list
		topPanel.remove(scrollPaneLeft);
		String allArrays[] = MainClass.allValidStringArrays.getAllArrayNames();
		// The list is rebuilt instead of updated in place, so a new listener must be attached each
		// time. The old list is detached together with its scroll pane.
		sclistLeft = new JList(allArrays);
		sclistLeft.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sclistLeft
				.addListSelectionListener(new InternalLeftListSelectionListener());
		scrollPaneLeft = new JScrollPane(sclistLeft);
		topPanel.add(scrollPaneLeft, BorderLayout.WEST);
		updateUI();

	}

	/**
	 * Update the panel from MainClass, and assumes that the vsa (array) has been
	 * selected
	 * 
	 * @param vsa
	 *            selected array
	 */
	protected void updateVsaPanel(ValidStringArray vsa) {
		String allStrings[] = vsa.getStringValues();

		// delete/update right list
		topPanel.remove(scrollPaneRight);
		sclistRight = new JList(allStrings);
		sclistRight.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sclistRight
				.addListSelectionListener(new InternalRightListSelectionListener());
		scrollPaneRight = new JScrollPane(sclistRight);
		topPanel.add(scrollPaneRight, BorderLayout.EAST);
		vsaCmdPanel.disableElementSelectedButtons();
		// set currentlySelected to null, since user has to click it again after
		// array selection
		currentlySelectedString = null;

		// delete/update bottom list
		vsaPanel.remove(scrollPaneBottom);
		String allReferences[] = vsa.getReferences();

		JList referencesList = new JList(allReferences);
		// note we are not adding listener because this selection does nothing
		scrollPaneBottom = new JScrollPane(referencesList);
		vsaPanel.add(scrollPaneBottom, BorderLayout.SOUTH);

		updateUI();
		// Array buttons are enabled after the rebuild. The count of references decides whether
		// deleting the array is allowed.
		vsaCmdPanel.enableArraySelectedButtons(vsa.getNumReferences());

	}

	/**
	 * Given the name of the vsa (array), find it in MainClass and set
	 * everything accordingly, causing right panel to be populated, and bottom
	 * panel to be populated with the list of referencing paramNodes
	 * 
	 * @param vsaName
	 *            name of the selected vsa (array)
	 */
	public void setArraySelected(String vsaName) {

		// look up the vsa by name
		ValidStringArray thisVsa = MainClass.allValidStringArrays
				.find(vsaName);
		if (thisVsa == null) {
			CmsLog.error("setArraySelectedl: Could not find " + vsaName
					+ ", abort update.");
			return;
		}

		// The selection is set before currentlySelectedVsa is updated. Changing the selection
		// fires the left listener, which itself calls updateVsaPanel and sets the field, so the
		// panel gets rebuilt twice.
		sclistLeft.setSelectedValue(vsaName, true);

		// update the right panel
		updateVsaPanel(thisVsa);

		// Any action that needs the current array reads this field.
		currentlySelectedVsa = thisVsa;
	}

	/**
	 * Refresh the panel if any array is currently selected
	 */
	public void refreshCurrentlySelected() {
		if (currentlySelectedVsa != null) {
			updateVsaPanel(currentlySelectedVsa);
		}
	}

	// ==========================================================
	// Internal Classes
	// ==========================================================

	// ----------------------------------------------------------
	// List Selection Listeners
	// ----------------------------------------------------------
	/** 
	 * user selected a different array in the left-hand list
	 *
	 */
	class InternalLeftListSelectionListener implements ListSelectionListener {

		/** user selected a different array in the left-hand list,
		 * so update the frame to reflect this new vsa selection
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			String vsaName = (String) sclistLeft.getSelectedValue();
			CmsLog.debug("LeftListSelectionListener: index="
					+ sclistLeft.getSelectedIndex() + " name=" + vsaName);

			// find returns null when the selection is cleared; the array shown so far stays
			// current.
			ValidStringArray thisVsa = MainClass.allValidStringArrays
					.find(vsaName);
			if (thisVsa == null) {
				return;
			}

			// update the right panel
			internalFrame.updateVsaPanel(thisVsa);

			currentlySelectedVsa = thisVsa;
		}

	}

	class InternalRightListSelectionListener implements ListSelectionListener {

		/** user selected a different string in the right-hand list */
		@Override
		public void valueChanged(ListSelectionEvent e) {
			String name = (String) sclistRight.getSelectedValue();
			CmsLog.debug("RightSelectionListener: index="
					+ sclistRight.getSelectedIndex() + " name=" + name);
			// This also runs when the selection is cleared, with name set to null, and the
			// element buttons act only on a string of a current array.
			if (name != null && currentlySelectedVsa != null) {
				vsaCmdPanel.enableElementSelectedButtons();
			} else {
				vsaCmdPanel.disableElementSelectedButtons();
			}
			currentlySelectedString = name;
		}

	}

	// ----------------------------------------------------------
	// Cmd Button Action Listeners
	// ----------------------------------------------------------
	public class InternalVsaCmdButtonsActionListener implements ActionListener {

		/**
		 * interpret the button press and apply it to the valid string arrays
		 * 
		 */
		@Override
		public void actionPerformed(ActionEvent arg0) {

			String command = arg0.getActionCommand();
			CmsLog.debug("VsaInternalFrame cmd Button: " + command);

			// ----------------------------------------------------------
			// handle button presses that require a popup dialog input from the
			// user
			// ----------------------------------------------------------

			// get array name from user
			if (command.equalsIgnoreCase(VsaInternalFrame.ADD_ARRAY_CMD_BUTTON)) {

				// Add Array
				String vsaName = (String) JOptionPane.showInputDialog(null,
						"Enter Name of Valid String Array",
						"Add Valid String Array", JOptionPane.QUESTION_MESSAGE,
						null, // Icon icon,
						null, // Object[] selectionValues,
						null // Object initialSelectionValue);
						);

				// we got a name back from the user
				if (vsaName != null) {
					// Cancelling the dialog returns null and skips everything below. An empty name
					// is still accepted as a new array.
					CmsLog.debug("user entered vsaName=" + vsaName);

					// create a new valid string array
					ValidStringArray newVsa = new ValidStringArray(vsaName);
					// The list is refreshed before the new name is selected, so that
					// setArraySelected can find it among the rebuilt left list.
					MainClass.allValidStringArrays.add(newVsa);

					// update the vsa panel
					internalFrame.updateVsaPanel();

					// select vsa
					internalFrame.setArraySelected(vsaName);

					// save needed
					MainClass.setSaveNeeded();

				}

				// Delete Array
			} else if (command
					.equalsIgnoreCase(VsaInternalFrame.DEL_ARRAY_CMD_BUTTON)) {

				// get the neighbor for selection after this item is deleted
				ValidStringArray neighborStruct = MainClass.allValidStringArrays
						.getNeighbor(currentlySelectedVsa);

				// delete the vsa
				MainClass.allValidStringArrays.delete(currentlySelectedVsa);

				// update the vsa panel
				internalFrame.updateVsaPanel();

				// select vsa; with the last array gone, none is current
				if (neighborStruct != null) {
					internalFrame.setArraySelected(neighborStruct.getName());
				} else {
					currentlySelectedVsa = null;
					sclistRight.setListData(new String[0]);
					vsaCmdPanel.disableAllCmdButtons();
				}

				// save needed
				MainClass.setSaveNeeded();

				// Add First Element
			} else if (command
					.equalsIgnoreCase(VsaInternalFrame.ADD_FIRST_ELEMENT_CMD_BUTTON)) {

				// Add First Element Cmd Button

				String string = (String) JOptionPane
						.showInputDialog(null, "Enter Name of String",
								"Add First String", JOptionPane.QUESTION_MESSAGE,
								null, // Icon icon,
								null, // Object[] selectionValues,
								null // Object initialSelectionValue);
								);

				// we got a name back from the user
				if (string != null) {
					CmsLog.debug("user entered string=" + string);

					// add the string
					MainClass.allValidStringArrays.find(
							currentlySelectedVsa.getName()).addStringAtHead(
							string);

					// update the vsa panel
					internalFrame.updateVsaPanel(currentlySelectedVsa);

					// save needed
					MainClass.setSaveNeeded();

				}

				// Add String Above
			} else if (command
					.equalsIgnoreCase(VsaInternalFrame.ADD_ELEMENT_ABOVE_CMD_BUTTON)) {

				String string = (String) JOptionPane.showInputDialog(null,
						"Enter Name of String",
						"Add String Above " + currentlySelectedString,
						JOptionPane.QUESTION_MESSAGE, null, // Icon icon,
						null, // Object[] selectionValues,
						null // Object initialSelectionValue);
						);

				// we got a name back from the user
				if (string != null) {
					CmsLog.debug("user entered string=" + string);

					// add the string
					MainClass.allValidStringArrays.find(
							currentlySelectedVsa.getName()).addStringBefore(
							string, currentlySelectedString);

					// update the vsa panel
					internalFrame.updateVsaPanel(currentlySelectedVsa);

					// save needed
					MainClass.setSaveNeeded();

				}

				// Add String Below
			} else if (command
					.equalsIgnoreCase(VsaInternalFrame.ADD_ELEMENT_BELOW_CMD_BUTTON)) {

				String string = (String) JOptionPane.showInputDialog(null,
						"Enter Name of String",
						"Add String Below " + currentlySelectedString,
						JOptionPane.QUESTION_MESSAGE, null, // Icon icon,
						null, // Object[] selectionValues,
						null // Object initialSelectionValue);
						);

				// we got a name back from the user
				if (string != null) {
					CmsLog.debug("user entered string=" + string);

					// add the string
					MainClass.allValidStringArrays.find(
							currentlySelectedVsa.getName()).addStringAfter(
							string, currentlySelectedString);

					// update the vsa panel
					internalFrame.updateVsaPanel(currentlySelectedVsa);

					// save needed
					MainClass.setSaveNeeded();

				}

				// Delete String
			} else if (command
					.equalsIgnoreCase(VsaInternalFrame.DEL_ELEMENT_CMD_BUTTON)) {
				// Only Yes deletes the string.
				String question = "Delete String " + currentlySelectedString;
				if (JOptionPane.showConfirmDialog(null, question, "Confirm Delete String",
						JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}

				// actually do the deletion
				MainClass.allValidStringArrays.find(
						currentlySelectedVsa.getName()).deleteString(
						currentlySelectedString);

				// update the vsa panel
				internalFrame.updateVsaPanel(currentlySelectedVsa);

				// save needed
				MainClass.setSaveNeeded();

			} else {
				CmsLog.error("Unrecognized command button " + command);
			}

		}
	}

}
