/*
 * Shows the details of one order line: a swipeable photo pager with a dot indicator and a list of
 * stock name and value rows, both filled from one order-line detail request. A menu action also
 * looks up stock for the line's barcode. The line is passed as Gson JSON with the order id and
 * order type; onCreate restores them and gets two view models from the injected factory, so
 * viewModelFactory must be set before onCreate. onResume requests the detail data, and
 * onLineDetailResponse swaps the progress bar for the adapters. Barcode responses arrive through
 * onBarcodeResponse, which may open StockActivity and then plays a tone.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderLineDetailDataRequest;
import quavinia.app.OrderLineDetailDataResponse;
import quavinia.order.Order;
import quavinia.order.OrderLine;
import quavinia.stock.Stock;
import quavinia.stock.StockData;

import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.PhotoFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.scan.ScanFragment;

public class OrderLineFragment extends ContentFragment implements View.OnClickListener {

    private OrderLine mOrderLine;
    private String mOrderId;
    private int mOrderType;

    private ViewPager mImagesPager;
    private CircleIndicator mIndicator;
    private ProgressBar mProgressView;
    private ListView mListView;
    private Button mCloseButton;

    private PhotosAdapter mPhotosAdapter;
    private OrderLineDataAdapter mDataAdapter;

    private BarcodeViewModel barcodeViewModel;
    private ViewModel viewModel;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Holds the RestClient and turns a barcode, an order id and an order type into one detail
     * request. It is an androidx ViewModel obtained through ViewModelProvider, so it is kept
     * across configuration changes of this fragment.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {

        private final RestClient restClient;

        @Inject
        ViewModel(RestClient restClient) {
            this.restClient = restClient;
        }

        LiveData<OrderLineDetailDataResponse> requestOrderLineDetailData(String barcodeValue,
                                                                         String orderId,
                                                                         int orderType) {
            OrderLineDetailDataRequest request = new OrderLineDetailDataRequest();
            request.setBarcodeValue(barcodeValue);
            request.setOrderId(orderId);
            request.setOrderType(orderType);
            // Each call sends a new request and returns its own LiveData rather than a shared one.
            return restClient.orderLineDetail(request).executeAsync();
        }
    }

    public OrderLineFragment() {
        // Required empty public constructor
    }

    /**
     * Only the order id and the order type are taken from the order. The line is stored as JSON so
     * it can be rebuilt when the fragment is recreated.
     */
    public static OrderLineFragment newInstance(OrderLine orderLine, Order order) {
        OrderLineFragment fragment = new OrderLineFragment();
        Bundle args = new Bundle();
        args.putString("orderId", order.getOrderId());
        args.putString("orderLine", new Gson().toJson(orderLine));
        args.putInt("orderType", order.getOrderType());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the view-stock item never appears.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        mOrderId = args.getString("orderId");
        mOrderLine = new Gson().fromJson(args.getString("orderLine"), OrderLine.class);
        mOrderType = args.getInt("orderType");
        // Both view models are scoped to this fragment's ViewModelStore, so they are reused if the
        // fragment is recreated for a configuration change.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_line, container, false);

        mImagesPager = view.findViewById(R.id.images);
        mIndicator = view.findViewById(R.id.indicator);
        mProgressView = view.findViewById(R.id.progress);
        mListView = view.findViewById(R.id.list);
        mCloseButton = view.findViewById(R.id.close);

        // The progress bar stays visible until the detail response arrives.
        mProgressView.setVisibility(View.VISIBLE);

        mCloseButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.order_line_label, mOrderLine.getProductName());
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the handler does not touch views from an old layout.
        barcodeViewModel.observe(getViewLifecycleOwner(),
                response -> OrderLineFragment.this.onBarcodeResponse(response));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from StockActivity or another screen requests the
        // detail again and rebuilds both adapters.
        viewModel.requestOrderLineDetailData(mOrderLine.getBarcodeValue(), mOrderId, mOrderType)
            .observe(getViewLifecycleOwner(),
                    response -> OrderLineFragment.this.onLineDetailResponse(response));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.order_line_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item is left to the superclass.
        if (item.getItemId() == R.id.view_stock) {
            onViewStock();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            // Closes this screen by popping the parent fragment manager's back stack.
            getParentFragmentManager().popBackStack();
        }
    }

    private void onViewStock() {
        barcodeViewModel.requestBarcodeData(mOrderLine.getBarcodeValue());
    }

    private void onLineDetailResponse(OrderLineDetailDataResponse response) {
        mProgressView.setVisibility(View.GONE);
        // A null response is shown as a network error dialog, and the pager and list stay empty.
        if (response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        } else {
            // The pager uses the child fragment manager because its photo pages are nested inside
            // this fragment.
            mPhotosAdapter = new PhotosAdapter(getChildFragmentManager(), response.getImageURLS());
            mImagesPager.setAdapter(mPhotosAdapter);
            // The indicator is bound only when there is more than one photo. With a single image
            // URL the count is 1, so it gets null and shows no dots.
            mIndicator.setViewPager(mPhotosAdapter.getCount() > 1 ? mImagesPager : null);
            mDataAdapter = new OrderLineDataAdapter(requireContext(), response.getStockData());
            mListView.setAdapter(mDataAdapter);
        }
    }

    /**
     * Turns each image URL into a PhotoFragment page, and a null list gives zero pages. Being a
     * state pager adapter, it may destroy pages out of view and keep only their saved state.
     */
    public static class PhotosAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<String> mPhotos;

        public PhotosAdapter(FragmentManager fragmentManager, ArrayList<String> photos) {
            super(fragmentManager);
            mPhotos = photos;
        }

        @Override
        public int getCount() {
            return mPhotos != null ? mPhotos.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.newInstance(mPhotos.get(position));
        }
    }

    /**
     * Shows StockData rows as name and value pairs using listitem_stock_info. A null list counts
     * as empty, and item ids are just the positions.
     */
    public static class OrderLineDataAdapter extends BaseAdapter {

        private final Context mContext;
        private final ArrayList<StockData> mItems;

        public OrderLineDataAdapter(Context context, ArrayList<StockData> stockData) {
            mContext = context;
            mItems = stockData;
        }

        @Override
        public int getCount() {
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public StockData getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView passes one and inflates only when there is
            // none.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_stock_info, parent, false);

            StockData item = getItem(position);
            String name = item.getName();
            String value = item.getValue();

            TextView nameView = convertView.findViewById(R.id.name);
            TextView valueView = convertView.findViewById(R.id.value);

            nameView.setText(name);
            valueView.setText(value);

            return convertView;
        }
    }

    private void onBarcodeResponse(BarcodeDataResponse response) {
        if (response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        } else {
            // The tone starts as no beep and is replaced below only by a known override value.
            Application.Tone tone = Application.Tone.NO_BEEP;
            // Stock info opens only for a recognised barcode whose scan type is the stock info
            // type.
            if (response.getBarcodeRecognised() && response.getScanType() == ScanFragment.SCAN_TYPE_STOCK_INFO)
                onStockInfo(response.getStockInfo());

            // Only the three known override values change the tone; any other value keeps no beep.
            // For example, GOOD_BEEP plays the good tone even when the barcode was not recognised.
            int override = response.getBeepOveride();
            if (override == BarcodeDataResponse.NO_BEEP)
                tone = Application.Tone.NO_BEEP;
            else if (override == BarcodeDataResponse.GOOD_BEEP)
                tone = Application.Tone.GOOD_BEEP;
            else if (override == BarcodeDataResponse.BAD_BEEP)
                tone = Application.Tone.BAD_BEEP;

            Application.getInstance().tone(tone);
        }
    }

    private void onStockInfo(Stock stockInfo) {
        Intent intent = StockActivity.newIntent(requireContext(), stockInfo);
        // Opens StockActivity for the stock record carried by the intent, with request code 0.
        startActivityForResult(intent, 0);
    }
}
