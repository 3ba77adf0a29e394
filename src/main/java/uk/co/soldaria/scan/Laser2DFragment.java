/*
 * Drives a 2D barcode reader whose results come back through a callback instead of a return value.
 * The reader is fetched and opened in onCreate and opened again in the background on every resume,
 * where this fragment also registers as the scan callback. On pause it is stopped and closed.
 * scan() starts a decode on a background task; onScanComplete later turns the bytes into text,
 * dispatches it and stops the scan. isCurrFrag drops results that reach a paused fragment.
 */
package uk.co.soldaria.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.soldaria.LaserFragment;

public class Laser2DFragment extends LaserFragment implements Barcode2DWithSoft.ScanCallback {

    private static final String TAG = "Laser2DFragment";

    /**
     * Null if getInstance throws; OpenTask, onResume, onPause and scan check it first.
     */
    public Barcode2DWithSoft mReader;

    /**
     * Set false once DecodeTask has started a scan, and true when onScanComplete finishes.
     */
    private final AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * True only between onResume and onPause.
     */
    private boolean isCurrFrag = false;

    public Laser2DFragment() {
        setRetainInstance(true);
    }

    public static Laser2DFragment newInstance() {
        return new Laser2DFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mReader = Barcode2DWithSoft.getInstance();
            new OpenTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isCurrFrag = true;
        Log.d(TAG, "InitTask().execute()");
        new OpenTask().execute();
        Log.d(TAG, "Setting callback");
        if (mReader != null)
            mReader.setScanCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isCurrFrag = false;
        if (mReader == null)
            return;
        // Any decode in progress is stopped before the close is queued.
        mReader.stopScan();
        // Closed after the tasks already queued; onResume opens it again.
        AsyncTask.execute(mReader::close);
    }

    @Override
    public void scan() {
        Log.i(TAG, "Starting DecodeThread");
        if (mReader != null)
            new DecodeTask().execute();
    }

    @Override
    public void onScanComplete(int symbology, int length, byte[] bytes) {
        Log.d(TAG, "onScanComplete() isCurrFrag=" + isCurrFrag);

        if (!isCurrFrag) {
            return;
        }

        try {
            // Only the first length bytes are the barcode, decoded with the platform default charset.
            // Bad bytes or a bad length land in the catch.
            String value = new String(bytes, 0, length);
            Log.d(TAG, "barcode val: " + value);
            dispatchBarcodeEntered(value);
            Log.d(TAG, "Finished handling scan");
        } catch (Exception ex) {
            Log.d(TAG, "No barcode scanned");
        }

        // Runs after a successful decode and after a failed one alike, ending the scan DecodeTask
        // began.
        mReader.stopScan();
        isIdle.set(true);
    }

    public class DecodeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "mReader.scan()");
            mReader.setParameter(7, 1);
            mReader.scan();
            isIdle.set(false);
            return null;
        }

    }

    public class OpenTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... voids) {
            boolean result = false;
            if (mReader != null) {
                try {
                    Log.i(TAG, "mReader.open(MainActivity.this)");
                    // requireContext throws if the fragment is no longer attached when this runs;
                    // the catch turns that, like any open failure, into false.
                    result = mReader.open(requireContext());
                } catch (Exception e) {
                    result = false;
                }
            }

            Log.i(TAG, "result is " + result);
            return result;
        }

    }

}
