/*
 * Gathers a maturity amount, an installment count and a payment mode, passes them to
 * PremiumCalculator.settlementInstallment, and shows the returned text both in an alert and in the
 * form. readInputs fills the three fields that commandAction then hands to the calculator, so it
 * must return true before any calculation. Back goes to Home's insurance options screen, and
 * getInstance keeps one shared form.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.PremiumCalculator;

public final class MaturityForm extends Form implements CommandListener
{

    private static MaturityForm instance;
    
    /**
     * These three values are written only by readInputs and read right after it returns true.
     */
    private double maturityAmount;
    private int installments;
    private String mode;
    
    private Command calculateCommand;
    private Command backCommand;
    
    /**
     * DECIMAL input permits fractions, but text such as "." or "-" still fails Double.parseDouble
     * and is caught in readInputs.
     */
    private TextField maturityAmountField = new TextField("Maturity amount", "", 10, TextField.DECIMAL);
    private ChoiceGroup installmentsChoice = new ChoiceGroup("No Of Installments", ChoiceGroup.POPUP);
    private ChoiceGroup modeChoice = new ChoiceGroup("Mode", ChoiceGroup.POPUP);
    private StringItem maturityResult = new StringItem("Maturity : ","");
    
    public static MaturityForm getInstance(){
        if (instance == null) {
            instance = new MaturityForm();
        }
        return instance;
    }
    
    public MaturityForm()
    {
        super("Maturity Settlement");
        
        // Appends the labels "1" through "9"; readInputs parses the selected label back into the
        // installment count, so these labels must stay plain integers.
        for(int i=1; i<10;i++){
            installmentsChoice.append(i+"", null);
        }
        
        // The selected label text itself is passed to settlementInstallment as the mode, so renaming
        // a choice changes the value the calculator receives.
        modeChoice.append("Yearly", null);
        modeChoice.append("Half Yearly", null);
        
        this.append(maturityAmountField);
        this.append(installmentsChoice);
        this.append(modeChoice);
        this.append(maturityResult);
        
        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.OK, 1);
        this.addCommand(backCommand);
        this.addCommand(calculateCommand);
        this.setCommandListener(this);
        
 this.setTicker(Home.ticker);
    }

     /**
      * Only the amount can be missing or malformed: both popups always hold a selection, and the
      * installment labels are digits. That is why inputName stays fixed at "Maturity Amount".
      */
     private boolean readInputs() {
        String inputName = "Maturity Amount";

        try {
            if(maturityAmountField.getString().length()>0){
                maturityAmount = Double.parseDouble(maturityAmountField.getString());
            
            }else{
                Home.showAlert("Value required", "Please enter " + inputName, AlertType.WARNING, 5000, false);
                return false;
            }
           
            mode = modeChoice.getString(modeChoice.getSelectedIndex());
            installments = Integer.parseInt(installmentsChoice.getString(installmentsChoice.getSelectedIndex()));

            return true;
        } catch (NumberFormatException e) {
            // Alert timeouts are in milliseconds, so this warning stays for 40 seconds.
            Home.showAlert("Invalid Value", "Enter correct " + inputName, AlertType.WARNING, 40000, false);
            return false;
        }
    }
     
     public void commandAction(Command command, Displayable d) {
        if (command == backCommand) {
            Home.display.setCurrent(Home.insuranceOptions);
        } else if (command == calculateCommand) {
  
                if (readInputs()) {
                    // The calculator's String result is shown unchanged in both the alert and the
                    // result item.
                    String output = PremiumCalculator.settlementInstallment(maturityAmount, installments, mode);
                    
                    Home.showAlert("Maturity", "Maturity : " + output, AlertType.INFO, Alert.FOREVER, false);
                    maturityResult.setText(output);
                }
          
        }
    }
}
