/*
 * Object form of the shared dialog. It adds a shortObjectName row, limits supportLevel to Present
 * and NotSupported, checks the name and short name, and gives a new object a level taken from
 * where it is placed.
 */
package gui;

import core.NodeData;
import core.ObjectNodeData;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import main.EditMode;

/**
 * Dialog for Add Obj Above / Below, Add Child Obj and Edit Obj.
 */
public class AddEditObjectDialog extends AddEditNodeDialog
{
	JTextField shortObjectNameTextField;

	public AddEditObjectDialog(DefaultMutableTreeNode selectedTreeNode, NodeData nodeData)
	{
		super(selectedTreeNode, nodeData);
	}

	protected String[] getSupportLevels()
	{
		return(new String[] {"Present", "NotSupported"});
	}

	protected void addSecondField()
	{
		String shortObjectName = nodeData.getValueOf("shortObjectName");
		// A node without shortObjectName shows an empty field, which checkFields refuses, so a
		// short name must be typed before OK succeeds.
		shortObjectNameTextField = new JTextField(shortObjectName == null ? "" : shortObjectName, 30);
		addField("shortObjectName", shortObjectNameTextField);
	}

	protected void addMoreFields()
	{
	}

	protected void applyEditMode(boolean nameEditable)
	{
		shortObjectNameTextField.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
	}

	protected String checkFields()
	{
		String name = nameTextField.getText();
		// For example, "LANDevice." passes, while "LAN Device." and "LANDevice" are refused.
		if(name.length() == 0 || name.contains(" ") || !name.endsWith("."))
		{
			return("An object name may not be empty nor hold a space, and it ends in \".\".");
		}
		// For example, "WanIp2" passes, while "wanIp", "Wan_Ip" and an empty field fail.
		if(!shortObjectNameTextField.getText().matches("[A-Z][A-Za-z0-9]*"))
		{
			return("A shortObjectName starts with an upper-case letter and holds only letters and digits.");
		}
		// Adding above or below needs a parent to insert into, and ok takes that parent from
		// getParent.
		if(isCommand(PrimaryInternalFrame.ADD_OBJ_ABOVE_CMD_BUTTON, PrimaryInternalFrame.ADD_OBJ_BELOW_CMD_BUTTON)
				&& selectedTreeNode.getParent() == null)
		{
			return(selectedTreeNode + " is the root: no object can be added above or below it.");
		}
		return(null);
	}

	protected void commitFields()
	{
		nodeData.setValueOf("shortObjectName", shortObjectNameTextField.getText());

//		A new object sits at the selected object's level, or one deeper as its child.
		if(!command.equalsIgnoreCase(PrimaryInternalFrame.EDIT_OBJ_CMD_BUTTON))
		{
			// The cast needs the selected node to hold an ObjectNodeData. A selected level of 2
			// gives 2 for above or below, and 3 for a child.
			int level = ((ObjectNodeData)selectedTreeNode.getUserObject()).level;
			if(command.equalsIgnoreCase(PrimaryInternalFrame.ADD_CHILD_OBJ_CMD_BUTTON))
			{
				level++;
			}
			((ObjectNodeData)nodeData).level = level;
			// Both the field and the attribute are set, since TreeSerializer writes only the
			// attributes.
			nodeData.setValueOf("level", Integer.toString(level));
		}
	}
}
