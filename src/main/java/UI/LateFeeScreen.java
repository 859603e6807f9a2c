/*
 * Collects a plan number, premium, three dates and a payment mode, checks them, and shows the late
 * fee from PremiumCalculator.calcLateFee in an alert and in the form. Two menu entries share one
 * instance through getInstance. Each Calculate press runs the same chain of checks before anything
 * is calculated.
 */
package UI;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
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

public final class LateFeeScreen extends Form implements CommandListener{

    private static LateFeeScreen instance;
    private Command calculateCommand;
    private Command backCommand;
    private TextField planNoField = new TextField("Plan No", "", 10, TextField.NUMERIC);
    private TextField premiumField  = new TextField("Premiun", "", 10, TextField.DECIMAL);
    private DateField fupDateField;
    private DateField docDateField;
    private DateField calculationDateField;
    private ChoiceGroup modeChoice;
    private StringItem lateFeeItem;
    
    /**
     * Validation sets these and the calculation then reads them, so they hold the last accepted
     * inputs.
     */
    private int planNumber;
    private String lateFeeMode;
    private double premium;

    /**
     * Singleton access method
     * @return singleton instance of this class
     */
    public static LateFeeScreen getInstance(String title) {
        // Only the first call's title is used. Later calls return the existing form with that
        // title, and its fields hold whatever the user last entered.
        if (instance == null) {
            instance = new LateFeeScreen(title);
        }
        return instance;
    }

    private LateFeeScreen(String title){
        super(title);
        fupDateField  = new DateField("FUP Date", DateField.DATE);
        docDateField  = new DateField("DOC", DateField.DATE);
        calculationDateField  = new DateField("Calculate on", DateField.DATE);
        calculationDateField.setDate(new Date());
        fupDateField.setDate(new Date());
        docDateField.setDate(new Date());
        // The calculation receives the mode text exactly as shown, so changing an entry's wording
        // changes what calcLateFee is given.
        modeChoice = new ChoiceGroup("Mode", ChoiceGroup.POPUP);
        modeChoice.append("Yearly", null);
        modeChoice.append("Half Yearly", null);
        modeChoice.append("Quarterly", null);
        modeChoice.append("Monthly", null);
        modeChoice.append("SSS", null);
        modeChoice.append("Single Premium", null);
        lateFeeItem = new StringItem("Late fee :",lateFeeMode);
     
        backCommand = new Command("Back", Command.BACK,1);
        calculateCommand = new Command("Calculate", Command.OK,1);
        append(planNoField);
        append(premiumField);
        append(docDateField);
        append(fupDateField);
        append(calculationDateField);
        append(modeChoice);
        append(lateFeeItem);
        addCommand(backCommand);
        addCommand(calculateCommand);
        setCommandListener(this);
        setTicker(Home.ticker);
    }

    public final void commandAction(Command c, Displayable d) {
         try{
         if(c == backCommand){
                Home.display.setCurrent(Home.insuranceOptions);
         }else if(c == calculateCommand){
                // Each check runs only if the one before it passed. FieldParser's parsedOk,
                // parsedInt and parsedDouble are read right after each parse call, because they
                // are static results that the next parse overwrites.
                boolean validated = true;
                    FieldParser.parseIntField(planNoField, "Plann no");
                    if (FieldParser.parsedOk) {
                        // The plan number is checked with the plan selection form's planExists. An
                        // unknown number shows a four-second warning and stops the calculation.
                        if(!PlanSelectionForm.createForm("Select Pln").planExists(FieldParser.parsedInt)){
                            Home.showAlert("Invalid Plan no", "Please enter valid plan no", AlertType.WARNING, 4000, false);
                            validated = false;
                        }else{
                            planNumber = FieldParser.parsedInt;
                        FieldParser.parseDoubleField(premiumField, "Premium");
                                if(FieldParser.parsedOk){
                                 premium = FieldParser.parsedDouble;
                                 lateFeeMode = modeChoice.getString(modeChoice.getSelectedIndex());
                                 
                                 //Checking date validation
                                 long calculationMonths = AppUtils.monthsBetween(calculationDateField.getDate(), fupDateField.getDate(),true);
                                 long docMonths =  AppUtils.monthsBetween(docDateField.getDate(), fupDateField.getDate(),true);
                                 // The calculation goes ahead only when monthsBetween returns a
                                 // positive count for the calculation date against the FUP date,
                                 // and zero or less for the DOC against the FUP date. Any other
                                 // result shows a date warning that stays until it is dismissed.
                                 if(calculationMonths <= 0 || docMonths > 0){
                                     Home.showAlert("Invalid dates", "Invalid Dates\n1. DOC should be smaller than FUP and calculation date\n2:FUP should be smaller than DOC", AlertType.WARNING, Alert.FOREVER,false);
                                     validated = false;
                                 }
                        }else{
                                     validated = false;
                            }
                        }
                    } else {
                        validated = false;
                    }
                
                
                 if(validated){
                      
                    // The mode is read from the choice again here; lateFeeMode holds the same text
                    // from validation. The alert shows the raw float, while the form item shows
                    // the value passed through formatRoundedWithConfig.
                    float val = PremiumCalculator.calcLateFee(premium, docDateField.getDate(), fupDateField.getDate(), calculationDateField.getDate(), modeChoice.getString(modeChoice.getSelectedIndex()));
                       Home.showAlert("Late fee", "Late fee is : "+val, AlertType.INFO, Alert.FOREVER, false);
                       lateFeeItem.setText(AppUtils.formatRoundedWithConfig(val));
                 }
                 
            }
         }catch(Exception ex){
             // Any exception during validation or calculation ends in this generic alert, which
             // gives no detail of the cause.
             Home.showAlert("Internal Error", "Some internal error occured please try later", AlertType.ERROR, Alert.FOREVER, false);
         }
    }
}
