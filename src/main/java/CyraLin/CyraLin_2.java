/*
 * Opens one HID device by one of two fixed id pairs, records which pair matched in IsR3, and wraps
 * it in a JR3Reader that delivers button input and manages locks and a JR3Writer that drives the
 * lights. Initialize must succeed before anything else has an effect: every other public method
 * first checks dev and Initialized, returns silently if either check fails, and otherwise hands
 * the call to Reader or Writer unchanged. close undoes Initialize, after which Initialize may run
 * again.
 */
package CyraLin;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceNotFoundException;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;

public class CyraLin_2 {
    
    /**
     * Both share dev and are built only after the device is open and in blocking mode.
     */
    private static JR3Reader Reader = null;
    private static JR3Writer Writer = null;
    
    private static HIDDevice dev = null;
    private static HIDManager mgr = null;
    private static boolean Initialized = false;
    /**
     * Read by JR3Reader.handleInput on its own thread to pick the report size and parser, so it is
     * set before the reader is constructed.
     */
    protected static boolean IsR3 = false;
    
    /**
     * Returns true at once when already initialized. Tries the first id pair and falls back to the
     * second; when neither is found or an IOException occurs, it returns false with Initialized
     * still false, so later calls stay no-ops.
     */
    public static boolean Initialize(String errMessage) {
        if (Initialized)
            return true;
    try {
            ClassPathLibraryLoader.loadNativeHIDLibrary();
            mgr = HIDManager.getInstance();
            try {
                dev = mgr.openById(3, 4097, null);
                IsR3 = true;
            } catch (HIDDeviceNotFoundException ex) {
                try {
                    dev = mgr.openById(3, 4099, null);
                    IsR3 = false;
                } catch (HIDDeviceNotFoundException ex2) {
                    return false;
                }
            }
            // In blocking mode dev.read on the reader thread waits for a report instead of
            // returning immediately with nothing.
            dev.enableBlocking();
            Reader = new JR3Reader(dev);
            Writer = new JR3Writer(dev);
        Initialized = true;
        return true;
    } catch (IOException | NullPointerException ex) {}
        return false;
    }
    
    /**
     * Off runs first because it needs Initialized still true and the device still open; the reader
     * is stopped before the device closes and the manager is released.
     */
    public static void close()
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Off();
        Reader.Close();
        dev.close();
        mgr.release();
        Initialized = false;
    }
    
    /**
     * Feeds a press as if it came from the device; any button name other than A, B, C, D or BUZZ
     * becomes "D". P must be decimal integer text such as "7", because inputReceived parses it.
     */
    public static void RingIn(String P, String B) {
        if (dev == null || !Initialized)
            return;
        switch (B) {
            case "A":
            case "B":
            case "C":
            case "D":
            case "BUZZ": Reader.inputReceived(P, B); break;
            default: Reader.inputReceived(P, "D"); break;
        }
    }
    
    public static void Lock(int P) {
        if (dev == null || !Initialized)
            return;
        Reader.lock(P);
    }
    
    /**
     * D is in seconds; when it runs out the reader unlocks the player and fires lock-expired
     * listeners.
     */
    public static void Lock(int P, int D) {
        if (dev == null || !Initialized)
            return;
        Reader.lock(P, D);
    }
    
    public static void LockAll() {
        if (dev == null || !Initialized)
            return;
        Reader.lockAll();
    }
    
    /**
     * C is passed to unlockAll when the duration runs out; true also drops every per-player lock.
     */
    public static void LockAll(int D, boolean C) {
        if (dev == null || !Initialized)
            return;
        Reader.lockAll(D, C);
    }
    
    public static void Unlock(int P) {
        if (dev == null || !Initialized)
            return;
        Reader.unlock(P);
    }
    
    public static void UnlockAll(boolean C) {
        if (dev == null || !Initialized)
            return;
        Reader.unlockAll(C);
    }
    
    public static void AddRingInHandler(InputListener Listener) {
        if (dev == null || !Initialized)
            return;
        Reader.addInputEventListener(Listener);
    }
    
    public static void RemoveRingInHandler(InputListener Listener) {
        if (dev == null || !Initialized)
            return;
        Reader.removeInputEventListener(Listener);
    }
    
    public static void AddLockExpiredHandler(LockExpiredListener Listener) {
        if (dev == null || !Initialized)
            return;
        Reader.addLockExpiredEventListener(Listener);
    }
    
    public static void RemoveLockExpirationHandler(LockExpiredListener Listener) {
        if (dev == null || !Initialized)
            return;
        Reader.removeLockExpiredEventListener(Listener);
    }
    
    public static void On()
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.allLightsOn();
    }
    
    public static void On(int P)
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.on(P);
    }
    
    public static void OnShort(int P)
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.onFive(P);
    }
    
    public static void Off()
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.allLightsOut();
    }

    public static void Off(int P)
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.off(P);
    }
    
    public static void Flash()
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.FlashAllLights();
    }

    public static void Flash(int P)
    throws IOException {
        if (dev == null || !Initialized)
            return;
        Writer.flash(P);
    }
}
