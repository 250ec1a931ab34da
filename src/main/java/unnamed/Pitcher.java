package unnamed;

import renreZa.GameCanvas;

/**
 * The pitcher: frame n shows n pebbles in. It has the size and place of GameCanvas's
 * targetSprite, one grid step (a pebble's width) left of the right edge.
 */
public class Pitcher extends Actor {

    public Pitcher(GameCanvas canvas)
    {
        super(canvas, "/res/item/actor/pitcher.png", 10, (int)((double)canvas.screenWidth * 0.2916666666666667D), (int)((double)canvas.screenHeight * 0.24375D));
    }

    public void resetPosition()
    {
        int stepSize = canvas.screenHeight / 16;
        sprite().setPosition(canvas.screenWidth - (stepSize + sprite().getWidth()), 11 * stepSize);
    }
}
