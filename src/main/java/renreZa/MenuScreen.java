package renreZa;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu the game opens on: Play and Exit, drawn in the middle of the screen, the selected one in
 * the yellow of the link line. While it is shown it is activeMenu and GameCanvas.state is stateMenu.
 */
final class MenuScreen {

    static MenuScreen activeMenu;
    private static String[] items = {
        "Play", "Exit"
    };
    private RenreZa midlet;
    private int screenWidth;
    private int screenHeight;
    private int selected;

    MenuScreen(RenreZa midlet)
    {
        this.midlet = midlet;
        activeMenu = this;
        GameCanvas.state = GameCanvas.stateMenu;
    }

    void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Each item has a row twice the font's height; the rows stand one above and one below the
     * screen's middle.
     */
    private int rowHeight()
    {
        return 2 * Font.getDefaultFont().getHeight();
    }

    void paint(Graphics graphics)
    {
        for(int i = 0; i < items.length; i++)
        {
            if(i == selected)
                graphics.setColor(246, 234, 46);
            else
                graphics.setColor(255, 255, 255);
            graphics.drawString(items[i], screenWidth / 2, screenHeight / 2 + (i - 1) * rowHeight(), Graphics.HCENTER | Graphics.TOP);
        }
    }

    void keyPressed(int k)
    {
        if(k == -1 && selected > 0)
            selected--;
        if(k == -2 && selected < items.length - 1)
            selected++;
        if(k == -5)
            choose(selected);
    }

    void pointerReleased(int x, int y)
    {
        int top = screenHeight / 2 - rowHeight();
        if(y >= top && y < top + items.length * rowHeight())
            choose((y - top) / rowHeight());
    }

    private void choose(int item)
    {
        selected = item;
        if(item == 0)
        {
            activeMenu = null;
            GameCanvas.state = GameCanvas.stateGame;
        } else
        {
            midlet.exitGame();
        }
    }
}
