/*
 * Shows the shared MainClass.primaryJTree in a scrolling internal frame with a PrimaryCommandPanel
 * beneath it, and turns tree selections and button presses into edits of the tree. The selection
 * listener records the chosen path, node and NodeData in fields and sets the panel's mode and
 * enabled buttons. The button listener then reads those fields to open add or edit dialogs, or to
 * delete nodes. After a confirmed delete it marks a save as needed, clears and rebuilds
 * valid-string-array references through TreeCrossReferencer, and refreshes that frame's view.
 * Buttons start disabled, so a selection must come before any command.
 */
package gui;

import core.NodeData;
import core.ObjectNodeData;
import core.ParameterNodeData;
import core.TreeCrossReferencer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import main.CmsLog;
import main.MainClass;

public class PrimaryInternalFrame extends JInternalFrame
{

	/**
	 * These strings serve both as button labels and as the commands matched in the listener below,
	 * so changing a text changes both.
	 */
	public static final String ADD_OBJ_ABOVE_CMD_BUTTON = "Add Obj Above";
	public static final String ADD_OBJ_BELOW_CMD_BUTTON = "Add Obj Below";
	public static final String ADD_CHILD_OBJ_CMD_BUTTON = "Add Child Obj";
	public static final String ADD_FIRST_PARAM_CMD_BUTTON = "Add First Param";
	public static final String EDIT_OBJ_CMD_BUTTON = "Edit Obj";
	public static final String DEL_OBJ_CMD_BUTTON = "Delete Obj";

	public static final String ADD_PARAM_ABOVE_CMD_BUTTON = "Add Param Above";
	public static final String ADD_PARAM_BELOW_CMD_BUTTON = "Add Param Below";
	public static final String EDIT_PARAM_CMD_BUTTON = "Edit Param";
	public static final String DEL_PARAM_CMD_BUTTON = "Delete Param";

	
	

	private PrimaryCommandPanel cmdPanel = null;
	
	
	
	
	public PrimaryInternalFrame( JFrame desktopFrame,
                                 boolean resizable,
				  				 boolean closable,
				  				 boolean maximizable,
				  				 boolean iconifiable )
	{
		
		super(  "objects & parameters", //title
				   resizable,
				   closable,
				   maximizable,
				   iconifiable );
		
		this.desktopFrame = desktopFrame;
		
		
		// The tree is a static field of MainClass. This frame only places it in its own scroll
		// pane and attaches listeners to it.
		getContentPane().add( new JScrollPane(MainClass.primaryJTree), BorderLayout.CENTER);
    	MainClass.primaryJTree.addTreeSelectionListener(new InternalTreeSelectionListener());
    	// Single selection means the selection fields below always describe at most one node.
    	MainClass.primaryJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    
    	
    	
    	cmdPanel = new PrimaryCommandPanel();
    	cmdPanel.addActionListener( new InternalCmdButtonsActionListener() );
    	
    	getContentPane().add( cmdPanel, BorderLayout.SOUTH);
    	
	}
	


	/**
	 * Owner frame passed to every dialog's create call.
	 */
	private JFrame desktopFrame;
	
	/**
	 * Written by the tree selection listener and read by every command. The last node selected
	 * stays recorded until the next selection event.
	 */
	private TreePath currentlySelectedTreePath;
	private DefaultMutableTreeNode currentlySelectedTreeNode;
	private NodeData currentlySelectedNodeData;
	
	
	

	/*
	 **************************************************************
	 ** 
	 **
	 **                     TREE SELECTION LISTENER
	 **
	 **
	 **************************************************************
	 */
	public class InternalTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			// record the tree selection item
            currentlySelectedTreePath = e.getNewLeadSelectionPath();
            
            
            
            // A null lead path, for example after the selected branch collapses, disables every
            // button so no command can run until a new selection.
            if ( currentlySelectedTreePath == null )
            {
            	CmsLog.debug("Nothing currently selected (collapse?)");
            	cmdPanel.disableAllCmdButtons();
            	return;
            }
            
            currentlySelectedTreeNode = (DefaultMutableTreeNode) currentlySelectedTreePath.getLastPathComponent();
            // The cast requires every tree node's user object to be a NodeData.
            currentlySelectedNodeData = (NodeData) currentlySelectedTreeNode.getUserObject();
            
            
            CmsLog.debug("treeListener: selected=" + currentlySelectedNodeData.getName() + " isObjectNode="+currentlySelectedNodeData.isObjectNode );
            
            // set the command panel to object or parameter node mode
            if ( currentlySelectedNodeData.isObjectNode )
            {
            	CmsLog.debug("object selected");
            	cmdPanel.setObjMode();
            }
            else
            {
            	CmsLog.debug("parameter selected");
            	cmdPanel.setParamMode();
            }
            
            
            
            // certain "no-delete" object (like the IGD)
            // still allow addition of subobjects
            
            if ( currentlySelectedNodeData.getName().equalsIgnoreCase("InternetGatewayDevice.") )
            {
            	cmdPanel.setCustomIGDcmdButtons();
            }
            else
            {
            	// by default, all buttons enabled - but "add first" button is enabled only for objects
            	cmdPanel.enableAllCmdButtons(); 
            }
			
		}
	}
	

	
	
	

	/*
	 **************************************************************
	 ** 
	 **
	 **                     COMMAND BUTTON HANDLERS
	 **
	 **
	 **************************************************************
	 */
	public class InternalCmdButtonsActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			
			// The command is the pressed button's current label, so the same button yields an
			// object or a parameter command depending on mode.
			String command = e.getActionCommand();
			CmsLog.debug("PrimaryInternalFrame::InternalCmdButton: Button press: " + command );
			
			
			/*
			 *************************************************************
			 * 
			 *      ADD OBJECT
			 * 
			 *************************************************************
			 */
			if (       command.equalsIgnoreCase(ADD_OBJ_ABOVE_CMD_BUTTON) 
					|| command.equalsIgnoreCase(ADD_OBJ_BELOW_CMD_BUTTON)
					|| command.equalsIgnoreCase(ADD_CHILD_OBJ_CMD_BUTTON) )
			{
				ObjectNodeData objectData = new ObjectNodeData(null); // new object - no parent
				
				String objectName;
				// Above and below use the selected object's prefix, while child uses its full
				// name. Either way "Name." is appended as a placeholder last segment.
				if ( command.equalsIgnoreCase(ADD_OBJ_ABOVE_CMD_BUTTON) 
					|| command.equalsIgnoreCase(ADD_OBJ_BELOW_CMD_BUTTON) )
				{
					// The cast relies on an object being selected. These commands are labelled
					// only in object mode.
					objectName = ((ObjectNodeData)currentlySelectedNodeData).getNamePrefix() + "Name.";
				}
				else // must be ADD_CHILD_OBJ_CMD_BUTTON 
				{
					objectName = ((ObjectNodeData)currentlySelectedNodeData).getFullName() + "Name.";
				}
					
				
				objectData.setValueOf("name",objectName);
				objectData.setValueOf("shortObjectName","SomeNewObject"); // user can change this later
				objectData.setValueOf("specSource","Custom");
				objectData.setValueOf("profile", "Unspecified" );
				objectData.setValueOf("supportLevel","Present");
        			
				// The dialog receives the selected tree node and the pre-filled data, and create
				// gets the command that was pressed.
				AddEditObjectDialog addEditObjectDialog = new AddEditObjectDialog(currentlySelectedTreeNode, objectData);
				addEditObjectDialog.create( desktopFrame, command );
			}

			
			
			/*
			 *************************************************************
			 * 
			 *      EDIT OBJECT
			 * 
			 *************************************************************
			 */
			else 
			if (command.equalsIgnoreCase(EDIT_OBJ_CMD_BUTTON) )
			{
				AddEditObjectDialog addEditObjectDialog = new AddEditObjectDialog(currentlySelectedTreeNode, currentlySelectedNodeData);     			
				addEditObjectDialog.create( desktopFrame, command );
			}

			
			
			/*
			 *************************************************************
			 * 
			 *      DELETE OBJECT 
			 * 
			 *************************************************************
			 */
			else if (command.equalsIgnoreCase(DEL_OBJ_CMD_BUTTON) )
			{
				
				// Only YES_OPTION deletes. No, Cancel or closing the dialog all leave the tree
				// unchanged.
				int reply = JOptionPane.showConfirmDialog(
                        null, 
                        "Do you really want to delete " 
                        + currentlySelectedNodeData.getName() + " and all of its parameters and sub-objects and parameters?\n"
                        + "(You could just set the object's support status to \"not supported\").",
                        "Confirm Recursive Delete of Object",
                         JOptionPane.YES_NO_CANCEL_OPTION);
				
				if ( reply == JOptionPane.YES_OPTION )
				{
					CmsLog.debug("User said go ahead and do recursive delete on object");
					deleteTreeNodeRecursively( currentlySelectedTreeNode );
					MainClass.setSaveNeeded();
					// its parameters' references to valid string arrays go with it
					MainClass.allValidStringArrays.clearAllReferences();
					TreeCrossReferencer.run();
					// Refreshes the valid string arrays frame so its view matches the rebuilt
					// references.
					MainClass.desktop.getVsaInternalFrame().refreshCurrentlySelected();
				}
				else
				{
					CmsLog.debug("Don't do it!");
				}
			}

			
			
			
			/*
			 *************************************************************
			 * 
			 *      ADD PARAMETER
			 * 
			 *************************************************************
			 */
			else 
			if ( command.equalsIgnoreCase(ADD_PARAM_ABOVE_CMD_BUTTON) 
				|| command.equalsIgnoreCase(ADD_PARAM_BELOW_CMD_BUTTON)
				|| command.equalsIgnoreCase(ADD_FIRST_PARAM_CMD_BUTTON ) )
			{
				// New parameters start with an empty name and type boolean. The selected node is
				// the object for Add First Param and a sibling parameter for above and below,
				// because the panel offers those buttons only in the matching mode.
				ParameterNodeData paramData = new ParameterNodeData(null);
				paramData.setValueOf("name","");
				paramData.setValueOf("specSource","Custom");
				paramData.setValueOf("profile", "Unspecified" );
				paramData.setValueOf("supportLevel","ReadWrite");
				paramData.setValueOf("type","boolean");
				
				AddEditParamDialog addEditParamDialog = new AddEditParamDialog(currentlySelectedTreeNode, paramData);     		
				addEditParamDialog.create( desktopFrame, command );
			}

			
			
			/*
			 *************************************************************
			 * 
			 *      EDIT PARAMETER 
			 * 
			 *************************************************************
			 */
			else
			if (command.equalsIgnoreCase(EDIT_PARAM_CMD_BUTTON) )
			{
				AddEditParamDialog addEditParamDialog = new AddEditParamDialog(currentlySelectedTreeNode, currentlySelectedNodeData);     			
				addEditParamDialog.create( desktopFrame, command );
			}

			
			
			
			/*
			 *************************************************************
			 * 
			 *      DELETE PARAMETER
			 * 
			 *************************************************************
			 */
			else
			if (command.equalsIgnoreCase(DEL_PARAM_CMD_BUTTON) )
			{
				// Unlike object deletion, the prompt names only the parameter. The same removal
				// and reference rebuild follow.
				int reply = JOptionPane.showConfirmDialog(
                        null, 
                        "Delete Parameter " + currentlySelectedNodeData.getName() + "?",
                        "Confirm Delete Parameter",
                        JOptionPane.YES_NO_CANCEL_OPTION);
				if ( reply == JOptionPane.YES_OPTION )
				{
					CmsLog.debug("User said go ahead and delete param");
					deleteTreeNodeRecursively( currentlySelectedTreeNode );
					MainClass.setSaveNeeded();
					// rebuild the cross references and refresh the valid string arrays view
					MainClass.allValidStringArrays.clearAllReferences();
					TreeCrossReferencer.run();
					MainClass.desktop.getVsaInternalFrame().refreshCurrentlySelected();
				}
				else
				{
					CmsLog.debug("Don't do it!");
				}

			}
			
			
			
			/*
			 *************************************************************
			 * 
			 *      UNRECOGNIZED COMMAND
			 * 
			 *************************************************************
			 */
			else
			{
				// Reached by any other command, including the empty one a blank-labelled
				// parameter-mode button would send.
				CmsLog.error("PrimaryInternalFrame::InternalCmdButton: unrecognized button " + command );
			}
			
		}
		
		/**
		 * Delete a tree node recursively - the node itself together with
		 * all of its sub objects and sub params.
		 * 
		 * @param treeNodeToDelete  The tree node to be recursively deleted.
		 */
		public void deleteTreeNodeRecursively( DefaultMutableTreeNode treeNodeToDelete )
		{
			
			// delete the specified data tree node from the parent's children node list
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNodeToDelete.getParent();
			// The removed node keeps its own children, so the whole subtree leaves the tree with
			// it. The node needs a non-null parent, so the root cannot be deleted this way.
			parentNode.remove( treeNodeToDelete ); //parent node removes child
			treeNodeToDelete.removeFromParent(); // child node removes itself from parent
			
			// notify model that something has changed
			CmsLog.debug("parent tree node " + parentNode.toString() + " deleted specified child, notify model" );
			((DefaultTreeModel)(MainClass.primaryJTree.getModel())).nodeStructureChanged(parentNode);	 
		}
		
	}

}
