/*
 * Takes a basic monthly premium and a mode, shows the quarterly, half-yearly and yearly totals,
 * and on Next hands the premium and a derived sum assured to PlanDetailsForm3 before showing it.
 * updatePremiums sets the premiumValue and sumAssured fields that Next copies, so Next calls it
 * first. Back shows a freshly built plan selection form.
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

import unnamed.AppUtils;

public final class PremiumPlanForm extends Form implements CommandListener {

    private Command backCommand;
    private Command calculateCommand;
    private Command nextCommand;
    /**
     * NUMERIC input allows only whole numbers, up to 10 characters.
     */
    private TextField premiumInput = new TextField("Basic Monthly premiun","",10,TextField.NUMERIC);
    static PremiumPlanForm current;
    private StringItem premiums = new StringItem("Premiums","");
    private ChoiceGroup mode;
    private double sumAssured;
    private float premiumValue;
    

    public PremiumPlanForm() {
        super("Jivan Saral plan Details");
       
        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.SCREEN, 2);
        nextCommand = new Command("Next", Command.SCREEN, 2);
        mode = new ChoiceGroup("Mode",ChoiceGroup.POPUP);
         // The selected index is copied by position onto PlanDetailsForm3.modeGroup, so the order
         // here must match the order of that group.
         mode.append("Yearly", null);
         mode.append("Half Yearly", null);
         mode.append("Querterly", null);
         mode.append("Monthly", null);
         mode.append("SSS", null);
        
        this.append(premiumInput);
        this.append(mode);
        this.append(premiums);
      
        
        this.addCommand(backCommand);
        this.addCommand(calculateCommand);
        this.addCommand(nextCommand);
        this.setTicker(Home.ticker);
        this.setCommandListener(this);
    }

      public void commandAction(Command c, Displayable d) {
          try {
              
            if (c == backCommand) {
               MidletInfo.currentDisplayable = this;
                // The new plan selection form is made current, then setCurrentItem focuses its
                // plan number field.
                Home.display.setCurrent(PlanSelectionForm.createForm("Select Plan"));
               Home.display.setCurrentItem(PlanSelectionForm.planNoField);
            }
            else if(c == calculateCommand){
                updatePremiums();                   
            }

            else if (c == nextCommand) {
                    if(premiumInput.getString().equals("")){
                        // Setting an Alert as current returns to this form once it is dismissed,
                        // so the user can enter a premium and press Next again.
                        Home.display.setCurrent(new Alert("Details Required", "Please Enter premium", null, AlertType.WARNING ));
                    }else{
                        //update premium labels
                        updatePremiums();

                       
                        // The values are stored in PlanDetailsForm3's static fields and its
                        // instance is cleared before getOrCreate is called. The mode selection is
                        // then copied by index onto its modeGroup.
                        PlanDetailsForm3.sumAssured=sumAssured;
                        PlanDetailsForm3.premiumRate=premiumValue;
                        PlanDetailsForm3.instance=null;
                        Home.display.setCurrent(PlanDetailsForm3.getOrCreate("165"));
                        PlanDetailsForm3.modeGroup.setSelectedIndex(mode.getSelectedIndex(), true);
                       
                        MidletInfo.currentDisplayable = this;
                     
                    }
                 
            }
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    private void updatePremiums(){
        try {
        if(premiumInput.getString().length()>0){
              premiumValue = Float.parseFloat(premiumInput.getString());
              // The sum assured is 250 times the monthly premium. For 1000 a month this gives
              // 250000, a quarterly total of 3000, half-yearly 6000 less 1% = 5940, and yearly
              // 12000 less 2% = 11760.
              sumAssured =  premiumValue * 250;
              premiums.setText("\nQuerterly : "+AppUtils.formatRoundedWithConfig(premiumValue * 3)+"\n"+
                               "Half yearly : "+ AppUtils.formatRoundedWithConfig(premiumValue * 6 * 0.99)+"\n"+
                            "Yearly Premium : "+ AppUtils.formatRoundedWithConfig((premiumValue * 12 * 0.98)));
              
        }else{
            // This branch is reached from Calculate; Next checks for an empty premium before
            // calling this method.
            Home.showAlert("Enter Premium", "Enter Premium ", AlertType.ERROR, 3000, false);
        }
             
            
        }catch (Exception e) {
           Home.showAlert("Error occured", "Invalid premium or Internal error occured  "+ e.getMessage(), AlertType.ERROR, Alert.FOREVER, false);
        }
    }
   
}
