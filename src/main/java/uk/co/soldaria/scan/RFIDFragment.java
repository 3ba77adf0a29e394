/*
 * Uses an ISO 14443A RFID reader as a LaserFragment, so a tag read takes the same
 * dispatchBarcodeEntered path as a barcode. The reader is fetched in onCreate, initialised in
 * onResume and freed in onPause, both on the main thread. scan() runs a request on a background
 * task and dispatches the entity's toString text when a tag is returned.
 */
package uk.co.soldaria.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rscja.deviceapi.RFIDWithISO14443A;
import com.rscja.deviceapi.entity.SimpleRFIDEntity;

import uk.co.soldaria.LaserFragment;

public class RFIDFragment extends LaserFragment {

    private static final String TAG = "RFIDFragment";

    public RFIDWithISO14443A m_RFID;

    public RFIDFragment() {
        this.setRetainInstance(true);
    }

    public static RFIDFragment newInstance() {
        return new RFIDFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            m_RFID = RFIDWithISO14443A.getInstance_2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reader is one for the whole process, and each screen has its own fragment, so it is
     * held while this screen is in front: the next screen's onResume comes after this onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (m_RFID != null) {
            m_RFID.init();
        }
    }

    @Override
    public void onPause() {
        if (m_RFID != null) {
            m_RFID.free();
        }
        super.onPause();
    }

    @Override
    public void scan() {
        // There is no null check here: with no reader, request throws inside ScanTask, the catch
        // absorbs it, and the scan ends with nothing dispatched.
        new ScanTask().execute();
    }

    private class ScanTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            SimpleRFIDEntity entity = null;
            try {
                entity = m_RFID.request();
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }

            if (entity == null) {
                Log.i(TAG, "entity null");
                return null;
            }

            Log.i(TAG, entity.toString());
            Log.i(TAG, "ID " + entity.getId());
            Log.i(TAG, "Data " + entity.getData());
            Log.i(TAG, "Type " + String.valueOf(entity.getType()));
            Log.i(TAG, "Class " + String.valueOf(entity.getClass()));

            // The whole toString text is dispatched untrimmed; only the log line is trimmed.
            return entity.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "barcode " + (result != null ? result.trim() : null));

            if (!TextUtils.isEmpty(result)) {
                // Unlike the 1D fragment, no beep is played before dispatch.
                dispatchBarcodeEntered(result);
            }

        }

    }

}
