/*
 * Shows stock check headers in a RecyclerView. setItems copies the given list into the adapter's
 * own list and refreshes every row. Each row gets the same click listener, and getItem maps a
 * position back to its header.
 */
package uk.co.soldaria.stockcheck;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uk.co.soldaria.R;
import uk.co.soldaria.rest.db.RestStockCheck;

/**
 * Adapter for stockchecks
 */
public class StockChecksAdapter extends RecyclerView.Adapter<StockChecksAdapter.ViewHolder> {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list only appear after
     * another setItems call.
     */
    private final List<RestStockCheck.Header> items = new ArrayList<>();
    private final View.OnClickListener listener;

    public StockChecksAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<RestStockCheck.Header> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public StockChecksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listitem_stock_check, parent, false);
        // The same listener is attached to every row view, so it receives the clicked row's View
        // rather than a position.
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockChecksAdapter.ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RestStockCheck.Header getItem(int position) {
        return items.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(@NonNull RestStockCheck.Header header) {
            TextView name = itemView.findViewById(R.id.stockcheck_name);
            TextView count = itemView.findViewById(R.id.checks_count);
            TextView checked = itemView.findViewById(R.id.checked_count);

            name.setText(header.name);
            // Counts are shown as plain text, such as "12 items" and "3 checked".
            count.setText(header.count + " items");
            checked.setText(header.checked + " checked");

            // Rows with status 2 get an opaque light grey background and all others get white.
            // Both branches set a colour because recycled rows keep their previous background.
            if(header.status == 2) {
                int color = 0xffd1d1d1;
                itemView.setBackgroundColor(color);
            }
            else {
                itemView.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
