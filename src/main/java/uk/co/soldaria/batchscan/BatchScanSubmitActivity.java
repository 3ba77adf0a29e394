package uk.co.soldaria.batchscan;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;

/**
 * Hosts the submit screen and passes the "items" extra to it unchanged, as a JSON string.
 */
public class BatchScanSubmitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_scan_submit);
        setTitle(R.string.batch_scan);

        FragmentManager fragmentManager = getSupportFragmentManager();
        BatchScanSubmitFragment fragment = BatchScanSubmitFragment.newInstance(getIntent().getStringExtra("items"));
        // This runs on every onCreate, so after recreation the restored fragment is replaced by a
        // fresh one built from the intent.
        fragmentManager.beginTransaction().replace(R.id.app_content, fragment, "batch_scan_submit").commit();
    }

}
