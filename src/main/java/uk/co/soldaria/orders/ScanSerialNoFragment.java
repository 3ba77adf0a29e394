/*
 * Captures a serial number for one order line and reports it, with that line's barcode value, to
 * whichever host implements SerialNoScanListener. Input arrives through the embedded camera view
 * via barcodeResult, or directly through onBarcodeEntered, the LaserFragment.ScanListener entry
 * point. With the camera hidden, tapping the logo calls the host activity's scan(), and a
 * manual-entry dialog can be opened from the menu. Camera results are passed on to
 * onBarcodeEntered, which fills the input field and notifies the listener. The camera decodes one
 * barcode per request, so each result schedules a new decode after a three-second pause on
 * mHandler, and onDestroyView cancels any restart still waiting.
 */
package uk.co.soldaria.orders;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import quavinia.order.OrderLine;

import uk.co.soldaria.Activity;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;

public class ScanSerialNoFragment extends ContentFragment
        implements LaserFragment.ScanListener,
            BarcodeCallback {
    /**
     * The wait between a camera result and the next decodeSingle call, which is also how long the
     * annotated preview stays visible.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;

    public static ScanSerialNoFragment newInstance(OrderLine orderLine) {
        ScanSerialNoFragment instance = new ScanSerialNoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("orderLine", new Gson().toJson(orderLine));
        instance.setArguments(bundle);

        return instance;
    }

    public interface SerialNoScanListener {
        void onSerialNoScanned(String barcodeValue, String serialNo);
    }

    private SerialNoScanListener mListener;

    /**
     * Used only to delay decode restarts; onDestroyView removes its pending callbacks.
     */
    private final Handler mHandler = new Handler();

    private OrderLine mOrderLine;

    private ImageView mPreviewImageView;
    private EditText mInputEditText;

    /**
     * Stays null when the camera is hidden, which is why onResume, onPause and barcodeResult check
     * it before use.
     */
    private DecoratedBarcodeView mScanBarcodeView;

    public ScanSerialNoFragment() { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();

        if (context instanceof SerialNoScanListener) {
            mListener = (SerialNoScanListener) context;
        } else if (parentFragment instanceof SerialNoScanListener) {
            mListener = (SerialNoScanListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement SerialNoScanListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        mOrderLine = new Gson().fromJson(bundle.getString("orderLine"), OrderLine.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_scan_serial_no, viewGroup, false);

        mPreviewImageView = view.findViewById(R.id.preview);
        mInputEditText = view.findViewById(R.id.input);

        // With the camera hidden, no decoder view is created and the logo image acts as a button
        // instead. The host must be this app's Activity for the cast to scan() to succeed.
        if (Activity.hideCamera(requireContext())) {
            mPreviewImageView.setImageResource(R.drawable.ic_splash_logo);
            mPreviewImageView.setOnClickListener(v -> ((Activity) getActivity()).scan());
        } else {
            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");

            ((FrameLayout) view.findViewById(R.id.scan_frame))
                    .addView(mScanBarcodeView, 0);

            // decodeSingle delivers one result to barcodeResult and then stops, so barcodeResult
            // has to start it again.
            mScanBarcodeView.decodeSingle(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.scan_serial_no);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera runs only while the fragment is resumed, and onPause stops it again.
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }

        Activity activity = (Activity) getActivity();
        activity.requireFirebaseUser();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending restarts are removed before the view goes away, so a queued runnable cannot
        // touch mPreviewImageView or mScanBarcodeView after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.scan_serial_no_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The dialog is shown with the child fragment manager, which makes this fragment its
        // parent.
        if (id == R.id.input) {
            FragmentManager fragmentManager = getChildFragmentManager();
            BarcodeInputDialogFragment.newInstance().show(fragmentManager, "barcode_input");
        }

        // The result always comes from super, even after the dialog has been shown.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        // TextUtils.isEmpty covers both null and "", and either case returns without a callback.
        if (TextUtils.isEmpty(barcode)) {
            return;
        }

        mInputEditText.setText(barcode);

        // The line's own barcode value comes first and the entered text second. mListener is set
        // in onAttach, so this must only run while the fragment is attached.
        mListener.onSerialNoScanned(mOrderLine.getBarcodeValue(), barcode);
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        String barcode = barcodeResult.getText();

        if (!TextUtils.isEmpty(barcode)) {
            // The frame, with its matched points drawn in yellow, replaces the preview until the
            // delayed restart clears it.
            Bitmap barcodeBitmap = barcodeResult.getBitmapWithResultPoints(Color.YELLOW);

            mPreviewImageView.setImageBitmap(barcodeBitmap);

            Snackbar
                    .make(getView(), requireContext().getString(R.string.scanned_legend, barcode), Snackbar.LENGTH_SHORT)
                    .show()
            ;

            // A whitespace-only result is still shown and announced but is not passed on;
            // onBarcodeEntered by itself rejects only empty strings.
            if (!barcode.trim().equalsIgnoreCase("")) {
                onBarcodeEntered(barcode);
            }
        }

        // restart single-shot decoding after a pause, clearing the preview
        if (mScanBarcodeView != null) {
            FragmentActivity activity = getActivity();

            // The restart is scheduled whether or not the result held text, so decoding always
            // resumes. The runnable goes to the UI thread through the activity captured at this
            // point.
            Runnable runnable = () -> activity
                    .runOnUiThread(() -> {
                        mPreviewImageView.setImageBitmap(null);

                        mScanBarcodeView.decodeSingle(ScanSerialNoFragment.this);
                    });
            // After 3000 ms the preview is cleared and decodeSingle is called again, unless
            // onDestroyView has removed the callback first.
            mHandler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    /**
     * Required by BarcodeCallback; this fragment does nothing with candidate points.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
