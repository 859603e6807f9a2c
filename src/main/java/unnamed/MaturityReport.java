package unnamed;

import java.util.Hashtable;

/**
 * Builds a plain-text maturity breakdown by plan code and computes agent commission. All amounts
 * are doubles or floats and are only rounded when formatted for output.
 */
public final class MaturityReport {
    // Plan codes whose sum assured is not counted again in the age returns
    private static Hashtable noReturnCodes = new Hashtable();

    static {
        // Only key presence is read. The "1" values are never used, and putting the same key twice
        // leaves one entry.
        MaturityReport.noReturnCodes.put("103", "1");
        MaturityReport.noReturnCodes.put("58", "1");
        MaturityReport.noReturnCodes.put("184", "1");
        MaturityReport.noReturnCodes.put("185", "1");
        MaturityReport.noReturnCodes.put("93", "1");
        MaturityReport.noReturnCodes.put("75", "1");
        MaturityReport.noReturnCodes.put("159", "1");
        MaturityReport.noReturnCodes.put("106", "1");
        MaturityReport.noReturnCodes.put("107", "1");
        MaturityReport.noReturnCodes.put("108", "1");
        MaturityReport.noReturnCodes.put("164", "1");
        MaturityReport.noReturnCodes.put("165", "1");
        MaturityReport.noReturnCodes.put("175", "1");
        MaturityReport.noReturnCodes.put("179", "1");
        MaturityReport.noReturnCodes.put("186", "1");
        MaturityReport.noReturnCodes.put("190", "1");
        MaturityReport.noReturnCodes.put("808", "1");
        MaturityReport.noReturnCodes.put("178", "1");
        MaturityReport.noReturnCodes.put("43", "1");
        MaturityReport.noReturnCodes.put("164", "1");
    }

    public static void writeReport(final int planType, final int planCode, final double amount, final int age, final int policyTerm, final int gender, final double premium, final double fabAmount, final double annualBonus, final float loyaltyRate, final int bonusRate, final StringBuffer strReport, final float bonusRatePerThousand, final double loyaltyPremium) {
        if (planCode == 178) {
            // calculateAgeReturns appends its schedule lines to strReport before the "Returns
            // report" header below, so call order sets line order.
            final double saReturn = calculateAgeReturns(planType, planCode, amount, age, strReport);
            final double baAmt = calculateBonus(planType, planCode, amount, age, policyTerm, fabAmount, annualBonus, bonusRatePerThousand);
            final float rate = loyaltyRate;
            // Loyalty here is a flat amount * rate / 1000, narrowed to float. With amount 100000
            // and rate 50 it is 5000.
            final double laReturn = (float)(amount * (rate / 1000.0f));
            strReport.append("\nReturns report");
            if (saReturn > 0.0) {
                strReport.append(new StringBuffer().append("\nSA Return :").append(AppUtils.formatRoundedWithConfig(saReturn)).toString());
            }
            if (baAmt > 0.0) {
                strReport.append(new StringBuffer().append("\nBonus : ").append(AppUtils.formatRoundedWithConfig(baAmt)).toString());
            }
            if (laReturn > 0.0) {
                strReport.append(new StringBuffer().append("\nLoyalty : ").append(AppUtils.formatRoundedWithConfig(laReturn)).toString());
            }
            System.out.println(new StringBuffer().append("SAReturn :").append(saReturn).toString());
            System.out.println(new StringBuffer().append("Bonus:").append(baAmt).toString());
            System.out.println(new StringBuffer().append("LAReturn :").append(laReturn).toString());
            System.out.println(new StringBuffer().append("total Maturity : ").append(saReturn + baAmt + laReturn).toString());
            strReport.append(new StringBuffer().append("\nTotal Maturity :").append(AppUtils.formatRoundedWithConfig(saReturn + baAmt + laReturn)).toString());
            strReport.append("\n--------");
            return;
        }
        // Called before any other component so the age-return schedule lines come first in
        // strReport.
        final double saReturn = calculateAgeReturns(planType, planCode, amount, age, strReport);
        // annualBonus is passed as calculateBonus's premiumAmount, its yearly base increment for
        // plan 186.
        final double baAmt = calculateBonus(planType, planCode, amount, age, policyTerm, fabAmount, annualBonus, bonusRatePerThousand);
        System.out.println(new StringBuffer().append("Bonus is ").append(baAmt).toString());
        double premRet = 0.0;
        final double faAmt = calculateBaseAmount(planType, planCode, amount, age, policyTerm, fabAmount, annualBonus);
        final double sumAssured = amount;
        final double premiumAmount = premium;
        final double prsf = annualBonus;
        final double fab = fabAmount;
        final int ftA = policyTerm;
        final int lPC = planCode;
        final int planTerm = planType;
        switch (lPC) {
            case 175: {
                premRet = fab;
                break;
            }
            case 179: {
                if (planTerm == 12) {
                    // The result can be negative. It is then not printed but is still added into
                    // the total below.
                    premRet = (fab - premiumAmount) / 1000.0 * ftA - sumAssured * 0.3;
                } else if (planTerm == 16) {
                    premRet = (fab - premiumAmount) / 1000.0 * ftA - sumAssured * 0.45;
                } else if (planTerm == 20) {
                    premRet = (fab - premiumAmount) / 1000.0 * ftA - sumAssured * 0.4;
                }
                break;
            }
            case 186: {
                // Plan 186 premium return is fab plus prsf for each year after the first. With fab
                // 1000, prsf 500 and ftA 3 it is 2000, and with ftA 1 it is just fab.
                premRet = ((ftA > 1) ? (fab + (ftA - 1) * prsf) : fab);
                break;
            }
            default: {
                premRet = 0.0;
                break;
            }
        }
        final double premiumReturn = premRet;
        final double gAmt = calculateGuaranteedAmount(planType, age, planCode, amount);
        final double mSA = calculateMaturitySum(planType, age, planCode, amount);
        // bonusRate is passed as calculateLoyaltyReturn's lm, choosing its method (0, 1 or 2).
        final double laReturn = calculateLoyaltyReturn(amount, loyaltyRate, age, planCode, planType, policyTerm, bonusRate, loyaltyPremium);
        // Each component is printed only when positive, while the total adds all of them.
        if (saReturn > 0.0) {
            strReport.append(new StringBuffer().append("\nSA Return :").append(AppUtils.formatRoundedWithConfig(saReturn)).toString());
        }
        if (baAmt > 0.0) {
            strReport.append(new StringBuffer().append("\nBonus : ").append(AppUtils.formatRoundedWithConfig(baAmt)).toString());
        }
        if (faAmt > 0.0) {
            strReport.append(new StringBuffer().append("\nFAB : ").append(AppUtils.formatRoundedWithConfig(faAmt)).toString());
        }
        if (premiumReturn > 0.0) {
            strReport.append(new StringBuffer().append("\nPremium return : ").append(AppUtils.formatRoundedWithConfig(premiumReturn)).toString());
        }
        if (gAmt > 0.0) {
            strReport.append(new StringBuffer().append("\nGA : ").append(AppUtils.formatRoundedWithConfig(gAmt)).toString());
        }
        if (mSA > 0.0) {
            strReport.append(new StringBuffer().append("\nMaturity SA : ").append(AppUtils.formatRoundedWithConfig(mSA)).toString());
        }
        if (laReturn > 0.0) {
            strReport.append(new StringBuffer().append("\nLoyalty : ").append(AppUtils.formatRoundedWithConfig(laReturn)).toString());
        }
        System.out.println(new StringBuffer().append("SAReturn :").append(saReturn).toString());
        System.out.println(new StringBuffer().append("Bonus:").append(baAmt).toString());
        System.out.println(new StringBuffer().append("FAB :").append(faAmt).toString());
        System.out.println(new StringBuffer().append("PremiumRet :").append(premiumReturn).toString());
        System.out.println(new StringBuffer().append("GA :").append(gAmt).toString());
        System.out.println(new StringBuffer().append("MaturitySA :").append(mSA).toString());
        System.out.println(new StringBuffer().append("LAReturn :").append(laReturn).toString());
        System.out.println(new StringBuffer().append("total Maturity : ").append(saReturn + baAmt + faAmt + premiumReturn + gAmt + mSA + laReturn).toString());
        strReport.append(new StringBuffer().append("\nTotal Maturity :").append(AppUtils.formatRoundedWithConfig(saReturn + baAmt + faAmt + premiumReturn + gAmt + mSA + laReturn)).toString());
        strReport.append("\n-------------");
    }

    public static double calculateCommission(final int tbl, final int plnCd, final int cYr, final double svA, final StringBuffer strDet) {
        double comAmt = 0.0;
        try {
            // Any exception, including a rate array shorter than four, is caught and yields 0 with
            // no lines appended.
            final float[] c = RateTableLoader.getInstance().lookupCommissionRates(plnCd, cYr);
            RateTableLoader.getInstance().lookupBonus(plnCd, tbl);
            // Table rates are percentages of svA. With svA 100000 and rate 25, cc1 is 25000.
            final float cc1 = (float)(c[0] * svA) / 100.0f;
            final float cc2 = (float)(c[1] * svA) / 100.0f;
            final float c5 = (float)(c[2] * svA) / 100.0f;
            final float c7 = (float)(c[3] * svA) / 100.0f;
            // Year 1 pays a flat 2% of svA (100000 gives 2000) and ignores the table rates. Those
            // rates are still looked up first, so a failing lookup gives 0 even in year 1.
            if (cYr == 1) {
                comAmt = svA * 0.02;
                strDet.append(new StringBuffer().append("\nFirst year Commission :").append(AppUtils.formatRounded(comAmt)).toString());
                strDet.append(new StringBuffer().append("\nCommission :").append(AppUtils.formatRounded(comAmt)).toString());
                strDet.append("\n-----------");
                return comAmt;
            }
            final float bon = (float)(c7 * 0.4);
            // With svA 100000, rates 25, 7.5, 5, 10 and cYr 5 this is 25000 + 2 * 7500 + 2 * 5000
            // + 0.4 * 10000 = 54000. cYr 2 counts one second-year rate and no renewal.
            comAmt = cc1 + cc2 * (cYr > 2 ? 2.0f : 1.0f) + (cYr > 3 ? cYr - 3 : 0) * c5 + bon;
            strDet.append(new StringBuffer().append("\nFirst year Commission :").append(AppUtils.formatRounded(cc1)).toString());
            if (c[1] > 0.0f) {
                strDet.append(new StringBuffer().append("\nSecond year Commission :").append(AppUtils.formatRounded(cc2)).toString());
            }
            if (c[2] > 0.0f) {
                strDet.append(new StringBuffer().append("\nRenewal Commission :").append(AppUtils.formatRounded(c5)).toString());
            }
            if (bon > 0.0f) {
                strDet.append(new StringBuffer().append("\nBonus :").append(AppUtils.formatRounded(bon)).toString());
            }
            strDet.append(new StringBuffer().append("\nCommission :").append(AppUtils.formatRounded(comAmt)).toString());
            strDet.append("\n-----------");
            return comAmt;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Returns the sum assured (unless listed) plus all scheduled instalments, and appends one line
     * per instalment. Plans with no case return amount or 0 unchanged.
     */
    private static double calculateAgeReturns(final int planType, final int planCode, double amount, final int age, final StringBuffer returns) {
        double total;
        // The key is planCode as a decimal string, so 164 matches "164". For listed codes the sum
        // assured is not added to the total, and only the instalments below count.
        if (MaturityReport.noReturnCodes.containsKey(new StringBuffer().append(planCode).append("").toString())) {
            total = 0.0;
        }
        else {
            total = amount;
        }
        switch (planCode) {
            case 75: {
                // Plan 75 (listed): 5 * 0.2 * amount equals the printed schedule 0.2 + 0.2 + 0.2 +
                // 0.4. With amount 100000 both come to 100000.
                total += 5.0 * (amount * 0.2);
                returns.append("\nReturn on age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 20).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                break;
            }
            case 93: {
                total = total + 4.0 * (amount * 0.15) + amount * 0.4;
                returns.append("\nReturn in age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 20).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 25).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                break;
            }
            case 103: {
                total += 4.0 * (amount * 0.25);
                // The four instalments fall in the last four years of the term. At age 30 with
                // planType 20 they fall at ages 47 to 50.
                returns.append("\nReturn in age ").append(age + planType - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + planType - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + planType - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + planType).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                break;
            }
            case 106: {
                total = total + 2.0 * (amount * 0.3) + amount * 0.4;
                returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                break;
            }
            case 107: {
                total += 4.0 * (amount * 0.25);
                returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                break;
            }
            case 108: {
                total += 5.0 * (amount * 0.2);
                returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append(age + 18).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                break;
            }
            case 159: {
                total = total + 2.0 * (amount * 0.2) + 2.0 * (amount * 0.3);
                returns.append("\nReturn in age ").append("18").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("20").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("22").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                returns.append("\nReturn in age ").append("24").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                break;
            }
            case 168: {
                // Plan 168 is not listed, so its total includes the full amount, plus 0.4 and 3 *
                // 0.2 of it: 2 * amount in all.
                total = total + amount * 0.4 + 3.0 * (amount * 0.2);
                returns.append("\nReturn in age ").append("18").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("20").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("22").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                returns.append("\nReturn in age ").append("24").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                break;
            }
            case 175: {
                total += 4.0 * (amount * 0.15);
                returns.append("\nReturn in age ").append(age + 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 6).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 9).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                break;
            }
            case 178: {
                // Appended without a leading newline. Returning 0 here means plan 178 never shows
                // an SA Return line in writeReport.
                returns.append(new StringBuffer().append("Returns ").append(amount * 0.055).append(" per year upto age 100").toString());
                return 0.0;
            }
            case 179: {
                if (planType == 12) {
                    total += 2.0 * (amount * 0.15);
                    returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    break;
                }
                if (planType == 16) {
                    total += 3.0 * (amount * 0.15);
                    returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    break;
                }
                if (planType == 20) {
                    total += 4.0 * (amount * 0.1);
                    returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                    returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                    returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                    returns.append("\nReturn in age ").append(age + 16).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                    break;
                }
                break;
            }
            case 184: {
                total = total + 5.0 * (amount * 0.15) + amount * 0.3;
                returns.append("\nReturn in age ").append(age + planType - 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + planType - 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + planType - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + planType - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + planType - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + planType).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                break;
            }
            case 185: {
                total = total + amount * 0.5 + 4.0 * (amount * 0.1) + amount * 0.25;
                returns.append("\nReturn in age ").append(age + planType - 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + planType - 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + planType - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + planType - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + planType - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + planType).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.5));
                break;
            }
            case 192: {
                // Plan 192 is not listed. planType 15 and 20 each add a different schedule, and
                // any other term adds nothing beyond amount.
                if (planType == 15) {
                    total = total + 2.0 * (amount * 0.2) + amount * 0.6;
                    returns.append("\nReturn in age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.6));
                }
                if (planType == 20) {
                    total = total + amount * 0.6000000000000001 + amount * 0.4;
                    returns.append("\nReturn in age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 20).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                    break;
                }
                break;
            }
            case 196: {
                if (planType == 9) {
                    total += amount * 0.15 + amount * 0.25 + amount * 0.6;
                    // Plan 196 prints fixed ages 3, 6, 9 (and 12) that are not offset by the entry
                    // age.
                    returns.append("\n\nReturn in age 3 ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\n\nReturn in age 6 ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                    returns.append("\n\nReturn in age 9 ").append(AppUtils.formatRoundedWithConfig(amount * 0.6));
                    break;
                }
                if (planType == 12) {
                    total += amount * 0.1 + amount * 0.2 + amount * 0.3 + amount * 0.4;
                    returns.append("\n\nReturn in age 3 ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                    returns.append("\n\nReturn in age 6 ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\n\nReturn in age 9 ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                    returns.append("\n\nReturn in age 12 ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                    break;
                }
                break;
            }
        }
        return total;
    }

    private static double calculateBonus(final int planType, final int planCode, final double sa, final int age, final int ft, final double fab, final double premiumAmount, final float bonusRate) {
        double b = 0.0;
        // first policy year from which bonus is counted
        int i = 1;
        // ti is the age at the end of the term. Plans 41, 50, 102 and 159 pay no bonus if it is
        // below their threshold.
        final int ti = age + planType;
        // A negative bonus rate means no bonus at all.
        if (bonusRate < 0.0f) {
            return 0.0;
        }
        switch (planCode) {
            case 41: {
                if (ti < 21) {
                    return 0.0;
                }
                // Bonus starts in the policy year in which the insured turns 22, so earlier years
                // are skipped.
                i = 22 - age;
                break;
            }
            case 50: {
                if (ti < 18) {
                    return 0.0;
                }
                i = 21 - age;
                break;
            }
            case 102: {
                if (ti < 7) {
                    return 0.0;
                }
                break;
            }
            case 159: {
                if (ti < 18) {
                    return 0.0;
                }
                break;
            }
            case 160:
            case 162:
            case 167: {
                i = 5;
                break;
            }
            case 184: {
                i = 6;
                break;
            }
            case 812: {
                i = 6;
                break;
            }
            default: {
                break;
            }
        }
        if (planCode == 186) {
            // the base grows by premiumAmount each year up to year ft
            double faba = premiumAmount;
            // For plan 186 the first year earns bonus on fab, years 2 to ft on a base that starts
            // at premiumAmount and rises by premiumAmount after each such year, and later years on
            // the frozen base. With fab 1000, premiumAmount 500, ft 3, planType 5 and rate 50 the
            // yearly bonuses are 50, 25, 50, 75 and 75, totalling 275.
            for (int j = i; j <= planType; ++j) {
                if (j == 1) {
                    b += fab * bonusRate / 1000.0;
                }
                else if (j <= ft) {
                    b += faba * bonusRate / 1000.0;
                    faba += premiumAmount;
                }
                else {
                    b += faba * bonusRate / 1000.0;
                }
            }
        }
        else {
            // Flat bonus: sa * bonusRate / 1000 for each year from i to planType. With sa 100000,
            // rate 40, planType 20 and i 1 that is 20 * 4000 = 80000. For plan 41 at age 10, i is
            // 12, so only 9 years count.
            b += (planType - i + 1) * (sa * bonusRate / 1000.0);
            System.out.println(new StringBuffer().append("Anita :").append(sa * bonusRate / 1000.0).toString());
        }
        return b;
    }

    private static double calculateBaseAmount(final int planType, final int planCode, final double sa, final int age, final int ft, final double fab, final double prsf) {
        int faPt = planType;
        final int ti = age + planType;
        if (planCode == 41) {
            if (ti < 21) {
                return 0.0;
            }
            // For plan 41 the rate is looked up by years past age 20 at maturity. Age 10 with
            // planType 20 uses 10, and an end age below 21 yields 0.
            faPt = ti - 20;
        }
        else if (planCode == 50) {
            if (ti < 18) {
                return 0.0;
            }
            faPt = ti - 17;
        }
        float fabRate;
        try {
            fabRate = RateTableLoader.getInstance().lookupFab(planCode, faPt, sa);
            if (planCode == 186) {
                // Plan 186 applies the rate to fab plus prsf for each year after the first, not to
                // sa.
                return fabRate / 1000.0f * (fab + prsf * (ft - 1));
            }
        }
        catch (final Exception e) {
            return 0.0;
        }
        // With rate 50 and sa 100000 the result is 5000.
        return fabRate * sa / 1000.0;
    }

    private static double calculateGuaranteedAmount(final int planType, final int age, final int planCode, final double sa) {
        int months = planType;
        final int ti = age + planType;
        switch (planCode) {
            case 159: {
                if (ti < 7) {
                    return 0.0;
                }
                break;
            }
            case 114: {
                if (ti > 65) {
                    // Plan 114 counts only the years up to age 65.
                    months = 65 - age;
                    break;
                }
                break;
            }
            case 162:
            case 167: {
                // Plans 162 and 167, and plan 812 further down, count at most 5 years.
                if (planType > 5) {
                    months = 5;
                    break;
                }
                break;
            }
        }
        float retRate = 0.0f;
        double ga = sa;
        try {
            retRate = RateTableLoader.getInstance().lookupGaRate(planCode);
            // Plan 171 compounds the rate yearly and returns only the gain. With sa 1000, rate 50
            // and 2 years: 1000 * 1.05 * 1.05 - 1000 = 102.5.
            if (planCode == 171) {
                for (int i = 1; i <= planType; ++i) {
                    ga *= 1.0f + retRate / 1000.0f;
                }
                return ga - sa;
            }
        }
        catch (final Exception ex) {
            return 0.0;
        }
        if (planCode == 812 && months > 5) {
            months = 5;
        }
        // Simple guaranteed addition: sa * rate / 1000 per counted year. With 100000, rate 50 and
        // 10 years it is 50000.
        ga = sa * (retRate / 1000.0f) * months;
        return ga;
    }

    public static double calculateMaturitySum(final int tA, final int age, final int pC, final double sA) {
        // Only plans 165 and 808 have a maturity sum. Every other plan gets 0, which also zeroes
        // loyalty method 2.
        if (pC != 165 && pC != 808) {
            return 0.0;
        }
        if (pC == 808) {
            // This lookup is outside any try, so its exceptions reach the caller.
            final float rate = RateTableLoader.getInstance().lookupMaturityRate(pC, age, tA);
            // Plan 808 works on a fifth of sA, with bonus percent tiers at 50000 and 100000. sA
            // 500000 gives ba 100000 and 3%. With rate 1200, xx is 120000 and the result is
            // 123600.
            final float ba = (float)(sA / 5.0);
            final float xx = ba * (rate / 1000.0f);
            float revBonus = 0.0f;
            if (pC == 808) {
                revBonus = ((ba < 50000.0f) ? 0.0f : ((ba < 100000.0f) ? 1.25f : 3.0f));
            }
            else {
                switch (tA) {
                    case 5: {
                        revBonus = ((ba < 25000.0f) ? 0.0f : ((ba < 50000.0f) ? 3.0f : ((ba < 100000.0f) ? 4.0f : 5.25f)));
                        break;
                    }
                    case 7: {
                        revBonus = ((ba < 25000.0f) ? 0.0f : ((ba < 50000.0f) ? 3.75f : ((ba < 100000.0f) ? 5.25f : 6.75f)));
                        break;
                    }
                    case 10: {
                        revBonus = ((ba < 25000.0f) ? 0.0f : ((ba < 50000.0f) ? 4.5f : ((ba < 100000.0f) ? 6.5f : 8.5f)));
                        break;
                    }
                }
            }
            final float totalMaturity = xx * (1.0f + revBonus / 100.0f);
            return totalMaturity;
        }
        final float maturitySAPerThousand = RateTableLoader.getInstance().lookupMaturityRate(pC, age, tA);
        // Plan 165 works on sA / 250. With sA 250000 and rate 50 this gives 1000 * 50 / 100 = 500.
        final float totalSA = (float)(sA / 250.0);
        final float maturitySum = totalSA * maturitySAPerThousand / 100.0f;
        return maturitySum;
    }

    public static float calculateLoyaltyReturn(final double sAssured, final float loyaltyRate, final int age, final int planCode, final int planTerm, final int ft, final int lm, final double premiumAmount) {
        float lAmt = 0.0f;
        switch (lm) {
            case 2: {
                final double maturitySum = calculateMaturitySum(planTerm, age, planCode, sAssured);
                // Method 2: the maturity sum times rate per thousand.
                lAmt = (float)(maturitySum * loyaltyRate / 1000.0);
                break;
            }
            case 1: {
                // Method 1: the sum assured times rate per cent. With 100000 and rate 5 it is
                // 5000.
                lAmt = (float)(sAssured * loyaltyRate / 100.0);
                break;
            }
            case 0: {
                if (ft == 1) {
                    // Single premium compounded over planTerm years, taking power(x, n) as x to
                    // the n. With 1000, 10% and 2 years: 1210 - 1000 = 210.
                    final float totalIncrease = (float)(premiumAmount * AppUtils.power(1.0f + loyaltyRate / 100.0f, planTerm));
                    System.out.println(new StringBuffer().append("LA ").append(totalIncrease).toString());
                    lAmt = (float)(totalIncrease - premiumAmount);
                    break;
                }
                // Regular premiums: each year's premium grows from its own year, then total
                // premiums are removed. With 1000, 10% and 2 years: 1100 + 1210 - 2000 = 310.
                for (int i = 1; i <= planTerm; ++i) {
                    lAmt = (float)(lAmt + premiumAmount * AppUtils.power(1.0f + loyaltyRate / 100.0f, i));
                    System.out.println(new StringBuffer().append(i).append(" ").append(lAmt).toString());
                }
                lAmt = (float)(lAmt - premiumAmount * planTerm);
                break;
            }
        }
        // Negative results are clamped to 0. An lm other than 0, 1 or 2 also gives 0.
        if (lAmt < 0.0f) {
            return 0.0f;
        }
        return lAmt;
    }
}
