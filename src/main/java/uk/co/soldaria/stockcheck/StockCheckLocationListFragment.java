/*
 * The fragment keeps no scan list of its own: it reads and edits the list held by its
 * StockCheckLocationActivity host, and the adapter keeps a reference to that list. Camera decodes,
 * the input dialog and the count dialogs all change that list, then notify the adapter and refresh
 * the total label. A barcode seen for the first time starts a server lookup through the view
 * model. Each answer that brings stock, and each later change to an item with known stock, goes
 * through scheduleStockCheck, which queues the stock and restarts the timer. The timer and onPause
 * both end in sendStockCheckCollectionMessage, which builds its messages from the counts as they
 * are at send time.
 */
package uk.co.soldaria.stockcheck;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.stock.Stock;
import quavinia.stock.StockDetail;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.batchscan.BatchScanItem;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.viewmodels.BarcodeViewModel;

/**
 * A fragment for scanning barcodes at a stock check location. It shows a list of scanned
 * items with their counts and looks up stock data on the server.
 * <p />
 * When a stock lookup is successful, the stock is queued and, after a few seconds of
 * inactivity, a {@link StockCheckMessageDataRequest} per queued stock is composed and sent
 * to the server in one {@link StockCheckMessageCollectionDataRequest}.
 */
public class StockCheckLocationListFragment extends DaggerFragment
    implements LaserFragment.ScanListener,
               BarcodeCallback,
               StockCheckLocationContextMenuDialog.OnStockCheckLocationContextMenuListener,
               StockCheckLocationEnterCountDialog.OnCountEnteredListener
{
    /**
     * After each decode the camera stays idle for this long, with the annotated frame shown in the
     * preview, before decodeSingle is called again.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;
    /**
     * This delay restarts on every scheduleStockCheck call, so the send happens 10 s after the
     * last change; changes at 0 s and 7 s are sent together at about 17 s.
     */
    private static final long AUTO_SAVE_DELAY = 1000 * 10; // 10 seconds

    /**
     * Stays null when the activity hides the camera, so every use checks for null first.
     */
    private DecoratedBarcodeView mScanBarcodeView;
    private RecyclerView mListView;
    private ProgressBar mProgressView;
    private ImageView mPreviewImageView;
    private ImageView mCheckImageView;
    private TextView mItemCountTextView;
    private StockCheckLocationItemsAdapter mAdapter;
    private CardView mPlaceholderView;
    /**
     * Null when no send is pending; resetAutosaveTimer cancels the old Timer before it makes a new
     * one.
     */
    private Timer mTimer;

    // We store multiple stockcheck and send them in one go to server
    private final List<StockWithLocation> mStocks = new ArrayList<>();

    /**
     * Read from the arguments in onCreate, 0 when the key is absent, and copied into every
     * composed message.
     */
    private int stockCheckLocationId;

    /**
     * Set by the members injector, and must be set before onCreate builds the view model.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Created in onCreate and observed in onViewCreated, which relies on onCreate having run
     * first.
     */
    private BarcodeViewModel barcodeViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_stock_check_location_list, container, false);

        mPreviewImageView = v.findViewById(R.id.preview);
        mItemCountTextView = v.findViewById(R.id.item_count);
        mProgressView = v.findViewById(R.id.progress);
        mCheckImageView = v.findViewById(R.id.check);
        mPlaceholderView = v.findViewById(R.id.placeholder);
        mListView = v.findViewById(R.id.scans_list);

        mListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mListView.setHasFixedSize(true);

        FrameLayout frameLayout = v.findViewById(R.id.scan_frame);
        // When the camera is hidden, mScanBarcodeView stays null and barcodes come only through
        // the menu's input dialog.
        if (Activity.hideCamera(requireContext())) {
            // Hide the scanning frame
            frameLayout.setVisibility(View.GONE);
        } else {
            // Create barcode view
            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");
            // Index 0 makes it the first child, so any other children of the frame are drawn above
            // it.
            frameLayout.addView(mScanBarcodeView, 0);

            // decodeSingle reports one result to barcodeResult, which has to re-arm it for the
            // next scan.
            mScanBarcodeView.decodeSingle(this);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter keeps the list reference it is given, while the handlers below fetch the
        // list again from the activity and notify the adapter by index. Both must be the same list
        // for those positions to agree.
        List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();
        mAdapter = new StockCheckLocationItemsAdapter(items);
        mListView.setAdapter(mAdapter);

        // The placeholder stays visible until at least one item exists.
        if (mAdapter.getItemCount() > 0) {
            mPlaceholderView.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
        // The total is the sum of the item counts, not the number of rows: two barcodes counted 3
        // and 2 give 5.
        int total = mAdapter.getBatchScanCount();
        mItemCountTextView.setText(getResources().getQuantityString(R.plurals.item_count, total, total));
        mPreviewImageView = view.findViewById(R.id.preview);

        // Responses to requestBarcodeData come back through onBarcodeResponse.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
        // Sends what is queued as the screen is left, before the timer finds no activity
        sendStockCheckCollectionMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Requires arguments; newInstance supplies them under the same key.
        stockCheckLocationId = getArguments().getInt("stockCheckLocationId", 0);

        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stock_check_location_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the input item opens a dialog; every item still goes on to the superclass.
        if (item.getItemId() == R.id.input) {
            FragmentManager fm = getChildFragmentManager();
            BarcodeInputDialogFragment dialog = BarcodeInputDialogFragment.newInstance();
            dialog.show(fm, "barcode_input");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear search of the activity's list that returns the first item with an exactly equal
     * barcode, or null.
     */
    private BatchScanItem getItemByBarcode(String barcode) {
        List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();
        for (BatchScanItem item : items) {
            if (item.barcode.equals(barcode)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBarcodeEntered(String result) {
        // Input that is blank after trimming is ignored, but other input is stored untrimmed.
        if (result.trim().equals("")) {
            return;
        }

        List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();

        // A new barcode gets a row with count 1 and a server lookup. A known barcode has its count
        // raised by one and moves to the top.
        BatchScanItem item = getItemByBarcode(result);
        if (item == null) {
            item = new BatchScanItem();
            item.barcode = result;
            item.count = 1;
            // The newest or most recently counted item always sits at position 0.
            items.add(0, item);
            mAdapter.notifyItemInserted(0);
            mListView.scrollToPosition(0);
            // A count of exactly one means the list was empty until now, so the placeholder gives
            // way to the list.
            if (mAdapter.getItemCount() == 1) {
                mPlaceholderView.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.VISIBLE);
            }

            // Retrieve barcode information from server
            barcodeViewModel.requestBarcodeData(result);
        } else {
            // The row is first notified as changed at its old index and then moved. For an item at
            // index 3, this gives changed(3) followed by moved(3, 0).
            item.count++;
            int oldIndex = items.indexOf(item);
            mAdapter.notifyItemChanged(oldIndex);
            items.remove(item);
            items.add(0, item);
            mAdapter.notifyItemMoved(oldIndex, 0);
            mListView.scrollToPosition(0);

            // Until the lookup answers, stockInfo is null and nothing is queued; the response
            // handler queues it instead.
            if (item.stockInfo != null) {
                // Queue stockcheck and auto-save it later
                scheduleStockCheck(item.stockInfo);
            }
        }

        int total = mAdapter.getBatchScanCount();
        mItemCountTextView.setText(getResources().getQuantityString(R.plurals.item_count, total, total));
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        final String resultStr = result.getText();
        if (!TextUtils.isEmpty(resultStr)) {

            Bitmap bitmap = result.getBitmapWithResultPoints(0xFFFFFF00);
            // The frame with the detected points drawn on it stays in the preview until resumeScan
            // clears it.
            mPreviewImageView.setImageBitmap(bitmap);

            View v = getView();
            Snackbar.make(v, requireContext().getString(R.string.scanned_legend, resultStr), Snackbar.LENGTH_SHORT).show();
            // Text that is only whitespace is still shown in the snackbar, but it is not counted.
            if (!resultStr.trim().equalsIgnoreCase("")) {
                onBarcodeEntered(resultStr);
            }
        }

        // Scanning resumes only when a camera view exists.
        if (mScanBarcodeView != null) {
            // Resume scanning after a short delay
            final android.app.Activity a = getActivity();

            // The Activity is captured now, and the delayed work hops to its UI thread to clear
            // the preview and re-arm a single decode.
            Runnable resumeScan = () -> a.runOnUiThread(() -> {
                mPreviewImageView.setImageBitmap(null);
                mScanBarcodeView.decodeSingle(this);
            });

            Handler h = new Handler();
            h.postDelayed(resumeScan, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    /**
     * Opens the context menu dialog for the pressed row and returns true so the long press is
     * consumed.
     */
    private boolean onItemLongClick(View view, int position, long l) {
        BatchScanItem item = mAdapter.getItem(position);
        FragmentManager fm = getChildFragmentManager();
        StockCheckLocationContextMenuDialog dialog = StockCheckLocationContextMenuDialog.newInstance(item);
        dialog.show(fm, "stock_check_location_context_menu");
        return true;
    }

    @Override
    public void onDeleteCount(String barcode) {
        List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();
        for (int i = 0; i < items.size(); i++) {
            BatchScanItem item1 = items.get(i);
            if (item1.barcode.equals(barcode)) {
                items.remove(item1);
                mAdapter.notifyItemRemoved(i);

                int total = mAdapter.getBatchScanCount();
                mItemCountTextView.setText(getResources().getQuantityString(R.plurals.item_count, total, total));

                if (item1.stockInfo != null) {
                    // Queue stockcheck and auto-save it later
                    scheduleStockCheck(item1.stockInfo);
                }
                // Stops at the first match, since the list has just been modified.
                break;
            }
        }
    }

    @Override
    public void onEnterCount(String barcode) {
        // The dialog receives whatever the lookup returns for this barcode, including null.
        BatchScanItem item = getItemByBarcode(barcode);
        FragmentManager fm = getChildFragmentManager();
        StockCheckLocationEnterCountDialog dialog = StockCheckLocationEnterCountDialog.newInstance(item);
        dialog.show(fm, "stock_check_location_enter_count");
    }

    @Override
    public void onCountEntered(String barcode, int count) {
        List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();
        for (int i = 0; i < items.size(); i++) {
            BatchScanItem item1 = items.get(i);
            if (item1.barcode.equals(barcode)) {
                // The entered count replaces the old one rather than adding to it.
                item1.count = count;
                mAdapter.notifyItemChanged(i);

                int total = mAdapter.getBatchScanCount();
                mItemCountTextView.setText(getResources().getQuantityString(R.plurals.item_count, total, total));

                if (item1.stockInfo != null) {
                    // Queue stockcheck and auto-save it later
                    scheduleStockCheck(item1.stockInfo);
                }
                break;
            }
        }
    }

    private void onBarcodeResponse(BarcodeDataResponse response) {
        // A null response is treated as a network failure and leaves the list unchanged.
        if (response == null) {
            Snackbar.make(getView(), R.string.network_error_legend, Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (response.getStockInfo() != null) {
            Stock stockInfo = response.getStockInfo();
            List<BatchScanItem> items = ((StockCheckLocationActivity) getActivity()).getBatchScanItems();
            for (BatchScanItem item : items) {
                // Only the first item with the response's barcode receives the stock. Every row is
                // then rebound, so that row shows the item name instead of the raw barcode.
                if (stockInfo.getBarcode().equals(item.barcode)) {
                    item.stockInfo = response.getStockInfo();
                    mAdapter.notifyDataSetChanged();

                    // Queue stockcheck and auto-save it later
                    scheduleStockCheck(response.getStockInfo());

                    break;
                }
            }
        }
    }

    /**
     * Wraps the list given to its constructor and reads it directly for both rows and the summed
     * total.
     */
    public class StockCheckLocationItemsAdapter extends RecyclerView.Adapter<StockCheckLocationItemsAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener
        {
            private final TextView mNameTextView;
            private final TextView mSkuTextView;
            private final TextView mCountTextView;

            public ViewHolder(View itemView) {
                super(itemView);

                mNameTextView = itemView.findViewById(R.id.name);
                mSkuTextView = itemView.findViewById(R.id.sku);
                mCountTextView = itemView.findViewById(R.id.count);

                itemView.setOnLongClickListener(this);
            }

            /**
             * With stock known, the row shows its name and barcode. Without it, the row shows the
             * scanned barcode and an empty second line.
             */
            public void bind(BatchScanItem item) {
                if (item.stockInfo != null) {
                    mNameTextView.setText(item.stockInfo.getItemName());
                    mSkuTextView.setText(item.stockInfo.getBarcode());
                } else {
                    mNameTextView.setText(item.barcode);
                    mSkuTextView.setText("");
                }
                mCountTextView.setText(Integer.toString(item.count));
            }

            @Override
            public boolean onLongClick(View v) {
                // Returns NO_POSITION while the row is not yet laid out against the data, so the
                // press is refused rather than opening a menu for a wrong item.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                return StockCheckLocationListFragment.this.onItemLongClick(v, getAdapterPosition(), getItemId());
            }
        }

        private final List<BatchScanItem> mItems;

        public StockCheckLocationItemsAdapter(List<BatchScanItem> items) {
            mItems = items;
        }

        public BatchScanItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list reads as zero rows.
            if (mItems != null) {
                return mItems.size();
            }
            return 0;
        }

        @Override
        public StockCheckLocationItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View stockCheckLocationItemView = inflater.inflate(R.layout.listitem_stock_check_location_item, parent, false);

            return new StockCheckLocationItemsAdapter.ViewHolder(stockCheckLocationItemView);
        }

        @Override
        public void onBindViewHolder(StockCheckLocationItemsAdapter.ViewHolder holder, int position) {
            BatchScanItem item = mItems.get(position);

            holder.bind(item);
        }

        /**
         * Sums every item's count; counts 1, 4 and 2 give 7.
         */
        int getBatchScanCount() {
            int count = 0;
            for (BatchScanItem item : mItems) {
                count += item.count;
            }
            return count;
        }
    }

    /**
     * java.util.Timer runs this on its own background thread, not the UI thread, so the send is
     * posted to the main thread.
     */
    private class StockCheckMessageTimerTask extends TimerTask {

        @Override
        public void run() {
            // Posting to the main looper keeps the reads and clears of mStocks on the main thread,
            // where the scan handlers add to it.
            new Handler(Looper.getMainLooper()).post(
                    StockCheckLocationListFragment.this::sendStockCheckCollectionMessage);
        }
    }

    /**
     * The argument key must match the one read in onCreate.
     */
    public static StockCheckLocationListFragment newInstance(int stockCheckLocationId) {
        StockCheckLocationListFragment fragment = new StockCheckLocationListFragment();

        Bundle args = new Bundle();
        args.putInt("stockCheckLocationId", stockCheckLocationId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds a stockcheck message for the queued stock. The scanned count is added to the
     * stock as a "count" detail (-1 when the item is no longer in the list), and the
     * location is set when it is known.
     *
     * @param stockWithLocation A wrapper object represent Stock and Location.
     *
     * @return A object represent a stockcheck message to be send to server.
     */
    private StockCheckMessageDataRequest composeStockCheckMessage(StockWithLocation stockWithLocation) {
        Stock stock = stockWithLocation.stock;

        // The count is looked up at send time, so it reflects every change made since the stock
        // was queued.
        BatchScanItem item = getItemByBarcode(stock.getBarcode());

        StockDetail stockDetail = new StockDetail();
        stockDetail.setName("count");
        stockDetail.setQuantity((item != null) ? item.count : -1);
        // This replaces any earlier count detail in the Stock object's own detail list rather
        // than in a copy.
        List<StockDetail> details = stock.getStockDetails();
        // Iterating backwards lets entries be removed without skipping any. With count details at
        // indexes 1 and 3, index 3 is removed first, then index 1, and exactly one fresh count
        // detail is appended.
        for (int i = details.size() - 1; i >= 0; i--) {
            if ("count".equals(details.get(i).getName())) {
                details.remove(i);
            }
        }
        details.add(stockDetail);

        StockCheckMessageDataRequest message = new StockCheckMessageDataRequest();
        message.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT);
        message.setStockCheckLocationId(stockCheckLocationId);
        message.setStock(stock);
        // The location is null when none was known at queue time, and the latitude and longitude
        // are then left unset.
        if (stockWithLocation.location != null) {
            message.setLat(Double.toString(stockWithLocation.location.getLatitude()));
            message.setLon(Double.toString(stockWithLocation.location.getLongitude()));
        }

        return message;
    }

    /**
     * Send stock check data to server via stockCheckMessageCollection Rest method
     */
    private void sendStockCheckCollectionMessage() {
        // An empty queue sends nothing and leaves the timer as it is.
        if (mStocks.size() == 0) {
            return;
        }
        // Disable the timer
        resetAutosaveTimer(true);
        // Get the app instance
        Application app = Application.getInstance();

        // Instantiate the collection message
        StockCheckMessageCollectionDataRequest message = new StockCheckMessageCollectionDataRequest();
        // One message per queued stock, in the order the stocks were queued.
        for (StockWithLocation stockWithLocation : mStocks) {
            message.addMessage(this.composeStockCheckMessage(stockWithLocation));
        }
        // Send it
        app.getRestClient().stockCheckMessageCollection(message).enqueue();

        // Clear the stocks list
        mStocks.clear();

        // Hide the spinner and show the check icon again, on the UI thread
        mCheckImageView.post(() -> {
            mProgressView.setVisibility(View.GONE);
            mCheckImageView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * @param disable true to disable the timer or false to restart it.
     */
    private void resetAutosaveTimer(boolean disable) {
        // A cancelled Timer cannot schedule again, so a restart always makes a new one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (disable) {
            mTimer = null;
        } else {
            mTimer = new Timer();
            mTimer.schedule(new StockCheckMessageTimerTask(), AUTO_SAVE_DELAY);
        }
    }

    /**
     * Restarts the autosave timer and adds argument stock to the queue mStocks,
     * unless a stock with the same barcode is already queued.
     *
     * @param stock the stock to queue
     */
    private void scheduleStockCheck(Stock stock) {
        // Reset the timer
        this.resetAutosaveTimer(false);

        // Check if the stock is already in mStocks. If not, add it.
        boolean hasStock = false;
        // Duplicates are matched by barcode, and the first queued Stock and location are kept. No
        // count is lost, because counts are read when the message is composed.
        for (StockWithLocation stockWithLocation : mStocks) {
            if (stockWithLocation.stock.getBarcode().equals(stock.getBarcode())) {
                hasStock = true;
                break;
            }
        }

        // The spinner replaces the check icon only when the queue actually grows; sending later
        // restores the icon.
        if (!hasStock) {
            // Show progress indicator icon (loading spinner)
            mProgressView.setVisibility(View.VISIBLE);
            // Hide check icon
            mCheckImageView.setVisibility(View.GONE);

            Application app = Application.getInstance();
            // The location is captured when the stock is queued, not when the message is sent.
            Location location = app.getLastLocation();
            mStocks.add(new StockWithLocation(stock, location));
        }
    }

}
