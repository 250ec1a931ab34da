/*
 * Builds the game only once: the first startApp stores the descriptor's two link addresses in
 * Links and the full-screen size in Screen, then makes the GameCanvas, and every startApp, a
 * resume included, shows that same canvas.
 */
package renreZa;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: reads the link addresses from the suite's descriptor, takes the full-screen size and
 * shows the one GameCanvas.
 */
public class RenreZa extends MIDlet {

    private GameCanvas canvas;

    protected void startApp()
    {
        // Without this check, a resume after pauseApp would make a second canvas and read the size
        // again.
        if(canvas == null)
        {
            Links.firstLink = getAppProperty("Link-Top");
            Links.secondLink = getAppProperty("Link-Bottom");
            // A throwaway canvas in full-screen mode gives the size before the GameCanvas exists.
            Canvas probe = new Canvas() {
                protected void paint(Graphics graphics) { }
            };
            probe.setFullScreenMode(true);
            Screen.width = probe.getWidth();
            Screen.height = probe.getHeight();
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    public void exitGame()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
