/*
 * Parameter form of the shared dialog. It puts a type combo in the second row, three supportLevel
 * choices, and, below the descriptions, the two notification checkboxes and a restriction panel.
 * Each type selection rebuilds the restriction panel from the node, while the panel built when the
 * dialog opened is kept aside. On commit the type is written; if it changed, that original panel
 * deCommits the attributes only its type used, and then the current panel commits.
 */
package gui;

import core.NodeData;
import core.ParameterNodeData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import main.CmsLog;
import main.EditMode;

/**
 * Dialog for Add Param Above / Below, Add First Param and Edit Param: the parameter's fields, and
 * the restriction panel of its type, swapped when the type changes.
 */
public class AddEditParamDialog extends AddEditNodeDialog
{
	JComboBox<String> typeComboBox;
	JCheckBox mayDenyActiveNotificationCheckBox;
	JCheckBox denyActiveNotificationCheckBox;
	JPanel restrictionContainerPanel;
	/**
	 * The panel currently shown. It is replaced on every type selection, and it is the one whose
	 * commit runs on OK.
	 */
	RestrictionPanel restrictionPanel;

//	The type the node had when the dialog opened, and its panel: it deCommits when the type changes.
	private String originalType;
	private RestrictionPanel originalRestrictionPanel;

	public AddEditParamDialog(DefaultMutableTreeNode selectedTreeNode, NodeData nodeData)
	{
		super(selectedTreeNode, nodeData);
	}

	protected String[] getSupportLevels()
	{
		return(new String[] {"ReadWrite", "ReadOnly", "NotSupported"});
	}

	protected void addSecondField()
	{
		originalType = nodeData.getValueOf("type");
		// The listener is added after the initial selection, so opening the dialog fires no panel
		// swap; addMoreFields builds the first panel instead.
		typeComboBox = new JComboBox<String>(ParameterNodeData.getAllParamTypes());
		typeComboBox.setSelectedItem(originalType);
		typeComboBox.addItemListener(new InternalTypeItemListener());
		addField("type", typeComboBox);
	}

	protected void addMoreFields()
	{
		ParameterNodeData paramData = (ParameterNodeData)nodeData;
		mayDenyActiveNotificationCheckBox = new JCheckBox("", paramData.isMayDenyActiveNotificationSet());
		addField("mayDenyActiveNotification", mayDenyActiveNotificationCheckBox);
		denyActiveNotificationCheckBox = new JCheckBox("", paramData.isDenyActiveNotificationSet());
		addField("denyActiveNotification", denyActiveNotificationCheckBox);

		restrictionContainerPanel = new JPanel(new BorderLayout());
		restrictionContainerPanel.setBorder(new TitledBorder("Restrictions"));
		mainPanel.add(restrictionContainerPanel);
		showRestrictionPanel();
		// This must be taken here, before any type selection replaces restrictionPanel, so the old
		// type's attributes can be removed later.
		originalRestrictionPanel = restrictionPanel;
	}

//	Shows the panel of the type chosen in the combo, in place of the one shown before.
	private void showRestrictionPanel()
	{
		String type = (String)typeComboBox.getSelectedItem();
		// Each listed type name gets its own panel. Any name not matched here falls through to
		// UnsignedLongRestrictionPanel.
		if(type.equals(ParameterNodeData.TYPE_NAME_STRING))
			restrictionPanel = new StringRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_UNSIGNED_INT))
			restrictionPanel = new UnsignedIntRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_INT))
			restrictionPanel = new IntRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_BOOLEAN))
			restrictionPanel = new BooleanRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_DATE_TIME))
			restrictionPanel = new DateTimeRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_BASE64))
			restrictionPanel = new Base64RestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_HEX_BINARY))
			restrictionPanel = new HexBinaryRestrictionPanel(this);
		else if(type.equals(ParameterNodeData.TYPE_NAME_LONG))
			restrictionPanel = new LongRestrictionPanel(this);
		else
			restrictionPanel = new UnsignedLongRestrictionPanel(this);

		// The old panel is discarded. Choosing its type again builds a fresh panel from the node,
		// so values typed into the old panel are not kept.
		restrictionContainerPanel.removeAll();
		restrictionContainerPanel.add((Component)restrictionPanel, BorderLayout.CENTER);
	}

	protected void applyEditMode(boolean nameEditable)
	{
		typeComboBox.setEnabled(nameEditable);
		mayDenyActiveNotificationCheckBox.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		denyActiveNotificationCheckBox.setEnabled(EditMode.allows(EditMode.CUSTOM_DEV));
		if(!EditMode.allows(EditMode.CUSTOM_DEV))
		{
			// Restriction panels build their own controls, so they are disabled by walking the
			// whole component tree, recursing into every nested container.
			disableAll(restrictionContainerPanel);
		}
	}

	private void disableAll(Container container)
	{
		for(Component c : container.getComponents())
		{
			c.setEnabled(false);
			if(c instanceof Container)
			{
				disableAll((Container)c);
			}
		}
	}

	protected String checkFields()
	{
		String name = nameTextField.getText();
		// Only emptiness is checked here; isParameterNameValid decides everything else about the
		// name.
		if(name.length() == 0 || !ParameterNodeData.isParameterNameValid(name))
		{
			return("A parameter name may not be empty, nor hold a dot or a space.");
		}
		return(null);
	}

	protected void commitFields()
	{
		String type = (String)typeComboBox.getSelectedItem();
		nodeData.setValueOf("type", type);
		commitNotification("mayDenyActiveNotification", mayDenyActiveNotificationCheckBox);
		commitNotification("denyActiveNotification", denyActiveNotificationCheckBox);

		// For example, a change from string to int has the original StringRestrictionPanel remove
		// validValuesArray before IntRestrictionPanel writes its values. deCommit runs first, so
		// it never removes what the new panel's commit writes.
		if(!type.equals(originalType))
		{
			CmsLog.debug("type changed from " + originalType + " to " + type);
			originalRestrictionPanel.deCommit();
		}
		restrictionPanel.commit();
	}

//	A ticked box writes "true"; an unticked one writes "false" only where the node had the attribute.
	private void commitNotification(String name, JCheckBox checkBox)
	{
		// A node that never had the attribute gets none written, so an unticked box on a new
		// parameter adds nothing, while one that held "true" now gets "false".
		if(checkBox.isSelected())
		{
			nodeData.setValueOf(name, "true");
		}
		else if(nodeData.getValueOf(name) != null)
		{
			nodeData.setValueOf(name, "false");
		}
	}

	public class InternalTypeItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			// A combo change fires DESELECTED for the old item and SELECTED for the new one, so
			// acting only on SELECTED swaps the panel once. pack then resizes the dialog to fit
			// the new panel.
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				CmsLog.debug("type selected: " + e.getItem());
				showRestrictionPanel();
				dialog.pack();
			}
		}
	}
}
