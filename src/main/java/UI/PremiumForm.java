/*
 * Takes a single premium, shows its service tax and total, and on Next passes the premium to
 * PlanDetailsForm3 through static fields. calculate is shared by Calculate and Next: it validates
 * the field, parses it and stores the result in premium, which Next then reads.
 * MidletInfo.currentDisplayable is cleared on Back and set to this form after Next, so a later
 * screen's Back, such as ReceiptForm's, returns here.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Single-premium entry. It shows service tax and total, then hands the amount to PlanDetailsForm3.
 */
public final class PremiumForm extends Form implements CommandListener {

    /**
     * Last value parsed by calculate; it is updated only when the field is non-empty and parses.
     */
    private double premium;
    private TextField premiumField;
    private StringItem totalItem, serviceTaxItem;
    private Command backCommand, nextCommand, calculateCommand;

    static PremiumForm instance;

    public PremiumForm() {
        super("");

        // NUMERIC allows up to 10 digits, so any decimal premium can't be typed.
        premiumField = new TextField("Single premiun", "", 10, TextField.NUMERIC);
        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.SCREEN, 2);
        serviceTaxItem = new StringItem("Service tax", "");
        totalItem = new StringItem("Total", "");
        nextCommand = new Command("Next", Command.SCREEN, 2);
        append(premiumField);
        append(serviceTaxItem);
        append(totalItem);
        setTicker(Home.ticker);
        addCommand(backCommand);
        addCommand(calculateCommand);
        addCommand(nextCommand);
        setCommandListener(this);

    }

    public final void commandAction(Command command, Displayable displayable) {
        try {
            if (command == this.backCommand) {
                // Cleared before leaving, so a later Back that reads it does not return to this
                // premium form.
                MidletInfo.currentDisplayable = null;
                // The new plan selection form is made current, then setCurrentItem focuses its
                // plan number field.
                Home.display.setCurrent(PlanSelectionForm.createForm("Select Plan"));
                Home.display.setCurrentItem(PlanSelectionForm.planNoField);
            } else if (command == calculateCommand) {
                calculate();
            } else if (command == nextCommand) {
                // This repeats calculate's empty check and shows the same alert, so Next never
                // reaches calculate with an empty field.
                if (premiumField.getString().length() <= 0) {
                    Home.showAlert("Details Required", "Please Enter premium", AlertType.WARNING, 5000, false);
                } else {
                    if (calculate()) {
                        PlanDetailsForm3.premiumRate = premium;
                        // Sum assured is five times the premium: 30000 gives 150000.0.
                        PlanDetailsForm3.sumAssured = premium * 5.0;
                        // The stored instance is cleared so getOrCreate builds a new form instead
                        // of showing one left from an earlier premium.
                        PlanDetailsForm3.instance = null;
                        Home.display.setCurrent(PlanDetailsForm3.getOrCreate("808"));
                        MidletInfo.currentDisplayable = this;
                    }
                }
            }
        } catch (Exception ex) {
            Home.showAlert("Internal Error", "Some internal error occured " + ex.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
            ex.printStackTrace();
        }
    }

    private boolean calculate() {
        if (premiumField.getString().length() <= 0) {
            Home.showAlert("Details Required", "Please Enter premium", AlertType.WARNING, 5000, false);
            return false;
        } else {
            // An entry that does not parse, such as a lone minus sign, throws here and reaches the
            // Internal Error alert in commandAction.
            premium = Double.parseDouble(premiumField.getString());
            // Premiums of 30000 and above are accepted. For example, 30000 shows tax 927.0 and
            // total 30927.0, while 29999 alerts and returns false. Values are shown by plain
            // double-to-string conversion, with no rounding.
            if (premium >= 30000) {
                serviceTaxItem.setText((premium * 0.0309) + "");
                totalItem.setText((premium + (premium * 0.0309)) + "");
                return true;
            } else {
                Home.showAlert("Invalid premium", "Premium should be above or equal to 30000", AlertType.ERROR, 4000, false);
            }
        }
        return false;

    }
}
