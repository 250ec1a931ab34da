/*
 * Loads the falling pebble and the dropped pebble as two square images of side screenHeight / 16,
 * the same size as the Pebble markers; the sprites are public fields filled from outside.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import renreZa.GameCanvas;
import renreZa.ImageUtils;

/**
 * The falling pebble that the crow catches and the dropped one, one grid step square. GameCanvas
 * makes their sprites.
 */
public class Hazards {

    public Image hazardImage;
    public Image shotImage;
    public Sprite hazardSprite;
    public Sprite shotSprite;
    private GameCanvas canvas;

    public Hazards(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void loadImages()
    {
        // On a 320-pixel-high screen each side is 20 pixels. One try covers both loads, so if the
        // first fails, shotImage is never loaded.
        int size = canvas.screenHeight / 16;
        try
        {
            hazardImage = ImageUtils.resize(Image.createImage("/res/item/actor/hazard.png"), size, size);
            shotImage = ImageUtils.resize(Image.createImage("/res/item/actor/shot.png"), size, size);
        }
        catch(IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception loadImages--Hazards ").append(exception).toString());
        }
    }
}
