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
    public static QuotationForm instance2;
    /**
     * Counts the optional input groups added to the form. Zero means there is nothing to ask, so
     * the constructor goes straight to showReport.
     */
    static int itemCount;
    //Bonus rate
    private static float bonusRate;

     //Contructor
    public QuotationForm(){
        //Additional Sum Assured fields
        if(plan.planNo.equals("149") && dbaValue > 500000){
            // Plan 149 DAB is capped at 500000, the same limit validateInputs enforces, so the
            // prefilled value is clipped to it.
            dbaField=new TextField("DAB","500000", 10, TextField.NUMERIC);
        }else{
            dbaField=new TextField("DAB",AppUtils.formatRounded( dbaValue), 10, TextField.NUMERIC);
        }
        loyaltyField=new TextField("Loyalty", "", 10, TextField.DECIMAL);
        itemCount=0;

        // DAB is offered only to adults on a mode other than single premium.
        if(age>=18 && !premiumMode.equals("Single Premium")){
            append(dbaField);
            itemCount++;
        }

        // The loyalty mode choice and its amount field count as one item. Plan 813 lacks "Per 1000
        // SA", and plans 165 and 813 add "Per 1000 MSA".
        if(plan.rebateFlag){
            optionGroup=new ChoiceGroup("Select Loyalty Mode", ChoiceGroup.POPUP);
            optionGroup.append("Percentage of premium", null);
            if(!plan.planNo.equals("813"))
                optionGroup.append("Per 1000 SA", null);

            if(plan.planNo.equals("165") || plan.planNo.equals("813"))
                optionGroup.append("Per 1000 MSA", null);

            append(optionGroup);
            append(loyaltyField);
            itemCount++;
        }else{
            optionGroup=null;
        }

        // Term rider and critical illness fields are offered only for ages 18 to 50 inclusive.
        if(age>=18 && age<=50){
            if(plan.hasTermRider){
                commissionField=new TextField("Term Rider", "", 10, TextField. DECIMAL);
                append(commissionField);
                itemCount++;
            }

            if(plan.hasCir){
                extraField=new TextField("Critical Illness", "", 10, TextField. DECIMAL);
                append(extraField);
                itemCount++;
            }
        }

        setTicker(Home.ticker);

        this.planChoice=new ChoiceGroup("Select Riders",ChoiceGroup.MULTIPLE);
        // The rider choice is appended only if the plan has at least one rider.
        if(plan.hasAdditionalRider || plan.hasPwb || plan.hasPwbCir){
            if(plan.hasAdditionalRider){
                this.planChoice.append("Cognitional Disability", null);
            }

            if(plan.hasPwb){
                this.planChoice.append("PWB", null);
            }

            if(plan.hasPwbCir){
                this.planChoice.append("PWB for Critical Illness", null);
            }

            append(planChoice);
            itemCount++;
        }

        calculateCommand = new Command("Calculate", Command.OK, 1);
        retryCommand=new Command("Back", Command.BACK, 1);

        addCommand((Command) calculateCommand);
	addCommand((Command) retryCommand);

	setCommandListener((CommandListener)this);

        try{
            if (plan.waiverFlag){
                // The looked-up bonus rate becomes loadingFactor and the field shows it in full,
                // e.g. 42.5 shows "42.5" and 40 shows "40". If the lookup throws, no bonus field is
                // added and loadingFactor keeps its earlier value.
                bonusRate = RateTableLoader.getInstance().lookupBonus(Integer.parseInt(plan.planNo),term);
		loadingFactor=bonusRate;
                itemCount++;
                bonusRateField = new TextField("Bonus Rate :", (loadingFactor == (int)loadingFactor ? (int)loadingFactor+"" : loadingFactor+""), 5, TextField.DECIMAL);
                append(this.bonusRateField);
            }else{
                loadingFactor=0.0f;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // With no inputs to collect, the report is produced straight from the constructor.
        if(itemCount==0){
            this.showReport();
        }
    }

    /**
     * Validates TextField input and throws error on invalid inputs.
     */
    public static boolean validateInputs(){
        String label="";

	// Rereads the premium mode, because the selection may have changed since construction.
	premiumMode=modeGroup.getString(modeGroup.getSelectedIndex());
        //Loyalty mode: 0 percentage of premium, 1 per 1000 SA, 3 otherwise, -1 when not offered
        if(optionGroup!=null){
            String mode=optionGroup.getString(optionGroup.getSelectedIndex());
            if(mode.equals("Percentage of premium")){
                maxAge=0;
            }else if(mode.equals("Per 1000 SA")){
                maxAge=1;
            }else{
                // "Per 1000 MSA" is the only remaining option, so it maps to 3.
                maxAge=3;
            }
        }else{
            maxAge=-1;
        }

        try{
            //Parses DAB
            FieldParser.parseDoubleOnly(dbaField);
            // A blank DAB means none (0). Plans other than 149 allow up to 5000000 and plan 149 up
            // to 500000, so 600000 passes elsewhere but fails on 149.
            if(FieldParser.parsedOk){
                dbaValue=FieldParser.parsedDouble;
                if(dbaValue>5000000 && !plan.planNo.equals("149")){
                    Home.showAlert("Entered DAB Not allowed", "Maximun DAB allowed is 5000000", AlertType.INFO, 5000, false);
                    return false;
                }else if(plan.planNo.equals("149") && dbaValue>500000){
                    Home.showAlert("Entered DAB Not allowed", "Maximun DAB allowed for plan 149 is 500000", AlertType.INFO, 5000, false);
                    return false;
                }
            }else{
                dbaValue=0;
            }

            // label tracks the field being parsed, so the NumberFormatException handler can name
            // it.
            label="Loyalty";
            FieldParser.parseFloatOnly(loyaltyField);
            if(FieldParser.parsedOk){
                discountRate=FieldParser.parsedFloat;
            }else{
                discountRate=0;
            }

            label="Bonus Rate";
            // Without the waiver flag, or with a blank field, the field is reset to "0" and
            // loadingFactor keeps the rate set in the constructor. requireValue still shows its
            // warning for a blank field.
            if(!plan.waiverFlag || !FieldParser.requireValue(bonusRateField, label)){
                bonusRateField.setString("0");
            }else{
                FieldParser.parseFloatOnly(bonusRateField);
                if(FieldParser.parsedOk){
                    loadingFactor=FieldParser.parsedFloat;
		  }else{
                         Home.showAlert("Invalid Bonus Rate", "Enter valid bonus rate", AlertType.WARNING, 3000,false);
		         return false;
                    }
                }

            label = "Termo rider";
            // commissionRate holds the term rider amount here. Checks run in this order: below
            // 100000 it is rejected only if not a multiple of 25000 (1000 for plan 165), then
            // above 2500000, then above sumAssured. Blank means 0.
            if(plan.hasTermRider && commissionField!=null){
                FieldParser.parseFloatOnly(commissionField);
                if(FieldParser.parsedOk){
                    commissionRate=FieldParser.parsedFloat;
                    if(commissionRate < 100000 && (commissionRate % 25000)!=0 && !plan.planNo.equals("165")){
                        Home.showAlert("Invalid term rider amount", "minimun term rider allowed is 100000 and should be multiple of 25000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(commissionRate < 100000 && (commissionRate % 1000)!=0 && plan.planNo.equals("165")){
                        Home.showAlert("Invalid term rider amount", "minimun term rider allowed is 100000 and should be multiple of 1000 for plan 165", AlertType.INFO, 5000, false);
                        return false;
                    }else if(commissionRate>2500000){
                        Home.showAlert("Invalid term rider amount", "maximum term rider allowed is 2500000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(commissionRate>sumAssured){
                        Home.showAlert("Invalid term rider amount", "Term rider amt should not be greater that SA", AlertType.INFO, 5000, false);
                        return false;
                    }
	      }else{
                    commissionRate=0;
                }
            }

            label = "CIR amount";
            // minTerm holds the CIR amount here. Below 50000 it is rejected only if not a multiple
            // of 10000, then above 500000, then above sumAssured. Blank means 0.
            if(plan.hasCir && extraField!=null){
                FieldParser.parseFloatOnly(extraField);
                if(FieldParser.parsedOk){
                    minTerm=FieldParser.parsedFloat;
                    if(minTerm <50000 && (minTerm % 10000)!=0){
                        Home.showAlert("Invalid CIR amount", "minimun CIR allowed is 50000 and should be multiple of 10000 ", AlertType.INFO, 5000, false);
                        return false;
                    }else if(minTerm>500000){
                        Home.showAlert("Invalid CIR amount", "maximum CIR allowed is 500000", AlertType.INFO, 5000, false);
                        return false;
                    }else if(minTerm>sumAssured){
                        Home.showAlert("Invalid CIR amount", "CIR amt should not be greater that SA", AlertType.INFO, 5000, false);
                        return false;
                    }
	      }else{
                    minTerm=0;
                }
            }

            boolean []flags=new boolean[planChoice.size()];
            // enabled marks PWB and ageHint marks PWB for critical illness. Both are cleared first
            // so an earlier selection does not carry over, and Cognitional Disability sets
            // neither.
            enabled=false;
            ageHint=false;
            if(planChoice!=null){
                planChoice.getSelectedFlags(flags);
                for(int i=0; i<planChoice.size(); ++i){
                    System.out.println(flags[i]);
                    if(flags[i] && !planChoice.getString(i).equals("Cognitional Disability")){
                        if(planChoice.getString(i).equals("PWB")){
                            enabled=true;
                        }else if(planChoice.getString(i).equals("PWB for Critical Illness")){
                            ageHint=true;
                        }
                    }
                }
            }
            return true;
        }catch(NumberFormatException nfe){
             Home.showAlert("Invalid value", "Please enter valid "+label, AlertType.ERROR, 4000, false);
             return false;
        }
            }
}
