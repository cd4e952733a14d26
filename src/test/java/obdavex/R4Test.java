package obdavex;

import CyraLin.CyraLin_2;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The program and the library on an R4 receiver
public class R4Test {
    private TestReceiver Receiver;

    @BeforeClass
    public static void presentAnR4() {
        System.setProperty("hid.product", "4099");
    }

    @Before
    public void takeInput() throws Exception {
        Receiver = new TestReceiver();
    }

    @After
    public void close() throws Exception {
        CyraLin_2.close();
    }

    // a press as an R4 frames it, with the XOR of the bytes before it as its check byte
    private static String frame(int player, int button) {
        // For player 1, button 0: fa ^ 07 is fd, and ^ 01 gives fc, so the frame is fa 07 00 01 00
        // fc af.
        return String.format("fa 07 00 %02x %02x %02x af", player, button, 0xfa ^ 0x07 ^ player ^ button);
    }

    @Test
    public void ringInAndItsLightOnAnR4() throws Exception {
        OBDAVEX window = TestReceiver.start();
        Receiver.send("fa 07 00 05 05 fd af");
        Receiver.expect("0 fa 8 1 5 0 2 f4 af");
        List<JTextField> fields = TestReceiver.find(window, JTextField.class);
        assertEquals("5 BUZZ", fields.get(0).getText() + " " + fields.get(1).getText());
        TestReceiver.close(window);
    }

    @Test
    public void r4FramesAreCheckedAndDecoded() throws Exception {
        BlockingQueue<String> ringIns = new LinkedBlockingQueue<>();
        assertTrue(CyraLin_2.Initialize(""));
        CyraLin_2.AddRingInHandler((e) -> ringIns.add(e.strPlayer() + " " + e.Button()));
        // The correct check byte here is fd, as in the ring-in test's frame, so this frame yields
        // no ring-in: ten frames are sent and nine ring-ins are expected.
        Receiver.send("fa 07 00 05 05 fe af");
        for (int button = 0; button <= 6; button++)
            Receiver.send(frame(1, button));
        Receiver.send(frame(0, 5));
        Receiver.send(frame(10, 5));
        // Player byte 0 is reported as 10, and player byte 10 as 20.
        for (String expected : List.of("1 POWERED", "1 D", "1 C", "1 B", "1 A", "1 BUZZ", "1 ERROR", "10 BUZZ", "20 BUZZ"))
            assertEquals(expected, ringIns.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void r4CommandsNameTheColumnAndCheckByte() throws Exception {
        assertTrue(CyraLin_2.Initialize(""));
        CyraLin_2.On(10);
        CyraLin_2.On(20);
        // Player 10 gives column 0 and player 20 column a. The check byte is fa ^ 8 ^ 1 ^ column ^
        // 0 ^ 1, which gives f2 and then f8.
        assertEquals(List.of("0 fa 8 1 0 0 1 f2 af", "0 fa 8 1 a 0 1 f8 af"), Receiver.sent());
    }
}
