package unnamed;

import renreZa.GameCanvas;

/**
 * The crow: 20 frames, right 0-4, right carrying 5-9, left carrying 10-14, left 15-19. It starts
 * in the middle, in the band that falling pebbles cross and above the pitcher.
 */
public class Crow extends Actor {

    public Crow(GameCanvas canvas)
    {
        super(canvas, "/res/item/actor/crow.png", 20, canvas.screenWidth / 3, canvas.screenHeight / 8);
    }

    public void resetPosition()
    {
        sprite().setPosition((canvas.screenWidth - sprite().getWidth()) / 2, canvas.screenHeight / 2 - sprite().getHeight());
    }
}
