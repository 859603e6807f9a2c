/*
 * Parses one comma-separated plan record and one comma-separated rule record into fields and
 * renders them as a multi-line summary in toString. Numeric columns holding the text "null" become
 * -1, which the range texts and toString read as no limit or not shown. expandModes turns
 * slash-separated mode letters into display names, and encodeMode maps those names back to letters
 * for callers such as PremiumCalculator. The age and sum range texts are built once in the
 * constructor; toString rebuilds its text on each call.
 */
package unnamed;

/**
 * Stores basic plan information
 */
public final class PlanInfo {

    public String planNo;
    public int planCategory;
    private String planName;
    /**
     * -1 in any of these limits means the source column held "null".
     */
    public int minAge;
    public int maxAge;
    public int minTerm;
    public int maxTerm;
    public int maxMaturityAge;
    public double minSumAssured;
    public double maxSumAssured;
    public String[] supportedModes;
    public String ageRangeText;
    public String sumRangeText;
    public int riderLimit;
    public boolean hasTermRider;
    public boolean hasCir;
    public boolean hasPwb;
    public boolean hasPwbCir;
    public boolean hasAdditionalRider;
    private boolean loaded;
    /**
     * Replaced on every toString call, so it holds only the most recent rendering.
     */
    private StringBuffer textBuffer;
    private String housingLoan;
    private String policyLoan;
    /**
     * -1 only when column 17 is literally "-1"; "null" there would fail Float.parseFloat.
     */
    public final float loadingRate;
    public int multiple;
    public boolean hasLoyalty = false;
    public boolean hasBonusRate = false;

    /**
     * plText needs at least 21 columns and ruleText at least 6, or an
     * ArrayIndexOutOfBoundsException is thrown; columns 8, 12 and 13 of plText and column 0 of
     * ruleText are not read.
     */
    public PlanInfo(String plText, String ruleText) {
        loaded = false;
        String[] fields = AppUtils.split(plText, ",");
        String[] rulesFields = AppUtils.split(ruleText, ",");
        planNo = fields[0];
        planCategory = Integer.parseInt(fields[1]);
        planName = fields[2];
        // minAge and maxAge share the -1 value, which the age range text below checks.
        minAge = "null".equals(fields[3]) ? (-1) : Integer.parseInt(fields[3]);
        maxAge = "null".equals(fields[4]) ? (-1) : Integer.parseInt(fields[4]);
        minTerm = "null".equals(fields[5]) ? (-1) : Integer.parseInt(fields[5]);
        maxTerm = "null".equals(fields[6]) ? (-1) : Integer.parseInt(fields[6]);
        maxMaturityAge = "null".equals(fields[7]) ? (-1) : Integer.parseInt(fields[7]);
        supportedModes = PlanInfo.expandModes(fields[9]);
        minSumAssured = "null".equals(fields[10]) ? (-1) : Double.parseDouble(fields[10]);
        maxSumAssured = "null".equals(fields[11]) ? (-1) : Double.parseDouble(fields[11]);
        riderLimit = "null".equals(fields[16]) ? (-1) : Integer.parseInt(fields[16]);

        loadingRate = "-1".equals(fields[17]) ? (-1) : Float.parseFloat(fields[17]);

        //multiple of
        multiple = Integer.parseInt(fields[18]);

        //loyalty and bonus rate fields
        hasLoyalty = !fields[19].equals("0");
        // Any value other than "0", including "null", counts as true.
        hasBonusRate = !fields[20].equals("0");

        //loan
        policyLoan = "null".equals(fields[14]) ? "" : fields[14];
        // Blank strings make toString omit the loan lines.
        housingLoan = "null".equals(fields[15]) ? "" : fields[15];

        //boolean vars
        hasTermRider = !rulesFields[1].equals("0");
        // Rule columns 1 to 5 map to term rider, CIR, PWB CIR, additional rider and PWB in that
        // order, which differs from the field order.
        hasCir = !rulesFields[2].equals("0");
        hasPwbCir = !rulesFields[3].equals("0");
        hasAdditionalRider = !rulesFields[4].equals("0");
        hasPwb = !rulesFields[5].equals("0");

        //age range text
        if (minAge != -1) {
            // minAge 18 with maxAge 60 gives "(18 To 60)"; maxAge -1 gives "(18 To No Limit)", and
            // minAge -1 gives an empty text.
            if (maxAge != -1) {
                ageRangeText = "(" + minAge + " To " + maxAge + ")";
            } else {
                ageRangeText = "(" + minAge + " To No Limit" + ")";
            }
        } else {
            ageRangeText = "";
        }

        //sum range
        if (minSumAssured != -1) {
            if (maxSumAssured != -1) {
                // The minimum is concatenated as a raw double (100000.0) while the maximum goes
                // through AppUtils formatting.
                sumRangeText = " (" + minSumAssured + " To " + AppUtils.formatRoundedWithConfig(maxSumAssured) + ")";
            } else {
                sumRangeText = " (" + minSumAssured + " To No Limit)";
            }

            // With multiple 5000 the text ends " multiple of 5000"; -1 leaves the range as it is.
            if (multiple != -1) {
                sumRangeText = sumRangeText + " multiple of " + multiple;
            }
        } else {
            sumRangeText = "";
        }
    }

    /**
     * "Y/Q/M" becomes {"Yearly", "Quarterly", "Monthly"}; an unknown letter becomes an empty
     * string in its slot.
     */
    private static String[] expandModes(String modes) {
        String[] ms = AppUtils.split(modes, "/");
        String m;
        String[] mds = new String[ms.length];
        for (int i = 0; i < ms.length; i++) {
            m = ms[i];
            mds[i] = "Y".equals(m) ? "Yearly" : ("Q".equals(m) ? "Quarterly" : ("M".equals(m) ? "Monthly"
                    : ("H".equals(m) ? "Half Yearly" : ("S".equals(m) ? "SSS" : ("P".equals(m) ? "Single Premium" : "")))));

        }
        return mds;
    }

    /**
     * Inverse of expandModes; a name not listed is returned unchanged, so an already encoded
     * letter passes through as itself.
     */
    public static String encodeMode(String mode) {
        if ("Yearly".equals(mode)) {
            return "Y";
        } else if ("Quarterly".equals(mode)) {
            return "Q";
        } else if ("Monthly".equals(mode)) {
            return "M";
        } else if ("Half Yearly".equals(mode)) {
            return "H";
        } else if ("SSS".equals(mode)) {
            return "S";
        } else if ("Single Premium".equals(mode)) {
            return "P";
        } else {
            return mode;
        }
    }

    /**
     * Joins the names with commas and replaces the last comma with a space, giving "Yearly,Monthly
     * "; an empty array makes lastIndexOf return -1 and setCharAt throws.
     */
    private String modesText() {
        StringBuffer buff = new StringBuffer();

        //put in modes
        for (int i = 0; i < supportedModes.length; i++) {
            buff.append(supportedModes[i]).append(",");
        }

        buff.setCharAt(buff.toString().lastIndexOf(','), ' ');

        return buff.toString();
    }

    /**
     * Age and maturity lines print even when they hold -1; the term lines appear only when minTerm
     * is set, and the loan lines only when non-blank.
     */
    public final String toString() {
        textBuffer = new StringBuffer();

        textBuffer.append("Plan No :" + planNo
                + "\nPlan Name :" + planName
                + "\nMin Age :" + minAge + " yrs"
                + "\nMaxAge :" + maxAge + " Yrs"
                + "\nMax age at Maturity :" + maxMaturityAge + " Yrs");

        if (minTerm != -1) {
            textBuffer.append("\nMin Term :" + minTerm
                    + "\nMax Term : " + maxTerm);
        }

        textBuffer.append("\nMin SA :" + AppUtils.formatRounded(minSumAssured)
                + "\nMax SA :");
        if (maxSumAssured == -1) {
            textBuffer.append(" No Limit");
        } else {
            textBuffer.append(" " + AppUtils.formatRounded(maxSumAssured));
        }

        textBuffer.append("\nSupported modes :" + modesText());

        if (hasTermRider) {
            textBuffer.append("\nTermRider : Yes");
        } else {
            textBuffer.append("\nTermRider : No");
        }

        if (hasCir) {
            textBuffer.append("\nCIR  : Yes");
        } else {
            textBuffer.append("\nCIR: No");
        }

        if (hasPwb) {
            textBuffer.append("\nPWB : Yes");
        } else {
            textBuffer.append("\nPWB : No");
        }

        if (hasPwbCir) {
            textBuffer.append("\nPWBCIR : Yes");
        } else {
            textBuffer.append("\nPWBCIR : No");
        }

        if (!housingLoan.equals("")) {
            textBuffer.append("\nHousing loan : " + housingLoan);
        }

        if (!policyLoan.equals("")) {
            textBuffer.append("\nPolicy loan : " + policyLoan);
        }

        return textBuffer.toString();
    }
}
