/*
 * Lists a stock item's name and value pairs. The Stock is passed as JSON in the arguments and read
 * back in onCreate. onCreateView finds the list and calls onStockInfo, which stores the stock back
 * into the arguments and, while the fragment is added, binds a fresh adapter over the stock's data
 * rows.
 */
package uk.co.soldaria.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;

import quavinia.stock.Stock;
import quavinia.stock.StockData;

import uk.co.soldaria.R;

public class StockInfoFragment extends DaggerFragment implements StockFragment.StockContentFragment {

    private Stock mStockInfo;
    private StockDataAdapter mAdapter;
    private ListView mListView;

    public StockInfoFragment() {
    }

    public static StockInfoFragment newInstance(Stock stockInfo) {
        StockInfoFragment fragment = new StockInfoFragment();
        Bundle args = new Bundle();
        args.putString("stockInfo", new Gson().toJson(stockInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle args = getArguments();
        mStockInfo = new Gson().fromJson(
                args.getString("stockInfo"), Stock.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        // inflate the layout for this fragment
        v = inflater.inflate(
                R.layout.fragment_stock_info, container, false);
        mListView = v.findViewById(R.id.list);
        // The list view is looked up before this call because onStockInfo sets its adapter
        // whenever the fragment is added.
        onStockInfo(mStockInfo);
        return v;
    }

    @Override
    public void onStockInfo(Stock stockInfo) {
        getArguments().putString("stockInfo", new Gson().toJson(stockInfo));
        mStockInfo = stockInfo;
        if (isAdded()) {
            Context context = requireContext();
            // A new adapter is built on each update rather than changing the old one's items, so
            // the list shows the latest stock's rows.
            mAdapter = new StockDataAdapter(context, mStockInfo.getStockData());
            mListView.setAdapter(mAdapter);
        }
    }

    public static class StockDataAdapter extends BaseAdapter {

        private final ArrayList<StockData> mItems;
        private final Context mContext;

        public StockDataAdapter(Context context, ArrayList<StockData> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            // A null data list counts as zero rows, so a stock without data shows an empty list.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public StockData getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so a row's id changes whenever the rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused when the list offers one, and a new row is inflated only
            // when it does not; both text views are set every time so no old values linger.
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_stock_info, parent, false);
            }
            StockData item = getItem(position);
            String name = item.getName();
            String value = item.getValue();
            TextView nameTextView = v.findViewById(R.id.name);
            TextView valueTextView = v.findViewById(R.id.value);
            nameTextView.setText(name);
            valueTextView.setText(value);
            return v;
        }
    }
}
