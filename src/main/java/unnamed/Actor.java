/*
 * Holds one actor's strip of frames. The constructor only stores the path and sizes; loadImages
 * scales the whole strip to frames times frameWidth by frameHeight; createSprite cuts that image
 * into frames; paint draws the sprite. loadImages must run before createSprite, and createSprite
 * before sprite or paint.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import renreZa.GameCanvas;
import renreZa.ImageUtils;

/**
 * An actor drawn from a strip of equal frames, side by side in one image.
 */
abstract class Actor {

    protected GameCanvas canvas;
    private String path;
    private int frames;
    private int frameWidth;
    private int frameHeight;
    private Image image;
    private Sprite sprite;

    Actor(GameCanvas canvas, String path, int frames, int frameWidth, int frameHeight)
    {
        this.canvas = canvas;
        this.path = path;
        this.frames = frames;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void loadImages()
    {
        try
        {
            // On a load failure the exception is only printed and image keeps its previous value,
            // null on a first load.
            image = ImageUtils.resize(Image.createImage(path), frames * frameWidth, frameHeight);
        }
        catch(IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception loadImages ").append(path).append(" ").append(exception).toString());
        }
    }

    public void createSprite()
    {
        sprite = new Sprite(image, frameWidth, frameHeight);
    }

    public Sprite sprite()
    {
        return sprite;
    }

    public void paint(Graphics graphics)
    {
        sprite.paint(graphics);
    }
}
