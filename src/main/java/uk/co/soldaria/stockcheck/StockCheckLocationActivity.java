/*
 * Opens one stock location. newIntent packs the location's id, barcode and name as extras.
 * onCreate uses the name as the title and shows a StockCheckLocationListFragment for the id in
 * app_content. The activity also holds a list of BatchScanItem that callers reach through
 * getBatchScanItems.
 */
package uk.co.soldaria.stockcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;
import uk.co.soldaria.batchscan.BatchScanItem;
import uk.co.soldaria.rest.db.RestStockLocation;

public class StockCheckLocationActivity extends Activity
{
  private final List<BatchScanItem> batchScanItems = new ArrayList<>();

  public static Intent newIntent(Context context, RestStockLocation stockLocation)
  {
    Intent intent = new Intent(context, StockCheckLocationActivity.class);
    intent.putExtra("id", stockLocation.id);
    intent.putExtra("barcode", stockLocation.barcode);
    intent.putExtra("name", stockLocation.name);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stock_check_location);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    // A missing id extra gives 0, which is then passed to the list fragment.
    int stockLocationId = intent.getIntExtra("id", 0);
    String name = intent.getStringExtra("name");

    setTitle(name);

    FragmentManager fragmentManager = getSupportFragmentManager();
    StockCheckLocationListFragment stockCheckLocationListFragment = StockCheckLocationListFragment.newInstance(stockLocationId);
    // replace runs on every onCreate, so after recreation a new list fragment takes the place of
    // any restored one.
    fragmentManager.beginTransaction().replace(R.id.app_content, stockCheckLocationListFragment,"stock_check_location").commit();
  }

  /**
   * Returns the list itself, so items that callers add are shared. It lives only as long as this
   * activity instance and is not kept across recreation.
   */
  public List<BatchScanItem> getBatchScanItems()
  {
    return batchScanItems;
  }
}
