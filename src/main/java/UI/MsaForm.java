/*
 * Takes an age, a term and a monthly premium, computes a maturity sum assured with
 * PremiumCalculator.calcMaturitySumAssured, and shows it, formatted by
 * AppUtils.formatRoundedWithConfig, in the result item and an alert. readInputs must return true
 * first because it fills the three fields the calculation reads. Any exception raised while
 * handling a command is reported in an "Internal Error" alert with its message. getInstance keeps
 * one shared form.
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

import unnamed.AppUtils;
import unnamed.PremiumCalculator;

public final class MsaForm extends Form implements CommandListener {

    private static MsaForm instance;
    

    public static MsaForm getInstance() {
        if (instance == null) {
            instance = new MsaForm();
        }
        return instance;
    }
    /**
     * constructor
     */
    public MsaForm() {
        super("Jivan Saral MSA calculator");
        result = new StringItem("", "");

        // These fields come from their initializers, which run before this body, so they are
        // already built when appended.
        this.append(ageField);
        this.append(termField);
        this.append(premiumField);

        this.append(result);

        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.SCREEN, 2);

        this.addCommand(backCommand);
        this.addCommand(calculateCommand);
        setTicker(Home.ticker);
        this.setCommandListener(this);

    }

    public void commandAction(Command c, Displayable d) {
        try {
            if (c == backCommand) {
                Home.display.setCurrent(Home.insuranceOptions);
            } else if (c == calculateCommand) {

                if (readInputs()) {


                    // The arguments go in the order term, age, premium, which differs from the
                    // order of the fields on the form. The result item is set first so the alert
                    // below can reuse its text, and both show the same string.
                    result.setText("Maturity SA : " + AppUtils.formatRoundedWithConfig(PremiumCalculator.calcMaturitySumAssured(term, age, monthlyPremium)));
                     Home.showAlert("Maturity SA", result.getText(), AlertType.INFO, Alert.FOREVER, false);
                }
            }
        } catch (Exception e) {
            // This catch covers both navigation and calculation, and it adds the exception message
            // to the alert text.
            Home.showAlert("Internal Error", "Some internal error occured " + e.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
            e.printStackTrace();
        }
    }

    /**
     * Checks age, term and premium in the order they appear on the form; the first empty one gives
     * an alert and false. inputName is updated before each parse, so the catch names the field
     * that failed.
     */
    private boolean readInputs() {
        String inputName = "";
        try {

            if (ageField.getString().length() > 0) {
                inputName = "Age";
                age = Integer.parseInt(ageField.getString());
            } else {
                Home.showAlert("Details Required", "Please enter Age", AlertType.INFO, 4000, false);
                return false;
            }

             if (termField.getString().length() > 0) {
                inputName = "Term";
                term = Integer.parseInt(termField.getString());
            } else {
                Home.showAlert("Details Required", "Please enter Term", AlertType.INFO, 4000, false);
                return false;
            }

              if (premiumField.getString().length() > 0) {
                inputName = "Monthly Premium";
                monthlyPremium = Float.parseFloat(premiumField.getString());
            } else {
                Home.showAlert("Details Required", "Please enter Monthly premium", AlertType.INFO, 4000, false);
                return false;
            }


            return true;
        } catch (NumberFormatException e) {
            Home.showAlert("Invalid details", "Please enter correct value for " + inputName, AlertType.ERROR, 5000, false);
            return false;
        }
    }
   
    /**
     * Age and term accept at most three digits, so both are at most 999. The premium field allows
     * a fraction and is parsed as a float.
     */
    private TextField ageField = new TextField("Age","", 3, TextField.NUMERIC);
    private TextField termField = new TextField("Term","", 3, TextField.NUMERIC);
    private TextField premiumField = new TextField("Monthly Premium","", 10, TextField.DECIMAL);

    private int term;
    private int age;
    private float monthlyPremium;

    private Command backCommand;
    private Command calculateCommand;

    private StringItem result;
}
