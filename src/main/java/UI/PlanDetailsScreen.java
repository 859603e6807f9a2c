/*
 * Takes an age, an NCO value, an annuity option and a mode for one fixed plan, which is looked up
 * when the screen is created. On Calculate it builds an annuity report into three buffers and
 * shows them in ReceiptForm. The chosen option becomes a numeric code, and the plan's own
 * supported modes fill the mode list.
 */
package UI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.PlanInfo;
import unnamed.PremiumReport;
import unnamed.RateTableLoader;

public final class  PlanDetailsScreen extends Form implements CommandListener {
    
     /** Singleton instance of this class */
        static PlanDetailsScreen instance;

        /**
         * Field initializers run before this body no matter where they sit in the class, including
         * the planInfo lookup. So planInfo is already set when the mode loop reads supportedModes.
         */
        public PlanDetailsScreen() {
        super("Plan details");
        ncoField = new TextField("NCO", "", 10, TextField.DECIMAL);
        ageField = new TextField("Age", "", 2, TextField.NUMERIC);
        planOptions = new ChoiceGroup("Select Option", ChoiceGroup.POPUP);
        planOptions.append("Lifetime", null);
        planOptions.append("5 Years", null);
        planOptions.append("10 Years", null);
        planOptions.append("15 Years", null);
        planOptions.append("20 Years", null);
        planOptions.append("Return of Purchase price", null);
        planOptions.append("Increasing 30%", null);
        planOptions.append("Joint life 50%", null);
        planOptions.append("Joint life 100%", null);
        planOptions.append("Joint life 100% with return of purchase price", null);
        
        modeChoice = new ChoiceGroup("Mode", ChoiceGroup.POPUP);
        for(int i = 0 ; i < planInfo.supportedModes.length ; i++){
            modeChoice.append(planInfo.supportedModes[i], null);
        }

        backCommand = new Command("Back", Command.BACK, 1);
        calculateCommand = new Command("Calculate", Command.OK, 1);
        addCommand(backCommand);
        addCommand(calculateCommand);
        append(ageField);
        append(ncoField);
        append(planOptions);
        append(modeChoice);
        setTicker(Home.ticker);
        setCommandListener(this);
        }

    private  TextField ncoField;
    private  TextField ageField;
    private  ChoiceGroup planOptions;
    private  ChoiceGroup modeChoice;
    private  Command backCommand;
    private  Command calculateCommand;
    /**
     * Each instance looks this up once and never reassigns it, so the screen always works on this
     * one plan.
     */
    private PlanInfo planInfo = RateTableLoader.getInstance().findPlan("189");
    private int age;
    private int optionCode;
    private double ncoValue;


        public final void commandAction(Command c, Displayable d) {
            try {
                if (c == backCommand) {
                    // Back returns to plan selection with focus on its plan number field, after
                    // first recording this screen as the current displayable.
                    MidletInfo.currentDisplayable = this;
                    Home.display.setCurrent(PlanSelectionForm.createForm("Select Plan"));
                    Home.display.setCurrentItem(PlanSelectionForm.planNoField);

                } else if (c == calculateCommand) {
                    boolean validated = true;

                    FieldParser.parseIntField(ageField, "Age");
                    if(FieldParser.parsedOk){
                        age = FieldParser.parsedInt;
                        // The option code follows the order of planOptions. "Lifetime" (index 0)
                        // gives 136, and the last option (index 9) gives 145. Reordering the
                        // options changes the codes.
                        this.optionCode = this.planOptions.getSelectedIndex() + 136;
                        // An empty or malformed NCO shows FieldParser's alert and no report.
                        FieldParser.parseDoubleField(ncoField, "NCO");
                        validated = FieldParser.parsedOk;
                        this.ncoValue = FieldParser.parsedDouble;
                    }else{
                        validated = false;
                    }

                    if (validated) {
                        StringBuffer annuityReportBuffer = new StringBuffer("Annuity Report:");
                        StringBuffer othersBuffer = new StringBuffer("\nAnnuty For other Options:");
                        StringBuffer commissionBuffer = new StringBuffer("\nComission : ");
                        // Each buffer already holds its heading, and the report text is added
                        // after it. The fixed plan code string and the 0 and 99 arguments are
                        // passed unchanged, together with the planOptions group.
                        PremiumReport.buildAnnuityReport("810", age, optionCode, planOptions.getString(planOptions.getSelectedIndex()), ncoValue,planInfo, modeChoice.getString(modeChoice.getSelectedIndex()), 0, 99, planOptions, annuityReportBuffer, othersBuffer, commissionBuffer);

                        Home.display.setCurrent(ReceiptForm.create("Details", annuityReportBuffer, othersBuffer, commissionBuffer, planInfo.planNo));
                        MidletInfo.currentDisplayable = this;
                    }
                }

            } catch (Exception ex) {
                // A failure only prints a stack trace. No alert is shown and the screen stays as
                // it was.
                ex.printStackTrace();
            }
    }
}
