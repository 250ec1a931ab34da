/*
 * Checks the launch: the MIDlet opens on the menu, and its own timer runs play once Play is
 * chosen; choosing Play by keys leads through the ready message into play; choosing Exit by key or
 * by tap ends the program.
 */
package renreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The start on the menu, and its items. */
public class StartTest {

    @Test
    public void startShowsTheGameCanvasOnTheMenuAndItsTimerPlays() throws Exception
    {
        // launch, unlike start, leaves the canvas's timer running, so this test waits in real
        // time, up to 60 times 100 ms, for timeLeft to fall below its start value of 100.
        GameCanvas canvas = Phone.launch();
        assertEquals(GameCanvas.stateMenu, GameCanvas.state);
        assertNotNull(MenuScreen.activeMenu);
        assertEquals(0x191919, Phone.pixel(5, 5));
        canvas.keyPressed(-5);
        for(int i = 0; i < 60 && Phone.number("timeLeft") == 100; i++)
            Thread.sleep(100);
        assertTrue(Phone.number("timeLeft") < 100);
    }

    @Test
    public void playShowsTheReadyMessageThenPlays() throws Exception
    {
        Phone.start();
        // Down then up brings the selection back to Play before -5 chooses it.
        Phone.key(-2);
        Phone.key(-1);
        Phone.key(-5);
        assertEquals(GameCanvas.stateGame, GameCanvas.state);
        assertNull(MenuScreen.activeMenu);
        assertEquals(0xc878c8, Phone.pixel(120, 160));
        // 42 steps outlast the ready message, as inLoad then shows.
        Phone.step(42);
        assertFalse(Phone.flag("inLoad"));
        Phone.step(10);
        assertTrue(Phone.number("timeLeft") < 100);
    }

    @Test
    public void exitEndsTheProgram() throws Exception
    {
        final GameCanvas canvas = Phone.start();
        Phone.key(-2);
        assertTrue(Phone.exits(new Runnable() {
            public void run()
            {
                canvas.keyPressed(-5);
            }
        }));
        Phone.start();
        // MenuScreen's rows are twice the font height h and start 2h above the middle, 160 - 2h,
        // so Exit's row spans 160 to 160 + 2h; at 160 + h the tap gives (3h) / (2h) = 1, the Exit
        // item.
        final int exitRow = 160 + Font.getDefaultFont().getHeight();
        assertTrue(Phone.exits(new Runnable() {
            public void run()
            {
                Phone.canvas.pointerReleased(120, exitRow);
            }
        }));
    }
}
