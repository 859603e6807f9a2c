/*
 * A screen that shows plan information in a single text item, which starts empty; its Back command
 * returns to PlanDetailsForm2 and its Send command passes that text to a messaging form.
 */
package UI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class PlanSummaryForm extends Form implements CommandListener {

    StringItem planInfoItem;

    private final Command sendCommand;

    static PlanSummaryForm instance;

    private final Command backCommand;

    public PlanSummaryForm() {
        super("Plan Details");

        setTicker(Home.ticker);
        backCommand = new Command("Back", Command.BACK, 1);
        sendCommand = new Command("Send Message", Command.OK, 1);
        planInfoItem = new StringItem("Plan Information:\n", "");

        addCommand(backCommand);
        addCommand(sendCommand);
        append(planInfoItem);

        setCommandListener(this);
    }

    /**
     * Back shows the PlanDetailsForm2 instance and focuses its planIdField. Send opens
     * SendMessageForm with the current text and this form. Exceptions are only printed.
     */
    public final void commandAction(Command c, Displayable d) {
        try {
            if (c == backCommand) {
                Home.display.setCurrent(PlanDetailsForm2.getInstance());
                Home.display.setCurrentItem(PlanDetailsForm2.getInstance().planIdField);
            } else if (c == sendCommand) {
                Home.display.setCurrent(SendMessageForm.openWithMessage(planInfoItem.getText(), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
