/*
 * Runs a Swing test console for a set of ring-in controllers, driven through the static CyraLin_2
 * API. The constructor builds the window and fills a 50-entry controller selector. It then
 * registers two callbacks: a ring-in handler and a lock-expired handler that flashes and later
 * switches off lights. The ring-in handler echoes the controller and button into read-only fields,
 * forwards them to the History, Zoom and PlayerScreen windows when those exist, optionally locks
 * everyone, and lights the ringing controller's LED. Buttons call CyraLin_2 either for all
 * controllers or for the one chosen in the selector, mapping selector index to controller number
 * by adding one. The side windows are built and placed only when the frame first opens, and
 * CyraLin_2 is closed when the frame closes.
 */
package obdavex;

import CyraLin.CyraLin_2;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Widgets are kept as fields because the CyraLin_2 callbacks registered in the constructor read
 * and write them long after construction. The three side windows are fields too, and they stay
 * null until formWindowOpened runs.
 */
public class OBDAVEX extends JFrame{
    
    /**
     * Stays null unless formWindowOpened finds a second screen device, so every use of it in the
     * ring-in handler is guarded by a null check.
     */
    private PlayerScreen plrScreen;
    /**
     * The field has the same name as its type. It is created in formWindowOpened, so it is null
     * for any ring-in that arrives before the frame first opens, which is why the handler tests it
     * before use.
     */
    private History History;
    /**
     * Follows the same pattern as History: it is built and sized in formWindowOpened, and shown or
     * hidden only by the zoom toggle button.
     */
    private Zoom Zoom;
    
    public OBDAVEX(){
        // Resolved relative to the obdavex package, so the image must sit beside this class on the
        // classpath. That is the same folder the zoom toggle reads Search.png from by absolute
        // path.
        URL iconURL = getClass().getResource("R3Icon.png");
        ImageIcon icon = new ImageIcon(iconURL);
        setIconImage(icon.getImage());
        // Any exception from this call is discarded and construction carries on, so the window
        // still opens. Later CyraLin_2 calls catch and log their own IOExceptions.
        try {
            CyraLin_2.Initialize("");
        } catch (Exception e) { }
        // Must run before the handlers below are registered, because both lambdas touch the text
        // fields, spinner and menu check box that initComponents creates.
        initComponents();    
        // Builds labels "Controller 1" through "Controller 50". Item index i stands for controller
        // i+1, which is the mapping every single-controller button relies on.
        ArrayList<String> ctrlList = new ArrayList<>();
        for(int x = 1; x <= 50; ++x)
            ctrlList.add("Controller " + Integer.toString(x));
        // A DefaultComboBoxModel built from a non-empty array starts with its first item selected,
        // so getSelectedIndex gives 0 (controller 1) before the user picks anything.
        cmbPlayerSelector.setModel(new DefaultComboBoxModel<>(ctrlList.toArray(new String[ctrlList.size()])));
        
        // Called once per ring-in event. e carries the controller both as text (strPlayer), used
        // for display and forwarding, and as a number (intPlayer), used for the PlayerScreen and
        // CyraLin_2 calls, plus the button name.
        CyraLin_2.AddRingInHandler((e)->{
            tbxControllerNumber.setText(e.strPlayer());
            tbxButtonPressed.setText(e.Button());
            // The three side windows may not exist yet, or at all in the case of plrScreen, so
            // each forward is skipped while its field is null.
            if (History!=null)
                History.AddHistory(e.strPlayer(), e.Button());
            if (Zoom!=null)
                Zoom.Action(e.strPlayer(), e.Button());
            if (plrScreen!=null)
                plrScreen.PlayerAction(e.intPlayer(),e.Button());
            // The spinner is read fresh on every ring-in, so a change takes effect at the next
            // buzz. With the spinner at 5, each ring-in calls LockAll(5, false); at 0, the
            // starting value, no lock is requested.
            if ((int)nudBuzzInLockDuration.getValue()>0)
                CyraLin_2.LockAll((int)nudBuzzInLockDuration.getValue(), false);
            // Pauses 300 ms between the optional lock request above and the LED command below,
            // blocking the thread that delivered the event for that time. An interrupt only cuts
            // the pause short and is logged at SEVERE.
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Only "D" and "BUZZ" light an LED; "D" has no body and falls through to the "BUZZ"
            // code. Any other button name matches no case, so the handler ends after the display,
            // forwarding and lock steps.
            switch(e.Button()){
                case "D":
                case "BUZZ":
                    try {
                        // Chooses the LED call: On when a buzz-in lock is set or the Options menu
                        // item is checked, otherwise OnShort. For example, lock 0 with the item
                        // unchecked gives OnShort(player), while lock 3 with the item unchecked
                        // gives On(player).
                        if ((int) nudBuzzInLockDuration.getValue()>0 || cbxLEDForever.isSelected())
                            CyraLin_2.On(e.intPlayer());
                        else
                            CyraLin_2.OnShort(e.intPlayer());
                    } catch (IOException ex) {
                        Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
                    }
            }
        });
        
        // When a lock expires, flash the affected lights and turn them off 3 seconds later
        CyraLin_2.AddLockExpiredHandler((e)->{
            // A new Timer, and with it a new background thread, is made for every expiry. Each
            // task cancels its own Timer so that thread ends after its single delayed call.
            Timer tmr = new Timer();
            // A Player value of 0 takes the branch that uses the no-argument Flash and Off, the
            // same calls the All Controllers buttons make. Any other value targets just that
            // controller.
            if (e.Player()==0){ 
                TimerTask task = new TimerTask() {
                    public void run() {
                        // Cancelling from inside run lets this task finish while stopping the
                        // Timer from running anything more, which releases its thread.
                        tmr.cancel();
                        try {
                            CyraLin_2.Off();
                        } catch (IOException ex) {
                            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                };
                try {
                    // Flash is sent at once from the handler; only the Off goes through the Timer.
                    // A failure here is logged and does not stop the Off from being scheduled.
                    CyraLin_2.Flash();
                } catch (IOException ex) {
                    Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
                }
                tmr.schedule(task, 3000);
            }
            else{
                TimerTask task = new TimerTask() {
                    public void run() {
                        tmr.cancel();
                        try {
                            // The anonymous task captures e, so the controller number seen at
                            // expiry is the one switched off when the timer fires.
                            CyraLin_2.Off(e.Player());
                        } catch (IOException ex) {
                            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                };
                try {
                    CyraLin_2.Flash(e.Player());
                } catch (IOException ex) {
                    Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
                }
                tmr.schedule(task, 3000);
            }
        });
    }
    
    
    
    /**
     * Creates every widget, then lays them out with GridBagLayout. The content pane holds three
     * panels in a two-by-two grid: Controller Actions at top left, All Controllers at top right,
     * and Single Controller across the whole bottom row.
     */
    @SuppressWarnings("unchecked")
    
    private void initComponents() {

        // All widgets are created before any is configured, because setLabelFor calls further down
        // pass fields that must already hold their components.
        pnlPlayerActions = new javax.swing.JPanel();
        lblController = new javax.swing.JLabel();
        lblButton = new javax.swing.JLabel();
        tbxControllerNumber = new javax.swing.JTextField();
        tbxButtonPressed = new javax.swing.JTextField();
        lblPlayerActions = new javax.swing.JLabel();
        tbtnZoom = new javax.swing.JToggleButton();
        tbtnHistory = new javax.swing.JToggleButton();
        lblBuzzInLockDuration = new javax.swing.JLabel();
        nudBuzzInLockDuration = new javax.swing.JSpinner();
        pnlAllControls = new javax.swing.JPanel();
        lblAllControllers = new javax.swing.JLabel();
        btnAllOn = new javax.swing.JButton();
        btnAllOff = new javax.swing.JButton();
        btnFlashLights = new javax.swing.JButton();
        pnlAllLocking = new javax.swing.JPanel();
        btnLockAll = new javax.swing.JButton();
        btnUnlockAll = new javax.swing.JButton();
        lblAllFor = new javax.swing.JLabel();
        nudLockAllDuration = new javax.swing.JSpinner();
        lblAllSeconds = new javax.swing.JLabel();
        btnLockAllFor = new javax.swing.JButton();
        pnlSingleController = new javax.swing.JPanel();
        lblControllerActions = new javax.swing.JLabel();
        cmbPlayerSelector = new javax.swing.JComboBox<>();
        btnOn = new javax.swing.JButton();
        btnFlash = new javax.swing.JButton();
        btn5SecOn = new javax.swing.JButton();
        btnOff = new javax.swing.JButton();
        btnLock = new javax.swing.JButton();
        btnUnlockPlayer = new javax.swing.JButton();
        mnuMainMenu = new javax.swing.JMenuBar();
        mnuMainItem = new javax.swing.JMenu();
        cbxLEDForever = new javax.swing.JCheckBoxMenuItem();

        // With EXIT_ON_CLOSE, JFrame dispatches to its window listeners before exiting, so
        // CloseCyraLin runs before the JVM stops.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("R3 Testing Application");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                CloseCyraLin(evt);
            }
            // windowOpened fires the first time the frame is shown, which is when History, Zoom
            // and the player screen get built.
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Equal weights on two columns and two rows let the panels share extra space evenly when
        // the frame is resized.
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.columnWeights = new double[] {1.0, 1.0};
        layout.rowWeights = new double[] {1.0, 1.0};
        getContentPane().setLayout(layout);

        pnlPlayerActions.setBackground(new java.awt.Color(255, 122, 122));
        pnlPlayerActions.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        java.awt.GridBagLayout pnlPlayerActionsLayout = new java.awt.GridBagLayout();
        // rowHeights sets minimum heights: only row 3, holding the Zoom and History toggles, gets
        // a 50-pixel floor. rowWeights gives row 2 a weight of 0, so the text fields keep their
        // preferred height while other rows absorb extra space.
        pnlPlayerActionsLayout.rowHeights = new int[] {0, 0, 0, 50};
        pnlPlayerActionsLayout.columnWeights = new double[] {50.0, 50.0};
        pnlPlayerActionsLayout.rowWeights = new double[] {1.0, 1.0, 0.0, 1.0, 1.0};
        pnlPlayerActions.setLayout(pnlPlayerActionsLayout);

        // Font style 1 is Font.BOLD; the 0 used for the selector further down is Font.PLAIN.
        lblController.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblController.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblController.setLabelFor(tbxControllerNumber);
        lblController.setText("Controller");
        lblController.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlPlayerActions.add(lblController, gridBagConstraints);

        lblButton.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblButton.setLabelFor(tbxButtonPressed);
        lblButton.setText("Button");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlPlayerActions.add(lblButton, gridBagConstraints);

        // Not editable by the user; only the ring-in handler writes this field.
        tbxControllerNumber.setEditable(false);
        tbxControllerNumber.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        tbxControllerNumber.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridx is left RELATIVE while gridy is set, so GridBagLayout puts each text field in the
        // first free column of row 2. The controller field lands in column 0 under "Controller",
        // and the button field, added next, in column 1 under "Button". Swapping the two add calls
        // would swap their columns.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlPlayerActions.add(tbxControllerNumber, gridBagConstraints);

        tbxButtonPressed.setEditable(false);
        tbxButtonPressed.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        tbxButtonPressed.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlPlayerActions.add(tbxButtonPressed, gridBagConstraints);

        lblPlayerActions.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblPlayerActions.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPlayerActions.setLabelFor(pnlPlayerActions);
        lblPlayerActions.setText("Controller Actions");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlPlayerActions.add(lblPlayerActions, gridBagConstraints);

        // Absolute path into the obdavex package, unlike the relative lookup of R3Icon.png in the
        // constructor.
        tbtnZoom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/obdavex/Search.png"))); // NOI18N
        tbtnZoom.setToolTipText("Display feedback in larger form.");
        tbtnZoom.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // An ItemListener reports SELECTED or DESELECTED, so the handler can show or hide the Zoom
        // window to match the toggle's state.
        tbtnZoom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                tbtnZoomItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlPlayerActions.add(tbtnZoom, gridBagConstraints);

        // The History toggle shows size-24 text while the Zoom toggle shows only its icon. Zero
        // margins let both fill their cells in row 3.
        tbtnHistory.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        tbtnHistory.setText("History");
        tbtnHistory.setToolTipText("Display controller feedback history.");
        tbtnHistory.setMargin(new java.awt.Insets(0, 0, 0, 0));
        tbtnHistory.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                tbtnHistoryItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlPlayerActions.add(tbtnHistory, gridBagConstraints);

        lblBuzzInLockDuration.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblBuzzInLockDuration.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBuzzInLockDuration.setText("Lock duration after a buzzer (0 = No Lock) :");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlPlayerActions.add(lblBuzzInLockDuration, gridBagConstraints);

        nudBuzzInLockDuration.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        // Starts at 0 and allows 0 to 60 in steps of 1. The ring-in handler treats 0 as no lock
        // and any positive value as the duration passed to LockAll.
        nudBuzzInLockDuration.setModel(new javax.swing.SpinnerNumberModel(0, 0, 60, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlPlayerActions.add(nudBuzzInLockDuration, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Added first with its position left RELATIVE, so the panel takes the top-left cell of the
        // content pane.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        getContentPane().add(pnlPlayerActions, gridBagConstraints);

        pnlAllControls.setBackground(new java.awt.Color(122, 255, 122));
        pnlAllControls.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        java.awt.GridBagLayout pnlAllControlsLayout = new java.awt.GridBagLayout();
        // The lights row gets a 50-pixel minimum and the locking sub-panel row 100 pixels. Only
        // row 0, the title, has weight, so it takes any extra height.
        pnlAllControlsLayout.rowHeights = new int[] {0, 50, 100};
        pnlAllControlsLayout.columnWeights = new double[] {33.33, 33.33, 33.33};
        pnlAllControlsLayout.rowWeights = new double[] {1.0, 0.0, 0.0};
        pnlAllControls.setLayout(pnlAllControlsLayout);

        lblAllControllers.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblAllControllers.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblAllControllers.setText("All Controllers");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlAllControls.add(lblAllControllers, gridBagConstraints);

        btnAllOn.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnAllOn.setText("Lights On");
        btnAllOn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnAllOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAllOnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlAllControls.add(btnAllOn, gridBagConstraints);

        btnAllOff.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnAllOff.setText("Lights Out");
        btnAllOff.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnAllOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAllOffActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlAllControls.add(btnAllOff, gridBagConstraints);

        btnFlashLights.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnFlashLights.setText("Flash Lights");
        btnFlashLights.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnFlashLights.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFlashLightsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllControls.add(btnFlashLights, gridBagConstraints);

        // Uses the same green as its parent and has no border, so the locking controls read as
        // part of the All Controllers panel.
        pnlAllLocking.setBackground(new java.awt.Color(122, 255, 122));

        java.awt.GridBagLayout pnlAllLockingLayout = new java.awt.GridBagLayout();
        // Four equal columns hold the two wide lock buttons in row 0, each spanning two columns,
        // and the four timed-lock pieces in row 1.
        pnlAllLockingLayout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0};
        pnlAllLockingLayout.rowWeights = new double[] {1.0, 1.0};
        pnlAllLocking.setLayout(pnlAllLockingLayout);

        btnLockAll.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        btnLockAll.setText("Lock All");
        btnLockAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnLockAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLockAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(btnLockAll, gridBagConstraints);

        btnUnlockAll.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        btnUnlockAll.setText("Unlock All");
        btnUnlockAll.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnUnlockAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUnlockAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(btnUnlockAll, gridBagConstraints);

        lblAllFor.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        lblAllFor.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblAllFor.setText("For ...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(lblAllFor, gridBagConstraints);

        nudLockAllDuration.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        // The minimum of 1 means the timed Lock All sends a duration of at least 1 and at most 60.
        nudLockAllDuration.setModel(new javax.swing.SpinnerNumberModel(1, 1, 60, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(nudLockAllDuration, gridBagConstraints);

        lblAllSeconds.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        lblAllSeconds.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblAllSeconds.setText("... seconds");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(lblAllSeconds, gridBagConstraints);

        btnLockAllFor.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        btnLockAllFor.setText("Lock All");
        btnLockAllFor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnLockAllFor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLockAllForActionPerformed(evt);
            }
        });
        // The timed Lock All button sits at the left of row 1, so the row reads "Lock All | For
        // ... | spinner | ... seconds".
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllLocking.add(btnLockAllFor, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans all three columns of the All Controllers panel, below the light buttons.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlAllControls.add(pnlAllLocking, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        getContentPane().add(pnlAllControls, gridBagConstraints);

        pnlSingleController.setBackground(new java.awt.Color(122, 122, 255));
        pnlSingleController.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        java.awt.GridBagLayout pnlSingleControllerLayout = new java.awt.GridBagLayout();
        // Four equal columns: On, On(5), Flash and Off in row 2, then the two lock buttons
        // spanning two columns each in row 3. Row 1, the selector, has weight 0, so it does not
        // grow.
        pnlSingleControllerLayout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0};
        pnlSingleControllerLayout.rowWeights = new double[] {1.0, 0.0, 1.0, 1.0};
        pnlSingleController.setLayout(pnlSingleControllerLayout);

        lblControllerActions.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        lblControllerActions.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblControllerActions.setText("Single Controller");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(lblControllerActions, gridBagConstraints);

        cmbPlayerSelector.setFont(new java.awt.Font("Arial", 0, 10)); // NOI18N
        cmbPlayerSelector.setName(""); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(cmbPlayerSelector, gridBagConstraints);

        btnOn.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnOn.setText("On");
        btnOn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(btnOn, gridBagConstraints);

        btnFlash.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnFlash.setText("Flash");
        btnFlash.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnFlash.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFlashActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(btnFlash, gridBagConstraints);

        btn5SecOn.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btn5SecOn.setText("On(5)");
        btn5SecOn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btn5SecOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn5SecOnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(btn5SecOn, gridBagConstraints);

        btnOff.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnOff.setText("Off");
        btnOff.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOffActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        pnlSingleController.add(btnOff, gridBagConstraints);

        btnLock.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnLock.setText("Lock Player");
        btnLock.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnLock.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLockActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlSingleController.add(btnLock, gridBagConstraints);

        btnUnlockPlayer.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        btnUnlockPlayer.setText("Unlock Player");
        btnUnlockPlayer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnUnlockPlayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUnlockPlayerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlSingleController.add(btnUnlockPlayer, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        // A width of 2 makes the Single Controller panel span both content-pane columns in the
        // bottom row.
        getContentPane().add(pnlSingleController, gridBagConstraints);

        mnuMainItem.setText("Options");

        // Read by the ring-in handler on each buzz. When checked, ringing controllers get On
        // rather than OnShort even with no buzz-in lock.
        cbxLEDForever.setText("Turn LEDs On Indefinitely for Players Ringing In");
        cbxLEDForever.setToolTipText("Generally, a Remotes LED will stay on for 5 seconds after a player rings in.");
        mnuMainItem.add(cbxLEDForever);

        mnuMainMenu.add(mnuMainItem);

        setJMenuBar(mnuMainMenu);

        // pack sizes the frame to its panels' preferred sizes. formWindowOpened later uses the
        // resulting bounds and height to place History and Zoom.
        pack();
    }

    /**
     * Sends OnShort for the selected controller, the same call the ring-in handler makes when
     * neither a lock nor the menu option applies.
     */
    private void btn5SecOnActionPerformed(ActionEvent evt) {                                          
        // Index 0 ("Controller 1") becomes controller 1, so the numbers sent run from 1 to 50.
        int player = cmbPlayerSelector.getSelectedIndex()+1;
        try {
            CyraLin_2.OnShort(player);
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                         

    /**
     * All-controller actions use the no-argument CyraLin_2 overloads. IOExceptions are logged at
     * SEVERE and the window keeps running.
     */
    private void btnAllOnActionPerformed(ActionEvent evt) {                                         
        try {
            CyraLin_2.On();
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    /**
     * Runs from windowClosing before EXIT_ON_CLOSE ends the JVM. A failing close is logged and the
     * exit still goes ahead.
     */
    private void CloseCyraLin(WindowEvent evt) {                                    
        try {
            CyraLin_2.close();
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                   

    /**
     * The same no-argument Off that the lock-expired handler schedules when its Player value is 0.
     */
    private void btnAllOffActionPerformed(ActionEvent evt) {                                          
        try {
            CyraLin_2.Off();
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                         

    /**
     * On is also what the ring-in handler sends for a buzzing controller when a lock or the
     * Options check box is active.
     */
    private void btnOnActionPerformed(ActionEvent evt) {                                      
        int player = cmbPlayerSelector.getSelectedIndex()+1;
        try {
            CyraLin_2.On(player);
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                     

    /**
     * Flash for one controller, the same call the lock-expired handler makes before scheduling
     * that controller's Off.
     */
    private void btnFlashActionPerformed(ActionEvent evt) {                                         
        int player = cmbPlayerSelector.getSelectedIndex()+1;
        try {
            CyraLin_2.Flash(player);
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    private void btnOffActionPerformed(ActionEvent evt) {                                       
        int player = cmbPlayerSelector.getSelectedIndex()+1;
        try {
            CyraLin_2.Off(player);
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                      

    /**
     * Flashes every controller. Unlike the lock-expired path, no Off is scheduled here.
     */
    private void btnFlashLightsActionPerformed(ActionEvent evt) {                                               
        try {
            CyraLin_2.Flash();
        } catch (IOException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                              

    /**
     * Builds History and Zoom and sizes them from the frame's bounds and the first screen device's
     * display mode. Neither window is made visible here; the toggle buttons do that.
     */
    private void formWindowOpened(WindowEvent evt) {                                  
        GraphicsEnvironment GE = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Created only now because the bounds below depend on the frame's position and packed
        // size, which are known once the frame is showing.
        History = new History();
        Zoom = new Zoom();
        Rectangle Pos = new Rectangle();
        GraphicsDevice[] GS = GE.getScreenDevices();
        // x is the frame's right edge and width is what remains of screen 0's width, so History
        // fills the strip to the right of the frame. For example, a frame at x 0 with width 600 on
        // a 1920-wide screen gives x 600 and width 1320; a frame reaching past that width gives a
        // width of zero or less.
        Pos.x = (int)(this.getBounds().getX() + this.getBounds().getWidth());
        Pos.width = GS[0].getDisplayMode().getWidth() - Pos.x;
        Pos.y = 0;
        Pos.height = this.getHeight();
        History.setBounds(Pos);
        Pos = new Rectangle();
        Pos.x = 0;
        Pos.width = GS[0].getDisplayMode().getWidth();
        // Zoom spans the full screen width below a band as tall as the frame. y comes from the
        // frame's height, not its y position, so it meets the frame's lower edge only when the
        // frame sits at y 0. For example, height 400 on a 1080-high screen gives y 400 and height
        // 680.
        Pos.y = this.getHeight();
        Pos.height = GS[0].getDisplayMode().getHeight() - this.getHeight();
        Zoom.setBounds(Pos);
        //If we find more than one screen, open a full screen player window on the second one
        if (GS.length>1){
            plrScreen = new PlayerScreen();
            plrScreen.setVisible(true);
            GS[1].setFullScreenWindow(plrScreen);
        }
    }                                 

    /**
     * Depends on formWindowOpened having built History. Deselecting the toggle only hides the
     * window, so its contents survive until it is shown again.
     */
    private void tbtnHistoryItemStateChanged(ItemEvent evt) {                                         
        History.setVisible(evt.getStateChange() == ItemEvent.SELECTED);
    }                                        

    /**
     * The ring-in handler keeps calling Zoom.Action even while this window is hidden, so it is
     * current when the toggle shows it again.
     */
    private void tbtnZoomItemStateChanged(ItemEvent evt) {                                      
        Zoom.setVisible(evt.getStateChange()== ItemEvent.SELECTED);
    }                                     

    /**
     * Lock and Unlock declare no checked exception, so no try block is needed. The target is the
     * selector's index plus one.
     */
    private void btnLockActionPerformed(ActionEvent evt) {                                        
        CyraLin_2.Lock(this.cmbPlayerSelector.getSelectedIndex()+1);
    }                                       

    private void btnUnlockPlayerActionPerformed(ActionEvent evt) {                                                
        CyraLin_2.Unlock(this.cmbPlayerSelector.getSelectedIndex()+1);
    }                                               

    /**
     * Passes false, the same flag value both LockAll(duration, false) calls use.
     */
    private void btnUnlockAllActionPerformed(ActionEvent evt) {                                             
        CyraLin_2.UnlockAll(false);
    }                                            

    /**
     * Uses the no-argument LockAll, while btnLockAllFor and the ring-in handler pass a duration;
     * Unlock All is the matching action on this panel.
     */
    private void btnLockAllActionPerformed(ActionEvent evt) {                                           
        CyraLin_2.LockAll();
    }                                          

    private void btnLockAllForActionPerformed(ActionEvent evt) {                                         
        // getValue returns an Integer because the model was built from int arguments, and the cast
        // unboxes it. For example, a spinner showing 10 gives LockAll(10, false).
        CyraLin_2.LockAll((int)nudLockAllDuration.getValue(),false);
    }                                        

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Picks Nimbus when it is installed; otherwise the loop ends without a change and the
            // default look and feel stays. A failure in setLookAndFeel is logged and startup
            // continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(OBDAVEX.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>
        
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(() -> {
            
            // invokeLater runs construction, including widget creation and handler registration,
            // on the Swing event dispatch thread.
            new OBDAVEX().setVisible(true);
            
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btn5SecOn;
    private javax.swing.JButton btnAllOff;
    private javax.swing.JButton btnAllOn;
    private javax.swing.JButton btnFlash;
    private javax.swing.JButton btnFlashLights;
    private javax.swing.JButton btnLock;
    private javax.swing.JButton btnLockAll;
    private javax.swing.JButton btnOff;
    private javax.swing.JButton btnOn;
    private javax.swing.JButton btnUnlockAll;
    private javax.swing.JButton btnUnlockPlayer;
    /**
     * Its checked state is read on each ring-in to choose On over OnShort.
     */
    private javax.swing.JCheckBoxMenuItem cbxLEDForever;
    /**
     * Holds 50 entries; the selected index plus one is the controller number sent to CyraLin_2.
     */
    private javax.swing.JComboBox<String> cmbPlayerSelector;
    private javax.swing.JButton btnLockAllFor;
    private javax.swing.JLabel lblBuzzInLockDuration;
    private javax.swing.JLabel lblAllControllers;
    private javax.swing.JLabel lblAllFor;
    private javax.swing.JLabel lblAllSeconds;
    private javax.swing.JLabel lblButton;
    private javax.swing.JLabel lblController;
    private javax.swing.JLabel lblControllerActions;
    private javax.swing.JLabel lblPlayerActions;
    private javax.swing.JMenu mnuMainItem;
    private javax.swing.JMenuBar mnuMainMenu;
    /**
     * Read on each ring-in; 0 means no lock follows a buzz.
     */
    private javax.swing.JSpinner nudBuzzInLockDuration;
    /**
     * Duration for the timed Lock All, limited to 1 through 60 by its model.
     */
    private javax.swing.JSpinner nudLockAllDuration;
    private javax.swing.JPanel pnlAllControls;
    private javax.swing.JPanel pnlAllLocking;
    private javax.swing.JPanel pnlPlayerActions;
    private javax.swing.JPanel pnlSingleController;
    private javax.swing.JToggleButton tbtnHistory;
    private javax.swing.JToggleButton tbtnZoom;
    /**
     * Written only by the ring-in handler with the button name of the latest event.
     */
    private javax.swing.JTextField tbxButtonPressed;
    /**
     * Written only by the ring-in handler with the controller text of the latest event.
     */
    private javax.swing.JTextField tbxControllerNumber;
    // End of variables declaration                   
}
