/*
 * Keeps dragged internal frames inside their desktop pane by clamping the requested position
 * before handing it to DefaultDesktopManager.
 */
package gui;

import java.awt.Dimension;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class DesktopManager extends DefaultDesktopManager {
    public DesktopManager() {}

    /**
     * Example: in a 1000-wide pane, a 600-wide frame dragged to x=500 overshoots (1100 > 1000), so
     * x becomes 400; negative x or y clamps to 0.
     */
    public void dragFrame(JComponent f,int newX,int newY) {
	if  (f instanceof  JInternalFrame) {
	    JInternalFrame jif = (JInternalFrame)f;

	    Dimension d = jif.getDesktopPane().getSize();

	    if  (newX  <  0)
		newX = 0;
	    else if  (newX + jif.getWidth() > d.width)
		newX = d.width - jif.getWidth();

	    if  (newY < 0)
		newY = 0;
	    else if  (newY + jif.getHeight() > d.height)
		newY = d.height - jif.getHeight();
	}

	super.dragFrame(f,newX,newY);
    }
}
