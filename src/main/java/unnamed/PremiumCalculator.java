/*
 * Provides static premium calculations for insurance plans: maturity sum, settlement instalment,
 * backdating interest and late fee. Lookups are delegated to RateTableLoader, MaturityReport and
 * AppUtils for dates and rounding. The only state is two fixed factor arrays read by
 * settlementInstallment. calcBackdatingInterest first checks the document date against the
 * financial year. It then maps the plan number to a rate group, computes interest from elapsed
 * months or days at 9.5 percent, and applies a floor of 5.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class PremiumCalculator {

    //these are factors by which the maturity amount is multiplied
    //(and then divided by 1000) in order to compute one instalment, by number of instalments.
    private static double[] yearlyRates = {
        1000, 514.56, 352.93, 272.26, 223.96, 191.85, 169, 151.92, 138.70, 128.18
    };
    /**
     * Indexed by instalment count minus one, like yearlyRates; results from this table are doubled
     * below.
     */
    private static double[] halfYearlyRates = {
        500, 261.03, 179.04, 138.11, 113.61, 97.32, 85.73, 77.07, 70.36, 65.02
    };

    /**
     * Returns the maturity sum assured of plan 165 given the term, age and
     * monthly premium. This value is a rated sum,gotten from 
     * the respective rate table
     * @param term
     * @param age
     * @param monthlyPremium
     * @return the maturity sum assured
     */
    public static double calcMaturitySumAssured(int term, int age, double monthlyPremium) {
        // The premium is scaled by 250 before the lookup, so 400 per month is passed as 100000 for
        // plan 165.
        return MaturityReport.calculateMaturitySum(term, age, 165, monthlyPremium*250);
    }

    /**
     * Gets full text of the medical reports required
     * for the sum assured and age.
     * @param sumAssured
     * @param age
     * @return the full text, or an empty string when no report is required
     */
    public static String getMedicalReports(double sumAssured, int age) {
        return RateTableLoader.getInstance().getMedicalReportText(sumAssured, age);
    }

    public static String getPlanDetails(String planNo) {
        return RateTableLoader.getInstance().findPlan(planNo).toString();
    }

    /**
     * Gets the maturity settlement instalment given the parameters 
     * @param maturityAmount
     * @param installments
     * @param mode
     * @return the instalment as a formatted String,
     * or "Invalid mode" if the supplied mode is not supported
     */
    public static String settlementInstallment(double maturityAmount, int installments, String mode) {
        // installments must be 1 to 10 or the array index throws. For 100000 over 2 yearly
        // instalments: 100000 × 514.56 / 1000 = 51456; half yearly: 2 × 100000 × 261.03 / 1000 =
        // 52206.
        if (mode.equals("Yearly")) {
            return AppUtils.formatRoundedWithConfig((maturityAmount * yearlyRates[installments - 1]) / 1000);
        } else if (mode.equals("Half Yearly")) {
            return AppUtils.formatRoundedWithConfig(2 * (maturityAmount * halfYearlyRates[installments - 1]) / 1000);
        } else {
            return "Invalid mode";
        }
    }

    /**
     * Computes the backdating interest
     * @param planNo plan id
     * @param docDate
     * @param calculationDate
     * @param modeName
     * @param premium
     * @return the interest, -1 if outside the financial year, -2 if no rate is defined
     */
    public static double calcBackdatingInterest(int planNo, Date docDate, Date calculationDate, String modeName, double premium) {
        // Calendar of the document date; its month picks the deduction in rate group 1 below.
        Calendar ins = Calendar.getInstance();
        ins.setTime(docDate);

        Calendar newDate = Calendar.getInstance();
        newDate.setTime(calculationDate);

        String fyStart;
        String fyEnd;
        // The financial year runs April to March, so a calculation month of January to March
        // belongs to the year that began the previous April.
        if (newDate.get(Calendar.MONTH) + 1 > 0 //jan
                && newDate.get(Calendar.MONTH) + 1 < 4) { //march
            fyStart = "01/04/" + (newDate.get(Calendar.YEAR) - 1);
            fyEnd = "31/03/" + (newDate.get(Calendar.YEAR));
        } else {
            fyStart = "01/04/" + (newDate.get(Calendar.YEAR));
            fyEnd = "31/03/" + (newDate.get(Calendar.YEAR) + 1);
        }

        // Plan 50 skips this range check; for every other plan a document date after the year end,
        // or not after its start, returns -1 before any rate is chosen.
        if (!(planNo == 50)) {
            if (AppUtils.isAfter(docDate, fyEnd) || !AppUtils.isAfter(docDate, fyStart)) {
                return -1;
            }
        }

        float monthsToday = AppUtils.monthsBetween(calculationDate, docDate, true);
        float daysToday = AppUtils.daysBetween(docDate, calculationDate);
        String mode = PlanInfo.encodeMode(modeName);
        // Plans missing from the switch keep rate group 1.
        int rate = 1;

        //determine which rate table to use
        switch (planNo) {
            case 5:
                rate = 1;
                break;
            case 7:
                rate = 6;
                break;
            case 2:
                rate = 1;
                break;
            case 8:
                rate = 6;
                break;
            case 14:
                rate = 1;
                break;
            case 18:
                rate = 1;
                break;
            case 27:
                rate = 1;
                break;
            case 45:
                // mode is the letter from encodeMode, where "P" is Single Premium.
                if (!mode.equals("P"))
                    rate = 6;
                else
                    rate = 4;
                break;
            case 41:
                rate = 2;
                break;
            case 43:
                rate = 1;
                break;
            case 48:
                if (!mode.equals("P"))
                    rate = 1;
                else
                    rate = 6;
                break;
            case 50:
                rate = 2;
                break;
            case 52:
                rate = 1;
                break;
            case 58:
                rate = 1;
                break;
            case 75:
                rate = 1;
                break;
            case 88:
                rate = 1;
                break;
            case 89:
                rate = 1;
                break;
            case 91:
                rate = 1;
                break;
            case 93:
                rate = 1;
                break;
            case 95:
                rate = 1;
                break;
            case 90:
                rate = 1;
                break;
            case 101:
                rate = 2;
                break;
            case 102:
                rate = 2;
                break;
            case 103:
                rate = 1;
                break;
            case 109:
                rate = 2;
                break;
            case 106:
                rate = 1;
                break;
            case 107:
                rate = 1;
                break;
            case 108:
                rate = 1;
                break;
            case 114:
                rate = 1;
                break;
            case 121:
                rate = 2;
                break;
            case 133:
                rate = 1;
                break;
            case 135:
                rate = 6;
                break;
            case 136:
                rate = 4;
                break;
            case 140:
                // Groups 0 (plans 140 and 163) return -2 below without computing interest.
                rate = 0;
                break;
            case 147:
                if (!mode.equals("P"))
                    rate = 4;
                else
                    rate = 6;
                break;
            case 148:
                if (mode.equals("P"))
                    rate = 4;
                else
                    rate = 4;
                break;
            case 149:
                rate = 1;
                break;
            case 150:
                rate = 1;
                break;
            case 151:
                rate = 2;
                break;
            case 152:
                rate = 2;
                break;
            case 153:
                rate = 1;
                break;
            case 154:
                rate = 1;
                break;
            case 155:
                rate = 1;
                break;
            case 156:
                rate = 1;
                break;
            case 157:
                rate = 1;
                break;
            case 159:
                rate = 2;
                break;
            case 160:
                rate = 2;
                break;
            case 162:
                rate = 2;
                break;
            case 163:
                rate = 0;
                break;
            case 165:
                rate = 8;
                break;
            case 164:
                rate = 10;
                break;
            case 167:
                rate = 2;
                break;
            case 168:
                rate = 8;
                break;
            case 169:
                rate = 8;
                break;
            case 171:
                rate = 8;
                break;
            case 174:
                rate = 8;
                break;
            case 175:
                rate = 11;
                break;
            case 177:
                rate = 10;
                break;
            case 178:
                rate = 11;
                break;
            case 179:
                rate = 8;
                break;
            case 190:
                rate = 10;
                break;
            case 192:
                rate = 2;
                break;
            case 195:
                rate = 2;
                break;
            case 199:
                rate = 12;
                break;
        }

        //rate not defined
        if (rate == 0) {
            return -2;
        }

        double interest = 0;
        int newMonth = ins.get(Calendar.MONTH) + 1;
        switch (rate) {
            case 1:
                // Group 1 deducts 3 months for documents dated in April, May or August and 1 month
                // otherwise: 7 months on 1200 in April gives (7 − 3) / 12 × 0.095 × 1200 = 38.
                if (newMonth == 4 || newMonth == 5 || newMonth == 8) {
                    interest = (monthsToday - 3) / 12 * 0.0950 * premium;
                }
                if (!(newMonth == 4 || newMonth == 5 || newMonth == 8)) {
                    interest = (monthsToday - 1) / 12 * 0.0950 * premium;
                }
                break;
            case 2:
                interest = (monthsToday - 2) / 12 * 0.0950 * premium;
                break;
            case 3:
                interest = (monthsToday - 1) / 12 * 0.0950 * premium;
                break;
            case 4:
                // The first 15 days carry no interest: 45 days on 1000 gives 30 / 365 × 95 ≈ 7.81.
                if (daysToday > 15) {
                    interest = (daysToday - 15) / 365 * 0.0950 * premium;
                } else {
                    interest = 0;
                }
                break;
            // Groups 5, 7 and 10, and values with no case here such as 3 or 9, leave interest at
            // 0.
            case 5:
                break;
            case 6:
                // Group 6 charges on every elapsed day with no grace period.
                interest = daysToday / 365 * 0.0950 * premium;
                break;
            case 7:
                break;
            case 8:
                interest = (monthsToday - 1) / 12 * 0.0950 * premium;
                break;
            case 10:
                interest = 0;
                break;
            case 12:
            // Groups 11 and 12 use the same one-month deduction as groups 3 and 8.
            case 11:
                interest = (monthsToday - 1) / 12 * 0.0950 * premium;
        }

        // A negative result becomes 0 and any positive result below 5 is raised to 5, so 2.3
        // becomes 5.
        if (interest <= 0) {
            interest = 0;
        } else if ((interest > 0) && (interest < 5)) {
            interest = 5;
        }

        interest = AppUtils.roundToPlaces(interest, true);

        return interest;
    }

    /**
     * Picks an interest band from the document date using two fixed cut-offs, counts months
     * overdue from the follow-up date, and multiplies the revival table rate for that mode, month
     * count and band column by the premium.
     */
    public static float calcLateFee(double premium, Date docDate, Date fupDate, Date calculationDate, String mode) {
        float interestRate = 6;
        int column = 2; //the column of the 6% interest rate

        if (!AppUtils.isAfter(docDate, "14/09/1972")) {
            interestRate = 6;
        } else if (!AppUtils.isAfter(docDate, "31/12/1986")) {
            interestRate = 7.5f;
        } else {
            interestRate = 9.5f;
        }

        int monthsOverdue;
        monthsOverdue = 0;

        // Bands map to revival table columns: 6 percent to 2, 7.5 percent to 4, 9.5 percent to 5.
        if (interestRate == 6) {
            column = 2;
        } else if (interestRate == 7.5) {
            column = 4;
        } else {
            column = 5;
        }

        int days = AppUtils.daysBetween(fupDate, calculationDate);

        // Monthly mode has a 15-day grace period and counts months with the true flag; other modes
        // need more than 30 days and a positive month count with the false flag.
        if (mode.equals("Monthly")) {
            if (days > 15) {
                monthsOverdue = AppUtils.monthsBetween(calculationDate, fupDate, true);
            } else {
                monthsOverdue = 0;
            }
        } else {
            int mnt = AppUtils.monthsBetween(calculationDate, fupDate, false);
            monthsOverdue = (mnt > 0 && days > 30) ? mnt : 0;
        }

        // No table lookup when nothing is overdue; otherwise the fee is the table rate times the
        // premium, narrowed to float.
        if (monthsOverdue == 0) {
            return 0;
        } else {
            double lateFee;
            lateFee = RateTableLoader.getInstance().lookupRevivalRate(mode, monthsOverdue, column) * premium;
            return (float) lateFee;
        }
    }

   
}
