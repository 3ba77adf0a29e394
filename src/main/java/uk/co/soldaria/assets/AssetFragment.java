/*
 * Shows one asset in two tabs, an asset tab and an info tab, and lets the user scan further
 * barcodes from the same screen. Each barcode, from the embedded camera or from onBarcodeEntered,
 * goes with the current asset's barcode to the barcode view model. The response, observed on the
 * view lifecycle, opens the stock or order screen, or replaces the shown asset in place and pushes
 * it to both tab fragments through AssetContentFragment. The asset and form collection travel as
 * Gson JSON strings in the fragment arguments, and onAssetInfo rewrites those arguments. The
 * camera decodes one barcode per decodeSingle call, so every result path must rearm it.
 */
package uk.co.soldaria.assets;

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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavinia.app.BarcodeDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;

import uk.co.soldaria.Activity;
import uk.co.soldaria.Application;
import uk.co.soldaria.ContentFragment;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.scan.BarcodeInputDialogFragment;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.viewmodels.MessageViewModel;

/**
 * Acts as listener for tab changes, for scans handed over through ScanListener.onBarcodeEntered,
 * and for the camera's BarcodeCallback results.
 */
public class AssetFragment extends ContentFragment implements TabLayout.OnTabSelectedListener, LaserFragment.ScanListener, BarcodeCallback {

    /**
     * Wait of 3000 ms, which is 3 s, between handling a response and rearming the camera; the
     * preview bitmap stays on screen for that time.
     */
    private static final long DELAY_SCAN_BARCODE_MILLIS = 3000;

    private BarcodeViewModel barcodeViewModel;
    private MessageViewModel messageViewModel;

    /**
     * A form's index in this list is also its menu item id, so onOptionsItemSelected maps a tapped
     * id back to its form; rebuilt whenever the menu is created.
     */
    private List<SoldaRiaFormCollection> dynamicForms;

    /**
     * Set by AssetFragment_MembersInjector; it must be in place before onCreate builds the view
     * models from it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private Asset mAssetInfo;
    private SoldaRiaFormCollection mFormCollection;

    private TabLayout mTabLayout;
    /**
     * Position of the tab whose fragment is attached; onTabSelected reads it as the previous tab
     * before overwriting it, and it is saved across recreation.
     */
    private int mSelectedTabPosition;
    private ProgressBar mProgressView;
    /**
     * Stays null when the camera is hidden; every use is null-checked except the delayed rearm,
     * which is only scheduled when this view exists.
     */
    private DecoratedBarcodeView mScanBarcodeView;
    private ImageView mPreviewImageView;

    /**
     * Both objects are stored as JSON strings; a null argument becomes the JSON "null", which Gson
     * reads back as null in onCreate.
     */
    public static AssetFragment newInstance(Asset assetInfo, SoldaRiaFormCollection formCollection) {
        AssetFragment assetFragment = new AssetFragment();

        Bundle args = new Bundle();
        args.putString("assetInfo", new Gson().toJson(assetInfo));
        args.putString("formCollection", new Gson().toJson(formCollection));
        assetFragment.setArguments(args);

        return assetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must exist, so the fragment has to be created through newInstance or with
        // equivalent arguments.
        Bundle args = getArguments();

        mAssetInfo = new Gson().fromJson(args.getString("assetInfo"), Asset.class);
        mFormCollection = new Gson().fromJson(args.getString("formCollection"), SoldaRiaFormCollection.class);

        // Scoped to this fragment, so both view models outlive configuration changes together with
        // it.
        barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
        messageViewModel = new ViewModelProvider(this, viewModelFactory).get(MessageViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset, container, false);

        mTabLayout = view.findViewById(R.id.asset_tab_layout);
        mTabLayout.addOnTabSelectedListener(this);

        mProgressView = view.findViewById(R.id.progress);

        mPreviewImageView = view.findViewById(R.id.preview);

        // Tab labels can be overridden in the default shared preferences; otherwise the string
        // resources are used.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        String assetLabel = prefs.getString("asset_tab_label", getString(R.string.asset));
        String infoLabel = prefs.getString("info_tab_label", getString(R.string.info));

        // The indices become the tab fragments' lookup tags, "tab-0" and "tab-1".
        addTabFragment(0, assetLabel, AssetAssetFragment.class);
        addTabFragment(1, infoLabel, AssetInfoFragment.class);

        // On first creation the field keeps its default of 0, the asset tab.
        if (savedInstanceState != null) {
            mSelectedTabPosition = savedInstanceState.getInt("selectedTabPosition", 0);
        }

        // Selecting the tab is what places its fragment in asset_tab_content, through
        // onTabSelected.
        TabLayout.Tab selectedTab = mTabLayout.getTabAt(mSelectedTabPosition);
        selectedTab.select();

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mAssetInfo must be non-null here, so the arguments must have held a real asset.
        setTitle(mAssetInfo.getName());

        // With the camera hidden the scan frame is removed and mScanBarcodeView stays null, so the
        // pause, resume and rearm code skips it.
        if (Activity.hideCamera(requireContext())) {
            FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
            scanFrame.setVisibility(View.GONE);
        }
        else {
            mScanBarcodeView = new DecoratedBarcodeView(requireContext());
            mScanBarcodeView.setId(R.id.scan_barcode);
            mScanBarcodeView.setStatusText("");
            FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
            // Inserted at index 0, so it is drawn beneath any other children of the scan frame.
            scanFrame.addView(mScanBarcodeView, 0);
            mScanBarcodeView.decodeSingle(this);
        }

        // Tied to the view lifecycle, so responses stop being delivered once the view is
        // destroyed.
        barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
    }

    /**
     * Reuses a fragment already registered in the parent manager under "tab-" plus the index;
     * otherwise it creates one with the current asset and forms as JSON arguments. The fragment is
     * kept as the tab's tag, which onTabSelected and onAssetInfo cast back.
     */
    private TabLayout.Tab addTabFragment(int index, CharSequence label, Class<?> classFragment) {

        FragmentManager fragmentManager = getParentFragmentManager();

        String tag = "tab-" + index;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(requireContext().getClassLoader(), classFragment.getName());

            Bundle args = new Bundle();
            args.putString("assetInfo", new Gson().toJson(mAssetInfo));
            args.putString("formCollection", new Gson().toJson(mFormCollection));
            fragment.setArguments(args);
        }
        TabLayout.Tab tab = mTabLayout.newTab().setText(label).setTag(fragment);
        mTabLayout.addTab(tab);

        return tab;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read from the TabLayout; onCreateView restores it before selecting the tab.
        outState.putInt("selectedTabPosition", mTabLayout.getSelectedTabPosition());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera preview only runs between onResume and onPause.
        if (mScanBarcodeView != null) {
            mScanBarcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mScanBarcodeView != null) {
            mScanBarcodeView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mTabLayout.removeOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving from tab 0 to tab 1 gives forward true, so the new tab slides in from the right
        // and the old one out to the left.
        boolean forward = mSelectedTabPosition < tab.getPosition();

        String tag = "form-" + tab.getPosition();
        TabLayout.Tab currentTab = mTabLayout.getTabAt(mSelectedTabPosition);

        FragmentManager fragmentManager = getParentFragmentManager();
        // The old fragment is detached, the container is replaced with the new one under "form-"
        // plus its position, and that fragment is attached again, because replace alone leaves in
        // place a fragment detached by an earlier switch.
        fragmentManager.beginTransaction()
            .setCustomAnimations(forward ? R.anim.slide_in_right : R.anim.slide_in_left,
                                 forward ? R.anim.slide_out_left : R.anim.slide_out_right)
            .detach((Fragment)currentTab.getTag())
            .replace(R.id.asset_tab_content, (Fragment)tab.getTag(), tag)
            .attach((Fragment)tab.getTag())
            .commit();

        // Updated only after the transaction, since currentTab above must be looked up with the
        // old position.
        mSelectedTabPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other menu owners, so only this screen's menu and forms are shown.
        menu.clear();
        inflater.inflate(R.menu.asset_menu, menu);

        dynamicForms = new ArrayList<>();
        // Reads every stored form through the DAO on the calling thread each time the menu is
        // built.
        for (SoldaRiaFormCollection formFragment : Application.getInstance().getRestDatabase().dynamicFormDao().getAll()) {
            // Only asset forms (type 6) are offered from this screen
            if (formFragment.getType() == SoldaRiaFormCollection.ASSET_MENU) {
                dynamicForms.add(formFragment);
                // Item id and order both equal the list index; the third matching form gets id 2.
                menu.add(0, dynamicForms.size() - 1, dynamicForms.size() - 1, formFragment.getForm().getTitle());
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.input:
                FragmentManager fragmentManager = getChildFragmentManager();
                BarcodeInputDialogFragment inputDialogFragment = BarcodeInputDialogFragment.newInstance();
                inputDialogFragment.show(fragmentManager, "barcode_input");

                break;

            default:
                // The bounds check keeps form ids apart from other item ids; true is returned only
                // when the form activity was actually shown, otherwise handling falls through to
                // super.
                if (item.getItemId() >= 0 && item.getItemId() < dynamicForms.size()
                        && DynamicFormActivity.showFormActivityByName(requireContext(), dynamicForms.get(item.getItemId()).getForm().getName(), new Gson().toJson(mAssetInfo), Asset.class)) {
                    return true;
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // An empty result sends no request and rearms the camera at once.
        final String barcode = result.getText();
        if (!TextUtils.isEmpty(barcode)) {

            // The frame with its result points drawn in yellow stays as a preview until the camera
            // is rearmed.
            Bitmap bitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            mPreviewImageView.setImageBitmap(bitmap);

            Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, barcode), Snackbar.LENGTH_SHORT).show();

            // The camera stays idle from here until onBarcodeResponse rearms it.
            onBarcodeEntered(barcode);
        }
        else {
            if (mScanBarcodeView != null) {
                mScanBarcodeView.decodeSingle(this);
            }
        }
    }

    /**
     * Shared by the camera path and any ScanListener source; the progress view stays visible until
     * onBarcodeResponse hides it.
     */
    @Override
    public void onBarcodeEntered(String barcode) {
        mProgressView.setVisibility(View.VISIBLE);
        barcodeViewModel.requestBarcodeData(barcode, mAssetInfo.getBarcode());

        // Acknowledges submission; the result tone is played later, when the response arrives.
        Application.getInstance().tone(Application.Tone.ACK_BEEP);
    }

    private void onBarcodeResponse(BarcodeDataResponse response) {
        mProgressView.setVisibility(View.INVISIBLE);

        // A null response means the request failed. This path returns before the delayed rearm is
        // scheduled; the camera is rearmed once the error is dismissed.
        if (response == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.network_error)
                    .setMessage(R.string.network_error_legend)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> {
                        if (mScanBarcodeView != null) {
                            mPreviewImageView.setImageBitmap(null);
                            mScanBarcodeView.decodeSingle(this);
                        }
                    })
                    .create()
                    .show();

            return;
        }

        // Runs 3 s later, when the fragment may no longer have a view, hence the getView check;
        // mScanBarcodeView is not checked because the runnable is only posted when it exists.
        Runnable delayedScanBarcode = () -> {
            if (getView() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                mPreviewImageView.setImageBitmap(null);
                mScanBarcodeView.decodeSingle(this);
            });
        };

        Handler delayScanHandler = null;
        if (mScanBarcodeView != null) {
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread for this observer callback.
            delayScanHandler = new Handler();
        }

        // A recognised barcode plays no tone unless the response's override sets one.
        Application.Tone tone = Application.Tone.NO_BEEP;

        if (!response.getBarcodeRecognised()) {
            tone = Application.Tone.BAD_BEEP;
            Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG).show();
        }
        else {
            int type = response.getScanType();

            ArrayList<SoldaRiaFormCollection> fragments = response.getFormFragments();

            SoldaRiaFormCollection fragment = null;
            // Only the first form collection is passed on; it is null when the list is missing or
            // empty.
            if (fragments != null && !fragments.isEmpty()) {
                fragment = fragments.get(0);
            }

            // Scan types: 0 = order, 1 = stock, 2 = asset
            switch (type) {
                case 1: {

                    Stock stockInfo = response.getStockInfo();
                    messageViewModel.stockMessage(stockInfo, StockMessageDataRequest.TYPE_STOCK_SCANNED);

                    Intent intent = StockActivity.newIntent(requireContext(), stockInfo, fragment);
                    startActivityForResult(intent, 0);
                }
                break;

                case 0: {

                    Order orderInfo = response.getOrderInfo();
                    messageViewModel.orderMessage(orderInfo, OrderMessageDataRequest.TYPE_ORDER_SCANNED);

                    Intent intent = OrderActivity.newIntent(requireContext(), orderInfo.getOrderId(), fragment);
                    startActivityForResult(intent, 0);
                }
                break;

                case 2:
                    // An asset scan swaps the asset shown on this screen instead of opening
                    // another one.
                    onAssetInfo(response.getAssetInfo(), fragment);
                    break;
            }
        }

        // Rearming is scheduled for recognised and unrecognised barcodes alike, including
        // unmatched scan types.
        if (delayScanHandler != null) {
            delayScanHandler.postDelayed(delayedScanBarcode, DELAY_SCAN_BARCODE_MILLIS);
        }

        // The override wins over the computed tone: BAD_BEEP set for an unrecognised barcode
        // becomes GOOD_BEEP when the override is GOOD_BEEP; any other override value keeps the
        // computed tone.
        int beepOveride = response.getBeepOveride();
        if (beepOveride == BarcodeDataResponse.NO_BEEP) {
            tone = Application.Tone.NO_BEEP;
        }
        else if (beepOveride == BarcodeDataResponse.GOOD_BEEP) {
            tone = Application.Tone.GOOD_BEEP;
        }
        else if (beepOveride == BarcodeDataResponse.BAD_BEEP) {
            tone = Application.Tone.BAD_BEEP;
        }

        Application.getInstance().tone(tone);
    }

    /**
     * Rewrites the arguments first, so recreation restores the new asset, then notifies each tab;
     * every tab tag must implement AssetContentFragment. A null asset still reaches the tabs but
     * keeps the old title.
     */
    void onAssetInfo(Asset assetInfo, SoldaRiaFormCollection formCollection) {

        Bundle args = getArguments();
        args.putString("assetInfo", new Gson().toJson(assetInfo));
        args.putString("formCollection", new Gson().toJson(formCollection));

        mAssetInfo = assetInfo;
        mFormCollection = formCollection;

        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; ++i) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            AssetContentFragment assetContentFragment = (AssetContentFragment)tab.getTag();
            assetContentFragment.onAssetInfo(assetInfo, formCollection);
        }

        if (assetInfo != null) {
            setTitle(assetInfo.getName());
        }

        // Returns the user to the first tab after each new asset.
        TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        firstTab.select();
    }

    /**
     * Implemented by each tab fragment so a newly scanned asset reaches it without recreating it.
     */
    public interface AssetContentFragment {
        void onAssetInfo(Asset assetInfo, SoldaRiaFormCollection formCollection);
    }
}
