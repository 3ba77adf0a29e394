/*
 * Hosts counting for one stock check chosen by id. It observes the stock check from the local
 * database to set the action bar title and keep the latest copy in stockCheck. On a submission it
 * merges the item into that copy, saves it, queues a submit message with the REST client and pops
 * back to the list. The nested ViewModel class reads and writes stock checks through the
 * database's stock check DAO.
 */
package uk.co.soldaria.stockcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import quavinia.app.StockCheckMessageDataRequest;
import quavinia.stock.Stock;
import quavinia.stock.StockCheck;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestStockCheck;

public class StockCheckItemListActivity extends Activity implements StockCheckItemFragment.StockCheckSubmitListener
{
    /**
     * Filled by StockCheckItemListActivity_MembersInjector; it must be set by the time onCreate
     * builds the view model.
     */
    @Inject ViewModelProvider.Factory viewModelFactory;
    private StockCheckItemListFragment.ViewModel viewModel;
    /**
     * Latest value from the observed LiveData; it is null until the first load, and onSubmit
     * changes this same instance.
     */
    private StockCheck stockCheck;
    private int stockCheckId;

    public static Intent newIntent(Context context, int stockCheckId)
    {
        Intent i = new Intent(context, StockCheckItemListActivity.class);
        i.putExtra("stockCheckId",  stockCheckId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_check_item_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra gives id 0.
        stockCheckId = getIntent().getIntExtra("stockCheckId", 0);
        StockCheckItemListActivity activity = this;
        viewModel = new ViewModelProvider(this, viewModelFactory).get(StockCheckItemListFragment.ViewModel.class);
        // The observer is tied to this activity's lifecycle, and every stored change to the check
        // refreshes stockCheck and the title.
        Observer<StockCheck> observer = s -> activity.onStockCheckLoaded(s);
        LiveData<StockCheck> data = viewModel.get(stockCheckId);
        data.observe(this, observer);
        // The list fragment is added only on first creation; after recreation the fragment manager
        // restores it, and replacing it again would lose its state.
        if (savedInstanceState == null)
        {
            StockCheckItemListFragment fragment = StockCheckItemListFragment.newInstance(stockCheckId);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.app_content, fragment, "stock_check_list_item").commit();
        }
    }

    private void onStockCheckLoaded(StockCheck stockCheck)
    {
        this.stockCheck = stockCheck;

        if (stockCheck != null)
        {
            getSupportActionBar().setTitle(stockCheck.getCheckName());
        }
    }

    @Override
    public void onBackPressed()
    {
        // An empty back stack before the default back handling means the list itself was showing,
        // so the activity closes.
        FragmentManager fm = getSupportFragmentManager();
        boolean listShowing = fm.getBackStackEntryCount() == 0;
        // When a fragment was on the back stack, super pops it and the activity stays open.
        super.onBackPressed();

        if (listShowing)
        {
            finish();
        }
    }

    @Override
    public void onSubmit(Stock stock)
    {
        // The submitted item replaces the first item with exactly the same barcode,
        // case-sensitive, and goes to the front. For [A, B, C], submitting B gives [B', A, C]; an
        // unmatched barcode just adds the item at the front. The loop breaks right after removing,
        // so the iterator is not advanced past the change.
        ArrayList<Stock> stockList = stockCheck.getStockItems();
        Stock item;

        for (Iterator<Stock> iterator = stockList.iterator(); iterator.hasNext(); )
        {
            item = iterator.next();

            if (item.getBarcode().equals(stock.getBarcode()))
            {
                stockList.remove(item);
                break;
            }
        }

        stockList.add(0, stock);
        // Saves the whole stock check, not just the item.
        viewModel.update(stockCheck);
        Application app = Application.getInstance();
        // The message carries only the check id and the one submitted stock; enqueue sends it
        // without waiting, and this method ignores the result.
        StockCheckMessageDataRequest request = new StockCheckMessageDataRequest();
        request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT);
        request.setStockCheckId(stockCheckId);
        request.setStock(stock);
        app.getRestClient().stockCheckMessage(request).enqueue();
        FragmentManager fm = getSupportFragmentManager();
        // Pops the item fragment to return to the list.
        fm.popBackStack();
    }

    public static class ViewModel extends androidx.lifecycle.ViewModel
    {
        //*********************************************************************************************
        //* Data
        private final RestDatabase restDatabase;
        private final RestStockCheck.Dao stockCheckDao;

        //*********************************************************************************************
        //* Constructors
        @Inject
        ViewModel(RestDatabase restDatabase)
        {
            this.restDatabase = restDatabase;
            this.stockCheckDao = restDatabase.stockCheckDao();
        }

        //*********************************************************************************************
        //* Method: get
        //*********************************************************************************************
        public LiveData<StockCheck> get(int stockCheckId)
        {
            // Returns the DAO's observable result for the id rather than a loaded value.
            return stockCheckDao.getLiveByStockCheckId(stockCheckId);
        }

        //*********************************************************************************************
        //* Method: update
        //*********************************************************************************************
        public void update(StockCheck stockCheck)
        {
            // Writes the whole stock check through the DAO.
            stockCheckDao.update(stockCheck);
        }
    }
}
