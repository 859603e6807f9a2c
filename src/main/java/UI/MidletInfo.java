package UI;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/*
 This class contains gerneral information about midlet and gui part
 */
public final class MidletInfo {

    static MIDlet midlet;        
    public static Displayable currentDisplayable;
    
           
    /**
     * Returns null when the attribute is absent. midlet must be assigned first.
     */
    public static String getMidletKey() {
        return midlet.getAppProperty("Midlet-key");
    }
    
    
}
