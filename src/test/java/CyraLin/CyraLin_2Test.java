package CyraLin;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import obdavex.TestReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The receiver library for another caller, on an R3 receiver
public class CyraLin_2Test {
    private TestReceiver Receiver;
    private final BlockingQueue<String> RingIns = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> Expired = new LinkedBlockingQueue<>();
    private final InputListener RingInHandler = (e) -> RingIns.add(e.strPlayer() + " " + e.Button());
    /**
     * A lock of all reports player 0 here, as the lock-all tests expect.
     */
    private final LockExpiredListener ExpiryHandler = (e) -> Expired.add(e.Player());

    @Before
    public void initialize() throws Exception {
        Receiver = new TestReceiver();
        assertTrue(CyraLin_2.Initialize(""));
        CyraLin_2.AddRingInHandler(RingInHandler);
        CyraLin_2.AddLockExpiredHandler(ExpiryHandler);
    }

    @After
    public void close() throws Exception {
        CyraLin_2.close();
    }

    // passes a ring-in as if from the receiver, and answers what the handler got, or null
    private String ringIn(String P, String B) {
        CyraLin_2.RingIn(P, B);
        // poll does not wait, so null means the handler was not called during RingIn.
        return RingIns.poll();
    }

    // waits for a lock to expire, and answers the player that it reports
    private Integer expiry() throws InterruptedException {
        return Expired.poll(3, TimeUnit.SECONDS);
    }

    @Test
    public void anotherCallerRingsInLocksAndRemovesItsHandlers() throws Exception {
        assertEquals("7 B", ringIn("7", "B"));
        // An unknown button X is handed on as D.
        assertEquals("7 D", ringIn("7", "X"));
        CyraLin_2.Lock(3, 1);
        assertNull(ringIn("3", "A"));
        assertEquals(Integer.valueOf(3), expiry());
        // Waiting until no Timer- thread is left makes sure the 1-second lock's timer cannot act
        // on the locks that follow.
        TestReceiver.waitUntil(TestReceiver::timersEnded, "the lock's timer to end");
        assertEquals("3 A", ringIn("3", "A"));
        // unlocked before its time, the lock's timer ends and leaves a lock that follows alone
        CyraLin_2.Lock(3, 1);
        CyraLin_2.Unlock(3);
        // Unlocking reports the expiry at once, without waiting for the timer.
        assertEquals(Integer.valueOf(3), Expired.poll());
        CyraLin_2.Lock(3);
        TestReceiver.waitUntil(TestReceiver::timersEnded, "the lock's timer to end");
        assertNull(ringIn("3", "A"));
        CyraLin_2.Unlock(3);
        assertEquals(Integer.valueOf(3), Expired.poll());
        CyraLin_2.RemoveRingInHandler(RingInHandler);
        CyraLin_2.RemoveLockExpirationHandler(ExpiryHandler);
        // With both handlers removed, neither a ring-in nor an unlock reaches the queues.
        assertNull(ringIn("3", "A"));
        CyraLin_2.Lock(3);
        CyraLin_2.Unlock(3);
        assertNull(Expired.poll());
    }

    @Test
    public void r3ReportsDecodeThroughThePlayerMap() throws Exception {
        Receiver.send("00 80");
        Receiver.send("ff ff");
        Receiver.send("01 34");
        Receiver.send("00 24");
        for (String expected : List.of("1 A", "21 A", "HOST BUZZ"))
            assertEquals(expected, RingIns.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void lockedRemotesAndLockAllIgnoreRingIns() throws Exception {
        CyraLin_2.Lock(2);
        assertNull(ringIn("2", "A"));
        assertEquals("3 A", ringIn("3", "A"));
        CyraLin_2.LockAll();
        assertNull(ringIn("3", "A"));
        CyraLin_2.UnlockAll(false);
        // UnlockAll(false) ends the lock of all and reports 0, but leaves remote 2's own lock in
        // place.
        assertEquals(Integer.valueOf(0), Expired.poll());
        assertEquals("3 A", ringIn("3", "A"));
        assertNull(ringIn("2", "A"));
        CyraLin_2.LockAll(1, false);
        assertNull(ringIn("3", "A"));
        // The 1-second lock of all ends by itself within the 3-second wait.
        assertEquals(Integer.valueOf(0), expiry());
        assertEquals("3 A", ringIn("3", "A"));
    }

    @Test
    public void unlockAllWithClearEndsEachLockAndTimer() throws Exception {
        CyraLin_2.Lock(2);
        CyraLin_2.Lock(5, 1);
        CyraLin_2.UnlockAll(true);
        assertEquals(Integer.valueOf(0), Expired.poll());
        assertEquals("2 A", ringIn("2", "A"));
        // 5's timer has gone: locked again, it stays locked until LockAll's clear
        CyraLin_2.Lock(5);
        CyraLin_2.LockAll(1, true);
        assertEquals(Integer.valueOf(0), expiry());
        assertEquals("5 A", ringIn("5", "A"));
    }

    @Test
    public void r3CommandsSkipTheTensAbove20() throws Exception {
        CyraLin_2.On(20);
        CyraLin_2.On(21);
        // Adjacent players 20 and 21 give the bytes 3c and 43, which are not adjacent.
        assertEquals(List.of("0 63 6d 64 3c 0", "0 63 6d 64 43 0"), Receiver.sent());
    }

    @Test
    public void initializeAfterCloseFindsNoReceiverOrAnR4() throws Exception {
        CyraLin_2.close();
        Receiver.clear();
        System.setProperty("hid.product", "1");
        boolean found = CyraLin_2.Initialize("");
        System.clearProperty("hid.product");
        assertFalse(found);
        CyraLin_2.AddRingInHandler(RingInHandler);
        CyraLin_2.On();
        assertNull(ringIn("1", "A"));
        assertEquals(List.of(), Receiver.sent());
        // an R4 found after the R3 has been closed takes the R4's commands
        System.setProperty("hid.product", "4099");
        assertTrue(CyraLin_2.Initialize(""));
        System.clearProperty("hid.product");
        CyraLin_2.On(10);
        // Only the R4 command is printed, since nothing was sent while no receiver was open.
        assertEquals(List.of("0 fa 8 1 0 0 1 f2 af"), Receiver.sent());
    }
}
