package CyraLin;

import java.util.EventObject;

//Event for when a player's lock has expired
public class LockExpiredEvent extends EventObject {
    private final int Player; //player number
    public LockExpiredEvent(Object source, int Player) {
        super(source);
        this.Player = Player;
    }
    public int Player() { //Just a simple getter
        return this.Player;
    }
}
