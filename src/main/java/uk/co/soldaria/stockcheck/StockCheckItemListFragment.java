/*
 * Lists a stock check's items and records scans against them, either from an embedded camera
 * scanner or entered through the activity's scan listener. A matched item moves to the top of the
 * list and is queued together with the device's last known location. The stock check arrives
 * through the nested ViewModel's LiveData from the local database, and onStockCheckLoaded stores
 * it and builds the adapter. Scans that come in before the data has loaded are ignored. Queued
 * scans go out as one collection request after ten seconds with no new match, on pause, or before
 * the audit is submitted, and each send writes the stock check back through the ViewModel. The
 * autosave Timer fires on its own thread and posts the send to the main thread.
 */
package uk.co.soldaria.stockcheck;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import dagger.android.support.DaggerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.stock.Stock;
import quavinia.stock.StockCheck;
import quavinia.stock.StockDetail;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestStockCheck;

public class StockCheckItemListFragment extends DaggerFragment implements BarcodeCallback,
    LaserFragment.ScanListener, View.OnClickListener
{
  /**
   * Wait after each camera result before the next single decode starts, so a barcode held in view
   * counts at most once every 3 s.
   */
  private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;
  /**
   * Idle time in ms after the latest matched scan before queued scans are sent; each new match
   * restarts it.
   */
  private static final long AUTO_SAVE_DELAY = 10000;

  /**
   * One entry per matched scan since the last send, so an item scanned three times appears three
   * times; emptied after each send.
   */
  private final List<StockWithLocation> stocks = new ArrayList<>();

  private ViewModel viewModel;
  private RecyclerView stockView;
  private StockCheckItemAdapter stockAdapter;
  private ImageView previewView;
  private DecoratedBarcodeView scanBarcodeView;
  private FloatingActionButton scanFab;
  private int stockCheckId;
  private ProgressDialog progressDialog;
  private StockCheck stockCheck;
  /**
   * Null when no autosave is pending.
   */
  private Timer timer;

  @Inject
  ViewModelProvider.Factory viewModelFactory;

  /**
   * The id is read back in onCreate under the same "stockCheckId" key.
   */
  public static StockCheckItemListFragment newInstance(int stockCheckId)
  {
    StockCheckItemListFragment fragment = new StockCheckItemListFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    bundle.putInt("stockCheckId", stockCheckId);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    Bundle args = requireArguments();
    // getInt returns 0 when the key is absent.
    stockCheckId = args.getInt("stockCheckId");
    // Scoped to this fragment, so the same ViewModel instance is returned across configuration
    // changes.
    viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.fragment_stock_check_item_list, container, false);

    stockView = v.findViewById(R.id.stock_list);
    stockView.setLayoutManager(new LinearLayoutManager(requireContext()));
    previewView = v.findViewById(R.id.preview);
    scanFab = v.findViewById(R.id.scan);
    return v;
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState)
  {
    // With the camera hidden, scanBarcodeView stays null, and every later use of it checks for
    // null first.
    if (Activity.hideCamera(requireContext()))
    {
      FrameLayout frameLayout = v.findViewById(R.id.scan_frame);
      frameLayout.setVisibility(View.GONE);
    }
    else
    {
      scanBarcodeView = new DecoratedBarcodeView(requireContext());
      scanBarcodeView.setId(R.id.scan_barcode);
      scanBarcodeView.setStatusText("");

      FrameLayout frameLayout = v.findViewById(R.id.scan_frame);
      frameLayout.addView(scanBarcodeView, 0);

      // decodeSingle reports one result to barcodeResult, which starts the next decode after
      // DELAY_SCAN_BARCODE_MILLIS.
      scanBarcodeView.decodeSingle(StockCheckItemListFragment.this);
    }

    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
    // The scan button is hidden unless the "show_stockcheck_scan" preference is true; it defaults
    // to false.
    boolean safeModeActive = defaultSharedPreferences.getBoolean("show_stockcheck_scan", false);

    scanFab.setVisibility(safeModeActive ? View.VISIBLE : View.GONE);
    scanFab.setOnClickListener(v1 -> {
      Activity activity = (Activity) requireActivity();
      activity.scan();
    });

    // Dismissed when this LiveData delivers, the cached stock check too when the view is recreated.
    this.progressDialog = new ProgressDialog(requireActivity());
    progressDialog.setMessage(getString(R.string.stockcheck_loading));
    progressDialog.show();
    // Observing with the view lifecycle owner detaches this observer when the view is destroyed.
    viewModel.get(stockCheckId).observe(getViewLifecycleOwner(), this::onStockCheckLoaded);
  }

  /**
   * Every emission replaces stockCheck and builds a new adapter, so list order and statuses follow
   * what was last delivered. A null emission keeps the old adapter but sets stockCheck to null, so
   * scans are ignored until data arrives again.
   */
  private void onStockCheckLoaded(StockCheck stockCheck)
  {
    Log.d(">>>>", "stock check loaded");
    this.stockCheck = stockCheck;
    if (stockCheck != null)
    {
      stockAdapter = new StockCheckItemAdapter(stockCheck.getStockItems(), this);
      stockView.setAdapter(stockAdapter);
    }

    if (progressDialog != null)
      progressDialog.dismiss();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    if (scanBarcodeView != null)
      scanBarcodeView.resume();
  }

  @Override
  public void onPause()
  {
    super.onPause();

    if (scanBarcodeView != null)
      scanBarcodeView.pause();

    // Sends any queued scans so they are not held only in memory while paused.
    savePendingChanges();
  }

  /**
   * Sorts in place by item name using String.compareTo, which is case-sensitive, so "Zinc" sorts
   * before "apple".
   */
  public void sort(List<Stock> stocks)
  {
    Collections.sort(stocks, (stock1, stock2) -> stock1.getItemName().compareTo(stock2.getItemName()));
  }

  @Override
  public void onClick(View v)
  {
    // The adapter was built over stockCheck.getStockItems(), so a layout position is also an index
    // into that list.
    int position = stockView.getChildLayoutPosition(v);
    if (position == RecyclerView.NO_POSITION)
      return;

    Stock stock = stockCheck.getStockItems().get(position);

    StockCheckItemFragment stockCheckItemFragment = StockCheckItemFragment.newInstance(stock);
    getParentFragmentManager().beginTransaction().addToBackStack("stock_check_item_list").replace(R.id.app_content,
        stockCheckItemFragment,
        "stock_check_item").commit();
  }

  @Override
  public void onBarcodeEntered(String barcode)
  {
    // Scans entered through this listener beep; camera scans call the two-argument form with ack
    // false and show a Snackbar instead.
    onBarcodeEntered(barcode, true);
  }

  /**
   * Checks items in list order, and the first whose main or additional barcode equals the input
   * ignoring case is taken. An item that is unchecked, or whose status is empty, starts at
   * quantity 1; otherwise its quantity goes up by one, so a "Checked" item at 4 becomes 5.
   */
  private void onBarcodeEntered(String barcode, boolean ack)
  {
    if (stockCheck == null)
      return;
    ArrayList<Stock> stockItems = stockCheck.getStockItems();
    for (Stock stock : stockItems)
    {
      boolean match = barcode.equalsIgnoreCase(stock.getBarcode());
      if (!match)
      {
        List<String> barcodes = stock.getAdditionalBarcodes();
        for (String additionalBarcode : barcodes)
        {
          if (additionalBarcode.equalsIgnoreCase(barcode))
          {
            match = true;
            break;
          }
        }
      }

      if (match)
      {
        if (ack)
          Application.getInstance().tone(Application.Tone.ACK_BEEP);

        String status = stock.getStockStatus();
        if (status.isEmpty() || status.equals("Not Checked"))
          stock.setQuantity(1);
        else
          stock.setQuantity(stock.getQuantity() + 1);

        stock.setStockStatus("Checked");

        // The adapter shares this list, so the row is refreshed, then moved. For a match at index
        // 7, row 7 is updated, the item is reinserted at 0, and the adapter is told 7 moved to 0.
        int oldPosition = stockItems.indexOf(stock);
        stockAdapter.notifyItemChanged(oldPosition);
        stockItems.remove(oldPosition);

        stockItems.add(0, stock);
        stockAdapter.notifyItemMoved(oldPosition, 0);
        stockView.scrollToPosition(0);

        // Each match restarts the ten-second autosave countdown.
        resetAutosaveTimer(false);

        Application application = Application.getInstance();
        // The location may be null; composeStockCheckMessage then leaves latitude and longitude
        // unset.
        Location location = application.getLastLocation();
        stocks.add(new StockWithLocation(stock, location));

        return;
      }
    }
    // Reached only when no item matched.
    if (ack)
      Application.getInstance().tone(Application.Tone.BAD_BEEP);
  }

  @Override
  public void barcodeResult(BarcodeResult result)
  {
    String text = result.getText();

    if (!TextUtils.isEmpty(text))
    {
      Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
      previewView.setImageBitmap(bitmap);

      Snackbar.make(getView(),
          requireContext().getString(R.string.scanned_legend, text),
          Snackbar.LENGTH_SHORT).show();

      // Whitespace-only text is still shown in the Snackbar but is not matched.
      if (!text.trim().equalsIgnoreCase(""))
        onBarcodeEntered(text, false);
    }

    // After the delay the preview is cleared and decoding restarts on the UI thread; this happens
    // even when the result text was empty.
    if (scanBarcodeView != null)
    {
      final Activity activity = (Activity) requireActivity();
      Runnable recommenceBarcodeDecoding = () -> {
        activity.runOnUiThread(() -> {
          previewView.setImageBitmap(null);
          scanBarcodeView.decodeSingle(StockCheckItemListFragment.this);
        });
      };
      new Handler().postDelayed(recommenceBarcodeDecoding, DELAY_SCAN_BARCODE_MILLIS);
    }
  }

  /**
   * Copies the item's current quantity into every StockDetail named "count", ignoring case, then
   * wraps the item in a submit message. Latitude and longitude are sent as decimal strings only
   * when a location was captured.
   */
  private StockCheckMessageDataRequest composeStockCheckMessage(StockWithLocation stockWithLocation)
  {
    Stock stock = stockWithLocation.stock;
    List<StockDetail> stockDetails = stock.getStockDetails();
    for (StockDetail detail : stockDetails)
      if (detail.getName().equalsIgnoreCase("count"))
        detail.setQuantity(stock.getQuantity());

    StockCheckMessageDataRequest request = new StockCheckMessageDataRequest();
    request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT);
    request.setStockCheckId(stockCheckId);
    request.setStock(stock);
    Location location = stockWithLocation.location;
    if (location != null)
    {
      request.setLat(Double.toString(location.getLatitude()));
      request.setLon(Double.toString(location.getLongitude()));
    }
    return request;
  }

  /**
   * Does nothing when the queue is empty. Otherwise it builds one message per queued scan in scan
   * order, enqueues the request, empties the queue and saves. An item scanned twice yields two
   * messages that refer to the same Stock object, so both carry its quantity at send time.
   */
  private void sendStockCheckCollectionMessage()
  {
    if (stocks.size() == 0)
      return;

    // Stops any pending autosave so the timer cannot send the same batch again.
    resetAutosaveTimer(true);

    Application application = Application.getInstance();
    StockCheckMessageCollectionDataRequest request = new StockCheckMessageCollectionDataRequest();
    for (StockWithLocation stockWithLocation : stocks)
    {
      StockCheckMessageDataRequest dataRequest = composeStockCheckMessage(stockWithLocation);
      request.addMessage(dataRequest);
    }
    application.getRestClient().stockCheckMessageCollection(request).enqueue();
    stocks.clear();

    // Persists the in-memory stock check, including the statuses, quantities and order changed by
    // scans.
    saveStockCheck();
  }

  private void saveStockCheck()
  {
    viewModel.update(stockCheck);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.stockcheck_list_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Both menu actions act only after the user confirms in a dialog.
    switch (item.getItemId())
    {
      case R.id.submit:
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.confirm_audit);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> submitAudit());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
        return true;
      case R.id.clear:
        builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.clear_stock_checks);

        builder.setPositiveButton(R.string.ok, (dialog, which) -> clearStockCheck());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
        return true;
      default:break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Cancels the autosave but leaves queued scans in place. Quantities are kept, but because every
   * status becomes "Not Checked", the next scan of an item resets its quantity to 1. The list is
   * then re-sorted by name and saved.
   */
  private void clearStockCheck()
  {
    resetAutosaveTimer(true);

    ArrayList<Stock> stockItems = stockCheck.getStockItems();
    for (Stock stock : stockItems)
      stock.setStockStatus("Not Checked");

    sort(stockItems);

    stockAdapter.notifyDataSetChanged();
    saveStockCheck();
  }

  /**
   * Status is set to 2 before savePendingChanges, so the save that follows a send already stores
   * it. Queued scans are enqueued before the completion message, and the activity is finished
   * afterwards.
   */
  private void submitAudit()
  {
    stockCheck.setStatus(2);

    Application application = Application.getInstance();

    StockCheckMessageDataRequest request = new StockCheckMessageDataRequest();
    request.setStockCheckId(stockCheckId);

    request.setMessageType(StockCheckMessageDataRequest.TYPE_STOCKCHECK_COMPLETE);
    savePendingChanges();
    application.getRestClient().stockCheckMessage(request).enqueue();

    saveStockCheck();

    requireActivity().finish();
  }

  private void savePendingChanges()
  {
    sendStockCheckCollectionMessage();
  }

  /**
   * Always cancels the current Timer. With onlyCancel it leaves no timer; otherwise it schedules a
   * fresh one-shot Timer, since a cancelled Timer cannot be reused.
   */
  private void resetAutosaveTimer(boolean onlyCancel)
  {
    if (timer != null)
      timer.cancel();

    if (onlyCancel)
      this.timer = null;
    else
    {
      timer = new Timer();
      timer.schedule(new StockCheckMessageTimerTask(), AUTO_SAVE_DELAY);
    }
  }

  @Override
  public void possibleResultPoints(List<ResultPoint> resultPoints)
  {

  }

  /**
   * Thin wrapper over the stock check DAO taken from the injected RestDatabase.
   */
  public static class ViewModel extends androidx.lifecycle.ViewModel
  {
    private final RestStockCheck.Dao stockCheckDao;

    @Inject
    ViewModel(RestDatabase restDatabase)
    {
      stockCheckDao = restDatabase.stockCheckDao();
    }

    public LiveData<StockCheck> get(int stockCheckId)
    {
      return stockCheckDao.getLiveByStockCheckId(stockCheckId);
    }

    public void update(StockCheck stockCheck)
    {
      stockCheckDao.update(stockCheck);
    }
  }

  /**
   * Runs on the Timer's own thread and hands the send over to the UI thread.
   */
  private class StockCheckMessageTimerTask extends TimerTask
  {
    @Override
    public void run()
    {
      new Handler(Looper.getMainLooper()).post(StockCheckItemListFragment.this::sendStockCheckCollectionMessage);
    }
  }
}
