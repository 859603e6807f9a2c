/*
 * Builds the text of premium, maturity and commission reports by appending to three caller-owned
 * StringBuffers: one for a single-premium plan, one for the plan chosen on a PlanDetailsForm3, and
 * one for annuity options. The plan path works out a yearly basic premium. It then adds DAB, term
 * rider, CIR and the two PWB amounts, applies the plan's loading, and lists each supported mode
 * through premiumForMode, which repeats that pipeline with the mode written into the form during
 * the call. Rates come from the RateTableLoader singleton into a RateResult that the rider helpers
 * read and, for cirRate, overwrite.
 */
package unnamed;

import UI.PlanDetailsForm3;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * Holds only static methods and no fields, so every result lives in the buffers the caller passes
 * in.
 */
public final class PremiumReport {

    /**
     * Fills the three buffers for plan 813 from a rate per 1000 of maturitySumAssured. Age is looked
     * up with the fixed arguments "10" and "1".
     */
    public static void buildSinglePremiumReport(final int age, final double maturitySumAssured,
                                                final int loyaltyMode, final int loyaltyRate,
                                                final StringBuffer premDetails,
                                                final StringBuffer maturityDetails,
                                                final StringBuffer commDetails) {
        try {
            float ratePer = 0;

            // The same 10 and 1 also go, as ints, to calculateLoyaltyReturn below.
            ratePer =
                    RateTableLoader.getInstance().lookupRate("813", "" + age, "10", "1");
            System.out.println(ratePer);
            // maturitySumAssured 100000 at rate 800 gives a premium of 80000.
            final double premium = maturitySumAssured * ratePer / 1000;
            System.out.println("Premium : " + premium);
            double servicetax = 3.09;
            // Adds 3.09 percent tax, so premium 80000 becomes 80000 + 2472 = 82472. Only the shown
            // single premium carries the tax; sum assured, loyalty and commission below use the
            // untaxed premium.
            final double newpremium = premium + premium * servicetax / 100;
            premDetails.append("\nSingle Premium : " + AppUtils.formatRoundedWithConfig(newpremium));
            // Sum assured is shown as ten times the untaxed premium, so 80000 shows 800000.
            premDetails.append("\nSum Assured : " + AppUtils.formatRoundedWithConfig(premium * 10));
            premDetails.append("\n*Premium inclusive of service tax");
            premDetails.append("\n----------------\n");
            // Loyalty is worked out from the untaxed premium with the caller's loyalty mode and
            // rate, and is added to maturitySumAssured for the total line.
            final float mat =
                    MaturityReport.calculateLoyaltyReturn(maturitySumAssured, loyaltyRate, age, 813, 10, 1,
                            loyaltyMode,
                            premium);
            maturityDetails.append("\nMat. SA :" + AppUtils.formatRoundedWithConfig(maturitySumAssured));
            maturityDetails.append("\nLoyalty : " + AppUtils.formatRoundedWithConfig(mat));
            maturityDetails.append("\nTotal maturity : " + AppUtils.formatRoundedWithConfig(maturitySumAssured + mat));
            maturityDetails.append("\n----------------\n");
            // Commission is 2 percent of the untaxed premium, so 80000 gives 1600.
            commDetails.append("\nComission : " + AppUtils.formatRoundedWithConfig(premium * 0.02));
        } catch (final Exception e) {
            // Any failure reaches the caller, and the buffers keep whatever lines were appended
            // before it.
            throw e;
        }
    }

    /**
     * Fills the three buffers for the plan on the form and returns true. It returns false when the
     * basic premium is under 1200; by then premDetails already holds the name, plan and SA lines,
     * and the other two buffers are untouched. Exceptions are printed and rethrown, and whatever
     * was appended so far stays in the buffers.
     */
    public static boolean buildPlanReport(final PlanDetailsForm3 form, final StringBuffer premDetails,
                                          final StringBuffer maturityDetails,
                                          final StringBuffer commDetails) {
        try {
            double basicPremium = 0.0;
            double secondYearPremium = 0;
            // Stays a fresh RateResult for plans 165 and 808, so later reads of secondaryRate,
            // extraRate and modeRebate see its initial values for those plans unless a rider
            // lookup fills them. Other plans replace it with the table lookup.
            RateResult rates = new RateResult();
            premDetails.append("Plan details : ");
            premDetails.append("\nName : " + form.nameField.getString());
            premDetails.append("\nPlan : " + form.plan.planNo + ":" + form.term + ":" + form.premiumPayTerm
                    + " Age : " + form.age + "\nSA : " +
                    AppUtils.formatRoundedWithConfig(form.sumAssured));
            premDetails.append("\n----------------\nPremium Report : ");
            // encodeMode turns the form's mode name into the code that the plan 165 branch
            // compares with Y, H, Q and M.
            final String mode = PlanInfo.encodeMode(form.premiumMode);

            if (form.planCode.equals("165")) {

                if (mode.equals("Y")) { // case of yearly premium.
                    // The premium for a whole year in each mode, as the PA line and the 1200
                    // minimum read it. Example with dabAmount 100000 and premiumRate 500. Yearly is
                    // 100 + 500 × 12 × 0.98 = 5980, half yearly is 100 + 6000 - 120 = 5980, and
                    // quarterly and monthly are 100 + 6000 = 6100. A mode code outside Y/H/Q/M
                    // leaves basicPremium at 0, so the method returns false.
                    basicPremium = (form.dabAmount / 1000) + form.premiumRate * 12 * 0.98;
                } else if (mode.equals("H")) { // case of half yearly
                    basicPremium = (form.dabAmount / 1000) + form.premiumRate * 12 - 120;
                } else if (mode.equals("Q")) { // case of quarterly
                    basicPremium = (form.dabAmount / 1000) + form.premiumRate * 12;
                } else if (mode.equals("M")) { // case of monthly
                    basicPremium = (form.dabAmount / 1000) + form.premiumRate * 12;
                }
                System.out.println("From 165 yearly premium " + basicPremium);
            } else if (form.planCode.equals("808")) {
                // Plan 808 takes the form's premiumRate as the yearly basic premium, with no table
                // lookup.
                basicPremium = form.premiumRate;
            } else {
                // Rates are looked up for Yearly unless the form is Single Premium, so
                // basicPremium is a yearly figure whatever instalment mode is chosen. The per-mode
                // amounts come later from premiumForMode.
                String sampleValue = "Yearly";
                if (form.premiumMode.equals("Single Premium")) {
                    sampleValue = "Single Premium";
                }
                rates = RateTableLoader.getInstance().buildPlanRates(form.planCode, form.age, form.term,
                        form.premiumPayTerm, sampleValue, form.sumAssured);

                // The mode rebate is a percent of baseRate, and the SA rebate is subtracted per
                // 1000 of SA. baseRate 50, modeRebate 2 and saRebate 1 on SA 200000 give (50 - 1
                // - 1) × 200 = 9600.
                basicPremium = (rates.baseRate - rates.baseRate * rates.modeRebate / 100 - rates.saRebate)
                        * form.sumAssured / 1000;
                if (form.plan.planNo.equals("171")) {
                    // Plan 171 lowers the premium by the high-premium amount, so basicPremium 120000
                    // becomes 119200.
                    basicPremium -= highPremiumRebate(basicPremium);
                }
            }

            System.out.println("------Start Of SOP--------");
            System.out.println("planid" + form.planCode);
            System.out.println("Premium Rate :" + (rates.baseRate) + " Mode Rebate :"
                    + (rates.baseRate * rates.modeRebate / 100) + " SARebate :" + rates.saRebate + " DBA :"
                    + (rates.secondaryRate) + " Sp:" + rates.auxiliaryRate);

            if (form.plan.planNo.equals("171")) {
                System.out.println("High premium rebate :" + highPremiumRebate(basicPremium));
            }

            // 1200 is the minimum basic premium. The check runs before DAB and riders are added,
            // so those cannot lift a premium over it.
            if (basicPremium < 1200) {
                return false;
            }
            secondYearPremium = 0;
            // Only plan 186 has a second-year premium, built like the basic premium but from
            // extraRate and modeSaRebate. Other plans pass 0 to writeReport.
            if (form.plan.planNo.equals("186")) {
                secondYearPremium = (rates.extraRate - rates.extraRate * rates.modeRebate / 100 - rates.modeSaRebate)
                        * form.sumAssured / 1000;
            }
            System.out.println("Second premium" + secondYearPremium);
            double dabPremium = 0;

            premDetails.append("\nBasic premium : " + AppUtils.formatRoundedWithConfig(basicPremium) + " PA");
            if (form.plan.planNo.equals("186")) {
                premDetails.append("\nSecond Yearly pre :" + secondYearPremium);
            }


            System.out.println("DAB Premium : " + AppUtils.formatRoundedWithConfig(form.dabAmount));

            if (form.plan.planNo.equals("149") && form.sumAssured > 500000) {

                float saFactor = 0;

                int payTerm = form.premiumPayTerm;
                // Five-year pay term bands pick the factor: 5 to 9 gives 2.25, 10 to 14 gives 1.5,
                // 15 to 19 gives 1.25 and 20 to 24 gives 1.15. Anything else, such as 4 or 25,
                // gives 1.0.
                if (payTerm == 5 || payTerm == 6 || payTerm == 7 || payTerm == 8 || payTerm == 9) {
                    saFactor = 2.25f;
                } else if (payTerm == 10 || payTerm == 11 || payTerm == 12 || payTerm == 13 || payTerm == 14) {
                    saFactor = 1.50f;
                } else if (payTerm == 15 || payTerm == 16 || payTerm == 17 || payTerm == 18 || payTerm == 19) {
                    saFactor = 1.25f;
                } else if (payTerm == 20 || payTerm == 21 || payTerm == 22 || payTerm == 23 || payTerm == 24) {

                    saFactor = 1.15f;
                } else {
                    saFactor = 1.0f;
                }
                // When SA is above 500000, (500000 - SA) is negative, so this is a rebate. SA
                // 1000000 with pay term 12 gives -500000 × 1.5 / 1000 = -750. A negative value is
                // not printed, but it is still added to totalPremium.
                dabPremium = ((500000 - form.sumAssured) * saFactor) / 1000;
            } else if (rates.secondaryRate != 0 && form.dabAmount > 0) {
                // Other plans, and plan 149 at SA 500000 or less, charge DAB per 1000 of dabAmount
                // at secondaryRate, so 100000 at 1.0 gives 100. A zero secondaryRate or a
                // dabAmount of 0 leaves DAB at 0.
                dabPremium = ((form.dabAmount * rates.secondaryRate) / 1000);
            }

            if (dabPremium > 0) {
                premDetails.append("\nDAB Premium : " + AppUtils.formatRoundedWithConfig(dabPremium));
            }

            // The two PWB amounts below are charged on this basic-plus-DAB sum, not on the total
            // that includes the TR and CIR riders.
            double totalPremium = basicPremium + dabPremium;
            System.out.println("Yearly pre :" + basicPremium + " dba" + dabPremium);
            System.out.println("Yearly pre after dba :" + (basicPremium + dabPremium));
            //If Term Rider is there and term rider amount > 0, calculate riderPremium
            double riderPremium = 0;

            // The term rider premium is included only when the plan has one and termRiderAmount is
            // positive.
            if (form.plan.hasTermRider && form.termRiderAmount > 0) {
                // trPremium fills rates.trRate through the loader and gives 0 on any exception, so
                // a failed lookup adds nothing.
                riderPremium = trPremium(form, rates);
                totalPremium += riderPremium;
                System.out.println("TR Premium" + riderPremium);
                System.out.println("Yearly pre after TR rate :" + totalPremium);
                premDetails.append("\nTR Premium : " + AppUtils.formatRoundedWithConfig(riderPremium));
            }
            // cirPremium runs even when the plan has no CIR, and it writes the adjusted rate back
            // into rates.cirRate. Its amount is added only when hasCir is set and cirAmount is
            // positive.
            riderPremium = cirPremium(form, rates);
            if (form.plan.hasCir && form.cirAmount > 0) {
                totalPremium += riderPremium;
                System.out.println("CIR Premium" + riderPremium);
                System.out.println("Yearly pre after CIR rate :" + totalPremium);
                premDetails.append("\nCIR Premium : " + AppUtils.formatRoundedWithConfig(riderPremium));
            }

            if (form.pwbSelected && form.plan.hasPwb) {
                // PWB is a percent of basic plus DAB, less the mode rebate left in rates by the
                // lookups above.
                double pwbAmount = pwbPremium(form, rates, basicPremium + dabPremium);
                System.out.println("PWB AMOUNT : " + AppUtils.formatRoundedWithConfig(pwbAmount));
                premDetails.append("\nPWB premium : " + AppUtils.formatRoundedWithConfig(pwbAmount));
                totalPremium += pwbAmount;
            }

            if (form.pwbCirSelected && form.plan.hasPwbCir) {
                // PWB for CIR is cirSecondaryRate percent of basic plus DAB. pwbCirPremium does no
                // lookup of its own, so the rate is whatever the earlier lookups put into rates.
                double pwbAmount = pwbCirPremium(rates, basicPremium + dabPremium);
                System.out.println("PWB CIR AMOUNT : " + AppUtils.formatRoundedWithConfig(pwbAmount));
                premDetails
                        .append("\nPWB for CIR premium : " + AppUtils.formatRoundedWithConfig(pwbAmount));
                totalPremium += pwbAmount;
            }
            System.out.println("Final Premium :" + totalPremium);
            // With loadingRate other than -1, the total is raised by that percent, so 10000 at 3
            // becomes 10300, and the per-mode table follows.
            if (form.plan.loadingRate != -1) {
                totalPremium = totalPremium + (totalPremium * form.plan.loadingRate) / 100;
                if (form.premiumMode.equals("Single Premium")) {
                    premDetails.append("\nPremium : " + AppUtils.formatRoundedWithConfig(totalPremium));
                } else {
                    premDetails.append("\nYearly : " + AppUtils.formatRoundedWithConfig(totalPremium));
                    // Each supported mode other than Yearly gets an instalment line:
                    // premiumForMode gives that mode's annual amount and getPaymentsPerYear
                    // divides it, so an annual 12000 in Quarterly shows 3000.
                    for (int i = 0; i < form.plan.supportedModes.length; i++) {
                        if (form.plan.supportedModes[i].equals("Yearly")) {
                            continue;
                        }
                        premDetails.append("\n" + form.plan.supportedModes[i] + " : "
                                + AppUtils
                                .formatRoundedWithConfig(premiumForMode(form, form.plan.supportedModes[i])
                                        / getPaymentsPerYear(form.plan.supportedModes[i])));
                    }
                    // Daily is the loaded yearly total divided by 365 and is labelled approximate.
                    premDetails
                            .append("\nDaily : " + AppUtils.formatRoundedWithConfig(totalPremium / 365) + " Approx.");
                }
                premDetails.append("\n---------------");
                premDetails.append("\n*Premium inclusive of service tax");
            } else {
                // Without loading, plan 165 prints a fixed table from dabAmount and premiumRate.
                // With 100000 and 500 it shows Yearly 5980, Half Yearly 2990, Quarterly 1525 and
                // Monthly about 508.33.
                if (form.planCode.equals("165")) {
                    premDetails.append("\nYearly : "
                            + AppUtils.formatRoundedWithConfig((form.dabAmount / 1000) + form.premiumRate * 12 * 0.98));
                    premDetails.append("\nHalf Yearly : "
                            + AppUtils
                            .formatRoundedWithConfig(((form.dabAmount / 1000) + form.premiumRate * 12 - 120) / 2));
                    premDetails.append("\nQuarterly : "
                            + AppUtils.formatRoundedWithConfig(((form.dabAmount / 1000) + form.premiumRate * 12) / 4));
                    premDetails.append("\nMonthly : "
                            + AppUtils.formatRoundedWithConfig(((form.dabAmount / 1000) + form.premiumRate * 12) / 12));

                    premDetails.append("\nDaily : " + AppUtils.formatRoundedWithConfig(totalPremium / 365) + " Approx.");
                } else {
                    // premiumForMode reads the same loadingRate, which is -1 here, so the mode
                    // lines below carry no loading either.
                    if (form.premiumMode.equals("Single Premium")) {
                        premDetails.append("\nPremium : " + AppUtils.formatRoundedWithConfig(totalPremium));
                    } else {
                        premDetails.append("\nYearly : " + AppUtils.formatRoundedWithConfig(totalPremium));
                        for (int i = 0; i < form.plan.supportedModes.length; i++) {
                            if (form.plan.supportedModes[i].equals("Yearly")) {
                                continue;
                            }
                            premDetails.append("\n" + form.plan.supportedModes[i] + " : "
                                    + AppUtils
                                    .formatRoundedWithConfig(premiumForMode(form, form.plan.supportedModes[i])
                                            / getPaymentsPerYear(form.plan.supportedModes[i])));
                        }
                        premDetails.append("\nDaily  : " + AppUtils.formatRoundedWithConfig(totalPremium / 365)
                                + " Approx.");
                    }
                    premDetails.append("\n---------------");
                }
            }

            // Plan 807 adds a note to the maturity text that shows SA and 10 percent of SA
            // unformatted.
            if (form.planCode.equals("807")) {
                maturityDetails
                        .append("\n*On death of life assured SA (" + form.sumAssured + ") payable immediately + 10%"
                                + "of SA (" + form.sumAssured * 0.1 + ") payable to nominee child on each policy"
                                + " anniversary");
            }
            // The medical report text is appended only when the global AppSettings flag is on.
            if (AppSettings.printMedicalReport) {
                premDetails.append(PremiumCalculator.getMedicalReports(form.sumAssured, form.age));
            }

            // writeReport gets the basic premium, the second-year premium and the total with
            // riders and loading. planCode must parse as an int here; otherwise the
            // NumberFormatException is printed and rethrown.
            MaturityReport
                    .writeReport(form.term, Integer.parseInt(form.planCode), form.sumAssured, form.age,
                            form.premiumPayTerm, form.dependentAge, form.dabAmount, basicPremium,
                            secondYearPremium, form.loyaltyRate, form.loyaltyMode,
                            maturityDetails, form.bonusRate, totalPremium);
            // Commission is worked out on the full total, riders and loading included.
            MaturityReport.calculateCommission(form.term, Integer.parseInt(form.planCode),
                    form.premiumPayTerm, totalPremium,
                    commDetails);
        } catch (final Exception e) {
            e.printStackTrace();
            throw e;
        }
        return true;
    }

    /**
     * Maps a mode name to payments per year. SSS counts as 12, and Single Premium and any unknown
     * name give 1, so an unlisted mode shows its full annual amount.
     */
    private static int getPaymentsPerYear(final String mode) {
        if (mode.equals("Yearly")) {
            return 1;
        } else if (mode.equals("Half Yearly")) {
            return 2;
        } else if (mode.equals("Quarterly")) {
            return 4;
        } else if (mode.equals("Monthly")) {
            return 12;
        } else if (mode.equals("SSS")) {
            return 12;
        } else if (mode.equals("Single Premium")) {
            return 1;
        }
        return 1;
    }

    /**
     * Returns the annual premium, riders and loading included, that the form would have in the
     * given mode, or -1 when the basic part is under 1200. The form's mode and pay term are
     * changed for the call and restored in the finally, so the caller's form reads the same
     * afterwards, also after an exception or the early return.
     */
    private static double premiumForMode(final PlanDetailsForm3 form, final String mode) {
        final String formMode = form.premiumMode;
        final int formPayTerm = form.premiumPayTerm;
        try {
            System.out.println("\n Mode based premium");
            System.out.println("Mode :" + mode);
            double premiumRate = 0;
            // premiumMode, and for Single Premium the pay term, are set on the form for the rate
            // lookups below; the finally puts the form's own values back.
            form.premiumMode = mode;
            if (mode.equals("Single Premium")) {
                // A single premium is priced with pay term 1.
                form.premiumPayTerm = 1;
            }
            RateResult rates = new RateResult();

            if (form.planCode.equals("165")) {
                // Plan 165 scales its formula to the mode. With dabAmount 100000 and premiumRate
                // 500, Yearly gives 5980, Quarterly gives 100 + 1500 = 1600, and Monthly gives 100
                // + 500 = 600, which is under 1200 and returns -1. An empty mode name throws here.
                if (mode.substring(0, 1).equals("Y")) { // case of yearly premium.
                    premiumRate = (form.dabAmount / 1000) + form.premiumRate * 12 * 0.98;
                } else if (mode.substring(0, 1).equals("H")) { // case of half-yearly
                    // Example with dabAmount 100000 and premiumRate 500: 100 + 500 × 6 × 0.99 =
                    // 3070 before the caller divides by 2.
                    premiumRate = (form.dabAmount / 1000) + form.premiumRate * 6 * 0.99;
                } else if (mode.substring(0, 1).equals("Q")) { // case of qtly
                    premiumRate = (form.dabAmount / 1000) + form.premiumRate * 3;
                } else if (mode.substring(0, 1).equals("M")) { // case of monthly
                    premiumRate = (form.dabAmount / 1000) + form.premiumRate;
                }
            } else if (form.planCode.equals("808")) {
                premiumRate = form.premiumRate;
            } else {

                // Unlike buildPlanReport, this lookup uses the mode itself, so modeRebate and
                // saRebate are the ones for this mode.
                rates = RateTableLoader.getInstance().buildPlanRates(form.planCode, form.age, form.term,
                        form.premiumPayTerm, form.premiumMode, form.sumAssured);

                System.out.println("Mode Rebate " + rates.modeRebate);
                System.out.println("((" + rates.baseRate + " *" + rates.modeRebate + ") / 100) - " + rates.saRebate
                        + " - " + 0.0f + ") * " + form.sumAssured + ")");
                premiumRate = (rates.baseRate - rates.baseRate * rates.modeRebate / 100 - rates.saRebate)
                        * form.sumAssured / 1000;

                if (form.plan.planNo.equals("171")) {
                    premiumRate -= highPremiumRebate(premiumRate);
                }
            }

            // The same 1200 minimum as in buildPlanReport, applied to this mode's basic premium
            // before DAB and riders.
            if (premiumRate < 1200) {
                return -1;
            }

            double dabPremium = 0;
            // The DAB, rider and loading steps repeat buildPlanReport's, so a change to one should
            // be made in both.
            if (form.plan.planNo.equals("149") && form.sumAssured > 500000) {
                float saFactor = 0;


                int payTerm = form.premiumPayTerm;
                if (payTerm == 5 || payTerm == 6 || payTerm == 7 || payTerm == 8 || payTerm == 9) {
                    saFactor = 2.25f;
                } else if (payTerm == 10 || payTerm == 11 || payTerm == 12 || payTerm == 13 || payTerm == 14) {
                    saFactor = 1.50f;
                } else if (payTerm == 15 || payTerm == 16 || payTerm == 17 || payTerm == 18 || payTerm == 19) {
                    saFactor = 1.25f;
                } else if (payTerm == 20 || payTerm == 21 || payTerm == 22 || payTerm == 23 || payTerm == 24) {

                    saFactor = 1.15f;
                } else {
                    saFactor = 1.0f;
                }
                dabPremium = ((500000 - form.sumAssured) * saFactor) / 1000;
            } else if (rates.secondaryRate != 0 && form.dabAmount > 0) {
                dabPremium = ((form.dabAmount * rates.secondaryRate) / 1000);
            }

            double totalPremium = premiumRate + dabPremium;
            //If Term Rider is there and term rider amount > 0, calculate riderPremium
            double riderPremium = 0;
            if (form.plan.hasTermRider && form.termRiderAmount > 0) {
                riderPremium = trPremium(form, rates);
                totalPremium += riderPremium;
            }

            // cirPremium reads form.premiumMode, which holds this mode during the call, so the CIR
            // rate gets this mode's adjustment.
            riderPremium = cirPremium(form, rates);
            if (form.plan.hasCir && form.cirAmount > 0) {
                totalPremium += riderPremium;
            }
            if (form.pwbSelected && form.plan.hasPwb) {
                // PWB takes the mode rebate that this mode's lookups left in rates.
                totalPremium += pwbPremium(form, rates, premiumRate + dabPremium);
            }
            if (form.pwbCirSelected && form.plan.hasPwbCir) {
                totalPremium += pwbCirPremium(rates, premiumRate + dabPremium);
            }
            if (form.plan.loadingRate != -1) {
                totalPremium = totalPremium + (totalPremium * form.plan.loadingRate) / 100;
            }
            return totalPremium;
        } catch (final Exception e) {
            throw e;
        } finally {
            form.premiumMode = formMode;
            form.premiumPayTerm = formPayTerm;
        }

    }

    private static double trPremium(final PlanDetailsForm3 form, final RateResult rates) {
        double finalRate = 0;

        try {
            // Plan 159 looks up the TR rate by dependentAge and passes premiumPayTerm as both term
            // arguments. Other plans use the age, term and pay term from the form.
            if (form.plan.planNo.equals("159")) {

                RateTableLoader.getInstance()
                        .fillTrRate(form.planCode, form.dependentAge + "", form.premiumPayTerm + "",
                                form.premiumPayTerm + "", rates);
            } else {
                RateTableLoader.getInstance().fillTrRate(form.planCode, form.age + "", form.term + "",
                        form.premiumPayTerm + "", rates);
            }
            // Rate per 1000 of termRiderAmount, so 100000 at 2.5 gives 250. Any exception gives 0.
            finalRate = (form.termRiderAmount) * ((rates.trRate) / 1000);
            return finalRate;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the CIR amount for the form's mode and overwrites rates.cirRate with the adjusted
     * rate. A failure in the lookup or the arithmetic is printed and gives 0.
     */
    private static double cirPremium(final PlanDetailsForm3 form, final RateResult rates) {
        double premium = 0;
        try {
            RateTableLoader.getInstance()
                    .fillCirRate(form.planCode, form.age + "", form.term + "", form.premiumPayTerm + "", rates);

            float discount = 0;
            float deductibality = 0;
            // Yearly lowers the rate by 2 percent, Half Yearly by 1 percent, and Monthly raises it
            // by 5 percent. Quarterly and Single Premium keep it unchanged.
            if (form.premiumMode.equals("Yearly")) {
                deductibality = (float) (-0.02 * rates.cirRate);
            } else if (form.premiumMode.equals("Half Yearly")) {
                deductibality = (float) (-0.01 * rates.cirRate);
            } else if (form.premiumMode.equals("Monthly")) {
                deductibality = (float) (0.05 * rates.cirRate);
            }
            // Single Premium gets a size discount: SA above 100000 up to 200000 takes 25 percent
            // off, and SA above 200000 takes 50 percent off, so cirRate 4 at SA 300000 becomes 2.
            if (form.premiumMode.equals("Single Premium")) {

                if (form.sumAssured > 100000 && form.sumAssured <= 200000) {
                    discount = (float) (0.25 * rates.cirRate);
                } else if (form.sumAssured > 200000) {
                    discount = (float) (0.5 * rates.cirRate);
                }
            }

            rates.cirRate = rates.cirRate + deductibality - discount;
            // The amount for a whole year in every mode, as the callers add it to yearly premiums
            // and the mode table divides it into instalments. cirRate 4 on yearly with cirAmount
            // 500000 gives 3.92 × 500 = 1960.
            premium = (rates.cirRate) * (form.cirAmount) / 1000;
            return premium;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the PWB amount on amt, the premium it is charged on. The term comes from the plan
     * and the form's age, and the rate comes from the table by that term and dependentAge.
     */
    private static double pwbPremium(final PlanDetailsForm3 form, final RateResult out, double amt) {
        double rate = 0;


        try {
            int term = 0;
            // Plan 41 uses 21 minus the age, plans 178, 184 and 185 use the pay term, and all
            // others use 18 minus the age, so age 5 gives 16 for plan 41 and 13 for most others.
            if (form.planCode.equals("41")) {
                term = 21 - form.age;
            } else if (form.planCode.equals("178") || form.planCode.equals("185") || form.planCode.equals("184")) {
                term = form.premiumPayTerm;
            } else term = 18 - form.age;

            RateTableLoader.getInstance().fillPwbRate(form.planCode, term + "", form.dependentAge, out);

            // amt 10000 with pwbRate 3 gives 300, and a 2 percent mode rebate then gives 294. Any
            // exception makes the method return 0.
            amt = (amt * out.pwbRate) / 100;

            // modeRebate is whatever the caller's lookups left in out, so its value depends on
            // which caller and mode filled it.
            rate = amt * (out.modeRebate) / 100;
            rate = amt - rate;

            return rate;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Writes the chosen option's annuity split into four instalments, then one line for each other
     * option in optionList, and 20 percent of nco as commission. mode selects the rate lookup and
     * the loading band.
     */
    public static void buildAnnuityReport(final String planCode, final int age, final int option,
                                     final String optionName, final double nco,
                                     final PlanInfo plan, final String mode, final int ageFrom, final int ageTo,
                                     final ChoiceGroup optionList, final StringBuffer premDetails,
                                     final StringBuffer otherOptions,
                                     final StringBuffer commDetails) {

        // The SA loading below applies only when the mode is one of the four mode names.
        final double yearAmount = annuityAmount(planCode, age, option, nco, plan, mode, 0, 99);

        premDetails.append("\nAge : " + age);
        premDetails.append("\nNCO : " + AppUtils.formatRoundedWithConfig(nco));
        premDetails.append("\nPention Option : " + optionName);
        premDetails.append("\n-------------");
        // Instalments are plain fractions of the yearly amount with no per-mode rebate, so 12000
        // gives 6000, 3000 and 1000.
        premDetails.append("\nYearly : " + AppUtils.formatRoundedWithConfig(yearAmount));
        premDetails.append("\nHalf Yearly: " + AppUtils.formatRoundedWithConfig(yearAmount / 2));
        premDetails.append("\nQuarterly : " + AppUtils.formatRoundedWithConfig(yearAmount / 4));
        premDetails.append("\nMonthly : " + AppUtils.formatRoundedWithConfig(yearAmount / 12));
        premDetails.append("\n-------------");

        // list entries map to options numbered from 136
        for (int i = 0; i <= optionList.size() - 1; i++) {
            // List index i stands for option i + 136, so option 138 skips index 2.
            if (i == option - 136) {
                continue;
            }
            // The amount for each other option is worked out twice, once for this console line and
            // once for otherOptions.
            System.out.println(AppUtils
                    .roundToPlaces(annuityAmount(planCode, age, i + 136, nco, plan, mode, 0, 99),
                            true));

            otherOptions.append("\n" + optionList.getString(i) + " : ").append(AppUtils.formatRoundedWithConfig(
                    annuityAmount(planCode, age, i + 136, nco, plan,
                            mode, 0, 99)));
        }

        // Commission is 20 percent of the NCO, so 100000 gives 20000.
        final double comAmount = nco * 0.2;
        commDetails.append("\n" + comAmount);

    }

    /**
     * Returns the annuity for one option as rate plus loading, per 1000 of nco. An exception in
     * the lookup is printed and gives 0.
     */
    private static double annuityAmount(final String planCode, final int age, final int option,
                                             final double nco, final PlanInfo plan,
                                             final String mode,
                                             final int ageFrom, final int ageTo) {
        try {

            float rate = 0;
            rate =
                    RateTableLoader.getInstance().lookupAnnuityRate(planCode, age, mode, ageFrom,
                            ageTo, option);

            float extraSaLoading = 0;
            // Loading rises with nco in bands: up to 249999 there is none, then 250000 to 499999,
            // then up to 749999, then 750000 to 999999, then above. Earlier branches take every
            // lower value, so the third band starts at 500000. Yearly nco 300000 at rate 60 gives
            // 63.75 × 300 = 19125.
            if (mode.equals("Yearly")) {
                if (nco <= 249999) {
                    extraSaLoading = 0;
                } else if (nco >= 250000 && nco <= 499999) {
                    extraSaLoading = 3.75f;
                } else if (nco >= 50000 && nco <= 749999) {
                    extraSaLoading = 4.0f;
                } else if (nco >= 750000 && nco <= 999999) {
                    extraSaLoading = 4.3f;
                } else {
                    extraSaLoading = 4.35f;
                }
            } else if (mode.equals("Half Yearly")) {
                if (nco <= 249999) {
                    extraSaLoading = 0;
                } else if (nco >= 250000 && nco <= 499999) {
                    extraSaLoading = 3.4f;
                } else if (nco >= 50000 && nco <= 749999) {
                    extraSaLoading = 3.7f;
                } else if (nco >= 750000 && nco <= 999999) {
                    extraSaLoading = 4.0f;
                } else {
                    extraSaLoading = 4.5f;
                }
            } else if (mode.equals("Quarterly")) {
                if (nco <= 249999) {
                    extraSaLoading = 0;
                } else if (nco >= 250000 && nco <= 499999) {
                    extraSaLoading = 3.35f;
                } else if (nco >= 50000 && nco <= 749999) {
                    extraSaLoading = 3.6f;
                } else if (nco >= 750000 && nco <= 999999) {
                    extraSaLoading = 3.9f;
                } else {
                    extraSaLoading = 3.95f;
                }
            } else if (mode.equals("Monthly")) {
                if (nco <= 249999) {
                    extraSaLoading = 0;
                } else if (nco >= 250000 && nco <= 499999) {
                    extraSaLoading = 2.9f;
                } else if (nco >= 50000 && nco <= 749999) {
                    extraSaLoading = 3.5f;
                } else if (nco >= 750000 && nco <= 999999) {
                    extraSaLoading = 3.8f;
                } else {
                    extraSaLoading = 3.9f;
                }
            }

            System.out.println(rate + " " + option);
            rate = rate + extraSaLoading;

            // The per-1000 rate times nco, so rate 60 with no loading on nco 200000 gives 12000.
            return (rate * nco) / 1000;
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static double pwbCirPremium(final RateResult out, final double premium) {
        try {

            // cirSecondaryRate is a percent of premium, so 10000 at 1.5 gives 150. A null out
            // raises an exception that is caught and gives 0.
            return (premium * out.cirSecondaryRate) / 100;
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * @param premium Premium as per calculation
     * @return Amount to be reduced/added as loading/discount for high premium policies.
     */
    private static double highPremiumRebate(final double premium) {
        // Above 100000 the amount is 500 plus 1.5 percent of the excess. 100000 itself gets 500
        // from the next branch, so the two branches meet at the boundary.
        if (premium > 100000) {
            return 500 + (premium - 100000) * 1.5 / 100;
        }
        // Above 50000 and up to 100000 it is 1 percent of the excess, so 80000 gives 300; 50000 or
        // less gives 0.
        if (premium > 50000) {
            return (premium - 50000) / 100;
        }
        return 0;
    }
}
