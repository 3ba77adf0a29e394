/*
 * Drives the app's stock-check screens end to end under Robolectric, using the same signed-in rule
 * and a server whose stock checks and stock details the app reads and updates. Tests open the
 * Stock check tab or scan a location barcode, count items by scanning or typing, and submit. They
 * then wait, under the server state's lock, for the counts to appear there. The row helper finds
 * list rows by their shown name across the different list layouts, and lastCount reads the newest
 * check in the server's list.
 */
package uk.co.soldaria.stockcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import quavinia.stock.Stock;
import quavinia.stock.StockCheck;
import quavinia.stock.StockDetail;
import stubserver.ServerState;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;

/**
 * Stock-check jobs from the app's start: the Stock check tab, counting one check's items, and
 * counting at a stock location looked up on that tab or scanned on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCheckTest {
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // setUp does not clear started activities; each test fetches the activity it starts
        // through AppTestSupport.started.
        main = AppTestSupport.launch();
    }

    private void stockCheckTab() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.stockchecks_list) != null);
    }

    /** The list's row that names the item, once it shows. */
    private static View row(RecyclerView list, String text) {
        // A one-slot array lets the waiting lambda store the row it finds.
        View[] row = new View[1];
        AppTestSupport.idleUntil(() -> {
            // Rows in different lists name their item in different views, so each row tries
            // stock_name, then stockcheck_name, then name. When several rows match, the last one
            // is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                View name = list.getChildAt(i).findViewById(R.id.stock_name);
                name = name != null ? name : list.getChildAt(i).findViewById(R.id.stockcheck_name);
                name = name != null ? name : list.getChildAt(i).findViewById(R.id.name);
                if (((TextView) name).getText().toString().equals(text))
                    row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // Returns only after the wait has found a row.
        return row[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void serverHolds(BooleanSupplier condition) {
        // The condition runs while holding the server state's monitor, the same lock that the
        // other state reads in these tests take.
        AppTestSupport.idleUntil(() -> {
            synchronized (signedIn.server().state()) {
                return condition.getAsBoolean();
            }
        });
    }

    private Stock item(int stockCheckId, String barcode) {
        // Searches the server's check with that id, and returns null when no item in it has the
        // barcode.
        for (Stock stock : signedIn.server().state().stockCheck(stockCheckId).getStockItems())
            if (stock.getBarcode().equals(barcode))
                return stock;
        return null;
    }

    /** The stock check that the server made from the last counts sent without a check. */
    private StockCheck lastCount() {
        // Takes the last check in the server's list, so at least one check must exist.
        return signedIn.server().state().stockChecks.get(signedIn.server().state().stockChecks.size() - 1);
    }

    @Test
    public void theStockCheckTabListsTheChecks() {
        stockCheckTab();
        RecyclerView list = main.findViewById(R.id.stockchecks_list);
        // Two checks are listed, and Aisle A count's row shows 2 items.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 items", text(row(list, "Aisle A count"), R.id.checks_count));

        // Tapping a check that was already submitted shows a dialog with the
        // check_already_submitted message.
        row(list, "April audit").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.check_already_submitted),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        row(list, "Aisle A count").performClick();
        StockCheckItemListActivity check = AppTestSupport.started(StockCheckItemListActivity.class).get();
        // The title is set after the screen starts, so the test waits for it.
        AppTestSupport.idleUntil(() -> "Aisle A count".equals(check.getSupportActionBar().getTitle()));
    }

    @Test
    public void theItemsOfAStockCheckAreCounted() {
        stockCheckTab();
        row(main.findViewById(R.id.stockchecks_list), "Aisle A count").performClick();
        ActivityController<StockCheckItemListActivity> controller = AppTestSupport.started(StockCheckItemListActivity.class);
        StockCheckItemListActivity check = controller.get();
        RecyclerView list = check.findViewById(R.id.stock_list);
        // Waits for the list to show Blue mug before any scan.
        row(list, "Blue mug");

        // Two scans of Blue mug mark it Checked with a count of 2.
        check.onBarcodeEntered("5012345678900");
        check.onBarcodeEntered("5012345678900");
        assertEquals("Checked", text(row(list, "Blue mug"), R.id.status));
        assertEquals("2", text(row(list, "Blue mug"), R.id.stock_count));

        // Tapping Tea towel opens its item view, where three scans count 3 and submit returns to
        // the list.
        row(list, "Tea towel").performClick();
        AppTestSupport.idleUntil(() -> check.findViewById(R.id.submit) != null);
        for (int i = 0; i < 3; i++)
            check.onBarcodeEntered("5012345678917");
        check.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(() -> check.findViewById(R.id.stock_list) != null);
        // The screen is paused before the server check, which then expects 2 and 3 for check 31's
        // items and Tea towel marked Checked.
        controller.pause();

        serverHolds(() -> item(31, "5012345678900").getQuantity() == 2 && item(31, "5012345678917").getQuantity() == 3);
        assertEquals("Checked", item(31, "5012345678917").getStockStatus());
        controller.resume();
        // After resuming, no dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The submit menu item asks for confirmation; accepting it marks check 31 complete on the
        // server and finishes the screen.
        shadowOf(check).clickMenuItem(R.id.submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        serverHolds(() -> signedIn.server().state().stockCheck(31).getStatus() == ServerState.STOCK_CHECK_COMPLETE);
        assertTrue(check.isFinishing());
    }

    @Test
    public void backFromAnItemShowsTheListAgain() {
        stockCheckTab();
        row(main.findViewById(R.id.stockchecks_list), "Aisle A count").performClick();
        StockCheckItemListActivity check = AppTestSupport.started(StockCheckItemListActivity.class).get();
        row(check.findViewById(R.id.stock_list), "Tea towel").performClick();
        AppTestSupport.idleUntil(() -> check.findViewById(R.id.submit) != null);

        // Back from the item view returns to the list and leaves the screen open.
        check.onBackPressed();
        AppTestSupport.idleUntil(() -> check.findViewById(R.id.stock_list) != null);
        assertFalse(check.isFinishing());
    }

    /** Scans the location's barcode on the Stock check tab and opens the count screen it starts. */
    private StockCheckItemActivity lookUpLocation(String barcode) {
        // The barcode is scanned with the Stock check tab selected, which starts the count screen
        // for that location.
        stockCheckTab();
        main.onBarcodeEntered(barcode);
        return AppTestSupport.started(StockCheckItemActivity.class).get();
    }

    @Test
    public void theOneItemAtALocationIsCounted() {
        // LOC-B2 holds only Tea towel, so it is shown straight away.
        StockCheckItemActivity count = lookUpLocation("LOC-B2");
        assertEquals("Tea towel", text(count.findViewById(R.id.app_content), R.id.stock_name));

        // One scan plus one typed entry of the same barcode, made through the input menu's barcode
        // dialog, count 2.
        count.onBarcodeEntered("5012345678917");
        shadowOf(count).clickMenuItem(R.id.input);
        Fragment item = count.getSupportFragmentManager().findFragmentById(R.id.app_content);
        AppTestSupport.idleUntil(() -> item.getChildFragmentManager().findFragmentByTag("barcode_input") != null);
        View typed = item.getChildFragmentManager().findFragmentByTag("barcode_input").getView();
        ((TextView) typed.findViewById(R.id.barcode)).setText("5012345678917");
        typed.findViewById(R.id.done).performClick();
        assertEquals("2", text(count.findViewById(R.id.app_content), R.id.stock_count));
        // Submitting finishes the screen, and the server's newest check then holds that one item
        // with quantity 2.
        count.findViewById(R.id.submit).performClick();

        assertTrue(count.isFinishing());
        serverHolds(() -> lastCount().getStockItems().size() == 1);
        assertEquals("5012345678917", lastCount().getStockItems().get(0).getBarcode());
        assertEquals(2, lastCount().getStockItems().get(0).getQuantity());
    }

    @Test
    public void theItemsAtALocationAreCounted() {
        // LOC-C3 lists several items, and two scans of Blue mug set its level to 2.
        StockCheckItemActivity count = lookUpLocation("LOC-C3");
        RecyclerView list = count.findViewById(R.id.stock_list);
        count.onBarcodeEntered("5012345678900");
        count.onBarcodeEntered("5012345678900");
        AppTestSupport.idleUntil(() -> text(row(list, "Blue mug"), R.id.stock_level).equals("2"));

        // Tapping Jam jar replaces the list with its item view, so the wait needs submit present
        // and the list gone.
        row(list, "Jam jar").performClick();
        AppTestSupport.idleUntil(() -> count.findViewById(R.id.submit) != null && count.findViewById(R.id.stock_list) == null);
        for (int i = 0; i < 5; i++)
            count.onBarcodeEntered("5012345678924");
        // Submitting the item returns to the list with Jam jar at 5; submitting again on the list
        // finishes the screen.
        count.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(() -> count.findViewById(R.id.stock_list) != null);
        assertEquals("5", text(row(count.findViewById(R.id.stock_list), "Jam jar"), R.id.stock_level));

        count.findViewById(R.id.submit).performClick();
        assertTrue(count.isFinishing());
        // The server's newest check then holds both items: Blue mug with 2 first and Jam jar with
        // 5 second.
        serverHolds(() -> lastCount().getStockItems().size() == 2);
        assertEquals(2, lastCount().getStockItems().get(0).getQuantity());
        assertEquals(5, lastCount().getStockItems().get(1).getQuantity());
    }

    /** Scans LOC-C3 on the home screen, then the barcodes on the location count screen it opens. */
    private ActivityController<StockCheckLocationActivity> countAtLocation(String... barcodes) {
        // Scanning a location on the home screen without selecting the Stock check tab starts the
        // location count screen, not the item count screen.
        main.onBarcodeEntered("LOC-C3");
        ActivityController<StockCheckLocationActivity> controller = AppTestSupport.started(StockCheckLocationActivity.class);
        for (String barcode : barcodes) {
            controller.get().onBarcodeEntered(barcode);
            // The main looper is idled after each scan, so each scan is handled before the next
            // one is entered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void aLocationScannedOnTheHomeScreenIsCounted() {
        // Blue mug twice and Jam jar once give Blue mug a count of 2 and 3 items in all.
        ActivityController<StockCheckLocationActivity> controller =
            countAtLocation("5012345678900", "5012345678924", "5012345678900");
        StockCheckLocationActivity location = controller.get();
        // Scanning LOC-C3 titles the screen C3.
        assertEquals("C3", location.getTitle().toString());
        // one camera view under the frozen preview
        assertEquals(2, ((ViewGroup) location.findViewById(R.id.scan_frame)).getChildCount());
        RecyclerView list = location.findViewById(R.id.scans_list);
        AppTestSupport.idleUntil(() -> text(row(list, "Blue mug"), R.id.count).equals("2"));
        assertEquals("3 items", text(location.getWindow().getDecorView(), R.id.item_count));

        View check = location.findViewById(R.id.check);
        // The check view starts gone and becomes visible later, by which time the progress view is
        // gone.
        assertEquals(View.GONE, check.getVisibility());
        AppTestSupport.idleUntil(() -> check.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, location.findViewById(R.id.progress).getVisibility());
        // On the server, Jam jar's first detail reads 1 and Blue mug's second detail reads 2, the
        // counts just made.
        serverHolds(() -> signedIn.server().state().stock("5012345678924").getStockDetails().get(0).getQuantity() == 1);
        assertEquals(2, signedIn.server().state().stock("5012345678900").getStockDetails().get(1).getQuantity());

        // a count not yet sent goes as the screen is left
        location.onBarcodeEntered("5012345678924");
        controller.pause().stop().destroy();
        // The extra Jam jar scan takes its first detail from 1 to 2.
        serverHolds(() -> signedIn.server().state().stock("5012345678924").getStockDetails().get(0).getQuantity() == 2);
    }

    /** Long-presses the item's row and picks the button of the menu that opens. */
    private static void rowMenu(StockCheckLocationActivity location, String item, int button) {
        // A long press opens the row's menu, a fragment added under its tag to the list fragment's
        // child manager.
        row(location.findViewById(R.id.scans_list), item).performLongClick();
        Fragment list = location.getSupportFragmentManager().findFragmentById(R.id.app_content);
        AppTestSupport.idleUntil(() -> list.getChildFragmentManager().findFragmentByTag("stock_check_location_context_menu") != null);
        list.getChildFragmentManager().findFragmentByTag("stock_check_location_context_menu").getView().findViewById(button).performClick();
    }

    @Test
    public void aCountAtALocationIsTypedOrDeletedThroughItsRowMenu() {
        ActivityController<StockCheckLocationActivity> controller = countAtLocation("5012345678900", "5012345678924");
        StockCheckLocationActivity location = controller.get();

        // Entering 7 for Blue mug replaces its scanned count of 1.
        rowMenu(location, "Blue mug", R.id.enter_count);
        Fragment list = location.getSupportFragmentManager().findFragmentById(R.id.app_content);
        AppTestSupport.idleUntil(() -> list.getChildFragmentManager().findFragmentByTag("stock_check_location_enter_count") != null);
        View dialog = list.getChildFragmentManager().findFragmentByTag("stock_check_location_enter_count").getView();
        ((TextView) dialog.findViewById(R.id.count)).setText("7");
        dialog.findViewById(R.id.done).performClick();
        AppTestSupport.idleUntil(() -> text(row(location.findViewById(R.id.scans_list), "Blue mug"), R.id.count).equals("7"));

        // Deleting Jam jar leaves one row, so the total becomes Blue mug's 7 alone.
        rowMenu(location, "Jam jar", R.id.delete_count);
        AppTestSupport.idleUntil(() -> ((RecyclerView) location.findViewById(R.id.scans_list)).getChildCount() == 1);
        assertEquals("7 items", text(location.getWindow().getDecorView(), R.id.item_count));

        // After the pause, the server holds 7 for Blue mug's second detail and 6 for Jam jar's
        // first detail, and it has recorded a message carrying Jam jar's barcode.
        controller.pause();
        serverHolds(() -> signedIn.server().state().stock("5012345678900").getStockDetails().get(1).getQuantity() == 7);
        assertEquals(6, signedIn.server().state().stock("5012345678924").getStockDetails().get(0).getQuantity());
        assertTrue(signedIn.server().state().messages.stream().anyMatch(m -> m.barcode.equals("5012345678924")));
    }
}
