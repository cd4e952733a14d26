/*
 * Carries a player string and button string from a source; the player reads as text, with "30"
 * shown as HOST, or as an int.
 */
package CyraLin;

import java.util.EventObject;

public class InputEvent
        extends EventObject
{
    private final String player, button;
    
    public InputEvent(Object source, String Player, String Button) {
        super(source);
        player = Player;
        button = Button;
    }
    
    public String strPlayer() {
        String p = player;
        if ("30".equals(player))
            p = "HOST";
        return p;
    }
    
    public int intPlayer() {
        // Throws NumberFormatException if the player string isn't numeric.
        return Integer.parseInt(player);
    }
    
    public String Button() {
        return button;
    }
}
