package renreZa;

import javax.microedition.lcdui.Image;

/**
 * The top and bottom link bars: their image and the address each hands to the phone.
 */
final class Links {

    static Image topImage;
    static Image bottomImage;
    static String firstLink;
    static String secondLink;
}
