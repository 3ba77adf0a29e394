/*
 * Robolectric tests of the Orders tab, each run signed in against a stub server through the
 * SignedIn rule. They drive the screen through the OrderScreens helpers: tab selects the tab and
 * returns the list inside it, row waits for a row showing the given text, scan hands barcodes to
 * the activity, and started waits for the next activity started of a class. The server's state is
 * changed here under its own lock, the same lock that OrderScreens.state takes to read it.
 */
package uk.co.soldaria.orders;

import static org.junit.Assert.assertEquals;
import static uk.co.soldaria.AppTestSupport.idleUntil;
import static uk.co.soldaria.orders.OrderScreens.dialogText;
import static uk.co.soldaria.orders.OrderScreens.filterOut;
import static uk.co.soldaria.orders.OrderScreens.listed;
import static uk.co.soldaria.orders.OrderScreens.row;
import static uk.co.soldaria.orders.OrderScreens.scan;
import static uk.co.soldaria.orders.OrderScreens.snackbarText;
import static uk.co.soldaria.orders.OrderScreens.started;
import static uk.co.soldaria.orders.OrderScreens.state;
import static uk.co.soldaria.orders.OrderScreens.tab;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.stock.StockActivity;

/** The Orders tab: the sales orders by tag, refreshed; a tapped order opened for picking; a scanned barcode looked up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderListTest {
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    @Test
    public void theSalesOrdersAreListedFilteredByTagAndRefreshed() {
        Fragment list = tab(AppTestSupport.launch(), OrderListTabFragment.class);
        // Six orders are listed before any filter; taking out the filter's choice at position 0
        // leaves two, SO1003 among them.
        listed(list, 6);
        filterOut(list, 0);
        listed(list, 2);
        row(list, R.id.order_id, "SO1003");

        // Retagging SO1005 as Trade and then calling onRefresh, as a pull-down would, reloads the
        // list from the server: it holds three rows, not six, so the filter still applies after
        // the refresh.
        synchronized (signedIn.server().state()) {
            signedIn.server().state().order("SO1005").setTag("Trade");
        }
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        listed(list, 3);
        row(list, R.id.order_id, "SO1005");
    }

    @Test
    public void aTappedOrderOpensForPickingUnlessAnotherUserHoldsIt() {
        Fragment list = tab(AppTestSupport.launch(), OrderListTabFragment.class);
        row(list, R.id.order_id, "SO1002").performClick();
        // SO1002 is held by another user, so tapping it shows the already-picking dialog and opens
        // nothing.
        idleUntil(() -> dialogText().equals(list.getString(R.string.order_pick_already_legend)));

        row(list, R.id.order_id, "SO1001").performClick();
        assertEquals("Order SO1001", OrderScreens.open(started(OrderActivity.class)).getTitle().toString());
        // Tapping SO1001 claims it on the server, leaving user id 1 and the status Picking.
        assertEquals("1 Picking", state(signedIn.server(), state -> state.order("SO1001").getUserId() + " "
            + state.order("SO1001").getOrderStatus()));
    }

    @Test
    public void aScanInTheListOpensWhatTheBarcodeIs() {
        MainActivity main = AppTestSupport.launch();
        tab(main, OrderListTabFragment.class);
        // A product barcode opens the stock screen, an order id opens the order screen with that
        // id in the orderId extra, and an unrecognised code shows only a snackbar.
        scan(main, OrderScreens.TOWEL);
        started(StockActivity.class);
        scan(main, "SO1004");
        assertEquals("SO1004", started(OrderActivity.class).getStringExtra("orderId"));
        scan(main, "NOT-A-BARCODE");
        idleUntil(() -> snackbarText(main).equals(main.getString(R.string.barcode_not_recognised)));
    }
}
