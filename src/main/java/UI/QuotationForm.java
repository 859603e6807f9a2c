/*
 * Builds the second quotation screen for the plan chosen earlier and validates its inputs. The
 * constructor reads inherited state such as plan, age, term, premiumMode and dabAmount to decide
 * which optional inputs to add: DAB, loyalty, term rider, critical illness, riders and bonus rate.
 * itemCount counts the groups added, and when none apply the report is shown at once.
 * validateInputs is static like the fields it writes. It reads the inputs back into dabAmount,
 * loyaltyRate, bonusRate, termRiderAmount, cirAmount and the PWB flags, and returns false, after
 * an alert, at the first value it rejects.
 */
package UI;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextField;

import unnamed.AppUtils;
import unnamed.RateTableLoader;

/**
 * Class to show form to collect data for quotations.
 */
public final class QuotationForm extends PlanDetailsForm3 implements CommandListener{
    public static QuotationForm current;
    /**
     * Number of optional input groups the constructor appends; it is reset to zero early in each
     * construction and checked at the end.
     */
    static int itemCount;

     //Contructor
    public QuotationForm(){
        //Additional Sum Assured fields
        if(plan.planNo.equals("149") && dabAmount > 500000){
            // For plan 149, a DAB above 500000 is shown capped at 500000, the same limit
            // validateInputs enforces; other plans show the current dabAmount rounded.
            dabField=new TextField("DAB","500000", 10, TextField.NUMERIC);
        }else{
            dabField=new TextField("DAB",AppUtils.formatRounded( dabAmount), 10, TextField.NUMERIC);
        }
        // Created even when it is not shown, so validateInputs can always parse it; an unshown
        // blank field gives loyaltyRate 0.
        loyaltyField=new TextField("Loyalty", "", 10, TextField.DECIMAL);
        itemCount=0;

        // DAB is offered only at age 18 or more and only when the premium mode is not Single
        // Premium.
        if(age>=18 && !premiumMode.equals("Single Premium")){
            append(dabField);
            itemCount++;
        }

        if(plan.hasLoyalty){
            loyaltyModeGroup=new ChoiceGroup("Select Loyalty Mode", ChoiceGroup.POPUP);
            loyaltyModeGroup.append("Percentage of premium", null);
            // Modes by plan: 813 gets Percentage of premium and Per 1000 MSA, 165 gets all three,
            // and other plans get the first two.
            if(!plan.planNo.equals("813"))
                loyaltyModeGroup.append("Per 1000 SA", null);

            if(plan.planNo.equals("165") || plan.planNo.equals("813"))
                loyaltyModeGroup.append("Per 1000 MSA", null);

            append(loyaltyModeGroup);
            append(loyaltyField);
            // The loyalty mode popup and the rate field together count as one group.
            itemCount++;
        }else{
            loyaltyModeGroup=null;
        }

        // Term rider and critical illness inputs appear only for ages 18 to 50 inclusive, and only
        // when the plan supports them.
        if(age>=18 && age<=50){
            if(plan.hasTermRider){
                termRiderField=new TextField("Term Rider", "", 10, TextField. DECIMAL);
                append(termRiderField);
                itemCount++;
            }

            if(plan.hasCir){
                cirField=new TextField("Critical Illness", "", 10, TextField. DECIMAL);
                append(cirField);
                itemCount++;
            }
        }

        setTicker(Home.ticker);

        // The rider group is always created, even when it is not appended, because validateInputs
        // sizes its flag array from it.
        riderChoice=new ChoiceGroup("Select Riders",ChoiceGroup.MULTIPLE);
        if(plan.hasAdditionalRider || plan.hasPwb || plan.hasPwbCir){
            if(plan.hasAdditionalRider){
                riderChoice.append("Cognitional Disability", null);
            }

            if(plan.hasPwb){
                riderChoice.append("PWB", null);
            }

            if(plan.hasPwbCir){
                riderChoice.append("PWB for Critical Illness", null);
            }

            append(riderChoice);
            itemCount++;
        }

        calculateCommand = new Command("Calculate", Command.OK, 1);
        retryCommand=new Command("Back", Command.BACK, 1);

        addCommand(calculateCommand);
	addCommand(retryCommand);

	setCommandListener(this);

        try{
            if (plan.hasBonusRate){
                // The looked-up bonus rate becomes bonusRate and the field shows it in full,
                // e.g. 42.5 shows "42.5" and 40 shows "40". If the lookup throws, no bonus field is
                // added and bonusRate keeps its earlier value.
                bonusRate = RateTableLoader.getInstance().lookupBonus(Integer.parseInt(plan.planNo),term);
                itemCount++;
                bonusRateField = new TextField("Bonus Rate :", (bonusRate == (int)bonusRate ? (int)bonusRate+"" : bonusRate+""), 5, TextField.DECIMAL);
                append(bonusRateField);
            }else{
                bonusRate=0.0f;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // With no optional inputs there is nothing to enter, so the report is shown straight away
        // instead of waiting for Calculate.
        if(itemCount==0){
            this.showReport();
        }
    }

    /**
     * Validates TextField input and throws error on invalid inputs.
     */
    public static boolean validateInputs(){
        // label names the field being parsed, so the NumberFormatException handler at the end can
        // say which input was invalid.
        String label="";

	// premiumMode is re-read from the mode popup on every validation.
	premiumMode=modeGroup.getString(modeGroup.getSelectedIndex());
        //Loyalty mode: 0 percentage of premium, 1 per 1000 SA, 3 otherwise, -1 when not offered
        if(loyaltyModeGroup!=null){
            String mode=loyaltyModeGroup.getString(loyaltyModeGroup.getSelectedIndex());
            if(mode.equals("Percentage of premium")){
                loyaltyMode=0;
            }else if(mode.equals("Per 1000 SA")){
                loyaltyMode=1;
            }else{
                loyaltyMode=3;
            }
        }else{
            loyaltyMode=-1;
        }

        try{
            //Parses DAB
            FieldParser.parseDoubleOnly(dabField);
            // Blank DAB means 0. Plan 149 allows at most 500000 and any other plan at most
            // 5000000; for example, 600000 passes for plan 14 but is rejected for plan 149.
            if(FieldParser.parsedOk){
                dabAmount=FieldParser.parsedDouble;
                if(dabAmount>5000000 && !plan.planNo.equals("149")){
                    Home.showAlert("Entered DAB Not allowed", "Maximun DAB allowed is 5000000", AlertType.INFO, 5000, false);
                    return false;
                }else if(plan.planNo.equals("149") && dabAmount>500000){
                    Home.showAlert("Entered DAB Not allowed", "Maximun DAB allowed for plan 149 is 500000", AlertType.INFO, 5000, false);
                    return false;
                }
            }else{
                dabAmount=0;
            }

            label="Loyalty";
            // A blank loyalty field gives rate 0. A non-numeric entry throws to the handler below,
            // which then names Loyalty.
            FieldParser.parseFloatOnly(loyaltyField);
            if(FieldParser.parsedOk){
                loyaltyRate=FieldParser.parsedFloat;
            }else{
                loyaltyRate=0;
            }

            label="Bonus Rate";
            // Without the bonus-rate flag, or with a blank field, the field is reset to "0" and
            // bonusRate keeps the rate set in the constructor. requireValue still shows its
            // warning for a blank field.
            if(!plan.hasBonusRate || !FieldParser.requireValue(bonusRateField, label)){
                bonusRateField.setString("0");
            }else{
                FieldParser.parseFloatOnly(bonusRateField);
                if(FieldParser.parsedOk){
                    bonusRate=FieldParser.parsedFloat;
		  }else{
                         // Reached only when parseFloatOnly caught a failure other than a bad
                         // number, since requireValue already ruled out blank text and a bad
                         // number throws.
                         Home.showAlert("Invalid Bonus Rate", "Enter valid bonus rate", AlertType.WARNING, 3000,false);
		         return false;
                    }
                }

            label = "Termo rider";
            // Term rider amount checks run in this order: below
            // 100000 it is rejected only if not a multiple of 25000 (1000 for plan 165), then
            // above 2500000, then above sumAssured. Blank means 0.
            if(plan.hasTermRider && termRiderField!=null){
                FieldParser.parseFloatOnly(termRiderField);
                if(FieldParser.parsedOk){
                    termRiderAmount=FieldParser.parsedFloat;
                    // For example, on plan 14 the value 50000 passes this check as a multiple of
                    // 25000 while 60000 is rejected. On plan 165, 60000 passes as a multiple of
                    // 1000. Values of 100000 or more skip the multiple rule.
                    if(termRiderAmount < 100000 && (termRiderAmount % 25000)!=0 && !plan.planNo.equals("165")){
                        Home.showAlert("Invalid term rider amount", "minimun term rider allowed is 100000 and should be multiple of 25000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(termRiderAmount < 100000 && (termRiderAmount % 1000)!=0 && plan.planNo.equals("165")){
                        Home.showAlert("Invalid term rider amount", "minimun term rider allowed is 100000 and should be multiple of 1000 for plan 165", AlertType.INFO, 5000, false);
                        return false;
                    }else if(termRiderAmount>2500000){
                        Home.showAlert("Invalid term rider amount", "maximum term rider allowed is 2500000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(termRiderAmount>sumAssured){
                        Home.showAlert("Invalid term rider amount", "Term rider amt should not be greater that SA", AlertType.INFO, 5000, false);
                        return false;
                    }
	      }else{
                    termRiderAmount=0;
                }
            }

            label = "CIR amount";
            // CIR amount checks: below 50000 it is rejected only if not a multiple
            // of 10000, then above 500000, then above sumAssured. Blank means 0.
            if(plan.hasCir && cirField!=null){
                // The null check in the condition skips this block when the field was never built.
                FieldParser.parseFloatOnly(cirField);
                if(FieldParser.parsedOk){
                    cirAmount=FieldParser.parsedFloat;
                    // For example, 30000 passes as a multiple of 10000 while 35000 is rejected;
                    // values of 50000 or more are not checked for multiples.
                    if(cirAmount <50000 && (cirAmount % 10000)!=0){
                        Home.showAlert("Invalid CIR amount", "minimun CIR allowed is 50000 and should be multiple of 10000 ", AlertType.INFO, 5000, false);
                        return false;
                    }else if(cirAmount>500000){
                        Home.showAlert("Invalid CIR amount", "maximum CIR allowed is 500000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(cirAmount>sumAssured){
                        Home.showAlert("Invalid CIR amount", "CIR amt should not be greater that SA", AlertType.INFO, 5000, false);
                        return false;
                    }
	      }else{
                    cirAmount=0;
                }
            }

            // The flag array is sized from the rider group, which the constructor always creates,
            // even when it was not appended.
            boolean []flags=new boolean[riderChoice.size()];
            // pwbSelected marks PWB and pwbCirSelected marks PWB for critical illness. Both are
            // cleared first so an earlier selection does not carry over, and Cognitional Disability
            // sets neither.
            pwbSelected=false;
            pwbCirSelected=false;
            if(riderChoice!=null){
                riderChoice.getSelectedFlags(flags);
                for(int i=0; i<riderChoice.size(); ++i){
                    System.out.println(flags[i]);
                    // Riders are identified by their displayed labels, so these strings must stay
                    // identical to the ones appended in the constructor.
                    if(flags[i] && !riderChoice.getString(i).equals("Cognitional Disability")){
                        if(riderChoice.getString(i).equals("PWB")){
                            pwbSelected=true;
                        }else if(riderChoice.getString(i).equals("PWB for Critical Illness")){
                            pwbCirSelected=true;
                        }
                    }
                }
            }
            // All checks passed, and the static amounts and flags now hold the validated values.
            return true;
        }catch(NumberFormatException nfe){
             // A non-numeric entry in any parsed field ends here, labelled with the field that was
             // being read when it failed.
             Home.showAlert("Invalid value", "Please enter valid "+label, AlertType.ERROR, 4000, false);
             return false;
        }
            }
}
