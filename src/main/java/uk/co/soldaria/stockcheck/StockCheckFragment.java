/*
 * Shows the stock checks stored in the local database as a two-column grid and lets the user scan
 * a stock location barcode, either with an embedded camera view or through the host activity's
 * scan action. The nested ViewModel exposes the database headers as LiveData, which onViewCreated
 * observes so that onStockCheckHeaders fills the adapter and switches between the grid and a
 * placeholder. Each resume starts a server sync through onRefresh. A barcode handed to
 * onBarcodeEntered, by the camera callback or from outside, becomes a location lookup, and
 * onStockLocationScanResponse either reports it unrecognised or opens StockCheckItemActivity with
 * the stock found, sent as JSON.
 */
package uk.co.soldaria.stockcheck;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import quavinia.app.StockLocationScanDataRequest;
import quavinia.app.StockLocationScanDataResponse;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.TabContentFragment;
import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestStockCheck;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;

public class StockCheckFragment extends TabContentFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BarcodeCallback, LaserFragment.ScanListener
{
    /**
     * For this long after a camera result the scanned frame stays in the preview before it is
     * cleared and the camera decodes again.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000L;

    public static StockCheckFragment newInstance()
    {
        return new StockCheckFragment();
    }

    private ViewGroup stockChecksRoot;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView stockChecksList;
    private StockChecksAdapter stockChecksAdapter;
    private FrameLayout scanView;
    private DecoratedBarcodeView scanBarcodeView;
    private LinearLayout placeholderView;
    private ImageView previewView;
    private PulsatorLayout pulsator;
    private FloatingActionButton scanFab;
    private ProgressBar progressBar;

    /**
     * Must be injected before onCreate runs, because onCreate passes it to ViewModelProvider to
     * build the ViewModel.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private ViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the same ViewModel and its LiveData outlive a configuration
        // change while the view is rebuilt.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_stockcheck, container, false);
        stockChecksRoot = view.findViewById(R.id.stockcheck_root);
        swipeLayout = view.findViewById(R.id.stockcheck_refresh);
        swipeLayout.setOnRefreshListener(this);
        stockChecksList = view.findViewById(R.id.stockchecks_list);
        // Two columns; the spacing decoration gets the same column count and a 5 dp gap converted
        // with dpToPx.
        stockChecksList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        stockChecksList.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        // The fragment is the adapter's click listener, so a tap on any card arrives in onClick.
        stockChecksAdapter = new StockChecksAdapter(this);
        stockChecksList.setAdapter(stockChecksAdapter);
        scanView = view.findViewById(R.id.scan_frame);
        placeholderView = view.findViewById(R.id.placeholder);
        previewView = view.findViewById(R.id.preview);
        pulsator = view.findViewById(R.id.pulsator);
        scanFab = view.findViewById(R.id.scan);
        progressBar = view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // With the camera hidden, the preview becomes a tappable image that starts the host
        // activity's scan; otherwise a barcode view is built in code and added at index 0 of the
        // scan frame, so it is drawn beneath the frame's other children.
        if (Activity.hideCamera(requireContext()))
        {
            previewView.setImageResource(R.drawable.logo_on_a_cube);
            previewView.setOnClickListener((v) -> ((uk.co.soldaria.Activity) requireActivity()).scan());
        }
        else
        {
            scanBarcodeView = new DecoratedBarcodeView(requireContext());
            scanBarcodeView.setId(R.id.scan_barcode);
            scanBarcodeView.setStatusText("");
            scanView.addView(scanBarcodeView, 0);
            // decodeSingle delivers one result to barcodeResult and then stops, which is why
            // barcodeResult re-arms it after a delay.
            scanBarcodeView.decodeSingle(this);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The floating scan button stays hidden unless the show_stockcheck_scan preference is on,
        // and the preference defaults to off.
        boolean showLaser = prefs.getBoolean("show_stockcheck_scan", false);
        scanFab.setVisibility(showLaser ? View.VISIBLE : View.GONE);
        scanFab.setOnClickListener((v) -> ((uk.co.soldaria.Activity) requireActivity()).scan());

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // no update reaches released views.
        viewModel.observe(getViewLifecycleOwner(), this::onStockCheckHeaders);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume syncs from the server. The camera view exists only when the camera is not
        // hidden, hence the null checks here and in onPause.
        onRefresh();
        if (scanBarcodeView != null)
            scanBarcodeView.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (scanBarcodeView != null)
            scanBarcodeView.pause();
    }

    /**
     * Visibility is decided from the adapter's count after setItems, so an empty list shows the
     * placeholder in place of the grid; INVISIBLE keeps the hidden view's space in the layout.
     */
    private void onStockCheckHeaders(List<RestStockCheck.Header> headers)
    {
        Log.d(">>>>", "stock checks loaded");

        stockChecksAdapter.setItems(headers);
        if (stockChecksAdapter.getItemCount() > 0)
        {
            stockChecksRoot.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.INVISIBLE);
        }
        else
        {
            stockChecksRoot.setVisibility(View.INVISIBLE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh()
    {
        // Any value emitted by the sync LiveData ends the pull-to-refresh spinner, and the value
        // itself is ignored. onResume also calls this, when the spinner may not be showing.
        Application.getInstance().syncStockChecks()
                .observe(getViewLifecycleOwner(), (info) -> swipeLayout.setRefreshing(false));
    }

    @Override
    public void onClick(View view)
    {
        // Maps the tapped card back to its adapter position. NO_POSITION comes back for a view
        // that is not laid out in the list, and the tap is then ignored.
        int position = stockChecksList.getChildLayoutPosition(view);
        if (position != RecyclerView.NO_POSITION)
        {
            RestStockCheck.Header header = stockChecksAdapter.getItem(position);
            // Status 2: the check has already been submitted
            if (header.status == 2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.check_already_submitted);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
                builder.show();
            }
            else
            {
                // Any other status opens the item list for that check by its id.
                startActivity(StockCheckItemListActivity.newIntent(requireContext(), header.id));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        // Clearing first leaves only the items from stockcheck_menu.
        menu.clear();
        inflater.inflate(R.menu.stockcheck_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.input:
                // The input item opens the manual barcode dialog as a child fragment. Every item,
                // handled here or not, still goes to the superclass, and its result is returned.
                BarcodeInputDialogFragment.newInstance().show(getChildFragmentManager(), "barcode_input");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Scales by horizontal pixels per inch over the 160 dpi baseline and rounds to the nearest
     * pixel: 5 dp on a screen with xdpi 320 gives 5 × 2 = 10 px. xdpi is a float, so the division
     * does not truncate.
     */
    private int dpToPx(int dp)
    {
        Resources r = requireContext().getResources();
        return Math.round(dp * (r.getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onBarcodeEntered(String barcode)
    {
        // The progress bar stays up until onStockLocationScanResponse hides it. The acknowledge
        // tone plays as soon as the request is made, before any reply.
        progressBar.setVisibility(View.VISIBLE);
        viewModel.stockLocationScan(barcode)
                .observe(getViewLifecycleOwner(), (response) -> onStockLocationScanResponse(response));
        Application.getInstance().tone(Application.Tone.ACK_BEEP);
    }

    @Override
    public void barcodeResult(BarcodeResult result)
    {
        // Empty text is ignored, but the camera is still re-armed below.
        String barcode = result.getText();
        if (!TextUtils.isEmpty(barcode))
        {
            // Shows the captured frame with the detected points drawn in yellow until the delayed
            // reset clears it.
            Bitmap image = result.getBitmapWithResultPoints(Color.YELLOW);
            previewView.setImageBitmap(image);
            String legend = requireContext().getString(R.string.scanned_legend, barcode);
            Snackbar.make(getView(), legend, Snackbar.LENGTH_SHORT).show();

            onBarcodeEntered(barcode);
        }

        if (scanBarcodeView != null)
        {
            // Clear the preview and listen for the next barcode after a pause
            Activity activity = (Activity) requireActivity();
            // Handler() binds to the calling thread's looper, and runOnUiThread keeps the preview
            // and decoder calls on the UI thread. The activity is taken before the delay because
            // requireActivity throws if the fragment is no longer attached.
            new Handler().postDelayed(() ->
                    activity.runOnUiThread(() ->
                    {
                        previewView.setImageBitmap(null);
                        scanBarcodeView.decodeSingle(StockCheckFragment.this);
                    }), DELAY_SCAN_BARCODE_MILLIS);
        }
    }

    /**
     * Interim points from the scanner are not used.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints)
    {

    }

    private void onStockLocationScanResponse(StockLocationScanDataResponse response)
    {
        progressBar.setVisibility(View.GONE);

        // A null reply, an unrecognised barcode or a missing stock list each get the error tone
        // and a long snackbar.
        if (response == null || !response.getBarcodeRecognised() || response.getStockInfo() == null)
        {
            Application.getInstance().tone(Application.Tone.BAD_BEEP);
            Snackbar.make(getView(), R.string.barcode_not_recognised,
                    Snackbar.LENGTH_LONG).show();
        }
        else
        {
            ArrayList<Stock> stocks = response.getStockInfo();
            // The stock list reaches StockCheckItemActivity as a JSON string under ARG_STOCKS, and
            // that activity parses it back into a list of Stock.
            Gson gson = new Gson();
            String stockListJson = gson.toJson(stocks);
            Intent intent = new Intent(requireContext(), StockCheckItemActivity.class);
            intent.putExtra(StockCheckItemActivity.ARG_STOCKS, stockListJson);
            startActivity(intent);
        }
    }

    /**
     * Gets the header LiveData from the stock check DAO once, at construction, so every observe
     * call shares one query. stockLocationScan returns a new LiveData for each request.
     */
    public static class ViewModel extends androidx.lifecycle.ViewModel
    {
        private final RestClient restClient;
        private final LiveData<List<RestStockCheck.Header>> liveHeaders;

        /**
         * Built through Dagger with the REST client and the database; the database is used only to
         * get the DAO.
         */
        @Inject
        ViewModel(RestClient restClient, RestDatabase database)
        {
            RestStockCheck.Dao stockCheckDao = database.stockCheckDao();
            this.restClient = restClient;
            this.liveHeaders = stockCheckDao.getLiveHeaders();
        }

        public void observe(LifecycleOwner owner, Observer<List<RestStockCheck.Header>> observer)
        {
            liveHeaders.observe(owner, observer);
        }

        LiveData<StockLocationScanDataResponse> stockLocationScan(String barcode)
        {
            StockLocationScanDataRequest request = new StockLocationScanDataRequest();
            request.setBarcode(barcode);
            return restClient.stockLocationScan(request)
                    .executeAsync();
        }
    }
}
