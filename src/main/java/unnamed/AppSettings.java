package unnamed;

public final class AppSettings {
    public static boolean autoLogin;
    public static boolean debugMode;
    public static String fallbackNumber;
    public static boolean notificationsEnabled;
    public static boolean rememberMe;
    public static String sessionKey;
    public static String userId;

    static {
        // Fields are comma-separated in a fixed order: user, session key, four 1/0 flags, fallback
        // number. The default turns on notifications, auto-login and debug mode.
        String stored = RecordStoreHelper.loadOrCreate("Settings", ",,1,1,0,1,");
        String[] parts = AppUtils.split(stored, ",");
        if (parts != null) {
            userId = parts[0];
            sessionKey = parts[1];
            // A non-numeric flag makes parseInt throw here, which fails class initialisation.
            notificationsEnabled = Integer.parseInt(parts[2]) == 1;
            autoLogin = Integer.parseInt(parts[3]) == 1;
            rememberMe = Integer.parseInt(parts[4]) == 1;
            debugMode = Integer.parseInt(parts[5]) == 1;
            fallbackNumber = parts[6];
        }
        // The stored value is always replaced by the built-in number.
        fallbackNumber = "5550100123";
    }

    public static boolean save() {
        try {
            // Order must match the loader. A comma inside any value shifts later fields, and null
            // strings are written as "null".
            StringBuffer buffer = new StringBuffer(new StringBuffer(String.valueOf(userId)).append(",").append(sessionKey).append(",").toString());
            buffer.append((notificationsEnabled ? "1" : "0")).append(",");
            buffer.append((autoLogin ? "1" : "0")).append(",");
            buffer.append((rememberMe ? "1" : "0")).append(",");
            buffer.append((debugMode ? "1" : "0")).append(",");
            buffer.append(fallbackNumber);
            return RecordStoreHelper.saveRecord("Settings", buffer.toString(), false);
        } catch (Exception e) {
            // Any failure is reported only as false.
            return false;
        }
    }
}
