/*
 * Hosts the counting of one or more stocks found by a location scan. onCreate parses the JSON list
 * passed under ARG_STOCKS, pairs each stock with the application's last known location and starts
 * a count list of zeros of the same length. On first creation it shows a multi-item fragment for
 * several stocks or a single-item fragment otherwise. The stock and count lists are kept here and
 * exposed through public accessors. onSubmit hands a submitted stock to the multi-item fragment
 * when that fragment is present; otherwise it queues a stock check message with the stock and
 * closes the activity.
 */
package uk.co.soldaria.stockcheck;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import quavinia.app.StockCheckMessageDataRequest;
import quavinia.stock.Stock;

import uk.co.soldaria.Application;
import uk.co.soldaria.R;

public class StockCheckItemActivity extends uk.co.soldaria.Activity implements StockCheckItemFragment.StockCheckSubmitListener
{
    public static final String ARG_STOCKS = "stocks";

    private List<StockWithLocation> stocks;
    private List<Integer> count;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_check_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Stock> element type, which Gson needs to
        // build Stock objects and not plain maps.
        List<Stock> stockList = gson.fromJson(getIntent().getStringExtra(ARG_STOCKS),
                new TypeToken<List<Stock>>()
                {
                }.getType());
        // Each stock is counted with the location known as the screen opens.
        stocks = new ArrayList<>();
        for (Stock stock : stockList)
            stocks.add(new StockWithLocation(stock, Application.getInstance().getLastLocation()));

        // One zero per stock, index-aligned with stocks.
        count = new ArrayList<>();
        for (int x = 0; x < stocks.size(); x++)
            count.add(0);

        // A recreated activity keeps the fragment restored with its count.
        if (savedInstanceState != null)
            return;

        // More than one stock shows the list; a single stock goes straight to the single-item
        // fragment.
        if (stocks.size() > 1)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.app_content, StockCheckMultipleItemsFragment.newInstance(), "stock_check_multiple")
                    .commit();
        }
        else
        {
            StockCheckItemFragment stockCheckItemFragment = StockCheckItemFragment.newInstance(stocks.get(0).stock);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.app_content, stockCheckItemFragment, "stock_check_item")
                    .commit();
        }
    }

    public List<StockWithLocation> getStocks()
    {
        // Returns the activity's own list, not a copy, so a caller's changes are seen here.
        return stocks;
    }

    public List<Integer> getCount()
    {
        return count;
    }

    public void setCount(List<Integer> count)
    {
        // Replaces the reference, so later getCount calls return the new list.
        this.count = count;
    }

    @Override
    public void onSubmit(Stock stock)
    {
        // An item counted from the list of several goes back to that list.
        StockCheckMultipleItemsFragment multiple = (StockCheckMultipleItemsFragment)
                getSupportFragmentManager().findFragmentByTag("stock_check_multiple");
        if (multiple != null)
        {
            multiple.onSubmit(stock);
            return;
        }

        // On the single-item path the request carries the submitted stock and is queued on the
        // application's REST client, and the activity finishes at once without waiting for a
        // reply.
        Application application = Application.getInstance();

        StockCheckMessageDataRequest request = new StockCheckMessageDataRequest();
        request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT);
        request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_CREATE);
        request.setStock(stock);
        application.getRestClient().stockCheckMessage(request).enqueue();
        finish();
    }
}
