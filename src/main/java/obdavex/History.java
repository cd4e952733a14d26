/*
 * Shows a log of received inputs in a small utility window: the left column lists controllers and
 * the right column lists buttons, each in its own read-only scrolling text area under a bold
 * heading. The constructor builds the components with initComponents and then sets the window
 * icon; after that, AddHistory is the only method that adds text. Each AddHistory call appends
 * exactly one line to each area, so the nth line on the left pairs with the nth line on the right.
 * main opens the window alone for testing.
 */
package obdavex;

import java.net.URL;

import javax.swing.ImageIcon;

public class History extends javax.swing.JFrame {

    public History() { //constructor
        initComponents();
        // The icon is looked up relative to this class's package on the classpath, so R3Icon.png
        // must sit beside History there.
        URL iconURL = getClass().getResource("R3Icon.png");
        ImageIcon icon = new ImageIcon(iconURL);
        this.setIconImage(icon.getImage());
    }
    /**
     * The values arrive as plain text and only get a prefix, so AddHistory("3", "A") adds
     * "Controller 3" on the left and "sent button A" on the right; nothing is ever removed, so
     * both areas grow for the life of the window.
     */
    public void AddHistory(String Controller, String Button) { //add history to our textareas
        txtControllerHistory.append("Controller " + Controller + "\n");
        txtButtonHistory.append("sent button " + Button + "\n");
    }
    @SuppressWarnings("unchecked")
    private void initComponents() {

        spnControllerHistory = new javax.swing.JScrollPane();
        txtControllerHistory = new javax.swing.JTextArea();
        spnButtonHistory = new javax.swing.JScrollPane();
        txtButtonHistory = new javax.swing.JTextArea();
        lblCHistory = new javax.swing.JLabel();
        lblBHistory = new javax.swing.JLabel();

        // Clicking the close button does nothing, so the frame keeps collecting history until
        // other code hides or disposes it; as a utility window it also does not take focus when
        // shown.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Input History");
        setAutoRequestFocus(false);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setName("frmHistory"); // NOI18N
        setType(java.awt.Window.Type.UTILITY);

        // The two columns have equal weight and split the width evenly; row 0 has weight 0 so the
        // headings keep their natural height, while row 1 takes all extra height for the text
        // areas.
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.columnWeights = new double[] {1.0, 1.0};
        layout.rowWeights = new double[] {0.0, 1.0};
        getContentPane().setLayout(layout);

        spnControllerHistory.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spnControllerHistory.setToolTipText("");
        spnControllerHistory.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        txtControllerHistory.setEditable(false);
        // Twenty columns and five rows only set the preferred size that pack uses; with horizontal
        // scrolling turned off, lines wider than the area are cut off at its edge.
        txtControllerHistory.setColumns(20);
        txtControllerHistory.setRows(5);
        spnControllerHistory.setViewportView(txtControllerHistory);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(spnControllerHistory, gridBagConstraints);

        spnButtonHistory.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spnButtonHistory.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        txtButtonHistory.setEditable(false);
        txtButtonHistory.setColumns(20);
        txtButtonHistory.setRows(5);
        spnButtonHistory.setViewportView(txtButtonHistory);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(spnButtonHistory, gridBagConstraints);

        lblCHistory.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        lblCHistory.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCHistory.setLabelFor(spnControllerHistory);
        lblCHistory.setText("Controller");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(lblCHistory, gridBagConstraints);

        lblBHistory.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        lblBHistory.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBHistory.setLabelFor(spnButtonHistory);
        lblBHistory.setText("Button");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(lblBHistory, gridBagConstraints);

        pack();
    }
    
    public static void main(String args[]) {
        try {
            // If Nimbus is not installed, the loop finds nothing and the default look and feel
            // stays; any error while switching is logged at SEVERE and startup goes on.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(History.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(History.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(History.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(History.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        // The frame is built on the event dispatch thread, as Swing components should be.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new History().setVisible(true);
            }
        });
    }

    private javax.swing.JLabel lblBHistory;
    private javax.swing.JLabel lblCHistory;
    private javax.swing.JScrollPane spnButtonHistory;
    private javax.swing.JScrollPane spnControllerHistory;
    private javax.swing.JTextArea txtButtonHistory;
    private javax.swing.JTextArea txtControllerHistory;
}
