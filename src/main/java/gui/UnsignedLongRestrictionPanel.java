package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import main.CmsLog;

/**
 * Used by AddEditParamDialog to allow the user to edit the default value
 *
 */
public class UnsignedLongRestrictionPanel extends JPanel implements RestrictionPanel {

    // ----------------------------------------------------------
    // data
    // ----------------------------------------------------------
    
    /** 
     * text field for editing the default value
     */
    JTextField ulongDefaultValueTextField;
    
    /** reference to parent dialog class */
    private AddEditParamDialog parent;

    // ==========================================================
    // methods
    // ==========================================================
    /**
     * Initialize the ULong Restriction Panel with a titled default value
     * text field
     * @param addEditParamDialog 
     */
    public UnsignedLongRestrictionPanel(AddEditParamDialog addEditParamDialog) {
        super(new FlowLayout());
        this.parent = addEditParamDialog;
        
        // get default value, set to 0 if not found
        
        String defaultVal = parent.nodeData.getValueOf("defaultValue");
        // A node with no stored default starts at "0", which always passes the check below.
        if (defaultVal == null) {
            defaultVal = "0";
        }
        
        // create default value panel
        ulongDefaultValueTextField = new JTextField(defaultVal, 30);
        
        // add internal key listener for feedback
        ulongDefaultValueTextField.addKeyListener(new InternalUnsignedLongDefaultValueKeyListener());
        
        JPanel defaultValuePanel = new JPanel();
        defaultValuePanel.setBorder(new TitledBorder("Default Value"));

        defaultValuePanel.add(ulongDefaultValueTextField);

        this.add(defaultValuePanel);

        // Colour the field once at construction so a stored default that does not parse shows pink
        // before any key is pressed.
        provideDefaultValueFeedback();
    }

    /**
     * Responsible for writing dialog settings to nodeData
     */
    public void commit() {
        
        // set defaultValue in nodeData
        parent.nodeData.setValueOf("defaultValue", ulongDefaultValueTextField.getText());
        
    }

    /**
     * Responsible for deleting any values set in this restriction panel
     * from nodeData
     */
    public void deCommit() {
        
        // default value is left in place
        
        // remove minValue/maxValue if set
        parent.nodeData.deleteAttribute("minValue");
        // The default value is kept on purpose, and only the range attributes are removed.
        // Deleting an attribute that was never set is expected to be harmless here.
        parent.nodeData.deleteAttribute("maxValue");
    }
    
    
    /**
     * default value feedback turns pink if not valid unsigned long, white if valid
     */
    protected void provideDefaultValueFeedback() {
        
        String ulongDefaultValue = ulongDefaultValueTextField.getText();
        
        boolean valid = true;
        
        try {
            // Unsigned: "-5" fails, and values up to 18446744073709551615 pass. An empty field
            // also fails here.
            Long.parseUnsignedLong(ulongDefaultValue);
        } catch (Exception e) {
            // Every invalid keystroke logs an error, and the field turns pink. Commit still stores
            // the text as typed, so an invalid value is not blocked from being saved.
            CmsLog.error("bad number conversion on " + ulongDefaultValue);
            valid = false;
        }

        if (valid) {
            ulongDefaultValueTextField.setBackground(Color.white);
        } else {
            ulongDefaultValueTextField.setBackground(Color.pink);
        }
   
    }    

    // ==========================================================
    // Internal Classes
    // ==========================================================
    /**
     * Provide feedback to the user as to whether the default value
     * string is legal or not
     *
     */
    public class InternalUnsignedLongDefaultValueKeyListener implements KeyListener {

        /** do nothing */
        @Override
        public void keyTyped(KeyEvent e) {
            
        }

        /** do  nothing */
        @Override
        public void keyPressed(KeyEvent e) {
           
        }

        /** on key release provide feedback */
        @Override
        public void keyReleased(KeyEvent e) {
            CmsLog.debug("(key released) ulong default value: " + ulongDefaultValueTextField.getText());
            // This runs on key release because the field text already holds the new character by
            // then. During keyPressed the text is still the old value.
            provideDefaultValueFeedback();
        }

       
    }

}
