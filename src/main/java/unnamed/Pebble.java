package unnamed;

import renreZa.GameCanvas;

/**
 * A pebble marker at the left edge: frame 1 still to drop, frame 0 in the pitcher.
 */
public class Pebble extends Actor {

    public Pebble(GameCanvas canvas)
    {
        super(canvas, "/res/item/actor/pebble.png", 2, canvas.screenHeight / 16, canvas.screenHeight / 16);
    }

    public void setPosition(int x, int y)
    {
        sprite().setPosition(x, y);
    }
}
