/*
 * Walks the premium calculator from plan selection through the plan details and rider forms to the
 * receipt. It checks the receipt text against premiums, returns and commissions, with the sums
 * worked in the comments beside each assertion. Plans 14 and 75 are reached by the path a demo
 * user takes. Plans 165, 808 and 189 set PlanDetailsForm3.planCode and show their first form
 * directly, and 813 shows its form directly. The term helper enters digits one at a time because
 * the Term field reacts to each change, and report waits for the receipt before reading it.
 */
package UI;

import static UI.Phone.*;
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** The premium calculator: plan selection, quotations of each kind, the report and plan details. */
public class PremiumCalculatorTest {

    @Before
    public void demo() throws Exception {
        start();
        // showMainOptions puts the option list back, whatever screen an earlier test ended on.
        Home.showMainOptions();
        waitFor(Home.optionList);
    }

    private static PlanSelectionForm planSelection() throws Exception {
        choose(Home.optionList, "Premium Calculator");
        return waitFor(PlanSelectionForm.class);
    }

    /**
     * Goes by plan number, the path on which demo allows only plans 14 and 75.
     */
    private static PlanDetailsForm3 plan(String planNo) throws Exception {
        PlanSelectionForm selection = planSelection();
        type(selection, "Plan No", planNo);
        press(selection, "Next");
        return waitFor(PlanDetailsForm3.class);
    }

    /** Types the term one key at a time, as the Term field reacts to each key. */
    private static void term(PlanDetailsForm3 form, String term) throws Exception {
        TextField field = (TextField) item(form, "Term");
        // The field is emptied first, then each key appends one character and fires the listener,
        // so "10" arrives as "1" and then "10".
        field.setString("");
        for (int i = 0; i < term.length(); i++) {
            type(form, "Term", field.getString() + term.charAt(i));
        }
    }

    private static String report() throws Exception {
        // Waits for the receipt by class before reading its text, since Calculate shows it on its
        // own.
        return text(waitFor(ReceiptForm.class));
    }

    @Test
    public void planIsChosenByNumberOrByNameAndDemoAllowsOnlyPlans14And75() throws Exception {
        PlanSelectionForm selection = planSelection();
        type(selection, "Plan No", "99");
        press(selection, "Next");
        alert("Invalid plan No entered");

        type(selection, "Plan No", "165");
        press(selection, "Next");
        alert("This plan is not allowed in demo");

        ChoiceGroup option = (ChoiceGroup) item(selection, "Select option");
        option.setSelectedIndex(1, true);
        // Setting the selection alone does not notify the form; changed makes it react as it would
        // to a key press.
        changed(selection, option);
        select(selection, "Select Plan Name", "Money Back 20 Years");
        press(selection, "Next");
        waitFor(PlanDetailsForm3.class);
        // Choosing the name sets the shared plan to number 75.
        assertEquals("75", PlanDetailsForm3.plan.planNo);

        press(current(), "Back");
        press(waitFor(PlanSelectionForm.class), "Back");
        waitFor(Home.optionList);
    }

    @Test
    public void plan14QuotationChecksEveryInputAndReportsPremiumsReturnsAndCommission() throws Exception {
        PlanDetailsForm3 form = plan("14");
        type(form, "Name:", "Asha Rao");
        type(form, "Age", "19");
        // The date of birth is the form's second item. Typing an age sets it, and changing the
        // date updates the age: a birthday 20 years and 3 days ago gives 20.
        DateField dob = (DateField) form.get(1);
        assertEquals(19, unnamed.AppUtils.yearsBetween(dob.getDate(), new Date()));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        c.add(Calendar.DATE, -3);
        dob.setDate(c.getTime());
        changed(form, dob);
        assertEquals("20", ((TextField) item(form, "Age")).getString());
        // 18 is typed back, the age the report shows.
        type(form, "Age", "18");

        term(form, "9");
        // A lone 9 is checked on its own key and is below every valid term, so the alert lists the
        // valid terms.
        alert("Valid terms are\n10,11,12,");
        // both digits at once, as a phone that reports the edit at its end
        type(form, "Term", "12");
        assertEquals("12", ((TextField) item(form, "Term")).getString());
        // The PPT choice follows the term and offers 12 first.
        assertEquals("12", ((ChoiceGroup) item(form, "PPT")).getString(0));

        type(form, "Sum Assured", "123000");
        press(form, "Next");
        alert("multiple of 5000");
        type(form, "Sum Assured", "2000000");
        press(form, "Next");
        // 123000 is not a multiple of 5000, and 2000000 is over the plan's limit; 200000 passes
        // both checks.
        alert("SA Should be");
        type(form, "Sum Assured", "200000");
        press(form, "Next");

        QuotationForm riders = waitFor(QuotationForm.class);
        // The DAB field starts at the sum assured, and the bonus rate at the plan's rate for this
        // term.
        assertEquals("200000", ((TextField) item(riders, "DAB")).getString());
        assertEquals("40", ((TextField) item(riders, "Bonus Rate")).getString());
        // The riders are checked in turn: DAB has a maximum and must be numeric, the term rider
        // must be numeric, at least 100000 and not above the SA, and CIR has a minimum. Each value
        // is corrected before the next check is reached.
        type(riders, "DAB", "6000000");
        press(riders, "Calculate");
        alert("Maximun DAB allowed is 5000000");
        type(riders, "DAB", "-");
        press(riders, "Calculate");
        alert("Invalid value");
        type(riders, "DAB", "200000");
        type(riders, "Term Rider", "-");
        press(riders, "Calculate");
        alert("Please enter valid Termo rider");
        type(riders, "Term Rider", "30000");
        press(riders, "Calculate");
        alert("minimun term rider allowed is 100000");
        type(riders, "Term Rider", "300000");
        press(riders, "Calculate");
        alert("Term rider amt should not be greater that SA");
        type(riders, "Term Rider", "100000");
        type(riders, "Critical Illness", "45000");
        press(riders, "Calculate");
        alert("minimun CIR allowed is 50000");
        type(riders, "Critical Illness", "100000");
        press(riders, "Calculate");

        String report = report();
        // (81 - 2% yearly rebate - 1 SA rebate) x 200 = 15676; DAB 200, TR 200, CIR 294 (3 less 2%) x 100
        contains(report, "Name : Asha Rao\nPlan : 14:12:12 Age : 18\nSA : 200000");
        // Yearly is the four premiums added: 15676 + 200 + 200 + 294 = 16370.
        contains(report, "Basic premium : 15676 PA\nDAB Premium : 200\nTR Premium : 200\nCIR Premium : 294\nYearly : 16370");
        // each mode's year, CIR included at that mode's rate, split into instalments: half yearly
        // (80.19 - 1) x 200 + 200 + 200 + 297 = 16535 / 2, quarterly 16700 / 4, monthly 16715 / 12
        contains(report, "Half Yearly : 8268\nQuarterly : 4175\nMonthly : 1393");
        // Bonus 40 per 1000 SA for 12 years: 40 × 200 × 12 = 96000, plus the SA gives 296000.
        contains(report, "SA Return :200000\nBonus : 96000\nTotal Maturity :296000");
        press(current(), "Back");
        waitFor(riders);
    }

    @Test
    public void bonusRateFieldShowsThePlansOwnRateWithItsFraction() throws Exception {
        PlanDetailsForm3 form = plan("14");
        // A registered agent opens plan 189 meanwhile, a plan without a bonus-rate field.
        show(new PlanDetailsScreen());
        // Showing PlanDetailsScreen in between must not change the bonus rate plan 14's rider form
        // shows afterwards.
        show(form);
        term(form, "10");
        type(form, "Sum Assured", "200000");
        press(form, "Next");
        QuotationForm riders = waitFor(QuotationForm.class);
        // Term 10 gives 42.5, against 40 for term 12, and the fraction is kept.
        assertEquals("42.5", ((TextField) item(riders, "Bonus Rate")).getString());
        press(riders, "Calculate");
        // 42.5 x 200 x 10
        contains(report(), "Bonus : 85000");
    }

    @Test
    public void plan75ReportsTheMoneyBackSchedule() throws Exception {
        PlanDetailsForm3 form = plan("75");
        term(form, "20");
        type(form, "Sum Assured", "100000");
        press(form, "Next");
        QuotationForm riders = waitFor(QuotationForm.class);
        // With DAB cleared the report has no DAB premium, so Yearly equals the basic premium.
        type(riders, "DAB", "");
        press(riders, "Calculate");
        String report = report();
        // 60 less the 2% yearly rebate, x 100
        contains(report, "Basic premium : 5880 PA\nYearly : 5880");
        // Returns of 20% of the 100000 SA at three ages and 40% at the last.
        contains(report, "Return on age 23 20000\nReturn on age 28 20000\nReturn on age 33 20000\nReturn on age 38 40000");
        // 35 per 1000 for 20 years: 35 × 100 × 20 = 70000. With FAB the total is 100000 + 70000 +
        // 2000.
        contains(report, "SA Return :100000\nBonus : 70000\nFAB : 2000\nTotal Maturity :172000");
    }

    @Test
    public void reportShowsCommissionAndSendsItBySms() throws Exception {
        PlanDetailsForm3 form = plan("75");
        term(form, "20");
        type(form, "Sum Assured", "100000");
        press(form, "Next");
        press(waitFor(QuotationForm.class), "Calculate");
        ReceiptForm receipt = waitFor(ReceiptForm.class);
        // Commission lines appear only after the Commission command is pressed.
        assertEquals(-1, text(receipt).indexOf("Commission :"));
        press(receipt, "Commission");
        // 20% + 2 x 7.5% + 17 x 5% + 0.4 x 10% of the yearly premium 5980 (DAB 100 included)
        contains(text(receipt), "First year Commission :1196\nSecond year Commission :448\n"
                + "Renewal Commission :299\nBonus :239\nCommission :7415");

        // Send opens a message filled from the report. An empty To is refused.
        press(receipt, "Send");
        SendMessageForm message = waitFor(SendMessageForm.class);
        contains(((TextField) item(message, "Message")).getString(), "Basic premium : 5880 PA");
        type(message, "To", "");
        press(message, "Send");
        alert("Please enter valid phone no");
        type(message, "To", "5550100999");
        press(message, "Send");
        alert("Message Sent to 5550100999");
        // In the outbox, line breaks of the message appear as the two characters backslash and n.
        assertTrue(lastSms(), lastSms().startsWith("sms://5550100999 Plan details : \\nName : \\nPlan : 75:20:20"));
        press(message, "Back");
        waitFor(receipt);
    }

    @Test
    public void plan165ComputesFromTheMonthlyPremiumAndReportsTheMaturitySum() throws Exception {
        // Behind the licence check: opened as PlanSelectionForm opens plan 165.
        PlanDetailsForm3.planCode = "165";
        PremiumPlanForm premiums = show(PremiumPlanForm.current = new PremiumPlanForm());
        // Next with no premium entered raises an alert that replaces the form, so the form is
        // shown again.
        press(premiums, "Next");
        waitFor(javax.microedition.lcdui.Alert.class);
        show(premiums);
        type(premiums, "Basic Monthly premiun", "1000");
        press(premiums, "Calculate");
        // Quarterly 3 × 1000, half yearly 6000 less 1% = 5940, yearly 12000 less 2% = 11760.
        contains(text(premiums), "Querterly : 3000\nHalf yearly : 5940\nYearly Premium : 11760");

        press(premiums, "Next");
        PlanDetailsForm3 form = waitFor(PlanDetailsForm3.class);
        // The sum assured is the monthly premium × 250.
        assertEquals("250000", ((TextField) item(form, "Sum Assured")).getString());
        term(form, "10");
        press(form, "Next");
        press(waitFor(QuotationForm.class), "Calculate");
        String report = report();
        // DAB 250000 / 1000 + 1000 x 12 less 2%; maturity 250000 / 250 x 13000 / 100
        contains(report, "Basic premium : 12010 PA");
        // DAB is split by mode: 5940 + 125 = 6065, 3000 + 62.5 = 3062.5 shown as 3063, and 1000 +
        // 20.8 = 1020.8 shown as 1021.
        contains(report, "Yearly : 12010\nHalf Yearly : 6065\nQuarterly : 3063\nMonthly : 1021");
        // 250000 / 250 × 13000 / 100 = 1000 × 130 = 130000.
        contains(report, "Maturity SA : 130000");

        press(current(), "Back");
        press(waitFor(QuotationForm.class), "Back");
        // monthly: the year's premium 250 + 1000 x 12 is checked against 1200 and shown PA
        select(waitFor(form), "Mode", "Monthly");
        press(form, "Next");
        press(waitFor(QuotationForm.class), "Calculate");
        // Monthly mode skips the 2% rebate: 250 + 12000 = 12250.
        contains(report(), "Basic premium : 12250 PA");
        press(current(), "Back");
        press(waitFor(QuotationForm.class), "Back");
        press(waitFor(form), "Back");
        waitFor(PlanSelectionForm.class);

        // a premium of 100000 a month offers a DAB of its whole SA, 25000000
        type(show(premiums), "Basic Monthly premiun", "100000");
        press(premiums, "Next");
        term(form = waitFor(PlanDetailsForm3.class), "10");
        press(form, "Next");
        assertEquals("25000000", ((TextField) item(waitFor(QuotationForm.class), "DAB")).getString());
        // Back from the premium form returns to plan selection.
        press(show(premiums), "Back");
        waitFor(PlanSelectionForm.class);
    }

    @Test
    public void plan808TakesASinglePremiumFrom30000() throws Exception {
        PlanDetailsForm3.planCode = "808";
        PremiumForm premium = show(PremiumForm.instance = new PremiumForm());
        type(premium, "Single premiun", "20000");
        press(premium, "Calculate");
        alert("Premium should be above or equal to 30000");
        type(premium, "Single premiun", "30000");
        press(premium, "Calculate");
        // Service tax 3.09% of 30000 is 927, giving a total of 30927.
        contains(text(premium), "Service tax 927.0\nTotal 30927.0");

        press(premium, "Next");
        PlanDetailsForm3 form = waitFor(PlanDetailsForm3.class);
        // The sum assured is five times the single premium, and the Mode choice offers only Single
        // Premium first.
        assertEquals("150000", ((TextField) item(form, "Sum Assured")).getString());
        assertEquals("Single Premium", ((ChoiceGroup) item(form, "Mode")).getString(0));
        term(form, "10");
        press(form, "Next");
        String report = report();
        contains(report, "SA : 150000");
        contains(report, "Premium : 30000");
        // a fifth of the SA x 2000 / 1000
        contains(report, "Maturity SA : 60000");
        press(current(), "Back");
        press(waitFor(form), "Back");
        waitFor(PlanSelectionForm.class);
        press(show(premium), "Back");
        waitFor(PlanSelectionForm.class);
    }

    @Test
    public void plan189ReportsTheAnnuityForEachOption() throws Exception {
        PlanDetailsForm3.planCode = "189";
        PlanDetailsScreen form = show(new PlanDetailsScreen());
        press(form, "Calculate");
        alert("Please enter Age");
        type(form, "Age", "41");
        type(form, "NCO", "200000");
        ((ChoiceGroup) item(form, "Select Option")).setSelectedIndex(2, true);
        press(form, "Calculate");
        ReceiptForm receipt = waitFor(ReceiptForm.class);
        String report = text(receipt);
        // option 138 at age 41: rate 69 per 1000 of 200000
        contains(report, "Age : 41\nNCO : 200000\nPention Option : 10 Years\n-------------\nYearly : 13800");
        // 13800 / 12 = 1150.
        contains(report, "Monthly : 1150");
        // The other options are listed for comparison, and the chosen 10 Years option is left out
        // of that list.
        contains(report, "Lifetime : 14200\n5 Years : 14000\n15 Years : 13600");
        assertEquals(-1, report.indexOf("10 Years :"));
        press(receipt, "Back");
        press(waitFor(form), "Back");
        waitFor(PlanSelectionForm.class);
    }

    @Test
    public void plan813ReportsTheSinglePremiumWithLoyalty() throws Exception {
        PlanDetailsForm form = show(PlanDetailsForm.current = new PlanDetailsForm());
        type(form, "Age", "7");
        press(form, "Calculate");
        // Ages below 8 are refused before the MSA check is reached.
        alert("Enter age between 8 to 45");
        type(form, "Age", "10");
        press(form, "Calculate");
        alert("Please enter MSA");
        type(form, "Maturity Sum Assured", "100000");
        type(form, "Loyalty", "5");
        ((ChoiceGroup) item(form, "Loyalty mode")).setSelectedIndex(1, true);
        press(form, "Calculate");
        String report = report();
        // 620 per 1000 MSA plus 3.09% service tax; loyalty 5% of the MSA
        contains(report, "Plan : 813:10:1 Age : 10\nMSA : 100000");
        // 620 × 100 = 62000, plus 3.09% = 63915.8, shown as 63916.
        contains(report, "Single Premium : 63916\nSum Assured : 620000");
        // 100000 + 5000 = 105000.
        contains(report, "Mat. SA :100000\nLoyalty : 5000\nTotal maturity : 105000");
        press(current(), "Back");
        press(waitFor(form), "Back");
        waitFor(PlanSelectionForm.class);
    }

    @Test
    public void planDetailsShowsThePlanAndSendsIt() throws Exception {
        choose(Home.optionList, "Insurance Calculator");
        choose(waitFor(Home.insuranceOptions), "3:Plan Details");
        PlanDetailsForm2 form = waitFor(PlanDetailsForm2.getInstance());
        type(form, "Plan ID", "165");
        press(form, "Show");
        // Plan details also refuses plans outside demo, even though the screen itself is allowed.
        alert("This plan is not allowed in demo");
        type(form, "Plan ID", "14");
        press(form, "Show");
        PlanSummaryForm summary = waitFor(PlanSummaryForm.class);
        // The summary lists plan 14's number, name, age range and riders, as checked below.
        contains(text(summary), "Plan No :14\nPlan Name :Endowment\nMin Age :18 yrs\nMaxAge :20 Yrs");
        contains(text(summary), "TermRider : Yes\nCIR  : Yes");
        contains(text(summary), "Policy loan : Available after 3 years");
        press(summary, "Send Message");
        SendMessageForm message = waitFor(SendMessageForm.class);
        // Send Message fills the message from the summary text.
        contains(((TextField) item(message, "Message")).getString(), "Plan Name :Endowment");
        press(message, "Back");
        press(waitFor(summary), "Back");
        waitFor(form);
    }
}
