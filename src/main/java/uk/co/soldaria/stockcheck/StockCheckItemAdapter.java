/*
 * Binds Stock objects to list rows that show the item name, its SKU and a check status. Every row
 * is inflated from one layout and given the same click listener, so that listener has to map the
 * clicked view back to a position and read the stock with getItem. The list is held by reference
 * rather than copied, and getItemCount reads its size on each call.
 */
package uk.co.soldaria.stockcheck;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockData;

import uk.co.soldaria.R;

public class StockCheckItemAdapter extends RecyclerView.Adapter<StockCheckItemAdapter.ViewHolder> {

    private final List<Stock> items;
    private final View.OnClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Styles the row by the stock status string, compared case-sensitively. Each branch sets
         * the visibility of both the count view and the status view, so a recycled row never keeps
         * the state of the stock it showed before.
         */
        public void bindItem(Stock stock)
        {

            TextView nameView = (TextView) itemView.findViewById(R.id.stock_name);
            TextView skuView = (TextView) itemView.findViewById(R.id.stock_sku);
            TextView countView = (TextView) itemView.findViewById(R.id.stock_count);
            TextView statusView = (TextView) itemView.findViewById(R.id.status);
            LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.text_layout);
            LinearLayout countLayout = (LinearLayout)itemView.findViewById(R.id.count_layout);

            nameView.setText(stock.getItemName());
            skuView.setText(getSKU(stock));

            // Checked shows the counted quantity and the word Checked. The text area uses the same
            // colour as the count strip but with alpha 0x4F in place of 0xFF, so it is partly
            // see-through.
            if (stock.getStockStatus().equals("Checked")) {
                statusView.setText("Checked");
                countView.setText(Integer.toString(stock.getQuantity()));
                countView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(0x4F4FAE54);
                countLayout.setBackgroundColor(0xFF4FAE54);
            } else if (stock.getStockStatus().equals("AutoScanned")) {
                // For AutoScanned the status is hidden and the count strip is grey. The count
                // shows only above zero, so a quantity of 0 or less leaves the strip empty.
                layout.setBackgroundColor(Color.WHITE);
                countLayout.setBackgroundColor(0xFFA1A1A1);
                statusView.setVisibility(View.GONE);
                if (stock.getQuantity() > 0) {
                    countView.setText(Integer.toString(stock.getQuantity()));
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }

            }else {

                // Any other status reads Not Checked, with the count hidden and the count strip a
                // darker grey than for AutoScanned.
                countView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(Color.WHITE);
                countLayout.setBackgroundColor(0xFF717171);
                statusView.setText("Not Checked");
            }

        }
    }

    public StockCheckItemAdapter(List<Stock> items, View.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_stock_check_item, parent, false);
        // Every row shares the one listener passed to the constructor.
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Stock item = items.get(position);
        holder.bindItem(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Stock getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the value of the first StockData entry whose name is exactly SKU, or an empty string
     * when none matches.
     */
    private String getSKU(Stock stock)
    {
        List<StockData> stockDataList = stock.getStockData();
        for (StockData stockData : stockDataList)
        {
            if (stockData.getName().equals("SKU"))
                return stockData.getValue();
        }

        return "";
    }

}
