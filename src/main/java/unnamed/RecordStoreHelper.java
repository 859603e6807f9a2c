/*
 * Wraps the MIDP record store so that each store name holds one text record. loadOrCreate returns
 * the first enumerated record or seeds an empty store with a default. saveRecord either adds the
 * first record or overwrites record 1. Both methods open and close the store within one call,
 * keeping the handles in static fields.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {

    static private RecordStore recordStore;
    static private RecordEnumeration recordEnum;

    public static String loadOrCreate(String storeName, String defaultValue) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            recordEnum = recordStore.enumerateRecords(null, null, false);

            String text = "";
            if (recordEnum.hasNextElement()) {
                // Uses the platform default encoding, which matches getBytes in saveRecord.
                text = new String(recordEnum.nextRecord());
                recordStore.closeRecordStore();
            } else {
                recordStore.closeRecordStore();
                // The store is closed first because saveRecord opens it again.
                saveRecord(storeName, defaultValue, true);
                text = defaultValue;
            }
            return text;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            // Callers receive null, not the default value, when the store cannot be opened or
            // read.
            return null;
        }
    }

    /**
     * Returns false for any exception, including an absent store when createFlag is false.
     */
    public static boolean saveRecord(String storeName, String text, boolean createFlag) {
        boolean result = true;
        try {
            recordStore = RecordStore.openRecordStore(storeName, createFlag);

            if (recordStore.getNumRecords() <= 0) {
                System.out.println(recordStore.addRecord(text.getBytes(), 0, text.getBytes().length));
            } else {
                // Record IDs start at 1, so this overwrites the record that addRecord created.
                recordStore.setRecord(1, text.getBytes(), 0, text.getBytes().length);
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }
}
