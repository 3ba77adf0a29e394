/*
 * Shows one stock item across three tab fragments, with an optional embedded camera scanner and a
 * manual barcode input dialog. Scanned or typed codes go to BarcodeViewModel, and each response
 * does one of three things: it pushes a new Stock to every tab, opens an order, or reports an
 * unrecognised code. It then re-arms the scanner after three seconds and plays a tone that the
 * response may override. The current Stock lives in mStockInfo and in the arguments bundle as
 * JSON; each tab fragment receives it as JSON too and must implement StockContentFragment. The
 * options menu appends stock-menu dynamic forms whose item ids index into dynamicForms.
 */
package uk.co.soldaria.stock;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import quavinia.app.StockMoveDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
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
import uk.co.soldaria.viewmodels.BarcodeViewModel;
import uk.co.soldaria.scan.ScanFragment;

public class StockFragment extends ContentFragment implements TabLayout.OnTabSelectedListener, LaserFragment.ScanListener, BarcodeCallback {

	/**
	 * 3 × 1000 = 3000 ms between a response and re-arming the scanner.
	 */
	private static final long DELAY_SCAN_BARCODE_MILLIS = 3 * 1000;

	@Inject ViewModelProvider.Factory viewModelFactory;
	private BarcodeViewModel barcodeViewModel;

	private TabLayout mTabLayout;
	private FrameLayout mProgressLayout;
	/**
	 * Position of the tab currently shown; onTabSelected reads it as the tab being left before
	 * updating it.
	 */
	private int mSelectedTabPosition;

	private Stock mStockInfo;
	/**
	 * Rebuilt on each menu creation; a form's index here equals its menu item id.
	 */
	private List<SoldaRiaFormCollection> dynamicForms;

	private DecoratedBarcodeView scanBarcodeView;
	private ImageView previewView;


	public static StockFragment newInstance(Stock stock) {
		StockFragment fragment = new StockFragment();
		Bundle args = new Bundle();
		args.putString("stockInfo", new Gson().toJson(stock));
		fragment.setArguments(args);
		return fragment;
	}

	public StockFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		Bundle args = getArguments();

		// Requires the "stockInfo" argument that newInstance sets; without arguments this throws.
		mStockInfo = new Gson().fromJson(args.getString("stockInfo"), Stock.class);
		barcodeViewModel = new ViewModelProvider(this, viewModelFactory).get(BarcodeViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stock, container, false);
		mTabLayout = v.findViewById(R.id.stock_tab_layout);
		mProgressLayout = v.findViewById(R.id.progress);

		// The listener is registered before tabs are added, so selecting tabs here runs
		// onTabSelected, which commits the transaction that puts a tab's fragment on screen.
		mTabLayout.addOnTabSelectedListener(this);
		addTabFragment(R.string.stock, StockStockFragment.class);
		addTabFragment(R.string.info, StockInfoFragment.class);
		addTabFragment(R.string.image, StockImagesFragment.class);

		if (savedInstanceState != null) {
			mSelectedTabPosition = savedInstanceState.getInt("selectedTabPosition", 0);
		}

		// Restores the tab saved in onSaveInstanceState, or position 0 on a fresh start.
		mTabLayout.getTabAt(mSelectedTabPosition).select();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(mStockInfo.getItemName());
		previewView = view.findViewById(R.id.preview);

		// When the camera is hidden, scanBarcodeView stays null, and every later scanner call
		// checks for that.
		if (Activity.hideCamera(requireContext())) {
			FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
			scanFrame.setVisibility(View.GONE);
		} else {
			scanBarcodeView = new DecoratedBarcodeView(requireContext());
			scanBarcodeView.setId(R.id.scan_barcode);
			scanBarcodeView.setStatusText("");

			FrameLayout scanFrame = view.findViewById(R.id.scan_frame);
			// Index 0 puts the scanner beneath the frame's other children in drawing order.
			scanFrame.addView(scanBarcodeView, 0);
			// decodeSingle delivers one result and stops, so barcodeResult or the delayed runnable
			// must re-arm it after each scan.
			scanBarcodeView.decodeSingle(this);
		}

		barcodeViewModel.observe(getViewLifecycleOwner(), this::onBarcodeResponse);
	}

	private TabLayout.Tab addTabFragment(int titleResource, Class<?> fragmentClass) {
		FragmentManager fragmentManager = getParentFragmentManager();
		// Reuses a fragment already registered under this tag; otherwise it creates one through
		// the FragmentFactory by class name and gives it the stock as JSON. The fragment is
		// carried as the tab's tag.
		Fragment fragment = fragmentManager.findFragmentByTag("tab-" + titleResource);
		if (fragment == null) {
			fragment = fragmentManager.getFragmentFactory().instantiate(requireContext().getClassLoader(), fragmentClass.getName());
			Bundle bundle = new Bundle();
			bundle.putString("stockInfo", new Gson().toJson(mStockInfo));
			fragment.setArguments(bundle);
		}

		TabLayout.Tab tab = mTabLayout.newTab().setText(titleResource).setTag(fragment);
		mTabLayout.addTab(tab);
		return tab;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView to reselect the same tab.
		outState.putInt("selectedTabPosition", mTabLayout.getSelectedTabPosition());
	}

	@Override
	public void onResume() {
		super.onResume();

		if (scanBarcodeView != null) {
			// The camera preview runs only while the fragment is resumed and is paused in onPause.
			scanBarcodeView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (scanBarcodeView != null) {
			scanBarcodeView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mTabLayout.removeOnTabSelectedListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added by the host before inflating this fragment's menu.
		menu.clear();
		inflater.inflate(R.menu.stock_menu, menu);

		dynamicForms = new ArrayList<>();
		for (SoldaRiaFormCollection collection : Application.getInstance().getRestDatabase().dynamicFormDao().getAll()) {
			// Form type 8 is offered from the stock menu
			if (collection.getType() == SoldaRiaFormCollection.STOCK_MENU) {
				dynamicForms.add(collection);
				// Item id and order are both the index in dynamicForms; for example, the first
				// matching form gets id 0 and the second gets id 1.
				menu.add(Menu.NONE, dynamicForms.size()-1, dynamicForms.size()-1, collection.getForm().getTitle());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh: {
				onRefresh();
			}
			break;

			case R.id.input: {
				FragmentManager fragmentManager = getChildFragmentManager();
				BarcodeInputDialogFragment.newInstance().show(fragmentManager, "barcode_input");
			}
			break;

			default: {
				// Any other id is taken as an index into dynamicForms; if the form activity is
				// shown, the item counts as handled, otherwise the superclass decides.
				if (DynamicFormActivity.showFormActivityByName(requireContext(),
						dynamicForms.get(item.getItemId()).getForm().getName(),
						new Gson().toJson(mStockInfo),
						Stock.class)) {
					return true;
				}
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// For example, moving from tab 0 to tab 2 gives swipeRight true, so the new tab slides in
		// from the right and the old one slides out to the left.
		boolean swipeRight = mSelectedTabPosition < tab.getPosition();

		String newTag = "form-" + tab.getPosition();
		TabLayout.Tab fromTab = mTabLayout.getTabAt(mSelectedTabPosition);
		final Fragment fragmentFrom = (Fragment) fromTab.getTag();
		final Fragment fragmentTo = (Fragment) tab.getTag();
		// Detaches the outgoing fragment, puts the incoming one in the tab container under "form-"
		// plus its position, and attaches it in case it was detached earlier.
		getParentFragmentManager().beginTransaction()
				.setCustomAnimations(
						swipeRight ? R.anim.slide_in_right : R.anim.slide_in_left,
						swipeRight ? R.anim.slide_out_left : R.anim.slide_out_right)
				.detach(fragmentFrom)
				.replace(R.id.stock_tab_content, fragmentTo, newTag)
				.attach(fragmentTo)
				.commit();
		// Updated only after the transaction, so fromTab above still refers to the previous tab.
		mSelectedTabPosition = tab.getPosition();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	private void onRefresh() {
		// Requests data again for the current item's barcode; the answer arrives in
		// onBarcodeResponse.
		barcodeViewModel.requestBarcodeData(mStockInfo.getBarcode());
	}

	private void onBarcodeResponse(BarcodeDataResponse response) {
		// A null response is a network failure. The scanner is re-armed once the error is dismissed,
		// and the method returns before any tone is played.
		if (response == null) {
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.network_error)
					.setMessage(R.string.network_error_legend)
					.setPositiveButton(android.R.string.ok, null)
					.setOnDismissListener(dialog -> {
						if (scanBarcodeView != null) {
							previewView.setImageBitmap(null);
							scanBarcodeView.decodeSingle(this);
						}
					})
					.create()
					.show();
			return;
		}

		// A handler exists only when the camera scanner does, so without a camera nothing is
		// re-armed.
		Handler handler = null;
		Runnable runnable = () -> {
			// The runnable fires three seconds later and may find the view already destroyed; in
			// that case it does nothing.
			if (getView() == null) {
				return;
			}
			getActivity().runOnUiThread(() -> {
				previewView.setImageBitmap(null);
				scanBarcodeView.decodeSingle(this);
			});
		};
		if (scanBarcodeView != null) {
			handler = new Handler();
		}

		Application.Tone tone = Application.Tone.NO_BEEP;

		// Only recognised codes of the stock or order scan type are acted on; anything else gets a
		// bad beep and a snackbar.
		if (response.getBarcodeRecognised() && response.getScanType() == ScanFragment.SCAN_TYPE_STOCK_INFO) {
			onStockInfo(response.getStockInfo());

			if (handler != null) {
				handler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
			}
		} else if (response.getBarcodeRecognised() && response.getScanType() == ScanFragment.SCAN_TYPE_ORDER_INFO) {
			onOrderInfo(response.getOrderInfo());

			if (handler != null) {
				handler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
			}
		} else {
			tone = Application.Tone.BAD_BEEP;
			Snackbar.make(getView(), R.string.barcode_not_recognised, Snackbar.LENGTH_LONG)
					.show();

			if (handler != null) {
				handler.postDelayed(runnable, DELAY_SCAN_BARCODE_MILLIS);
			}
		}

		// A matching override replaces the tone chosen above; any other value keeps it. For
		// example, a recognised stock code plays no beep unless the response asks for GOOD_BEEP.
		int beepOveride = response.getBeepOveride();
		if (beepOveride == BarcodeDataResponse.NO_BEEP) {
			tone = Application.Tone.NO_BEEP;
		} else if (beepOveride == BarcodeDataResponse.GOOD_BEEP) {
			tone = Application.Tone.GOOD_BEEP;
		} else if (beepOveride == BarcodeDataResponse.BAD_BEEP) {
			tone = Application.Tone.BAD_BEEP;
		}

		Application.getInstance().tone(tone);
	}

	private void onResponse(StockMoveDataResponse response) {
		mProgressLayout.setVisibility(View.GONE);

		if (response == null) {
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.network_error)
					.setMessage(R.string.network_error_legend)
					.setPositiveButton(android.R.string.ok, null)
					.create()
					.show();
			return;
		}

		Snackbar snackbar = Snackbar.make(getView(),getString(response.getStockMoved() ? R.string.stock_moved_successfully_legend : R.string.stock_move_error_legend, mStockInfo.getBarcode()), Snackbar.LENGTH_LONG);
		TypedArray a = requireContext().obtainStyledAttributes(new int[] { R.attr.colorControlActivated });
		int color = a.getColor(0, 0);
		a.recycle();

		View snackView = snackbar.getView();
		snackView.setBackgroundColor(color);
		TextView textView = snackView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		} else {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		snackbar.show();

		barcodeViewModel.requestBarcodeData(mStockInfo.getBarcode());
	}

	void onStockInfo(Stock stock) {
		// Writes the new stock into the arguments, so a recreated fragment starts from the latest
		// item.
		Bundle bundle = getArguments();
		bundle.putString("stockInfo", new Gson().toJson(stock));

		mStockInfo = stock;
		int tabCount = mTabLayout.getTabCount();
		// Every tab's tag must be a fragment implementing StockContentFragment, or this cast
		// throws.
		for (int i = 0; i < tabCount; i++) {
			((StockContentFragment) mTabLayout.getTabAt(i).getTag()).onStockInfo(stock);
		}

		// The tabs still receive a null stock; only the title update is skipped.
		if (stock != null) {
			setTitle(stock.getItemName());
		}

		// After new data arrives, the first tab (stock) is selected.
		mTabLayout.getTabAt(0).select();
	}

	public void onOrderInfo(Order order) {
		Intent orderIntent = OrderActivity.newIntent(requireContext(), order.getOrderId());
		startActivityForResult(orderIntent, 0);
	}

	@Override
	public void onBarcodeEntered(String barcode) {
		// Sends the entered code together with the current item's barcode; the acknowledgement
		// beep plays at once, before any response.
		barcodeViewModel.requestBarcodeData(barcode, mStockInfo.getBarcode());
		Application.getInstance().tone(Application.Tone.ACK_BEEP);
	}

	@Override
	public void barcodeResult(BarcodeResult result) {
		final String scanned = result.getText();
		// An empty decode re-arms the scanner right away without contacting the view model.
		if (!TextUtils.isEmpty(scanned)) {
			// The preview shows the decoded frame with result points marked in yellow until the
			// scanner is re-armed.
			Bitmap img = result.getBitmapWithResultPoints(Color.YELLOW);
			previewView.setImageBitmap(img);
			Snackbar.make(getView(), requireContext().getString(R.string.scanned_legend, scanned), Snackbar.LENGTH_SHORT)
					.show();

			onBarcodeEntered(scanned);
		} else {
			if (scanBarcodeView != null) {
				scanBarcodeView.decodeSingle(this);
			}
		}
	}

	@Override
	public void possibleResultPoints(List<ResultPoint> resultPoints) {

	}

	/**
	 * Implemented by each tab fragment so onStockInfo can push a new Stock to all of them.
	 */
	public interface StockContentFragment {
		void onStockInfo(Stock stock);
	}
}
