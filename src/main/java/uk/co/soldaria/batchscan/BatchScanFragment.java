/*
 * Keeps a running list of scanned barcodes with counts, fed by the camera decoder and by dialogs,
 * with every entry ending in onBarcodeEntered(barcode, count). A new barcode is inserted at the
 * top; a repeat has its count replaced and moves to the top. When lookup is enabled, each new
 * barcode triggers a request through BarcodeViewModel, and the responses return through
 * onBarcodeResponse to fill in stock info. The list is written as barcode-to-count pairs to a
 * private preferences file on pause, reloaded on resume and merged with the in-memory stock info.
 * Menu actions turn the list into Stock records for forms or a submit screen, and a successful
 * result clears both memory and preferences.
 */
package uk.co.soldaria.batchscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.StockBatchScanDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;
import quavinia.stock.StockBatch;

import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.rest.db.RestDynamicForm;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.viewmodels.BarcodeViewModel;

public class BatchScanFragment extends DaggerFragment implements LaserFragment.ScanListener, BarcodeCallback, BatchScanItemAdapter.OnClickListener,
        BatchScanLineInputDialogFragment.BatchScanLineScanListener, BatchScanLineContextMenuDialogFragment.OnBatchScanLineContextMenuListener
{
    /**
     * Request code for BatchScanSubmitActivity; the form activities use 7001 instead, and both
     * clear the list on RESULT_OK.
     */
    private static final int SAVE_CHANGES_CODE = 1;
    /**
     * Wait between one camera decode and re-arming decodeSingle, during which the result preview
     * stays on screen.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private BarcodeViewModel barcodeViewModel;

    /**
     * Read once in onCreate (default true); it gates every stock lookup request and is also passed
     * to the adapter.
     */
    private boolean lookupEnabled = false;
    private CardView placeholderView;
    private RecyclerView itemsRecyclerView;
    /**
     * Belongs to this instance of the fragment. Each onCreate replaces it with a new adapter.
     */
    private BatchScanItemAdapter adapter;
    /**
     * Newest line first; changed in place and followed by adapter notify calls, and replaced by a
     * freshly loaded list in onResume.
     */
    private ArrayList<BatchScanItem> batchScanItems;
    /**
     * A form's index in this list is the menu item id it was given, which onOptionsItemSelected
     * maps back to the form.
     */
    private List<SoldaRiaFormCollection> dynamicForms;

    private FrameLayout countLayout;
    private TextView countView;

    /**
     * Stays null when the camera is hidden, so every camera call is guarded by a null check.
     */
    private DecoratedBarcodeView scanBarcodeView;
    private ImageView previewView;

    public BatchScanFragment() {
        // Required empty public constructor
    }

    public static BatchScanFragment newInstance() {
        BatchScanFragment fragment = new BatchScanFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        lookupEnabled = preferences.getBoolean("lookup_enabled", true);

        // A bundle without the key leaves the list null; onResume copes with that before replacing
        // it.
        if (savedInstanceState != null) {
            batchScanItems = savedInstanceState.getParcelableArrayList("batchScanItems");
        }
        else
            batchScanItems = new ArrayList<>();

        // The adapter exists before any view does, so scans and responses can update it once
        // onViewCreated has attached it.
        adapter = new BatchScanItemAdapter(batchScanItems, lookupEnabled);
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_scan, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        placeholderView = root.findViewById(R.id.placeholder);
        itemsRecyclerView = root.findViewById(R.id.scans_list);
        itemsRecyclerView.setHasFixedSize(true);
        adapter.setOnClickListener(this);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        itemsRecyclerView.setAdapter(adapter);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean displayTotal = preferences.getBoolean("display_total", false);
        // The font size is stored as a string preference; a non-numeric value makes parseInt throw
        // here.
        int totalTextSize = Integer.parseInt(preferences.getString("batch_total_count_font_size", "18"));
        countLayout = root.findViewById(R.id.count_layout);
        countView = root.findViewById(R.id.count);
        if (displayTotal) {
            countLayout.setVisibility(View.VISIBLE);
            countView.setTextSize(totalTextSize);
            countView.setText(Integer.toString(adapter.getBatchScanCount()));
        }
        else
            countLayout.setVisibility(View.GONE);

        previewView = root.findViewById(R.id.preview);

        // With the camera hidden, only dialog entry adds lines.
        if (uk.co.soldaria.Activity.hideCamera(requireContext()))
        {
            FrameLayout scanFrame = (FrameLayout)root.findViewById(R.id.scan_frame);
            scanFrame.setVisibility(View.GONE);
        }
        else {
            scanBarcodeView = new DecoratedBarcodeView(requireContext());
            scanBarcodeView.setId(R.id.scan_barcode);
            scanBarcodeView.setStatusText("");

            ((FrameLayout)root.findViewById(R.id.scan_frame)).addView(scanBarcodeView,0);
            // decodeSingle delivers one result and stops; barcodeResult re-arms it after the
            // delay.
            scanBarcodeView.decodeSingle(this);
        }

        // Bound to the view lifecycle, so responses reach onBarcodeResponse only while a view
        // exists.
        barcodeViewModel.observe(getViewLifecycleOwner(), response -> { onBarcodeResponse(response); });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stock info survives here because BatchScanItem parcels it, unlike the preference copy.
        outState.putParcelableArrayList("batchScanItems", batchScanItems);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (scanBarcodeView != null)
            scanBarcodeView.resume();

        // Load the BatchScanItem list that was saved when we paused and merge the contents with the
        // counts and stock info of the items held in memory.
        SimpleArrayMap<String,BatchScanItem> itemMap = new SimpleArrayMap<>();
        if (batchScanItems != null) {
            for (BatchScanItem batchScanItem : batchScanItems)
                itemMap.put(batchScanItem.barcode, batchScanItem);
        }

        ArrayList<BatchScanItem> previousItems = batchScanItems;
        // The reloaded lines carry only barcode and count, in the map's arbitrary order.
        batchScanItems = getBatchScanList();
        // Restore the in-memory order (newest first) that the preference map does not keep.
        if (previousItems != null)
            Collections.sort(batchScanItems, (a, b) -> Integer.compare(indexOfBarcode(previousItems, a.barcode), indexOfBarcode(previousItems, b.barcode)));

        // Only with lookup enabled are in-memory counts and stock copied back; any line still
        // lacking stock info is looked up again.
        if (lookupEnabled) {
            for (BatchScanItem batchScanItem : batchScanItems) {
                BatchScanItem item = itemMap.get(batchScanItem.barcode);
                if (item != null) {
                    batchScanItem.count = item.count;
                    batchScanItem.stockInfo = item.stockInfo;
                }
                if (batchScanItem.stockInfo == null)
                    barcodeViewModel.requestBarcodeData(batchScanItem.barcode);
            }
        }

        // The adapter is switched to the new list object; later in-place edits act on this one.
        adapter.setItems(batchScanItems);
        showCountAndList();
    }

    /** Position of the line with this barcode, or Integer.MAX_VALUE when it is not in the list. */
    private static int indexOfBarcode(List<BatchScanItem> items, String barcode) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).barcode.equals(barcode))
                return i;
        }
        // Integer.MAX_VALUE sends barcodes that were not in the previous list to the end when
        // sorting.
        return Integer.MAX_VALUE;
    }

    /** The total shown, and the list, or the placeholder when there are no lines. */
    private void showCountAndList() {
        if (countView != null)
            countView.setText(Integer.toString(adapter.getBatchScanCount()));

        if (adapter.getItemCount() > 0) {
            placeholderView.setVisibility(View.INVISIBLE);
            itemsRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            itemsRecyclerView.setVisibility(View.INVISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (scanBarcodeView != null)
            scanBarcodeView.pause();

        // Save the current BatchScanItems so that onResume can restore them.
        setBatchScanList(batchScanItems);
    }

    @Override
    public void barcodeResult(BarcodeResult result)
    {
        String barcode = result.getText();
        // An empty decode skips the entry but still falls through to re-arm the scanner below.
        if (!TextUtils.isEmpty(barcode))
        {
            // The frame with the result points marked in yellow stays visible until the delayed
            // runnable clears it.
            Bitmap resultPreview = result.getBitmapWithResultPoints(Color.YELLOW);
            previewView.setImageBitmap(resultPreview);

            String scannedMessage = requireContext().getString(R.string.scanned_legend, barcode);
            Snackbar.make(getView(), scannedMessage, Snackbar.LENGTH_SHORT).show();

            // Pass it off to the barcode entry method which will decide what to do with it.
            if (!barcode.trim().equalsIgnoreCase(""))
                onBarcodeEntered(barcode);
        }

        if (scanBarcodeView != null) {
            // Wait before starting the next scan.
            Activity activity = getActivity();
            // The activity is captured now; the runnable clears the preview and starts the next
            // single decode on the UI thread.
            Runnable loadNextBarcodeRunnable = () ->
            {
                activity.runOnUiThread(() -> {
                    previewView.setImageBitmap(null);
                    scanBarcodeView.decodeSingle(this);
                });
            };
            new Handler().postDelayed(loadNextBarcodeRunnable, DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void onItemClick(View v, int position, long id) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.batch_scan_menu, menu);

        MenuItem menuItem;

        // Form types 1, 2 and 3 back the dispatch, reserve and save_form entries, each hidden when
        // no form of that type is stored.
        RestDynamicForm.Dao dynamicFormDao = Application.getInstance().getRestDatabase().dynamicFormDao();
        menuItem = menu.findItem(R.id.dispatch);
        if (dynamicFormDao.getByType(1) == null)
            menuItem.setVisible(false);

        menuItem = menu.findItem(R.id.reserve);
        if (dynamicFormDao.getByType(2) == null)
            menuItem.setVisible(false);

        menuItem = menu.findItem(R.id.save_form);
        if (dynamicFormDao.getByType(3) == null)
            menuItem.setVisible(false);

        // Rebuilt on every menu creation. Each BATCH_MENU form takes its list index as id and
        // order; for example, the third such form gets id 2.
        dynamicForms = new ArrayList<>();
        for (SoldaRiaFormCollection col : dynamicFormDao.getAll()) {
            if (col.getType() == SoldaRiaFormCollection.BATCH_MENU) {
                dynamicForms.add(col);
                menu.add(0, dynamicForms.size() - 1, dynamicForms.size() - 1, col.getForm().getTitle());
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean batchScanSaveMenu = preferences.getBoolean("show_batch_scan_save_menu", false);
        // Only turns the save item on; when the preference is false, its visibility comes from the
        // menu resource.
        if (batchScanSaveMenu)
            menu.findItem(R.id.save).setVisible(batchScanSaveMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Gson gson = new Gson();
        Intent intent;
        switch (item.getItemId())
        {
            // Breaks rather than returning, so the superclass still sees this item.
            case R.id.input:
                FragmentManager fm = getChildFragmentManager();
                BarcodeInputDialogFragment inputDialog = BarcodeInputDialogFragment.newInstance();
                inputDialog.show(fm, "barcode_input");
                break;
            case R.id.dispatch:
                // The lines are sent as Stock JSON read back as Stock[]. When prepareIntent gives
                // null, nothing starts, yet the item still counts as handled.
                intent = DynamicFormActivity.prepareIntent(requireContext(), 1, "", gson.toJson(generateStockList()), Stock[].class);
                if (intent != null)
                    startActivityForResult(intent, 7001);
                return true;
            case R.id.reserve:
                intent = DynamicFormActivity.prepareIntent(requireContext(), 2, "", gson.toJson(generateStockList()), Stock[].class);
                if (intent != null)
                    startActivityForResult(intent, 7001);
                return true;
            case R.id.save_form:
                intent = DynamicFormActivity.prepareIntent(requireContext(), 3, "", gson.toJson(generateStockList()), Stock[].class);
                if (intent != null)
                    startActivityForResult(intent, 7001);
                return true;
            // Confirmation clears only memory; the preference copy is overwritten with the empty
            // list at the next onPause.
            case R.id.clear:
                AlertDialog.Builder clearConfirmDialog = new AlertDialog.Builder(requireContext());
                clearConfirmDialog.setTitle(R.string.confirm);
                clearConfirmDialog.setMessage(R.string.clear_batch_scans);
                clearConfirmDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                    clearStockList();
                });
                clearConfirmDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                clearConfirmDialog.show();
                return true;
            case R.id.save:
                intent = new Intent(getActivity(), BatchScanSubmitActivity.class);
                // Unlike the form actions, this sends the raw BatchScanItem lines, not the Stock
                // list.
                intent.putExtra("items", gson.toJson(batchScanItems));
                startActivityForResult(intent, SAVE_CHANGES_CODE);
                return true;
            default:
                // Ids 0 to size-1 are the dynamic forms added in onCreateOptionsMenu; anything
                // else, or a form that fails to show, goes to the superclass.
                int i = item.getItemId();
                if (i >= 0 && i < dynamicForms.size()) {
                    SoldaRiaFormCollection col = dynamicForms.get(i);
                    String tag = col.getForm().getName();
                    if (DynamicFormActivity.showFormActivityByName(requireContext(), tag, gson.toJson(generateStockList()), Stock[].class))
                        return true;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, either request code empties both the in-memory list and the stored copy;
        // only the submit path shows a toast. Other result codes leave the list untouched.
        if (requestCode == SAVE_CHANGES_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                batchScanItems.clear();
                clearBatchScanList(requireContext());
                adapter.notifyDataSetChanged();
                itemsRecyclerView.setVisibility(View.INVISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.data_has_been_submitted, Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 7001) {
            if (resultCode == Activity.RESULT_OK) {
                batchScanItems.clear();
                clearBatchScanList(requireContext());
                adapter.notifyDataSetChanged();
                itemsRecyclerView.setVisibility(View.INVISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches ignore case and also check the additional barcodes in a line's stock info; the first
     * matching line in list order wins, and null means no match.
     */
    private BatchScanItem getItemByBarcode(String barcode)
    {
        for (BatchScanItem item : batchScanItems) {
            if (item.barcode.equalsIgnoreCase(barcode))
                return item;

            // Look for the barcode in the item's additional barcodes too
            if (item.stockInfo != null) {
                for (String addBarcode : item.stockInfo.getAdditionalBarcodes()) {
                    if (addBarcode.equalsIgnoreCase(barcode))
                        return item;
                }
            }
        }

        return null;
    }

    private void onBarcodeResponse(BarcodeDataResponse response)
    {
        // A null response is treated as a network failure and leaves every line unchanged.
        if (response == null) {
            // Tell the user the lookup failed because of a network error.
            AlertDialog errorDialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            errorDialog.show();
        }
        else {
            // Does the barcode match the current BatchScanItem list?
            String barcode = response.getBarcode();
            // Uses the same matching as entry, so a response can land on a line whose stock lists
            // the barcode as an additional one. A line removed before its response arrives drops
            // the response.
            BatchScanItem item = getItemByBarcode(barcode);
            if (item != null) {
                // Yes the barcode was a match, so update the item with the response.
                if (response.getBarcodeRecognised())
                    item.stockInfo = response.getStockInfo();
                else {
                    // A barcode-only Stock marks the line as looked up, so onResume, which
                    // re-requests only lines with null stock info, does not ask again.
                    item.stockInfo = new Stock();
                    item.stockInfo.setBarcode(barcode);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBarcodeEntered(String barcode)
    {
        BatchScanItem item = getItemByBarcode(barcode);
        if (item != null)
            onBarcodeEntered(barcode, item.count + 1);
        else
            onBarcodeEntered(barcode, 1);
    }

    @Override
    public void onBarcodeEntered(String barcode, int count)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // A mask other than "Not Set" is a required length. With "13", a 12-character barcode is
        // rejected with a snackbar and a bad beep, while blank input returns silently before that
        // check.
        String scanBatchMask = preferences.getString("scan_batch_mask", "Not Set");
        if (barcode.trim().equals(""))
            return;
        else if (!scanBatchMask.equals("Not Set") && barcode.length() != Integer.parseInt(scanBatchMask)) {
            String errorMsg = requireContext().getString(R.string.scan_batch_mask_error);
            Snackbar.make(getView(), errorMsg, Snackbar.LENGTH_SHORT).show();
            Application.getInstance().tone(Application.Tone.BAD_BEEP);
            return;
        }

        BatchScanItem item = getItemByBarcode(barcode);
        if (item == null) {
            item = new BatchScanItem();
            item.barcode = barcode;
            item.count = count;
            // The new line goes to the top, and the list scrolls to show it.
            batchScanItems.add(0, item);
            adapter.notifyItemInserted(0);
            itemsRecyclerView.scrollToPosition(0);
            // The first line replaces the placeholder with the list.
            if (adapter.getItemCount() == 1) {
                placeholderView.setVisibility(View.INVISIBLE);
                itemsRecyclerView.setVisibility(View.VISIBLE);
            }
            // Only new lines are looked up; a repeat keeps its existing stock info.
            if (lookupEnabled)
                barcodeViewModel.requestBarcodeData(barcode);
        }
        else {
            item.count = count;

            // The changed row is notified at its old position before the move is notified, so both
            // the new count and the move are shown.
            int oldPosition = batchScanItems.indexOf(item);
            adapter.notifyItemChanged(oldPosition);

            // Move the item to the top...
            batchScanItems.remove(item);
            batchScanItems.add(0, item);
            adapter.notifyItemMoved(oldPosition, 0);
            itemsRecyclerView.scrollToPosition(0);
        }

        if (countView != null)
            countView.setText(Integer.toString(adapter.getBatchScanCount()));

        // Check the scan threshold
        String scanThreshold = preferences.getString("scan_treshold", "Not Set");
        if (!scanThreshold.equals("Not Set") && adapter.getBatchScanCount() == Integer.parseInt(scanThreshold)) {
            String scanThresholdAction = preferences.getString("scan_treshold_action", "message");
            if (scanThresholdAction.equals("message")) {
                // The stored message text wins; otherwise the string resource is used.
                String message = preferences.getString("scan_treshold_message", getString(R.string.batch_scan_threshold_reached));

                AlertDialog.Builder thresholdAlert = new AlertDialog.Builder(requireContext());
                thresholdAlert.setTitle(R.string.warning);
                thresholdAlert.setMessage(message);
                thresholdAlert.setPositiveButton(R.string.ok, (dialog, which) -> { dialog.dismiss(); });
                thresholdAlert.show();
            }
            else if (scanThresholdAction.equals("save")) {
                Application app = Application.getInstance();
                StockBatchScanDataRequest params = new StockBatchScanDataRequest();
                StockBatch batch = new StockBatch();
                batch.setStockItems(generateStockList());
                batch.setIdentifier(barcode);
                params.setBatch(batch);

                app.getRestClient().stockBatchScan(params).enqueue();

                clearStockList();
            }
        }
    }

    /**
     * Writes each line's count into its own stock record as the quantity; lines without stock get
     * a new Stock that carries only barcode and quantity.
     */
    private ArrayList<Stock> generateStockList()
    {
        ArrayList<Stock> stocks = new ArrayList<>();
        List<BatchScanItem> pendingScans = adapter.getItems();

        for (BatchScanItem item : pendingScans) {
            if (item.stockInfo != null) {
                item.stockInfo.setQuantity(item.count);
                stocks.add(item.stockInfo);
            }
            else {
                Stock stock = new Stock();
                stock.setBarcode(item.barcode);
                stock.setQuantity(item.count);
                stocks.add(stock);
            }
        }

        return stocks;
    }

    /**
     * Clears memory only; the stored copy follows at the next onPause, when the empty list is
     * written.
     */
    private void clearStockList()
    {
        batchScanItems.clear();
        adapter.notifyDataSetChanged();
        if (countView != null)
            countView.setText(Integer.toString(adapter.getBatchScanCount()));
        itemsRecyclerView.setVisibility(View.INVISIBLE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onItemLongClick(View v, int position, long id) {
        // The position indexes batchScanItems directly, so it relies on the adapter showing that
        // list in the same order.
        BatchScanItem item = batchScanItems.get(position);
        String barcode = item.barcode;
        // The item name stays null for lines with no stock info yet.
        String itemName = null;
        if (item.stockInfo != null)
            itemName = item.stockInfo.getItemName();
        FragmentManager fm = getChildFragmentManager();
        BatchScanLineContextMenuDialogFragment menu = BatchScanLineContextMenuDialogFragment.newInstance(barcode, itemName);
        menu.show(fm, "batch_scan_line_context_menu");
        return true;
    }

    @Override
    public void onRemoveLine(String barcode) {
        // A barcode with no matching line still refreshes the list and the count.
        BatchScanItem scanItem = getItemByBarcode(barcode);
        if (scanItem != null)
            batchScanItems.remove(scanItem);
        adapter.notifyDataSetChanged();
        showCountAndList();
    }

    @Override
    public void onEnterQuantity(String barcode) {
        FragmentManager fm = getChildFragmentManager();
        // This fragment is the dialog's BatchScanLineScanListener, and the quantity it returns
        // goes through onBarcodeEntered(barcode, count).
        BatchScanLineInputDialogFragment inputDialog = BatchScanLineInputDialogFragment.newInstance(barcode);
        inputDialog.show(fm, "batch_scan_line_input");
    }

    public ArrayList<BatchScanItem> getBatchScanList()
    {
        ArrayList<BatchScanItem> items = new ArrayList<>();

        // Keys are barcodes and values are int counts; stock info is never stored, and a
        // non-Integer value would make the cast below throw.
        SharedPreferences sharedPref = requireContext().getSharedPreferences("BatchScanList", Activity.MODE_PRIVATE);
        Map<String,?> keys = sharedPref.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()) {
            BatchScanItem item = new BatchScanItem();
            item.barcode = entry.getKey();
            item.count = (Integer)entry.getValue();
            items.add(item);
        }

        return items;
    }

    public void setBatchScanList(ArrayList<BatchScanItem> items)
    {
        SharedPreferences sharedPref = requireContext().getSharedPreferences("BatchScanList", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        // Clearing first makes the file mirror the list exactly; two lines with the same barcode
        // keep the later count, and apply() writes the file in the background.
        edit.clear();
        for (BatchScanItem item : items)
            edit.putInt(item.barcode, item.count);
        edit.apply();
    }

    /**
     * Static, so it can empty the stored list with only a Context.
     */
    public static void clearBatchScanList(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("BatchScanList", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.clear();
        edit.apply();
    }
}
