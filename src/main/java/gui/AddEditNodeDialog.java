/*
 * Builds the modal form shared by the object and parameter dialogs and, on OK, writes it to the
 * node and the tree. create lays out the common rows and calls the subclass hooks in a fixed
 * order: addSecondField after name, getSupportLevels for its combo, addMoreFields after the
 * descriptions panel, and applyEditMode after the common enabling. ok calls checkFields and then
 * commitFields. The command string passed to create decides in ok whether the selected tree node
 * is refreshed or a new node is inserted next to or under it.
 */
package gui;

import core.AllSpecSources;
import core.NodeData;
import core.TreeCrossReferencer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import main.CmsLog;
import main.EditMode;
import main.MainClass;

/**
 * What the object and the parameter dialogs share: the name, specSource, profile, supportLevel and
 * description fields, the edit mode rule, OK and Cancel, and the placing of a new node in the tree.
 */
public abstract class AddEditNodeDialog
{
	/**
	 * The node the form edits. For an add command, ok wraps it in a new tree node and inserts that
	 * node into the model.
	 */
	public NodeData nodeData;
	protected DefaultMutableTreeNode selectedTreeNode;
	/**
	 * The button command that opened the dialog. It is also the dialog title, and it is compared
	 * case-insensitively with PrimaryInternalFrame's command constants.
	 */
	protected String command;

	protected JDialog dialog;
	protected JPanel fieldsPanel;
	protected JPanel mainPanel;
	JTextField nameTextField;
	JComboBox<String> specSourceComboBox;
	JComboBox<String> profileComboBox;
	JComboBox<String> supportLevelComboBox;
	JTextArea trxDescriptionTextArea;
	JTextArea brcmDescriptionTextArea;
	JTextArea customDescriptionTextArea;
	JButton okButton;

	public AddEditNodeDialog(DefaultMutableTreeNode selectedTreeNode, NodeData nodeData)
	{
		this.selectedTreeNode = selectedTreeNode;
		this.nodeData = nodeData;
	}

//	The supportLevel choices of this kind of node.
	protected abstract String[] getSupportLevels();

//	Fields of this kind of node: the second row of the form, and the rows after supportLevel.
	protected abstract void addSecondField();

	/**
	 * Called after the descriptions panel is in mainPanel, so anything a subclass adds to
	 * mainPanel goes below it, while addField rows still join the form grid.
	 */
	protected abstract void addMoreFields();

//	The edit mode rule for the fields of this kind of node.
	protected abstract void applyEditMode(boolean nameEditable);

//	Returns the message that refuses the fields, or null when they may go to the node.
	protected abstract String checkFields();

	/**
	 * Called by ok only after checkFields passed and the shared fields were written, and before
	 * the tree model is touched.
	 */
	protected abstract void commitFields();

	/**
	 * Shows the modal dialog, titled by the command; it returns when OK or Cancel closed it.
	 */
	public void create(JFrame owner, String command)
	{
		this.command = command;
		dialog = new JDialog(owner, command, true);

		// Two columns, with rows added as needed: each addField call fills one label cell and one
		// field cell.
		fieldsPanel = new JPanel(new GridLayout(0, 2));
		nameTextField = new JTextField(nodeData.getName(), 30);
		addField("name", nameTextField);
		addSecondField();
		specSourceComboBox = comboBox(AllSpecSources.getSpecSources(), nodeData.getValueOf("specSource"));
		addField("specSource", specSourceComboBox);
		profileComboBox = new JComboBox<String>(MainClass.allProfiles.getProfilesArray());
		// An index at or past the item count is skipped, and the combo keeps the selection it was
		// built with.
		int profileIndex = MainClass.allProfiles.getIndexOf(nodeData.getValueOf("profile"));
		if(profileIndex < profileComboBox.getItemCount())
		{
			profileComboBox.setSelectedIndex(profileIndex);
		}
		addField("profile", profileComboBox);
		supportLevelComboBox = comboBox(getSupportLevels(), nodeData.getValueOf("supportLevel"));
		addField("supportLevel", supportLevelComboBox);

		JPanel descriptionsPanel = new JPanel(new GridLayout(0, 1));
		trxDescriptionTextArea = descriptionTextArea(descriptionsPanel, "TRx description", nodeData.trxDescription);
		brcmDescriptionTextArea = descriptionTextArea(descriptionsPanel, "Broadcom description", nodeData.brcmDescription);
		customDescriptionTextArea = descriptionTextArea(descriptionsPanel, "custom description", nodeData.customDescription);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(fieldsPanel);
		mainPanel.add(descriptionsPanel);
		addMoreFields();

		okButton = new JButton("OK");
		okButton.addActionListener(new InternalOkActionListener());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new InternalCancelActionListener());
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// The name and specSource may change only when the edit mode allows the mode that the
		// node's specSource needs. Every other field hangs on a fixed mode, and OK hangs on
		// CUSTOM_DEV. Where CUSTOM_DEV is not allowed, only Cancel closes the dialog.
		boolean nameEditable = EditMode.allows(EditMode.getModeNeededFor(nodeData.getValueOf("specSource")));
		nameTextField.setEnabled(nameEditable);
		specSourceComboBox.setEnabled(nameEditable);
		profileComboBox.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		supportLevelComboBox.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		trxDescriptionTextArea.setEnabled(EditMode.allows(EditMode.TR_EDITOR));
		brcmDescriptionTextArea.setEnabled(EditMode.allows(EditMode.BRCM_DEV));
		customDescriptionTextArea.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		okButton.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		// Subclass rules run last, once every field exists, including the fields addMoreFields
		// added.
		applyEditMode(nameEditable);

		dialog.getContentPane().add(new JScrollPane(mainPanel), BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// Because the dialog is modal, setVisible blocks here until ok or Cancel disposes it.
		dialog.setVisible(true);
	}

	protected void addField(String label, JComponent field)
	{
		fieldsPanel.add(new JLabel(label));
		fieldsPanel.add(field);
	}

	/**
	 * A combo of the choices, plus the node's own value where it is another; the node's value is
	 * selected.
	 */
	protected JComboBox<String> comboBox(String[] choices, String value)
	{
		// A value missing from the choices is appended as the last item so the node's value is
		// kept and shown. For example, choices Present and NotSupported with value Optional give
		// three items, with Optional selected.
		JComboBox<String> comboBox = new JComboBox<String>(choices);
		if(value != null)
		{
			if(!Arrays.asList(choices).contains(value))
			{
				comboBox.addItem(value);
			}
			comboBox.setSelectedItem(value);
		}
		return(comboBox);
	}

	private JTextArea descriptionTextArea(JPanel panel, String title, String text)
	{
		JTextArea textArea = new JTextArea(text, 3, 40);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setBorder(new TitledBorder(title));
		panel.add(scrollPane);
		return(textArea);
	}

	/**
	 * Refuses the fields with a message, or writes them to the node, puts a new node in its place
	 * through the tree model, and rebuilds the valid string array references.
	 */
	protected void ok()
	{
		// Nothing is written to the node until checkFields passes. A refused form leaves the node
		// and the tree unchanged, and the dialog stays open.
		String error = checkFields();
		if(error != null)
		{
			JOptionPane.showMessageDialog(dialog, error, command, JOptionPane.ERROR_MESSAGE);
			return;
		}

		nodeData.setValueOf("name", nameTextField.getText());
		nodeData.setValueOf("specSource", (String)specSourceComboBox.getSelectedItem());
		// When the profile combo has no selection, as with an empty profile list, the node's
		// stored profile is kept.
		if(profileComboBox.getSelectedItem() != null)
		{
			nodeData.setValueOf("profile", (String)profileComboBox.getSelectedItem());
		}
		nodeData.setValueOf("supportLevel", (String)supportLevelComboBox.getSelectedItem());
		nodeData.setDescription("TRx", trxDescriptionTextArea.getText());
		nodeData.setDescription("BROADCOM", brcmDescriptionTextArea.getText());
		nodeData.setDescription("custom", customDescriptionTextArea.getText());
		commitFields();

		DefaultTreeModel model = (DefaultTreeModel)(MainClass.primaryJTree.getModel());
		// Edit commands only tell the model the node changed so the tree repaints it. Every other
		// command inserts a new tree node.
		if(isCommand(PrimaryInternalFrame.EDIT_OBJ_CMD_BUTTON, PrimaryInternalFrame.EDIT_PARAM_CMD_BUTTON))
		{
			model.nodeChanged(selectedTreeNode);
		}
		else
		{
			DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode(nodeData);
			// A command that matches none of the branches below puts the new node first among the
			// selected node's children.
			DefaultMutableTreeNode parent = selectedTreeNode;
			int index = 0;
			if(isCommand(PrimaryInternalFrame.ADD_OBJ_ABOVE_CMD_BUTTON, PrimaryInternalFrame.ADD_PARAM_ABOVE_CMD_BUTTON))
			{
				// Above takes the selected node's own slot in its parent and pushes it down one,
				// while below takes the next slot. For a selected node at index 2, above inserts
				// at 2 and below at 3.
				parent = (DefaultMutableTreeNode)selectedTreeNode.getParent();
				index = parent.getIndex(selectedTreeNode);
			}
			else if(isCommand(PrimaryInternalFrame.ADD_OBJ_BELOW_CMD_BUTTON, PrimaryInternalFrame.ADD_PARAM_BELOW_CMD_BUTTON))
			{
				parent = (DefaultMutableTreeNode)selectedTreeNode.getParent();
				index = parent.getIndex(selectedTreeNode) + 1;
			}
			else if(command.equalsIgnoreCase(PrimaryInternalFrame.ADD_CHILD_OBJ_CMD_BUTTON))
			{
				// A child object goes last among all children of the selected object, after its
				// parameters.
				index = selectedTreeNode.getChildCount();
			}
			CmsLog.debug(command + ": " + nodeData.getName() + " goes to index " + index + " of " + parent);
			// Inserting through the model, not through the parent node, fires the event the JTree
			// needs to show the new row.
			model.insertNodeInto(newTreeNode, parent, index);
			MainClass.primaryJTree.scrollPathToVisible(new TreePath(newTreeNode.getPath()));
		}

		MainClass.setSaveNeeded();
		// All references are cleared before TreeCrossReferencer runs, so none left from before
		// this change remain. The valid string array frame is refreshed afterwards to show the
		// result.
		MainClass.allValidStringArrays.clearAllReferences();
		TreeCrossReferencer.run();
		MainClass.desktop.getVsaInternalFrame().refreshCurrentlySelected();
		dialog.dispose();
	}

	protected boolean isCommand(String objCommand, String paramCommand)
	{
		// Matches either command of a pair, ignoring case, so one call covers the object and the
		// parameter form of a command.
		return(command.equalsIgnoreCase(objCommand) || command.equalsIgnoreCase(paramCommand));
	}

	public class InternalOkActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			ok();
		}
	}

	public class InternalCancelActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Cancel closes without writing anything, and the node was not touched before ok, so
			// there is nothing to undo.
			CmsLog.debug(command + ": cancelled");
			dialog.dispose();
		}
	}
}
