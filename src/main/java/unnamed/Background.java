/*
 * Loads the background only when load is called, stretching the resource image to exactly the
 * canvas's screenWidth by screenHeight so that it covers the screen; image stays null until then,
 * or if loading fails.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import renreZa.GameCanvas;
import renreZa.ImageUtils;

/**
 * The full-screen, opaque background of play.
 */
public class Background {

    public Image image;
    private GameCanvas canvas;

    public Background(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void load()
    {
        try
        {
            image = ImageUtils.resize(Image.createImage("/res/item/decorator/background.png"), canvas.screenWidth, canvas.screenHeight);
        }
        catch(IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception load--Background ").append(exception).toString());
        }
    }
}
