/*
 * Lays out 80 PlayerActions panels, numbered 1 to 80, in a 10-by-8 grid and forwards each button
 * event to the panel for its player. PlayerAction finds the target by searching the component
 * tree, so panel order in that tree is what maps a player number to a panel.
 */
package obdavex;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class PlayerScreen extends javax.swing.JFrame { //This window holds a grid of per-controller panels
    private GridBagConstraints gridBagConstraints;

    public PlayerScreen() { //constructor
        initComponents();
        // Panel x+1 goes to column x%10 and row x/10: for example, panel 24 (x=23) lands in column
        // 3, row 2.
        for (int x=0; x < 80; x++) {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = x%10;
            gridBagConstraints.gridy = x/10;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            this.add(new PlayerActions(x+1),gridBagConstraints);
        }
    }
    /**
     * Blocks until Respond has run on the event dispatch thread, so it must not be called from
     * that thread; a player outside 1 to 80 makes get throw inside the task, which surfaces as an
     * InvocationTargetException and is only logged.
     */
    public void PlayerAction(int Player, String button) { //just a wrapper for the sub window
        Runnable r = () -> {
            ((PlayerActions) this.getAllComponents(this,PlayerActions.class).get(Player-1)).Respond(button);
        };
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException ex) {
            Logger.getLogger(PlayerScreen.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Closing this window ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAutoRequestFocus(false);
        setFocusable(false);
        setType(java.awt.Window.Type.UTILITY);

        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        layout.rowWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        getContentPane().setLayout(layout);

        pack();
    }
    
    /**
     * Depth-first search in add order that keeps only components whose class is exactly cl, so
     * subclasses are left out.
     */
    public List<Component> getAllComponents(final Container c,Class cl) { //so we can get all of our components
    final Component[] comps = c.getComponents();
    List<Component> compList = new ArrayList<>();
    for (final Component comp : comps) {
        if(comp.getClass().equals(cl)) compList.add(comp);
        if (comp instanceof Container) compList.addAll(getAllComponents((Container) comp,cl));
    }
    return compList;
}
}
