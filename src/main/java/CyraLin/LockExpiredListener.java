package CyraLin;

public interface LockExpiredListener { //implemented by whichever class handles lock expiry
    public void handleLockExpiredEvent(LockExpiredEvent e);
}
