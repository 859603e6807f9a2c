/*
 * Takes a sum assured and an age, checks both, and shows the medical reports that
 * PremiumCalculator.getMedicalReports returns for them, in the form and in an alert. validateInput
 * stores the parsed values in fields, and the Show handler then passes those fields to the
 * calculator.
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

import unnamed.PremiumCalculator;

public final class MedicalReportScreen extends Form implements CommandListener {

    /** Singleton instance of this class */
    private static MedicalReportScreen instance;
    private TextField sumAssuredField = new TextField("Enter SA", "", 100, TextField.NUMERIC);
    private TextField ageField = new TextField("Enter Age\n", "", 3, TextField.NUMERIC);
    private Command showCommand;
    private Command backCommand;
    private StringItem resultItem = new StringItem("", "");
    private double sumAssured;
    private int age;

    /**
     * Singleton access method
     * @return singleton instance of this class
     */
    public static MedicalReportScreen getInstance() {
        if (instance == null) {
            instance = new MedicalReportScreen();
        }
        // The last result is cleared each time the screen is requested, while the typed sum
        // assured and age are kept.
        instance.resultItem.setText("");
        return instance;
    }

    /** Creates new instance of MedicalReportScreen */
    public MedicalReportScreen() {
        super("Medical Report Required");
       
        backCommand = new Command("Back", Command.BACK, 1);
        showCommand = new Command("Show", Command.SCREEN, 2);
        append(sumAssuredField);
        append(ageField);
        append(resultItem);
        addCommand(backCommand);
        addCommand(showCommand);
        setCommandListener(this);
        this.setTicker(Home.ticker);
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            if (c == backCommand) {
                Home.display.setCurrent(Home.insuranceOptions);
            } else if (c == showCommand) {
                // validateInput shows its own alert when it fails, so nothing more is needed here
                // when it returns false.
                if (validateInput()) {
                    
                    String medicalReports = PremiumCalculator.getMedicalReports(sumAssured, age);
                    // An empty string from getMedicalReports means no report is required.
                    if (medicalReports.equals("")) {
                        medicalReports = "No medical reports required";
                    }
                    resultItem.setText("\n" + medicalReports);
                    Home.showAlert("Medical Reports ", medicalReports, AlertType.INFO, Alert.FOREVER, false);

                }


            }
        } catch (Exception ex) {
            // Unlike the validation alerts, this alert includes the exception message.
            Home.showAlert("Internal Error", "Some internal error occured " + ex.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
        }
    }

    /**
     * Checks SA before age and parses each in turn. The variable field names the value being
     * parsed, so the NumberFormatException alert can say which one was wrong. For example, a
     * filled SA with an empty age gives the "Enter Age" alert and returns false, and sumAssured
     * keeps the newly parsed value.
     */
    private boolean validateInput() {
        String field = "";
        try {
            if (this.sumAssuredField.getString().length() > 0) {
                field = "SA";
                sumAssured = Double.parseDouble(sumAssuredField.getString());
                if (ageField.getString().length() > 0) {
                    field = "Age";
                    age = Integer.parseInt(ageField.getString());

                } else {
                    Home.showAlert("Details Required", "Enter Age", AlertType.INFO, 3000, false);
                    return false;
                }
            } else {
                Home.showAlert("Details Required", "Enter SA", AlertType.ERROR, 3000, false);
                return false;
            }
        } catch (NumberFormatException ex) {
            Home.showAlert("Invalid details", "Please enter correct value for " + field, AlertType.ALARM, 3000, false);

            return false;
        }

        return true;
    }
}
