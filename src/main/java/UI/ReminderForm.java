/*
 * Shows an annual charge reminder with up to two due dates and offers OK (to the main options),
 * Back, Exit and Renew. The form, its item and its commands are static and built once by
 * getInstance. Later calls return the existing form and ignore their arguments. Renew opens a
 * renew-variant RegistrationForm unless one is already stored, in which case the stored form is
 * shown.
 */
package UI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class ReminderForm extends Form implements CommandListener {

    private static StringItem messageItem;
    private static Command okCommand, exitCommand, backCommand, renewCommand;
    private static ReminderForm instance;

    /**
     * dueDates must have at least two entries; applicationDueBy[1] is read only when dueDates[1]
     * is non-null.
     */
    public static ReminderForm getInstance(String[] dueDates, String[] applicationDueBy) {
        if (instance == null) {
            instance = new ReminderForm(dueDates, applicationDueBy);
        }
        return instance;
    }

    private ReminderForm(String[] dueDates, String[] applicationDueBy) {
        super("Beemadeep Reminder");
        okCommand = new Command("Ok", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        renewCommand = new Command("Renew", Command.OK, 1);
        StringBuffer strb = new StringBuffer("Bimadeep Annual Upgrade Charge Reminder");
        strb.append("\n\nYour Bimadeep " + applicationDueBy[0] + " Due on: " + dueDates[0]);
        // A null second due date leaves out the second line, so a single reminder needs only index
        // 0 of applicationDueBy.
        if (dueDates[1] != null) {
            strb.append("\nBimadeep " + applicationDueBy[1] + " Due on: " + dueDates[1]);
        }
        strb.append("\n\nPlease Pay by cheque in axis bank A/c no. 000000000000000 in favour of Example Solutions pvt ltd. and sms payment detail on +910000000000");

        // The whole reminder text is the item's label, and its content is empty.
        messageItem = new StringItem(strb.toString(), "");
        append(messageItem);
        addCommand(okCommand);
        addCommand(backCommand);
        addCommand(exitCommand);
        addCommand(renewCommand);
        setCommandListener(this);

    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            Home.showMainOptions();
        } else if (command == backCommand) {
            // This goes to whatever screen currentDisplayable holds, which RegistrationForm's Demo
            // and PremiumForm's Next set.
            Home.display.setCurrent(MidletInfo.currentDisplayable);
        } else if (command == exitCommand) {
            MidletInfo.midlet.notifyDestroyed();
        } else if (command == renewCommand) {
            // An existing RegistrationForm is reused as it is, even if it was built as the
            // register variant by getInstance.
            if (RegistrationForm.instance == null) {
                RegistrationForm.instance = new RegistrationForm(true);
            }
            Home.display.setCurrent(RegistrationForm.instance);
        }
    }
}
