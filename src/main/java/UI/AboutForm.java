/*
 * Builds a fixed information screen with a centered image, a block of contact text and a blank
 * line, plus the shared ticker and a Back command. Pressing Back hands the display to the
 * insurance options screen held by Home.
 */
package UI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

public final class AboutForm extends Form implements CommandListener{

    static AboutForm instance;
    
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public AboutForm(){
        super("About Us");
        append(new ImageItem("", Images.insuranceCalcImage, ImageItem.LAYOUT_CENTER, "Insurance Calculator"));
        append(  "Sample Software PVT. LTD. 12, Example Business Park, Main Road, " +
        "Sample Nagar(west)\n" +
        "Sample City 400 000\n" +
        "Help Line : (000) 00000000 / 00000001 \n" +
        "Email : sales@company.example\n" +
        "Web : company.example\n"  +
        "Our Bank : Axis Bank A/C No: 000000000000000");
        append("\n");
        setTicker(Home.ticker);
        addCommand(backCommand);
        setCommandListener(this);
    }

    /**
     * Only the back command is acted on. Any exception raised while switching screens is caught
     * and ignored, so a failure leaves the user on this form.
     */
    public void commandAction(Command command, Displayable arg1) {
        try{
        if (command == backCommand){
            Home.display.setCurrent(Home.insuranceOptions);
        }
        }catch(Exception e){
        }
    }
}
