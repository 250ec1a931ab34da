/*
 * Keeps one text per name in the phone's record store, always in record 1. Each call opens the
 * store, creating it if needed, and closes it again. read returns the empty string when the store
 * has no record or cannot be opened, and write replaces record 1 or adds it when the store is
 * empty.
 */
package renreZa;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Texts kept by the phone across runs, one record store for each name, the text in record 1.
 */
final class Storage {

    static String read(String name)
    {
        String text = "";
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if(store.getNumRecords() > 0)
                text = new String(store.getRecord(1));
            store.closeRecordStore();
        }
        catch(RecordStoreException exception)
        {
            System.out.println((new StringBuffer()).append("Exception read--Storage ").append(exception).toString());
        }
        return text;
    }

    static void write(String name, String text)
    {
        // getBytes here and new String in read both use the platform's default encoding, so the
        // two calls match on one phone.
        byte[] data = text.getBytes();
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch(RecordStoreException exception)
        {
            System.out.println((new StringBuffer()).append("Exception write--Storage ").append(exception).toString());
        }
    }
}
