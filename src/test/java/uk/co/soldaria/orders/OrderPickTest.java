/*
 * Robolectric tests that each open an order through OrderScreens.pick, which launches the app,
 * taps the order's row on the Orders tab and builds the OrderActivity from the intent started, and
 * then drive it with scans, menu clicks and taps. Results are checked on the screen (dialog text,
 * snackbar text, line counts shown as "counted/ordered") and in the stub server's state, which is
 * read under its lock. The app reaches the server asynchronously, so most checks wait through
 * idleUntil rather than asserting at once. Settings are written to the default shared preferences
 * before pick is called.
 */
package uk.co.soldaria.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.soldaria.AppTestSupport.idleUntil;
import static uk.co.soldaria.orders.OrderScreens.MUG;
import static uk.co.soldaria.orders.OrderScreens.TOWEL;
import static uk.co.soldaria.orders.OrderScreens.child;
import static uk.co.soldaria.orders.OrderScreens.confirm;
import static uk.co.soldaria.orders.OrderScreens.count;
import static uk.co.soldaria.orders.OrderScreens.dialogText;
import static uk.co.soldaria.orders.OrderScreens.pick;
import static uk.co.soldaria.orders.OrderScreens.row;
import static uk.co.soldaria.orders.OrderScreens.scan;
import static uk.co.soldaria.orders.OrderScreens.shown;
import static uk.co.soldaria.orders.OrderScreens.snackbarText;
import static uk.co.soldaria.orders.OrderScreens.started;
import static uk.co.soldaria.orders.OrderScreens.state;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderMessageDataRequest;
import stubserver.ServerState;
import stubserver.SoldaRiaServer;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.Application;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;

/** An order picked from the Orders tab: scans, pack locations, totes, kits, serial numbers, corrections, saving, labels, returns, forms, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderPickTest {
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    /**
     * Uses commit rather than apply, so the value is stored before the next statement runs.
     */
    private static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit().putString(key, value).commit();
    }

    /**
     * Switches a boolean setting on; the tests here only ever turn such flags on.
     */
    private static void setting(String key) {
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit().putBoolean(key, true).commit();
    }

    /** The types of the messages that the server has had about that order. */
    private String messages(String orderId) {
        // Appends the type of each message whose reference equals the order id, followed by a
        // space; two messages A and B give "A B ". Callers test membership with contains.
        return state(signedIn.server(), state -> {
            StringBuilder types = new StringBuilder();
            for (ServerState.Message message : state.messages)
                types.append(message.reference.equals(orderId) ? message.messageType + " " : "");
            return types.toString();
        });
    }

    private void complete(String orderId) {
        // Waits until the server's status for the order equals ORDER_COMPLETE.
        idleUntil(() -> state(signedIn.server(), state -> state.order(orderId).getOrderStatus()).equals(ServerState.ORDER_COMPLETE));
    }

    @Test
    public void anOrderIsPickedByScanningWithWrongItemsAndOverScansRefused() {
        OrderActivity order = pick("SO1001");
        // The unknown barcode is refused with a dialog and leaves the mug line at 1/2. Two more
        // mugs bring a warning but are still counted, giving 3/2.
        scan(order, MUG, "5012345678924");
        assertEquals("Item with barcode '5012345678924' does not belong in this order", dialogText());
        assertEquals("1/2", count(order, "Blue mug"));
        scan(order, MUG, MUG);
        assertEquals("Blue mug has been overscanned", dialogText());
        assertEquals("3/2", count(order, "Blue mug"));

        // One undo takes back a mug scan, after which the towel scan completes the order; the
        // server still holds an overscan message for it.
        shadowOf(order).clickMenuItem(R.id.undo);
        scan(order, TOWEL);
        assertEquals(order.getString(R.string.order_pick_correct_legend), snackbarText(order));
        complete("SO1001");
        assertTrue(messages("SO1001").contains(OrderItemMessageDataRequest.TYPE_ITEM_SCAN_OVERSCAN));
    }

    @Test
    public void aPackLocationOrderIsPickedLineByLine() {
        OrderActivity order = pick("SO1006");
        // In SO1006 a pack location is expected after the mug, so the towel barcode is read as a
        // location and refused. After that, P1, the towel and P2 complete the order.
        scan(order, MUG, TOWEL);
        assertEquals("Pack location '" + TOWEL + "' does not correspond to this item", dialogText());
        scan(order, "P1", TOWEL, "P2");
        complete("SO1006");
    }

    @Test
    public void aToteInUseIsRefusedAndAKitIsPickedByItsComponents() {
        OrderActivity order = pick("SO1003");
        // T7 is already in use and is refused with a snackbar; T9 is accepted, a tote-scanned
        // message is sent, and the server records T9 as SO1003's tote.
        scan(order, "T7");
        idleUntil(() -> snackbarText(order).equals(order.getString(R.string.tote_already_in_use)));
        scan(order, "T9");
        idleUntil(() -> messages("SO1003").contains(OrderMessageDataRequest.TYPE_ORDER_TOTE_SCANNED));
        assertEquals("T9", state(signedIn.server(), state -> state.order("SO1003").getTote()));

        // The kit's barcode starts OrderChildActivity, which finishes after its component scans,
        // the second component twice. Its result is fed to the order screen by hand through
        // receiveResult, and the Tea set line reads 1/1 only after that.
        scan(order, "5012345678931");
        Intent kitIntent = started(OrderChildActivity.class);
        OrderChildActivity kit = Robolectric.buildActivity(OrderChildActivity.class, kitIntent).setup().get();
        scan(kit, "5012345678948", "5012345678955", "5012345678955");
        assertTrue(kit.isFinishing());
        shadowOf(order).receiveResult(kitIntent, android.app.Activity.RESULT_OK, shadowOf(kit).getResultIntent());
        idleUntil(() -> count(order, "Tea set").equals("1/1"));
        scan(order, MUG);
        complete("SO1003");
    }

    @Test
    public void aToteScannedAfterTheScreenIsRecreatedGoesToItsOrder() {
        // The screen is recreated while ScanToteFragment shows; the tote scanned afterwards must
        // still reach SO1003 and move the screen on to OrderFragment.
        row(OrderScreens.tab(AppTestSupport.launch(), OrderListTabFragment.class), R.id.order_id, "SO1003").performClick();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, started(OrderActivity.class)).setup();
        idleUntil(() -> shown(controller.get()) instanceof ScanToteFragment);
        controller.recreate();
        scan(controller.get(), "T9");
        idleUntil(() -> messages("SO1003").contains(OrderMessageDataRequest.TYPE_ORDER_TOTE_SCANNED));
        idleUntil(() -> shown(controller.get()) instanceof OrderFragment);
    }

    @Test
    public void theToteScreenWaitsForTheDatabaseAndRetrySignsInAgain() throws Exception {
        row(OrderScreens.tab(AppTestSupport.launch(), OrderListTabFragment.class), R.id.order_id, "SO1003").performClick();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, started(OrderActivity.class)).setup();
        idleUntil(() -> shown(controller.get()) instanceof ScanToteFragment);
        // With the server stopped, resuming the tote screen shows the firebase_sign_in dialog; the
        // wait lasts until its retry button is enabled.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "sInstance", null);  // no user signed in, as in a new process
        signedIn.server().stop();
        controller.pause().resume();
        Fragment[] dialog = new Fragment[1];
        idleUntil(() -> (dialog[0] = controller.get().getSupportFragmentManager().findFragmentByTag("firebase_sign_in")) != null
            && dialog[0].requireView().findViewById(R.id.retry).isEnabled());

        // Retry against a freshly started server removes the dialog and leaves a signed-in user;
        // the finally block stops that server even when an assertion fails.
        SoldaRiaServer server = AppTestSupport.startServer();
        try {
            dialog[0].requireView().findViewById(R.id.retry).performClick();
            idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("firebase_sign_in") == null);
            assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serialNumbersGoToTheOrderScannedOnceTheLastWasPicked() {
        OrderActivity order = pick("SO1001");
        // SO1001 is picked in full, then scanning SO1004 switches the same screen to that order.
        // Its next item needs a serial number, so ScanSerialNoFragment opens over the order.
        scan(order, MUG, MUG, TOWEL, "SO1004");
        idleUntil(() -> order.getTitle().toString().equals("Order SO1004"));
        scan(order, "5012345678962");
        idleUntil(() -> shown(order) instanceof ScanSerialNoFragment);
        View serial = shown(order).requireView();  // over the order screen, which it hides from taps
        // The serial screen is clickable and its background opaque, so taps don't reach the order
        // list beneath it.
        assertTrue(serial.isClickable() && serial.getBackground().getOpacity() == PixelFormat.OPAQUE);
        scan(order, "SN-0001");
        complete("SO1004");

        // Saving sends the scanned serial to the server on SO1004's first line.
        shadowOf(order).clickMenuItem(R.id.save);
        idleUntil(() -> state(signedIn.server(), state -> state.order("SO1004").getOrderLines().get(0).getSerialNos().contains("SN-0001")));
        assertEquals("Order SO1004 saved", snackbarText(order));
    }

    @Test
    public void aSaveBehindAPinTakesOnlyThatPin() {
        // With a save PIN set, a wrong code gives the incorrect-code snackbar. The second save
        // accepts 4321, and the server's first line has a correct count of 1, from the single mug
        // scan.
        setting("save_authorisation", "4321");
        OrderActivity order = pick("SO1001");
        scan(order, MUG);
        shadowOf(order).clickMenuItem(R.id.save);
        OrderScreens.<OrderSaveAuthorisationDialogFragment>child(order, "save_authorisation").onBarcodeEntered("1111");
        idleUntil(() -> snackbarText(order).equals(order.getString(R.string.incorrect_autorisation_code)));

        shadowOf(order).clickMenuItem(R.id.save);
        idleUntil(() -> true);
        OrderScreens.<OrderSaveAuthorisationDialogFragment>child(order, "save_authorisation").onBarcodeEntered("4321");
        idleUntil(() -> state(signedIn.server(), state -> state.order("SO1001").getPreviouslySaved()));
        assertEquals(1, state(signedIn.server(), state -> state.order("SO1001").getOrderLines().get(0).getCorrectCount()).intValue());
        assertEquals("Order SO1001 saved", snackbarText(order));
    }

    @Test
    public void countsAreSetByHandAfterApprovalUndoneClearedAndCompleted() {
        // With supervisor approval on, a long press on the towel line opens the approval dialog.
        // The supervisor PIN, given as a scan, approves it, and the input dialog then sets the
        // towel count to 1/1 by hand.
        setting("manual_quantity_supervisor_approval");
        setting("complete_all");
        OrderActivity order = pick("SO1001");
        row(shown(order), R.id.name, "Tea towel").performLongClick();
        child(order, "manual_quantity_supervisor_approval");
        scan(order, AppTestSupport.SUPERVISOR_PIN);
        Fragment input = child(order, "order_line_input");
        ((EditText) input.requireView().findViewById(R.id.stock)).setText("1");
        input.requireView().findViewById(R.id.done).performClick();
        idleUntil(() -> count(order, "Tea towel").equals("1/1"));

        // One mug scan and two undos leave the mug at 0/2. Clear in the line's context menu
        // empties that line only, and Clear in the menu empties every line, the towel included.
        scan(order, MUG);
        shadowOf(order).clickMenuItem(R.id.undo);
        shadowOf(order).clickMenuItem(R.id.undo);
        assertEquals("0/2", count(order, "Blue mug"));
        scan(order, MUG);
        row(shown(order), R.id.name, "Blue mug").performLongClick();
        child(order, "order_line_context_menu").requireView().findViewById(R.id.clear).performClick();
        idleUntil(() -> count(order, "Blue mug").equals("0/2"));
        shadowOf(order).clickMenuItem(R.id.clear);
        idleUntil(() -> count(order, "Tea towel").equals("0/1"));

        // Complete all finishes the order on the server. Clearing afterwards resets the counts, so
        // one more mug scan reads 1/2.
        shadowOf(order).clickMenuItem(R.id.complete_all);
        complete("SO1001");
        shadowOf(order).clickMenuItem(R.id.clear);
        scan(order, MUG);
        assertEquals("1/2", count(order, "Blue mug"));
    }

    @Test
    public void aLineShowsItsPhotosAndStock() {
        OrderActivity order = pick("SO1001");
        // Tapping a line opens its detail with two images in the pager and a non-empty stock list;
        // closing it returns to OrderFragment, and the server logs a view-detail message.
        row(shown(order), R.id.name, "Blue mug").performClick();
        idleUntil(() -> shown(order) instanceof OrderLineFragment);
        ListView data = shown(order).requireView().findViewById(R.id.list);
        idleUntil(() -> data.getAdapter() != null);
        assertEquals(2, ((ViewPager) order.findViewById(R.id.images)).getAdapter().getCount());
        assertTrue(data.getAdapter().getCount() > 0);
        order.findViewById(R.id.close).performClick();
        idleUntil(() -> shown(order) instanceof OrderFragment);
        assertTrue(messages("SO1001").contains(OrderItemMessageDataRequest.TYPE_ITEM_VIEW_DETAIL));
    }

    @Test
    public void aPickedOrderPrintsItsLabelOnTheScannedPrinter() {
        // One towel scan completes SO1005 and shows OrderCorrectFragment. Choosing the courier
        // service at position 1 and scanning a printer barcode prints and finishes the screen, and
        // the server's first label print records order, printer, service and label count.
        OrderActivity order = pick("SO1005");
        scan(order, TOWEL);
        idleUntil(() -> shown(order) instanceof OrderCorrectFragment);
        ((Spinner) order.findViewById(R.id.alt_courier_services)).setSelection(1);
        scan(order, "PRN-GOODSIN");
        idleUntil(order::isFinishing);
        assertEquals("SO1005 PRN-GOODSIN 48 hour 1", state(signedIn.server(), state -> {
            ServerState.LabelPrint print = state.labelPrints.get(0);
            return print.orderId + " " + print.printer + " " + print.courierService + " " + print.noOfLabels;
        }));
    }

    @Test
    public void aReturnTakesItsTrackingNumberAndIsRefundedOnce() {
        MainActivity main = AppTestSupport.launch();
        OrderScreens.tab(main, OrderListTabFragment.class);
        // RO3001 opens as a return. The tracking number and two mugs lead to OrderReturnFragment,
        // whose refund button starts form type 15; going back shows the tracking number on the
        // order.
        scan(main, "RO3001");
        OrderActivity order = OrderScreens.open(started(OrderActivity.class));
        scan(order, "AB123456789GB", MUG, MUG);
        idleUntil(() -> shown(order) instanceof OrderReturnFragment);
        order.findViewById(R.id.refund).performClick();
        assertEquals(15, started(DynamicFormActivity.class).getIntExtra(DynamicFormActivity.FORM_TYPE_EXTRA, 0));
        order.onBackPressed();
        idleUntil(() -> shown(order) instanceof OrderFragment);
        assertEquals("AB123456789GB", ((TextView) order.findViewById(R.id.return_tracking_number)).getText().toString());

        // The first refund from the menu stores one refund of 13.0 on the server; a second one
        // only shows the refund feedback dialog.
        shadowOf(order).clickMenuItem(R.id.refund);
        idleUntil(() -> snackbarText(order).equals("Order RO3001 refunded"));
        assertEquals(13.0, state(signedIn.server(), state -> state.refunds.get(0).amount), 0.001);
        shadowOf(order).clickMenuItem(R.id.refund);
        child(order, "order_refund_feedback");
    }

    @Test
    public void anOrderFormRunsFromTheOrderMenu() {
        // Menu item 0 starts the order_problem form.
        shadowOf(pick("SO1001")).clickMenuItem(0);
        assertEquals("order_problem", started(DynamicFormActivity.class).getStringExtra(DynamicFormActivity.FORM_NAME_EXTRA));
    }

    @Test
    public void leavingAPickedOrderAsksFirstAndTellsTheServer() {
        // With the back warning on, back after a scan asks first; confirming finishes the screen,
        // and the server then logs an exit message.
        setting("order_back_warning");
        OrderActivity order = pick("SO1001");
        scan(order, MUG);
        order.onBackPressed();
        assertEquals(order.getString(R.string.order_exit_legend), dialogText());
        confirm();
        assertTrue(order.isFinishing());
        idleUntil(() -> messages("SO1001").contains(OrderMessageDataRequest.TYPE_ORDER_EXIT));
    }
}
