/*
 * Screen that shows a list of stocks passed to it as JSON in the launching intent, hosted by a
 * single list fragment inside app_content.
 */
package uk.co.soldaria.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.R;

public class StockSearchActivity extends Activity {

    private List<Stock> mStocks;

    public StockSearchActivity() {
    }

    public static Intent newIntent(Context context, List<Stock> stocks) {
        Gson gson = new Gson();
        Intent i = new Intent(context, StockSearchActivity.class);
        // The whole list goes in as one JSON string under items; onCreate reads it back.
        i.putExtra("items", gson.toJson(stocks));
        return i;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_stock_search);
        // The TypeToken keeps the generic element type so Gson builds a list of Stock objects
        // rather than generic maps.
        mStocks = new Gson().fromJson(getIntent().getStringExtra("items"),
                new TypeToken<ArrayList<Stock>>() {
                }.getType());
        if (saved == null) {
            ContentFragment contentFragment =
                    StockSearchListFragment.newInstance(mStocks);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // This runs only on first creation; on recreation the fragment manager restores
            // whatever fragment was in app_content.
            ft.replace(R.id.app_content, contentFragment).commit();
        }
    }
}
