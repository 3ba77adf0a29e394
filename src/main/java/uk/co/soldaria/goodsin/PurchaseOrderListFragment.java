/*
 * Shows purchase orders from the local database in a swipe-to-refresh list, lets the user narrow
 * them by order status, and opens an order, stock or asset screen for a scanned, typed or tapped
 * barcode. The nested ViewModel exposes the live order query, and each emission reaches
 * onLoadFinished. That method hands the list to OrdersAdapter and reapplies the status filter
 * saved in user preferences. Filter changes from the dialog or from chip close icons are written
 * to the same preference key and pushed through setFilters into the adapter. Scans and row taps
 * both go through barcodeViewModel.requestBarcodeData, whose answer arrives in onBarcodeResponse
 * to pick the screen to launch and the tone to play.
 */
package uk.co.soldaria.goodsin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.order.OrderLine;
import quavinia.stock.Stock;

import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;

/**
 * Acts as its own listener for laser scans, pull-to-refresh and the filter button, so each of
 * those callbacks below is reached through one of these interfaces.
 */
public class PurchaseOrderListFragment extends ContentFragment implements LaserFragment.ScanListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Upper bound on how long the refresh spinner stays up after a swipe; if no new data arrives
     * first, refreshRunnable clears the spinner when this expires.
     */
    private static final long REFRESH_DURATION_MILLIS = 5000; // 5 seconds...

    /**
     * Must be set before onCreate runs, because all three view models are built from it;
     * PurchaseOrderListFragment_MembersInjector assigns it directly, so it cannot be private.
     */
    @Inject ViewModelProvider.Factory viewModelFactory;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewGroup mActiveFiltersFrame;
    private ChipGroup mActiveFiltersChipGroup;
    private RecyclerView mListView;
    private LinearLayout mEmptyFrame;
    private FrameLayout mProgressFrame;
    private FloatingActionButton mFilterFab;

    /**
     * Schedules refreshRunnable; pending posts are dropped in onPause and before each new refresh.
     */
    private final Handler mHandler = new Handler();
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Turns the spinner off when no data has arrived within REFRESH_DURATION_MILLIS;
            // onLoadFinished also turns it off when data does arrive.
            getActivity().runOnUiThread(() -> mSwipeRefreshLayout.setRefreshing(false));
        }
    };

    private BarcodeViewModel barcodeViewModel;
    private MessageViewModel messageViewModel;

    private ViewModel viewModel;
    private OrdersAdapter mAdapter;

    public static PurchaseOrderListFragment newInstance() {
        return new PurchaseOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the manual barcode input item.
        setHasOptionsMenu(true);

        // Each view model is scoped to this fragment, so it lives as long as the fragment and
        // survives configuration changes.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(BarcodeViewModel.class);
        messageViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(MessageViewModel.class);

        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase_order_list, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mActiveFiltersFrame = view.findViewById(R.id.active_filters_frame);
        mActiveFiltersChipGroup = view.findViewById(R.id.active_filters);
        mListView = view.findViewById(R.id.list);
        mEmptyFrame = view.findViewById(R.id.empty);
        mProgressFrame = view.findViewById(R.id.progress);
        mFilterFab = view.findViewById(R.id.filter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter holds the visible, filtered and sorted orders and the set of statuses; it is
        // rebuilt with each view, and the saved filter is restored on the next load.
        mAdapter = new OrdersAdapter(requireContext());
        mListView.setAdapter(mAdapter);

        // Stays hidden until a load finds more than one status, since with one status there is
        // nothing to choose between.
        mFilterFab.hide();
        mFilterFab.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observing with the view lifecycle owner detaches both observers when the view is
        // destroyed, and the order observer delivers the current list once the view starts, giving
        // the first onLoadFinished.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
        viewModel.observe(getViewLifecycleOwner(), this::onLoadFinished);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending runnable keeps it from running while the fragment is paused.
        mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.purchase_order_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the input item is handled here, and every item still falls through to the
        // superclass; the dialog is shown through the child fragment manager.
        if (item.getItemId() == R.id.input) {
            FragmentManager fragmentManager = getChildFragmentManager();
            BarcodeInputDialogFragment.newInstance().show(fragmentManager, "barcode_input");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a multi-choice dialog of every status, pre-ticked from the current filters. When no
     * filter is set, all boxes start ticked because getFilters then returns every tag. Cancelling
     * changes nothing, since only checkbuffer was touched.
     */
    private void onFilter() {
        final String[] tags = mAdapter.getTags();
        final String[] activeTags = mAdapter.getFilters();

        // The dialog writes ticks straight into this array, which the OK handler reads back in tag
        // order.
        final boolean[] checkbuffer = new boolean[tags.length];
        for (int i = 0; i < tags.length; i++) {
            checkbuffer[i] = ArrayUtils.contains(activeTags, tags[i]);
        }

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.filter_list)
                .setMultiChoiceItems(tags, checkbuffer, (dialog12, which, isChecked) -> checkbuffer[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    final ArrayList<String> activeTagsList = new ArrayList<>();
                    for (int i = 0; i < checkbuffer.length; i++) {
                        if (checkbuffer[i]) {
                            activeTagsList.add(tags[i]);
                        }
                    }

                    SharedPreferences.Editor editor = Application
                            .getInstance()
                            .getUserPreferences()
                            .edit();

                    // Ticking every status is stored as no filter, so statuses that appear later
                    // are shown too; e.g. with tags Open, Received and Closed, ticking Open and
                    // Closed saves "Open,Closed", while ticking all three saves null.
                    if (activeTagsList.size() == tags.length) {
                        editor.putString("user_purchase_order_filter", null); // nothing specified...
                    } else {
                        final String filter = TextUtils.join(",", activeTagsList);
                        editor.putString("user_purchase_order_filter", filter);
                    }

                    editor.apply();

                    // Mirrors the saved value: null clears the filter, otherwise the ticked
                    // statuses become the adapter's filter.
                    setFilters(activeTagsList.size() == tags.length ? null : activeTagsList.toArray(new String[0]));
                })

                .create();

        dialog.show();
    }

    /**
     * Shows one closable chip per active status and hands the filter to the adapter, which
     * rebuilds its rows. Null, or an array as long as the tag list, counts as no filter and hides
     * the chip row; the array itself still goes to the adapter unchanged.
     */
    private void setFilters(String[] filters) {
        String[] tags = mAdapter.getTags();
        if ((filters == null) || (filters.length == tags.length)) {
            // No filters required...
            mActiveFiltersFrame.setVisibility(View.GONE);
        } else {
            // One or more filters...
            final LayoutInflater inflater = LayoutInflater.from(requireContext());
            // Closing a chip removes its status from the current filters, saves the rest and
            // re-enters setFilters; e.g. closing Open on filters Open, Closed leaves "Closed", and
            // closing the last chip saves null, which lists every order again.
            final View.OnClickListener listener = v -> {
                final String current = (String) v.getTag();
                final List<String> currentFilters = ArrayUtils.toArrayList(mAdapter.getFilters());
                currentFilters.remove(current);
                final String[] newFilters = currentFilters.isEmpty() ? null : currentFilters.toArray(new String[0]);
                Application.getInstance().getUserPreferences().edit()
                        .putString("user_purchase_order_filter", newFilters == null ? null : TextUtils.join(",", newFilters))
                        .apply();
                setFilters(newFilters);
            };

            // Chips are rebuilt from scratch each time, so no chip from an earlier filter lingers.
            mActiveFiltersChipGroup.removeAllViews();

            for (String filter : filters) {
                Chip chip = (Chip) inflater.inflate(R.layout.chip_filter, mActiveFiltersChipGroup, false);
                // The tag carries the status string that the close listener reads back.
                chip.setTag(filter);
                chip.setText(filter);
                chip.setOnCloseIconClickListener(listener);
                mActiveFiltersChipGroup.addView(chip);
            }

            mActiveFiltersFrame.setVisibility(View.VISIBLE);
        }

        mAdapter.setFilters(filters);
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        // Plays an acknowledgement tone at once; the result tone follows in onBarcodeResponse when
        // the lookup answers.
        barcodeViewModel.requestBarcodeData(barcode);
        Application.getInstance().tone(Application.Tone.ACK_BEEP);
    }

    /**
     * Runs for every emission of the live order query, so each database change rebuilds the list
     * and re-reads the saved filter.
     */
    private void onLoadFinished(List<Order> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setOrders(data);

        // Tags come from the full data, so this counts distinct statuses even while a filter hides
        // some of them.
        if (mAdapter.getTags().length > 1) {
            mFilterFab.show();
        } else {
            mFilterFab.hide();
        }

        String filter = Application.getInstance().getUserPreferences().getString(
                "user_purchase_order_filter", null);

        // Only a non-empty saved value is reapplied; null or empty leaves the adapter's current
        // filters as they are.
        if (!TextUtils.isEmpty(filter)) {
            setFilters(filter.split(","));
        }
    }

    @Override
    public void onRefresh() {
        // Reposting restarts the timeout, so repeated swipes keep only one pending runnable.
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.postDelayed(refreshRunnable, REFRESH_DURATION_MILLIS);
        Application.getInstance().syncOrders();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.filter) {
            onFilter();
        }
    }

    /**
     * A tapped row is looked up as a barcode by its order id, so taps and scans share one response
     * path; the progress frame stays visible until onBarcodeResponse.
     */
    private void onItemClick(View view, int adapterPosition, long l) {
        mProgressFrame.setVisibility(View.VISIBLE);

        Order order = mAdapter.getOrder(adapterPosition);
        barcodeViewModel.requestBarcodeData(order.getOrderId());
    }

    private void onBarcodeResponse(BarcodeDataResponse response) {
        // Hidden first so it clears on every outcome, including the error dialog path.
        mProgressFrame.setVisibility(View.INVISIBLE);

        // A null response is treated as a network failure: the error dialog shows and no tone
        // plays, because the method returns before the tone.
        if (response == null) {
            // Network is likely down...
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
            return;
        }

        // Starts silent and becomes BAD_BEEP for an unrecognised code; the override further down
        // can replace either.
        Application.Tone beep = Application.Tone.NO_BEEP;

        if (!response.getBarcodeRecognised()) {
            beep = Application.Tone.BAD_BEEP;
            Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();
        } else {
            int scanType = response.getScanType();
            ArrayList<SoldaRiaFormCollection> formFragments = response.getFormFragments();
            SoldaRiaFormCollection formCollection = null;

            // Only the first form collection is passed on; with none, the launched screen gets
            // null.
            if ((formFragments != null) && (!formFragments.isEmpty())) {
                formCollection = formFragments.get(0);
            }

            // Scan types: 0 = order, 1 = stock, 2 = asset
            switch (scanType) {
                // Each case launches its screen with request code 0; order and stock scans first
                // send a scanned message, assets do not, and any other scan type opens nothing.
                case 0:
                    Order orderInfo = response.getOrderInfo();
                    messageViewModel.orderMessage(orderInfo, OrderMessageDataRequest.TYPE_ORDER_SCANNED);
                    startActivityForResult(OrderActivity.newIntent(requireContext(), orderInfo.getOrderId(), formCollection), 0);
                    break;

                case 1:
                    Stock stockInfo = response.getStockInfo();
                    messageViewModel.stockMessage(stockInfo, StockMessageDataRequest.TYPE_STOCK_SCANNED);
                    startActivityForResult(StockActivity.newIntent(requireContext(), stockInfo, formCollection), 0);
                    break;

                case 2:
                    Asset assetInfo = response.getAssetInfo();
                    startActivityForResult(AssetActivity.newIntent(requireContext(), assetInfo, formCollection), 0);
                    break;
            }
        }

        // Only the three known override values change the tone; any other value keeps the tone
        // chosen above.
        int beepOveride = response.getBeepOveride();

        if (beepOveride == BarcodeDataResponse.NO_BEEP) {
            beep = Application.Tone.NO_BEEP;
        } else if (beepOveride == BarcodeDataResponse.GOOD_BEEP) {
            beep = Application.Tone.GOOD_BEEP;
        } else if (beepOveride == BarcodeDataResponse.BAD_BEEP) {
            beep = Application.Tone.BAD_BEEP;
        }

        Application.getInstance().tone(beep);
    }

    /**
     * Wraps the database's live order list, built once per ViewModel so a recreated view reuses
     * the same query.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {

        private final LiveData<List<Order>> liveOrders;

        @Inject
        ViewModel(RestDatabase database) {
            liveOrders = database.orderDao().getLive();
        }

        public void observe(LifecycleOwner owner, Observer<List<Order>> observer) {
            liveOrders.observe(owner, observer);
        }
    }

    /**
     * Keeps the raw list from the database in mData, the purchase orders that pass the filter in
     * mOrders, and every status seen in mTags; a change of data or filter recomputes both lists in
     * reloadData.
     */
    private class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

        private final Context mContext;
        private final ArrayList<Order> mOrders;
        private final ArrayList<String> mTags;
        private List<Order> mData;
        /**
         * Null means no filter, so every purchase order is listed.
         */
        private String[] mFilters;

        public OrdersAdapter(Context context) {
            this.mContext = context;
            mOrders = new ArrayList<>();
            mTags = new ArrayList<>();
            mData = null;
            mFilters = null;
        }

        public void setOrders(List<Order> data) {
            mData = data;
            reloadData();
        }

        /**
         * Keeps only purchase orders and collects each non-empty status once, in first-seen order,
         * then sorts the survivors by order date, oldest first. It also toggles the empty view, so
         * the fragment's views must already exist.
         */
        private void reloadData() {
            mOrders.clear();
            mTags.clear();

            if (mData != null) {
                for (Order order : mData) {
                    if (order.getOrderType() != Order.PURCHASE_ORDER) {
                        continue;
                    }

                    final String orderStatus = order.getOrderStatus();

                    // Statuses are collected before the filter check, so filtered-out orders still
                    // contribute their status to the dialog and to the button count.
                    if (!TextUtils.isEmpty(orderStatus) && !mTags.contains(orderStatus)) {
                        mTags.add(orderStatus);
                    }

                    if ((mFilters != null) && (!ArrayUtils.contains(mFilters, orderStatus))) {
                        continue;
                    }

                    mOrders.add(order);
                }

                Collections.sort(mOrders, (order1, order2) -> {
                    // Order dates are numeric strings, and comparing parsed values keeps the order
                    // right when lengths differ; e.g. 999 sorts before 1000, which a string
                    // comparison would reverse.
                    long time1 = Long.parseLong(order1.getOrderDate());
                    long time2 = Long.parseLong(order2.getOrderDate());
                    if (time1 < time2) {
                        return -1;
                    } else if (time1 > time2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
            }

            mEmptyFrame.setVisibility(getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
            notifyDataSetChanged();
        }

        /**
         * With no filter set, returns every tag, so callers see all statuses active rather than
         * null.
         */
        public String[] getFilters() {
            if (mFilters == null) {
                return mTags.toArray(new String[0]);
            }

            return mFilters;
        }

        public void setFilters(String[] filters) {
            mFilters = filters;
            reloadData();
        }

        public String[] getTags() {
            return mTags.toArray(new String[0]);
        }

        public Order getOrder(int adapterPosition) {
            return mOrders.get(adapterPosition);
        }

        @Override
        public int getItemCount() {
            return mOrders != null ? mOrders.size() : 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(mContext)
                    .inflate(R.layout.listitem_purchase_order, parent, false);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Order order = mOrders.get(position);
            holder.bind(order);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView mOrderDateTextView;
            private final TextView mOrderAliasTextView;
            private final TextView mSourceTextView;
            private final TextView mStatusTextView;
            private final TextView mItemCountTextView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mOrderDateTextView = itemView.findViewById(R.id.order_date);
                mOrderAliasTextView = itemView.findViewById(R.id.order_alias);
                mSourceTextView = itemView.findViewById(R.id.source);
                mStatusTextView = itemView.findViewById(R.id.status);
                mItemCountTextView = itemView.findViewById(R.id.item_count);

                itemView.setOnClickListener(this);
            }

            /**
             * Sums the line quantities, e.g. lines of 2 and 3 give 5, and formats the total
             * through a plural resource. The date field is read as seconds and multiplied by 1000
             * for Date, so 86400 becomes 86,400,000 ms. An order without an alias shows its order
             * id instead.
             */
            public void bind(Order order) {
                int itemCount = 0;
                for (OrderLine ol : order.getOrderLines()) {
                    itemCount += ol.getQuantity();
                }

                long dateInMillis = Long.parseLong(order.getOrderDate()) * 1000;
                Date date = new Date(dateInMillis);

                String orderAlias = order.getOrderAlias();

                if (TextUtils.isEmpty(orderAlias)) {
                    orderAlias = order.getOrderId();
                }

                // SimpleDateFormat formats in the device's default time zone and locale.
                mOrderDateTextView.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
                mOrderAliasTextView.setText(orderAlias);
                mSourceTextView.setText(order.getSource());
                mStatusTextView.setText(order.getOrderStatus());
                mItemCountTextView.setText(getResources().getQuantityString(R.plurals.item_count, itemCount, itemCount));
            }

            @Override
            public void onClick(View v) {
                // A holder whose row is being removed or rebound has no adapter position, so
                // acting on it could open the wrong order.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return; // ignore event...
                }

                // The listener is set on itemView, so this matches only when the row's root view
                // carries the item id.
                if (v.getId() == R.id.item) {
                    onItemClick(v, getAdapterPosition(), getItemId());
                }
            }
        }
    }
}
