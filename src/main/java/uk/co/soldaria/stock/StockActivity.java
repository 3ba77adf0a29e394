/*
 * Hosts the stock screen for one item. newIntent packs the Stock and an optional form collection
 * as Gson JSON extras. onNewIntent decodes them and either adds a StockFragment tagged with the
 * item's barcode, or passes the new stock to the fragment already under that tag.
 */
package uk.co.soldaria.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;

public class StockActivity extends Activity {

	private Stock mStockInfo;
	private SoldaRiaFormCollection mFormCollection;

	public static Intent newIntent(Context context, Stock stockInfo) {
		return newIntent(context, stockInfo, null);
	}

	public static Intent newIntent(Context context, Stock stockInfo, SoldaRiaFormCollection formCollection) {
		Gson gson = new Gson();
		Intent intent = new Intent(context, StockActivity.class);
		// Both objects travel as JSON strings, so Stock and SoldaRiaFormCollection must stay
		// Gson-serialisable.
		intent.putExtra("stockInfo", gson.toJson(stockInfo));
		// With the two-argument newIntent this is Gson's JSON for null, which decodes back to a
		// null collection.
		intent.putExtra("formCollection", gson.toJson(formCollection));
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stock);
		setTitle("");

		// Only the first creation reads the launching intent; after a restore, the fragment
		// manager brings back the existing fragment.
		if (savedInstanceState == null) {
			onNewIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		mStockInfo = new Gson().fromJson(intent.getStringExtra("stockInfo"), Stock.class);
		mFormCollection = new Gson().fromJson(intent.getStringExtra("formCollection"), SoldaRiaFormCollection.class);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The tag includes the barcode, so a new intent for the same barcode refreshes the
		// existing fragment, while a different barcode gets a new fragment that replaces the
		// content.
		StockFragment stockFragment = (StockFragment) fragmentManager.findFragmentByTag("stock_info-" + mStockInfo.getBarcode());

		if (stockFragment == null) {
			stockFragment = StockFragment.newInstance(mStockInfo);
			fragmentManager.beginTransaction()
					.replace(R.id.app_content, stockFragment, "stock_info-" + mStockInfo.getBarcode())
					.commit();
		} else {
			stockFragment.onStockInfo(mStockInfo);
		}
	}
}
