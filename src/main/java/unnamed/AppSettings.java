package unnamed;

public final class AppSettings {
    public static boolean printPlanFeatures;
    public static boolean printMedicalReport;
    public static String fallbackNumber;
    public static boolean calculateMaturity;
    public static boolean showDecimals;
    public static String smsSignature2;
    public static String smsSignature1;

    static {
        // Fields are comma-separated in a fixed order: the two SMS signatures, four 1/0 flags,
        // fallback number. The default turns on calculate maturity, print plan features and print
        // medical report.
        String stored = RecordStoreHelper.loadOrCreate("Settings", ",,1,1,0,1,");
        String[] parts = AppUtils.split(stored, ",");
        if (parts != null) {
            smsSignature1 = parts[0];
            smsSignature2 = parts[1];
            // A non-numeric flag makes parseInt throw here, which fails class initialisation.
            calculateMaturity = Integer.parseInt(parts[2]) == 1;
            printPlanFeatures = Integer.parseInt(parts[3]) == 1;
            showDecimals = Integer.parseInt(parts[4]) == 1;
            printMedicalReport = Integer.parseInt(parts[5]) == 1;
            fallbackNumber = parts[6];
        }
        // The stored value is always replaced by the built-in number.
        fallbackNumber = "5550100123";
    }

    public static boolean save() {
        try {
            // Order must match the loader. A comma inside any value shifts later fields, and null
            // strings are written as "null".
            StringBuffer buffer = new StringBuffer(smsSignature1 + "," + smsSignature2 + ",");
            buffer.append((calculateMaturity ? "1" : "0")).append(",");
            buffer.append((printPlanFeatures ? "1" : "0")).append(",");
            buffer.append((showDecimals ? "1" : "0")).append(",");
            buffer.append((printMedicalReport ? "1" : "0")).append(",");
            buffer.append(fallbackNumber);
            return RecordStoreHelper.saveRecord("Settings", buffer.toString(), false);
        } catch (Exception e) {
            // Any failure is reported only as false.
            return false;
        }
    }
}
