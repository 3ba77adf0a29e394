/*
 * Hosts the screen for one child line of an order and returns the finished line to its caller. The
 * order id and line id arrive as extras. The fragment is added only when none tagged "order_info"
 * exists, so a restored activity keeps its own. When the fragment reports completion, the line
 * goes back as JSON with RESULT_OK and the activity finishes.
 */
package uk.co.soldaria.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import quavinia.order.OrderLine;

import uk.co.soldaria.Activity;
import uk.co.soldaria.R;

public class OrderChildActivity extends Activity implements OrderChildFragment.OnOrderChildListener {
	public static Intent newIntent(Context context, String orderId, String orderLineId) {
		Intent intent = new Intent(context, OrderChildActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderLine", orderLineId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_child);
		setTitle("");

		Intent intent = getIntent();
		String orderId = intent.getStringExtra("orderId");
		String orderLineId = intent.getStringExtra("orderLine");

		FragmentManager fragmentManager = getSupportFragmentManager();
		OrderChildFragment orderChildFragment = (OrderChildFragment)fragmentManager.findFragmentByTag("order_info");
		if (orderChildFragment == null) {
			orderChildFragment = OrderChildFragment.newInstance(orderId, orderLineId);
			fragmentManager.beginTransaction()
					.replace(R.id.app_content, orderChildFragment, "order_info")
					.commit();
		}
	}

	@Override
	public void onOrderChildComplete(OrderLine orderLine) {
		Intent intent = new Intent();
		// The key "orderLine" carries the line id on the way in but the whole line as JSON on the
		// way out, so the caller must decode it with Gson.
		intent.putExtra("orderLine", new Gson().toJson(orderLine));
		setResult(RESULT_OK, intent);
		finish();
	}
}
