/*
 * Hosts BatchScanSubmitFragment under the batch scan title. It passes the launching intent's
 * "items" extra through unchanged; the fragment parses it as JSON in its onCreate.
 */
package uk.co.soldaria.batchscan;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;

public class BatchScanSubmitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_scan_submit);
        setTitle(R.string.batch_scan);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A null extra is passed on as null inside the fragment's arguments.
            BatchScanSubmitFragment fragment = BatchScanSubmitFragment.newInstance(getIntent().getStringExtra("items"));
            // This runs only on first creation; after recreation the fragment manager restores
            // the fragment.
            fragmentManager.beginTransaction().replace(R.id.app_content, fragment, "batch_scan_submit").commit();
        }
    }

}
