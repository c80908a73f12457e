package main;

import core.AllSpecSources;

public class EditMode {
  // This is a holder class used to set the edit mode from command line arguments.
  // -tr_editor, -brcm_dev, -custom_dev, -read_only

  public final static int TR_EDITOR  = 3;
  /**
   * Higher values grant more editing rights, from READ_ONLY at 0 up to TR_EDITOR at 3.
   */
  public final static int BRCM_DEV   = 2;
  public final static int CUSTOM_DEV = 1;
  public final static int READ_ONLY  = 0;

  /**
   * Only one mode is held process-wide; when several mode options are given, the last one on the
   * command line wins.
   */
  private static int editMode = READ_ONLY;       // default is read_only

  public static void setTrEditorMode() {
    editMode = TR_EDITOR;
  }

  public static void setBrcmDevMode() {
    editMode = BRCM_DEV;
  }

  public static void setCustomDevMode() {
    editMode = CUSTOM_DEV;
  }

  public static void setReadOnlyMode() {
    editMode = READ_ONLY;
  }
  
  public static int getEditMode() {
    return editMode;
  }

  /**
   * The mode that a node's name, type and specSource need: TR_EDITOR on a TR spec node, BRCM_DEV
   * on a Broadcom node, CUSTOM_DEV on any other.
   */
  public static int getModeNeededFor(String specSource) {
    if (specSource != null && specSource.length() >= 2 && AllSpecSources.isTrSpec(specSource)) {
      return TR_EDITOR;
    }
    if ("Broadcom".equalsIgnoreCase(specSource)) {
      return BRCM_DEV;
    }
    return CUSTOM_DEV;
  }

  public static boolean allows(int modeNeeded) {
    return editMode >= modeNeeded;
  }
}
