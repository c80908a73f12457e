/*
 * Builds the main window: a frame whose content pane is a desktop pane holding the primary
 * tree-editing internal frame and the valid-string-array internal frame, plus a menu bar for
 * saving, exiting, choosing the edit mode and log level, and showing release notes. The title
 * shows MainClass.dmFilename and gains a save-needed marker through setSaveNeeded and loses it
 * through clearSaveNeeded. Closing the window or choosing File>Exit reads MainClass.isSaveNeeded
 * and asks for confirmation before ending the JVM. The menu listeners write straight into the
 * static EditMode and CmsLog settings, and createMenuBar reads those same settings once to
 * preselect the matching items.
 */
package gui;

import core.TreeSerializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

import main.CmsLog;
import main.EditMode;
import main.MainClass;

/**
 * Main CMS Data Model GUI.
 */
public class Desktop extends JFrame {

    /**
     * WIDTH and HEIGHT size the outer frame; they leave room for the primary frame (600 wide) plus
     * a 5-pixel gap and the VSA frame, since 605 + 380 = 985 fits within 1000.
     */
    public final static int WIDTH = 1000;
    public final static int HEIGHT = 700;
    public final static int VSA_FRAME_WIDTH = 380;
    public final static int VSA_FRAME_HEIGHT = 400;

    /**
     * Prefix shared by the constructor, setSaveNeeded and clearSaveNeeded, so every title rebuild
     * starts the same way.
     */
    public final static String BASE_TITLE = "CMS Data Model Designer";

    // desktop is the JDesktopPane which will manage the internal
    // frames used to implement the Model Editor functionality.
    private JDesktopPane desktopPane;
    // primaryIntFrame is the JInternalFrame for the main Data Model
    // tree-editing savvy version of the GUI.
    private PrimaryInternalFrame primaryIntFrame;
    // vsaIntFrame is the JInternalFrame for Valid String Array facility.

    private VsaInternalFrame vsaIntFrame;


    public Desktop ()
    {
	super(BASE_TITLE + " (" + MainClass.dmFilename + ")");
	// The JFrame default would hide the window on close before the listener could ask about
	// unsaved changes; with DO_NOTHING_ON_CLOSE, only windowClosing decides whether the program
	// ends.
	this.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
	this.addWindowListener(new  InternalWindowListener());
      
	desktopPane = new JDesktopPane();
	setContentPane(desktopPane);
	// Swaps in the clamping DesktopManager so dragged internal frames cannot leave the visible
	// desktop area.
	desktopPane.setDesktopManager(new DesktopManager());

	createMenuBar();

	primaryIntFrame = new PrimaryInternalFrame(this,true,false,true,true);
	vsaIntFrame = new VsaInternalFrame(this,true,false,true,true);
			
	// The primary frame spans x 0 to 600 and the VSA frame starts at x 605, giving a 5-pixel gap
	// between them.
	addInternalFrame(primaryIntFrame,0,0,600,630);
	addInternalFrame(vsaIntFrame,605,0,VSA_FRAME_WIDTH,VSA_FRAME_HEIGHT);

	this.setSize(WIDTH,HEIGHT);
	// Shown only after the menus and both internal frames are in place, so the window first
	// appears fully built.
	this.setVisible(true);
    }


    /**
     * Returns the VSA frame created in the constructor, so it is non-null once construction has
     * finished.
     */
    public VsaInternalFrame getVsaInternalFrame()
    {
	return vsaIntFrame;
    }


    /**
     * Places a frame at the given bounds in layer 2 of the desktop pane and makes it visible,
     * since internal frames start out invisible.
     */
    public void addInternalFrame(
	JInternalFrame frame,int x,int y,int width,int height)
    {
	frame.setBounds(x,y,width,height);
	// The layer must be passed as an Integer object: the desktop pane reads an Integer constraint
	// as a layer number, while a plain int would select the add overload that takes a child index.
	desktopPane.add(frame,new Integer(2));
	frame.setVisible(true);
    }

    protected void createMenuBar()
    {
	JMenuBar menuBar = new JMenuBar();

	JMenu fileMenu = new JMenu("File");
	fileMenu.add(new SaveAction());
	fileMenu.add(new ExitAction());

	// Create the Edit Mode menu section; Edit Mode menu section
	// allows the user to specify editing mode.
	JMenu viewEditMode = new JMenu("Edit Mode");
	// One listener serves all four items and dispatches on the action command, which for these
	// items defaults to their label text, so the labels must match the strings tested in
	// InternalEditModeMenuActionListener.
	InternalEditModeMenuActionListener myEditModeActionListener =
	    new InternalEditModeMenuActionListener();	
	JRadioButtonMenuItem selTrEditorEditMode = new JRadioButtonMenuItem("TR-editor");
	selTrEditorEditMode.addActionListener(myEditModeActionListener);
	JRadioButtonMenuItem selBrcmDevEditMode = new JRadioButtonMenuItem("BRCM-dev");
	selBrcmDevEditMode.addActionListener(myEditModeActionListener);
	JRadioButtonMenuItem selCustomDevEditMode = new JRadioButtonMenuItem("Custom-dev");
	selCustomDevEditMode.addActionListener(myEditModeActionListener);
	JRadioButtonMenuItem selReadOnlyEditMode = new JRadioButtonMenuItem("Read-Only");
	selReadOnlyEditMode.addActionListener(myEditModeActionListener);
	// The group makes the four modes mutually exclusive. The initial choice maps TR_EDITOR,
	// BRCM_DEV, CUSTOM_DEV and READ_ONLY to TR-editor, BRCM-dev, Custom-dev and Read-Only; any
	// other value leaves no item selected.
	ButtonGroup editModeChooseGrp = new ButtonGroup();
	editModeChooseGrp.add(selTrEditorEditMode);
	editModeChooseGrp.add(selBrcmDevEditMode);
	editModeChooseGrp.add(selCustomDevEditMode);
	editModeChooseGrp.add(selReadOnlyEditMode);

	// Select the initial edit mode.
	if (EditMode.getEditMode() == EditMode.TR_EDITOR)
	    selTrEditorEditMode.setSelected(true);
	else if (EditMode.getEditMode() == EditMode.BRCM_DEV)
	    selBrcmDevEditMode.setSelected(true);
	else if (EditMode.getEditMode() == EditMode.CUSTOM_DEV)
	    selCustomDevEditMode.setSelected(true);
	else if (EditMode.getEditMode() == EditMode.READ_ONLY)
	    selReadOnlyEditMode.setSelected(true);
	
	// Add the JRadioButtonMenuItems to the parent JMenu.
	viewEditMode.add(selTrEditorEditMode);
	viewEditMode.add(selBrcmDevEditMode);
	viewEditMode.add(selCustomDevEditMode);
	viewEditMode.add(selReadOnlyEditMode);


	// Create the Log Level menu section; Log Level menu section
	// allows the user to specify the logging level.
	// There are three levels: quiet, terse, and verbose.
	JMenu viewLogLevel = new JMenu("Log Level");
	
	// As with the edit-mode items, the shared listener tests the item labels, so "Quiet", "Terse"
	// and "Verbose" must match its comparisons.
	InternalLogLevelMenuActionListener myActionListener =
	    new  InternalLogLevelMenuActionListener();	

	JRadioButtonMenuItem selQuietLogLevel = new JRadioButtonMenuItem("Quiet");
	selQuietLogLevel.addActionListener(myActionListener);
	JRadioButtonMenuItem selTerseLogLevel = new JRadioButtonMenuItem("Terse");
	selTerseLogLevel.addActionListener(myActionListener);
	JRadioButtonMenuItem selVerboseLogLevel = new JRadioButtonMenuItem("Verbose");
	selVerboseLogLevel.addActionListener(myActionListener);

	// The group makes the three levels mutually exclusive; if CmsLog reports a level other than
	// the three checked below, no item starts selected.
	ButtonGroup logLevelChooseGrp = new ButtonGroup();
	logLevelChooseGrp.add(selQuietLogLevel);
	logLevelChooseGrp.add(selTerseLogLevel);
	logLevelChooseGrp.add(selVerboseLogLevel);

	// Select the initial log level.
	if (CmsLog.getLogLevel() == CmsLog.LOG_QUIET)
	    selQuietLogLevel.setSelected(true);
	else if (CmsLog.getLogLevel() == CmsLog.LOG_TERSE)
	    selTerseLogLevel.setSelected(true);
	else if (CmsLog.getLogLevel() == CmsLog.LOG_VERBOSE)
	    selVerboseLogLevel.setSelected(true);
	
	viewLogLevel.add(selQuietLogLevel);
	viewLogLevel.add(selTerseLogLevel);
	viewLogLevel.add(selVerboseLogLevel);

	JMenu helpMenu = new JMenu("Help");
	helpMenu.add(new AboutAction());


	// Menus appear left to right in the order they are added here.
	menuBar.add(fileMenu);
	menuBar.add(viewEditMode);
	menuBar.add(viewLogLevel);
	menuBar.add(helpMenu);
	setJMenuBar(menuBar);	
    }

    /**
     * The title is rebuilt from the base each time, so repeated calls never stack markers, and
     * clearSaveNeeded simply drops the marker again.
     */
    public void setSaveNeeded()
    {
	setTitle(BASE_TITLE + " (" + MainClass.dmFilename + ") [save needed]");
    }

    public void clearSaveNeeded()
    {
	setTitle(BASE_TITLE + " (" + MainClass.dmFilename + ")");
    }


    /**
     * The name given to the AbstractAction constructor becomes the menu item text.
     */
    class SaveAction extends AbstractAction {
        public SaveAction() {
            super("Save XML file");
        }

        public void actionPerformed(ActionEvent ev) {
	    CmsLog.debug("File>Save: save xml file");

	    
	    // On success, a confirmation is shown and MainClass clears its save-needed state; on
	    // failure that state is left set, so a later exit still warns about unsaved changes.
	    if (TreeSerializer.serialize())
	    {
		JOptionPane.showMessageDialog(null, MainClass.dmFilename + " successfully written out.",
					      "Save", JOptionPane.INFORMATION_MESSAGE);
		MainClass.clearSaveNeeded();
	    }
	    else
	    {
		JOptionPane.showMessageDialog(null, "An error occured while writing out " + MainClass.dmFilename +
		 ".\nSee console for error messages.\nYour changes are not saved!",
						      "Save Failed!", JOptionPane.ERROR_MESSAGE);
	    }
        }
    }

class ExitAction extends AbstractAction {
    public ExitAction() {
	super("Exit");
    }
    
    public void actionPerformed(ActionEvent ev) {
	CmsLog.debug("File>Exit: exit data model editor");
	
	// If save is not needed then go ahead and exit, if save
	// is needed then ask the user if they really want to exit.
	if (MainClass.isSaveNeeded)
	    {
		// Choosing No or dismissing the dialog returns without exiting, and the application keeps
		// running with its unsaved changes.
		if(JOptionPane.showConfirmDialog(null, "There are unsaved changes to the data model.\n"
						 + "Do you really want to exit and discard changes?", 
						 "Confirm Exit/Discard Changes", 
						 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
		    CmsLog.debug("User said go ahead and exit - discarding changes.");
		    System.exit(0);
		}
	    }
	else // No save needed, so just do it.
	    System.exit(0);
    }
}


/**
 * Shows the fixed release-notes text in an information dialog titled with BASE_TITLE.
 */
class AboutAction extends AbstractAction {
    public AboutAction() {
	super("About");
    }

    public void actionPerformed(ActionEvent ev) {
	CmsLog.debug("Help>About:");

	JOptionPane.showMessageDialog(null, "Version 0.19 (released 9/4/13) Remove support for caseSentive attribute, add support for prefix attribute\n" +
				      "Version 0.18 (released 4/25/13) Fix bug which caused shortObjectNames starting with B to get rejected\n"+
				      "Version 0.17 (released 4/18/13) On startup, verify all referenced profiles are declared in <profileInfo> section\n"+
				      "Version 0.16 (released 4/11/13) Add support for caseSensitive attribute in valid string element\n"+
				      "Version 0.15 (released 4/4/13) Allow dmFile to be abs path or under data-model directory\n"+
				      "Version 0.15 (released 4/3/13) Also recognize Device as root of Data Model\n"+
				      "Version 0.14 (released 10/23/12) Preserve attributes in MandatorySingleRootNode\n"+
				      "Version 0.13 (released 10/16/12) Data model file must be specified using -dmfile\n" +
				      "Version 0.12 (released 12/20/11) Add formatOnly mode and TR-181 specsource\n"+
				      "Version 0.11 (released 1/17/11) Add passthrough support for empty string as valid string value\n" +
				      "Version 0.10 (released 8/1/10) Add Support for TR157 Specifications\n" +
				      "Version 0.9 (released 6/15/09) Add Support for TR135,TR140,TR143,G.984.4 Specifications\n" +
				      "Version 0.8 (released 8/21/08) Add Support for HexBinary, Long, and UnsignedLong types\n"+
				      "Version 0.7 (released 9/18/07) Remove 31 char param name limitation, it was based on faulty reading of spec; set supportLevel on new params and objects\n"+
				      "Version 0.6 (released 7/29/07) Pass through any attribute not recongized by GUI; validate short object names\n"+
				      "Version 0.5 (released 4/27/07) Dynamic setting of log level; TRx protection mode\n"+  
				      "Version 0.4 (released 4/16/07) Detect param name greater than 31 chars; valid strings editor support\n"+  
				      "Version 0.3 (released 4/9/07) Fixed name bug when adding objects; track whether save is needed.\n"+  
				      "Version 0.2 (released 3/26/07) Fixed exceptions when defaultValue is missing on string params.\n"+  
				      "Version 0.1 (released 3/26/07) First ClearCase controlled release",
				      BASE_TITLE, JOptionPane.INFORMATION_MESSAGE);
    }
}


/**
 * Builds a 300 by 300 internal frame at the origin; true puts it in layer 2 titled "Up", false in
 * layer 1 titled "Lo", so lower frames are drawn beneath the ones placed by addInternalFrame.
 */
class AddFrameAction extends AbstractAction {
    private Integer layer;
    private String  title;

    public AddFrameAction(boolean upperFrame) {
	super(upperFrame ? "Add Upper Frame" : "Add Lower Frame");

	if  (upperFrame) {
	    layer = new Integer(2);
	    title = "Up";
	} else {
	    layer = new Integer(1);
	    title = "Lo";
	}
    }

    public void actionPerformed(ActionEvent ev) {
	JInternalFrame frame = new JInternalFrame(title,true,true,true,true);
	frame.setBounds(0,0,300,300);
	desktopPane.add(frame,layer);
	frame.setVisible(true);
    }
}


/**
 * Inner class, implements the WindowListener interface to monitor 
 * operations on the "closing" of the Editor window frame.  It basically
 * only implements the closingWindow method of the WindowListener
 * interface which provides a hook for prompting the user to save data
 * if not already done.
 */
public static class InternalWindowListener implements WindowListener
{
    public void windowActivated(WindowEvent evt) {  }

    public void windowClosed(WindowEvent evt) {   }

    /**
     * Because the frame uses DO_NOTHING_ON_CLOSE, returning without calling exit leaves the window
     * open; that is how a No answer cancels the close.
     */
    public void windowClosing(WindowEvent evt) 
    {
	CmsLog.debug("detected Window closing event");

	// If save is not needed then go ahead and exit, if save
	// is needed then ask the user if they really want to exit.
	if (MainClass.isSaveNeeded)
	    {
		if(JOptionPane.showConfirmDialog(null, "There are unsaved changes to the data model.\n"
						 + "Press Yes to exit-discarding changes\n"
						 + "Press No to abort exit" ,
						 "Confirm Exit/Discard Changes", 
						 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
		    CmsLog.debug("User said exit-discarding changes");
		    // Runtime.exit(0) ends the JVM at once, with no further save attempt.
		    Runtime.getRuntime().exit(0);
		}
	    else
		{
		    CmsLog.debug("user said cancel change.");
		}
	    }
	else // No save needed, so just do it.
	    {
		CmsLog.debug("No changes need to be saved, proceed with exit");		
		Runtime.getRuntime().exit(0);
	    }
    }

    public void windowDeactivated(WindowEvent evt) {  }

    public void windowDeiconified(WindowEvent evt) {   }

    public void windowIconified(WindowEvent evt)  {   }

    public void windowOpened(WindowEvent evt) {  }

}

/**
 * Command comparison ignores case; an unrecognized command logs an error and leaves the current
 * log level unchanged.
 */
public class InternalLogLevelMenuActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
	String cmdStr = evt.getActionCommand();

	CmsLog.debug( "InternallogLevelMenuActionListener: got action command=>" + cmdStr);

	if (cmdStr.compareToIgnoreCase("Quiet") == 0)
	    CmsLog.setLevel(CmsLog.LOG_QUIET);
	else if (cmdStr.compareToIgnoreCase("Terse") == 0)
	    CmsLog.setLevel(CmsLog.LOG_TERSE);
	else if (cmdStr.compareToIgnoreCase("Verbose") == 0)
	    CmsLog.setLevel(CmsLog.LOG_VERBOSE);
	else
	    {
		CmsLog.error("InternalLogLevelMenuActionListener: unrecognized cmd str=>" + cmdStr);
	    }
    }
}


/**
 * Same dispatch scheme as the log-level listener: case-insensitive label match, with unknown
 * commands logged as errors and the edit mode left as it was.
 */
public class InternalEditModeMenuActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent evt)
    {
	String cmdStr = evt.getActionCommand();

	CmsLog.debug( "InternalEditModeMenuActionListener: got action command=>" + cmdStr);

	if (cmdStr.compareToIgnoreCase("TR-editor") == 0)
	    EditMode.setTrEditorMode();
	else if (cmdStr.compareToIgnoreCase("BRCM-dev") == 0)
	    EditMode.setBrcmDevMode();
	else if (cmdStr.compareToIgnoreCase("Custom-dev") == 0)
	    EditMode.setCustomDevMode();
	else if (cmdStr.compareToIgnoreCase("Read-Only") == 0)
	    EditMode.setReadOnlyMode();
	else
	    {
		CmsLog.error("InternalEditModeMenuActionListener: unrecognized cmd str=>" + cmdStr);
	    }
    }
}

}
