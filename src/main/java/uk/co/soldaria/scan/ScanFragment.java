/*
 * Home scan screen that turns a barcode into the next screen, whether it comes from the camera
 * view or from a device scanner through onBarcodeEntered. onBarcodeEntered first looks the code up
 * in the local stock location table and opens a stock check on a hit. Otherwise BarcodeViewModel
 * asks the server, and onBarcodeResponse routes the reply by scan type and picks the tone. Camera
 * decoding is single-shot; it is restarted by onResume, an empty decode, dismissing the network
 * error alert, or a delay after an unrecognised barcode. Pull-to-refresh starts syncs with a
 * progress dialog, and the search menu runs a keyword stock search through the nested ViewModel.
 */
package uk.co.soldaria.scan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.StockKeywordSearchDataRequest;
import quavinia.app.StockKeywordSearchDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestStockLocation;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.stock.StockSearchActivity;
import uk.co.soldaria.stock.StockSearchDialogFragment;
import uk.co.soldaria.stockcheck.StockCheckLocationActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;
import uk.co.soldaria.viewmodels.SingleLiveEvent;

public class ScanFragment extends ContentFragment implements LaserFragment.ScanListener,
        BarcodeCallback,
        SwipeRefreshLayout.OnRefreshListener,
        OnPulsateListener,
        StockSearchDialogFragment.StockSearchListener {

    /**
     * Values of getScanType that onBarcodeResponse switches on; any other value opens no screen.
     */
    public static final int SCAN_TYPE_ORDER_INFO = 0;
    public static final int SCAN_TYPE_STOCK_INFO = 1;
    public static final int SCAN_TYPE_ASSET_INFO = 2;

    private TextView mVersionTextView;
    private TextView mCompanyNameTextView;
    private ProgressBar mProgressBar;
    /**
     * Null when the camera is hidden; each camera call checks it first.
     */
    private DecoratedBarcodeView mScanBarcodeView;
    /**
     * Shows the logo when the camera is hidden; otherwise it shows the frozen frame of the last
     * decoded barcode until resumeDecoding clears it.
     */
    private ImageView mPreviewImageView;

    private SwipeRefreshLayout swipeLayout;
    private PulsatorLayout pulsator;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private BarcodeViewModel barcodeViewModel;
    private MessageViewModel messageViewModel;
    /**
     * The nested ViewModel below, holding the keyword search result and the last barcode.
     */
    private ViewModel viewModel;

    /**
     * Shared by the sync in onRefresh and the keyword search; each start makes a new dialog and
     * replaces this reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds only the delayed decode restart, so onPause can clear all its pending work at once.
     */
    private final Handler mHandler = new Handler();
    /**
     * Wait of 3000 ms before camera decoding restarts after an unrecognised barcode.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;

    public static ScanFragment newInstance() {
        ScanFragment fragment = new ScanFragment();

        Bundle args = new Bundle();
        // The bundle stays empty; nothing in this fragment reads it.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // viewModelFactory, set by ScanFragment_MembersInjector, must be in place by now. The
        // models are scoped to this fragment, so they outlive view recreation.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Application instance = Application.getInstance();

        View rootView = inflater.inflate(R.layout.fragment_scan, container, false);

        mVersionTextView = ((TextView) rootView.findViewById(R.id.version));
        mCompanyNameTextView = ((TextView) rootView.findViewById(R.id.company_name));

        mVersionTextView.setText(String.format("v%1$s", instance.getVersionName()));
        // For example, company "Depot" with device code 12 shows as "Depot (12)".
        mCompanyNameTextView.setText(String.format("%1$s (%2$d)", instance.getCompanyName(), instance.getDeviceCode()));

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        mPreviewImageView = (ImageView) rootView.findViewById(R.id.preview);

        // Without camera, tapping the preview triggers the device scanner; otherwise use the camera view
        if (Activity.hideCamera(requireContext())) {
            mPreviewImageView.setImageResource(R.drawable.ic_splash_logo);
            // The cast requires MainActivity as host; any other host throws ClassCastException on
            // tap.
            mPreviewImageView.setOnClickListener(v -> ((MainActivity) getActivity()).scan());
        } else {

            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");

            FrameLayout parent = rootView.findViewById(R.id.scan_frame);
            // Index 0 puts the camera view under the frame's other children.
            parent.addView(mScanBarcodeView, 0);

            // Decodes one barcode into barcodeResult, then stops until restarted.
            mScanBarcodeView.decodeSingle(this);
        }

        // Refresh layout / pulsing spinner
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);

        pulsator = rootView.findViewById(R.id.pulsator);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Tied to the view lifecycle, so the observers end with the view and are not doubled when
        // it is recreated.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
        viewModel.observe(getViewLifecycleOwner(), this::onStockKeywordSearchResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanBarcodeView != null) {
            // Restarts the single-shot decode before the camera itself resumes.
            resumeDecoding();
            mScanBarcodeView.resume();
        }
    }

    /**
     * decodeSingle stops after each result, so the camera decodes again, and the frozen frame is
     * cleared, whenever the user is back on this screen.
     */
    private void resumeDecoding() {
        if (mScanBarcodeView != null) {
            mPreviewImageView.setImageBitmap(null);
            mScanBarcodeView.decodeSingle(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending delayed decode restart, so it cannot fire while paused.
        mHandler.removeCallbacksAndMessages(null);
        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the progress dialog shows progress instead.
        swipeLayout.setRefreshing(false);

        // Start order, stock check and stock inventory sync
        Application instance = Application.getInstance();
        instance.syncOrders();
        instance.syncStockChecks();

        Observer<WorkInfo> observer = this::onSyncProgress;
        // Only the inventory sync is observed; the order and stock check syncs give no feedback
        // here.
        instance.syncStockInventory().observe(getViewLifecycleOwner(), observer);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.inventory_loading));
        progressDialog.show();
    }

    /**
     * Dismisses the dialog once the work is finished, whether it succeeded, failed or was
     * cancelled. Otherwise it rewords the dialog from the "state" and "progress" keys. For
     * example, state syncStockInventoryProgressUpdate with progress "40/100" shows the
     * inventory_updating text followed by " 40/100".
     */
    private void onSyncProgress(WorkInfo workInfo) {
        if (workInfo == null) {
            return;
        }

        // Checked first; once the dialog is dismissed, the isShowing checks below stop any further
        // rewording.
        if (workInfo.getState().isFinished()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        Data progress = workInfo.getProgress();
        String state = progress.getString("state");

        // A missing key comes back null, which isEmpty skips, and unknown states change nothing.
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "syncStockInventoryProgressUpdate":
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.inventory_updating) + " " + progress.getString("progress"));
                    }
                    break;
                case "syncStockInventoryProcessingUpdate":
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.inventory_updating));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.scan_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handle action bar events
        if (id == R.id.input) {
            // Shown in the child fragment manager, so the dialogs belong to this fragment.
            BarcodeInputDialogFragment.newInstance().show(getChildFragmentManager(), "barcode_input");
        } else if (id == R.id.search) {
            StockSearchDialogFragment.newInstance().show(getChildFragmentManager(), "search");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        // Kept so onBarcodeResponse can pass the scanned text to the form for an unrecognised
        // barcode.
        viewModel.lastBarcode = barcode;
        // Acknowledges every barcode before any lookup; onBarcodeResponse may play a second tone
        // later.
        Application.getInstance().tone(Application.Tone.ACK_BEEP);

        // Check if the barcode is a stock location
        RestStockLocation location = Application.getInstance()
                .getRestDatabase()
                .stockLocationDao()
                .getByBarcode(barcode);

        // The lookup runs synchronously on the caller's thread. A location hit goes straight to
        // the stock check and skips the server lookup and its tone.
        if (location != null) {
            Intent intent = StockCheckLocationActivity.newIntent(requireContext(), location);
            startActivityForResult(intent, 0);

        } else {
            // Stays visible until onBarcodeResponse hides it, on success or on failure.
            mProgressBar.setVisibility(View.VISIBLE);
            barcodeViewModel.requestBarcodeData(barcode);
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        final String barcode = result.getText();

        if (!TextUtils.isEmpty(barcode)) {
            // The decoded points are drawn in yellow on the frame that stays as the frozen
            // preview.
            Bitmap bitmapWithResultPoints = result.getBitmapWithResultPoints(Color.YELLOW);
            mPreviewImageView.setImageBitmap(bitmapWithResultPoints);

            Snackbar.make(getView(),
                    requireContext().getString(R.string.scanned_legend, barcode),
                    Snackbar.LENGTH_SHORT)
                    .show();


            onBarcodeEntered(barcode);

        } else {
            // An empty decode restarts single-shot decoding at once. Otherwise decoding stays
            // stopped until onResume or onBarcodeResponse restarts it.
            if (mScanBarcodeView != null) {
                mScanBarcodeView.decodeSingle(this);
            }
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        // don't care
    }

    /**
     * A null response counts as a network failure: an alert is shown, and camera decoding resumes
     * once it is dismissed. Otherwise the tone starts as NO_BEEP and becomes BAD_BEEP for an
     * unrecognised barcode. A known override from the response then replaces it.
     */
    private void onBarcodeResponse(BarcodeDataResponse response) {

        mProgressBar.setVisibility(View.INVISIBLE);

        if (response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> resumeDecoding())
                    .create()
                    .show();
            return;
        }

        // Play sound based on whether barcode recognised or not
        Application.Tone tone = Application.Tone.NO_BEEP;

        if (!response.getBarcodeRecognised()) {
            // Play bad beep
            tone = Application.Tone.BAD_BEEP;

            // Attempt to show the dynamic form for the unrecognised barcode
            if (!DynamicFormActivity.showFormActivity(requireContext(), 0, viewModel.lastBarcode, null, null)) {
                // Show notification instead if no form is shown
                Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();
            }

            if (mScanBarcodeView != null) {
                // After an unrecognised barcode camera decoding restarts after the delay. The
                // frozen preview is cleared at the same moment.
                Runnable runnable = () -> getActivity().runOnUiThread(() -> {
                        mPreviewImageView.setImageBitmap(null);
                        mScanBarcodeView.decodeSingle(ScanFragment.this);
                });

                // Posted on mHandler so onPause can cancel it.
                mHandler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
            }

        } else {
            int scanType = response.getScanType();
            ArrayList<SoldaRiaFormCollection> forms = response.getFormFragments();
            // Null when the list is null or empty; it is passed to the detail screen either way.
            SoldaRiaFormCollection firstForm = forms != null && !forms.isEmpty() ? forms.get(0) : null;

            switch (scanType) {
                // Order scans are reported to the server, then open a dynamic form for the order
                // or, if none is shown, the order screen.
                case SCAN_TYPE_ORDER_INFO:
                    Order order = response.getOrderInfo();
                    messageViewModel.orderMessage(order, OrderMessageDataRequest.TYPE_ORDER_SCANNED);

                    // Navigate user to Order Details activity if dynamic form not shown
                    Gson gson = new Gson();
                    if (!DynamicFormActivity.showFormActivity(requireContext(), 5, response.getBarcode(), gson.toJson(order), Order.class)) {
                        Intent orderIntent = OrderActivity.newIntent(requireContext(), order.getOrderId(), firstForm);
                        startActivityForResult(orderIntent, 0);
                    }

                    break;

                // Stock scans are reported too and always open the stock screen.
                case  SCAN_TYPE_STOCK_INFO:
                    Stock stock = response.getStockInfo();
                    messageViewModel.stockMessage(stock, StockMessageDataRequest.TYPE_STOCK_SCANNED);

                    Intent stockIntent = StockActivity.newIntent(requireContext(), stock, firstForm);
                    startActivityForResult(stockIntent, 0);
                    break;

                // Asset scans send no message and open the asset screen.
                case SCAN_TYPE_ASSET_INFO:
                    Asset asset = response.getAssetInfo();
                    Intent assetIntent = AssetActivity.newIntent(requireContext(), asset, firstForm);
                    startActivityForResult(assetIntent, 0);

                    break;
            }
        }

        // Play any response defined beep sound effect if set
        int beepOverride = response.getBeepOveride();
        // For example, an unrecognised barcode with override GOOD_BEEP plays GOOD_BEEP; a value
        // matching none of the three constants keeps the tone chosen above.
        if (beepOverride == BarcodeDataResponse.NO_BEEP) {
            tone = Application.Tone.NO_BEEP;

        } else if (beepOverride == BarcodeDataResponse.GOOD_BEEP) {
            tone = Application.Tone.GOOD_BEEP;

        } else if (beepOverride == BarcodeDataResponse.BAD_BEEP) {
            tone = Application.Tone.BAD_BEEP;
        }

        Application.getInstance().tone(tone);
    }

    private void onStockKeywordSearchResponse(StockKeywordSearchDataResponse response) {
        // Dismissed first so the search dialog closes on every outcome, including a network error.
        progressDialog.dismiss();

        if (response == null) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
            return;
        }

        // An unrecognised keyword gets a snackbar and a bad beep, and no screen opens.
        if (!response.getKeywordRecognised ()) {
            Snackbar.make(getView(), R.string.no_results_found, Snackbar.LENGTH_LONG).show();
            Application.getInstance()
                    .tone(Application.Tone.BAD_BEEP);
        } else {
            ArrayList<Stock> stockList = response.getStockInfo();

            // Only a recognised keyword opens the results screen, with the returned stock list.
            Intent intent = StockSearchActivity.newIntent(getActivity(), stockList);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onStockSearch(String searchword) {
        // Begin progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.searching_legend));
        // Stays up until onStockKeywordSearchResponse dismisses it.
        progressDialog.show();

        // Communicate with web
        viewModel.stockKeywordSearch(searchword);
    }

    @Override
    public void onPulsate() {
        // Null before onCreateView has run; calls made before then are ignored.
        if (pulsator != null) {
            pulsator.start();
        }
    }

    @Override
    public void onPulsateStop() {
        if (pulsator != null) {
            pulsator.stop();
        }
    }

    /**
     * Holds the keyword search result stream and the last scanned barcode; as an AndroidX
     * ViewModel it survives configuration changes of the fragment.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {
        private final RestClient restClient;
        private final MutableLiveData<StockKeywordSearchDataResponse> response;
        /**
         * Null until onBarcodeEntered first writes it.
         */
        public String lastBarcode = null;

        @Inject
        ViewModel(RestClient restClient) {
            response = new SingleLiveEvent<>();
            this.restClient = restClient;
        }

        public void observe(LifecycleOwner owner, Observer<StockKeywordSearchDataResponse> observer) {
            response.observe(owner, observer);
        }

        void stockKeywordSearch(String keyword) {
            // Send message to web
            StockKeywordSearchDataRequest request = new StockKeywordSearchDataRequest();
            request.setKeyword(keyword);
            // The result is posted into response; onStockKeywordSearchResponse treats a null value
            // as a network error.
            restClient.stockKeywordSearch(request).executeAsync(response);
        }
    }

}
