/*
 * A row of six AWT buttons that issue tree-editing commands. Their labels are the command strings
 * PrimaryInternalFrame compares, because an AWT Button with no explicit action command reports its
 * label. setObjMode and setParamMode relabel the same buttons for object or parameter selections.
 * enableAllCmdButtons reads isObjMode, so a mode setter must run before it for the right buttons
 * to become active.
 */
package gui;

import java.awt.Button;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PrimaryCommandPanel
	extends JPanel
{

	private Button addObjAboveButton;
	private Button addObjBelowButton;
	private Button addChildObjButton;
	private Button addFirstParamButton;
	private Button editObjButton;
	private Button delObjButton;

	/**
	 * Only isObjMode is read. It decides whether the child and first-param buttons can be enabled.
	 */
	private boolean isParamMode = false;
	private boolean isObjMode = true;
	
	
	
	public PrimaryCommandPanel()
	{
    	
    	addObjAboveButton = new Button( PrimaryInternalFrame.ADD_OBJ_ABOVE_CMD_BUTTON ); 
    	addObjBelowButton = new Button( PrimaryInternalFrame.ADD_OBJ_BELOW_CMD_BUTTON );
    	addChildObjButton = new Button( PrimaryInternalFrame.ADD_CHILD_OBJ_CMD_BUTTON );
    	addFirstParamButton = new Button( PrimaryInternalFrame.ADD_FIRST_PARAM_CMD_BUTTON );
    	editObjButton = new Button( PrimaryInternalFrame.EDIT_OBJ_CMD_BUTTON );
    	delObjButton = new Button( PrimaryInternalFrame.DEL_OBJ_CMD_BUTTON );
    	
    	this.setLayout(  new BoxLayout( this, BoxLayout.X_AXIS )   );
		
    	this.add( addObjAboveButton );
    	this.add( addObjBelowButton );
    	this.add( addChildObjButton );
    	this.add( addFirstParamButton );
    	this.add( editObjButton );
    	this.add( delObjButton );
    	
    	// for starters, disable them all, as none is selected 
    	disableAllCmdButtons();
    	
	}
	
	
		
	
	/**
	 * One listener serves all six buttons and tells them apart by the action command, which is the
	 * current label.
	 */
	public void addActionListener( ActionListener actionListener )
	{
        	addObjAboveButton.addActionListener( actionListener );
        	addObjBelowButton.addActionListener( actionListener );
        	addChildObjButton.addActionListener( actionListener );
        	addFirstParamButton.addActionListener( actionListener );
        	editObjButton.addActionListener( actionListener );
        	delObjButton.addActionListener( actionListener );
	}
	
	
	public void enableAllCmdButtons()
	{
		addObjAboveButton.setEnabled(true);
		addObjBelowButton.setEnabled(true);
		// In parameter mode these two buttons have blank labels, so they are kept disabled.
		if ( isObjMode )
		{
			addChildObjButton.setEnabled(true);
			addFirstParamButton.setEnabled(true);
		}
		else
		{
			addChildObjButton.setEnabled(false);
			addFirstParamButton.setEnabled(false);
		}
		editObjButton.setEnabled(true);
		delObjButton.setEnabled(true);
	}

	public void disableAllCmdButtons()
	{
		addObjAboveButton.setEnabled(false);
		addObjBelowButton.setEnabled(false);
		addChildObjButton.setEnabled(false);
		addFirstParamButton.setEnabled(false);
		editObjButton.setEnabled(false);
		delObjButton.setEnabled(false);
	}
	
	/**
	 * Custom: Certain IGD subtree objects are part of the profile, and should not
	 * be deleted.  But subobjects and/or params can be added to them.
	 */
	public void setCustomIGDcmdButtons()
	{
		// For this special node, add-above, first-param and delete are disabled, while below,
		// child and edit stay available.
		addObjAboveButton.setEnabled(false);
		addObjBelowButton.setEnabled(true);
		addChildObjButton.setEnabled(true);
		addFirstParamButton.setEnabled(false);
		editObjButton.setEnabled(true);
		delObjButton.setEnabled(false);
	}
	
	
	public void setObjMode()
	{
		isParamMode = false;
		isObjMode = true;
		addObjAboveButton.setLabel( PrimaryInternalFrame.ADD_OBJ_ABOVE_CMD_BUTTON );
		addObjBelowButton.setLabel( PrimaryInternalFrame.ADD_OBJ_BELOW_CMD_BUTTON );
		addChildObjButton.setLabel( PrimaryInternalFrame.ADD_CHILD_OBJ_CMD_BUTTON );
		addFirstParamButton.setLabel( PrimaryInternalFrame.ADD_FIRST_PARAM_CMD_BUTTON );
		editObjButton.setLabel( PrimaryInternalFrame.EDIT_OBJ_CMD_BUTTON );
		delObjButton.setLabel( PrimaryInternalFrame.DEL_OBJ_CMD_BUTTON );
	}

	public void setParamMode()
	{
		isParamMode = true;
		isObjMode = false;
		addObjAboveButton.setLabel( PrimaryInternalFrame.ADD_PARAM_ABOVE_CMD_BUTTON );
		addObjBelowButton.setLabel( PrimaryInternalFrame.ADD_PARAM_BELOW_CMD_BUTTON );
		// A blank label yields an empty action command, which matches no command in the frame's
		// listener. enableAllCmdButtons keeps these two disabled in this mode.
		addChildObjButton.setLabel( "" );
		addFirstParamButton.setLabel( ""  );
		editObjButton.setLabel( PrimaryInternalFrame.EDIT_PARAM_CMD_BUTTON );
		delObjButton.setLabel( PrimaryInternalFrame.DEL_PARAM_CMD_BUTTON  );
	}

	
}
