/*
 * Shows stock search results as a tappable list and reacts to barcode lookups. The stocks arrive
 * as JSON in the arguments and are decoded in onCreate, where the adapter and the barcode view
 * model are also built; onCreateView sets up the list, and onViewCreated attaches the adapter and
 * subscribes to barcode responses. A response opens StockActivity for a stock item, reports an
 * unrecognised barcode or shows a network error, and picks a tone to play. Tapping a row pushes a
 * StockFragment onto the back stack in place of this list.
 */
package uk.co.soldaria.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;

import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.viewmodels.BarcodeViewModel;

public class StockSearchListFragment extends ContentFragment {

    /**
     * Injected factory used in onCreate to build the barcode view model.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private BarcodeViewModel barcodeViewModel;

    private RecyclerView mListView;
    private StockSearchItemsAdapter mAdapter;
    private ArrayList<Stock> mStocks;

    public StockSearchListFragment() {
        // Starts as an empty list; onCreate replaces it with the list decoded from the arguments.
        mStocks = new ArrayList<>();
    }

    public static StockSearchListFragment newInstance(List<Stock> stocks) {
        StockSearchListFragment fragment = new StockSearchListFragment();
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString("items", gson.toJson(stocks));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle args = getArguments();
        mStocks = new Gson().fromJson(args.getString("items"),
                new TypeToken<ArrayList<Stock>>() {
                }.getType());
        // The adapter is built once here over the decoded list, so it outlives view recreation and
        // onViewCreated only re-attaches it.
        mAdapter = new StockSearchItemsAdapter(mStocks);

        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_stock_search_list, container, false);
        mListView = v.findViewById(R.id.scans_list);
        mListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Fixed size tells the RecyclerView that item changes won't resize the list view itself.
        mListView.setHasFixedSize(true);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setTitle(R.string.search);
        // Responses are observed with the view's lifecycle owner rather than the fragment's.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
        mListView.setAdapter(mAdapter);
    }

    private void onBarcodeResponse(BarcodeDataResponse response)  {

        // A null response is treated as a network failure: a dialog is shown and no tone plays.
        if(response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
            return;
        }

        // The tone starts silent and changes only for an unrecognised barcode or a matching beep
        // override.
        Application.Tone t = Application.Tone.NO_BEEP;
        if (response.getBarcodeRecognised()) {
            int scanType = response.getScanType();
            ArrayList<SoldaRiaFormCollection> fragmentsInfo =
                    response.getFormFragments();
            // Only the first form collection is passed on; a null or empty list gives null.
            SoldaRiaFormCollection fragmentInfo = fragmentsInfo == null ||
                    fragmentsInfo.isEmpty() ? null : fragmentsInfo.get(0);
            // scan type 1 is a stock item
            if (scanType == 1) {
                Stock stockInfo = response.getStockInfo();
                Intent i = StockActivity.newIntent(
                        requireContext(), stockInfo, fragmentInfo);
                startActivityForResult(i, 0);
            }
        } else {
            // An unrecognised barcode sets the bad tone and shows a long snackbar; a recognised
            // one with a scan type other than 1 opens nothing and stays silent unless overridden.
            t = Application.Tone.BAD_BEEP;
            Snackbar.make(getView(),
                    R.string.barcode_not_recognised,
                    Snackbar.LENGTH_LONG).show();
        }

        // The response's override replaces the chosen tone when it matches one of the three known
        // values; any other value keeps it. For example, an unrecognised barcode with a GOOD_BEEP
        // override plays the good tone, and with an unmatched override it still plays the bad one.
        int beep_override = response.getBeepOveride();
        if (beep_override == BarcodeDataResponse.NO_BEEP) {
            t = Application.Tone.NO_BEEP;
        } else if (beep_override == BarcodeDataResponse.GOOD_BEEP) {
            t = Application.Tone.GOOD_BEEP;
        } else if (beep_override == BarcodeDataResponse.BAD_BEEP) {
            t = Application.Tone.BAD_BEEP;
        }

        // The final tone, even NO_BEEP, is passed to the application's tone method.
        Application.getInstance().tone(t);
    }

    private void onItemClick(View v, int position, long id) {
        Stock stockInfo = mAdapter.getItem(position);
        FragmentManager fm = getParentFragmentManager();
        // The stock_info tag marks a stock detail already shown; when one is found nothing
        // happens, so repeated taps don't stack more detail screens.
        StockFragment allstockFragment =
                (StockFragment) fm.findFragmentByTag("stock_info");
        if(allstockFragment == null) {
            StockFragment contentFragment =
                    StockFragment.newInstance(stockInfo);
            // Adding to the back stack lets Back return to this list.
            fm.beginTransaction()
                    .addToBackStack("stock_info")
                    .replace(R.id.app_content, contentFragment, "stock_info")
                    .commit();
        }
    }

    public class StockSearchItemsAdapter
            extends RecyclerView.Adapter<StockSearchItemsAdapter.ViewHolder> {

        private final List<Stock> mItems;

        public StockSearchItemsAdapter(List<Stock> items) {
            mItems = items;
        }

        public Stock getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as no rows.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public StockSearchItemsAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            View v = LayoutInflater.from(ctx)
                    .inflate(R.layout.listitem_stock_search_item, parent, false);
            return new StockSearchItemsAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(
                final StockSearchItemsAdapter.ViewHolder holder, int position) {
            Stock stock = mItems.get(position);
            holder.bind(stock);
        }

        public class ViewHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final SimpleDraweeView mImageView;
            private final TextView mNameTextView;
            private final TextView mSkuTextView;

            public ViewHolder(View v) {
                super(v);
                mImageView = v.findViewById(R.id.image);
                mNameTextView = v.findViewById(R.id.name);
                mSkuTextView = v.findViewById(R.id.sku);
                v.setOnClickListener(this);
            }

            public void bind(Stock stock) {
                mNameTextView.setText(stock.getItemName());
                mSkuTextView.setText(stock.getBarcode());
                ArrayList<String> images = stock.getImageURLS();
                // The first image URL is shown; with no images the view gets null.
                String image = images != null && !images.isEmpty() ?
                        images.get(0) : null;
                mImageView.setImageURI(image);
            }

            @Override
            public void onClick(View v) {
                // A holder no longer bound to a position, for instance during removal, ignores the
                // click.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // The listener sits on the row's root view, so the stock opens only when that root
                // has the item id.
                switch (v.getId()) {
                    case R.id.item:
                        onItemClick(v, getAdapterPosition(), getItemId());
                        break;
                }
            }
        }
    }
}
