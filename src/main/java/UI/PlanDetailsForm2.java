/*
 * Lets the user pick a plan by typing its code or by choosing its name, then shows that plan's
 * details text from PremiumCalculator on the shared PlanSummaryForm. Plan codes and names come
 * from RateTableLoader as two Vectors read by matching index, so a name found at position i
 * resolves to the code at the same position. The form holds the option popup at item 0 and one
 * input at item 1, and itemStateChanged swaps that input when the option changes. Unregistered
 * copies may view only plans 14 and 75.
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
import unnamed.PremiumCalculator;
import unnamed.RateTableLoader;

/**
 * Displays the list of plans with their codes. Plan details can be viewed
 * by plan code or name.
 */
public final class PlanDetailsForm2 extends Form implements CommandListener, ItemStateListener{
    /**
     * Plan codes, index-aligned with planNames; the code for a name is read at that name's index.
     */
    private Vector plans;
    private Vector planNames;

    /**
     * Code whose details are shown; it comes from the typed text or from the code that matches the
     * chosen name.
     */
    private String selectedPlanNo;
    private ChoiceGroup searchOption;
    public static TextField planIdField;
    private ChoiceGroup planNameChoice;
   
    private Command showCommand, backCommand;
    private static PlanDetailsForm2 instance;

    /**
     * Creates one shared form on first use; later calls return the same object with whatever input
     * it last held.
     */
    public static PlanDetailsForm2 getInstance(){
        if(instance==null){
            instance=new PlanDetailsForm2();
        }
        return instance;
    }
    public PlanDetailsForm2(){
        super("Plan Details");
	try
        {
	setTicker(Home.ticker);

        showCommand=new Command("Show", Command.OK, 1);
	backCommand=new Command("Back", Command.BACK, 1);

	searchOption=new ChoiceGroup("Select option    ", ChoiceGroup.POPUP);
        searchOption.append("By Plan No", null);
        searchOption.append("By Plan Name", null);

        planIdField=new TextField("Plan ID","",4,TextField.NUMERIC);
	plans=RateTableLoader.getInstance().getPlanCodes();
        planNameChoice=new ChoiceGroup("Select Plan Name", ChoiceGroup.POPUP);
        planNames=RateTableLoader.getInstance().getPlanLabels();
	System.out.println(plans.size());
        // Null names are skipped, so a popup index can be lower than the same name's index in
        // planNames. The name lookup in commandAction therefore compares text to find the
        // planNames index.
        for(int i=0; i<planNames.size(); ++i){
            if(planNames.elementAt(i)!=null){
                planNameChoice.append(planNames.elementAt(i).toString(), null);
            }
        }

	append(searchOption);
        // Plan-code entry is shown first, matching the initially selected "By Plan No" option.
        append(planIdField);

        addCommand(showCommand);
	addCommand(backCommand);

	setItemStateListener(this);
	setCommandListener(this);
       }
       catch(Exception e)
       {
       }

    }

    //Command Actions.
    public final void commandAction(Command command, Displayable displayable){
        try
        {
        // Every command other than Show returns here; only Back changes the screen.
        if(command!=showCommand){
            if(command==backCommand){
                Home.display.setCurrent(Home.insuranceOptions);
            }
            return;
        }
        // Declared outside the loops so that after a lookup it holds the match index, or
        // plans.size() when nothing matched, which the check below depends on.
        int i;
        if(searchOption.getString(searchOption.getSelectedIndex()).equals("By Plan No")){
           // The typed text becomes selectedPlanNo at once; the loop only decides whether that
           // code exists.
           this.selectedPlanNo=planIdField.getString();
               for( i=0; i<plans.size(); ++i){
                    if(plans.elementAt(i)!=null && plans.elementAt(i).toString().equals(planIdField.getString())){
                        planNameChoice.getString(i);
                        break;
                    }
               }

        }else{
             // Finds the chosen name in planNames and takes the code at the same index from plans.
             for( i=0; i<=planNames.size(); ++i){
                   if(planNames.elementAt(i)!=null && planNames.elementAt(i).toString().equals(planNameChoice.getString(planNameChoice.getSelectedIndex()))){
                       selectedPlanNo=plans.elementAt(i).toString();
                       break;
                   }
               }
        }

        // No match leaves i equal to plans.size(), so the user gets an alert and the code field is
        // cleared for a new attempt.
        if(i>= plans.size()){
            Home.showAlert("Invalid Plan No", "Invalid Plan NO entered please check the plan No", AlertType.ERROR, 4000, false);
            planIdField.setString("");
            return;
        }


        // The comparison is trimmed, so " 14" still counts as plan 14 in the demo.
        if(!LicenceManager.isRegistered()){
            if((!(selectedPlanNo.trim().equals("14")))&&(!(selectedPlanNo.trim().equals("75")))){
                Home.showAlert("Not allowed", "This plan is not allowed in demo, please register to use this feature", AlertType.ERROR, Alert.FOREVER, false);
                return;
            }
        }

        String message= PremiumCalculator.getPlanDetails(selectedPlanNo);
        Display display=Home.display;
        // PlanSummaryForm is created once and reused; only its text item is replaced.
        if(PlanSummaryForm.instance==null){
            PlanSummaryForm.instance=new PlanSummaryForm();
        }
        PlanSummaryForm.instance.planInfoItem.setText(message);
        display.setCurrent(PlanSummaryForm.instance);
        }catch(Exception e){
            Home.showAlert("Internal Error", "Some internal error occured " + e.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
            e.printStackTrace();
        }
    }

    public final void itemStateChanged(Item item) {
        try{
	// Deleting item 1 before appending keeps exactly one input after the popup. For example,
	// switching to By Plan Name removes planIdField and adds planNameChoice.
	if(item==searchOption){
		if(this.size()>1)
		{
		     this.delete(1);
		}

		if(searchOption.getString(searchOption.getSelectedIndex()).equals("By Plan No"))
		{
		     append(planIdField);
		}else{
		     append(planNameChoice);
		}
	}
       }catch(Exception e){

       }
    }
}
