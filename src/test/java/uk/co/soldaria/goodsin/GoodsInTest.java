/*
 * Tests the Goods in tab on the main screen, where purchase orders are listed apart from the sales
 * orders and can be filtered by status chips. One test adds a delivered order on the server,
 * refreshes, filters by status, and checks that the sales order tab is not affected. The other
 * opens PO2001, scans a carton of mugs, books the goods in, and checks the server's stock
 * quantity. The shared helpers come from OrderScreens.
 */
package uk.co.soldaria.goodsin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.soldaria.AppTestSupport.idleUntil;
import static uk.co.soldaria.orders.OrderScreens.MUG;
import static uk.co.soldaria.orders.OrderScreens.confirm;
import static uk.co.soldaria.orders.OrderScreens.filterOut;
import static uk.co.soldaria.orders.OrderScreens.listed;
import static uk.co.soldaria.orders.OrderScreens.row;
import static uk.co.soldaria.orders.OrderScreens.scan;
import static uk.co.soldaria.orders.OrderScreens.started;
import static uk.co.soldaria.orders.OrderScreens.state;
import static uk.co.soldaria.orders.OrderScreens.tab;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quavinia.order.Order;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.orders.OrderScreens;

/** The Goods in tab: purchase orders by status, one opened, counted by carton and item, and booked in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInTest {
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    @Test
    public void purchaseOrdersAreFilteredByStatusApartFromTheSalesOrders() {
        MainActivity main = AppTestSupport.launch();
        Fragment list = tab(main, PurchaseOrderListFragment.class);
        row(list, R.id.order_alias, "PO2001");
        synchronized (signedIn.server().state()) {
            // The order is added under the server state's lock, and the refresh fetches it, giving
            // two listed orders.
            signedIn.server().state().orders.add(new Gson().fromJson("{orderId: PO2002, orderType: 0, orderDate: '1714608000',"
                + " orderStatus: Delivered}", Order.class));
        }
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        listed(list, 2);
        // Filtering out status 0 leaves one order, PO2002, while the sales order tab still lists
        // 6.
        filterOut(list, 0);
        listed(list, 1);
        row(list, R.id.order_alias, "PO2002");
        listed(tab(main, OrderListTabFragment.class), 6);

        list = tab(main, PurchaseOrderListFragment.class);
        ((Chip) list.requireView().findViewWithTag("Delivered")).performCloseIconClick();
        tab(main, OrderListTabFragment.class);
        listed(tab(main, PurchaseOrderListFragment.class), 2);
    }

    @Test
    public void countedGoodsAreBookedIntoStock() {
        row(tab(AppTestSupport.launch(), PurchaseOrderListFragment.class), R.id.order_alias, "PO2001").performClick();
        OrderActivity order = OrderScreens.open(started(OrderActivity.class));
        // Scanning carton CTN-MUG-6 for the mug brings the scanned count to 7 of 30.
        scan(order, "CTN-MUG-6", MUG);
        assertEquals("7/30", ((TextView) order.findViewById(R.id.quantity_scanned)).getText().toString());

        shadowOf(order).clickMenuItem(R.id.book);
        confirm();
        idleUntil(() -> "Goods for PO2001 booked in".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Booking shows a confirmation toast, and then the order screen finishes.
        idleUntil(order::isFinishing);  // back to the Goods in list
        // After booking, the server holds 25 mugs at location A1.
        assertEquals(25, state(signedIn.server(), state -> state.stock(MUG).getStockDetailQuantity("A1")).intValue());
    }
}
