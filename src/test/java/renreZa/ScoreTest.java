/*
 * Checks that the game ends when timeLeft runs out, and that the best score is stored under
 * HighScore, survives a new launch and keeps the higher of two games.
 */
package renreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Time up, and the best score kept across runs. */
public class ScoreTest {

    @Test
    public void timeUpShowsGameOverThenTheScores() throws Exception
    {
        Phone.play();
        // Up to 1010 single steps let timeLeft, which starts at 100, run out without the test
        // hanging if it never does.
        for(int i = 0; i < 1010 && !Phone.flag("timeUp"); i++)
            Phone.step(1);
        assertTrue(Phone.flag("timeUp"));
        Phone.assertEndImageThenScores(0xb41e1e);
    }

    /** Plays a game that scores the given pebbles and lets its time run out. */
    private static void game(int pebbles) throws Exception
    {
        Phone.play();
        for(int i = 0; i < pebbles; i++)
        {
            Phone.catchPebble();
            Phone.dropIn();
        }
        // Setting timeLeft to 1 ends the game within the next steps instead of waiting out the
        // clock.
        Phone.set("timeLeft", 1);
        Phone.step(100);
        assertTrue(Phone.flag("finished"));
        assertEquals(pebbles, Phone.number("score"));
    }

    @Test
    public void bestScoreLastsAcrossRunsAndKeepsTheHigher() throws Exception
    {
        Phone.start();
        // Writing "0" first keeps an earlier run's stored best from changing the result.
        Storage.write("HighScore", "0");
        game(2);
        assertEquals(2, Phone.number("highScore"));
        game(1);
        assertEquals(2, Phone.number("highScore"));
        assertEquals("2", Storage.read("HighScore"));
    }
}
