package unnamed;

/**
 * Rates of one quotation, filled by RateTableLoader and read by PremiumReport. Every rate is per
 * 1000 of its amount, except modeRebate and pwbRate, which are percentages.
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
    public float saRebateMode;
    /** Second-year SA rebate. */
    public float modeSaRebate;
    public float trRate;
    public float cirRate;
    /** PWB for CIR rate. */
    public float cirSecondaryRate;
    public float pwbRate;
}
