/*
 * Shows one row per queued StockWithLocation, with a count taken from a second list at the same
 * position. Each row's name, SKU, alternative text and count come from that pair. Tapping a row
 * reports its bound position to the ItemClickListener.
 */
package uk.co.soldaria.stockcheck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockData;

import uk.co.soldaria.R;

public class StockCheckMultipleItemAdapter extends RecyclerView.Adapter<StockCheckMultipleItemAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClicked(int position);
    }

    private final List<StockWithLocation> items;
    /**
     * Holds a count for each row: entry i belongs to items entry i. It needs at least as many
     * entries as items, since rows are sized by items alone.
     */
    private final List<Integer> count;
    private final ItemClickListener clickListener;

    public StockCheckMultipleItemAdapter(List<StockWithLocation> stockItems, List<Integer> total, ItemClickListener listener) {
        items = stockItems;
        clickListener = listener;
        count = total;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.listitem_stockcheck_multiple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The Integer count is unboxed here and the position is passed on, so the click reports
        // the position the row had when it was bound.
        holder.bind(items.get(position).stock, count.get(position), clickListener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView stockName;
        private final TextView stockSku;
        private final TextView stockAlt;
        private final TextView stockLevel;

        ViewHolder(View view) {
            super(view);

            stockName = view.findViewById(R.id.stock_name);
            stockSku = view.findViewById(R.id.stock_sku);
            stockAlt = view.findViewById(R.id.stock_alt);
            stockLevel = view.findViewById(R.id.stock_level);
        }

        void bind(Stock stock, int count, ItemClickListener listener, int position) {
            stockName.setText(stock.getItemName());
            stockSku.setText(getSKU(stock));
            stockAlt.setText(stock.getAlternativeDisplay());
            stockLevel.setText(Integer.toString(count));

            // Rebinding replaces the previous click listener, so a recycled row never reports an
            // old position.
            itemView.setOnClickListener(v -> listener.onItemClicked(position));
        }

        /**
         * Returns the value of the first StockData whose name equals "SKU" exactly, matching case,
         * or an empty string when there is none.
         */
        private String getSKU(Stock stock) {
            for (StockData data : stock.getStockData()) {
                if (data.getName().equals("SKU")) {
                    return data.getValue();
                }
            }
            return "";
        }
    }
}
