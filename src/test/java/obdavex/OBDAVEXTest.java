package obdavex;

import CyraLin.CyraLin_2;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import static obdavex.TestReceiver.click;
import static obdavex.TestReceiver.find;
import static obdavex.TestReceiver.frame;
import static obdavex.TestReceiver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// The program's jobs on an R3 receiver
public class OBDAVEXTest {
    private TestReceiver Receiver;
    private OBDAVEX Window;

    // a test that hangs, as in a deadlock, fails
    @Rule
    public Timeout Limit = Timeout.seconds(30);

    @Before
    public void start() throws Exception {
        Receiver = new TestReceiver();
        Window = TestReceiver.start();
    }

    @After
    public void close() throws Exception {
        TestReceiver.close(Window);
    }

    // the controller and the button that the main window shows
    private String shown() {
        // find returns components in tree order, and the first two text fields hold the controller
        // and the button.
        List<JTextField> fields = find(Window, JTextField.class);
        return fields.get(0).getText() + " " + fields.get(1).getText();
    }

    private String history() {
        // The history's first text area lists controllers; its second, checked in the ring-in
        // test, lists buttons.
        return find(frame(History.class), JTextArea.class).get(0).getText();
    }

    private void select(int controller) {
        find(Window, javax.swing.JComboBox.class).get(0).setSelectedIndex(controller - 1);
    }

    // a lock of all that ends: all lights flash, then go out 3 seconds later, and the timers end
    private void expectAllFlashAndGoOut() {
        Receiver.expect("0 63 6d 64 ca 0");
        Receiver.expect("0 63 6d 64 cb 0");
        waitUntil(TestReceiver::timersEnded, "the timers to end");
    }

    @Test
    public void startOpensTheWindowsAndConnectsTheReceiver() throws Exception {
        assertEquals("R3 Testing Application", Window.getTitle());
        assertNotNull(Window.getIconImage());
        assertFalse(frame(History.class).isVisible());
        assertFalse(frame(Zoom.class).isVisible());
        assertSame(frame(PlayerScreen.class),
                GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[1].getFullScreenWindow());
        Receiver.send("00 80");
        // read waits for the program's own print of the report, not for the raw line sent.
        Receiver.read("080");
        // a press while the program starts, before its other windows are made, leaves the receiver heard
        TestReceiver.close(Window);
        Receiver = new TestReceiver();
        // The window is made but not yet shown, so the next press arrives before the other windows
        // exist.
        EventQueue.invokeAndWait(() -> Window = new OBDAVEX());
        Receiver.send("00 01");
        Receiver.read("01");
        EventQueue.invokeAndWait(() -> Window.setVisible(true));
        Receiver.send("00 02");
        // Once the window is shown, a later press still lights its remote, so the early report did
        // not stop the reading.
        Receiver.expect("0 63 6d 64 2 0");
        // on a machine with no sound device the player screen opens all the same, without the button sound
        ProcessBuilder noSound = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), TestReceiver.class.getName()).inheritIO();
        noSound.environment().remove("XDG_CONFIG_HOME");
        assertEquals(0, noSound.start().waitFor());
    }

    @Test
    public void ringInShowsInEveryWindow() throws Exception {
        // The label reading A on the player screen's first PlayerActions panel turns bold when
        // lit.
        JLabel a = find(find(frame(PlayerScreen.class), PlayerActions.class).get(0), JLabel.class).stream()
                .filter((l) -> l.getText().equals("A")).findFirst().get();
        Receiver.send("00 80");
        waitUntil(() -> a.getFont().isBold(), "A lit on panel 1");
        assertEquals("1 A", shown());
        assertEquals("Controller 1\n", history());
        assertEquals("sent button A\n", find(frame(History.class), JTextArea.class).get(1).getText());
        List<JTextField> zoom = find(frame(Zoom.class), JTextField.class);
        assertEquals("1 A", zoom.get(0).getText() + " " + zoom.get(1).getText());
    }

    @Test
    public void ringInLightsTheRemoteForFiveSecondsOrUntilOff() throws Exception {
        Receiver.send("00 80");
        Receiver.send("00 01");
        Receiver.expect("0 63 6d 64 1 0");
        // Of the two presses, only one light command has been sent by the time it appears.
        assertEquals(List.of("0 63 6d 64 1 0"), Receiver.sent());
        click(Window.getJMenuBar().getMenu(0).getItem(0));
        Receiver.send("00 62");
        Receiver.expect("0 63 6d 64 29 0");
    }

    @Test
    public void buzzerLocksAllForTheLockDuration() throws Exception {
        // The first spinner is set to a 1-second lock, so the lock ends within
        // expectAllFlashAndGoOut's wait.
        find(Window, JSpinner.class).get(0).setValue(1);
        Receiver.send("00 01");
        Receiver.expect("0 63 6d 64 29 0");
        Receiver.send("00 02");
        expectAllFlashAndGoOut();
        // Only the first press reaches the history.
        assertEquals("Controller 1\n", history());
    }

    @Test
    public void allLightsOnOutAndFlash() throws Exception {
        click(Window, "Lights On", 0);
        click(Window, "Lights Out", 0);
        click(Window, "Flash Lights", 0);
        assertEquals(List.of("0 63 6d 64 c9 0", "0 63 6d 64 cb 0", "0 63 6d 64 ca 0"), Receiver.sent());
    }

    @Test
    public void lockAllUntilUnlockedOrForSomeSeconds() throws Exception {
        click(Window, "Lock All", 0);
        Receiver.send("00 01");
        // This press is read while all are locked; it lights nothing and is not recorded, as the
        // final history shows.
        Receiver.read("01");
        click(Window, "Unlock All", 0);
        expectAllFlashAndGoOut();
        Receiver.send("00 02");
        Receiver.expect("0 63 6d 64 2 0");
        Receiver.clear();
        // The second Lock All button locks for some seconds, and that lock ends on its own.
        click(Window, "Lock All", 1);
        Receiver.send("00 03");
        Receiver.read("03");
        expectAllFlashAndGoOut();
        // Unlock All ends the lock for some seconds, whose timer then leaves a Lock All alone
        Receiver.clear();
        click(Window, "Lock All", 1);
        click(Window, "Unlock All", 0);
        click(Window, "Lock All", 0);
        expectAllFlashAndGoOut();
        // The press after the timers end is still ignored, so the last Lock All outlived the
        // earlier timer.
        Receiver.send("00 04");
        Receiver.read("04");
        assertEquals("Controller 2\n", history());
    }

    @Test
    public void oneRemotesLight() throws Exception {
        select(2);
        click(Window, "On", 0);
        click(Window, "On(5)", 0);
        click(Window, "Flash", 0);
        click(Window, "Off", 0);
        // Each button sends one command for controller 2, in click order.
        assertEquals(List.of("0 63 6d 64 2a 0", "0 63 6d 64 2 0", "0 63 6d 64 52 0", "0 63 6d 64 7a 0"),
                Receiver.sent());
    }

    @Test
    public void lockOneRemoteUntilUnlocked() throws Exception {
        select(1);
        click(Window, "Lock Player", 0);
        Receiver.send("00 80");
        Receiver.send("00 02");
        // Controller 1's press is ignored while it is locked; controller 2's is read and is still
        // being handled.
        Receiver.read("02");
        // pressed while controller 2's ring-in is being handled
        click(Window, "Unlock Player", 0);
        Receiver.expect("0 63 6d 64 2 0");
        Receiver.expect("0 63 6d 64 51 0");
        Receiver.expect("0 63 6d 64 79 0");
        waitUntil(TestReceiver::timersEnded, "the timer to end");
        Receiver.send("00 80");
        // After the unlock and its timer, controller 1 rings in again, and the history lists it
        // after controller 2.
        waitUntil(() -> shown().equals("1 A"), "1 A shown");
        assertEquals("Controller 2\nController 1\n", history());
    }

    @Test
    public void historyAndZoomToggles() throws Exception {
        List<JToggleButton> toggles = find(Window, JToggleButton.class);
        // The second toggle shows and hides the history, and the first toggle does the same for
        // the zoom window.
        click(toggles.get(1));
        assertTrue(frame(History.class).isVisible());
        click(toggles.get(1));
        assertFalse(frame(History.class).isVisible());
        click(toggles.get(0));
        assertTrue(frame(Zoom.class).isVisible());
        click(toggles.get(0));
        assertFalse(frame(Zoom.class).isVisible());
    }

    @Test
    public void closeTurnsTheLightsOutAndClosesTheReceiver() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Catches exceptions thrown on any thread, such as the one handling the ring-in while the
        // program closes.
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> uncaught.add(ex));
        Receiver.send("00 80");
        Receiver.read("080");
        // closed while the ring-in is being handled, which then ends without an error
        TestReceiver.close(Window);
        // Closing sends only the lights-out command.
        assertEquals(List.of("0 63 6d 64 cb 0"), Receiver.sent());
        CyraLin_2.On();
        // Once closed, the library sends nothing more.
        assertEquals(List.of("0 63 6d 64 cb 0"), Receiver.sent());
        // Leaves a second for the ring-in's handling to end and for any exception to be reported.
        TestReceiver.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), uncaught);
    }
}
