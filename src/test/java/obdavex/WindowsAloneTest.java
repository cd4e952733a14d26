/*
 * Starts the History and Zoom windows through their own main methods, with no main window, then
 * waits for both to show and checks the history's title.
 */
package obdavex;

import org.junit.Test;

import static obdavex.TestReceiver.frame;
import static org.junit.Assert.assertEquals;

// History and Zoom, each opened by itself
public class WindowsAloneTest {
    @Test
    public void historyAndZoomOpenByThemselves() throws Exception {
        History.main(new String[0]);
        Zoom.main(new String[0]);
        TestReceiver.waitUntil(() -> frame(History.class) != null && frame(History.class).isShowing()
                && frame(Zoom.class) != null && frame(Zoom.class).isShowing(), "both windows open");
        assertEquals("Input History", frame(History.class).getTitle());
    }
}
