package renreZa;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Image helpers: scaling, and the exit image drawn at the bottom right.
 */
public final class ImageUtils {

    static Image exitImage;

    static
    {
        try
        {
            exitImage = Image.createImage("/res/exit.png");
        }
        catch(IOException exception)
        {
            System.out.println((new StringBuffer()).append("Exception exitImage--ImageUtils ").append(exception).toString());
        }
    }

    /**
     * A copy scaled to width x height, each pixel taken from the nearest source pixel, alpha kept.
     */
    public static Image resize(Image image, int width, int height)
    {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for(int y = 0; y < height; y++)
        {
            int row = ((y * sourceHeight) / height) * sourceWidth;
            for(int x = 0; x < width; x++)
                scaled[y * width + x] = source[row + (x * sourceWidth) / width];
        }
        return Image.createRGBImage(scaled, width, height, true);
    }
}
