/*
 * Shows one stock item for counting. It rebuilds the item from JSON arguments, raises a running
 * count for each matching barcode from the camera or from onBarcodeEntered, and lets a long press
 * on the count box replace the count with a typed value. On submit it writes the count into the
 * item and hands it to a listener. The count field is the shared state: onBarcodeEntered and
 * onStockCountEntered change it and refresh countView, and it survives recreation through the
 * saved-state bundle. Camera decoding is single-shot, so barcodeResult must re-arm it after every
 * result.
 */
package uk.co.soldaria.stockcheck;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockDetail;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;

public class StockCheckItemFragment extends ContentFragment implements BarcodeCallback, LaserFragment.ScanListener, StockCountListener, View.OnLongClickListener, View.OnClickListener
{
    /**
     * Pause between a camera result and re-arming the scanner, so the yellow-marked preview stays
     * visible for three seconds.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;
    /**
     * Set in onAttach from the host activity or the parent fragment and cleared in onDetach, so
     * submit can only reach it while attached.
     */
    private StockCheckSubmitListener listener;
    private Stock stock;
    /**
     * Units counted so far: 0 for a new instance, or restored from "count" after recreation.
     */
    private int count;
    private TextView stockName;
    private TextView stockSku;
    private TextView countView;
    private CardView countBox;
    private Button submit;
    private ViewGroup stockBox;
    private TextView stockLevel;
    private ImageView previewView;
    private DecoratedBarcodeView scanBarcodeView;

    /**
     * The stock is stored as a JSON string under "stock" because a Bundle cannot hold the object
     * itself; onCreate parses it back, including after the system recreates the fragment.
     */
    public static StockCheckItemFragment newInstance(Stock stock)
    {
        StockCheckItemFragment fragment = new StockCheckItemFragment();
        Gson gson = new Gson();
        Bundle params = new Bundle();
        params.putString("stock", gson.toJson(stock));
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        Fragment parent = getParentFragment();

        // The activity wins over the parent fragment; if neither implements the interface,
        // attaching fails with a RuntimeException.
        if (context instanceof StockCheckSubmitListener)
        {
            this.listener = (StockCheckSubmitListener) context;
        }
        else
        {
            if (parent instanceof StockCheckSubmitListener)
            {
                this.listener = (StockCheckSubmitListener) parent;
            }
            else
            {
                throw new RuntimeException(context.toString() + " must implement StockCountListener");
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Gson gson = new Gson();
        // requireArguments throws if the fragment was built without the newInstance arguments.
        stock = gson.fromJson(requireArguments().getString("stock"), Stock.class);

        if (savedInstanceState != null)
        {
            // The fallback is the current count, which is 0 at this point.
            count = savedInstanceState.getInt("count", count);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("count", count);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_stock_check_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        stockName = view.findViewById(R.id.stock_name);
        stockSku = view.findViewById(R.id.stock_sku);
        countView = view.findViewById(R.id.stock_count);
        countBox = view.findViewById(R.id.count_box);
        submit = view.findViewById(R.id.submit);
        stockBox = view.findViewById(R.id.stock_box);
        stockLevel = view.findViewById(R.id.stock_level);
        previewView = view.findViewById(R.id.preview);
        setTitle(stock.getItemName());
        stockName.setText(stock.getItemName());

        // Only the first stock data entry is shown as the SKU; with an empty list the field keeps
        // its layout text.
        if (stock.getStockData().size() > 0)
        {
            stockSku.setText(stock.getStockData().get(0).getValue());
        }

        stockLevel.setText(Integer.toString(stock.getQuantity()));
        countBox.setOnLongClickListener(this);
        submit.setOnClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean incrementOnFirstScan = prefs.getBoolean("increment_on_first_scan", false);

        // After recreation the restored count is shown and the first-scan increment is skipped, so
        // a rotation never adds a unit; a fresh instance with the preference on starts at 1.
        if (savedInstanceState != null)
        {
            countView.setText(Integer.toString(count));
        }
        else if (incrementOnFirstScan)
        {
            count++;
            countView.setText(Integer.toString(count));
        }

        boolean showCount = prefs.getBoolean("show_current_count", false);
        // The system stock level is hidden unless the "show_current_count" preference is on.
        stockBox.setVisibility(showCount ? View.VISIBLE : View.GONE);

        // With the camera hidden, scanBarcodeView stays null, which onResume, onPause and
        // barcodeResult all check.
        if (Activity.hideCamera(requireContext()))
        {
            FrameLayout scanFrame = (FrameLayout) view.findViewById(R.id.scan_frame);
            scanFrame.setVisibility(View.GONE);
        }
        else
        {
            scanBarcodeView = new DecoratedBarcodeView(requireContext());
            scanBarcodeView.setId(R.id.scan_barcode);
            scanBarcodeView.setStatusText("");
            FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
            // Inserted at index 0 so it sits beneath the frame's other children, such as the
            // preview image.
            scanFrame.addView(scanBarcodeView, 0);
            // decodeSingle delivers one result and then stops; barcodeResult re-arms it.
            scanBarcodeView.decodeSingle(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (scanBarcodeView != null)
        {
            scanBarcodeView.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (scanBarcodeView != null)
        {
            scanBarcodeView.pause();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        // Clearing first drops items added by the activity or other fragments, leaving only this
        // fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.stockcheck_item_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        if (item.getItemId() == R.id.input)
        {
            FragmentManager fm = getChildFragmentManager();
            BarcodeInputDialogFragment dialog = BarcodeInputDialogFragment.newInstance();
            dialog.show(fm, "barcode_input");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBarcodeEntered(String barcode)
    {
        // Matching ignores case and tries the main barcode first, then each additional barcode
        // until one hits. For example, "abc123" matches a main barcode "ABC123", so count goes
        // from 4 to 5 with an acknowledge beep; a miss gives the bad beep and leaves count
        // unchanged.
        boolean match = barcode.equalsIgnoreCase(stock.getBarcode());

        if (!match)
        {
            for (String item : stock.getAdditionalBarcodes())
            {
                if (item.equalsIgnoreCase(barcode))
                {
                    match = true;
                    break;
                }
            }
        }

        if (match)
        {
            Application.getInstance().tone(Application.Tone.ACK_BEEP);
            count++;
            countView.setText(Integer.toString(count));
        }
        else
        {
            Application.getInstance().tone(Application.Tone.BAD_BEEP);
        }
    }

    /**
     * Candidate points seen while decoding are ignored; only final results are used.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> list)
    {
    }

    @Override
    public void barcodeResult(BarcodeResult result)
    {
        String barcode = result.getText();

        // An empty result skips the preview and counting but still falls through to the re-arm
        // below, so scanning resumes.
        if (!TextUtils.isEmpty(barcode))
        {
            Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            previewView.setImageBitmap(bitmap);
            String message = requireContext().getString(R.string.scanned_legend, barcode);
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
            // A whitespace-only result is still shown in the snackbar but is not counted.
            boolean trimmedResultEmpty = barcode.trim().equalsIgnoreCase("");

            if (!trimmedResultEmpty)
            {
                onBarcodeEntered(barcode);
            }
        }

        if (scanBarcodeView != null)
        {
            // Clear the preview and restart scanning after a short pause
            android.app.Activity activity = requireActivity();
            Runnable runner = () ->
            {
                Runnable  uiThread = () ->
                {
                    previewView.setImageBitmap(null);
                    scanBarcodeView.decodeSingle(StockCheckItemFragment.this);
                };

                activity.runOnUiThread(uiThread);
            };

            // After 3000 ms the work is posted to the UI thread, which clears the preview and
            // starts one more decode.
            new Handler().postDelayed(runner, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.submit)
        {
            // Submitting stores the count as the quantity, marks the item "Checked" and sets every
            // detail named "count" in any case; the loop does not break, so duplicates are all
            // updated. With count 7, a detail "Count"=2 becomes 7; with no such detail, a new
            // "count"=7 is appended.
            stock.setQuantity(count);
            stock.setStockStatus("Checked");

            boolean found = false;

            for (StockDetail stockDetail : stock.getStockDetails())
            {
                if (stockDetail.getName().equalsIgnoreCase("count"))
                {
                    stockDetail.setQuantity(count);
                    found = true;
                }
            }

            if (!found)
            {
                StockDetail newDetail = new StockDetail();
                newDetail.setName("count");
                newDetail.setQuantity(count);
                stock.getStockDetails().add(newDetail);
            }

            // Relies on listener being set, which holds only between onAttach and onDetach.
            listener.onSubmit(stock);
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        boolean result = true;

        // Returns true, consuming the long press, only for the count box; any other view returns
        // false.
        switch (view.getId())
        {
            case R.id.count_box:
            {
                FragmentManager fm = getChildFragmentManager();
                StockCountInputDialogFragment dialog = StockCountInputDialogFragment.newInstance();
                dialog.show(fm, "stock_count_dialog");
                break;
            }

            default:
            {
                result = false;
                break;
            }
        }

        return result;
    }

    @Override
    public void onStockCountEntered(int stockCount)
    {
        // A typed value replaces the count rather than adding to it, and later scans increment
        // from it.
        this.count = stockCount;
        countView.setText(Integer.toString(stockCount));
    }

    /**
     * Implemented by the host activity or the parent fragment; receives the stock with its count
     * and "Checked" status applied.
     */
    public interface StockCheckSubmitListener
    {
        void onSubmit(Stock stock);
    }
}
