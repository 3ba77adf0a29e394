/*
 * Shows one stock item and lets the user adjust its quantity. The Stock arrives as JSON in the
 * fragment arguments. onCreate decodes it, picks the stock-button form from the local database and
 * obtains two view models. onCreateView wires the views, then calls onStockInfo, which redraws
 * everything from mStockInfo. The three StockInputDialogFragment.StockListener callbacks send each
 * change through the nested ViewModel and the MessageViewModel, then update the local quantity and
 * redraw without waiting for any response. Two nested adapters render the main-screen data rows
 * and the detail rows.
 */
package uk.co.soldaria.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.StockDataRequest;
import quavinia.app.StockDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;
import quavinia.stock.StockData;
import quavinia.stock.StockDetail;

import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.viewmodels.MessageViewModel;

public class StockStockFragment extends DaggerFragment implements StockFragment.StockContentFragment, StockInputDialogFragment.StockListener, View.OnClickListener
{
    /**
     * Current stock on screen; onStockInfo replaces it and also writes it as JSON into the
     * arguments, so a recreated fragment starts from the latest value.
     */
    private Stock mStockInfo;

    private TextView mQuantityTextView;
    /**
     * Original pixel size of the quantity text, captured before any change so the plain-number
     * display can restore it after the alternative display has resized it.
     */
    private float mQuantityTextSize;
    private TextView mStatusTextView;

    private ListView mDataListView;
    private ListView mDetailsListView;

    private LinearLayout additionalLayout;
    private TextView additionalQuantity;

    private Button mFormButton;

    private FloatingActionButton mFab;
    private FloatingActionButton mFabAdd;
    private FloatingActionButton mFabSubtract;
    private FloatingActionButton mFabReset;

    /**
     * Whether the add, subtract and reset buttons are shown; kept across recreation under the
     * fabs_visible key.
     */
    private boolean mFabsVisible;

    private StockDataAdapter mDataAdapter;
    private StockDetailsAdapter mDetailsAdapter;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private MessageViewModel messageViewModel;
    private ViewModel viewModel;

    /**
     * Null when no stored form has the STOCK_BUTTON type; in that case the form button is hidden.
     */
    private SoldaRiaFormCollection mStockButtonForm;

    /**
     * Gson serialises the Stock into the arguments under stockInfo, and onCreate reads it back
     * from there.
     */
    public static StockStockFragment newInstance(Stock stockInfo)
    {
        StockStockFragment fragment = new StockStockFragment();

        Bundle arguments = new Bundle();
        arguments.putString("stockInfo", new Gson().toJson(stockInfo));

        fragment.setArguments(arguments);

        return fragment;
    }

    public StockStockFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Assumes the arguments exist, so the fragment must be created through newInstance.
        mStockInfo = new Gson().fromJson(arguments.getString("stockInfo"), Stock.class);

        // Reads every dynamic form from the application's local database synchronously, on the
        // thread running onCreate.
        List<SoldaRiaFormCollection> forms = Application.getInstance().getRestDatabase().dynamicFormDao().getAll();

        // The first form of type 9 backs the form button
        for (SoldaRiaFormCollection form : forms)
        {
            if (form.getType() == SoldaRiaFormCollection.STOCK_BUTTON)
            {
                mStockButtonForm = form;
                break;
            }
        }

        // viewModelFactory must already be set here; DaggerFragment injects in onAttach, which
        // runs before onCreate. Scoping both view models to this fragment keeps them across
        // configuration changes.
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View fragmentView = inflater.inflate(R.layout.fragment_stock_stock, container, false);

        mQuantityTextView = (TextView) fragmentView.findViewById(R.id.quantity);
        mQuantityTextSize = mQuantityTextView.getTextSize();
        mDataListView = (ListView) fragmentView.findViewById(R.id.data_list);

        mStatusTextView = (TextView) fragmentView.findViewById(R.id.status);

        mDetailsListView = (ListView) fragmentView.findViewById(R.id.details_list);

        additionalLayout = fragmentView.findViewById(R.id.additional_layout);
        additionalQuantity = fragmentView.findViewById(R.id.additional_quantity);

        mFormButton = fragmentView.findViewById(R.id.form_button);
        mFormButton.setOnClickListener(this);
        mFormButton.setText(mStockButtonForm != null ? mStockButtonForm.getForm().getTitle() : null);
        mFormButton.setVisibility(mStockButtonForm != null ? View.VISIBLE : View.GONE);

        mFab = (FloatingActionButton) fragmentView.findViewById(R.id.fab);
        mFabAdd = (FloatingActionButton) fragmentView.findViewById(R.id.fab_add);
        mFabSubtract = (FloatingActionButton) fragmentView.findViewById(R.id.fab_subtract);
        mFabReset = (FloatingActionButton) fragmentView.findViewById(R.id.fab_reset);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        boolean hideEditStock = preferences.getBoolean("hide_edit_stock", false);

        // INVISIBLE rather than GONE keeps the button's layout space. The button is hidden when
        // the preference asks for it or when a stock-button form exists.
        mFab.setVisibility(hideEditStock || mStockButtonForm != null
            ? View.INVISIBLE
            : View.VISIBLE);
        mFab.setOnClickListener(this);

        mFabAdd.setOnClickListener(this);
        mFabSubtract.setOnClickListener(this);
        mFabReset.setOnClickListener(this);

        // A fresh view always starts collapsed; a recreated one restores the saved state.
        if (savedInstanceState != null)
        {
            mFabsVisible = savedInstanceState.getBoolean("fabs_visible");
        }
        else
        {
            mFabsVisible = false;
        }

        mFabAdd.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);
        mFabSubtract.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);
        mFabReset.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);

        // Must follow all the lookups above, because onStockInfo writes to every one of these
        // views.
        onStockInfo(mStockInfo);

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("fabs_visible", mFabsVisible);
    }

    @Override
    public void onStockInfo(Stock stockInfo)
    {
        // Stores the value first, even when not added, so the newest stock survives recreation.
        getArguments().putString("stockInfo", new Gson().toJson(stockInfo));
        mStockInfo = stockInfo;

        // Before attachment the views may not exist, so only the stored state changes; the next
        // onCreateView redraws from mStockInfo.
        if (!isAdded())
        {
            return;
        }

        // An empty alternative display shows the bare quantity at the original size, e.g. 12 shows
        // "12". Otherwise the alternative text takes the large field at the
        // stock_alternative_display size, and the number moves to the additional line.
        if (mStockInfo.getAlternativeDisplay().isEmpty())
        {
            mQuantityTextView.setText(Integer.toString(mStockInfo.getQuantity()));
            mQuantityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mQuantityTextSize);

            additionalLayout.setVisibility(View.GONE);

        }
        else
        {
            mQuantityTextView.setText(mStockInfo.getAlternativeDisplay());
            mQuantityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.stock_alternative_display));

            additionalQuantity.setText(Integer.toString(mStockInfo.getQuantity()));

            // A quantity of -99 hides the additional quantity
            additionalLayout.setVisibility(mStockInfo.getQuantity() == -99
                ? View.GONE
                : View.VISIBLE);
        }

        // Only rows flagged displayOnMain are listed; e.g. three data rows with one flagged give a
        // one-row list. A new adapter is built on every redraw.
        ArrayList<StockData> displayData = new ArrayList<StockData>();

        for (StockData data : mStockInfo.getStockData())
        {
            if (!data.getDisplayOnMain())
            {
                continue;
            }

            displayData.add(data);
        }

        mDataAdapter = new StockDataAdapter(requireContext(), displayData);
        mDataListView.setAdapter(mDataAdapter);

        String status = mStockInfo.getStockStatus();
        String colour = mStockInfo.getStockStatusColour();

        if (!TextUtils.isEmpty(status))
        {
            mStatusTextView.setText(status);
            // The colour is stored without a hash, e.g. "FF0000" becomes "#FF0000";
            // Color.parseColor throws IllegalArgumentException for text it cannot parse. An empty
            // colour falls back to black.
            mStatusTextView.setTextColor(!TextUtils.isEmpty(colour) ? Color.parseColor("#" + colour) : Color.BLACK);
            mStatusTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mStatusTextView.setVisibility(View.GONE);
        }

        mDetailsAdapter = new StockDetailsAdapter(requireContext(), mStockInfo.getStockDetails());
        mDetailsListView.setAdapter(mDetailsAdapter);
    }

    @Override
    public void onStockAdded(int quantity)
    {
        // The returned LiveData is not observed. The quantity changes locally at once, e.g. 10
        // plus 3 shows 13.
        viewModel.stockData(mStockInfo.getBarcode(), StockDataRequest.ADD, quantity);
        messageViewModel.stockMessage(mStockInfo, StockMessageDataRequest.TYPE_STOCK_ADD, quantity);

        mStockInfo.setQuantity(mStockInfo.getQuantity() + quantity);
        onStockInfo(mStockInfo);
    }

    @Override
    public void onStockSubtracted(int quantity)
    {
        // The local result is 10 minus 3 = 7 for example; the quantity is not clamped at zero
        // here.
        viewModel.stockData(mStockInfo.getBarcode(), StockDataRequest.REMOVE, quantity);
        messageViewModel.stockMessage(mStockInfo, StockMessageDataRequest.TYPE_STOCK_SUBTRACT, quantity);

        mStockInfo.setQuantity(mStockInfo.getQuantity() - quantity);
        onStockInfo(mStockInfo);
    }

    @Override
    public void onStockResetted(int quantity)
    {
        // A reset sets the quantity instead of adjusting it, e.g. a stock of 10 reset with 4 shows
        // 4.
        viewModel.stockData(mStockInfo.getBarcode(), StockDataRequest.RESET, quantity);
        messageViewModel.stockMessage(mStockInfo, StockMessageDataRequest.TYPE_STOCK_RESET, quantity);

        mStockInfo.setQuantity(quantity);
        onStockInfo(mStockInfo);
    }

    /**
     * The three secondary buttons always share one visibility and flip together.
     */
    private void toggleFabsVisible()
    {
        mFabsVisible = !mFabsVisible;

        mFabAdd.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);
        mFabSubtract.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);
        mFabReset.setVisibility(mFabsVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.form_button:
                // Only reachable when mStockButtonForm is set, since the button is GONE otherwise.
                // Passes the current stock as JSON, with its class, for the form to decode.
                DynamicFormActivity.showFormActivityByName(requireContext(), mStockButtonForm.getForm().getName(), new Gson().toJson(mStockInfo), Stock.class);
                break;

            case R.id.fab:
                toggleFabsVisible();

                break;

            // Dialog modes: 0 add, 1 subtract, 2 reset
            case R.id.fab_add:
                // Showing the dialog through the child fragment manager makes this fragment its
                // parent fragment. Each choice then collapses the secondary buttons.
                FragmentManager manager = getChildFragmentManager();

                StockInputDialogFragment.newInstance(0).show(manager, "stock_input");

                toggleFabsVisible();
                break;

            case R.id.fab_subtract:
                manager = getChildFragmentManager();

                StockInputDialogFragment.newInstance(1).show(manager, "stock_input");

                toggleFabsVisible();
                break;

            case R.id.fab_reset:
                manager = getChildFragmentManager();

                StockInputDialogFragment.newInstance(2).show(manager, "stock_input");

                toggleFabsVisible();
                break;
        }
    }

    /**
     * Sends stock adjustments through the injected RestClient.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel
    {
        private final RestClient restClient;

        @Inject
        ViewModel(RestClient restRepository)
        {
            this.restClient = restRepository;
        }

        /**
         * Packs barcode, adjustment type and quantity into one request; the LiveData from
         * executeAsync carries the response.
         */
        LiveData<StockDataResponse> stockData(String barcode, String type, int quantity)
        {
            StockDataRequest request = new StockDataRequest();
            request.setBarcode(barcode);
            request.setStockAdjustType(type);
            request.setQuantity(quantity);

            return restClient.stock(request).executeAsync();
        }
    }

    /**
     * Lists the filtered main data rows. A null list counts as empty, but getItem still expects a
     * valid position.
     */
    public static class StockDataAdapter extends BaseAdapter
    {
        private final Context mContext;
        private final ArrayList<StockData> mItems;

        public StockDataAdapter(Context context, ArrayList<StockData> items)
        {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount()
        {
            return mItems != null
                ? mItems.size()
                : 0;
        }

        @Override
        public StockData getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses convertView when it is given, and shows each row as "name:" beside its value.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(mContext);

                convertView = inflater.inflate(R.layout.listitem_stock_main_info, parent, false);
            }

            StockData data = getItem(position);

            String name = data.getName();
            String value = data.getValue();

            TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            TextView valueTextView = (TextView) convertView.findViewById(R.id.value);

            nameTextView.setText(name + ":");
            valueTextView.setText(value);

            return convertView;
        }
    }

    /**
     * Same pattern as StockDataAdapter, for detail rows, showing each detail's integer quantity as
     * text.
     */
    public static class StockDetailsAdapter extends BaseAdapter
    {
        private final Context mContext;
        private final ArrayList<StockDetail> mItems;

        public StockDetailsAdapter(Context context, ArrayList<StockDetail> items)
        {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount()
        {
            return mItems != null
                ? mItems.size()
                : 0;
        }

        @Override
        public StockDetail getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(mContext);

                convertView = inflater.inflate(R.layout.listitem_stock_details, parent, false);
            }

            StockDetail data = getItem(position);

            String name = data.getName();
            int quantity = data.getQuantity();

            TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            TextView valueTextView = (TextView) convertView.findViewById(R.id.value);

            nameTextView.setText(name);
            valueTextView.setText(Integer.toString(quantity));

            return convertView;
        }
    }
}
