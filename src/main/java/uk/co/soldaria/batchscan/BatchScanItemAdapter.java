/*
 * Shows a list of batch scan items as recycler rows and passes row taps and long presses to one
 * registered listener. Each row shows one of two layouts through a ViewSwitcher. One shows
 * looked-up stock details: the name, the barcode and the first two stock data values. The other
 * shows the bare barcode with an optional lookup spinner. The scanned count is shown in both. The
 * adapter keeps the caller's list by reference, so clear() and getBatchScanCount act on that same
 * list.
 */
package uk.co.soldaria.batchscan;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockData;

import uk.co.soldaria.R;

public class BatchScanItemAdapter extends RecyclerView.Adapter<BatchScanItemAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Child 1 is the stock-details layout and child 0 the bare-barcode layout, as chosen in
         * bindItem.
         */
        private final ViewSwitcher viewSwitcher;
        private final TextView barcode;
        private final ProgressBar progressBar;
        private final TextView count;

        private final TextView itemName;
        private final TextView itemSku;
        private final TextView stockField1;
        private final TextView stockField2;

        ViewHolder(View itemView) {
            super(itemView);
            viewSwitcher = itemView.findViewById(R.id.view_switcher);
            barcode = itemView.findViewById(R.id.barcode);
            progressBar = itemView.findViewById(R.id.progress_spin);
            count = itemView.findViewById(R.id.count);
            itemName = itemView.findViewById(R.id.item_name);
            itemSku = itemView.findViewById(R.id.item_sku);
            stockField1 = itemView.findViewById(R.id.item_stockfield1);
            stockField2 = itemView.findViewById(R.id.item_stockfield2);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bindItem(BatchScanItem item) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
            // Preferences are read again on every bind and stored as strings, so they are parsed.
            // The defaults 18 and 46 apply only when a key is absent. A stored value that is not
            // an integer throws NumberFormatException here.
            final String titleFontSizePref = sharedPreferences.getString("batch_item_title_font_size", "18");
            final String countFontSizePref = sharedPreferences.getString("batch_item_count_font_size", "46");
            final int titleFontSize = Integer.parseInt(titleFontSizePref);
            final int countFontSize = Integer.parseInt(countFontSizePref);

            // TextView.setTextSize with a plain number uses scaled pixels (sp), so 18 means 18sp.
            barcode.setTextSize(titleFontSize);
            itemName.setTextSize(titleFontSize);
            count.setTextSize(countFontSize);

            // Stock info counts as found only when it has a non-empty item name. A Stock with an
            // empty name still falls through to the bare-barcode layout.
            if (item.stockInfo != null && !TextUtils.isEmpty(item.stockInfo.getItemName())) {
                viewSwitcher.setDisplayedChild(1);
                Stock stockInfo = item.stockInfo;
                itemName.setText(stockInfo.getItemName());
                itemSku.setText(stockInfo.getBarcode());
                ArrayList<StockData> stockDataList = stockInfo.getStockData();

                // An empty stock data list blanks both fields, and a one-entry list fills field 1
                // and blanks field 2. The local names shadow the fields, hence this.stockField1.
                String stockField1 = stockDataList.size() > 0 ? stockDataList.get(0).getValue() : "";
                this.stockField1.setText(stockField1);

                String stockField2 = stockDataList.size() > 1 ? stockDataList.get(1).getValue() : "";
                this.stockField2.setText(stockField2);
            } else {
                viewSwitcher.setDisplayedChild(0);
                barcode.setText(item.barcode);

                // The spinner shows only while lookup is enabled and stockInfo is still null. With
                // lookup off, or once a Stock without a name has arrived, it is hidden.
                if (!lookupEnabled || item.stockInfo != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            count.setText(Integer.toString(item.count));
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is no longer tied to an adapter row, so the tap is
            // ignored rather than reporting a stale index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
            // The click listener is set on itemView, so the row's root view must have the id item
            // for taps to be reported. The listener must be set through setOnClickListener before
            // rows are tapped.
            case R.id.item:
                listener.onItemClick(view, getAdapterPosition(), getItemId());
                break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
            switch (view.getId()) {
            case R.id.item:
                // The listener's return value decides whether the long press is consumed. Any
                // other view id returns false, leaving it unconsumed.
                return listener.onItemLongClick(view, getAdapterPosition(), getItemId());
            }
            return false;
        }

    }

    /**
     * Fixed at construction and used only to decide spinner visibility.
     */
    private final boolean lookupEnabled;

    /**
     * The caller's list itself, not a copy, so outside changes show up after the next notify.
     */
    private List<BatchScanItem> items;

    private OnClickListener listener;

    public BatchScanItemAdapter(List<BatchScanItem> items, boolean scanLookupEnabled) {
        super();
        this.items = items;
        this.lookupEnabled = scanLookupEnabled;
    }

    /**
     * Empties the shared list, so the caller's list is emptied too, then redraws every row.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts of 2, 3 and 1 give 6: the total units scanned, while getItemCount would return 3
     * rows.
     */
    public int getBatchScanCount() {
        int total = 0;
        for (BatchScanItem item : items) {
            total += item.count;
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<BatchScanItem> getItems() {
        return items;
    }

    /**
     * Swaps the reference and refreshes everything, since no difference between the old and new
     * lists is computed.
     */
    public void setItems(List<BatchScanItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_batch_scan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BatchScanItem item = items.get(position);
        holder.bindItem(item);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are adapter positions. The id comes from the holder's getItemId, which this
     * adapter does not override.
     */
    public interface OnClickListener {

        void onItemClick(View view, int position, long id);

        boolean onItemLongClick(View view, int position, long id);

    }

}
