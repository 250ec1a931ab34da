package renreZa;

/**
 * The display's full-screen size, taken once by RenreZa before the GameCanvas is made.
 */
final class Screen {

    static int width;
    static int height;
    static boolean pauseEnabled = true;
}
