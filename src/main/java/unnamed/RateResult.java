package unnamed;

/**
 * Rates of one quotation, filled by RateTableLoader and read by PremiumReport. Rates are per 1000
 * of their amount; modeRebate, pwbRate and cirSecondaryRate are percentages.
 */
public final class RateResult {
    public float baseRate;
    /** DAB rate per 1000 DAB amount. */
    public float secondaryRate;
    /** Second-year base rate. */
    public float extraRate;
    public float auxiliaryRate;
    public float modeRebate;
    public float saRebate;
    /** Mode column of the SA rebate row. */
    public float saRebateMode;
    /** Second-year SA rebate. */
    public float modeSaRebate;
    public float trRate;
    public float cirRate;
    /** PWB for CIR rate. */
    public float cirSecondaryRate;
    public float pwbRate;
}
