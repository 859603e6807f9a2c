package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class PremiumCalculator {

    //these are factors by which the yearly premium is multiplied
    //(and then divided by 1000) in order to compute the modal premiums.
    private static double[] yearlyRates = {
        1000, 514.56, 352.93, 272.26, 223.96, 191.85, 169, 151.92, 138.70, 128.18
    };
    private static double[] halfYearlyRates = {
        500, 261.03, 179.04, 138.11, 113.61, 97.32, 85.73, 77.07, 70.36, 65.02
    };

    /**
     * Returns the premium to be debited given the age,term and
     * maturity sum assured. This value is a rated sum,gotten from 
     * the respective rate table
     * @param age
     * @param term
     * @param maturitySum
     * @return the premium amount
     */
    public static double calcPremiumForSum(int age, int term, double maturitySum) {
        return MaturityReport.calculateMaturitySum(age, term, 165, maturitySum*250);
    }

    /**
     * Gets full text required in the DMA medical report.
     * The row to look up corresponds to options selection on the medical report.
     * It could either be the age, term or sum assured.
     * @param premium
     * @param row
     * @return the full text 
     */
    public static String formatAmount(double premium, int row) {
        return RateTableLoader.getInstance().getMedicalReportText(premium, row);
    }

    public static String formatText(String txt) {
        return RateTableLoader.getInstance().findPlan(txt).toString();
    }

    /**
     * Gets the relevant modal premium given the parameters 
     * @param yearlyPremium
     * @param term
     * @param mode
     * @return the modal premium as a formatted String,
     * or "Invalid mode" if the supplied mode is not supported
     */
    public static String modalPremium(double yearlyPremium, int term, String mode) {
        if (mode.equals("Yearly")) {
            return AppUtils.formatRoundedWithConfig((yearlyPremium * yearlyRates[term - 1]) / 1000);
        } else if (mode.equals("Half Yearly")) {
            return AppUtils.formatRoundedWithConfig(2 * (yearlyPremium * halfYearlyRates[term - 1]) / 1000);
        } else {
            return "Invalid mode";
        }
    }

    /**
     * Computes the rider benefit
     * @param riderPlan plan id
     * @param installmentDate
     * @param paidUpTo
     * @param modeName
     * @param sa
     * @return the benefit, -1 if outside the financial year, -2 if no rate is defined
     */
    public static double calcRiderBenefit(int riderPlan, Date installmentDate, Date paidUpTo, String modeName, double sa) {
        Calendar ins = Calendar.getInstance();
        ins.setTime(installmentDate);

        Calendar newDate = Calendar.getInstance();
        newDate.setTime(paidUpTo);

        String fyStart;
        String fyEnd;
        if (newDate.get(Calendar.MONTH) + 1 > 0 //jan
                && newDate.get(Calendar.MONTH) + 1 < 4) { //march
            fyStart = "01/04/" + (newDate.get(Calendar.YEAR) - 1);
            fyEnd = "31/03/" + (newDate.get(Calendar.YEAR));
        } else {
            fyStart = "01/04/" + (newDate.get(Calendar.YEAR));
            fyEnd = "31/03/" + (newDate.get(Calendar.YEAR) + 1);
        }

        if (!(riderPlan == 50)) {
            if (AppUtils.isAfter(installmentDate, fyEnd) || !AppUtils.isAfter(installmentDate, fyStart)) {
                return -1;
            }
        }

        float monthsToday = AppUtils.monthsBetween(paidUpTo, installmentDate, true);
        float daysToday = AppUtils.daysBetween(installmentDate, paidUpTo);
        String mode = PlanInfo.encodeMode(modeName);
        int rate = 1;

        //determine which rate table to use
        switch (riderPlan) {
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

        double rlb = 0;
        int newMonth = ins.get(Calendar.MONTH) + 1;
        switch (rate) {
            case 1:
                if (newMonth == 4 || newMonth == 5 || newMonth == 8) {
                    rlb = (monthsToday - 3) / 12 * 0.0950 * sa;
                }
                if (!(newMonth == 4 || newMonth == 5 || newMonth == 8)) {
                    rlb = (monthsToday - 1) / 12 * 0.0950 * sa;
                }
                break;
            case 2:
                rlb = (monthsToday - 2) / 12 * 0.0950 * sa;
                break;
            case 3:
                rlb = (monthsToday - 1) / 12 * 0.0950 * sa;
                break;
            case 4:
                if (daysToday > 15) {
                    rlb = (daysToday - 15) / 365 * 0.0950 * sa;
                } else {
                    rlb = 0;
                }
                break;
            case 5:
                break;
            case 6:
                rlb = daysToday / 365 * 0.0950 * sa;
                break;
            case 7:
                break;
            case 8:
                rlb = (monthsToday - 1) / 12 * 0.0950 * sa;
                break;
            case 10:
                rlb = 0;
                break;
            case 12:
            case 11:
                rlb = (monthsToday - 1) / 12 * 0.0950 * sa;
        }

        if (rlb <= 0) {
            rlb = 0;
        } else if ((rlb > 0) && (rlb < 5)) {
            rlb = 5;
        }

        rlb = AppUtils.roundToPlaces(rlb, true);

        return rlb;
    }

    public static float calcLoading(double yearlySum, Date dob, Date paidFrom, Date paidUpTo, String mode) {
        float loadingRate = 6;
        int rate = 2; //we input the loading rate as 6%

        if (!AppUtils.isAfter(dob, "14/09/1972")) {
            loadingRate = 6;
        } else if (!AppUtils.isAfter(dob, "31/12/1986")) {
            loadingRate = 7.5f;
        } else {
            loadingRate = 9.5f;
        }

        int wentOut, today;
        wentOut = 0;
        today = 0;

        if (loadingRate == 6) {
            rate = 2;
        } else if (loadingRate == 7.5) {
            rate = 4;
        } else {
            rate = 5;
        }

        int days = AppUtils.daysBetween(paidFrom, paidUpTo);

        if (mode.equals("Monthly")) {
            if (days > 15) {
                wentOut = AppUtils.monthsBetween(paidUpTo, paidFrom, true);
            } else {
                wentOut = 0;
            }
        } else {
            int mnt = AppUtils.monthsBetween(paidUpTo, paidFrom, false);
            wentOut = (mnt > 0 && days > 30) ? mnt : 0;
        }

        if (wentOut == 0) {
            return 0;
        } else {
            double loadAmt;
            loadAmt = (double) (RateTableLoader.getInstance().lookupRevivalRate(mode, wentOut, rate)) * yearlySum;
            return (float) loadAmt;
        }
    }

   
}
