/*
 * A data-entry form for a life insurance quote: it collects name, birth dates, ages, sum assured,
 * term, premium paying term (PPT) and premium mode, and keeps the choice lists in step with each
 * other. The constructor builds the widgets and fills the lists in the order term, then PPT, then
 * mode, because each list is derived from the one before it. itemStateChanged repeats that chain
 * whenever the user edits an item. On Next, the typed term, the ages and the sum assured are
 * checked and copied into public statics, and then either a QuotationForm or the report is shown.
 * Every widget and value is static, so the form exists as a single shared instance whose values
 * other classes can read.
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
import unnamed.PlanInfo;
import unnamed.PremiumReport;
import unnamed.RateTableLoader;

public class PlanDetailsForm3 extends Form implements CommandListener, ItemStateListener {

    public static double dabAmount;

    /**
     * term, premiumPayTerm and premiumMode hold the selections last read, either by Next or by the
     * list-update methods.
     */
    public static int term;
    public static double termRiderAmount;
    public static double premiumRate;
    public static float bonusRate;
    public static float loyaltyRate;
    public static String premiumMode;
    public static boolean pwbCirSelected;

    /**
     * age is written in several places: the constructor sets it to the plan minimum (0 for plan
     * "807"), refreshTerms sets it from the age field, and Next finally stores the dependent age
     * for "807" and the age field for other plans.
     */
    public static int age;
    public static double sumAssured;
    public static int premiumPayTerm;
    public static int dependentAge;
    /**
     * plan is the PlanInfo the constructor fetches from RateTableLoader. For plan "807",
     * refreshTerms overwrites its minTerm and maxTerm, and updatePptOptions reads those values
     * later.
     */
    public static PlanInfo plan;
    public static String planCode;
    public static double cirAmount;
    public static int loyaltyMode;

    /**
     * getOrCreate reuses instance. Because the widgets below are static too, building a new form
     * replaces the items that every static method works on.
     */
    public static PlanDetailsForm3 instance;
    public static TextField dabField, bonusRateField;
    public static TextField cirField;
    public static TextField loyaltyField;
    public static TextField nameField;
    private static TextField dependentAgeField;
    public static TextField termRiderField;

    public static ChoiceGroup modeGroup;
    public static ChoiceGroup riderChoice;
    public static ChoiceGroup loyaltyModeGroup;

    private static ChoiceGroup termGroup;
    private static ChoiceGroup pptGroup;

    private static TextField ageField;
    private static TextField termField;
    private static TextField sumAssuredField;

    public static Command calculateCommand;
    public static Command retryCommand;

    private static Command backCommand;
    private static Command nextCommand;

    private static DateField dobField;
    private static DateField dependentDobField;

    public static boolean pwbSelected;

    /**
     * Returns the cached form when its plan number equals planCode, and otherwise builds a new
     * form for planNo. Only a newly built "165" form gets its sum-assured text refilled from the
     * static sumAssured; a cached form keeps whatever was typed.
     */
    public static PlanDetailsForm3 getOrCreate(String planNo) {
        
        if (instance != null) {
            if (plan.planNo.equals(planCode)) {                
                return instance;
            } else {
                instance = new PlanDetailsForm3(planNo);
            }
        } else {
            instance = new PlanDetailsForm3(planNo);
        }
        
        if (planCode.equals("165")) {
            sumAssuredField.setString(AppUtils.formatRoundedWithConfig(sumAssured));
        }

        return instance;
    }

    /**
     * Builds an empty form titled "Select Rider" with no items, commands or listeners.
     */
    public PlanDetailsForm3() {
        super("Select Rider");
    }

    /**
     * Builds the widgets, appends them in display order and fills the term, PPT and mode lists. In
     * MIDP, changes the application makes to items do not fire itemStateChanged, so every sync in
     * this class is done by explicit calls.
     */
    private PlanDetailsForm3(String planNo) {
        super("Plan Details");

        plan = RateTableLoader.getInstance().findPlan(planNo);
        setTicker(Home.ticker);

        dobField = new DateField("Date of Birth", DateField.DATE);
        dependentDobField = new DateField("Dependent DOB", DateField.DATE);
        dobField.setDate(new Date());
        dependentDobField.setDate(new Date());

        nameField = new TextField("Name:", "", 50, TextField.INITIAL_CAPS_WORD);

        // For plan "807" the age field is limited to 0–17, and the dependent age takes the plan's
        // range and starts at plan.minAge. Other plans label the age field with plan.ageRangeText.
        if (planNo.equals("807")) {
            ageField = new TextField("Age: 0 To 17", "", 2, TextField.NUMERIC);
            dependentAgeField = new TextField("Dependent Age " + plan.ageRangeText, plan.minAge + "", 2, TextField.NUMERIC);
        } else {
            ageField = new TextField("Age: " + plan.ageRangeText, "", 2, TextField.NUMERIC);
            dependentAgeField = new TextField("Dependent Age", "", 2, TextField.NUMERIC);
        }

        // Plans "165" and "808" start with the amount already held in the static sumAssured.
        if (planNo.equals("165") || planNo.equals("808")) {
            sumAssuredField = new TextField("Sum Assured:" + plan.sumRangeText, AppUtils.formatRoundedWithConfig(sumAssured), 20, TextField.NUMERIC);
        } else {
            sumAssuredField = new TextField("Sum Assured:" + plan.sumRangeText, "", 20, TextField.NUMERIC);
        }

        modeGroup = new ChoiceGroup("Mode", ChoiceGroup.POPUP);
        dabField = new TextField("DBA", "", 10, TextField.DECIMAL);
        bonusRateField = new TextField("Bonus Rate", "", 10, TextField.DECIMAL);

        loyaltyField = new TextField("Loyalty", "", 10, TextField.DECIMAL);
        if (planNo.equals("807")) {
            loyaltyField.setString("720");
        }

        // termGroup is never appended to the form. It only holds the valid terms that the text in
        // termField is matched against, and its selection drives the PPT list.
        termGroup = new ChoiceGroup("Term : ", ChoiceGroup.POPUP);
        termField = new TextField("Term : ", "", 3, TextField.NUMERIC);

        pptGroup = new ChoiceGroup("PPT : ", ChoiceGroup.POPUP);

        calculateCommand = new Command("Calculate", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        nextCommand = new Command("Next", Command.OK, 2);

        append(nameField);
        append(dobField);
        append(dependentDobField);
        append(ageField);
        append(dependentAgeField);
        append(sumAssuredField);
        append(termField);
        append(pptGroup);
        append(modeGroup);

        // age is set before refreshTerms(true), which uses it without reading the field.
        if (planNo.equals("807")) {
            age = 0;
        } else {
            age = plan.minAge;
        }
        ageField.setString(age + "");

        refreshTerms(true);
        updatePptOptions();
        updateModeOptions();

        this.addCommand(backCommand);
        this.addCommand(nextCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    /**
     * PremiumReport.buildPlanReport fills the three buffers from this form. On true, the form is
     * recorded as MidletInfo.currentDisplayable and a ReceiptForm built from the buffers and
     * planCode is shown. On false, an alert about a yearly premium below 1200 appears and the form
     * stays. Any exception becomes an alert carrying its message.
     */
    public final void showReport() {
        try {
            StringBuffer policyInfo = new StringBuffer();
            StringBuffer benefits = new StringBuffer("\nReturns Report :");
            StringBuffer commission = new StringBuffer("\nCommission :");
            if (PremiumReport.buildPlanReport(this, policyInfo, benefits, commission)) {
                MidletInfo.currentDisplayable = this;
                Home.display.setCurrent(ReceiptForm.create("Report", policyInfo, benefits, commission, planCode));
            } else {
                Home.showAlert("Yearly premium is less that 1200 ", "Can not show report. Yearly premiun is less that 1200", AlertType.ERROR, Alert.FOREVER, false);
            }
        } catch (Exception e) {
            Home.showAlert("Internal Error", "Some internal error occured " + e.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
            e.printStackTrace();
        }
    }

    /**
     * Calculate goes ahead only when QuotationForm.validateInputs passes. Back opens the plan
     * selection form and focuses its plan number field. Retry reopens the form through
     * getOrCreate. Next runs the checks below. Any exception is shown as an Alert titled with its
     * message.
     */
    public void commandAction(Command c, Displayable d) {
        try {
            if (c == calculateCommand && QuotationForm.validateInputs()) {// calculate button is pressed                
                showReport();
            } else if (c == backCommand) {
                MidletInfo.currentDisplayable = this;
                Home.display.setCurrent(PlanSelectionForm.createForm("Select Plan"));
                Home.display.setCurrentItem(PlanSelectionForm.planNoField);
            } else if (c == retryCommand) {
                Home.display.setCurrent(PlanDetailsForm3.getOrCreate(planCode));
            } else if (c == nextCommand) {

                boolean valid = false;

                // After dropping one leading '0', the typed term must exactly equal a termGroup
                // entry: "05" is checked as "5", and "15" as "15". A match writes the cleaned text
                // back into the field.
                if (termField.getString().length() > 0) {
                    String enteredTerm = null;
                    if (termField.getString().charAt(0) == '0') {
                        enteredTerm = termField.getString().substring(1, 2);
                    } else {
                        enteredTerm = termField.getString();
                    }
                    for (int i = 0; i < termGroup.size(); i++) {
                        if (enteredTerm.equals(termGroup.getString(i))) {
                            termField.setString(enteredTerm);
                            valid = true;
                            break;
                        }
                    }
                }

                if (valid == true) {
                    
                    boolean detailsValid = false;

                    // Plan "807" checks the dependent age against the plan range and the age field
                    // against 0–17. A parse failure returns without an alert from this method.
                    if (plan.planNo.trim().equals("807")) {

                        FieldParser.parseIntField(dependentAgeField, "Dependent Age");
                        if (FieldParser.parsedOk) {
                            age = FieldParser.parsedInt;
                            if (age < plan.minAge || age > plan.maxAge) {
                                Home.showAlert("Invalid Age", "Please enter valid dependent Age", AlertType.WARNING, 3000, false);
                                return;
                            }
                        } else {
                            return;
                        }


                        FieldParser.parseIntField(ageField, "Age");
                        if (FieldParser.parsedOk) {
                            age = FieldParser.parsedInt;
                            if (age < 0 || age > 17) {
                                Home.showAlert("Invalid Age", "Please enter valid Age", AlertType.WARNING, 3000, false);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        FieldParser.parseIntField(ageField, "Age");
                        if (FieldParser.parsedOk) {
                            age = FieldParser.parsedInt;
                        } else {
                            Home.showAlert("Invalid Age", "Please enter valid Age", AlertType.WARNING, 3000, false);
                            return;
                        }
                        // For plan "159" the dependent age only has to parse; its value is not
                        // range-checked here.
                        if (plan.planNo.equals("159")) {

                            FieldParser.parseIntField(dependentAgeField, "Proposer Age (Dependent age)");
                            if (!FieldParser.parsedOk) {
                                return;
                            }
                        }

                        if (age < plan.minAge || age > plan.maxAge) {
                            Home.showAlert("Invalid Age", "Please enter valid Age", AlertType.WARNING, 3000, false);
                            return;
                        }
                    }


                    // The lists are read by selected index. If pptGroup or termGroup is empty,
                    // getSelectedIndex returns -1 and getString throws, which lands in the outer
                    // catch.
                    premiumMode = modeGroup.getString(modeGroup.getSelectedIndex());
                    premiumPayTerm = Integer.parseInt(pptGroup.getString(pptGroup.getSelectedIndex()));
                    term = Integer.parseInt(termGroup.getString(termGroup.getSelectedIndex()));

                    FieldParser.parseDoubleField(sumAssuredField, "SA");
                    if (FieldParser.parsedOk) {
                        sumAssured = FieldParser.parsedDouble;
                        // A bound of -1 means there is no limit on that side, and the amount must
                        // also be a whole multiple of plan.multiple. For example, with a multiple
                        // of 5000, 102000 leaves 2000 and is rejected, while 100000 passes.
                        if ((plan.minSumAssured != -1 && sumAssured < plan.minSumAssured)
                                || (plan.maxSumAssured != -1 && sumAssured > plan.maxSumAssured)
                                || (sumAssured % plan.multiple != 0)) {
                            Home.showAlert("Invalid SA ", "SA Should be " + plan.sumRangeText, AlertType.INFO, 4000, false);
                            // The field is cleared and detailsValid stays false, so the form
                            // stays on screen.
                            sumAssuredField.setString("");
                        } else {
                            // age ends as the dependent age for "807" and as the age field
                            // otherwise, with empty fields counting as 0. validateSumAssured then
                            // recomputes dabAmount using this final age.
                            if (plan.planNo.equals("807")) {
                                age = dependentAgeField.getString().length() > 0 ? Integer.parseInt(dependentAgeField.getString()) : 0;
                            } else {
                                age = ageField.getString().length() > 0 ? Integer.parseInt(ageField.getString()) : 0;
                            }
                            dependentAge = dependentAgeField.getString().length() > 0 ? Integer.parseInt(dependentAgeField.getString()) : 0;
                            validateSumAssured();
                            detailsValid = true;

                        }
                    }
                    
                    if (detailsValid) {

                        // A fresh QuotationForm is built each time. When QuotationForm.itemCount
                        // is 0 afterwards, the report is shown directly instead of the form.
                        QuotationForm.current = new QuotationForm();
                        QuotationForm form = (QuotationForm.itemCount == 0) ? null : QuotationForm.current;
                        if (form == null) {
                            showReport();
                            return;
                        }

                        Home.display.setCurrent(form);
                    }
                } else {
                    // An unmatched term clears the field and lists every valid term in the alert.
                    termField.setString("");
                    Home.showAlert("Invalid Term", "Valid terms are\n" + formatTermList(true), AlertType.WARNING, Alert.FOREVER, false);
                }
            }
        } catch (Exception t) {
            Home.display.setCurrent(new Alert(t.getMessage()));
            t.printStackTrace();
        }
    }

    /**
     * Each changed item updates the items that depend on it. Exceptions, such as parsing an empty
     * or non-numeric field, are printed and ignored, so the remaining fields stay as they were.
     */
    public void itemStateChanged(Item itm) {
        try {
            if (itm == dobField) {
                Date today = new Date();
                // A birth date before now sets the age field to the whole years returned by
                // AppUtils.yearsBetween and rebuilds the terms. A date at or after now only raises
                // an alert.
                if (today.getTime() - (dobField.getDate().getTime()) > 0) {
                    ageField.setString(AppUtils.yearsBetween(dobField.getDate(), new Date()) + "");
                    refreshTerms(false);
                } else {
                    Home.showAlert("Invalid date", "Invalid Date of Birth", AlertType.ERROR, 4000, false);
                }
                return;
            } else if (itm == termField) {
                if (termField.getString().length() > 0) {
                    // parseTermInput may pad or trim the text. The matching termGroup entry is
                    // then selected, with the last match winning and index 0 used when nothing
                    // matches, and the PPT list is rebuilt.
                    boolean valid = parseTermInput();
                    if (valid) {
                        String enteredTerm = "";
                        int index = 0;
                        if (termField.getString().charAt(0) == '0') {
                            enteredTerm = termField.getString().substring(1, 2);
                        } else {
                            enteredTerm = termField.getString();
                        }

                        for (int i = 0; i < termGroup.size(); i++) {
                            if (enteredTerm.equals(termGroup.getString(i))) {
                                index = i;
                            }
                        }
                        termGroup.setSelectedIndex(index, true);
                        updatePptOptions();
                    } else {
                        termField.setString("");
                        Home.showAlert("Invalid Term", "Valid terms are\n" + formatTermList(true), AlertType.WARNING, Alert.FOREVER, false);
                    }
                }
            } else if (itm == ageField) {
                // refreshTerms clears termGroup, so the PPT list, and through it the mode list,
                // must be rebuilt afterwards.
                refreshTerms(false);
                updatePptOptions();
            } else if (itm == sumAssuredField) {
                validateSumAssured();
            } else if (itm == termGroup) {                
                // A new term changes the PPT choices, which also rebuilds the mode list.
                // syncPremiumMode then picks the PPT entry that fits the mode now selected.
                updatePptOptions();
                syncPremiumMode();
            } else if (itm == pptGroup) {
                updateModeOptions();
            } else if (itm == modeGroup) {
                syncPremiumMode();
            } else if (itm == dabField) {
                // An empty field counts as 0, and non-numeric text throws and is caught by the
                // handler.
                dabAmount = dabField.getString().length() > 0 ? Double.parseDouble(dabField.getString()) : 0;
            } else if (itm == termRiderField) {
                termRiderAmount = termRiderField.getString().length() > 0 ? Double.parseDouble(termRiderField.getString()) : 0;
            } else if (itm == dependentAgeField) {
                // A typed dependent age moves the dependent birth date to today with the year set
                // back by that age, but only when the current date does not already give that age.
                // Empty text throws NumberFormatException, which is caught.
                int age = Integer.parseInt(dependentAgeField.getString());
                if (AppUtils.yearsBetween(dependentDobField.getDate(), new Date()) != age) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    int year = c.get(Calendar.YEAR) - age;
                    c.set(Calendar.YEAR, year);
                    dependentDobField.setDate(c.getTime());
                }

            } else if (itm == dependentDobField) {
                Date today = new Date();
                if (today.getTime() - (dependentDobField.getDate().getTime()) > 0) {
                    dependentAgeField.setString(AppUtils.yearsBetween(dependentDobField.getDate(), new Date()) + "");
                } else {
                    Home.showAlert("Invalid date", "Invalid Date of Birth for dependent", AlertType.ERROR, 4000, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On load it uses the static age; otherwise it reads the age field and returns early when the
     * field is empty. It then aligns dobField, clears the term list and term text, refills
     * termGroup by plan rules and relabels termField. A non-numeric age raises an alert only when
     * the field is not empty. Other exceptions end the method silently, possibly leaving a partly
     * filled list.
     */
    private void refreshTerms(boolean formLoad) {
        try {
            if (!formLoad) {
                if (ageField.getString().length() > 0) {
                    age = Integer.parseInt(ageField.getString());
                } else {
                    return;
                }
            }

            // The birth date keeps today's month and day, with the year moved back by age years.
            if (AppUtils.yearsBetween(dobField.getDate(), new Date()) != age) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                int year = c.get(Calendar.YEAR) - age;
                c.set(Calendar.YEAR, year);
                dobField.setDate(c.getTime());
            }

            termGroup.deleteAll();
            termField.setString("");

            // With no minimum term, two long terms are offered. Age 30 gives 70 and 50, age 50
            // gives 50 and 40, and age 60 gives only 40, so the entry is not duplicated. From age
            // 61 on the list is empty.
            if (plan.minTerm == -1) {
                if ((80 - age) >= 40) {
                    termGroup.append((100 - age) + "", null);
                    termGroup.append((80 - age) + "", null);
                } else if ((100 - age) >= 40) {
                    termGroup.append((100 - age) + "", null);
                    if ((100 - age) != 40) {
                        termGroup.append(40 + "", null);
                    }
                }
            } else {
                
                int firstTerm = plan.minTerm;
                // lastTerm is the smaller of plan.maxTerm and the years left to maturity age. For
                // example, maxTerm 35, maxMaturityAge 75 and age 50 give 25.
                int lastTerm = (plan.maxTerm > (plan.maxMaturityAge - age)) ? (plan.maxMaturityAge - age) : plan.maxTerm;
                int increment = 1;

                // Category 5 lists every term from 80-age to 100-age; age 30 gives 50 through 70.
                if (plan.planCategory == 5) {
                    for (int i = 80 - age; i <= 100 - age; i++) {
                        termGroup.append(i + "", null);
                    }
                } else if (plan.planNo.equals("58")) {
                    // Plan "58" always offers 5, and offers 6 and 7 only while age plus that term
                    // stays within plan.maxAge.
                    termGroup.append(5 + "", null);
                    if (plan.maxAge >= age + 6) {
                        termGroup.append(6 + "", null);    
                    }
                    
                    if (plan.maxAge >= age + 7) {
                        termGroup.append(7 + "", null);    
                    }

                } else if (plan.planNo.equals("178")) {
                    // A term is offered when age plus term reaches 18: age 5 gets 15 and 20, and
                    // age 10 gets all three.
                    if (age + 10 >= 18) {
                        termGroup.append(10 + "", null);
                    }
                    if (age + 15 >= 18) {
                        termGroup.append(15 + "", null);
                    }
                    if (age + 20 >= 18) {
                        termGroup.append(20 + "", null);
                    }
                } else if (plan.planNo.equals("184") || plan.planNo.equals("185")) {
                    System.out.println("184 184");
                    // Age 20 gives terms 3 through 7. The loop stops at the first term that is not
                    // positive, so age 24 or more gives an empty list.
                    for (int i = 23 - age; i <= 27 - age; i++) {
                        if (i > 0) {
                            termGroup.append(i + "", null);
                        } else {
                            break;
                        }
                    }
                } else if (plan.planNo.equals("807")) {
                    // Age 5 gives terms 13 through 20. Age 12 would start at 6, which is raised to
                    // 8, so it gives 8 through 13.
                    plan.minTerm = (18 - age) < 8 ? 8 : 18 - age;
                    plan.maxTerm = 25 - age;
                    for (int i = plan.minTerm; i <= plan.maxTerm; i++) {
                        termGroup.append(i + "", null);
                    }
                } else if (plan.planNo.equals("102")) {
                    
                    // Age 5 gives 15 through 25, then 30 and 35. 40 is skipped because it exceeds
                    // 35.
                    for (int i = 20 - age; i <= 30 - age; i++) {
                        termGroup.append(i + "", null);
                    }
                    if (35 - age <= 35) {
                        termGroup.append((35 - age) + "", null);
                    }
                    if (40 - age <= 35) {
                        termGroup.append((40 - age) + "", null);
                    }
                    if (45 - age <= 35) {
                        termGroup.append((45 - age) + "", null);
                    }
                } else {
                    // Categories 10, 15 and 20 step by 5, 3 and 4; other categories step by 1. For
                    // example, category 10 with terms from 10 to 25 gives 10, 15, 20 and 25.
                    if (plan.planCategory == 10) {
                        increment = 5;
                    } else if (plan.planCategory == 15) {
                        increment = 3;
                    } else if (plan.planCategory == 20) {
                        increment = 4;
                    }
                    // Plan "41" starts at 30-age, plan "50" starts at 25-age and ends at 50
                    // whatever the maturity age, and plan "192" starts at 15.
                    if (plan.planNo.equals("41")) {
                        firstTerm = 30 - age;
                    }
                    if (plan.planNo.equals("50")) {
                        firstTerm = 25 - age;
                        lastTerm = 50;
                    }

                    if (plan.planNo.equals("192")) {
                        firstTerm = 15;
                    }
                    
                    if (plan.planNo.equals("812")) {
                        // With maxMaturityAge 70, age 40 starts at 20. Age 60 gives 0, which is
                        // not positive, so plan.minTerm is used.
                        firstTerm = (plan.maxMaturityAge - (age + 10));
                        firstTerm = (firstTerm > 0) ? firstTerm : plan.minTerm;
                    }
                    

                    if (plan.planNo.equals("159")) {
                        // Plan "159" has the single term 26-age.
                        termGroup.append((26 - age) + "", null);
                    } else if (plan.planNo.equals("114")) {
                           // For plan "114" the term list holds only "0", and the stepped range
                           // goes to pptGroup instead. updatePptOptions skips clearing pptGroup
                           // for this plan, so that range survives.
                           termGroup.append("0", null);
                        pptGroup.deleteAll();
                         for (int i = firstTerm; i <= lastTerm; i += increment) {
                        System.out.println("Plan Max ter" + plan.maxTerm + " " + plan.minTerm);
                        pptGroup.append(i + "", null);
                    }
                    }  else {
                    for (int i = firstTerm; i <= lastTerm; i += increment) {
                        termGroup.append(i + "", null);
                    }
                }
                }
            }

            // Up to ten terms are listed in full in the label; longer lists are shortened by
            // formatTermList.
            termField.setLabel("Term : " + formatTermList(false));

        } catch (NumberFormatException e) {                                   
            // An empty age field here means the user cleared it, so no alert is shown.
            if (!ageField.getString().equals("")) {
                Home.showAlert("Invalid age", "Please enter numeric age", AlertType.WARNING, 5000, false);  
            }
                                  
            return;
        } catch (Exception e) {
            return;
        }
    }
    
    
    /**
     * When the field is not empty, dabAmount ends as the sum assured for age 18 or over and 0
     * otherwise. An empty field leaves dabAmount unchanged.
     */
    private static void validateSumAssured() {
        if (sumAssuredField.getString().length() > 0) {
            if (PlanDetailsForm3.planCode.equals("89")) {
                PlanDetailsForm3.dabAmount = Double.parseDouble(sumAssuredField.getString()) * 2;
            } else {
                PlanDetailsForm3.dabAmount = Double.parseDouble(sumAssuredField.getString());
            }

            if (PlanDetailsForm3.age >= 18) {
                PlanDetailsForm3.dabAmount = Double.parseDouble(sumAssuredField.getString());
            } else {
                PlanDetailsForm3.dabAmount = 0;
            }
        }
    }

    /**
     * The selected term is copied into term first, so an empty termGroup throws and the method
     * stops silently with pptGroup unchanged. The PPT entries are filled by plan rules, and the
     * method ends by rebuilding the modes.
     */
    private void updatePptOptions() {
        try {
            term = Integer.parseInt(termGroup.getString(termGroup.getSelectedIndex()));
            if (!plan.planNo.equals("114")) {
                pptGroup.deleteAll();
            }

            // For category 5 this range is appended, and the plan-specific branch below still
            // runs, so more entries may follow it.
            if (plan.planCategory == 5) {
                int lastTerm = (plan.maxTerm > (plan.maxMaturityAge - age)) ? (plan.maxMaturityAge - age) : plan.maxTerm;
                for (int i = plan.minTerm; i <= lastTerm; i++) {
                    pptGroup.append(i + "", null);
                }
            }

            // PPT candidates are taken from the fixed list, stopping two entries before the first
            // one that reaches the term. Term 10 first meets 10 at index 6, so the offered PPTs
            // are 1, 2, 3, 4 and 6. Term 25 is never reached, so all ten are offered.
            if (plan.planNo.equals("162")) {
                int[] rates = {1, 2, 3, 4, 6, 8, 10, 12, 16, 20};
                int entered = Integer.parseInt(termGroup.getString(termGroup.getSelectedIndex()));
                int maxIndex = 0;
                for (int i = 0; i < rates.length; i++) {
                    if (rates[i] >= entered) {
                        maxIndex = i - 2;
                        break;
                    }
                    maxIndex = i - 1;
                }
                for (int i = 0; i <= maxIndex; i++) {
                    pptGroup.append(rates[i] + "", null);
                }
            } else if (plan.planCategory == 4) {
                // Categories 4 and 15 offer only plan.riderLimit as the PPT.
                pptGroup.append(plan.riderLimit + "", null);
            } else if (plan.planCategory == 15) {
                pptGroup.append(plan.riderLimit + "", null);
            } else if (plan.planNo.equals("48")) {
                // Plan "48" offers 1, plus multiples of 5 below the term when the term is at most
                // 25. Term 20 gives 1, 5, 10 and 15.
                pptGroup.append((1 + ""), null);
                if (term <= 25) {
                    for (int i = 5; i < term; i += 5) {
                        pptGroup.append(i + "", null);
                    }
                }
            } else if (plan.planNo.equals("186")) {
                pptGroup.append((3 + ""), null);
                pptGroup.append((4 + ""), null);
                pptGroup.append((5 + ""), null);
            } else if (plan.planNo.equals("167")) {
                pptGroup.append((3 + ""), null);
                pptGroup.append((4 + ""), null);
                pptGroup.append((5 + ""), null);

            } else if (plan.planNo.equals("168")) {
                // Term 15 gives 1, 12 and 15, while term 9 or less gives only 1.
                pptGroup.append((1 + ""), null);
                if (term > 9) {
                    pptGroup.append((term - 3) + "", null);
                    pptGroup.append(term + "", null);
                }
            } else if (plan.planNo.equals("159")) {
                // Age 10 gives 1 and 8. From age 17 only 1 is offered.
                pptGroup.append((1 + ""), null);
                if ((18 - age) > 1) {
                    pptGroup.append((18 - age) + "", null);
                }
            } else if (plan.planNo.equals("171") || plan.planNo.equals("812")) {
                // Plan "171" offers single pay only, and plan "812" also offers the selected term.
                // Both add nothing when no term exists.
                if (termGroup.size() > 0) {
                    pptGroup.append((1 + ""), null);
                    if (plan.planNo.equals("812")) {
                        pptGroup.append(termGroup.getString(termGroup.getSelectedIndex()), null);
                    }
                } 

            } else if (plan.planNo.equals("178")) {
                // Plan "178" offers 1, 6 and the selected term.
                pptGroup.append(1 + "", null);
                pptGroup.append(6 + "", null);
                pptGroup.append(termGroup.getString(termGroup.getSelectedIndex()), null);

            } else if (plan.planNo.equals("184") || plan.planNo.equals("185")) {
                pptGroup.append(6 + "", null);
                // Term 7 gives 6 and 2. Term 11 gives a difference of 6, so only one 6 is listed.
                int difference = Integer.parseInt(termGroup.getString(termGroup.getSelectedIndex())) - 5;
                if (difference != 6) {
                    pptGroup.append(difference + "", null);
                }
            } else if (plan.planNo.equals("114")) {
                // PPT options for this plan are filled while building the term list

            } else {
                // By default the PPT equals the selected term, with single pay (1) listed first
                // for plans "807" and "102".
                if (plan.planNo.equals("807") || plan.planNo.equals("102")) {
                    pptGroup.append((1 + ""), null);
                }
                pptGroup.append(termGroup.getString(termGroup.getSelectedIndex()), null);
            }

            updateModeOptions();

        } catch (Exception e) {
        }
    }

    /**
     * The mode list is rebuilt from scratch. If the PPT cannot be read, premiumPayTerm keeps its
     * previous value. A PPT of 1 offers only "Single Premium"; otherwise plan.supportedModes are
     * listed in their order.
     */
    private static void updateModeOptions() {
        modeGroup.deleteAll();
        try {
            premiumPayTerm = Integer.parseInt(pptGroup.getString(pptGroup.getSelectedIndex()));
        } catch (Exception e) {
        }
        if (premiumPayTerm == 1) {
            modeGroup.append("Single Premium", null);
        } else {
            for (int i = 0; i < plan.supportedModes.length; i++) {
                modeGroup.append(plan.supportedModes[i], null);
            }
        }

    }

    /**
     * A regular mode selects the second PPT entry and "Single Premium" selects the first, which
     * relies on single pay being listed first. Exceptions, such as a PPT list with only one entry,
     * are ignored.
     */
    private static void syncPremiumMode() {
        try {
            if (pptGroup.size() <= 0) {
                return;
            }
            if (!modeGroup.getString(modeGroup.getSelectedIndex()).equals("Single Premium")) {
                pptGroup.setSelectedIndex(1, false);
            } else {
                pptGroup.setSelectedIndex(0, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The long format, or a list of fewer than 11 entries, shows every term. Otherwise about 12%
     * of the list is shown from each end. With 21 terms, 21 × 0.12 = 2.52, so indexes 0–2 are
     * shown, then "....", then indexes 18–20.
     */
    private static String formatTermList(boolean longFormat) {
        StringBuffer sb = new StringBuffer();
        if (longFormat || termGroup.size() < 11) {
            for (int i = 0; i < termGroup.size(); i++) {
                sb.append(termGroup.getString(i) + ",");
            }

        } else {

            for (int i = 0; i < termGroup.size() * 0.12; i++) {                
                sb.append(termGroup.getString(i) + ",");
            }
            sb.append("....");
            for (int i = (int) (termGroup.size() - termGroup.size() * 0.12); i < termGroup.size(); i++) {
                sb.append(termGroup.getString(i) + ",");
            }
        }

        // The substring covers the whole buffer, so the trailing comma stays.
        return sb.toString().substring(0, sb.length());
    }

    /**
     * Two characters lose the first one only when it is the '0' this method adds, and three always
     * do. Typing "2" becomes "02", and the next digit gives "025", which checks "25"; "25" entered
     * at once checks "25". setString does not itself fire itemStateChanged.
     */
    private static boolean parseTermInput() {
        String enteredTerm = termField.getString();

        // A single digit is accepted when any term starts with it. With terms 10–25, "2" is
        // accepted and "3" is rejected.
        if (enteredTerm.length() == 1) {
            boolean valid = false;
            for (int i = 0; i < termGroup.size(); i++) {
                if (enteredTerm.charAt(0) == termGroup.getString(i).charAt(0)) {
                    valid = true;
                    break;
                }
            }

            if (valid) {
                enteredTerm = "0" + enteredTerm;
                termField.setString(enteredTerm);
                return true;
            } else {
                return false;
            }
        } else if (enteredTerm.length() == 2) {
            // "07" is checked as "7", while "25" is checked unchanged.
            if (enteredTerm.charAt(0) == '0') {
                enteredTerm = enteredTerm.substring(1, 2);
            }
            boolean valid = false;
            for (int i = 0; i < termGroup.size(); i++) {
                if (enteredTerm.equals(termGroup.getString(i))) {
                    termField.setString(enteredTerm);
                    valid = true;
                    break;
                }
            }
            return valid;
        } else if (enteredTerm.length() == 3) {
            // Three characters drop the first one, so "025" is checked as "25". Any other length
            // is rejected.
            enteredTerm = enteredTerm.substring(1, 3);
            boolean valid = false;
            for (int i = 0; i < termGroup.size(); i++) {
                if (enteredTerm.equals(termGroup.getString(i))) {
                    termField.setString(enteredTerm);
                    valid = true;
                    break;
                }
            }
            return valid;
        } else {
            return false;
        }
    }
}
