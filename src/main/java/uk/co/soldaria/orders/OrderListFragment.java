/*
 * Shows the locally stored orders in a list that can be filtered by tag, and turns barcode scans
 * and item taps into server messages and detail screens. The nested ViewModel maps each emission
 * of a live database query to OrderListData. onLoadFinished sorts that data, hands it to
 * OrdersAdapter, then applies either the admin filter from the default preferences or the user's
 * saved filter. OrdersAdapter keeps the data, the filter array and the filtered list in step. Scan
 * responses pick an activity and a tone, and taps open an order only when the server replies that
 * picking is allowed.
 */
package uk.co.soldaria.orders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.OrderMessageDataResponse;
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
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;

public class OrderListFragment extends ContentFragment
        implements LaserFragment.ScanListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener
{
    /**
     * Upper bound on how long the pull-to-refresh spinner stays on after onRefresh: 5000 ms,
     * unless onLoadFinished stops it earlier.
     */
    private static final long REFRESH_DURATION_MILLIS = 5000L;

    /**
     * Must be set by OrderListFragment_MembersInjector before onCreate, which builds all three
     * view models from it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private BarcodeViewModel barcodeViewModel;
    private MessageViewModel messageViewModel;
    private ViewModel viewModel;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewGroup mActiveFiltersFrame;
    private ChipGroup mActiveFiltersChipGroup;
    private RecyclerView mListView;
    private LinearLayout mEmptyFrame;
    private FrameLayout mProgressFrame;
    private FloatingActionButton mFilterFab;

    private OrdersAdapter mAdapter;

    /**
     * Holds the pending spinner timeout; onRefresh removes before posting so at most one is
     * queued, and onPause removes it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Turns the refresh spinner off when the timeout posted by onRefresh expires, whether or not a
     * load has already done so.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(() -> mSwipeRefreshLayout.setRefreshing(false));
        }
    };

    public static OrderListFragment newInstance()
    {
        return new OrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Each provider is scoped to this fragment, so the view models outlive configuration
        // changes for as long as the fragment does.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mActiveFiltersFrame = view.findViewById(R.id.active_filters_frame);
        mActiveFiltersChipGroup = view.findViewById(R.id.active_filters);
        mListView = view.findViewById(R.id.list);
        mEmptyFrame = view.findViewById(R.id.empty);
        mProgressFrame = view.findViewById(R.id.progress);
        mFilterFab  = view.findViewById(R.id.filter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts on so it shows until the first onLoadFinished turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new OrdersAdapter();
        mListView.setAdapter(mAdapter);

        // Stays hidden until onLoadFinished knows whether there is more than one tag and no admin
        // filter.
        mFilterFab.hide();
        mFilterFab.setOnClickListener(this);

       return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both observers follow the view lifecycle: they detach when the view is destroyed, and a
        // recreated view gets the latest value again, which re-runs onLoadFinished.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
        viewModel.observe(getViewLifecycleOwner(), this::onLoadFinished);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops a pending spinner timeout so the runnable does not reach the activity after the
        // fragment leaves the foreground.
        mHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.order_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Only the input item opens the manual barcode dialog in the child fragment manager; every
        // item still falls through to the superclass, whose result is returned.
        if(item.getItemId()== R.id.input) {
            final FragmentManager fm = getChildFragmentManager();
            BarcodeInputDialogFragment.newInstance().show(fm, "barcode_input");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Display a dialog to allow filtering the list of orders by tags
     */
    private void onFilter()
    {
        // getFilters returns every tag when no filter is set, so in that state every box starts
        // ticked.
        String[] currentFilters = mAdapter.getFilters();
        String[] allFilters = mAdapter.getTags();
        // Indexed like allFilters and updated in place by the checkbox listener, so the OK handler
        // reads the final ticks.
        boolean[] filterFlags = new boolean[allFilters.length];

        for(int index = 0, size = allFilters.length; index < size; ++index) {
            filterFlags[index] = ArrayUtils.contains(currentFilters, allFilters[index]);
        }

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.filter_list)
                .setMultiChoiceItems(allFilters,
                        filterFlags,
                        (dialog, which, checked) -> filterFlags[which] = checked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<String> filters = new ArrayList<>();

                    for(int index = 0; index < filterFlags.length; ++index) {
                        if(filterFlags[index]) {
                            filters.add(allFilters[index]);
                        }
                    }

                    String[] result = filters.toArray(new String[0]);
                    // Ticking every tag sends null, meaning no filter: with tags A, B and C all
                    // ticked, 3 == 3. Ticking none sends an empty array, which setFilters stores
                    // and shows as a filter rather than clearing.
                    setFilters(filters.size() == allFilters.length ? null : result);
                })
                .create()
                .show();
    }

    /**
     * Set the current filters to be applied to orders list
     * @param filters  the list of tag to filter in
     */
    private void setFilters(final String[] filters)
    {
        String[] allTags = mAdapter.getTags();

        // User filters live in the application's user preferences, apart from the default
        // preferences that hold the admin filter and the sort mode.
        SharedPreferences sharedPreferences = Application.getInstance().getUserPreferences();

        // Selecting every existing tag counts as no filter. With 3 tags all selected, the
        // chips hide and the stored filter is cleared. Both the lengths and the contents are
        // compared. An admin filter that lists every existing tag also clears the user filter.
        if(filters == null || (filters.length == allTags.length
                && Arrays.asList(filters).containsAll(Arrays.asList(allTags))))
        {
            mActiveFiltersFrame.setVisibility(View.GONE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Writing null removes the key, so the next onLoadFinished finds no user filter.
            editor.putString("user_order_filter", null);
            editor.apply();
        }
        else
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored comma-joined because onLoadFinished splits it on commas. This branch also
            // runs for the admin filter, so the stored value follows whichever filter was applied
            // last.
            editor.putString("user_order_filter", TextUtils.join(",", filters));
            editor.apply();

            LayoutInflater inflater = LayoutInflater.from(requireContext());

            // Each chip carries its tag string. Closing a chip removes that tag and re-applies the
            // rest: [A, B] minus A gives [B]. Closing the last chip passes null and shows every
            // order.
            View.OnClickListener removeFilter = view -> {
                final String tag = (String) view.getTag();
                final ArrayList<String> remainingFilters =
                        ArrayUtils.toArrayList(mAdapter.getFilters());
                remainingFilters.remove(tag);

                setFilters(remainingFilters.isEmpty() ? null : remainingFilters.toArray(new String[0]));
            };

            // Chips are rebuilt from scratch on each call so that repeated loads do not stack
            // duplicates.
            mActiveFiltersChipGroup.removeAllViews();

            for(String tagFilter : filters)
            {
                Chip chip = (Chip) inflater.inflate(
                        R.layout.chip_filter,
                        mActiveFiltersChipGroup,
                        false);
                chip.setTag(tagFilter);
                chip.setText(tagFilter);
                chip.setOnCloseIconClickListener(removeFilter);

                mActiveFiltersChipGroup.addView(chip);
            }

            mActiveFiltersFrame.setVisibility(View.VISIBLE);
        }

        // The adapter is updated last, after preferences and chips; null here means no filtering.
        mAdapter.setFilters(filters);
    }

    @Override
    public void onBarcodeEntered(String barcode)
    {
        // The answer arrives through the observer registered in onViewCreated and goes to
        // onBarcodeResponse. The acknowledgement beep plays at once, before any reply.
        barcodeViewModel.requestBarcodeData(barcode);

        final Application app = Application.getInstance();
        app.tone(Application.Tone.ACK_BEEP);
    }

    /**
     * Runs on every emission of the live order query, so sorting, the data swap and filter
     * reapplication follow each database change, not only the first load.
     */
    private void onLoadFinished(OrderListData data)
    {
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext());

        // The sort mode comes from the default preferences key order_list_display, with none as
        // fallback.
        data.sort(preferences.getString("order_list_display", "none"));

        // Any data arrival ends the refresh spinner, possibly before the timeout set in onRefresh.
        mSwipeRefreshLayout.setRefreshing(false);
        // Data is set before the filters below, since setFilters compares against the tags of the
        // new data.
        mAdapter.setData(data);

        String adminFilter = preferences.getString("admin_order_filter", null);

        // A non-empty admin filter takes precedence over the user's and hides the FAB, so the user
        // cannot change it.
        if(TextUtils.isEmpty(adminFilter))
        {
            String[] tags = data.getTags();

            if(tags.length > 1) {
                // Show filter FAB. The admin hasn't specified a filter, so the user
                // will need to filter their self.
                mFilterFab.show();
            } else {
                mFilterFab.hide();
            }

            // Get the user's filter, if provided.
            String userFilter = Application.getInstance().getUserPreferences().getString("user_order_filter", null);

            // With no stored user filter, setFilters is not called and the adapter keeps the
            // filter array it already had.
            if(!TextUtils.isEmpty(userFilter)) {
                setFilters(userFilter.split(","));
            }
        }
        else
        {
            // split turns "A,B" into [A, B], and this runs again on every load.
            setFilters(adminFilter.split(","));
            mFilterFab.hide();
        }
    }

    @Override
    public void onRefresh()
    {
        // Cancel-then-post restarts the 5000 ms spinner timeout and keeps one timer even on
        // repeated pulls.
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.postDelayed(refreshRunnable, REFRESH_DURATION_MILLIS);

        final Application app = Application.getInstance();
        // The list itself changes only through onLoadFinished when the live query emits again.
        app.syncOrders();
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.filter)
            onFilter();
    }

    private void onItemClick(View view, int position, long id)
    {
        // The progress overlay stays up until onMessageResponse hides it.
        mProgressFrame.setVisibility(View.VISIBLE);

        Order order = mAdapter.getOrder(position);

        // The order is captured in the lambda so the response handler knows which order to open.
        messageViewModel.orderMessage(order, OrderMessageDataRequest.TYPE_ORDER_PICKING)
                .observe(getViewLifecycleOwner(), orderMessageDataResponse ->
                        onMessageResponse(order, orderMessageDataResponse));
    }

    private void onMessageResponse(Order order, OrderMessageDataResponse response)
    {
        mProgressFrame.setVisibility(View.INVISIBLE);

        // A null response is treated as a network failure.
        if(response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
        else
        {
            // Only the picking-OK and already-picking replies act; any other detail just clears
            // the overlay.
            final String detail = response.getDetail();

            if(detail.equals(OrderMessageDataResponse.TYPE_ORDER_PICKING_OK)) {
                Intent intent = OrderActivity.newIntent(requireContext(), order.getOrderId());
                startActivityForResult(intent,0);
            }
            else if(detail.equals(OrderMessageDataResponse.TYPE_ORDER_PICKING_ALREADY))
            {
                new AlertDialog.Builder(requireContext())
                        .setMessage(R.string.order_pick_already_legend)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
    }

    private void onBarcodeResponse(BarcodeDataResponse response)
    {
        if(response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
        else
        {
            // Starts as no beep and becomes a bad beep only for an unrecognised barcode; the
            // server's beep override below can replace either choice.
            Application.Tone toneToPlay = Application.Tone.NO_BEEP;

            if(!response.getBarcodeRecognised())
            {
                toneToPlay = Application.Tone.BAD_BEEP;
                Snackbar.make(
                        getView(),
                        R.string.barcode_not_recognised,
                        Snackbar.LENGTH_LONG).show();
            }
            else
            {
                Intent result = null;
                int scanType = response.getScanType();
                SoldaRiaFormCollection formData;
                ArrayList<SoldaRiaFormCollection> list =
                        response.getFormFragments();

                // Only the first form collection is passed on; a null or empty list gives null
                // form data.
                if(list == null || list.isEmpty())
                    formData = null;
                else formData = list.get(0);

                // Scan types: 0 = order, 1 = stock, 2 = asset
                switch(scanType)
                {
                    // Besides opening the order, a scanned message is sent; its result is not used
                    // here.
                    case 0:
                    {
                        Order order = response.getOrderInfo();
                        messageViewModel.orderMessage(order, OrderMessageDataRequest.TYPE_ORDER_SCANNED);
                        result = OrderActivity.newIntent(requireContext(), order.getOrderId(), formData);
                        break;
                    }
                    case 1:
                    {
                        Stock stock = response.getStockInfo();
                        messageViewModel.stockMessage(stock, StockMessageDataRequest.TYPE_STOCK_SCANNED);
                        result = StockActivity.newIntent(requireContext(), stock, formData);
                        break;
                    }
                    // Assets open without any message to the server.
                    case 2:
                    {
                        Asset asset = response.getAssetInfo();
                        result = AssetActivity.newIntent(requireContext(), asset, formData);
                        break;
                    }
                }

                // A scan type other than 0, 1 or 2 leaves result null, so no activity starts.
                if(result != null)
                    startActivityForResult(result, 0);
            }

            // A matching override replaces the tone chosen above: an unrecognised barcode with a
            // GOOD_BEEP override plays the good beep. Any other override value keeps the earlier
            // tone.
            int beepOveride = response.getBeepOveride();

            if(beepOveride == BarcodeDataResponse.NO_BEEP)
                toneToPlay = Application.Tone.NO_BEEP;
            else if(beepOveride == BarcodeDataResponse.GOOD_BEEP)
                toneToPlay = Application.Tone.GOOD_BEEP;
            else if(beepOveride == BarcodeDataResponse.BAD_BEEP)
                toneToPlay = Application.Tone.BAD_BEEP;

            Application.getInstance().tone(toneToPlay);
        }
    }

    /**
     * Wraps each emission of the orders-with-users query in a new OrderListData, and observe only
     * forwards the registration. OrderListFragment_ViewModel_Factory builds it with an injected
     * RestDatabase.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel
    {
        private final LiveData<OrderListData> liveOrders;

        @Inject
        ViewModel(RestDatabase database) {
            liveOrders =
                    Transformations.map(
                            database.orderDao().getLiveWithUser(),
                        OrderListData::new
                    );
        }

        public void observe(LifecycleOwner lifecycleOwner, Observer<OrderListData> observer)
        {
            liveOrders.observe(lifecycleOwner, observer);
        }
    }

    /**
     * Every setter recomputes mOrders as mData.filtered(mFilters), toggles the empty view and
     * redraws the whole list. A null mFilters means no filter, and mOrders stays null until the
     * first setData.
     */
    private class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
        private OrderListData mData = null;
        private String[] mFilters = null;
        private ArrayList<Order> mOrders;

        public OrdersAdapter() {
        }

        public void setData(OrderListData data)
        {
            mData = data;
            // The current filters are reapplied to the new data so that a reload keeps the
            // selection.
            mOrders = mData.filtered(mFilters);

            // The empty view shows when the filtered list has no rows, even if orders exist.
            mEmptyFrame.setVisibility(getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);

            notifyDataSetChanged();
        }

        public String[] getFilters()
        {
            // With no filter, every tag counts as selected, which is what onFilter ticks.
            return mFilters == null ? getTags() : mFilters;
        }

        public void setFilters(String[] filters)
        {
            mFilters = filters;
            mOrders = mData == null ? null : mData.filtered(mFilters);

            mEmptyFrame.setVisibility(getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);

            notifyDataSetChanged();
        }

        public String[] getTags()
        {
            // Before the first load there are no tags, so onFilter shows an empty choice list.
            return  mData != null ? mData.getTags() : new String[0];
        }

        public Order getOrder(int index)
        {
            // index is a position in the filtered list, not in the full data.
            return mOrders.get(index);
        }

        @Override
        public int getItemCount() {
            return mOrders != null ? mOrders.size() : 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.listitem_order, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            Order order = mOrders.get(position);

            // The lock state is decided by the whole data set, not by the order alone.
            holder.bind(order, mData.isLocked(order));

        }

        public class ViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener
        {
            private final ImageView mStatusIndicatorImageView;
            private final TextView mOrderAliasTextView;
            private final TextView mOrderIdTextView;
            private final TextView mOrderTagTextView;
            private final TextView mOrderContentTagTextView;
            private final TextView mStatusTextView;
            private final TextView mItemCountTextView;
            private final ImageView mPriorityIndicatorImageView;

            public ViewHolder(View view) {
                super(view);

                mStatusIndicatorImageView = view.findViewById(R.id.status_indicator);
                mOrderAliasTextView = view.findViewById(R.id.order_alias);
                mOrderIdTextView = view.findViewById(R.id.order_id);
                mOrderContentTagTextView = view.findViewById(R.id.order_content_tag);
                mOrderTagTextView = view.findViewById(R.id.order_tag);
                mStatusTextView = view.findViewById(R.id.status);
                mItemCountTextView = view.findViewById(R.id.item_count);
                mPriorityIndicatorImageView = view.findViewById(R.id.priority_indicator);

                view.setOnClickListener(this);
            }

            @SuppressLint("StringFormatInvalid")
            public void bind(Order order, boolean locked)
            {
                // Sums the line quantities: lines of 2 and 3 give 5 items, which then picks the
                // plural form.
                int itemCount = 0;

                for(OrderLine line : order.getOrderLines()) {
                    itemCount += line.getQuantity();
                }

                String orderAlias = order.getOrderAlias();
                int tagLabel = R.string.tag_single;

                // An empty alias falls back to first name plus surname. A Multiple prefix is cut
                // off (8 characters) and trimmed, so "Multiple ABC" becomes "ABC", and the row is
                // labelled multi.
                if(TextUtils.isEmpty(orderAlias)) {
                    orderAlias = order.getFirstname() + " " + order.getSurname();
                } else if(orderAlias.startsWith("Multiple")) {
                    orderAlias = orderAlias.substring(8).trim();
                    tagLabel = R.string.tag_multi;
                }

                final String orderTag = order.getTag();

                mOrderAliasTextView.setText(orderAlias);
                mOrderIdTextView.setText(order.getOrderId());
                mOrderContentTagTextView.setText(tagLabel);

                // Multi rows get a different background colour from single ones.
                mOrderContentTagTextView.setBackgroundColor(
                        tagLabel == R.string.tag_multi ? 0xff489dff : 0xff8d8d8d);

                mOrderTagTextView.setText(orderTag);
                mOrderTagTextView.setVisibility(TextUtils.isEmpty(orderTag) ? View.GONE : View.VISIBLE);

                mItemCountTextView.setText(
                        getResources().getQuantityString(
                                R.plurals.item_count, itemCount, itemCount
                        )
                );

                // The user's name as known to the data; null selects the anonymous legend strings
                // below.
                String lockedBy = mData.getUserName(order.getUserId());

                if(locked) {
                    ColorStateList backgroundTintList = ContextCompat.getColorStateList(
                            requireContext(), R.color.order_status_locked);

                    ViewCompat.setBackgroundTintList(mStatusIndicatorImageView, backgroundTintList);

                    mStatusIndicatorImageView.setImageResource(R.drawable.ic_block);
                    mStatusTextView.setText(
                            requireContext().getString(R.string.order_legend_locked, lockedBy));

                    mStatusTextView.setText(
                            requireContext().getString(
                                    lockedBy == null ? R.string.order_legend_locked_anon : R.string.order_legend_locked,
                                    lockedBy));

                } else {
                    // The order has not been locked, so get the state - tote or open

                    String tote = order.getTote();

                    // A non-empty tote gets the tote icon and a legend naming the tote and, when
                    // known, the user; otherwise the order shows as open.
                    if(!TextUtils.isEmpty(tote)) {
                        ColorStateList backgroundTintList = ContextCompat.getColorStateList(
                                requireContext(), R.color.order_status_tote);

                        ViewCompat.setBackgroundTintList(mStatusIndicatorImageView, backgroundTintList);

                        mStatusIndicatorImageView.setImageResource(R.drawable.ic_folder);
                        mStatusTextView.setText(
                                requireContext().getString(
                                        lockedBy != null ? R.string.order_legend_tote : R.string.order_legend_tote_anon,
                                        tote,
                                        lockedBy));
                    }
                    else
                    {
                        ColorStateList backgroundTintList = ContextCompat.getColorStateList(
                                requireContext(), R.color.order_status_open);

                        ViewCompat.setBackgroundTintList(mStatusIndicatorImageView, backgroundTintList);

                        mStatusIndicatorImageView.setImageResource(R.drawable.ic_folder_open);
                        mStatusTextView.setText(R.string.order_legend_open);
                    }
                }

                mPriorityIndicatorImageView.setVisibility(
                        order.getIsPriorityOrder() ?
                                View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View view)
            {
                // Clicks during a pending layout or after the row was removed have no position and
                // are ignored.
                if(getAdapterPosition() == RecyclerView.NO_POSITION) return;

                switch(view.getId()) {
                    // Only a view with the item id reacts, and onItemClick uses just the position.
                    case R.id.item:
                        onItemClick(view, getAdapterPosition(), getItemId());
                        break;
                }
            }
        }
    }
}
