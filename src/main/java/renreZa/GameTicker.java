package renreZa;

import java.util.TimerTask;

/**
 * Repaints the canvas on each tick; each paint is one game step.
 */
final class GameTicker extends TimerTask {

    private GameCanvas canvas;

    GameTicker(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void run()
    {
        canvas.repaint();
    }
}
