/*
 * Drives a 1D barcode engine, fetched once in onCreate, as a LaserFragment. The engine is opened
 * on a background task at each resume and closed on a background thread at each pause. It is read
 * when scan() is called. ScanTask runs the blocking read off the main thread; then, on the main
 * thread, it beeps and passes any non-empty text to dispatchBarcodeEntered. If getInstance throws,
 * mInstance stays null and resume, pause and scan all do nothing.
 */
package uk.co.soldaria.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rscja.deviceapi.Barcode1D;
import com.rscja.deviceapi.exception.ConfigurationException;

import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;

public class Laser1DFragment extends LaserFragment {

    private static final String TAG = "Laser1DFragment";

    /**
     * Null if getInstance throws; onResume, onPause and scan each check it before use.
     */
    private Barcode1D mInstance;

    public Laser1DFragment() {
        // Retained across configuration changes, so the engine reference survives activity
        // recreation.
        setRetainInstance(true);
    }

    public static Laser1DFragment newInstance() {
        return new Laser1DFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mInstance = Barcode1D.getInstance();
        } catch (ConfigurationException ex) {
            ex.printStackTrace(System.out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine is opened again on every resume, in the background, because open may block.
        // Without an engine there is nothing to open or scan.
        if (mInstance != null)
            new OpenTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closed after the tasks already queued; onResume opens it again.
        if (mInstance != null)
            AsyncTask.execute(mInstance::close);
    }

    @Override
    public void scan() {
        if (mInstance != null)
            new ScanTask().execute();
    }

    private class ScanTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            return mInstance.scan();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "barcode " + result);

            // isEmpty covers both null and empty, so only text that was actually read beeps and is
            // dispatched.
            if (!TextUtils.isEmpty(result)) {
                Application.getInstance().tone(Application.Tone.ACK_BEEP);
                dispatchBarcodeEntered(result);
            }

        }

    }

    private class OpenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mInstance.open();
            return null;
        }

    }

}
