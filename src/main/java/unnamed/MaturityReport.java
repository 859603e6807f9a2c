/*
 * Builds a plain-text maturity and commission report for an insurance plan chosen by an integer
 * plan code. writeReport is the main entry point. It runs the private calculators for age returns,
 * bonus, base amount, guaranteed amount, maturity sum and loyalty. It appends each positive
 * component and a grand total to the caller's StringBuffer, and also prints the components to
 * standard output. Rates come from the RateTableLoader singleton, and most lookup failures turn a
 * component into 0 instead of stopping the report. Plan 178 takes a shorter path with only
 * returns, bonus and a directly computed loyalty. calculateCommission is a separate entry that
 * writes its own breakdown into a buffer the caller supplies.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Every member is static. The only shared state is the code table below, which is filled once when
 * the class loads and is only read afterwards.
 */
public final class MaturityReport {
    // Plan codes whose sum assured is not counted again in the age returns
    private static Hashtable noReturnCodes = new Hashtable();

    static {
        // Only membership matters here. A key that is put twice is still a single entry.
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

    /**
     * Appends one section to strReport and does not clear the buffer, so a caller can gather
     * several sections in one buffer. The three rates are per-thousand or percent figures passed
     * on to the calculators. amount is the sum assured, and secondYearPremium feeds both the bonus
     * and the base amount for plan 186.
     */
    public static void writeReport(final int term, final int planCode, final double amount, final int age, final int payTerm, final int dependentAge, final double dabAmount, final double basicPremium, final double secondYearPremium, final float loyaltyRate, final int loyaltyMode, final StringBuffer strReport, final float bonusRate, final double totalPremium) {
        // For plan 178, calculateAgeReturns returns 0 but has already appended its yearly-return
        // line. That line therefore sits in the buffer before the "Returns report" heading, and no
        // SA Return line is shown.
        if (planCode == 178) {
            final double saReturn = calculateAgeReturns(term, planCode, amount, age, strReport);
            final double baAmt = calculateBonus(term, planCode, amount, age, payTerm, basicPremium, secondYearPremium, bonusRate);
            // Loyalty here is amount times loyaltyRate per thousand, narrowed to float. For
            // example, amount 100000 with rate 25 gives 2500.
            final double laReturn = (float)(amount * (loyaltyRate / 1000.0f));
            strReport.append("\nReturns report");
            // A component line appears only when its value is positive, but the total below adds
            // every component whatever its sign.
            if (saReturn > 0.0) {
                strReport.append("\nSA Return :" + AppUtils.formatRoundedWithConfig(saReturn));
            }
            if (baAmt > 0.0) {
                strReport.append("\nBonus : " + AppUtils.formatRoundedWithConfig(baAmt));
            }
            if (laReturn > 0.0) {
                strReport.append("\nLoyalty : " + AppUtils.formatRoundedWithConfig(laReturn));
            }
            // These console prints only trace the values and do not change the report.
            System.out.println("SAReturn :" + saReturn);
            System.out.println("Bonus:" + baAmt);
            System.out.println("LAReturn :" + laReturn);
            System.out.println("total Maturity : " + (saReturn + baAmt + laReturn));
            strReport.append("\nTotal Maturity :" + AppUtils.formatRoundedWithConfig(saReturn + baAmt + laReturn));
            strReport.append("\n--------");
            return;
        }
        // calculateAgeReturns appends its per-age instalment lines as it runs, so those lines come
        // first in this section, ahead of the component lines and the total.
        final double saReturn = calculateAgeReturns(term, planCode, amount, age, strReport);
        // secondYearPremium is passed as calculateBonus's premiumAmount, its yearly base increment
        // for plan 186.
        final double baAmt = calculateBonus(term, planCode, amount, age, payTerm, basicPremium, secondYearPremium, bonusRate);
        System.out.println("Bonus is " + baAmt);
        double premiumReturn = 0.0;
        // The base amount (FAB) receives secondYearPremium as its yearly increment, and this only
        // matters for plan 186.
        final double faAmt = calculateBaseAmount(term, planCode, amount, age, payTerm, basicPremium, secondYearPremium);
        // A premium return applies only to plans 175, 179 and 186. Every other code leaves it at
        // 0.
        switch (planCode) {
            case 175: {
                // Plan 175 gives back exactly one basic premium.
                premiumReturn = basicPremium;
                break;
            }
            case 179: {
                // Plan 179 takes the premium net of dabAmount per thousand, multiplies it by
                // payTerm, and subtracts a share of amount that depends on term. For example,
                // 50000 - 10000 gives 40, times payTerm 12 gives 480, and term 12 with amount 1000
                // then gives 480 - 300 = 180. Terms other than 12, 16 and 20 leave 0. A negative
                // value is not printed as a line but still enters the total.
                if (term == 12) {
                    premiumReturn = (basicPremium - dabAmount) / 1000.0 * payTerm - amount * 0.3;
                } else if (term == 16) {
                    premiumReturn = (basicPremium - dabAmount) / 1000.0 * payTerm - amount * 0.45;
                } else if (term == 20) {
                    premiumReturn = (basicPremium - dabAmount) / 1000.0 * payTerm - amount * 0.4;
                }
                break;
            }
            case 186: {
                // Plan 186 premium return is basicPremium plus secondYearPremium for each year
                // after the first. With 1000, 500 and payTerm 3 it is 2000, and with payTerm 1 just 1000.
                premiumReturn = ((payTerm > 1) ? (basicPremium + (payTerm - 1) * secondYearPremium) : basicPremium);
                break;
            }
            default: {
                premiumReturn = 0.0;
                break;
            }
        }
        // The guaranteed amount and the maturity sum are 0 for plans their calculators do not
        // cover. calculateMaturitySum does not catch lookup exceptions, so a failure there ends
        // the whole report call.
        final double gAmt = calculateGuaranteedAmount(term, age, planCode, amount);
        final double mSA = calculateMaturitySum(term, age, planCode, amount);
        // loyaltyMode chooses calculateLoyaltyReturn's method (0, 1 or 2).
        final double laReturn = calculateLoyaltyReturn(amount, loyaltyRate, age, planCode, term, payTerm, loyaltyMode, totalPremium);
        if (saReturn > 0.0) {
            strReport.append("\nSA Return :" + AppUtils.formatRoundedWithConfig(saReturn));
        }
        if (baAmt > 0.0) {
            strReport.append("\nBonus : " + AppUtils.formatRoundedWithConfig(baAmt));
        }
        if (faAmt > 0.0) {
            strReport.append("\nFAB : " + AppUtils.formatRoundedWithConfig(faAmt));
        }
        if (premiumReturn > 0.0) {
            strReport.append("\nPremium return : " + AppUtils.formatRoundedWithConfig(premiumReturn));
        }
        if (gAmt > 0.0) {
            strReport.append("\nGA : " + AppUtils.formatRoundedWithConfig(gAmt));
        }
        if (mSA > 0.0) {
            strReport.append("\nMaturity SA : " + AppUtils.formatRoundedWithConfig(mSA));
        }
        if (laReturn > 0.0) {
            strReport.append("\nLoyalty : " + AppUtils.formatRoundedWithConfig(laReturn));
        }
        System.out.println("SAReturn :" + saReturn);
        System.out.println("Bonus:" + baAmt);
        System.out.println("FAB :" + faAmt);
        System.out.println("PremiumRet :" + premiumReturn);
        System.out.println("GA :" + gAmt);
        System.out.println("MaturitySA :" + mSA);
        System.out.println("LAReturn :" + laReturn);
        System.out.println("total Maturity : " + (saReturn + baAmt + faAmt + premiumReturn + gAmt + mSA + laReturn));
        // The total uses the same sum as the console line above, so the printed and reported
        // totals agree.
        strReport.append("\nTotal Maturity :" + AppUtils.formatRoundedWithConfig(saReturn + baAmt + faAmt + premiumReturn + gAmt + mSA + laReturn));
        strReport.append("\n-------------");
    }

    /**
     * Works out commission on premium over payTerm years from four table rates: first year, second
     * year, renewal and bonus. It appends a breakdown to details and returns the total. Any
     * exception, including a failed rate lookup or a rate array shorter than four entries, is
     * printed and turns the result into 0.
     */
    public static double calculateCommission(final int term, final int planCode, final int payTerm, final double premium, final StringBuffer details) {
        double commission = 0.0;
        try {
            // The array is read as first-year, second-year, renewal and bonus-base percentages, in
            // that order.
            final float[] c = RateTableLoader.getInstance().lookupCommissionRates(planCode, payTerm);
            RateTableLoader.getInstance().lookupBonus(planCode, term);
            // Table rates are percentages of premium. With 100000 and rate 25, first is 25000.
            final float first = (float)(c[0] * premium) / 100.0f;
            final float second = (float)(c[1] * premium) / 100.0f;
            final float renewal = (float)(c[2] * premium) / 100.0f;
            final float bonusBase = (float)(c[3] * premium) / 100.0f;
            // Pay term 1 pays a flat 2% of premium (100000 gives 2000) and ignores the table rates.
            // Those rates are still looked up first, so a failing lookup gives 0 even then.
            if (payTerm == 1) {
                commission = premium * 0.02;
                details.append("\nFirst year Commission :" + AppUtils.formatRounded(commission));
                details.append("\nCommission :" + AppUtils.formatRounded(commission));
                details.append("\n-----------");
                return commission;
            }
            // Only 40% of the bonus-rate share counts toward the commission. For example, 10000
            // gives 4000.
            final float bonus = (float)(bonusBase * 0.4);
            // With premium 100000, rates 25, 7.5, 5, 10 and payTerm 5 this is 25000 + 2 * 7500 +
            // 2 * 5000 + 0.4 * 10000 = 54000. payTerm 2 counts one second-year rate and no renewal.
            commission = first + second * (payTerm > 2 ? 2.0f : 1.0f) + (payTerm > 3 ? payTerm - 3 : 0) * renewal + bonus;
            // The first-year line is always written. The second-year and renewal lines appear only
            // when their table rate is positive, and the bonus line only when the bonus is
            // positive.
            details.append("\nFirst year Commission :" + AppUtils.formatRounded(first));
            if (c[1] > 0.0f) {
                details.append("\nSecond year Commission :" + AppUtils.formatRounded(second));
            }
            if (c[2] > 0.0f) {
                details.append("\nRenewal Commission :" + AppUtils.formatRounded(renewal));
            }
            if (bonus > 0.0f) {
                details.append("\nBonus :" + AppUtils.formatRounded(bonus));
            }
            details.append("\nCommission :" + AppUtils.formatRounded(commission));
            details.append("\n-----------");
            return commission;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Returns the sum assured plus the plan's survival instalments, appending one "Return ... age"
     * line to returns for each instalment. The sum assured itself is left out for listed codes. A
     * code with no case here returns amount, or 0 if it is listed. Each total for a shown plan
     * matches the sum of the percentages on its lines.
     */
    private static double calculateAgeReturns(final int term, final int planCode, double amount, final int age, final StringBuffer returns) {
        double total;
        // For example, plan 103 is matched as "103", so its total starts at 0 and holds only its
        // instalments.
        if (MaturityReport.noReturnCodes.containsKey(planCode + "")) {
            total = 0.0;
        }
        else {
            total = amount;
        }
        switch (planCode) {
            case 75: {
                // Plan 75 adds five 20% shares, which is 100%. Its lines show 20%, 20%, 20% and
                // 40% at five-year steps, also adding up to 100%.
                total += 5.0 * (amount * 0.2);
                returns.append("\nReturn on age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn on age ").append(age + 20).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.4));
                break;
            }
            case 93: {
                // Plan 93 adds 15% four times plus 40%, which is 100% of amount. The code is
                // listed, so amount 100000 returns 100000.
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
                // term 20 they fall at ages 47 to 50.
                returns.append("\nReturn in age ").append(age + term - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + term - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + term - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + term).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                break;
            }
            case 106: {
                // Plan 106 pays 30%, 30% and 40% at four-year steps from the entry age, which adds
                // up to amount.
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
                // Plan 159 instalments are printed at fixed ages 18 to 24 no matter what age is
                // passed.
                returns.append("\nReturn in age ").append("18").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("20").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                returns.append("\nReturn in age ").append("22").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                returns.append("\nReturn in age ").append("24").append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                break;
            }
            case 168: {
                // Plan 168 is not listed, so the total starts at amount and adds 40% plus 60%. For
                // example, amount 100000 returns 200000. The lines show 20%, 20%, 30% and 30%.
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
                // Plan 178 appends the unformatted yearly amount with no leading newline and
                // returns 0 without building a total. For example, amount 100000 gives "Returns
                // 5500.0 per year upto age 100".
                returns.append("Returns " + amount * 0.055 + " per year upto age 100");
                return 0.0;
            }
            case 179: {
                // Plan 179 depends on term: 12 gives two 15% shares, 16 gives three 15% shares,
                // and 20 gives four 10% shares. Any other term adds nothing, and because the code
                // is listed it then returns 0.
                if (term == 12) {
                    total += 2.0 * (amount * 0.15);
                    returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    break;
                }
                if (term == 16) {
                    total += 3.0 * (amount * 0.15);
                    returns.append("\nReturn in age ").append(age + 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 8).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\nReturn in age ").append(age + 12).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    break;
                }
                if (term == 20) {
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
                // Plan 184 adds five 15% shares in the last years of the term plus 30% at
                // maturity, which is 105%. Amount 100000 returns 105000.
                total = total + 5.0 * (amount * 0.15) + amount * 0.3;
                returns.append("\nReturn in age ").append(age + term - 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + term - 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + term - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + term - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + term - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                returns.append("\nReturn in age ").append(age + term).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.3));
                break;
            }
            case 185: {
                // Plan 185 adds 25%, then four 10% shares, then 50% at maturity, which is 115% of
                // amount. For example, 100000 returns 115000.
                total = total + amount * 0.5 + 4.0 * (amount * 0.1) + amount * 0.25;
                returns.append("\nReturn in age ").append(age + term - 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                returns.append("\nReturn in age ").append(age + term - 4).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + term - 3).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + term - 2).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + term - 1).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.1));
                returns.append("\nReturn in age ").append(age + term).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.5));
                break;
            }
            case 192: {
                // Plan 192 is not listed. term 15 and 20 each add a different schedule, and
                // any other term adds nothing beyond amount.
                if (term == 15) {
                    // For term 15, 20% + 20% + 60% is added on top of amount, because plan 192 is
                    // unlisted. So 100000 returns 200000.
                    total = total + 2.0 * (amount * 0.2) + amount * 0.6;
                    returns.append("\nReturn in age ").append(age + 5).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 10).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.2));
                    returns.append("\nReturn in age ").append(age + 15).append(" ").append(AppUtils.formatRoundedWithConfig(amount * 0.6));
                }
                if (term == 20) {
                    // For term 20, the added 60% matches the three 20% lines, and the 40% matches
                    // the last line.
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
                // Plan 196 prints fixed ages 3, 6, 9 and, for term 12, also 12, each after a blank
                // line. The ages do not depend on the entry age. Both schedules add 100% on top of
                // amount, because the code is unlisted.
                if (term == 9) {
                    total += amount * 0.15 + amount * 0.25 + amount * 0.6;
                    returns.append("\n\nReturn in age 3 ").append(AppUtils.formatRoundedWithConfig(amount * 0.15));
                    returns.append("\n\nReturn in age 6 ").append(AppUtils.formatRoundedWithConfig(amount * 0.25));
                    returns.append("\n\nReturn in age 9 ").append(AppUtils.formatRoundedWithConfig(amount * 0.6));
                    break;
                }
                if (term == 12) {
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

    /**
     * Sums a yearly bonus of bonusRate per thousand from start year i through term. i is 1 unless
     * the plan moves it later. ft and fab are used only for plan 186. A negative bonusRate returns
     * 0 before any plan check.
     */
    private static double calculateBonus(final int term, final int planCode, final double sa, final int age, final int ft, final double fab, final double premiumAmount, final float bonusRate) {
        double b = 0.0;
        // first policy year from which bonus is counted
        int i = 1;
        // ti is the age at the end of the term. Several plans pay no bonus when it falls below a
        // threshold.
        final int ti = age + term;
        if (bonusRate < 0.0f) {
            return 0.0;
        }
        switch (planCode) {
            case 41: {
                if (ti < 21) {
                    return 0.0;
                }
                i = 22 - age;
                break;
            }
            case 50: {
                if (ti < 18) {
                    return 0.0;
                }
                // For plan 50, counting starts once age 21 is reached. For example, age 5 with
                // term 20 counts years 16 to 20, which is 5 years.
                i = 21 - age;
                break;
            }
            case 102: {
                // Plans 102 and 159 only check the end age, and they still count from year 1.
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
                // These plans count from year 5, so a term of 10 counts 6 years. Plans 184 and 812
                // below start at year 6.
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
            // the frozen base. With fab 1000, premiumAmount 500, ft 3, term 5 and rate 50 the
            // yearly bonuses are 50, 25, 50, 75 and 75, totalling 275.
            for (int j = i; j <= term; ++j) {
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
            // Flat bonus: sa * bonusRate / 1000 for each year from i to term. With sa 100000,
            // rate 40, term 20 and i 1 that is 20 * 4000 = 80000. For plan 41 at age 10, i is
            // 12, so only 9 years count.
            b += (term - i + 1) * (sa * bonusRate / 1000.0);
            System.out.println("Anita :" + sa * bonusRate / 1000.0);
        }
        return b;
    }

    /**
     * Returns the FAB as a per-thousand rate from lookupFab times the sum assured. For example,
     * rate 30 with sa 100000 gives 3000. Any lookup exception gives 0. faPt, the period passed to
     * the lookup, defaults to term.
     */
    private static double calculateBaseAmount(final int term, final int planCode, final double sa, final int age, final int ft, final double fab, final double prsf) {
        int faPt = term;
        final int ti = age + term;
        if (planCode == 41) {
            if (ti < 21) {
                return 0.0;
            }
            // For plan 41 the rate is looked up by years past age 20 at maturity. Age 10 with
            // term 20 uses 10, and an end age below 21 yields 0.
            faPt = ti - 20;
        }
        else if (planCode == 50) {
            if (ti < 18) {
                return 0.0;
            }
            // For plan 50, the period is the years past age 17 at maturity. For example, age 5
            // with term 20 gives 8.
            faPt = ti - 17;
        }
        float fabRate;
        try {
            fabRate = RateTableLoader.getInstance().lookupFab(planCode, faPt, sa);
            if (planCode == 186) {
                // Plan 186 applies the rate to fab plus (ft - 1) yearly increments of prsf instead
                // of sa. For example, rate 50, fab 1000, prsf 500 and ft 3 give 0.05 * 2000 = 100.
                return fabRate / 1000.0f * (fab + prsf * (ft - 1));
            }
        }
        catch (final Exception e) {
            return 0.0;
        }
        return fabRate * sa / 1000.0;
    }

    /**
     * Returns the guaranteed amount as sa times retRate per thousand times a year count. That
     * count defaults to term, and some plans cap it. Plan 171 instead compounds sa yearly and
     * returns only the growth. A failed rate lookup gives 0.
     */
    private static double calculateGuaranteedAmount(final int term, final int age, final int planCode, final double sa) {
        int months = term;
        final int ti = age + term;
        switch (planCode) {
            case 159: {
                // For plan 159, an end age below 7 gives no guaranteed amount.
                if (ti < 7) {
                    return 0.0;
                }
                break;
            }
            case 114: {
                if (ti > 65) {
                    // For plan 114, counting stops at age 65. For example, age 50 with term 20
                    // counts 15 years.
                    months = 65 - age;
                    break;
                }
                break;
            }
            case 162:
            case 167: {
                if (term > 5) {
                    // Plans 162 and 167 count at most 5 years. Plan 812 gets the same cap after
                    // the lookup below.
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
            if (planCode == 171) {
                // For plan 171, retRate 50 over term 2 on 100000 grows to 110250, so the method
                // returns 10250.
                for (int i = 1; i <= term; ++i) {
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
        // For example, sa 100000 with retRate 50 and 10 counted years gives 50000.
        ga = sa * (retRate / 1000.0f) * months;
        return ga;
    }

    /**
     * Returns a maturity sum only for plans 165 and 808, and 0 for every other code. Lookup
     * exceptions are not caught here, so they reach writeReport or calculateLoyaltyReturn.
     */
    public static double calculateMaturitySum(final int term, final int age, final int planCode, final double sumAssured) {
        if (planCode != 165 && planCode != 808) {
            return 0.0;
        }
        if (planCode == 808) {
            final float rate = RateTableLoader.getInstance().lookupMaturityRate(planCode, age, term);
            // Plan 808 works on a fifth of sumAssured, with bonus percent tiers at 50000 and 100000.
            // sumAssured 500000 gives base 100000 and 3%. With rate 1200, maturity is 120000 and the
            // result is 123600.
            final float base = (float)(sumAssured / 5.0);
            final float maturity = base * (rate / 1000.0f);
            float revBonus = 0.0f;
            if (planCode == 808) {
                // Below a base of 50000 no extra percent applies. For example, sumAssured 200000
                // gives base 40000 and returns only maturity.
                revBonus = ((base < 50000.0f) ? 0.0f : ((base < 100000.0f) ? 1.25f : 3.0f));
            }
            else {
                switch (term) {
                    case 5: {
                        revBonus = ((base < 25000.0f) ? 0.0f : ((base < 50000.0f) ? 3.0f : ((base < 100000.0f) ? 4.0f : 5.25f)));
                        break;
                    }
                    case 7: {
                        revBonus = ((base < 25000.0f) ? 0.0f : ((base < 50000.0f) ? 3.75f : ((base < 100000.0f) ? 5.25f : 6.75f)));
                        break;
                    }
                    case 10: {
                        revBonus = ((base < 25000.0f) ? 0.0f : ((base < 50000.0f) ? 4.5f : ((base < 100000.0f) ? 6.5f : 8.5f)));
                        break;
                    }
                }
            }
            final float totalMaturity = maturity * (1.0f + revBonus / 100.0f);
            return totalMaturity;
        }
        final float maturitySAPerThousand = RateTableLoader.getInstance().lookupMaturityRate(planCode, age, term);
        // Plan 165 works on sumAssured / 250. With 250000 and rate 50 this gives 1000 * 50 / 100 = 500.
        final float totalSA = (float)(sumAssured / 250.0);
        final float maturitySum = totalSA * maturitySAPerThousand / 100.0f;
        return maturitySum;
    }

    /**
     * Computes the loyalty addition in one of three ways chosen by loyaltyMode. Mode 2 takes
     * loyaltyRate per thousand of the maturity sum, which is nonzero only for plans 165 and 808.
     * Mode 1 takes loyaltyRate percent of sumAssured. Mode 0 compounds premiums at loyaltyRate
     * percent a year.
     */
    public static float calculateLoyaltyReturn(final double sumAssured, final float loyaltyRate, final int age, final int planCode, final int term, final int payTerm, final int loyaltyMode, final double premiumAmount) {
        float loyalty = 0.0f;
        switch (loyaltyMode) {
            case 2: {
                final double maturitySum = calculateMaturitySum(term, age, planCode, sumAssured);
                loyalty = (float)(maturitySum * loyaltyRate / 1000.0);
                break;
            }
            case 1: {
                // For example, sumAssured 100000 with rate 5 gives 5000.
                loyalty = (float)(sumAssured * loyaltyRate / 100.0);
                break;
            }
            case 0: {
                if (payTerm == 1) {
                    // Single premium compounded over term years, taking power(x, n) as x to
                    // the n. With 1000, 10% and 2 years: 1210 - 1000 = 210.
                    final float totalIncrease = (float)(premiumAmount * AppUtils.power(1.0f + loyaltyRate / 100.0f, term));
                    // This console print only traces the value.
                    System.out.println("LA " + totalIncrease);
                    loyalty = (float)(totalIncrease - premiumAmount);
                    break;
                }
                // With regular premiums, the premium is compounded for each i from 1 to term, the
                // results are summed, and the premiums paid are subtracted. For example, 1000 at
                // 10% over 2 years gives 1100 + 1210 - 2000 = 310.
                for (int i = 1; i <= term; ++i) {
                    loyalty = (float)(loyalty + premiumAmount * AppUtils.power(1.0f + loyaltyRate / 100.0f, i));
                    // This console line prints the running sum for each year and does not affect
                    // the result.
                    System.out.println(i + " " + loyalty);
                }
                loyalty = (float)(loyalty - premiumAmount * term);
                break;
            }
        }
        // Negative results are clamped to 0. An loyaltyMode other than 0, 1 or 2 also gives 0.
        if (loyalty < 0.0f) {
            return 0.0f;
        }
        return loyalty;
    }
}
