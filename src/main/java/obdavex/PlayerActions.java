/*
 * Shows one controller's panel with labels for A, B, C, D and BUZZ under a controller heading, and
 * highlights the label for the latest button press while playing a short sound. The constructor
 * first builds the labels in initComponents, then sets up the fonts and colours and loads the
 * clip. Respond then resets the label named in LastButton before highlighting the new one, so
 * successive calls leave at most one of the five labels highlighted.
 */
package obdavex;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JPanel;

public class PlayerActions extends JPanel {//Player Labels

    /**
     * The resting and highlighted looks that Respond swaps between; both use Arial at size 16 and
     * differ only in weight and colour.
     */
    private Font baseFont,selectedFont;
    private Color baseFG,selectedFG;
    private int ControllerNumber = 0;
    /**
     * Name passed to the previous Respond call, used to reset that label; null until the first
     * call.
     */
    private String LastButton;
    
    
    private AudioInputStream SoundByte; //audio stream of the button sound
    private Clip SFX; //clip that plays the button sound
    
    public PlayerActions(int ControllerNumber) { //Constructor
        // Must run before anything else, because it creates lblControllerNumber, which the last
        // constructor line sets text on; calling it later would throw a NullPointerException
        // there.
        initComponents();
        this.ControllerNumber = ControllerNumber;
        // HSB with brightness 0 gives black, whatever the hue and saturation.
        this.baseFG = Color.getHSBColor(0, 0, 0);
        this.selectedFG = Color.GREEN;
        this.baseFont = new Font("Arial", Font.PLAIN, 16);
        this.selectedFont = new Font("Arial", Font.BOLD, 16);
        // Audio failures are logged instead of thrown, so the panel is still built and shown
        // without sound.
        try {
            SFX = AudioSystem.getClip();
            SoundByte = AudioSystem.getAudioInputStream(getClass().getResource("Button_Pressed.wav")); //This is our SFX object
            SFX.open(SoundByte);
        } catch (LineUnavailableException | IOException | UnsupportedAudioFileException | IllegalArgumentException ex) {
            Logger.getLogger(OBDAVEX.class.getName()).log(Level.SEVERE, null, ex);
        }
        // For example, ControllerNumber 3 shows "Controller 3".
        lblControllerNumber.setText("Controller " + this.ControllerNumber);
    }
    public void Respond(String Button) { //This activates our label based on which button was pressed
        //deactivate our last button
        if(LastButton != null) {
            // Restores the resting font and colour of the previous label, and setOpaque(false)
            // hides the black background set in initComponents again. A name that matches no label
            // falls to default and changes nothing.
            switch (LastButton) {
                case "A" -> {
                    this.lblA.setForeground(baseFG);
                    this.lblA.setFont(baseFont);
                    this.lblA.setOpaque(false);
                }
                case "B" -> {
                    this.lblB.setForeground(baseFG);
                    this.lblB.setFont(baseFont);
                    this.lblB.setOpaque(false);
                }
                case "C" -> {
                    this.lblC.setForeground(baseFG);
                    this.lblC.setFont(baseFont);
                    this.lblC.setOpaque(false);
                }
                case "D" -> {
                    this.lblD.setForeground(baseFG);
                    this.lblD.setFont(baseFont);
                    this.lblD.setOpaque(false);
                }
                case "BUZZ" -> {
                    this.lblBUZZ.setForeground(baseFG);
                    this.lblBUZZ.setFont(baseFont);
                    this.lblBUZZ.setOpaque(false);
                }
                default -> {
                }
            }
        }
        // Stored before the highlight below, even for a name that matches no label. That name then
        // highlights nothing, and the next call has nothing to reset.
        this.LastButton = Button;
        //Activate our button
        switch (Button) {
            // Making the label opaque lets its black background from initComponents paint behind
            // the bold green text.
            case "A" -> {
                this.lblA.setFont(selectedFont);
                this.lblA.setForeground(selectedFG);
                this.lblA.setOpaque(true);
            }
            case "B" -> {
                this.lblB.setFont(selectedFont);
                this.lblB.setForeground(selectedFG);
                this.lblB.setOpaque(true);
            }
            case "C" -> {
                this.lblC.setFont(selectedFont);
                this.lblC.setForeground(selectedFG);
                this.lblC.setOpaque(true);
            }
            case "D" -> {
                this.lblD.setFont(selectedFont);
                this.lblD.setForeground(selectedFG);
                this.lblD.setOpaque(true);
            }
            case "BUZZ" -> {
                this.lblBUZZ.setFont(selectedFont);
                this.lblBUZZ.setForeground(selectedFG);
                this.lblBUZZ.setOpaque(true);
            }
            default -> {
            }
        }
        if (this.SFX != null) { //no clip if audio could not be set up
            // Rewinds to frame 0 so each press plays the sound from the start; a clip that already
            // played to its end would otherwise have nothing left to play.
            this.SFX.setFramePosition(0);
            this.SFX.start(); //PLAY DA SOUND!!!
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblA = new javax.swing.JLabel();
        lblB = new javax.swing.JLabel();
        lblC = new javax.swing.JLabel();
        lblD = new javax.swing.JLabel();
        lblBUZZ = new javax.swing.JLabel();
        lblControllerNumber = new javax.swing.JLabel();

        setBackground(new java.awt.Color(204, 153, 255));
        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Four equally weighted columns and three rows. The heading fills row 0 across all
        // columns, A to D sit in row 1, and BUZZ fills row 2 across all columns.
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        layout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0};
        layout.rowWeights = new double[] {1.0, 1.0, 1.0};
        setLayout(layout);

        // This black background only shows while the label is opaque, which Respond switches on
        // and off.
        lblA.setBackground(new java.awt.Color(0, 0, 0));
        lblA.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        lblA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblA.setText("A");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblA, gridBagConstraints);

        lblB.setBackground(new java.awt.Color(0, 0, 0));
        lblB.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        lblB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblB.setText("B");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblB, gridBagConstraints);

        lblC.setBackground(new java.awt.Color(0, 0, 0));
        lblC.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        lblC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblC.setText("C");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblC, gridBagConstraints);

        lblD.setBackground(new java.awt.Color(0, 0, 0));
        lblD.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        lblD.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblD.setText("D");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblD, gridBagConstraints);

        lblBUZZ.setBackground(new java.awt.Color(0, 0, 0));
        lblBUZZ.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
        lblBUZZ.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBUZZ.setText("BUZZ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // Spans all four columns, so BUZZ sits under the whole A to D row.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblBUZZ, gridBagConstraints);

        lblControllerNumber.setBackground(new java.awt.Color(0, 0, 0));
        lblControllerNumber.setFont(new java.awt.Font("Tahoma", 0, 16)); // NOI18N
        lblControllerNumber.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Replaced in the constructor once ControllerNumber is known.
        lblControllerNumber.setText("Controller 0");
        lblControllerNumber.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(lblControllerNumber, gridBagConstraints);
    }

    /**
     * Filled in by initComponents and read by Respond, so they are null until initComponents runs.
     */
    private javax.swing.JLabel lblA;
    private javax.swing.JLabel lblB;
    private javax.swing.JLabel lblBUZZ;
    private javax.swing.JLabel lblC;
    private javax.swing.JLabel lblControllerNumber;
    private javax.swing.JLabel lblD;

}
