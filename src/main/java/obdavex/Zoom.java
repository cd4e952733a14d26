/*
 * Shows the latest controller and button in very large text in a two-column window, with headings
 * above the values. Action is the only way in: it blanks both fields, waits half a second, then
 * writes the new values, so the caller's thread is held for that pause on every call. main opens
 * the window alone for testing.
 */
package obdavex;

import java.net.URL;

import javax.swing.ImageIcon;

public class Zoom extends javax.swing.JFrame {//this is a big ole window so that we can... have a big word

    public Zoom() {//constructor
        initComponents();
        // The icon is resolved relative to this class's package, so R3Icon.png must be on the
        // classpath beside Zoom.
        URL iconURL = getClass().getResource("R3Icon.png");
        ImageIcon icon = new ImageIcon(iconURL);
        this.setIconImage(icon.getImage());
    }
    /**
     * Both fields are set from the given strings as they are; no prefix or formatting is added.
     */
    public void Action(String Controller, String Button) {
        this.tbxController.setText("");//clear our textboxes
        this.tbxButton.setText("");

        // An interrupt ends the wait early and is swallowed, and the new values are written
        // anyway.
        try {//sleep needs a default 'try this' LOL
            Thread.sleep(500); //half a second
        } catch (InterruptedException e) {}
        
        this.tbxController.setText(Controller);//write the new ones
        this.tbxButton.setText(Button);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblController = new javax.swing.JLabel();
        lblButton = new javax.swing.JLabel();
        tbxController = new javax.swing.JTextField();
        tbxButton = new javax.swing.JTextField();

        // The close button has no effect, so the window stays open until other code hides or
        // disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setType(java.awt.Window.Type.UTILITY);

        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.columnWeights = new double[] {1.0, 1.0};
        // Row 0 holds the headings at their natural height and row 1 gives all spare height to the
        // value fields; the two columns share the width evenly.
        layout.rowWeights = new double[] {0.0, 1.0};
        getContentPane().setLayout(layout);

        lblController.setFont(new java.awt.Font("Arial", 1, 48)); // NOI18N
        lblController.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblController.setLabelFor(tbxController);
        lblController.setText("Controller");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(lblController, gridBagConstraints);

        lblButton.setFont(new java.awt.Font("Arial", 1, 48)); // NOI18N
        lblButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblButton.setLabelFor(tbxButton);
        lblButton.setText("Button");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(lblButton, gridBagConstraints);

        tbxController.setEditable(false);
        // The 288-point bold value font, six times the size of the 48-point headings, is what
        // makes pack size this window so large.
        tbxController.setFont(new java.awt.Font("Arial", 1, 288)); // NOI18N
        tbxController.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(tbxController, gridBagConstraints);

        tbxButton.setEditable(false);
        tbxButton.setFont(new java.awt.Font("Arial", 1, 288)); // NOI18N
        tbxButton.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(tbxButton, gridBagConstraints);

        pack();
    }
    
    /**
     * Nimbus is used if installed, otherwise the default look and feel stays; errors are logged
     * and the window still opens on the event dispatch thread.
     */
    public static void main(String args[]) {//Test main
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(Zoom.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Zoom.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Zoom.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Zoom.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Zoom().setVisible(true);
            }
        });
    }

    private javax.swing.JLabel lblButton;
    private javax.swing.JLabel lblController;
    private javax.swing.JTextField tbxButton;
    private javax.swing.JTextField tbxController;
}
