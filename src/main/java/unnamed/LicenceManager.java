/*
 * Keeps the application's licence state in static fields and checks it against a single record
 * named "Registration" stored through RecordStoreHelper. The static initialiser runs
 * loadRegistration, so the getters return stored values from first use. activate strips and splits
 * an entered key and checks that RateTableLoader knows the token. It then compares the key part
 * with computeChecksum of the device id and token, decodes a numeric code with buildCode, and
 * saves nine comma-separated fields before reloading them. loadRegistration sets registered by
 * recomputing the checksum for the stored token and key pairs, and treats a record of "-1" (as
 * written by clearRegistration) as unregistered.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class LicenceManager {

    /**
     * Written only by loadRegistration: true when the stored key or keys match computeChecksum for
     * this device, false for a "-1" record or a mismatch, and left as it was for an unrecognised
     * type letter.
     */
    private static boolean registered;
    private static String licenceType;
    /**
     * Token, key, code and date for the plan half and the item half; activate writes "-1" into
     * every field of the half that a first "P" or "I" activation does not cover.
     */
    private static String itemToken;
    private static String planToken;
    private static String itemKey;
    private static String planKey;
    private static String itemCode;
    private static String planCode;
    /**
     * Both dates are the month number followed directly by the four-digit year, so month 3 gives
     * "3" plus the year and month 11 gives "11" plus the year.
     */
    private static String planDate;
    private static String itemDate;

    static {
        // Runs once when the class is first used, so isRegistered reflects the saved record before
        // any caller asks.
        loadRegistration();
    }

    /**
     * @return the itemCode
     */
    public static String getItemCode() {
        return itemCode;
    }

    /**
     * @return the planCode
     */
    public static String getPlanCode() {
        return planCode;
    }

    /**
     * @return the registered
     */
    public static boolean isRegistered() {
        return registered;
    }

    /**
     * @return the licenceType
     */
    public static String getLicenceType() {
        return licenceType;
    }

    /**
     * Returns a message rather than throwing; "Success" only when the key is verified, decoded and
     * saved. A short token or key, a non-numeric token tail or a null argument throws inside and
     * becomes "Invalid token no or licence key".
     */
    public static String activate(String token, String key) {
        try {
            //skip the first character, then dump all dashes and shift left
            StringBuffer buff = new StringBuffer();
            // Starting at index 1 drops the first character, and dashes are skipped, so "Q12-34"
            // becomes "1234".
            for (int i = 1; i < key.length(); i++) {
                if (key.charAt(i) != '-') {
                    buff.append(key.charAt(i));
                }
            }

            //break the generated key into its parts
            key = buff.toString();
            // splitKey needs at least 10 characters after stripping; a shorter key throws and
            // reaches the catch below.
            String[] keys = splitKey(key);
            if (keys[0].equals("-1")) {
                return "Invalid licence key";
            }

            // Four letters that buildCode turns into a three- or four-digit code.
            String deviceCode = keys[0];//the plan or item code
            String licKey = keys[1]; //our actual licence key
            // The type comes from the token prefix: "BIC" gives "I", "BPC" gives "P", and any
            // other token uses its first character, so a token starting "U" gives "U".
            String type = null; //the type plan or item

            //determine the licence type
            if (token.substring(0, 3).equals("BIC")) {
                type = "I";
            } else if (token.substring(0, 3).equals("BPC")) {
                type = "P";
            } else {
                // substring(0, 3) above throws for tokens shorter than three characters, which the
                // outer catch turns into the generic message.
                type = token.substring(0, 1);
            }

            //check that the token supplied exists
            if (!RateTableLoader.getInstance().hasPlanInfo(token)) {
                // Checked before the key, so a token unknown to RateTableLoader gets this message
                // even when the key is well formed.
                return "Invalid token no, please varify token no.";
            }

            //does the key match
            String compKey = computeChecksum(AppUtils.getDeviceId(), token).trim().trim();
            // The key part must equal the checksum of the device id and the token, which ties a
            // key to one device and one token.
            if (!licKey.equals(compKey)) {
                return "Invalid licence key";
            }

            //brand the licence and commit it to disk
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            // A second activation keeps licenceType and fills only one half; a first activation
            // sets licenceType from the token.
            if (registered) {
                //now which type are we activating
                //depending on existing registration and
                //the current operation we may have a new type
                String newType = null;

                if (type == licenceType) {
                    newType = type;
                } else {
                    // A type that does not match the registered one becomes "U", which the else
                    // branch below stores in the item half only.
                    newType = "U";
                }

                if (newType.equals("P")) {
                    planToken = token;
                    planKey = licKey;
                    // Token and key are already assigned, so a "-1" from buildCode leaves them
                    // changed in memory while nothing is saved.
                    String code = buildCode(deviceCode);
                    if (code.equals("-1")) {
                        return "Invalid licence key";
                    }

                    planCode = code;
                    planDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);
                } else {
                    itemToken = token;
                    itemKey = licKey;
                    String code = buildCode(deviceCode);
                    if (code.equals("-1")) {
                        return "Invalid licence key";
                    }

                    itemCode = code;
                    itemDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);
                }
            } else {
                licenceType = type;

                if (type.equals("P")) {
                    planToken = token;
                    planKey = licKey;
                    String code = buildCode(deviceCode);
                    if (code.equals("-1")) {
                        return "Invalid licence key";
                    }

                    planCode = code;
                    // The item half is then set to "-1", so only the plan half is live.
                    planDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);

                    //deactivate item licence
                    itemToken = itemKey = itemCode = itemDate = "-1";
                } else if (type.equals("I")) {
                    itemToken = token;
                    itemKey = licKey;
                    String code = buildCode(deviceCode);
                    if (code.equals("-1")) {
                        return "Invalid licence key";
                    }

                    itemCode = code;
                    itemDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);

                    //deactivate plan licence
                    planToken = planKey = planCode = planDate = "-1";
                } else if (type.equals("U")) {
                    // "U" writes the same token, key, code and date into both halves, so both
                    // checksum tests in loadRegistration pass.
                    planToken = token;
                    planKey = licKey;
                    String code = buildCode(deviceCode);
                    if (code.equals("-1")) {
                        return "Invalid licence key";
                    }

                    planCode = code;
                    planDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);

                    itemToken = token;
                    itemKey = licKey;
                    itemCode = code;
                    itemDate = (cal.get(Calendar.MONTH) + 1) + "" + cal.get(Calendar.YEAR);
                }
            }

            // The field order here (type, plan token, plan key, item token, item key, plan date,
            // item date, item code, plan code) must match the indexes read in loadRegistration.
            boolean saved = RecordStoreHelper.saveRecord("Registration",
                    licenceType + "," + planToken + "," + planKey + "," + itemToken + "," + itemKey + "," + planDate + "," + itemDate + "," + itemCode + "," + planCode, true);
            if (!saved) {
                return "Error saving registraton please try later";
            } else {
                // Reloading recomputes registered from what was actually saved.
                loadRegistration();
                return "Success";
            }
        } catch (Exception e) {
            return "Invalid token no or licence key";
        }
    }

    /**
     * Writes "-1" without creating the store, so it returns false when no store exists; the
     * in-memory fields keep their values until loadRegistration runs again.
     */
    public static boolean clearRegistration() {
        return RecordStoreHelper.saveRecord("Registration", "-1", false);
    }

    /**
     * Characters at 0, 3, 6 and 9 form the device code and the rest, in order, form the key part:
     * "A12B34C56D789" gives "ABCD" and "123456789".
     */
    private static String[] splitKey(String key) {
        try {
            //the device codes are located in the following locations
            String deviceCode = key.charAt(0) + "" + key.charAt(3) + "" + key.charAt(6) + "" + key.charAt(9);

            //i now have the test key thus
            key = key.substring(1, 3) + key.substring(4, 6) + key.substring(7, 9) + key.substring(10);

            String[] keys = {deviceCode, key};
            return keys;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Each letter minus 65 ('A') gives a digit, so "BCDE" gives 1, 2, 3, 4 and returns "1234". The
     * first value must be at most 1; after 1 the second must be 1 or 2, and after 0 it may be 0 to
     * 9. The third must be 1 to 9. A failed check returns "-1".
     */
    private static String buildCode(String deviceCode) {
        StringBuffer buff = new StringBuffer();

        int p1, p2, p3, p4 = 0;
        p1 = deviceCode.charAt(0) - 65;
        if (p1 <= 1) {
            buff.append(p1);
        } else {
            return "-1";
        }

        p2 = deviceCode.charAt(1) - 65;
        if ((p1 == 1 && p2 != 0 && p2 <= 2) || (p1 == 0 && (p2 >= 0 && p2 <= 9))) {
            buff.append(p2);
        } else {
            return "-1";
        }

        p3 = deviceCode.charAt(2) - 65;
        if (p3 > 0 && p3 <= 9) {
            buff.append(p3);
        } else {
            return "-1";
        }

        //the last digit is optional
        p4 = deviceCode.charAt(3) - 65;
        // A fourth letter outside A to J is dropped rather than rejected, so "BCDZ" returns "123".
        if (p4 >= 0 && p4 <= 9) {
            buff.append(p4);
        }

        return buff.toString();
    }

    /**
     * Loads current licence data
     */
    public static void loadRegistration() {
        // A store with no record is seeded with "-1" and reads back as "-1".
        String re = RecordStoreHelper.loadOrCreate("Registration", "-1");
        //read the licence
        if (re.equals("-1")) {
            //not registered at all
            registered = false;
            // The other fields keep their earlier values on this path.
            return;
        }

        //split the license data
        String tokens[] = AppUtils.split(re, ",");

        // "P" checks the plan pair at indexes 1 and 2, "I" the item pair at 3 and 4, and "U" both;
        // the record must have at least nine fields or the reads below throw.
        if (tokens[0].equals("P")) {
            //this is a plan licence
            //check that the remaining tokens match what is required
            if (tokens[2].equals(computeChecksum(AppUtils.getDeviceId(), tokens[1]))) {
                registered = true;
            } else {
                registered = false;
            }
        } else if (tokens[0].equals("I")) {
            //item licence
            //check that the remaining tokens match what is required
            if (tokens[4].equals(computeChecksum(AppUtils.getDeviceId(), tokens[3]))) {
                registered = true;
            } else {
                registered = false;
            }
        } else if (tokens[0].equals("U")) {
            //unrestricted licence
            //check that the remaining tokens match what is required
            if (tokens[2].equals(computeChecksum(AppUtils.getDeviceId(), tokens[1]))
                    && tokens[4].equals(computeChecksum(AppUtils.getDeviceId(), tokens[3]))) {
                registered = true;
            } else {
                registered = false;
            }
        }

        //set other values needed
        licenceType = tokens[0];
        System.out.println("maggu" + licenceType);
        planToken = tokens[1];
        planKey = tokens[2];
        itemToken = tokens[3];
        itemKey = tokens[4];
        planDate = tokens[5];
        itemDate = tokens[6];
        itemCode = tokens[7];
        planCode = tokens[8];
    }

    /**
     * Uses the token digits after a three-letter "B" prefix or a one-letter prefix, keeping at
     * most the first 7. serial is those digits, keyint is the sum of the character codes of the
     * first four characters of key, and result = serial + keyint − (serial / keyint + serial %
     * keyint). For token "P1000" and key "AB": 1000 + 131 − (7 + 83) = 1041, returned as "10410".
     * An empty key makes keyint 0 and the division throws.
     */
    private static String computeChecksum(String key, String token) {
        String digits = token.substring(token.charAt(0) == 'B' ? 3 : 1, token.length());
        if (digits.length() >= 8) {
            digits = digits.substring(0, 7);
        }
        int serial = Integer.parseInt(digits);
        if (key.length() >= 5) {
            key = key.substring(0, 4);
        }

        int keyint = 0;
        for (int i = 0; i < key.length(); i++) {
            keyint += key.charAt(i);
        }

        int result = (serial + keyint) - ((serial / keyint) + (serial % keyint));

        // Results of six or fewer characters get a trailing "0", so 1041 becomes "10410" while
        // 1234567 stays as is.
        return (result + "").length() <= 6 ? result + "0" : result + "";
    }
}
