/*
 * Collects one or more tote barcodes for an order and hands them to the host once none of them is
 * listed as in use. Input arrives from a camera preview, from the ScanListener callback or from a
 * typed barcode dialog, and all of it goes through onBarcodeEntered. That method either appends to
 * a comma-separated field, which the save button submits when the multi-tote preference is on, or
 * replaces the field and submits at once. onDone asks the nested ViewModel to read the company's
 * "toteinuse" Firestore document on an executor, and onTotesInUse then beeps with a warning or
 * calls ToteScanListener.onToteScanned. The loaded order is kept only so that back navigation can
 * send an order exit message.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import quavinia.app.OrderMessageDataRequest;
import quavinia.order.Order;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.viewmodels.MessageViewModel;
import uk.co.soldaria.viewmodels.SingleLiveEvent;

public class ScanToteFragment extends ContentFragment implements LaserFragment.ScanListener, BarcodeCallback, View.OnClickListener {


    /**
     * Both injected fields are filled by ScanToteFragment_MembersInjector and must be set before
     * onCreate, which builds both view models from viewModelFactory.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    OrderRepository orderRepository;

    /**
     * Pause after each camera decode before the preview is cleared and a new single decode starts;
     * a scan at 0 s re-arms the camera at 3 s.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;
    /**
     * Holds the pending camera re-arm callbacks; onDestroyView removes all of them.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set in onAttach, preferring the activity over the parent fragment, and cleared in onDetach.
     */
    private ToteScanListener mListener;
    private ImageView mPreviewImageView;
    private EditText mInputEditText;
    private ProgressBar mProgressBar;
    /**
     * Stays null when the camera is hidden, so every use checks it first.
     */
    private DecoratedBarcodeView mScanBarcodeView;
    private Button mSaveButton;
    private MessageViewModel messageViewModel;
    /**
     * Null until the repository LiveData emits; onBackPressed sends the exit message only once it
     * is set.
     */
    private Order mOrderInfo;
    /**
     * Read once in onCreate, defaulting to false, so a preference change takes effect only when
     * the fragment is created again.
     */
    private boolean mMultiToteScan;
    private String mOrderId;
    private ViewModel viewModel;

    /**
     * The fragment must be built here, because onCreate reads "orderId" from the arguments without
     * a null check.
     */
    public static ScanToteFragment newInstance(final String orderId) {
        ScanToteFragment fragment = new ScanToteFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        Fragment fragment = this.getParentFragment();
        // When both the activity and the parent fragment implement the listener, the activity is
        // used.
        if (context instanceof ToteScanListener) {
            mListener = (ToteScanListener) context;
        }
        else if (fragment instanceof ToteScanListener) {
            mListener = (ToteScanListener) fragment;
        }
        else {
            // Failing at attach time means mListener is non-null whenever a submission reaches
            // onTotesInUse while attached.
            throw new RuntimeException(context.toString() + " must implement ToteScanListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mOrderId = getArguments().getString("orderId");
        mMultiToteScan = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("multi_tote_scan", false);
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
        // This is the nested ViewModel class, scoped to this fragment through the same injected
        // factory.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_tote, container, false);
        mPreviewImageView = view.findViewById(R.id.preview);
        mInputEditText = view.findViewById(R.id.input);
        mSaveButton = view.findViewById(R.id.save);
        mSaveButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's layout space in single-tote mode.
        mSaveButton.setVisibility(mMultiToteScan ? View.VISIBLE : View.INVISIBLE);
        mProgressBar = view.findViewById(R.id.progress);
        // With the camera hidden, a static image is shown and tapping it asks the host Activity to
        // start a scan.
        if (Activity.hideCamera(requireContext())) {
            mPreviewImageView.setImageResource(R.drawable.scan_to_tote);
            mPreviewImageView.setOnClickListener(v -> ((Activity) getActivity()).scan());
        } else {
            // Set up barcode scanning view
            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");
            FrameLayout frame = view.findViewById(R.id.scan_frame);
            // Index 0 places the scanner view beneath the frame's other children.
            frame.addView(mScanBarcodeView, 0);
            // decodeSingle reports one result and stops; barcodeResult re-arms it after the delay.
            mScanBarcodeView.decodeSingle(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.scan_tote);
        // Observing with the view lifecycle owner stops order updates once the view is destroyed.
        orderRepository.get(mOrderId).observe(getViewLifecycleOwner(), this::onOrderLoaded);
    }

    private void onOrderLoaded(final Order orderInfo) {
        mOrderInfo = orderInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }

        ((Activity) getActivity()).requireFirebaseUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.scan_tote_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Opens the typed-barcode dialog in the child fragment manager; the call still falls
        // through to the superclass.
        if (item.getItemId() == R.id.input) {
            final FragmentManager fm = getChildFragmentManager();
            BarcodeInputDialogFragment scanDialog = BarcodeInputDialogFragment.newInstance();
            scanDialog.show(fm, "barcode_input");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.save) {
            onDone();
        }
    }

    @Override
    public void onBarcodeEntered(final String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        // Multi-tote example: field "T1" plus scan "T2" gives "T1,T2". Duplicates are not
        // filtered, so the same tote can be appended twice.
        if (mMultiToteScan){
            StringBuffer sb = new StringBuffer(mInputEditText.getText());
            if (!TextUtils.isEmpty(sb)) {
                sb.append(',');
            }
            mInputEditText.setText(sb.append(barcode));

        } else {
            // Single-tote mode replaces any earlier text and submits immediately.
            mInputEditText.setText(barcode);
            onDone();
        }
    }

    @Override
    public void barcodeResult(@NonNull final BarcodeResult barcodeResult) {
        String result = barcodeResult.getText();
        if (!TextUtils.isEmpty(result)) {
            // Shows the captured frame with the detected result points drawn in yellow.
            Bitmap barcodeImage = barcodeResult.getBitmapWithResultPoints(Color.YELLOW);
            mPreviewImageView.setImageBitmap(barcodeImage);
            Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, result), Snackbar.LENGTH_SHORT).show();
            if (!result.trim().equalsIgnoreCase("")){ //filter out blank results
                onBarcodeEntered(result);
            }
        }
        // The re-arm is scheduled even for an empty result, so the camera keeps scanning either
        // way.
        if (mScanBarcodeView != null) {
            FragmentActivity activity = getActivity();
            Runnable delayedCallback = () -> activity.runOnUiThread(() -> {
                mPreviewImageView.setImageBitmap(null);
                mScanBarcodeView.decodeSingle(ScanToteFragment.this);
            });
            mHandler.postDelayed(delayedCallback, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping pending re-arms stops them from touching the preview or scanner after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    @Override
    public void possibleResultPoints(final List<ResultPoint> resultPoints) {
    }

    /**
     * An empty field does nothing: no progress bar and no lookup.
     */
    private void onDone() {
        final String totes = mInputEditText.getText().toString();
        if (!totes.isEmpty()) {
            // Check for active totes that we can't use
            mProgressBar.setVisibility(View.VISIBLE);
            // Each call creates a new LiveData and observer, so repeated taps each start their own
            // lookup and each reach onTotesInUse.
            viewModel.getTotesInUse().observe(getViewLifecycleOwner(), this::onTotesInUse);
        }
    }

    /**
     * A null result, meaning the document is missing or the read failed, skips the check and
     * submits the text unchecked.
     */
    private void onTotesInUse(final JsonObject totesInUse) {
        mProgressBar.setVisibility(View.INVISIBLE);
        final String totes = mInputEditText.getText().toString();
        // Check that the entered totes are not already in use.
        if (totesInUse != null){
            // If the document has no "tote" array, the resulting exception is logged and the totes
            // are still passed on.
            try {
                JsonArray toteArray = totesInUse.getAsJsonArray("tote");
                // Entries are not trimmed: "T1, T2" yields " T2", which does not match a stored
                // "T2".
                final String[] comaSplit = totes.split(",");
                for (String tote : comaSplit) {
                    if (toteArray.contains(new JsonPrimitive(tote))) {
                        Snackbar.make(getView(), R.string.tote_already_in_use, Snackbar.LENGTH_LONG).show();
                        Application.getInstance().tone(Application.Tone.BAD_BEEP);
                        return;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Reached when no entry was found in use, or when the check was skipped.
        mListener.onToteScanned(totes);
    }

    @Override
    public boolean onBackPressed() {
        // User has pressed the back button. Send an order exit message for the loaded order.
        if (mOrderInfo != null) {
            messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_EXIT);
        }
        // False is returned in every case; the exit message is only a side effect when an order
        // has loaded.
        return false;
    }

    /**
     * Performs the in-use lookup off the main thread and delivers the result through LiveData.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel {

        private final Executor executor;

        @Inject
        ViewModel(final Executor executor) {
            this.executor = executor;
        }

        /**
         * Reads the company id on the calling thread, returns at once, and posts the lookup result
         * later from the executor.
         */
        LiveData<JsonObject> getTotesInUse() {
            int companyId = Application.getInstance().getCompanyId();
            MutableLiveData<JsonObject> data = new SingleLiveEvent<>();
            executor.execute(() -> data.postValue(getTotesInUse(companyId)));
            return data;
        }

        /**
         * Tasks.await blocks, so this must run off the main thread. Company 42 reads collection
         * "42", document "toteinuse". Null is returned when the document is absent or any
         * exception occurs.
         */
        private JsonObject getTotesInUse(final int companyId) {
            try {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                DocumentSnapshot doc = Tasks.await(db.collection(Integer.toString(companyId)).document("toteinuse").get());
                Gson gson = new Gson();
                if (doc.exists()) {
                    // The document's field map is turned into a JsonObject through Gson's tree
                    // conversion.
                    return gson.toJsonTree(doc.getData()).getAsJsonObject();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Receives the raw field text, which is comma-separated when several totes were scanned.
     */
    public interface ToteScanListener {
        void onToteScanned(String totes);
    }


}
