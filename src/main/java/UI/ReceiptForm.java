/*
 * Shows a result message with an optional detail section and a commission section revealed on
 * demand, and lets the user forward the text by SMS. create always builds a new form and stores it
 * in the private static instance, replacing any earlier one. Back returns to the screen held in
 * MidletInfo.currentDisplayable. Send hands the composed text to SendMessageForm, and Commission
 * appends the commission text once.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.AppSettings;

/**
 * receipt screen
 *
 */
public final class ReceiptForm extends Form implements CommandListener {

    private StringItem messageItem;
    private StringItem detailItem;
    private StringItem commissionItem;
    private static ReceiptForm instance;
    private Command backCommand;
    private Command sendCommand;
    private Command commissionCommand;

    /**
     * All three buffers must be non-null, since toString is called on each. After construction the
     * item texts are set again from the same buffers.
     */
    public static ReceiptForm create(String title, StringBuffer message, StringBuffer detail, StringBuffer commission,
            String clientType) {
        instance = new ReceiptForm(title, message, detail, commission, clientType);
        instance.messageItem.setText(message.toString());
        instance.detailItem.setText(detail.toString());
        instance.commissionItem.setText(commission.toString());
        return instance;
    }

    private ReceiptForm(String title, StringBuffer message, StringBuffer detail, StringBuffer commission, String clientType) {
        super(title);
        setTicker(Home.ticker);
        // Concatenating with "" turns the buffer into its text, the same as the toString calls
        // below.
        messageItem = new StringItem("", message + "");
        detailItem = new StringItem("", detail.toString());
        commissionItem = new StringItem("", commission.toString());
        backCommand = new Command("Back", Command.BACK, 3);
        sendCommand = new Command("Send", Command.SCREEN, 1);
        commissionCommand = new Command("Commission", Command.ITEM, 2);
        append(messageItem);
        // detailItem is shown only when calculate maturity is on, but Send always includes its
        // text.
        if(AppSettings.calculateMaturity){
            append(detailItem);
        }
        addCommand(backCommand);
        addCommand(sendCommand);
        addCommand(commissionCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        try {
            if (command == backCommand) {
                // Back goes to whatever form MidletInfo.currentDisplayable holds.
                Home.display.setCurrent(MidletInfo.currentDisplayable);
            } else if (command == this.sendCommand) {
                StringBuffer buf = new StringBuffer();
                // Message and detail are joined with no separator, then smsSignature1, a newline and
                // smsSignature2 follow.
                buf.append(messageItem.getText() + detailItem.getText() + AppSettings.smsSignature1 + "\n" + AppSettings.smsSignature2);
                Home.display.setCurrent(SendMessageForm.openWithMessage(buf.toString(), this));
            } else if (command == this.commissionCommand) {
                try {
                    // Removing the command leaves it usable only once, so commissionItem can't be
                    // appended a second time. Any exception from these two calls is ignored, and
                    // the finally block still moves focus to the commission text.
                    removeCommand(commissionCommand);
                    append(commissionItem);
                } catch (Exception ex) {
                } finally {
                    Home.display.setCurrentItem(commissionItem);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Home.showAlert("Error", ex.getMessage(), AlertType.ERROR, Alert.FOREVER, false);
        }
    }
}
