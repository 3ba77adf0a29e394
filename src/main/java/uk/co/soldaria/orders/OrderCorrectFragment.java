/*
 * Shows the label printing screen for one order: it loads the order from OrderRepository, fills a
 * courier service spinner and a label count spinner, and sends the order with a printer barcode to
 * the REST client. The printer starts as the saved default and changes when a barcode is scanned
 * by camera (barcodeResult) or laser (onBarcodeEntered), each of which also prints at once. A
 * print response with feedback opens OrderLabelPrintFeedbackDialogFragment, whose dismissal calls
 * onRedirect; otherwise onRedirect runs straight away. onRedirect either looks the value up
 * through BarcodeViewModel to open a stock, order or asset screen, or starts the named activity.
 */
package uk.co.soldaria.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderLabelPrintDataRequest;
import quavinia.app.OrderLabelPrintDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.order.OrderLabelInfo;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.scan.ScanFragment;

/**
 * Acts as its own listener for laser scans, camera decodes, the print button and the label input
 * dialog. mSilentPrintPending and the spinner adapters link the asynchronous order load to
 * printing.
 */
public class OrderCorrectFragment extends ContentFragment implements LaserFragment.ScanListener,
        BarcodeCallback,View.OnClickListener, OrderLabelInputDialogFragment.OrderLabelInputListener {

    /**
     * Pause between one camera decode and arming the next single decode. The preview bitmap stays
     * on screen for this time, and the same code held in front of the camera is not read again at
     * once.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;
    /**
     * Always the first entry of the courier spinner, so a selection exists even when the order has
     * no alternatives. It is sent as the selected courier service like any other entry.
     */
    private static final String DEFAULT_COURIER_SERVICE = "Default";

    /**
     * onCreate reads "orderId" from these arguments, so the fragment must be created through this
     * method or be given the same argument.
     */
    public static OrderCorrectFragment newInstance(String orderId) {
        OrderCorrectFragment fragment = new OrderCorrectFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    private String mOrderId;
    private ImageView mPreviewImageView;
    private FrameLayout mProgressFrame;
    private DecoratedBarcodeView mScanBarcodeView;
    private TextView mCurrentPrinterTextView;
    /**
     * Printer barcode sent with every print request. It may be empty, in which case the screen
     * shows "(default)".
     */
    private String mCurrentPrinterBarcode;
    /**
     * Bound to the Looper of the thread that constructs the fragment. It is used only for the
     * delayed scanner re-arm, and its callbacks are cleared in onDestroyView.
     */
    private final Handler mHandler = new Handler();
    private BarcodeViewModel barcodeViewModel;
    private OrderCorrectFragment.ViewModel viewModel;
    private ViewGroup mAltCourierServicesFrame;
    private Spinner mAltCourierServicesSpinner;
    private Spinner mNoOfLabelsSpinner;
    private Button mPrintLabelButton;
    /**
     * Null until the order LiveData first emits. onClick, onLabelInput and onPrintLabel all
     * dereference it, so the order must load before printing can start.
     */
    private Order mOrderInfo;
    /**
     * Set when onResume asks for a silent print before the order has loaded. onOrderLoaded
     * consumes it and onPause clears it.
     */
    private boolean mSilentPrintPending;
    @Inject
    OrderRepository orderRepository;
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderId = getArguments().getString("orderId");
        // Both view models are scoped to this fragment and come from the injected factory, so
        // member injection must be done before this onCreate runs.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(OrderCorrectFragment.ViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_correct, container, false);
        mPreviewImageView = root.findViewById(R.id.preview);
        mProgressFrame = root.findViewById(R.id.progress);
        // When the camera is hidden, no DecoratedBarcodeView is created and mScanBarcodeView stays
        // null. Each later use of it checks for that.
        if (Activity.hideCamera(requireContext())) {
            FrameLayout frame = root.findViewById(R.id.scan_frame);
            frame.setVisibility(View.GONE);
        } else {
            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");
            FrameLayout frame = root.findViewById(R.id.scan_frame);
            frame.addView(mScanBarcodeView, 0);
            // decodeSingle delivers one result and then stops. barcodeResult arms it again after
            // DELAY_SCAN_BARCODE_MILLIS.
            mScanBarcodeView.decodeSingle(this);
        }
        mCurrentPrinterTextView = root.findViewById(R.id.current_printer);
        mAltCourierServicesFrame = root.findViewById(R.id.alt_courier_services_frame);
        mAltCourierServicesSpinner = root.findViewById(R.id.alt_courier_services);
        mNoOfLabelsSpinner = root.findViewById(R.id.no_of_labels);
        mPrintLabelButton = root.findViewById(R.id.print_label);
        // The saved default printer is read each time the view is created, so a printer scanned
        // earlier on another screen is picked up here.
        mCurrentPrinterBarcode = Application.getInstance().getDefaultPrinter();
        mCurrentPrinterTextView.setText(TextUtils.isEmpty(mCurrentPrinterBarcode) ? "(default)" : mCurrentPrinterBarcode);
        mPrintLabelButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.order_label, mOrderId);
        // Both observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed and added again when it is recreated.
        barcodeViewModel.observe(getViewLifecycleOwner(), response -> onBarcodeResponse(response));
        orderRepository.get(mOrderId).observe(getViewLifecycleOwner(), order -> {
            onOrderLoaded(order);
        });
    }

    /**
     * Runs on every emission of the order LiveData, rebuilding both adapters and so resetting the
     * spinner selections. Visibility is decided before "Default" is added. For example,
     * alternatives [A, B] give a visible spinner listing Default, A, B, while no alternatives give
     * a hidden spinner that holds only Default.
     */
    private void onOrderLoaded(final Order orderInfo) {
        mOrderInfo = orderInfo;
        OrderLabelInfo orderLabelInfo = orderInfo.getOrderLabelInfo();
        List<String> courierServices = new ArrayList<>(orderLabelInfo.getAltCourierServices());
        mAltCourierServicesFrame.setVisibility(courierServices.isEmpty() ? View.GONE : View.VISIBLE);
        courierServices.add(0, DEFAULT_COURIER_SERVICE);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_spinner_item, courierServices);
        mAltCourierServicesSpinner.setAdapter(spinnerAdapter);
        // onPrintLabel parses the chosen entry with Integer.parseInt, so every entry in this
        // resource array must be integer text.
        String[] noOfLabelValues = getResources().getStringArray(R.array.no_of_labels_values);
        ArrayAdapter<String> noLabelAdapter = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_spinner_item, noOfLabelValues);
        mNoOfLabelsSpinner.setAdapter(noLabelAdapter);
        // Completes a silent print that onResume put off because the spinners had no adapters yet.
        if (mSilentPrintPending) {
            mSilentPrintPending = false;
            onPrintLabel(mCurrentPrinterBarcode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }
        // With silent_print on, printing starts on every resume to the current printer with no
        // button press, and the button stays disabled. If the order has not loaded yet, printing
        // waits until it does.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        if (preferences.getBoolean("silent_print", false)) {
            mPrintLabelButton.setEnabled(false);
            // A non-null adapter on the label count spinner shows that onOrderLoaded has already
            // run and mOrderInfo is set.
            if (mNoOfLabelsSpinner.getAdapter() != null) {
                onPrintLabel(mCurrentPrinterBarcode);
            } else {
                mSilentPrintPending = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the flag stops a deferred silent print from firing while the screen is not in
        // the foreground. The next onResume sets it again if silent printing is still on.
        mSilentPrintPending = false;
        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.print_label) {
            OrderLabelInfo orderLabelInfo = mOrderInfo.getOrderLabelInfo();
            // When the order needs extra label input, printing waits for the dialog, whose value
            // arrives in onLabelInput.
            if (orderLabelInfo.getLabelInputRequired()) {
                FragmentManager fm = getChildFragmentManager();
                OrderLabelInputDialogFragment fragment = OrderLabelInputDialogFragment.newInstance(
                        orderLabelInfo.getLabelInputString());
                fragment.show(fm, "order_line_input");
            } else {
                onPrintLabel(mCurrentPrinterBarcode);
            }
        }
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // In silent mode, scanned barcodes are ignored, so the printer cannot change. The camera
        // is still armed again by barcodeResult.
        if (preferences.getBoolean("silent_print", false)) {
            return;
        }
        if (!TextUtils.isEmpty(barcode)) {
            // The scanned barcode is saved as the default printer and used for this print.
            // onPrintLabel is given the barcode directly, so updating mCurrentPrinterBarcode
            // afterwards does not change which printer receives this print.
            Application.getInstance().setDefaultPrinter(barcode);
            onPrintLabel(barcode);
            mCurrentPrinterBarcode = barcode;
            mCurrentPrinterTextView.setText(TextUtils.isEmpty(barcode) ? "(default)" : mCurrentPrinterBarcode);
            Application.getInstance().tone(Application.Tone.ACK_BEEP);
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        String barcode = result.getText();
        if (!TextUtils.isEmpty(barcode)) {
            Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            mPreviewImageView.setImageBitmap(bitmap);
            Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, barcode),
                    Snackbar.LENGTH_SHORT).show();
            // A barcode made only of whitespace is shown in the preview and snackbar but is not
            // used as a printer.
            if (!barcode.trim().equalsIgnoreCase("")) {
                onBarcodeEntered(barcode);
            }
        }
        // After the delay, the preview is cleared and another single decode is requested. The
        // activity reference is taken now, when the result arrives.
        if (mScanBarcodeView != null) {
            FragmentActivity activity = getActivity();
            Runnable runnable = () -> activity.runOnUiThread(() -> {
                mPreviewImageView.setImageBitmap(null);
                mScanBarcodeView.decodeSingle(OrderCorrectFragment.this);
            });
            mHandler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes any pending re-arm so it cannot touch the preview or scanner after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void onLabelInput(String value) {
        OrderLabelInfo orderLabelInfo = mOrderInfo.getOrderLabelInfo();
        orderLabelInfo.setLabelInputValue(value);
        onPrintLabel(mCurrentPrinterBarcode);
    }

    /**
     * Copies the current spinner choices into the order's label info and sends the whole order
     * together with the printer barcode. The label count text is parsed as an int, for example "2"
     * becomes 2. The progress overlay shown here is hidden only by the response handlers.
     */
    private void onPrintLabel(String barcode) {
        String selectedCourierService = (String) mAltCourierServicesSpinner.getSelectedItem();
        String noOfLabels = (String) mNoOfLabelsSpinner.getSelectedItem();
        OrderLabelInfo orderLabelInfo = mOrderInfo.getOrderLabelInfo();
        orderLabelInfo.setSelectedCourierService(selectedCourierService);
        orderLabelInfo.setNoOfLabels(Integer.parseInt(noOfLabels));
        mProgressFrame.setVisibility(View.VISIBLE);
        viewModel.orderLabelPrintData(mOrderInfo, barcode).observe(
                getViewLifecycleOwner(), response -> onOrderLabelPrintResponse(response));
    }

    /**
     * A null response is treated as a network failure. A non-null response with feedback shows the
     * feedback dialog first, and the redirect waits for that dialog to be dismissed; with no
     * feedback the redirect runs at once. On both non-null paths the progress stays visible until
     * onRedirect or onBarcodeResponse hides it.
     */
    private void onOrderLabelPrintResponse(final OrderLabelPrintDataResponse response) {
        if (response == null) {
            mProgressFrame.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            AlertDialog dialog = builder.setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            dialog.show();
            return;
        }
        if (!response.getFeedback().isEmpty()) {
            FragmentManager fm = getChildFragmentManager();
            OrderLabelPrintFeedbackDialogFragment fragment = OrderLabelPrintFeedbackDialogFragment
                    .newInstance(response);
            fragment.show(fm, "order_print_label_feedback");
        } else {
            onRedirect(response.getRedirect(), response.getRedirectValue());
        }
    }

    private void onRedirect(final String redirect, final String redirectValue) {
        // Redirects to these three screens are not started directly. The redirect value is looked
        // up as a barcode, and onBarcodeResponse picks the screen and hides the progress. Any
        // other value is loaded as a class by name and started, and this activity finishes even
        // when the class is not found.
        switch (redirect) {
            case "uk.co.soldaria.stock.StockActivity":
            case "uk.co.soldaria.orders.OrderActivity":
            case "uk.co.soldaria.assets.AssetActivity":
                barcodeViewModel.requestBarcodeData(redirectValue);
                break;
            default:
                try {
                    Intent intent = new Intent(getActivity(), Class.forName(redirect));
                    // FLAG_ACTIVITY_FORWARD_RESULT passes a result request made to this activity
                    // on to the started one, so that activity delivers the result.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
                mProgressFrame.setVisibility(View.INVISIBLE);
                getActivity().finish();
                break;
        }
    }

    private void onBarcodeResponse(final BarcodeDataResponse response) {
        mProgressFrame.setVisibility(View.INVISIBLE);
        if (response == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            AlertDialog dialog = builder.setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            dialog.show();
            return;
        }
        Intent intent = null;
        Application.Tone tone = Application.Tone.NO_BEEP;
        ArrayList<SoldaRiaFormCollection> forms = response.getFormFragments();
        // Only the first form collection is passed on. A null or empty list gives a null form.
        SoldaRiaFormCollection form = forms == null || forms.isEmpty() ?
                null : forms.get(0);
        // scan types: 0 = order, 1 = stock, 2 = asset
        if (response.getBarcodeRecognised() && (response.getScanType() == ScanFragment.SCAN_TYPE_STOCK_INFO)) {
            Stock stockInfo = response.getStockInfo();
            intent = StockActivity.newIntent(requireContext(), stockInfo, form);
        } else if (response.getBarcodeRecognised() && response.getScanType() == ScanFragment.SCAN_TYPE_ORDER_INFO) {
            Order orderInfo = response.getOrderInfo();
            intent = OrderActivity.newIntent(requireContext(), orderInfo.getOrderId(), form);
        } else if (response.getBarcodeRecognised() && response.getScanType() == ScanFragment.SCAN_TYPE_ASSET_INFO) {
            Asset assetInfo = response.getAssetInfo();
            intent = AssetActivity.newIntent(requireContext(), assetInfo, form);
        } else {
            tone = Application.Tone.BAD_BEEP;
            Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();
        }
        // This activity is finished before the next screen starts, and the fragment's arguments
        // are marked with "rewind" set to true.
        if (intent != null) {
            getActivity().finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            getArguments().putBoolean("rewind", true);
        }
        // A beep override from the server replaces the tone chosen above, and any other value
        // keeps it. For example, without an override, a recognised stock barcode plays NO_BEEP and
        // an unrecognised one plays BAD_BEEP.
        int beepOverride = response.getBeepOveride();
        if (beepOverride == BarcodeDataResponse.NO_BEEP) {
            tone = Application.Tone.NO_BEEP;
        } else if (beepOverride == BarcodeDataResponse.GOOD_BEEP) {
            tone = Application.Tone.GOOD_BEEP;
        } else if (beepOverride == BarcodeDataResponse.BAD_BEEP) {
            tone = Application.Tone.BAD_BEEP;
        }
        Application.getInstance().tone(tone);
    }

    /**
     * Holds only the REST client. Each call builds a new request carrying the full order, with the
     * label info the fragment set, and the printer barcode, then returns the LiveData from
     * executeAsync.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {

        private final RestClient restClient;

        @Inject
        ViewModel(final RestClient restClient) {
            this.restClient = restClient;
        }

        LiveData<OrderLabelPrintDataResponse> orderLabelPrintData(final Order order, final String printer) {
            OrderLabelPrintDataRequest data = new OrderLabelPrintDataRequest();
            data.setOrder(order);
            data.setBarcode(printer);
            return restClient.orderLabelPrint(data).executeAsync();
        }

    }

    public static class OrderLabelPrintFeedbackDialogFragment extends OrderFeedbackDialogFragment {

        /**
         * Uses the same "title" and "feedback" keys that the base class parses in its onCreate,
         * plus the redirect pair read by this subclass.
         */
        public static OrderLabelPrintFeedbackDialogFragment newInstance(final OrderLabelPrintDataResponse response) {
            OrderLabelPrintFeedbackDialogFragment fragment = new OrderLabelPrintFeedbackDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", response.getFeedbackTitle());
            args.putString("feedback", new Gson().toJson(response.getFeedback()));
            args.putString("redirect", response.getRedirect());
            args.putString("redirectValue", response.getRedirectValue());
            fragment.setArguments(args);
            return fragment;
        }

        private String mRedirect;
        private String mRedirectValue;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            mRedirect = args.getString("redirect");
            mRedirectValue = args.getString("redirectValue");
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            OrderCorrectFragment parentFragment = (OrderCorrectFragment) getParentFragment();
            parentFragment.onRedirect(mRedirect, mRedirectValue);
        }

    }

}
