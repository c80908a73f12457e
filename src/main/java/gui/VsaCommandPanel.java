package gui;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * holds components for either interacting with all VSAs, or the currently
 * selected VSA in the VsaInternalFrame
 *
 */
public class VsaCommandPanel extends JPanel {

	// ----------------------------------------------------------
	// data
	// ----------------------------------------------------------

	// buttons which act on the collection of all arrays
	private Button addArrayButton;
	private Button delArrayButton;

	// buttons which appear when a VSA (array) is selected
	private Button addFirstElementButton;

	// buttons which appear when an element is
	// selected in the currently selected array
	private Button addElementAboveButton;
	private Button addElementBelowButton;
	private Button delElementButton;

	// mode flags
	private boolean isArrayMode = true;
	private boolean isElementMode = false;

	// ----------------------------------------------------------
	// methods
	// ----------------------------------------------------------

	public VsaCommandPanel() {

		addArrayButton = new Button(VsaInternalFrame.ADD_ARRAY_CMD_BUTTON);
		delArrayButton = new Button(VsaInternalFrame.DEL_ARRAY_CMD_BUTTON);

		addFirstElementButton = new Button(VsaInternalFrame.ADD_FIRST_ELEMENT_CMD_BUTTON);
		addElementAboveButton = new Button(VsaInternalFrame.ADD_ELEMENT_ABOVE_CMD_BUTTON);
		addElementBelowButton = new Button(VsaInternalFrame.ADD_ELEMENT_BELOW_CMD_BUTTON);

		delElementButton = new Button(VsaInternalFrame.DEL_ELEMENT_CMD_BUTTON);

		setLayout(new FlowLayout());

		add(addArrayButton);
		add(delArrayButton);

		add(addFirstElementButton);
		add(addElementAboveButton);
		add(addElementBelowButton);
		add(delElementButton);

		// The fixed preferred height of 60 leaves room for the six buttons to wrap onto two rows
		// under FlowLayout.
		setPreferredSize(new Dimension(380, 60));

		// set initial state of buttons
		// only adding an array is enabled
		addArrayButton.setEnabled(true);
		// This leaves only Add Array enabled. The mode flags are set at declaration and are never
		// read or updated by the code shown.
		disableAllCmdButtons();
	}

	/**
	 * Listen to all the Vsa Command Panel buttons
	 * 
	 * @param listener
	 */
	public void addActionListener(ActionListener listener) {
		// All six buttons share one listener, which tells them apart by action command. The
		// command is each button's label, so a label must stay equal to the matching command
		// constant in VsaInternalFrame.
		addArrayButton.addActionListener(listener);
		delArrayButton.addActionListener(listener);
		addFirstElementButton.addActionListener(listener);
		addElementAboveButton.addActionListener(listener);
		addElementBelowButton.addActionListener(listener);
		delElementButton.addActionListener(listener);
	}

	/**
	 * An array in the left-hand list is selected
	 * 
	 * It determines if any parm refers to that array, and if not then allows it
	 * to be deleted
	 * 
	 * @param numReferences
	 *            number of ParamNodeData that refer to this VSA
	 */
	public void enableArraySelectedButtons(int numReferences) {
		// A VSA may be deleted only while no parameter refers to it. If references exist, deleting
		// it would leave those parameters pointing at an array that is gone.
		delArrayButton.setEnabled(numReferences == 0); // only enable del array
														// if numReferences ==
														// 0
		addFirstElementButton.setEnabled(true);
	}

	/**
	 * When an element of an array (in the right hand panel of VsaInternalFrame)
	 * is selected, these buttons become active
	 */
	public void enableElementSelectedButtons() {
		addElementAboveButton.setEnabled(true);
		addElementBelowButton.setEnabled(true);
		delElementButton.setEnabled(true);
	}

	/**
	 * Disable the buttons that act on a selected element
	 */
	public void disableElementSelectedButtons() {
		addElementAboveButton.setEnabled(false);
		addElementBelowButton.setEnabled(false);
		delElementButton.setEnabled(false);
	}

	/**
	 * Disable all command buttons except add array
	 */
	public void disableAllCmdButtons() {
		delArrayButton.setEnabled(false);
		addFirstElementButton.setEnabled(false);
		addElementAboveButton.setEnabled(false);
		addElementBelowButton.setEnabled(false);
		delElementButton.setEnabled(false);
	}
}
