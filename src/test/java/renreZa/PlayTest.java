/*
 * Checks the crow's flight and its stops at the screen edges, catching a falling pebble, a drop on
 * the pitcher that scores and a miss that takes one back, and the level's end after nine pebbles.
 * marker and pitcher read sprite frames from the canvas's private fields: a Pebble marker shows
 * frame 1 until dropped and 0 once in the pitcher, and the pitcher's frame counts the pebbles in
 * it.
 */
package renreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.Pebble;
import unnamed.Pitcher;

/** Fly, catch, drop and level complete. */
public class PlayTest {

    private static int marker(int index)
    {
        return ((Pebble[]) Phone.get("pebbles"))[index].sprite().getFrame();
    }

    private static int pitcher()
    {
        return ((Pitcher) Phone.get("pitcher")).sprite().getFrame();
    }

    @Test
    public void crowFliesAndStopsAtTheEdges() throws Exception
    {
        GameCanvas canvas = Phone.play();
        Sprite crow = Phone.crow();
        int x = crow.getX();
        Phone.key(Canvas.KEY_NUM6);
        int frame = crow.getFrame();
        Phone.step(1);
        // One step moves the crow 16 pixels right and changes its frame.
        assertEquals(x + 16, crow.getX());
        assertNotEquals(frame, crow.getFrame());
        Phone.step(30);
        // Thirty more steps reach the right edge, where the crow stops with its right side at 240,
        // the display width.
        assertEquals(240, crow.getX() + crow.getWidth());
        canvas.keyReleased(Canvas.KEY_NUM6);
        // A press at the left edge on the crow's row flies it left until it stops at x = 0; frames
        // 15 to 19 are the left-facing frames without a pebble in Crow's strip.
        canvas.pointerPressed(5, crow.getY() + 5);
        Phone.step(40);
        assertEquals(0, crow.getX());
        assertTrue(crow.getFrame() >= 15);
        canvas.pointerReleased(5, crow.getY() + 5);
    }

    @Test
    public void crowCatchesAFallingPebble() throws Exception
    {
        Phone.play();
        Phone.key(Canvas.KEY_NUM6);
        Phone.canvas.keyReleased(Canvas.KEY_NUM6);
        Phone.catchPebble();
        assertTrue(Phone.flag("carrying"));
        // Frame 5 is the first right-facing carrying frame, and the caught pebble is hidden.
        assertEquals(5, Phone.crow().getFrame());
        assertFalse(Phone.hazards().hazardSprite.isVisible());
    }

    @Test
    public void dropOnThePitcherScoresAndAMissTakesOneBack() throws Exception
    {
        Phone.play();
        Phone.catchPebble();
        Phone.dropIn();
        // A drop on the pitcher gives score 1, turns the first marker to frame 0 and shows one
        // pebble in the pitcher.
        assertEquals(1, Phone.number("score"));
        assertEquals(0, marker(0));
        assertEquals(1, pitcher());
        Phone.catchPebble();
        // Dropping at x = 0, far from the pitcher at the right, misses: score goes back to 0, the
        // first marker to frame 1 and the pitcher to frame 0.
        Phone.flyTo(0);
        Phone.key(Canvas.KEY_NUM5);
        Phone.step(30);
        assertEquals(0, Phone.number("score"));
        assertEquals(1, marker(0));
        assertEquals(0, pitcher());
    }

    @Test
    public void ninePebblesInCompleteTheLevel() throws Exception
    {
        Phone.play();
        for(int i = 0; i < 9; i++)
        {
            Phone.catchPebble();
            Phone.dropIn();
        }
        // Nine drops take score and the pitcher's frame to 9 and complete the level; the end image
        // and then the scores follow.
        assertEquals(9, Phone.number("score"));
        assertEquals(9, pitcher());
        assertTrue(Phone.flag("levelComplete"));
        Phone.assertEndImageThenScores(0x28aa3c);
    }
}
