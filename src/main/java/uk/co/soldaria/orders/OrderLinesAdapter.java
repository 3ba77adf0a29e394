/*
 * Binds a list of OrderLines into RecyclerView rows that show name, SKU, model number, pick
 * location and a "counted/ordered" status, coloured by how the count compares with the quantity.
 * The adapter keeps the list it is given rather than a copy, so whoever changes counts must notify
 * it to rebind. setScanIndex moves a single last-scan marker between rows by rebinding the old and
 * new positions, and each ViewHolder reports row clicks and long clicks to the listener set
 * through setOnClickListener. Font sizes come from shared preferences when a holder is created;
 * the verify_item preference is read on each bind.
 */
package uk.co.soldaria.orders;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import quavinia.order.OrderLine;

import uk.co.soldaria.R;

class OrderLinesAdapter extends RecyclerView.Adapter<OrderLinesAdapter.ViewHolder> {
    /**
     * Callbacks receive the adapter position at the time of the click and the holder's item id.
     */
    public interface OnClickListener {
        boolean onItemLongClick(View view, int position, long id);
        void onItemClick(View view, int position, long id);
    }

    private final ArrayList<OrderLine> mOrderLines;
    private OnClickListener mListener;
    /**
     * -1 means no row carries the last-scan marker.
     */
    private int mScanIndex = -1;

    OrderLinesAdapter(ArrayList<OrderLine> orderLines) {
        mOrderLines = orderLines;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is attempted.
        return (mOrderLines != null ? mOrderLines.size() : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listitem_order_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderLine orderLine = mOrderLines.get(position);
        holder.bind(orderLine);
    }

    void setScanIndex(int scanIndex) {
        // Both the previous and the new row are rebound so the marker leaves the old one. Example:
        // moving from 2 to 5 rebinds rows 2 and 5; starting from -1 only row 5 is rebound.
        int previousScanIndex = mScanIndex;
        mScanIndex = scanIndex;

        if (previousScanIndex != -1) {
            notifyItemChanged(previousScanIndex);
        }

        notifyItemChanged(scanIndex);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        private final ViewGroup mInfoLayout;
        private final TextView mNameTextView;
        private final ImageView mNotInterestedIndicator;
        private final TextView mSkuTextView;
        private final TextView mModelNoTextView;
        private final TextView mPickLocationTextView;
        private final TextView mStatusTextView;
        private final TextView mBomMarkerTextView;
        private final TextView mLastScanMarkerTextView;

        ViewHolder(View v) {
            super(v);

            mInfoLayout = v.findViewById(R.id.info);
            mNameTextView = v.findViewById(R.id.name);
            mNotInterestedIndicator = v.findViewById(R.id.not_interested_indicator);
            mSkuTextView = v.findViewById(R.id.sku);
            mModelNoTextView = v.findViewById(R.id.model_no);
            mPickLocationTextView = v.findViewById(R.id.pick_location);
            mStatusTextView = v.findViewById(R.id.status);
            mBomMarkerTextView = v.findViewById(R.id.bom_marker);
            mLastScanMarkerTextView = v.findViewById(R.id.last_scan_marker);

            // The listeners sit on the row's root view, so onClick and onLongClick only react when
            // that view's id is R.id.item.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

            // Sizes are stored as strings and parsed, so each stored value must be an integer
            // string or parseInt throws; defaults are 20 sp for the name and 14 sp for SKU and
            // pick location. They are read once per holder, so a changed preference only reaches
            // newly created holders.
            SharedPreferences appPrefs =
                    PreferenceManager.getDefaultSharedPreferences(v.getContext());
            int productFontSize = Integer.parseInt(appPrefs.getString(
                    "order_item_title_font_size", "20"));
            int skuFontSize = Integer.parseInt(appPrefs.getString(
                    "order_item_subtitle_font_size", "14"));
            int pickLocationFontSize = Integer.parseInt(appPrefs.getString(
                    "order_item_pick_location_font_size", "14"));

            mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, productFontSize);
            mSkuTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, skuFontSize);
            mPickLocationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickLocationFontSize);
        }

        public void bind(OrderLine orderLine) {
            SharedPreferences appPrefs =
                    PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
            // Read on every bind, so toggling verification shows up as soon as rows are rebound.
            boolean mVerifyItem = appPrefs.getBoolean("verify_item", false);
            // Lines with an empty primary barcode show the not-interested indicator.
            boolean mNoBarcodes = orderLine.getBarcodeValue().isEmpty();

            mNameTextView.setText(orderLine.getProductName());
            mNotInterestedIndicator.setVisibility(mNoBarcodes ? View.VISIBLE : View.GONE);
            mSkuTextView.setText(orderLine.getSku());
            mModelNoTextView.setText(orderLine.getModelNo());
            // Empty or null model number and pick location are hidden with GONE so the row
            // collapses around them.
            mModelNoTextView.setVisibility(TextUtils.isEmpty(orderLine.getModelNo()) ? View.GONE
                    : View.VISIBLE);
            mPickLocationTextView.setText(orderLine.getPickLocation());
            mPickLocationTextView.setVisibility(TextUtils.isEmpty(orderLine.getPickLocation()) ? View.GONE
                    : View.VISIBLE);

            int correctCount = orderLine.getCorrectCount();
            int quantity = orderLine.getQuantity();
            // Example: correct count 2 of quantity 5 shows "2/5".
            String statusText = String.format(Locale.getDefault(), "%1$d/%2$d", correctCount,
                    quantity);
            mStatusTextView.setText(statusText);

            // Exactly one branch runs: nothing counted, partly counted, fully counted, or counted
            // past the quantity. A line with quantity 0 and no count takes this first branch. In
            // the other three, the row background is a translucent version (alpha 0x4F) of the
            // opaque status badge colour and the marker text gets a darker shade.
            if (correctCount == 0) {
                // With verification on, a verified but uncounted line gets the same row tint as a
                // complete line, while its status badge keeps the uncounted colour.
                if (mVerifyItem && orderLine.verified()) {
                    mInfoLayout.setBackgroundColor(0x4F4FAE54);
                } else {
                    mInfoLayout.setBackgroundColor(0xFFFFFFFF);
                }

                mStatusTextView.setBackgroundColor(0xFF717171);
                if (mLastScanMarkerTextView != null) {
                    mLastScanMarkerTextView.setTextColor(0xFFFFFFFF);
                }
            } else if (correctCount < quantity) {
                mInfoLayout.setBackgroundColor(0x4F4F7CFD);
                mStatusTextView.setBackgroundColor(0xFF4F7CFD);
                if (mLastScanMarkerTextView != null) {
                    mLastScanMarkerTextView.setTextColor(0xFF273D7E);
                }
            } else if (correctCount == quantity) {
                mInfoLayout.setBackgroundColor(0x4F4FAE54);
                mStatusTextView.setBackgroundColor(0xFF4FAE54);
                if (mLastScanMarkerTextView != null) {
                    mLastScanMarkerTextView.setTextColor(0xFF245227);
                }
            } else if (correctCount > quantity) {
                mInfoLayout.setBackgroundColor(0x4FF0433D);
                mStatusTextView.setBackgroundColor(0xFFF0433D);
                if (mLastScanMarkerTextView != null) {
                    mLastScanMarkerTextView.setTextColor(0xFF7C2220);
                }
            }

            // These marker views are null-checked, so binding still works with a row layout that
            // lacks them.
            if (mBomMarkerTextView != null) {
                // INVISIBLE rather than GONE keeps the marker's space whether or not getBomLines
                // is empty, so rows line up.
                mBomMarkerTextView.setVisibility(orderLine.getBomLines().isEmpty()
                        ? View.INVISIBLE : View.VISIBLE);
            }

            if (mLastScanMarkerTextView != null) {
                // The position is compared with mScanIndex, which is why setScanIndex has to
                // rebind both the old and new rows.
                mLastScanMarkerTextView.setVisibility((getAdapterPosition() == mScanIndex)
                        ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs when the item was removed or a layout is pending, so a click at
            // that moment is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            switch (v.getId()) {
                case R.id.item:
                    // mListener is not null-checked, so setOnClickListener must be called before
                    // rows can be clicked.
                    mListener.onItemClick(v, getAdapterPosition(), getItemId());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }

            switch (v.getId()) {
                case R.id.item:
                    return mListener.onItemLongClick(v, getAdapterPosition(), getItemId());
            }

            return false;
        }
    }
}
