/*
 * Collects height in centimetres and weight in kilograms, and on Calculate shows the body mass
 * index both in an alert and in the result item below the fields. readInputs must succeed first
 * because it fills the height and weight fields that the formula reads. getInstance keeps one
 * shared form, though the public constructor can still make others. Back returns to the insurance
 * options screen held by Home.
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

public final class BmiForm extends Form implements CommandListener {

    private static BmiForm instance;

    public static BmiForm getInstance() {
        if (instance == null) {
            instance = new BmiForm();
        }
        return instance;
    }
    /**
     * heightField is built by its field initializer, which runs before this body, so it is already
     * set when it is appended first.
     */
    public BmiForm() {
        super("BMI Calculator");
        weightField = new TextField("Weight (KG)", "", 6, TextField.NUMERIC);
        result = new StringItem("", "");

        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.SCREEN, 2);

        this.append(heightField);
        this.append(weightField);
        this.append(result);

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

                    // Squared height is divided by 10000 to turn square centimetres into square
                    // metres; e.g. 170 cm and 65 kg give 28900/10000 = 2.89 and 65/2.89 ≈ 22.49.
                    // Float division means a height of 0 yields Infinity rather than an exception.
                    // The expression is evaluated again for the result item.
                    Home.showAlert("BMI", "Your General BMI Is: " + (weight/((height * height)/10000)), AlertType.INFO, Alert.FOREVER, false);
                    result.setText("Your General BMI Is: " + (weight/((height * height)/10000)));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads height, then weight, and stops at the first empty field with an alert. inputName is
     * set just before each parse, so a NumberFormatException alert names the field that failed.
     * Returns true only when both values were parsed.
     */
    private boolean readInputs() {
        String inputName = "";
        try {

            if (heightField.getString().length() > 0) {
                inputName = "Height";
                height = Float.parseFloat(heightField.getString());
            } else {
                Home.showAlert("Details Required", "Enter Height", AlertType.ERROR, 3000, false);
                return false;
            }

            if (weightField.getString().length() > 0) {
                inputName = "Weight";
                weight = Float.parseFloat(weightField.getString());
            } else {
                Home.showAlert("Details Required", "Enter Weight", AlertType.INFO, 3000, false);
                return false;
            }

            return true;
        } catch (NumberFormatException e) {
            Home.showAlert("Invalid details", "Please enter correct value for " + inputName, AlertType.ALARM, 3000, false);
            return false;
        }
    }
    private TextField weightField;
    private TextField heightField = new TextField("Height (CM)","", 6, TextField.NUMERIC);
    private StringItem result;
    private Command calculateCommand;
    private Command backCommand;
    /**
     * Written only by readInputs and read by commandAction after readInputs returns true.
     */
    private float height;
    private float weight;

}
