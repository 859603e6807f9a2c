/*
 * Exercises each insurance calculator by showing its screen over the insurance options, entering
 * values through Phone's helpers and comparing the alert text with figures worked from the rates
 * named in the comments. Every test first triggers one validation alert with a missing or invalid
 * input, then corrects it. Each test ends with Back to confirm the screen returns to the insurance
 * options.
 */
package UI;

import static UI.Phone.*;
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;

import org.junit.Before;
import org.junit.Test;

/**
 * The insurance calculators. Demo refuses them, so each test opens its screen as Home's insurance
 * options open it.
 */
public class InsuranceCalculatorTest {

    /**
     * start relaunches only a missing or exited app. The insurance options are shown explicitly so
     * every screen's Back has a known target.
     */
    @Before
    public void insuranceOptions() throws Exception {
        start();
        show(Home.insuranceOptions);
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based one. Clearing first and setting
     * noon keeps leftover time fields and zone offsets from moving the date to another day.
     */
    private static Date date(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTime();
    }

    @Test
    public void lateFeeComesFromTheRevivalTableForEachCommencementBand() throws Exception {
        LateFeeScreen form = show(LateFeeScreen.getInstance("Late fee calculator"));
        type(form, "Plan No", "99");
        type(form, "Premiun", "10000");
        press(form, "Calculate");
        alert("Please enter valid plan no");

        type(form, "Plan No", "14");
        // DateField.getLabel() answers null in the host, so the date fields are found by position.
        DateField doc = (DateField) form.get(2), fup = (DateField) form.get(3), on = (DateField) form.get(4);
        doc.setDate(date(1, 1, 1980));
        fup.setDate(date(1, 1, 2020));
        on.setDate(date(1, 12, 2019));
        press(form, "Calculate");
        // The calculation date lies before the fup date, which the form refuses.
        alert("Invalid Dates");

        // 5 months overdue on a yearly premium: 6%, 7.5% or 9.5% a year by the date of commencement
        on.setDate(date(10, 6, 2020));
        doc.setDate(date(1, 1, 1970));
        press(form, "Calculate");
        // Five months on 10000: 10000 × 6% × 5 / 12 = 250, and at 7.5% the same sum gives 312.5.
        assertEquals("Late fee is : 250.0", alert("Late fee"));
        doc.setDate(date(1, 1, 1980));
        press(form, "Calculate");
        assertEquals("Late fee is : 312.5", alert("Late fee"));
        doc.setDate(date(1, 1, 1990));
        press(form, "Calculate");
        // 10000 × 9.5% × 5 / 12 = 395.83, which the alert shows as 395.8.
        assertEquals("Late fee is : 395.8", alert("Late fee"));
        // The form shows the same fee rounded to a whole number.
        contains(text(form), "Late fee : 396");

        // a monthly premium counts the months once more than 15 days are overdue
        select(form, "Mode", "Monthly");
        on.setDate(date(20, 3, 2020));
        press(form, "Calculate");
        // The gap is two months and 19 days; more than 15 days counts as a third month, so 10000 ×
        // 9.5% × 3 / 12 = 237.5.
        assertEquals("Late fee is : 237.5", alert("Late fee"));
        // other modes charge nothing until a month and 30 days are overdue
        select(form, "Mode", "Yearly");
        on.setDate(date(20, 1, 2020));
        press(form, "Calculate");
        // 19 days overdue on a yearly premium is under the allowance, so there is no fee.
        assertEquals("Late fee is : 0.0", alert("Late fee"));
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }

    @Test
    public void maturitySettlementSplitsTheAmountIntoInstalments() throws Exception {
        MaturityForm form = show(MaturityForm.getInstance());
        press(form, "Calculate");
        alert("Please enter Maturity Amount");
        type(form, "Maturity amount", "100000");
        select(form, "No Of Installments", "1");
        press(form, "Calculate");
        // With one instalment the whole amount comes back unchanged.
        assertEquals("Maturity : 100000", alert("Maturity"));
        select(form, "No Of Installments", "3");
        select(form, "Mode", "Half Yearly");
        press(form, "Calculate");
        // 35808 is more than an even third (33333), so the form does not split the amount evenly.
        assertEquals("Maturity : 35808", alert("Maturity"));
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }

    @Test
    public void backdatingInterestIsForTheSameFinancialYearAndPlansThatAllowIt() throws Exception {
        BackdatingForm form = show(BackdatingForm.getInstance());
        DateField doc = (DateField) form.get(2), on = (DateField) form.get(3);
        type(form, "Plan no", "99");
        press(form, "Calculate");
        alert("Please enter valid plan no");

        type(form, "Plan no", "14");
        type(form, "Premiun", "12000");
        doc.setDate(date(10, 9, 2026));
        on.setDate(date(15, 8, 2026));
        press(form, "Calculate");
        // A commencement date after the calculation date is refused before the financial-year
        // check is reached.
        alert("DOC can not be greater than calulation date");

        doc.setDate(date(10, 3, 2026));
        press(form, "Calculate");
        alert("Backdating is applicable in same financial year");

        // 2 months back, less 1, at 9.5% a year on 12000
        doc.setDate(date(10, 6, 2026));
        press(form, "Calculate");
        // 12000 × 9.5% × 1 / 12 = 95.
        assertEquals("Backating Interest 95", alert("Backdating Interest"));

        // Plan 163 passes the plan-number check but is refused for backdating, with the same dates
        // that worked for plan 14.
        type(form, "Plan no", "163");
        press(form, "Calculate");
        alert("Plan163 can not be backdated");
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }

    @Test
    public void medicalRequirementsComeFromTheTable() throws Exception {
        MedicalReportScreen form = show(MedicalReportScreen.getInstance());
        press(form, "Show");
        alert("Enter SA");
        type(form, "Enter SA", "2000000");
        type(form, "Enter Age", "30");
        press(form, "Show");
        alert("Medical examination report");
        type(form, "Enter SA", "100000");
        press(form, "Show");
        // 2000000 at age 30 needs a report while 100000 at the same age needs none, so the table's
        // threshold lies between them.
        alert("No medical reports required");
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }

    @Test
    public void bmiFromHeightAndWeight() throws Exception {
        BmiForm form = show(BmiForm.getInstance());
        type(form, "Weight", "65");
        press(form, "Calculate");
        alert("Enter Height");
        type(form, "Height", "170");
        press(form, "Calculate");
        // 65 / 1.70² = 65 / 2.89 = 22.49. startsWith lets the rest of the message vary.
        assertTrue(alert("BMI").startsWith("Your General BMI Is: 22.49"));
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }

    @Test
    public void maturitySumAssuredFromAgeTermAndMonthlyPremium() throws Exception {
        MsaForm form = show(MsaForm.getInstance());
        press(form, "Calculate");
        alert("Please enter Age");
        type(form, "Age", "19");
        type(form, "Term", "11");
        type(form, "Monthly Premium", "1000");
        press(form, "Calculate");
        // 1000 x 14250 / 100 for age 19 and term 11
        assertEquals("Maturity SA : 142500", alert("Maturity SA"));
        press(form, "Back");
        waitFor(Home.insuranceOptions);
    }
}
