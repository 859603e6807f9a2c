/*
 * Lets the user send a prefilled text as an SMS through SmsSender and then return to the screen
 * that opened it. One form is shared: openWithMessage creates it on first use, and each call
 * replaces the message text and the remembered previous form while the To field keeps its last
 * number. Sending needs a non-empty number made of digits with an optional leading '+'.
 */
package UI;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import unnamed.SmsSender;

/**
 * Form used to send a message to a number.
 */
public final class SendMessageForm extends Form implements CommandListener{
    private static SendMessageForm instance;
    /**
     * Holds up to 1000 characters and is overwritten by each openWithMessage call.
     */
    private TextField   messageField=new TextField( "Message:\n", "", 1000, TextField.ANY);
    private TextField toField=new TextField( "To:\n", "", 15,TextField. PHONENUMBER);
    /**
     * Screen that Back returns to; it is static, so the most recent openWithMessage call decides
     * it.
     */
    private static Form previousForm;
    private static List contactsList;
    private Command backCommand, sendCommand, contactsBackCommand;

    /**
     * Opens this form with the message parameter as message and 
     * previousForm parameter as it previous form.
     */
    public static SendMessageForm openWithMessage(String message, Form previousForm){
        if(instance==null){
            instance=new SendMessageForm();
        }
        instance.messageField.setString(message);
        SendMessageForm.previousForm=previousForm;
        return instance;
    }

    public SendMessageForm() {
        super("Send Message");
        // The contacts list shares this form's listener, and its own Back command returns to this
        // form.
        contactsList=new List("Contacts", List.IMPLICIT);
        backCommand= new Command("Back", Command.BACK, 1);
        contactsBackCommand=new Command("Back", Command.BACK, 2);
        sendCommand= new Command( "Send", Command.OK, 1);

        append(toField);
        append(messageField);
        addCommand(backCommand);
        addCommand(sendCommand);
        setTicker(Home.ticker);
        contactsList.addCommand(this.contactsBackCommand);
        contactsList.setCommandListener(this);
        setCommandListener(this);
    }

    public final void commandAction( Command command, Displayable displayable ) {
        if(command==sendCommand){
            // The number must pass FieldParser.isPhoneNumber: "+919812" passes and "98-12" is
            // refused. The form stays open after either result alert.
            if(toField.getString().length()>0 && FieldParser.isPhoneNumber(toField.getString())){
                if(SmsSender.sendSms(messageField.getString(), toField.getString())){
                    Home.showAlert("Message Sent", "Message Sent to "+toField.getString(), AlertType.INFO, 5000, false);
                }else{
                    Home.showAlert("Message not sent", "Error while sending SMS, Make sure you have given send sms permission to application", AlertType.INFO, 5000, false);
                }
            }else{
                Home.showAlert("Specify valid No", "Please enter valid phone no ", AlertType.WARNING, 5000, false);
            }
        }else if(command==backCommand){
            Home.display.setCurrent(previousForm);
        }
        else if(command==contactsBackCommand){
            Home.display.setCurrent(this);
        }
    }
}
