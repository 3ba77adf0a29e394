/*
 * Shows one order by swapping fragments in the app_content container. If the order needs a tote
 * and has none, it shows the tote scan screen; otherwise it shows the order screen. When the order
 * asks for a label print, a correction screen is pushed on top. The order id and an optional form
 * collection arrive as intent extras, with the form collection as JSON. onNewIntent reads them and
 * observes the repository's order, running onOrderLoaded on each emission. Fragment tags carry the
 * order id so they can be found again, and the two scan callbacks replace or pop fragments.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import javax.inject.Inject;

import quavinia.app.OrderMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.order.Order;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;
import uk.co.soldaria.viewmodels.MessageViewModel;

public class OrderActivity extends Activity implements ScanToteFragment.ToteScanListener, ScanSerialNoFragment.SerialNoScanListener {
	@Inject OrderRepository orderRepository;
	@Inject ViewModelProvider.Factory viewModelFactory;
	private MessageViewModel messageViewModel;
	/**
	 * Null until the repository first delivers the order; onToteScanned checks it before use.
	 */
	private Order mOrderInfo;
	private SoldaRiaFormCollection mFormCollection;
	private String mOrderId;

	/**
	 * Passing no form collection still writes an extra: Gson turns null into the text "null",
	 * which onNewIntent reads back as a null collection.
	 */
	public static Intent newIntent(Context context, String orderId) {
		return newIntent(context, orderId, null);
	}

	public static Intent newIntent(Context context, String orderId, SoldaRiaFormCollection formCollection) {
		Gson gson = new Gson();
		Intent intent = new Intent(context, OrderActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("formCollection", gson.toJson(formCollection));
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order);
		setTitle("");

		// The intent is read on every creation, so a recreated activity knows its order again.
		// After recreation onOrderLoaded leaves the fragments that the fragment manager restores.
		onNewIntent(getIntent());

		// Set after onNewIntent; only onToteScanned uses it, and that runs later through the
		// fragment.
		messageViewModel = new ViewModelProvider(this, viewModelFactory)
				.get(MessageViewModel.class);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		mOrderId = intent.getStringExtra("orderId");
		mFormCollection = new Gson().fromJson(intent.getStringExtra("formCollection"), SoldaRiaFormCollection.class);
		orderRepository.get(mOrderId)
				.observe(this, this::onOrderLoaded);
	}

	private void onOrderLoaded(Order orderInfo) {
		mOrderInfo = orderInfo;

		FragmentManager fragmentManager = getSupportFragmentManager();
		ScanToteFragment scanToteFragment = (ScanToteFragment)fragmentManager.findFragmentByTag("scan_tote-" + mOrderId);
		OrderFragment orderFragment = (OrderFragment)fragmentManager.findFragmentByTag("order_info-" + mOrderId);

		// Builds fragments only when neither tagged fragment exists, so a repeated emission of the
		// same order, or a restored activity, keeps the screen already shown.
		if (scanToteFragment == null && orderFragment == null) {
			// For example, tote enabled with tote "" leads to the scan screen; tote enabled with a
			// tote already set, or tote disabled, leads to the order screen.
			if (mOrderInfo.getToteEnabled() && TextUtils.isEmpty(mOrderInfo.getTote())) {
				scanToteFragment = ScanToteFragment.newInstance(mOrderId);
				fragmentManager.beginTransaction()
						.replace(R.id.app_content, scanToteFragment, "scan_tote-" + mOrderId)
						.commit();
			} else {
				boolean loadPackLocation = OrderFragment.withPackLocation(mOrderInfo);
				orderFragment = OrderFragment.newInstance(mOrderId, loadPackLocation);
				fragmentManager.beginTransaction()
						.replace(R.id.app_content, orderFragment, "order_info-" + mOrderId)
						.commit();
			}

			// Committed after the base screen and added to the back stack, so pressing back drops
			// to the tote or order screen beneath it.
			if (mOrderInfo.getTriggerLabelPrint()) {
				OrderCorrectFragment orderCorrectFragment = OrderCorrectFragment.newInstance(mOrderId);
				fragmentManager.beginTransaction()
						.addToBackStack("order_correct")
						.replace(R.id.app_content, orderCorrectFragment, "order_correct")
						.commit();
			}
		}
	}

	@Override
	public void onToteScanned(String tote) {
		// A null or empty scan is ignored and the tote screen stays.
		if (TextUtils.isEmpty(tote)) return;
		if (mOrderInfo == null) {
			// Retry once the order has been loaded
			orderRepository.get(mOrderId)
					.observe(this, order -> {
						// onOrderLoaded runs first so mOrderInfo is set and the rerun passes the
						// null check.
						onOrderLoaded(order);
						onToteScanned(tote);
					});
			return;
		}
		// The tote is stored on the in-memory order, then the order screen replaces the tote
		// screen under the same per-order tag.
		mOrderInfo.setTote(tote);

		FragmentManager fragmentManager = getSupportFragmentManager();
		boolean loadPackLocation = OrderFragment.withPackLocation(mOrderInfo);
		OrderFragment orderFragment = OrderFragment.newInstance(mOrderId, loadPackLocation);
		fragmentManager.beginTransaction()
				.replace(R.id.app_content, orderFragment, "order_info-" + mOrderId)
				.commit();

		// Sends a tote-scanned message for this order once the order screen is committed.
		messageViewModel.orderMessage(mOrderInfo, OrderMessageDataRequest.TYPE_ORDER_TOTE_SCANNED);
	}

	@Override
	public void onSerialNoScanned(String partID, String serialNo) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Run at once, so that the order screen under this one, which may show an order scanned
		// there, is the one shown.
		fragmentManager.popBackStackImmediate();

		// After the pop, app_content must hold an OrderFragment, since the result is cast and
		// called directly.
		OrderFragment orderFragment = (OrderFragment) fragmentManager.findFragmentById(R.id.app_content);
		orderFragment.onSerialNoScanned(partID, serialNo);
	}
}
