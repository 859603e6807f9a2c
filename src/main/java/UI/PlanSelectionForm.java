/*
 * Starts a quotation. The user picks a plan by code or by name, the choice is resolved to a plan
 * code stored in the static PlanDetailsForm3.planCode, and control passes to the data-entry screen
 * for that plan. Plans 165, 808, 189 and 813 each open their own form class, while any other code
 * goes to PlanDetailsForm3.getOrCreate. Codes and names come from RateTableLoader as two Vectors
 * matched by index. The form holds the option popup plus one input item, which itemStateChanged
 * swaps, while Back, Options, Home and Exit leave the flow.
 */
package UI;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import unnamed.LicenceManager;
import unnamed.RateTableLoader;

/**
 * Loads the available plans in drop down list and shows forms to collect data
 * for quotations.
 */
public final class PlanSelectionForm extends Form implements CommandListener, ItemStateListener{
    /**
     * Last form built by createForm; each call replaces it with a new object.
     */
    private static PlanSelectionForm instance;
    private Vector plans;
    private Vector planNames;

    private ChoiceGroup searchOption;
    public static TextField planNoField;
    private ChoiceGroup planNameChoice;
    private Command nextCommand, homeCommand, backCommand, exitCommand, optionsCommand;

    /**
     * Always builds a new form titled with the given text rather than reusing the previous one, so
     * earlier input does not carry over.
     */
    public static PlanSelectionForm createForm(String form){
        System.out.println("In plan selection get form");
        instance=new PlanSelectionForm(form);
        return instance;
    }
    private PlanSelectionForm(String form){
        super(form);
        setTicker(Home.ticker);

        nextCommand=new Command("Next", Command.OK, 1);
        homeCommand=new Command("Home", Command.BACK, 2);
        backCommand= new Command("Back", Command.BACK, 1);
        exitCommand= new Command("Exit", Command.EXIT, 1);
	searchOption= new ChoiceGroup( "Select option", ChoiceGroup. POPUP);
        searchOption.append("By Plan No" , null);
        searchOption.append("By Plan Name", null);

        // Numeric field of at most 4 characters, so only plan codes of up to four digits can be
        // typed.
        planNoField = new TextField( "Plan No : ", "", 4, TextField.NUMERIC );
	System.out.println("Checkpoint1");
	plans=RateTableLoader.getInstance().getPlanCodes();
        System.out.println("Checkpoint1");
        planNameChoice=new ChoiceGroup("Select Plan Name", ChoiceGroup.POPUP);
        planNames=RateTableLoader.getInstance().getPlanLabels();
        System.out.println(plans.size());
        // Only non-null names enter the popup, so popup indexes need not match planNames indexes.
        // The name lookup in commandAction compares text to find the planNames index.
        for(int i=0; i<planNames.size(); ++i){
            if(planNames.elementAt(i)!=null){
                planNameChoice.append(planNames.elementAt(i).toString(), null);
            }
        }

	// Options is a BACK-type command like Back, and commandAction handles both the same way.
	optionsCommand=new Command("Options", Command.BACK, 3);
        append(searchOption);
        append(planNoField);
        addCommand(nextCommand);
	addCommand(backCommand);
        addCommand(homeCommand);
        addCommand(exitCommand);
	addCommand(optionsCommand);
  	setItemStateListener(this);
	setCommandListener( this );
        System.out.println("Exit from Constructor");
     }

    /**
     * Handles command actions and based on user choice invokes corrosponding form
     * to take data for quotation.
     */
    public final void commandAction( Command command , Displayable displayable )
    {
	try
	{

        if(command==nextCommand){
           // Kept outside the loops so it ends as the match index, or as plans.size() when no code
           // matched, for the validity check below.
           int i;
	   if(searchOption.getString(searchOption.getSelectedIndex()).equals("By Plan No")){
               // The typed text becomes planCode straight away; the loop only checks that it
               // exists.
               PlanDetailsForm3.planCode=planNoField.getString();
               for( i=0; i<plans.size(); ++i){
                    if(plans.elementAt(i)!=null && plans.elementAt(i).toString().equals(planNoField.getString())){
                        planNameChoice.getString(i);
                        break;
                    }
               }
                System.out.println("PlanDetails.planID "+PlanDetailsForm3.planCode);
            }else{
                PlanDetailsForm3.planCode =planNoField.getString();
                // If the first name (index 0) is selected, Next does nothing and shows no alert.
                if (planNameChoice.getSelectedIndex()==0)
                    return;

               // A matching name at index i yields the code at the same index in plans.
               for( i=0; i<=planNames.size(); ++i){
                   if(planNames.elementAt(i)!=null && planNames.elementAt(i).toString().equals(planNameChoice.getString(planNameChoice.getSelectedIndex()))){
                       PlanDetailsForm3.planCode =plans.elementAt(i).toString();
                       break;
                   }
               }
                System.out.println("PlanDetails.planID "+PlanDetailsForm3.planCode);
            }
           System.out.println("i"+i+" sixe "+plans.size());
            // No match leaves i equal to plans.size(). The user gets an alert, the code field is
            // cleared and this form stays current.
            if(i>= plans.size()){
                Home.showAlert("Invalid Plan No", "Invalid plan No entered please check the plan No", AlertType.ERROR, 4000, false);
                planNoField.setString("");
                return;
            }

            // Unregistered copies may quote only plans 14 and 75, and the trim lets surrounding
            // spaces through.
            if(!LicenceManager.isRegistered()){
                if((!(PlanDetailsForm3.planCode.trim().equals("14")))&&(!(PlanDetailsForm3.planCode.trim().equals("75")))){
                    Home.showAlert("Not allowed", "This plan is not allowed in demo, please register to use this feature", AlertType.ERROR, Alert.FOREVER, false);
                    return;
                }
            }

            // Exact, untrimmed string comparison decides which form opens. For example, "165"
            // builds a new PremiumPlanForm and stores it in PremiumPlanForm.current.
            if(PlanDetailsForm3.planCode.equals("165")){
                Home.display.setCurrent((PremiumPlanForm.current=new PremiumPlanForm()));
             }else if(PlanDetailsForm3.planCode.equals("808")){
                 Home.display.setCurrent((PremiumForm.instance=new PremiumForm()));
             }else if(PlanDetailsForm3.planCode.equals("189")){
                 Display display=Home.display;
                // PlanDetailsScreen is built once and reused for plan 189.
                if(PlanDetailsScreen.instance==null){
                    PlanDetailsScreen.instance=new PlanDetailsScreen();
                }

                display.setCurrent(PlanDetailsScreen.instance);

             }else if(PlanDetailsForm3.planCode.equals("813")){
                 Display display=Home.display;
                if(PlanDetailsForm.current==null){
                    PlanDetailsForm.current=new PlanDetailsForm();
                }

                // Plan 813 shows a newly built PlanDetailsForm, which replaces
                // PlanDetailsForm.current.
                display.setCurrent((PlanDetailsForm.current=new PlanDetailsForm()));

             }else{
		      // Any other accepted code goes through PlanDetailsForm3.getOrCreate with the
		      // resolved code.
		      Home.display.setCurrent(PlanDetailsForm3.getOrCreate(PlanDetailsForm3.planCode));
              }
        }else if(command==backCommand || command ==optionsCommand){
	       Home.showMainOptions();
	}
	else if(command==this.exitCommand){
		MidletInfo.midlet.notifyDestroyed();
	}else if(command==homeCommand){
            Home.display.setCurrent(WelcomeForm.getInstance());
        }
        }catch(Exception e){
            // Failures are only printed, so the form stays on screen without an alert.
            e.printStackTrace();
            }
    }

    //Item state listener
    public final void itemStateChanged(Item item) {
        // Removing item 1 and then appending keeps a single input after the popup that matches the
        // chosen search option.
        if(item==this.searchOption){
           if(this.size()>1){
                this.delete(1);
            }

            if(searchOption.getString(searchOption.getSelectedIndex()).equals("By Plan No")){
                append(planNoField);
            }else{
                append(planNameChoice);
            }
        }
    }
    
    /**
     * Checks if a plan exists.
     */
    final boolean planExists(int planNo){
       // Reloads codes from RateTableLoader when the list is missing or empty, then compares each
       // code's text with the number's decimal form. For example, 14 matches "14" but not "014".
       // Any exception yields false.
       try{
            if(this.plans==null){
	        plans=RateTableLoader.getInstance().getPlanCodes();
            }else if(this.plans.size()<=0){
                plans=RateTableLoader.getInstance().getPlanCodes();
            }
            for(int i=0; i<plans.size(); ++i){
                if(plans.elementAt(i)!=null && plans.elementAt(i).toString().equals(planNo+"")){
                    return true;
                }
            }
            return false;
       }catch(Exception e){
           return false;
       }
   }
}
