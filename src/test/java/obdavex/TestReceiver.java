package obdavex;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.WindowConstants;

import static org.junit.Assert.fail;

// Feeds reports to the receiver through standard input, collects what the program prints,
// and finds the program's windows and components
public class TestReceiver {
    /**
     * read when the class loads, before any constructor replaces System.out, so each copy still
     * reaches the real console
     */
    private static final PrintStream Console = System.out;
    private final PipedOutputStream Reports = new PipedOutputStream();
    private final ByteArrayOutputStream Printed = new ByteArrayOutputStream();

    // takes standard input and output: the receiver opened next reads from here
    public TestReceiver() throws IOException {
        // a write to the pipe blocks once its buffer, 1024 bytes by default, is full and not yet
        // read
        System.setIn(new PipedInputStream(Reports));
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // shared with lines() and clear(), so no reader sees the buffer half written or
                // reset while the program's threads print
                synchronized (Printed) {
                    Printed.write(b);
                }
                Console.write(b);
            }
        }, true));
    }

    public void send(String report) throws IOException {
        // a newline ends each report
        Reports.write((report + "\n").getBytes(StandardCharsets.US_ASCII));
        Reports.flush();
    }

    public List<String> lines() {
        synchronized (Printed) {
            // with nothing printed, this gives one empty string; trailing empty lines are dropped
            return Arrays.asList(Printed.toString(StandardCharsets.US_ASCII).split("\n"));
        }
    }

    public void clear() {
        synchronized (Printed) {
            Printed.reset();
        }
    }

    // the commands sent to the receiver, such as "0 63 6d 64 c9 0"
    public List<String> sent() {
        return lines().stream().filter((l) -> l.startsWith("OUT : ")).map((l) -> l.substring(6)).toList();
    }

    public void expect(String command) {
        // the message is built when the wait begins, so it lists what had been sent by then
        waitUntil(() -> sent().contains(command), command + " sent, in " + sent());
    }

    // waits until the receiver's report has been read, and a little more for it to be handled
    public void read(String report) {
        waitUntil(() -> lines().contains("IN : " + report), report + " read");
        // nothing signals when handling ends, so this allows 100 ms after the read shows
        sleep(100);
    }

    public static void waitUntil(BooleanSupplier condition, String what) {
        // eight seconds is below the 30-second rule in OBDAVEXTest, so a wait fails with its own
        // message first
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("waited for " + what);
            sleep(50);
        }
    }

    // no lock's timer and no timer of the lights' going out is left running
    public static boolean timersEnded() {
        // counts only java.util.Timer threads named as by default, "Timer-" and a number; a timer
        // given its own name is not seen
        return Thread.getAllStackTraces().keySet().stream().noneMatch((t) -> t.getName().startsWith("Timer-"));
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // rethrown unchecked, so lambdas and callers need no throws clause
            throw new RuntimeException(ex);
        }
    }

    // opens the main window as OBDAVEX.main does, and waits until it has made its other windows
    public static OBDAVEX start() throws Exception {
        // an array, because the lambda can set an element but not a local variable
        OBDAVEX[] window = new OBDAVEX[1];
        EventQueue.invokeAndWait(() -> {
            window[0] = new OBDAVEX();
            window[0].setVisible(true);
        });
        waitUntil(() -> frame(PlayerScreen.class) != null && frame(PlayerScreen.class).isShowing(), "the player screen");
        EventQueue.invokeAndWait(() -> { }); // formWindowOpened has run to its end
        return window[0];
    }

    // starts the program as start() does, in a process of its own, and ends it: 0 once the player screen has opened
    public static void main(String[] args) {
        int status = 1;
        try {
            new TestReceiver();
            start();
            status = 0;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // exits explicitly, as open Swing windows keep the event thread and the process running
        System.exit(status);
    }

    // closes the main window as its user does, without ending the tests, and disposes of every window
    public static void close(OBDAVEX window) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // only the default close operation is dropped; the window's listeners still get
            // WINDOW_CLOSING
            window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            // disposed in the same task, so afterwards frame() finds none of them
            for (Frame f : Frame.getFrames())
                f.dispose();
        });
    }

    public static <T extends Frame> T frame(Class<T> type) {
        for (Frame f : Frame.getFrames())
            if (f.getClass() == type && f.isDisplayable())
                return type.cast(f);
        return null;
    }

    // the components of exactly that class within a container, in the order of the tree,
    // found as the player screen finds its panels
    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        // needs an open player screen; with none, frame gives null and this throws
        // NullPointerException
        return (List<T>) (List<?>) frame(PlayerScreen.class).getAllComponents(c, type);
    }

    public static void click(AbstractButton b) throws Exception {
        EventQueue.invokeAndWait(b::doClick);
    }

    // presses a window's button by its text; index 1 is the second of that text
    public static void click(Container c, String text, int index) throws Exception {
        // an index past the buttons with that text throws IndexOutOfBoundsException
        click(find(c, JButton.class).stream().filter((b) -> text.equals(b.getText())).toList().get(index));
    }
}
