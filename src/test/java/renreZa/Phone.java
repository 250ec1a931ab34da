package renreZa;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

import unnamed.Crow;
import unnamed.Hazards;

/**
 * Starts the MIDlet headless with the README's arguments and steps its GameCanvas: the canvas's
 * own timer is stopped, and each step is one repaint that the phone serves. Random pebbles are
 * kept out of the steps; a test places the pebble it needs.
 */
final class Phone {

    static GameCanvas canvas;

    /** Starts the MIDlet and returns the canvas that it shows, its timer still running. */
    static GameCanvas launch() throws InterruptedException
    {
        canvas = null;
        Headless.main(new String[] {
            "--rms", "file", "--resizableDevice", "240", "320", "--propertiesjad", "RenreZa.jad",
            "--appclassloader", "system", "--quit", "renreZa.RenreZa"
        });
        for(int i = 0; i < 100 && canvas == null; i++)
        {
            Thread.sleep(50);
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return canvas;
    }

    static GameCanvas start() throws InterruptedException
    {
        launch();
        ((Timer) get("timer")).cancel();
        canvas.serviceRepaints();
        return canvas;
    }

    /** Starts the MIDlet, chooses Play and waits out the ready message. */
    static GameCanvas play() throws InterruptedException
    {
        start();
        key(-5);
        step(42);
        return canvas;
    }

    static void step(int count)
    {
        for(int i = 0; i < count; i++)
        {
            set("spawnTick", 1);
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    /** A key press, and the step that its repaint brings. */
    static void key(int k)
    {
        canvas.keyPressed(k);
        canvas.serviceRepaints();
    }

    static Sprite crow()
    {
        return ((Crow) get("crow")).sprite();
    }

    static Hazards hazards()
    {
        return (Hazards) get("hazards");
    }

    /** Drops a pebble just above the crow's hit box and lets it fall in. */
    static void catchPebble()
    {
        Sprite hitBox = (Sprite) get("catchSprite");
        Sprite pebble = hazards().hazardSprite;
        pebble.setPosition(hitBox.getX(), hitBox.getY() - pebble.getHeight());
        pebble.setVisible(true);
        step(2);
    }

    /** Holds '4' or '6' until the crow is at x. */
    static void flyTo(int x)
    {
        if(crow().getX() == x)
            return;
        int k = crow().getX() < x ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4;
        key(k);
        for(int i = 0; i < 40 && crow().getX() != x; i++)
            step(1);
        canvas.keyReleased(k);
    }

    /** Flies over the pitcher, drops the carried pebble and waits until it lands. */
    static void dropIn()
    {
        int score = number("score");
        flyTo(112);
        key(Canvas.KEY_NUM5);
        for(int i = 0; i < 30 && number("score") == score; i++)
            step(1);
    }

    /** Asserts that the game, once ended, shows its end image of this colour, then the scores. */
    static void assertEndImageThenScores(int colour)
    {
        step(1);
        Assert.assertEquals(colour, pixel(120, 160));
        step(80);
        Assert.assertTrue(flag("finished"));
        Assert.assertEquals(0x142878, pixel(20, 100));
    }

    /** The colour that the phone's display shows at x, y. */
    static int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the action ends the program. */
    static boolean exits(Runnable action)
    {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) { }
            public void checkExit(int status)
            {
                throw new SecurityException("exit");
            }
        });
        try
        {
            action.run();
            return false;
        }
        catch(SecurityException exception)
        {
            return true;
        }
        finally
        {
            System.setSecurityManager(null);
        }
    }

    static Object get(String name)
    {
        try
        {
            return field(name).get(canvas);
        }
        catch(IllegalAccessException exception)
        {
            throw new RuntimeException(exception);
        }
    }

    static int number(String name)
    {
        return ((Integer) get(name)).intValue();
    }

    static boolean flag(String name)
    {
        return ((Boolean) get(name)).booleanValue();
    }

    static void set(String name, int value)
    {
        try
        {
            field(name).setInt(canvas, value);
        }
        catch(IllegalAccessException exception)
        {
            throw new RuntimeException(exception);
        }
    }

    private static Field field(String name)
    {
        try
        {
            Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
        catch(NoSuchFieldException exception)
        {
            throw new RuntimeException(exception);
        }
    }
}
