/*
 * Loads three images from the application resources when the class is first used. A failed load
 * prints the stack trace and leaves that image and any later ones null.
 */
package UI;

import javax.microedition.lcdui.Image;

public final class Images {

    public static javax.microedition.lcdui.Image premiumCalcImage;
    public static javax.microedition.lcdui.Image insuranceCalcImage;
    public static javax.microedition.lcdui.Image logoImage;

    static {
        try {
            premiumCalcImage = Image.createImage("/UI/premiumCalc.png");
            insuranceCalcImage = Image.createImage("/UI/insuranceCalc.png");
            logoImage = Image.createImage("/UI/infodeep.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
}
}
