/*
 * Collects a batch identifier and submits the batch items, which arrive as JSON in the arguments,
 * together with that identifier. The identifier comes from a one-shot camera decode or from the
 * barcode input dialog opened from the menu. The first identifier to reach onBarcodeEntered builds
 * a StockBatch from the items, enqueues it on the application's REST client, sets RESULT_OK and
 * finishes the activity. It does not wait for a response. When Activity.hideCamera returns true, a
 * logo replaces the camera and no camera view is created.
 */
package uk.co.soldaria.batchscan;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.List;

import quavinia.app.StockBatchScanDataRequest;
import quavinia.stock.Stock;
import quavinia.stock.StockBatch;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;

public class BatchScanSubmitFragment extends DaggerFragment implements LaserFragment.ScanListener, BarcodeCallback {

    /**
     * After a camera result, the preview stays for 3000 ms before it is cleared and the next
     * single decode is armed.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;

    public static BatchScanSubmitFragment newInstance(String items) {
        BatchScanSubmitFragment fragment = new BatchScanSubmitFragment();
        Bundle args = new Bundle();
        args.putString("items", items);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<BatchScanItem> batchScanItems;

    private ImageView previewView;
    private DecoratedBarcodeView scanBarcodeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BatchScanItem objects rather than generic maps.
        batchScanItems = gson.fromJson(
            args.getString("items"), new TypeToken<ArrayList<BatchScanItem>>(){}.getType()
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_scan_submit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewView = view.findViewById(R.id.preview);

        Button cancelButton = view.findViewById(R.id.cancel);

        // Cancel behaves like the back button on the host activity.
        cancelButton.setOnClickListener(v -> getActivity().onBackPressed());

        if (Activity.hideCamera(requireContext())) {
            previewView.setImageResource(R.drawable.ic_splash_logo);
        } else {
            // Built only when the camera is allowed. Otherwise scanBarcodeView stays null, and the
            // null checks in onResume, onPause and barcodeResult skip all camera work.
            scanBarcodeView = new DecoratedBarcodeView(requireContext());
            scanBarcodeView.setId(R.id.scan_barcode);
            scanBarcodeView.setStatusText("");
            FrameLayout frame = view.findViewById(R.id.scan_frame);
            // Index 0 places the camera view first in the frame, so the frame's other children
            // draw on top of it.
            frame.addView(scanBarcodeView, 0);
            // decodeSingle delivers one result and then stops decoding until it is armed again in
            // barcodeResult.
            scanBarcodeView.decodeSingle(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanBarcodeView != null) scanBarcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanBarcodeView != null) scanBarcodeView.pause();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears any items already in the menu, so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.batch_scan_submit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
        case R.id.input:
            FragmentManager fragmentManager = getChildFragmentManager();
            BarcodeInputDialogFragment inputDialog = BarcodeInputDialogFragment.newInstance();
            inputDialog.show(fragmentManager, "barcode_input");
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Items with looked-up stock reuse their own Stock object and have its quantity overwritten
     * with the scanned count, which changes the object held in batchScanItems. Other items get a
     * new Stock carrying only the barcode and quantity. For example, an unmatched barcode scanned
     * 4 times becomes a Stock with that barcode and quantity 4.
     */
    private ArrayList<Stock> buildStockList() {
        ArrayList<Stock> stockList = new ArrayList<>();
        for (BatchScanItem batchScanItem : batchScanItems) {
            Stock stock;
            if (batchScanItem.stockInfo != null) {
                stock = batchScanItem.stockInfo;
                stock.setQuantity(batchScanItem.count);
                stockList.add(stock);
            } else {
                stock = new Stock();
                stock.setBarcode(batchScanItem.barcode);
                stock.setQuantity(batchScanItem.count);
                stockList.add(stock);
            }
        }
        return stockList;
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        String barcode = barcodeResult.getText();

        if (!TextUtils.isEmpty(barcode)) {
            // Draws the detected result points in yellow on the captured frame shown in the
            // preview.
            Bitmap capture = barcodeResult.getBitmapWithResultPoints(Color.YELLOW);
            previewView.setImageBitmap(capture);

            Snackbar.make(getView(),
                requireContext().getString(R.string.scanned_legend, barcode),
                Snackbar.LENGTH_SHORT).show();

            // A whitespace-only result still shows the preview and the snackbar but is not
            // submitted.
            if (!barcode.trim().equalsIgnoreCase("")) {
                this.onBarcodeEntered(barcode);
            }
        }

        // Re-arms scanning after the delay. new Handler() uses the calling thread's looper, and
        // runOnUiThread keeps the view work on the UI thread. The activity reference is captured
        // before the delay.
        if (scanBarcodeView != null) {
            final android.app.Activity activity = getActivity();
            new Handler().postDelayed(() -> activity.runOnUiThread(() -> {
                previewView.setImageBitmap(null);
                scanBarcodeView.decodeSingle(this);
            }), DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    /**
     * Candidate points are ignored, so nothing is drawn while a barcode is only partly detected.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }

    @Override
    public void onBarcodeEntered(String identifier) {
        Application application = Application.getInstance();
        StockBatchScanDataRequest data = new StockBatchScanDataRequest();
        StockBatch stockBatch = new StockBatch();
        stockBatch.setStockItems(buildStockList());
        stockBatch.setIdentifier(identifier);
        data.setBatch(stockBatch);
        // No callback is attached, and the activity finishes right after, so the request's outcome
        // is not seen here.
        application.getRestClient().stockBatchScan(data).enqueue();

        // RESULT_OK tells the caller that the batch request was enqueued, not that the server
        // accepted it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
