/*
 * Collects a name, an age kept in step with a date of birth, a loyalty mode and value, and a
 * maturity sum assured. On Calculate it has PremiumReport.buildSinglePremiumReport fill three
 * StringBuffers, which ReceiptForm.create turns into the report screen. Items and commands are
 * static, so each new instance replaces the ones any earlier instance used. itemStateChanged
 * converts between date of birth and age in both directions. Back rebuilds the plan selection
 * form, and Exit ends the MIDlet.
 */
package UI;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import unnamed.AppUtils;
import unnamed.PremiumReport;

public final class PlanDetailsForm extends Form implements CommandListener, ItemStateListener 
{
    public static PlanDetailsForm current;
    
    /**
     * Every constructor call reassigns these static items, so the listener methods of any instance
     * act on the items of the most recently built form.
     */
    private static DateField dateOfBirth;
    private static TextField name;
    private static TextField age;
    private static TextField maturitySumAssured;
    private static ChoiceGroup loyaltyMode;
    private static TextField loyalty;
   
    private static Command backCommand;
    private static Command calculateCommand;
    private static Command exitCommand;
    
 public PlanDetailsForm()
 {
        super("Plan details");
        name = new TextField("Name","",15,TextField.ANY);
        dateOfBirth = new DateField("Date of Birth",DateField.DATE);
        // The default age of 8 matches the default date of birth set below, and two digits cap the
        // entry at 99.
        age = new TextField("Age (8 to 45)","8",2,TextField.NUMERIC);
        loyaltyMode = new ChoiceGroup("Loyalty mode",ChoiceGroup.POPUP);
        loyaltyMode.append("Percentage of premium",null);
        loyaltyMode.append("Per 1000 SA",null);
        // Optional: an empty loyalty value is passed on as 0.
        loyalty = new TextField("Loyalty","",4,TextField.NUMERIC);
        maturitySumAssured = new TextField("Maturity Sum Assured","",7, TextField.NUMERIC);
              
        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);   
            
        // The default date of birth is today's day and month, eight years back, as the default age.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 8); 
        
        dateOfBirth.setDate(calendar.getTime()); 
         
        this.append(name);
        this.append(dateOfBirth);
        this.append(age);
        this.append(loyaltyMode);
        this.append(loyalty);
        this.append(maturitySumAssured);
        
        this.addCommand(backCommand);
        this.addCommand(calculateCommand);
        this.addCommand(exitCommand);

        this.setCommandListener(this);
        this.setItemStateListener(this); 
 }  
  
  public void commandAction(Command c, Displayable d) {
      
  if(c==calculateCommand){
      boolean validDetails = false;
      
      // Checks run in order: age present, age within 8 to 45 inclusive, sum assured present. Each
      // failure shows a two-second warning and returns, so an age of 46 stops at the range check
      // before the sum assured is looked at.
      if (!(age.getString().length() >0)){ 
                Home.showAlert("Age required", "Please enter age", AlertType.WARNING,2000, false);
                return;
            }
            else if(Integer.parseInt(age.getString())<8 || Integer.parseInt(age.getString())>45){
                Home.showAlert("Invalid age", "Enter age between 8 to 45", AlertType.WARNING,2000, false);
                return;
            }
            else if (!(maturitySumAssured.getString().length() >0)){
                Home.showAlert("MAS required", "Please enter MSA", AlertType.WARNING,2000, false);
                return;
            }
          // Reaching this line means all three checks passed.
          validDetails = true;
          
            if(validDetails){
                try{
                    final PlanDetailsForm parentForm = this;
                    
                   //create report objects
                   StringBuffer premiumReport = new StringBuffer();
                   // The returns and commission buffers start with their headings, and the report
                   // builder appends after them.
                   StringBuffer returnsReport = new StringBuffer("\nReturns Report :");
                   StringBuffer commissionReport = new StringBuffer("\nCommission :");

                   //append plan details
                   premiumReport.append("Plan details : ");
                   premiumReport.append("\nName : "+ name.getString());
                   premiumReport.append("\nPlan : 813:10:1 Age : "+ age.getString()+""+
                                     "\nMSA : " + AppUtils.formatRoundedWithConfig(Double.parseDouble(maturitySumAssured.getString()))); 
            premiumReport.append("\n----------------\nPremium Report : "); 
                   //build premium report
                   String selectedLoyaltyMode = loyaltyMode.getString(loyaltyMode.getSelectedIndex());   
                   
                   // 3 is kept only if neither label matches; the two labels appended in the
                   // constructor match these strings exactly, so 0 or 1 is what gets passed for
                   // the two choices.
                   int loyaltyModInt = 3;
                   
                   if(selectedLoyaltyMode.equals("Percentage of premium")){
                       loyaltyModInt = 0;
                   }
                   else if(selectedLoyaltyMode.equals("Per 1000 SA")){
                      loyaltyModInt = 1;
                   }
                   
                  int loyaltyValue = 0;
                    if(loyalty.getString().length()>0){
                     loyaltyValue = Integer.parseInt(loyalty.getString());   
                    }
                   
                    // Appends its output into the three buffers passed in, which are then handed
                    // to ReceiptForm.create.
                    PremiumReport.buildSinglePremiumReport(Integer.parseInt(age.getString()), Double.parseDouble(maturitySumAssured.getString()),loyaltyModInt, loyaltyValue, premiumReport, returnsReport, commissionReport);
            
                   
                   // This form is stored in MidletInfo.currentDisplayable before the report screen
                   // replaces it.
                   MidletInfo.currentDisplayable = parentForm;
                   
                   //create summary screen
                    Home.display.setCurrent(ReceiptForm.create("Report", premiumReport, returnsReport, commissionReport, "813"));
                }
                catch (Exception e) {
                    Home.showAlert("Error occured", "Internal error occured please try again", AlertType.ERROR, Alert.FOREVER, false);
                }
            }
  }
  
  else if(c==backCommand){
      try {
            Home.display.setCurrent(PlanSelectionForm.createForm("Select plan"));
        } catch (Exception e) {
            Home.showAlert("Error occured", "Internal error occured please try again", AlertType.ERROR, Alert.FOREVER, false);
        }      
  }
  
  else if (c==exitCommand){
      MidletInfo.midlet.notifyDestroyed();
  }            
 
 }
  
   //keeps the age and date of birth fields in sync
  public void itemStateChanged(Item item){
    if(item==dateOfBirth){
        // A difference of zero or less means the chosen date is now or later; this gives an error
        // alert and leaves the age unchanged.
        long diff = new java.util.Date().getTime() - dateOfBirth.getDate().getTime(); 
        
        if(diff<=0){
             Home.showAlert("Invalid date", "Invalid Date of Birth", AlertType.ERROR, 4000, false);  
        }
        else{
           //show age
            age.setString(AppUtils.yearsBetween(dateOfBirth.getDate(), new Date()) + "");  
        }
        
       
    }
    else if(item==age){
          // Any age change sets the date of birth to today's day and month that many years back;
          // e.g. age 30 moves it 30 years back. An empty age leaves the date as it was. In MIDP,
          // changing an item from code does not call itemStateChanged, so the two fields do not
          // update each other in a loop.
          if(age.getString().length()>0){
            int yearsBack = Integer.parseInt(age.getString());         
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - yearsBack); 
             dateOfBirth.setDate(calendar.getTime()); 
           }
    }
   
}
      
}
