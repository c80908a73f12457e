/*
 * Starts the designer from the command line and builds the shared static state that the other
 * classes use. main reads the log level in a first pass over the arguments and the mode, edit mode
 * and file options in a second. It then finds the data model file, parses it with
 * SaxCallbackBuilder, adds any detected profiles, and publishes allProfiles, allValidStringArrays
 * and primaryJTree. Last, it runs TreeCrossReferencer and either opens a Desktop or serializes the
 * tree and exits. setSaveNeeded and clearSaveNeeded keep isSaveNeeded and the desktop's own flag
 * in step.
 */
package main;

import core.AllProfiles;
import core.AllValidStringArrays;
import core.NodeData;
import core.SaxCallbackBuilder;
import core.TreeCrossReferencer;
import core.TreeSerializer;

import gui.Desktop;

import java.io.File;

import javax.swing.JTree;

public class MainClass {

  /**
   * When none of the three mode flags is given, main behaves as if guiMode were set.
   */
  public static boolean guiMode        = false;
  public static boolean generateMode   = false;
  public static boolean formatOnlyMode = false;

  /**
   * Changed only through setSaveNeeded and clearSaveNeeded, so that the desktop shows the same
   * state.
   */
  public static boolean isSaveNeeded            = false;

  public static String buildRoot                = null;
  public static String dmFilename               = null;
  /**
   * Set true only when dmFilename exists exactly as given, before any lookup under buildRoot.
   */
  public static boolean dmFilenameIsAbsPath     = false;

  private static SaxCallbackBuilder builder;
  public static Desktop desktop;
  public static JTree primaryJTree;

  public static AllProfiles allProfiles;
  public static AllValidStringArrays allValidStringArrays;
  public static NodeData mandatorySingleRootNode;


  /**
   * The text is printed even under -quiet, because error prints whenever logLevel >= 0. The exit
   * means no caller continues past usage().
   */
  public static void usage() {
    CmsLog.error("Usage: java -jar DataModelDesigner.jar [-verbose|-terse|-quiet] [-gui|-generate|-formatOnly] [-tr_editor|-brcm_dev|-custom_dev|-read_only] [-buildroot path_to_commengine_dir] -dmfile data-model-file");
    CmsLog.error("       default is -quiet, -gui, -read_only");
    Runtime.getRuntime().exit(-1);
  }

  public static void main(String args[]) {
    int i;

    // Log options are read first so the second pass can skip them. If several are given, the last
    // one wins.
    for (i=0; i<args.length; i++) {
      // get logging mode
      if (args[i].equalsIgnoreCase("-verbose")) {
        CmsLog.setLevel(CmsLog.LOG_VERBOSE);
      } else if (args[i].equalsIgnoreCase("-terse")) {
        CmsLog.setLevel(CmsLog.LOG_TERSE);
      } else if (args[i].equalsIgnoreCase("-quiet")) {
        CmsLog.setLevel(CmsLog.LOG_QUIET);
      }
    }
    // The edit mode options also follow last-one-wins, so "-brcm_dev -read_only" leaves the tool
    // read-only.
    for (i=0; i<args.length; i++) {
      // check for valid arguments
      if (args[i].equalsIgnoreCase("-gui")) {
        guiMode = true;
      } else if (args[i].equalsIgnoreCase("-generate")) {
        generateMode = true;
      } else if (args[i].equalsIgnoreCase("-formatonly")) {
        formatOnlyMode = true;
      } else if (args[i].equalsIgnoreCase("-buildroot")) {
        // Value options consume the next argument. If it is missing, usage() exits before args[i]
        // is read out of range.
        i++;
        if (i>=args.length) {
          usage();
        }
        buildRoot = args[i];
      } else if (args[i].equalsIgnoreCase("-dmfile")) {
        i++;
        if (i>=args.length) {
          usage();
        }
        dmFilename = args[i];
      } else if (args[i].equalsIgnoreCase("-tr-editor") ||
                 args[i].equalsIgnoreCase("-tr_editor") ||
                 args[i].equalsIgnoreCase("-treditor")) {
        EditMode.setTrEditorMode();
      } else if (args[i].equalsIgnoreCase("-brcm-dev") ||
                 args[i].equalsIgnoreCase("-brcm_dev") ||
                 args[i].equalsIgnoreCase("-brcmdev")) {
        EditMode.setBrcmDevMode();
      } else if (args[i].equalsIgnoreCase("-custom-dev") ||
                 args[i].equalsIgnoreCase("-custom_dev") ||
                 args[i].equalsIgnoreCase("-customdev")) {
        EditMode.setCustomDevMode();
      } else if (args[i].equalsIgnoreCase("-read-only") ||
                 args[i].equalsIgnoreCase("-read_only") ||
                 args[i].equalsIgnoreCase("-readonly")) {
        EditMode.setReadOnlyMode();
      } else if (args[i].equalsIgnoreCase("-verbose") ||
                 args[i].equalsIgnoreCase("-terse") ||
                 args[i].equalsIgnoreCase("-quiet")) {
        // ignore these options, they were processed in previous for loop
      } else {
        CmsLog.error("unrecognized option " + args[i]);
        usage();
      }
    }

    // Only conflicts with -gui are rejected, so -generate and -formatOnly may be combined.
    if (guiMode == true && generateMode == true) {
      CmsLog.error("-gui and -generate are mutually exclusive.");
      usage();
    }
    if (guiMode == true && formatOnlyMode == true) {
      CmsLog.error("-gui and -formatOnly are mutually exclusive.");
      usage();
    }

    if (dmFilename == null) {
      // error
      CmsLog.error("-dmfile data_model_file.xml must be specified.");
      usage();
    }
    // check if the filename exists as given
    String dmPath = "not_set";
    File file = new File(dmFilename);
    if (file.exists()) {
      dmPath = dmFilename;
      dmFilenameIsAbsPath = true;
    }
    else {
      // try using it relative to commEngine buildRoot
      if (buildRoot != null) {
        // For example, "-buildroot /src -dmfile cms.xml" with no cms.xml in the working directory
        // gives "/src/data-model/cms.xml".
        dmPath = buildRoot + "/data-model/" + dmFilename;
        file = new File(dmPath);
        CmsLog.debug("not found in absPath, try relative to buildRoot at " + dmPath);
        if (!file.exists()) {
          // error
          CmsLog.error("Could not find data model file at " + dmFilename + " nor " + dmPath);
          usage();
        }
      }
      else {
        CmsLog.error("Could not find data model file at " + dmFilename + " and no buildRoot specified");
        usage();
      }
    }

    builder = new SaxCallbackBuilder();
    if (builder.parse(dmPath) == false) {
      CmsLog.error("Could not parse " + dmPath + ", abort!");
      Runtime.getRuntime().exit(-1);
    }

    // check number of detected profiles
    if (builder.detectedProfiles.getNumProfiles() > 0) {
      System.out.println("Notice: automatically adding the following " + builder.detectedProfiles.getNumProfiles() + " profiles to the <profileInfo> section of the data model file:");
      String profilesArray[] = builder.detectedProfiles.getProfilesArray();
      for (i=0; i<profilesArray.length; i++) {
        System.out.println("  " + profilesArray[i]);
        builder.allProfiles.addProfile(profilesArray[i]);
      }
    }

    allProfiles = builder.allProfiles;
    allValidStringArrays = builder.allValidStringArrays;
    primaryJTree = new JTree(builder.primaryTreeModel);

    // clear the old validStringArrayRefs data
    allValidStringArrays.clearAllReferences();
    TreeCrossReferencer.run();

    // This is equivalent to: gui was requested, or no mode was requested at all. With only
    // -formatOnly, no desktop is created.
    if (guiMode == true || (guiMode == false && generateMode == false && formatOnlyMode == false)) {
      // the above is true if nothing (or if the only thing) is set at the command line
      desktop = new Desktop();
    }


    // if formatOnly mode is set, then just write out the file
    if (formatOnlyMode == true) {
      CmsLog.notice("FormatOnlyMode: writing out file\n");
      // It exits straight after writing, so when -generate is also given, its message below is
      // never reached.
      TreeSerializer.serialize();
      Runtime.getRuntime().exit(0);
    }


    // generate mode is not supported
    if (generateMode == true) {
      // Generate mode only prints this message, and main then returns without creating a desktop.
      CmsLog.error("Sorry, generate mode is not supported.");
    }

  }


  /**
   * This needs desktop to be non-null, which holds only when main created a Desktop.
   */
  public static void setSaveNeeded() {
    isSaveNeeded = true;
    desktop.setSaveNeeded();
  }


  /**
   * This has the same requirement: desktop must have been created by main.
   */
  public static void clearSaveNeeded() {
    isSaveNeeded = false;
    desktop.clearSaveNeeded();
  }

}
