/*
 * Registers an existing client's device by SMS. The user enters the registered mobile number, and
 * Register Now builds a comma-separated message from that number, the device id, a shortened
 * platform string and a trailing marker. The message is sent through AppUtils.sendSms to
 * AppSettings.fallbackNumber. Back returns to the RegistrationForm singleton.
 */
package UI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.AppSettings;
import unnamed.AppUtils;

final class ExistingClientForm extends Form implements CommandListener {
    static ExistingClientForm instance;
    private TextField mobileNoField = new TextField("Registered Mobile No", "", 14, TextField.PHONENUMBER);
    private TextField smsField = new TextField("Send SMS to", AppSettings.fallbackNumber, 10, TextField.PHONENUMBER);
    private Command registerCommand = new Command("Register Now", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private String message;

    public ExistingClientForm(){
        super("Existing client");
        append(mobileNoField);
        append(smsField);
        addCommand(registerCommand);
        addCommand(backCommand);
        setTicker(Home.ticker);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable arg1) {
        if (command == backCommand){
            Home.display.setCurrent(RegistrationForm.getInstance());
            return;
        }
        if (command == registerCommand){
            // A platform string longer than 20 characters is shortened to the text before its
            // first "/" when that slash sits past index 1, or to its first 15 characters
            // otherwise. For example, "ABCPhone-Model12345/2.0" has 23 characters and becomes
            // "ABCPhone-Model12345".
            String makeModel = System.getProperty("microedition.platform");
            if (makeModel.length() > 20){
                if (makeModel.indexOf("/") > 1){
                    makeModel = makeModel.substring(0,makeModel.indexOf("/"));
                }else{
                    makeModel = makeModel.substring(0,15);
                }
            }
            // The message has the shape "Existing_Client:<mobile>,<deviceId>,z:<model>,C", with no
            // check on the mobile number entered.
            message = "Existing_Client:" + mobileNoField.getString() +
            "," +
            AppUtils.getDeviceId() +
             ",z:" +
            makeModel +
            ",C";
            AppUtils.sendSms(message, AppSettings.fallbackNumber);
        }
    }
}
