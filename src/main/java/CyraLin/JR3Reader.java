/*
 * Turns raw HID reports into player and button input events and filters them through per-player
 * and whole-board locks. The constructor fills a lookup table and starts a thread that calls
 * handleInput in a loop until Close clears Listening. A 2-byte report is read as hex text and
 * looked up in PlayerMap; a 64-byte report is read from fixed positions once its header and XOR
 * checksum pass. Both paths end in inputReceived, which drops input from locked players or while
 * everything is locked and otherwise notifies InputListeners. Timed locks each get their own
 * Timer; expiry or an explicit unlock notifies LockExpiredListeners with the player number, 0
 * standing for the whole board.
 */
package CyraLin;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class JR3Reader
{
    private final HIDDevice dev;
    private final Map<String, String>
            PlayerMap;
    /**
     * Copy-on-write lists let listeners be added or removed from other threads while an event is
     * being delivered from the reader or timer threads.
     */
    private final List<InputListener>
            IEListeners = new CopyOnWriteArrayList<>();
    private final List<LockExpiredListener>
            LEListeners = new CopyOnWriteArrayList<>();
    /**
     * Player numbers currently locked; entries are added by lock calls and removed by timer
     * threads, unlock and unlockAll(true).
     */
    private final List<Integer>
            LockList = new ArrayList<>();
    /**
     * Every pending lock Timer; Close and unlockAll(true) cancel all of them at once.
     */
    private final List<Timer>
            LockExpirationList = new ArrayList<>();
    private final Map<Integer, Timer>
            LockTimers = new HashMap<>(); // the timer of each lock for a duration, by player, 0 for all
    private final Thread ListenerThread;
    /**
     * Listening is checked once per loop pass; Locked blocks input from every player regardless of
     * LockList.
     */
    private boolean Listening = true,
                    Locked = false;
    
    public JR3Reader(HIDDevice dev) {
        this.dev = dev;
        PlayerMap = new HashMap<>();
        // The table is filled before the thread starts, so the first report can already be looked
        // up.
        LoadPlayers();
        ListenerThread = new Thread(){
            @Override
            public void run(){
                while(Listening){
                    try{
                        handleInput();
                    }catch(IOException ex){
                        // An IOException from the read ends the listener thread, so no further
                        // reports are processed.
                        throw new RuntimeException("Failed to read R3 Input", ex);
                    }
                }
            }
        };
        ListenerThread.start();
    } // End JR3Reader

    /**
     * Cancels pending lock timers, drops locks and listeners, and stops the loop; the thread exits
     * only after its current blocking read returns. The device itself is closed by the caller
     * afterwards.
     */
    public void Close() {
        LockExpirationList.stream().forEach((tmr) -> {tmr.cancel();});
        LockExpirationList.clear();
        LockList.clear();
        IEListeners.clear();
        LEListeners.clear();
        Listening = false;
    }
    
    /**
     * Keys are the hex strings parseData builds from a 2-byte report; values are "player.button"
     * text that parseData splits at the dot.
     */
    private void LoadPlayers() {
        PlayerMap.put("080", "1.A"); PlayerMap.put("076", "1.B"); PlayerMap.put("06c", "1.C"); PlayerMap.put("062", "1.D"); PlayerMap.put("01", "1.BUZZ");
        PlayerMap.put("081", "2.A"); PlayerMap.put("077", "2.B"); PlayerMap.put("06d", "2.C"); PlayerMap.put("063", "2.D"); PlayerMap.put("02", "2.BUZZ");
        PlayerMap.put("082", "3.A"); PlayerMap.put("078", "3.B"); PlayerMap.put("06e", "3.C"); PlayerMap.put("064", "3.D"); PlayerMap.put("03", "3.BUZZ");
        PlayerMap.put("083", "4.A"); PlayerMap.put("079", "4.B"); PlayerMap.put("06f", "4.C"); PlayerMap.put("065", "4.D"); PlayerMap.put("04", "4.BUZZ");
        PlayerMap.put("084", "5.A"); PlayerMap.put("07a", "5.B"); PlayerMap.put("070", "5.C"); PlayerMap.put("066", "5.D"); PlayerMap.put("05", "5.BUZZ");
        PlayerMap.put("085", "6.A"); PlayerMap.put("07b", "6.B"); PlayerMap.put("071", "6.C"); PlayerMap.put("067", "6.D"); PlayerMap.put("06", "6.BUZZ");
        PlayerMap.put("086", "7.A"); PlayerMap.put("07c", "7.B"); PlayerMap.put("072", "7.C"); PlayerMap.put("068", "7.D"); PlayerMap.put("07", "7.BUZZ");
        PlayerMap.put("087", "8.A"); PlayerMap.put("07d", "8.B"); PlayerMap.put("073", "8.C"); PlayerMap.put("069", "8.D"); PlayerMap.put("08", "8.BUZZ");
        PlayerMap.put("088", "9.A"); PlayerMap.put("07e", "9.B"); PlayerMap.put("074", "9.C"); PlayerMap.put("06a", "9.D"); PlayerMap.put("09", "9.BUZZ");
        PlayerMap.put("07f","10.A"); PlayerMap.put("075","10.B"); PlayerMap.put("06b","10.C"); PlayerMap.put("061","10.D"); PlayerMap.put("0a","10.BUZZ");
        PlayerMap.put("0bc","11.A"); PlayerMap.put("0b2","11.B"); PlayerMap.put("0a8","11.C"); PlayerMap.put("09e","11.D"); PlayerMap.put("0b","11.BUZZ");
        PlayerMap.put("0bd","12.A"); PlayerMap.put("0b3","12.B"); PlayerMap.put("0a9","12.C"); PlayerMap.put("09f","12.D"); PlayerMap.put("0c","12.BUZZ");
        PlayerMap.put("0be","13.A"); PlayerMap.put("0b4","13.B"); PlayerMap.put("0aa","13.C"); PlayerMap.put("0a0","13.D"); PlayerMap.put("0d","13.BUZZ");
        PlayerMap.put("0bf","14.A"); PlayerMap.put("0b5","14.B"); PlayerMap.put("0ab","14.C"); PlayerMap.put("0a1","14.D"); PlayerMap.put("0e","14.BUZZ");
        PlayerMap.put("0c0","15.A"); PlayerMap.put("0b6","15.B"); PlayerMap.put("0ac","15.C"); PlayerMap.put("0a2","15.D"); PlayerMap.put("0f","15.BUZZ");
        PlayerMap.put("0c1","16.A"); PlayerMap.put("0b7","16.B"); PlayerMap.put("0ad","16.C"); PlayerMap.put("0a3","16.D"); PlayerMap.put("010","16.BUZZ");
        PlayerMap.put("0c2","17.A"); PlayerMap.put("0b8","17.B"); PlayerMap.put("0ae","17.C"); PlayerMap.put("0a4","17.D"); PlayerMap.put("011","17.BUZZ");
        PlayerMap.put("0c3","18.A"); PlayerMap.put("0b9","18.B"); PlayerMap.put("0af","18.C"); PlayerMap.put("0a5","18.D"); PlayerMap.put("012","18.BUZZ");
        PlayerMap.put("0c4","19.A"); PlayerMap.put("0ba","19.B"); PlayerMap.put("0b0","19.C"); PlayerMap.put("0a6","19.D"); PlayerMap.put("013","19.BUZZ");
        PlayerMap.put("0bb","20.A"); PlayerMap.put("0b1","20.B"); PlayerMap.put("0a7","20.C"); PlayerMap.put("09d","20.D"); PlayerMap.put("014","20.BUZZ");
        PlayerMap.put("134","21.A"); PlayerMap.put("12a","21.B"); PlayerMap.put("120","21.C"); PlayerMap.put("116","21.D"); PlayerMap.put("01b","21.BUZZ");
        PlayerMap.put("135","22.A"); PlayerMap.put("12b","22.B"); PlayerMap.put("121","22.C"); PlayerMap.put("117","22.D"); PlayerMap.put("01c","22.BUZZ");
        PlayerMap.put("136","23.A"); PlayerMap.put("12c","23.B"); PlayerMap.put("122","23.C"); PlayerMap.put("118","23.D"); PlayerMap.put("01d","23.BUZZ");
        PlayerMap.put("137","24.A"); PlayerMap.put("12d","24.B"); PlayerMap.put("123","24.C"); PlayerMap.put("119","24.D"); PlayerMap.put("01e","24.BUZZ");
        PlayerMap.put("138","25.A"); PlayerMap.put("12e","25.B"); PlayerMap.put("124","25.C"); PlayerMap.put("11a","25.D"); PlayerMap.put("01f","25.BUZZ");
        PlayerMap.put("139","26.A"); PlayerMap.put("12f","26.B"); PlayerMap.put("125","26.C"); PlayerMap.put("11b","26.D"); PlayerMap.put("020","26.BUZZ");
        PlayerMap.put("13a","27.A"); PlayerMap.put("130","27.B"); PlayerMap.put("126","27.C"); PlayerMap.put("11c","27.D"); PlayerMap.put("021","27.BUZZ");
        PlayerMap.put("13b","28.A"); PlayerMap.put("131","28.B"); PlayerMap.put("127","28.C"); PlayerMap.put("11d","28.D"); PlayerMap.put("022","28.BUZZ");
        PlayerMap.put("13c","29.A"); PlayerMap.put("132","29.B"); PlayerMap.put("128","29.C"); PlayerMap.put("11e","29.D"); PlayerMap.put("023","29.BUZZ");
        PlayerMap.put("133","30.A"); PlayerMap.put("129","30.B"); PlayerMap.put("11f","30.C"); PlayerMap.put("115","30.D"); PlayerMap.put("024","30.BUZZ");
        PlayerMap.put("0f8","31.A"); PlayerMap.put("0ee","31.B"); PlayerMap.put("0e4","31.C"); PlayerMap.put("0da","31.D"); PlayerMap.put("12","31.BUZZ");
        PlayerMap.put("0f9","32.A"); PlayerMap.put("0ef","32.B"); PlayerMap.put("0e5","32.C"); PlayerMap.put("0db","32.D"); PlayerMap.put("13","32.BUZZ");
        PlayerMap.put("0fa","33.A"); PlayerMap.put("0f0","33.B"); PlayerMap.put("0e6","33.C"); PlayerMap.put("0dc","33.D"); PlayerMap.put("14","33.BUZZ");
        PlayerMap.put("0fb","34.A"); PlayerMap.put("0f1","34.B"); PlayerMap.put("0e7","34.C"); PlayerMap.put("0dd","34.D"); PlayerMap.put("15","34.BUZZ");
        PlayerMap.put("0fc","35.A"); PlayerMap.put("0f2","35.B"); PlayerMap.put("0e8","35.C"); PlayerMap.put("0de","35.D"); PlayerMap.put("16","35.BUZZ");
        PlayerMap.put("0fd","36.A"); PlayerMap.put("0f3","36.B"); PlayerMap.put("0e9","36.C"); PlayerMap.put("0df","36.D"); PlayerMap.put("17","36.BUZZ");
        PlayerMap.put("0fe","37.A"); PlayerMap.put("0f4","37.B"); PlayerMap.put("0ea","37.C"); PlayerMap.put("0e0","37.D"); PlayerMap.put("18","37.BUZZ");
        PlayerMap.put("0ff","38.A"); PlayerMap.put("0f5","38.B"); PlayerMap.put("0eb","38.C"); PlayerMap.put("0e1","38.D"); PlayerMap.put("19","38.BUZZ");
        PlayerMap.put("10","39.A"); PlayerMap.put("0f6","39.B"); PlayerMap.put("0ec","39.C"); PlayerMap.put("0e2","39.D"); PlayerMap.put("1a","39.BUZZ");
        PlayerMap.put("0f7","40.A"); PlayerMap.put("0ed","40.B"); PlayerMap.put("0e3","40.C"); PlayerMap.put("0d9","40.D"); PlayerMap.put("11","40.BUZZ");
        PlayerMap.put("170","41.A"); PlayerMap.put("166","41.B"); PlayerMap.put("15c","41.C"); PlayerMap.put("152","41.D"); PlayerMap.put("17a","41.BUZZ");
        PlayerMap.put("171","42.A"); PlayerMap.put("167","42.B"); PlayerMap.put("15d","42.C"); PlayerMap.put("153","42.D"); PlayerMap.put("17b","42.BUZZ");
        PlayerMap.put("172","43.A"); PlayerMap.put("168","43.B"); PlayerMap.put("15e","43.C"); PlayerMap.put("154","43.D"); PlayerMap.put("17c","43.BUZZ");
        PlayerMap.put("173","44.A"); PlayerMap.put("169","44.B"); PlayerMap.put("15f","44.C"); PlayerMap.put("155","44.D"); PlayerMap.put("17d","44.BUZZ");
        PlayerMap.put("174","45.A"); PlayerMap.put("16a","45.B"); PlayerMap.put("160","45.C"); PlayerMap.put("156","45.D"); PlayerMap.put("17e","45.BUZZ");
        PlayerMap.put("175","46.A"); PlayerMap.put("16b","46.B"); PlayerMap.put("161","46.C"); PlayerMap.put("157","46.D"); PlayerMap.put("17f","46.BUZZ");
        PlayerMap.put("176","47.A"); PlayerMap.put("16c","47.B"); PlayerMap.put("162","47.C"); PlayerMap.put("158","47.D"); PlayerMap.put("180","47.BUZZ");
        PlayerMap.put("177","48.A"); PlayerMap.put("16d","48.B"); PlayerMap.put("163","48.C"); PlayerMap.put("159","48.D"); PlayerMap.put("181","48.BUZZ");
        PlayerMap.put("178","49.A"); PlayerMap.put("16e","49.B"); PlayerMap.put("164","49.C"); PlayerMap.put("15a","49.D"); PlayerMap.put("182","49.BUZZ");
        PlayerMap.put("16f","50.A"); PlayerMap.put("165","50.B"); PlayerMap.put("15b","50.C"); PlayerMap.put("151","50.D"); PlayerMap.put("179","50.BUZZ");
    }
    
    // add an InputListener to the list.
    public synchronized void addInputEventListener(InputListener listener){
        IEListeners.add(listener);
    }
    
    // remove an InputListener from the list.
    public synchronized void removeInputEventListener(InputListener listener) {
        IEListeners.remove(listener);
    }
     
    // call the InputEvent method on all Input listeners.
    synchronized void inputReceived(String player, String button) {
        if (LockList.contains(Integer.parseInt(player))
                || Locked)
            return;
        InputEvent e = new InputEvent(this, player , button);
        IEListeners.stream().forEach((IL) -> IL.handleInputEvent(e));
    }
    
    // add an LockExpiredListener to the list.
    public synchronized void addLockExpiredEventListener(LockExpiredListener listener){
        LEListeners.add(listener);
    }
    
    // remove an LockExpiredListener from the list.
    public synchronized void removeLockExpiredEventListener(LockExpiredListener listener) {
        LEListeners.remove(listener);
    }
    
    // call the LockExpiredEvent method on all registered LockExpired listeners
    private void lockExpired(int player) {
        LockExpiredEvent e = new LockExpiredEvent(this, player);
        LEListeners.stream().forEach((LEL) -> LEL.handleLockExpiredEvent(e));
    }

    // Listen for a response
    private void handleInput() throws IOException{

        byte[] barInput;
        // A 2-byte buffer is used when IsR3 is set, otherwise 64 bytes.
        if (CyraLin_2.IsR3)
            barInput = new byte[2];
        else
            barInput = new byte[64];
        dev.read(barInput);
        // Byte 1 gives the checksum position as barInput[1]-2; with byte 1 equal to 6, bytes 0 to
        // 3 are XORed and compared with byte 4.
        if (CyraLin_2.IsR3) {
            parseData(ByteBuffer.wrap(barInput));
        } else if (barInput[0] == (byte)0xFA
                   && barInput[2] == 0
                   // XOR of the bytes before the checksum byte must match it
               && R4CRC(barInput[1]-2,barInput) == barInput[barInput[1]-2]) {
            // The player number is byte 3 plus 10 when byte 3 is a multiple of 10, so 7 gives "7",
            // 0 gives "10" and 10 gives "20". Byte 4 maps 1 to D, 2 to C, 3 to B, 4 to A, 5 to
            // BUZZ and 0 to POWERED, and any other value to ERROR; all of these reach listeners as
            // ordinary button names.
            String player = Integer.toString(barInput[3] + (barInput[3] % 10 == 0 ? 10 : 0)),
                   button = (barInput[4] == 0 ? "POWERED"
                            : (barInput[4] == 1 ? "D"
                            : (barInput[4] == 2 ? "C"
                            : (barInput[4] == 3 ? "B"
                            : (barInput[4] == 4 ? "A"
                            : (barInput[4] == 5 ? "BUZZ" : "ERROR"))))));
            inputReceived(player, button);
        }
    } // End handle Input

    // parse the JR3 packet and pull out the player and button info
    private void parseData(ByteBuffer input){
        // Each byte is appended as unsigned hex with no zero padding, so 0x05 adds "5" and 0xab
        // adds "ab"; a 2-byte report gives two to four characters. Strings not in PlayerMap are
        // printed and then ignored.
        String strVal = new String();
        while(input.hasRemaining()){
            strVal = strVal+Integer.toHexString(Byte.toUnsignedInt(input.get()));
        }
        System.out.println("IN : " + strVal);
        if(PlayerMap.containsKey(strVal)){
            String[] split = PlayerMap.get(strVal).split("\\.");
            inputReceived(split[0],split[1]);
        }
    }
    
    /**
     * No timer is made: the lock lasts until unlock or unlockAll(true). Locking an already-locked
     * player does nothing.
     */
    public void lock(int Player) {
        if (LockList.contains(Player))
            return;
        LockList.add(Player);
    }
    
    /**
     * Duration is in seconds, so 3 schedules the task after 3000 ms. An already-locked player
     * keeps its existing lock and gets no new timer.
     */
    public void lock(final int Player, int Duration) {
        if (LockList.contains(Player))
            return;
        final Timer tmr = new Timer();
        LockExpirationList.add(tmr);
        LockTimers.put(Player, tmr);
        TimerTask unlock = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's own thread; cancelling the timer ends that thread, and
                // the event fires only if the player is still locked at that moment.
                if (LockExpirationList.contains(tmr))
                LockExpirationList.remove(tmr);
                tmr.cancel();
                if (LockList.contains(Player)) {
                    // The cast selects remove(Object); passing a plain int would call remove(int)
                    // and remove by index instead.
                    LockList.remove((Integer)Player);
                    lockExpired(Player);
                }
            }
        };
        LockList.add(Player);
        tmr.schedule(unlock, Duration * 1000);
    }
    
    /**
     * Untimed; while Locked is set, lockAll(duration, Clear) returns without scheduling anything.
     */
    public void lockAll() {
        Locked = true;
    }
    
    /**
     * The timer is stored under key 0 in LockTimers so unlockAll can cancel it; on expiry it calls
     * unlockAll(Clear).
     */
    public void lockAll(int duration, final boolean Clear) {
        if (Locked)
            return;
        final Timer tmr = new Timer();
        LockExpirationList.add(tmr);
        LockTimers.put(0, tmr);
        TimerTask unlock = new TimerTask() {
            @Override
            public void run() {
                if (LockExpirationList.contains(tmr))
                LockExpirationList.remove(tmr);
                unlockAll(Clear);
            }
        };
        Locked = true;
        tmr.schedule(unlock, duration * 1000);
    }
    
    /**
     * Does nothing, and fires no event, when the player is not locked; any pending timer for the
     * player is cancelled before the event.
     */
    public void unlock(int Player) {
        if (LockList.contains(Player)) {
            if (LockTimers.containsKey(Player))
                LockTimers.remove(Player).cancel();
            LockList.remove((Integer)Player);
            lockExpired(Player);
        }
    }
    
    /**
     * With Clear, every per-player lock is dropped and every pending timer cancelled, with no
     * per-player events. In both cases the whole-board lock ends and lockExpired(0) fires, even
     * when nothing was locked.
     */
    public void unlockAll(boolean Clear) {
        if (Clear) {
            LockList.clear();
            LockExpirationList.stream().forEach((timer) -> {timer.cancel();});
            LockExpirationList.clear();
        }
        if (LockTimers.containsKey(0))
            LockTimers.remove(0).cancel();
        Locked = false;
        lockExpired(0);
    }

    /**
     * XORs bytes 0 to length-1; a length of 0 or less returns 0. For bytes 0xFA, 0x06, 0x00, 0x03
     * and length 4 the result is 0xFF.
     */
    private byte R4CRC(int length, byte[] barInput) {
        byte crc = 0;
        for (int x = 0; x < length; x++)
            crc = (byte)(crc ^ barInput[x]);
        return crc;
    }
} // End JR3Reader
