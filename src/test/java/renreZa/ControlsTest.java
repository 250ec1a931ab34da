/*
 * Drives the headless phone through Phone to check pause and resume by keys and by a tap near the
 * bottom-left corner, the two link bars, the two ways to exit, and that play halts while the
 * display has a size other than its start size. Each test starts a fresh game with play, and
 * running() judges whether play goes on by whether timeLeft falls over twenty manual steps.
 */
package renreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** Pause, link bars, exit and the screen-size notice. */
public class ControlsTest {

    /** Whether time runs over the next twenty steps. */
    private static boolean running()
    {
        int time = Phone.number("timeLeft");
        Phone.step(20);
        // Strictly less, so an unchanged timeLeft counts as stopped.
        return Phone.number("timeLeft") < time;
    }

    @Test
    public void pauseStopsPlayAndResumes() throws Exception
    {
        GameCanvas canvas = Phone.play();
        Phone.key(Canvas.KEY_STAR);
        // After '*', the centre shows the colour the paused screen is expected to have, and time
        // stops.
        assertEquals(0x5a5aa0, Phone.pixel(120, 160));
        assertFalse(running());
        Phone.key(Canvas.KEY_POUND);
        assertTrue(running());
        // A press near the bottom-left corner toggles pause as well: the first press pauses, the
        // second resumes.
        canvas.pointerPressed(5, 315);
        assertFalse(running());
        canvas.pointerPressed(5, 315);
        assertTrue(running());
        Phone.key(Canvas.KEY_STAR);
        // While paused, a tap at the centre, pressed and then released, also resumes play.
        canvas.pointerPressed(120, 160);
        canvas.pointerReleased(120, 160);
        assertTrue(running());
    }

    @Test
    public void linkBarsHandTheirAddressToThePhone() throws Exception
    {
        final Vector<String> shown = new Vector<String>();
        // The listener collects the text of every message the emulator shows; a link request shows
        // up as one such message, with the address in its text.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                shown.addElement(text);
            }
        });
        GameCanvas canvas = Phone.play();
        Phone.key(-1);
        // 0xf6ea2e is 246, 234, 46, the yellow that MenuScreen uses for a selection, seen here at
        // y = 35 after key -1.
        assertEquals(0xf6ea2e, Phone.pixel(120, 35));
        Phone.key(-5);
        canvas.pointerPressed(120, 300);
        // The messages may arrive after the calls return, so the loop waits up to 40 times 50 ms,
        // two seconds, for both.
        for(int i = 0; i < 40 && shown.size() < 2; i++)
            Thread.sleep(50);
        assertTrue(shown.contains("MIDlet requests that the device handle the following URL: http://localhost/top"));
        assertTrue(shown.contains("MIDlet requests that the device handle the following URL: http://localhost/bottom"));
        // Opening a link also leaves play halted.
        assertFalse(running());
    }

    @Test
    public void rightSoftKeyAndExitImageEndTheProgram() throws Exception
    {
        Phone.play();
        // exits turns System.exit into a SecurityException, so an exit can be detected without
        // ending the test JVM; the second check needs a fresh play because the first ends the
        // MIDlet.
        assertTrue(Phone.exits(new Runnable() {
            public void run()
            {
                Phone.canvas.keyPressed(-7);
            }
        }));
        Phone.play();
        assertTrue(Phone.exits(new Runnable() {
            public void run()
            {
                // 235, 315 lies in the bottom-right corner of the 240 by 320 display, where
                // ImageUtils' exit image is drawn.
                Phone.canvas.pointerPressed(235, 315);
            }
        }));
    }

    /**
     * Changes the emulated display's size, reports the change to the MIDlet, then takes one step
     * so that the canvas reacts.
     */
    private static void resize(int width, int height)
    {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
        Phone.step(1);
    }

    @Test
    public void otherScreenSizeBlocksPlayUntilTheStartSizeIsBack() throws Exception
    {
        Phone.play();
        resize(320, 240);
        assertFalse(running());
        // While the size differs, '#' does not resume; going back to 240 by 320 does not resume by
        // itself either, and only a '#' after that does.
        Phone.key(Canvas.KEY_POUND);
        assertFalse(running());
        resize(240, 320);
        assertFalse(running());
        Phone.key(Canvas.KEY_POUND);
        assertTrue(running());
        resize(320, 240);
        resize(240, 320);
        // After leaving and regaining the start size, key -5 resumes as well.
        Phone.key(-5);
        assertTrue(running());
    }
}
