/*
 * Lists the stocks held by StockCheckItemActivity with a count for each, and raises a stock's
 * count when a barcode matches it, either from the camera scanner or through onBarcodeEntered. The
 * activity's stock and count lists are parallel, so index i of one belongs to index i of the
 * other, and both this fragment and its adapter work on them directly. Tapping a row opens
 * StockCheckItemFragment on the back stack, and that fragment's onSubmit writes the edited stock
 * back at stockPosition. The submit button packs every stock with its count and any location into
 * one collection request, enqueues it and finishes the activity.
 */
package uk.co.soldaria.stockcheck;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import dagger.android.support.DaggerFragment;

import java.util.List;

import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.stock.Stock;
import quavinia.stock.StockDetail;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;

public class StockCheckMultipleItemsFragment extends DaggerFragment implements BarcodeCallback, LaserFragment.ScanListener, StockCheckItemFragment.StockCheckSubmitListener {

    /**
     * After each decoded result, camera decoding is re-armed this many milliseconds later, so the
     * same barcode is not counted again straight away.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;

    private StockCheckMultipleItemAdapter adapter;
    /**
     * Index of the row last opened for editing; it stays -1 until a row is tapped, and onSubmit
     * writes at this index.
     */
    private int stockPosition = -1;

    private ImageView previewView;
    /**
     * Stays null when the camera is hidden, so every use of it is null-checked.
     */
    private DecoratedBarcodeView scanBarcodeView;

    public static StockCheckMultipleItemsFragment newInstance() {
        return new StockCheckMultipleItemsFragment();
    }

    public StockCheckMultipleItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview follows the fragment's lifecycle: it resumes here and pauses in
        // onPause.
        if(scanBarcodeView != null) {
            scanBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(scanBarcodeView != null) {
            scanBarcodeView.pause();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_check_multiple_items, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewView = view.findViewById(R.id.preview);
        // When the camera is hidden, the scan frame is removed from the layout and no scanner is
        // built, leaving scanBarcodeView null.
        if(Activity.hideCamera(requireContext())) {
            FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
            scanFrame.setVisibility(View.GONE);
        }
        else {
            scanBarcodeView = new DecoratedBarcodeView(requireContext());
            scanBarcodeView.setId(R.id.scan_barcode);

            // remove the default status text view
            scanBarcodeView.setStatusText("");

            FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
            // Index 0 makes the scanner the first child, so it is drawn beneath the frame's other
            // children.
            scanFrame.addView(scanBarcodeView, 0);

            // we only need single barcode scan - not a sequence of barcodes
            scanBarcodeView.decodeSingle(this);
        }

        StockCheckItemActivity activity = (StockCheckItemActivity) requireActivity();

        // The adapter gets the activity's own lists, so counts changed here show up after
        // notifyDataSetChanged. A tap replaces app_content with the item fragment and adds it to
        // the back stack, so popBackStack in onSubmit returns to this list.
        adapter = new StockCheckMultipleItemAdapter(activity.getStocks(), activity.getCount(), index -> {
            stockPosition = index;
            Fragment fragment = StockCheckItemFragment.newInstance(activity.getStocks().get(stockPosition).stock);

            getParentFragmentManager().beginTransaction()
                    .replace(R.id.app_content, fragment)
                    .addToBackStack("multiple")
                    .commit();
        });

        RecyclerView stockList = view.findViewById(R.id.stock_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        stockList.setLayoutManager(layoutManager);
        stockList.setAdapter(adapter);

        Button submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(v -> {
            Application app = Application.getInstance();

            /*
             * Collect each stockcheck into a single collection request
             */
            StockCheckMessageCollectionDataRequest collection = new StockCheckMessageCollectionDataRequest();
            // One create message is built per stock, and count.get(i) belongs to stocks.get(i).
            for(int i = 0; i < activity.getStocks().size(); i++) {
                StockCheckMessageDataRequest request = new StockCheckMessageDataRequest();
                request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_CREATE);

                StockWithLocation withLocation = activity.getStocks().get(i);
                Stock stock = withLocation.stock;

                // insert the count at the end
                StockDetail count = new StockDetail();
                count.setName("count");
                count.setQuantity(((StockCheckItemActivity)getActivity()).getCount().get(i));
                // This changes the shared Stock in place; the "count" detail replaces any earlier
                // one in its existing detail list.
                for (int d = stock.getStockDetails().size() - 1; d >= 0; d--) {
                    if ("count".equals(stock.getStockDetails().get(d).getName())) {
                        stock.getStockDetails().remove(d);
                    }
                }
                // Appended after the removal loop, so each stock carries exactly one "count"
                // detail, placed last.
                stock.getStockDetails().add(count);

                request.setStock(stock);

                // Latitude and longitude are set only when a location was captured; otherwise they
                // are left unset.
                if (withLocation.location != null) {
                    request.setLat(Double.toString(withLocation.location.getLatitude()));
                    request.setLon(Double.toString(withLocation.location.getLongitude()));
                }
                collection.addMessage(request);
            }
            // The outer collection is marked as a submit, while each message inside is a create.
            collection.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT);
            app.getRestClient().stockCheckMessageCollection(collection).enqueue();

            // The activity finishes right after enqueue, without waiting on any callback here.
            getActivity().finish();
        });

        // keep the keyboard hidden
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        // do nothing
    }

    public void onBarcodeEntered(String barcode) {

        Log.i(">>>>", "OnBarcodeEntered: " + barcode);

        StockCheckItemActivity activity = (StockCheckItemActivity) requireActivity();

        List<StockWithLocation> stocks = activity.getStocks();
        List<Integer> count = activity.getCount();
        // Linear search where only the first match counts. A stock matches when its main barcode
        // or any additional barcode equals the input, ignoring case; that stock's count goes from
        // 4 to 5, for example. If nothing matches, a bad beep plays.
        for(int i = 0; i < stocks.size(); i++) {
            StockWithLocation withLocation = stocks.get(i);

            boolean match = barcode.equalsIgnoreCase(withLocation.stock.getBarcode());
            if(!match) {
                // Additional barcodes are checked only when the main barcode does not match.
                for(String tmp : withLocation.stock.getAdditionalBarcodes()) {
                    if(tmp.equalsIgnoreCase(barcode)) {
                        match = true;
                        break;
                    }
                }
            }
            if(match) {
                Log.i(">>>>", "Barcode match: " + barcode + " Count: " + count.get(i));

                Application.getInstance().tone(Application.Tone.ACK_BEEP);

                int value = count.get(i) + 1;
                count.set(i, value);

                Log.i(">>>>", "Counter incremented: " + barcode + " Count: " + count.get(i));

                // The refresh is posted to the calling thread's looper, so it runs after this
                // method returns rather than during it.
                Handler handler = new Handler();
                Runnable runnable = () -> {
                    Log.i(">>>>", "Notify DataSet: " + barcode);
                    adapter.notifyDataSetChanged();
                };
                handler.post(runnable);

                // we only want to increment the first matching stock counter
                return;
            }
        }
        // no matching stock found
        Application.getInstance().tone(Application.Tone.BAD_BEEP);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        final String barcode = result.getText();
        // Empty text shows no preview, snackbar or count change, but scanning is still re-armed
        // below.
        if(!TextUtils.isEmpty(barcode)) {
            // The captured frame, with its result points drawn in yellow, stays in the preview
            // until the delayed task clears it.
            Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            previewView.setImageBitmap(bitmap);

            String legend = requireContext().getString(R.string.scanned_legend, barcode);
            Snackbar snackbar = Snackbar.make(getView(), legend, Snackbar.LENGTH_SHORT);
            snackbar.show();

            onBarcodeEntered(barcode);
        }

        // Pause barcode scanning for a few seconds before decoding the next barcode
        if(scanBarcodeView != null) {
            // The activity is captured now for use by the delayed task.
            final android.app.Activity activity = getActivity();

            Handler handler = new Handler();
            Runnable runnable = () -> {
                activity.runOnUiThread(() -> {
                    previewView.setImageBitmap(null);
                    scanBarcodeView.decodeSingle(StockCheckMultipleItemsFragment.this);
                });
            };

            // decodeSingle delivers just one result, so this delayed task is what keeps scanning
            // going: after 3000 ms it clears the preview and arms the next single decode.
            handler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    /**
     * Called by StockCheckItemFragment through the activity. It stores the edited stock with the
     * current last location at stockPosition. The count is overwritten by the stock's quantity,
     * replacing any scanned increments.
     */
    public void onSubmit(Stock stock) {
        StockCheckItemActivity activity = (StockCheckItemActivity) requireActivity();

        Location location = Application.getInstance().getLastLocation();
        // A new wrapper replaces the old one at the edited row, so the location becomes the one
        // current at submit time.
        activity.getStocks().set(stockPosition, new StockWithLocation(stock, location));

        activity.getCount().set(stockPosition, stock.getQuantity());

        // pop the back stack
        getParentFragmentManager().popBackStack();
    }
}
