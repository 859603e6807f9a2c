/*
 * Collects a plan number, a premium, two dates and a premium mode, checks them one after another,
 * and passes them to PremiumCalculator.calcBackdatingInterest. Parsing goes through FieldParser,
 * which reports its result in the static fields parsedOk, parsedInt and parsedDouble, so each
 * result must be read before the next parse call overwrites it. The calculator's -1 and -2 returns
 * become informational alerts. Any other value is formatted and shown both in the form and in an
 * alert that stays until dismissed.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.AppUtils;
import unnamed.PremiumCalculator;

public final class BackdatingForm extends Form  implements CommandListener{


    private static BackdatingForm instance ;
    /**
     * Creates the form on first request and returns that same object afterwards, so entered values
     * and the last result stay in place between visits.
     */
    public static BackdatingForm getInstance(){
        if (instance == null ) instance = new BackdatingForm();
        return instance;
    }

    private Command calculateCommand;
    private Command backCommand;

    private TextField planNoField = new TextField("Plan no : ", "", 10, TextField.NUMERIC);
    private TextField premiumField = new TextField("Premiun : ", "", 10, TextField.DECIMAL);

    private DateField docDateField;
    private DateField calculationDateField;

    /**
     * Holds the last computed interest. It is left unchanged when validation fails or the
     * calculator returns a sentinel.
     */
    private StringItem interestItem = new StringItem("Backating Interest","");


    private ChoiceGroup modeChoice;

    /**
     * These fields are filled only by a calculate pass that reaches the matching step, and the
     * calculator call reads them from here.
     */
    private int planNumber;
    private java.util.Date docDate;
    private java.util.Date calculationDate;
    private String mode;
    private double premium;

    public BackdatingForm(){
        super("Backdating Interest Calculator");
        docDateField = new DateField("DOC Date : ", DateField.DATE );
        calculationDateField = new DateField("Calculation date : ", DateField.DATE );
        // Both dates start at the current date when the form is built, not when it is shown.
        calculationDateField.setDate(new java.util.Date());
        docDateField.setDate(new java.util.Date());
        // The selected label's text itself becomes the mode passed to the calculator, so renaming
        // an entry changes what the calculator receives.
        modeChoice = new ChoiceGroup("Mode", Choice.POPUP);
        modeChoice.append("Yearly", null);
        modeChoice.append("Half Yearly", null);
        modeChoice.append("Quarterly", null);
        modeChoice.append("Monthly", null);
        modeChoice.append("SSS", null);
        modeChoice.append("Single Premium", null);
        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.OK, 1);
        append(planNoField);
        append(premiumField);
        append(docDateField);
        append(calculationDateField);
        append(modeChoice);
        append(interestItem);
        setTicker(Home.ticker);
        addCommand(backCommand);
        addCommand(calculateCommand);
        setCommandListener(this);
    }


    public void commandAction(Command command, Displayable displayable){
        try{
            if (command == backCommand){
                    Home.display.setCurrent(Home.insuranceOptions);
                return;
            }
            if (command == calculateCommand){
                // Any failed check clears this flag. The calculator is called only if it stays
                // true.
                boolean fieldsOK = true;
                BackdatingForm form = BackdatingForm.this;
                // Validation stops at the first invalid input
                FieldParser.parseIntField(planNoField, "Plann no");
                if (FieldParser.parsedOk){
                    // An unknown plan number raises a warning and stops before the dates or
                    // premium are examined.
                    if (! PlanSelectionForm.createForm("Select Pln").planExists(FieldParser.parsedInt) ){
                        fieldsOK = false;
                        Home.showAlert("Invalid Plan no", "Please enter valid plan no", AlertType.WARNING, 4000, false);
                    }else{
                        form.planNumber = FieldParser.parsedInt;
                        // The calculation date is passed first. A negative result is treated as
                        // the DOC falling after the calculation date.
                        if (AppUtils.monthsBetween(
                                (form.calculationDateField.getDate()),
                                (form.docDateField.getDate()),
                                true) >= 0){
                            form.docDate = form.docDateField.getDate();
                            form.calculationDate = form.calculationDateField.getDate();
                            // The premium is parsed only after the plan and the dates have passed.
                            // If it fails, this method clears the flag without showing an alert of
                            // its own.
                            FieldParser.parseDoubleField(form.premiumField, "Premium");
                            if (FieldParser.parsedOk){
                                form.premium = FieldParser.parsedDouble;
                                form.mode = form.modeChoice.getString(form.modeChoice.getSelectedIndex());
                            }else{
                                fieldsOK = false;
                            }
                        }else{
                            fieldsOK = false;
                            Home.showAlert("Invalid date", "DOC can not be greater than calulation date", AlertType.WARNING, 4000, false);
                        }
                    }
                }else{
                    fieldsOK = false;
                }
                if (fieldsOK){
                    double interest;

                    // A return of -1 is reported as dates outside one financial year, and -2 as a
                    // plan that cannot be backdated. Both return before the displayed interest is
                    // touched.
                    if ( (interest = PremiumCalculator.calcBackdatingInterest(planNumber, docDate, calculationDate, mode, premium)) == -1){
                        Home.showAlert("Invalid dates","Backdating is applicable in same financial year ", AlertType.INFO, 5000, false);
                        return;
                    }else if (interest == -2){
                        Home.showAlert("Can not back date", "Plan"+ planNumber+ " can not be backdated", AlertType.INFO, 5000, false);
                        return;
                    }
                    // The rounded value is concatenated with an empty string to produce the text
                    // for the item.
                    interestItem.setText(AppUtils.formatRoundedWithConfig(interest)+"");
                    Home.showAlert("Backdating Interest", "Backating Interest " + interestItem.getText(), AlertType.INFO, Alert.FOREVER, false);
                }
            }
        }catch(Exception e){
            // Any exception from parsing, lookup or calculation is printed and reported in an
            // error alert that includes its message.
            e.printStackTrace();
            Home.showAlert("Error occured", "Internal error occured " + e.getMessage(), AlertType.ERROR, 5000, true);

        }
    }
}
