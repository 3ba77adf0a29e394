/*
 * Drives the app's stock screens end to end under Robolectric, signed in through a JUnit rule
 * whose server holds the stock, forms and messages that the app reads and writes. Each test starts
 * from the main activity launched in setUp, then reaches a stock screen by keyword search, by a
 * barcode scanned on the home screen, or by building the activity straight from a Stock. The
 * private helpers wrap repeated UI steps: opening the search dialog, scanning on the home screen,
 * and entering a quantity through the adjust dialog. Results are checked on screen and, under the
 * server state's lock, in what the server recorded.
 */
package uk.co.soldaria.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.stream.Collectors;

import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.Application;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.scan.ScanFragment;

/**
 * Stock jobs from the app's start: keyword search, the stock screen's tabs, adjustments, the stock
 * button form and photos, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    /**
     * Keeps the app signed in and gives the tests the server whose state they read and edit.
     */
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppTestSupport.launch();
        // Launching may already have started activities, so the queue is cleared here; later
        // checks such as getNextStartedActivity then see only what the test's own actions started.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Types the keyword in the home screen's search dialog and presses done. */
    private void search(String keyword) {
        // The scan fragment is a child of the home screen's content fragment and is found by its
        // tag.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.app_content);
        ScanFragment scan = (ScanFragment) tab.getChildFragmentManager().findFragmentByTag("scan_fragment");
        // Calls the menu handler directly with a fake search item, since no toolbar is clicked.
        scan.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        // The search dialog is added to the scan fragment's child manager later, so the test waits
        // for its tag before reading its view.
        AppTestSupport.idleUntil(() -> scan.getChildFragmentManager().findFragmentByTag("search") != null);
        View dialog = scan.getChildFragmentManager().findFragmentByTag("search").getView();
        ((TextView) dialog.findViewById(R.id.keyword)).setText(keyword);
        dialog.findViewById(R.id.done).performClick();
    }

    /** Scans the barcode on the home screen and opens the stock screen that it starts. */
    private StockActivity scanOnHome(String barcode) {
        main.onBarcodeEntered(barcode);
        // started returns the controller of the activity that the scan started, and get returns
        // the activity itself.
        return AppTestSupport.started(StockActivity.class).get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordSearchListsTheMatchesAndOpensOne() {
        // A keyword with no match shows the no-results snackbar and must start no activity.
        search("nothing like it");
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.no_results_found), text(main, R.id.snackbar_text));
        assertNull(shadowOf(main).getNextStartedActivity());

        search("tea");
        StockSearchActivity results = AppTestSupport.started(StockSearchActivity.class).get();
        RecyclerView list = results.findViewById(R.id.scans_list);
        // Tea matches one item, so exactly one row is expected.
        AppTestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Tea towel", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).performClick();
        // Picking a result shows a stock_info fragment inside the results screen, and the screen's
        // title becomes the item's name.
        AppTestSupport.idleUntil(() -> results.getSupportFragmentManager().findFragmentByTag("stock_info") != null);
        assertEquals("Tea towel", results.getTitle().toString());
    }

    @Test
    public void theStockScreenShowsItsThreeTabsAndKeepsScanning() {
        StockActivity stock = scanOnHome("5012345678900");
        // Blue mug (5012345678900) opens on the first tab with quantity 30 and its status.
        assertEquals("Blue mug", stock.getTitle().toString());
        assertEquals("30", text(stock, R.id.quantity));
        assertEquals("In stock", text(stock, R.id.status));

        TabLayout tabs = stock.findViewById(R.id.stock_tab_layout);
        // Tab 1 shows a list of two entries and tab 2 a pager of two images; each view is waited
        // for, because a tab's content is created when the tab is selected.
        tabs.getTabAt(1).select();
        AppTestSupport.idleUntil(() -> stock.findViewById(R.id.list) != null);
        assertEquals(2, ((ListView) stock.findViewById(R.id.list)).getAdapter().getCount());
        tabs.getTabAt(2).select();
        AppTestSupport.idleUntil(() -> stock.findViewById(R.id.images) != null);
        assertEquals(2, ((ViewPager) stock.findViewById(R.id.images)).getAdapter().getCount());

        // Scanning a second barcode on the stock screen swaps the item in place: the title changes
        // to Tea towel and the selection goes back to tab 0.
        stock.onBarcodeEntered("5012345678917");
        AppTestSupport.idleUntil(() -> stock.getTitle().toString().equals("Tea towel"));
        assertEquals(0, tabs.getSelectedTabPosition());
        // Tab 0's view is waited for again, because it is rebuilt after the selection moves back.
        AppTestSupport.idleUntil(() -> stock.findViewById(R.id.quantity) != null);
        assertEquals("4", text(stock, R.id.quantity));
    }

    /** Opens the add, subtract or reset dialog from the edit button and enters the quantity. */
    private static void adjust(StockActivity stock, int button, String quantity) {
        // The edit button reveals the add, subtract and reset buttons. The chosen button opens the
        // quantity dialog inside the first tab's fragment, which is tagged form-0.
        stock.findViewById(R.id.fab).performClick();
        stock.findViewById(button).performClick();
        Fragment tab = stock.getSupportFragmentManager().findFragmentByTag("form-0");
        AppTestSupport.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("stock_input") != null);
        View dialog = tab.getChildFragmentManager().findFragmentByTag("stock_input").getView();
        ((TextView) dialog.findViewById(R.id.stock)).setText(quantity);
        dialog.findViewById(R.id.done).performClick();
        // Waiting until the dialog is gone gives the screen time to show the new quantity before
        // the caller asserts it.
        AppTestSupport.idleUntil(() -> tab.getChildFragmentManager().findFragmentByTag("stock_input") == null);
    }

    @Test
    public void stockIsAddedSubtractedAndReset() {
        StockActivity stock = scanOnHome("5012345678900");

        // Starting from 30, adding 5 gives 35, subtracting 3 gives 32, and resetting to 10 sets 10
        // whatever the value was before.
        adjust(stock, R.id.fab_add, "5");
        assertEquals("35", text(stock, R.id.quantity));
        adjust(stock, R.id.fab_subtract, "3");
        assertEquals("32", text(stock, R.id.quantity));
        adjust(stock, R.id.fab_reset, "10");
        assertEquals("10", text(stock, R.id.quantity));

        AppTestSupport.idleUntil(() -> {
            synchronized (signedIn.server().state()) {
                // The server must hold 10, and its stock messages must be, in order, the scan and
                // the three adjustments. The trim makes a message with a blank reference, such as
                // the scan, list as its type alone.
                return signedIn.server().state().stock("5012345678900").getQuantity() == 10 && signedIn.server().state().messages.stream()
                    .filter(m -> m.requestType.equals("StockMessageRequest"))
                    .map(m -> (m.messageType + " " + m.reference).trim()).collect(Collectors.toList()).toString()
                    .equals("[STOCK_SCANNED, STOCK_ADD 5, STOCK_SUBTRACT 3, STOCK_RESET 10]");
            }
        });
    }

    @Test
    public void theStockButtonOpensItsForm() {
        // Adds a form of type 9 to the server's state under its lock, so the app's sync can pick
        // it up.
        synchronized (signedIn.server().state()) {
            signedIn.server().state().forms.add(new Gson().fromJson("{type: 9, form: {name: 'move_stock', title: 'Move stock',"
                + " inputs: [{name: 'to', type: 0, label: 'To'}], buttons: [{name: 'move', label: 'Move', type: 1}]}}",
                SoldaRiaFormCollection.class));
        }
        // the forms reach the app as the server's state next moves on
        Application.getInstance().syncOrders();
        // The scan comes only after the form is in the app's database, so the stock screen finds
        // the form when it opens.
        AppTestSupport.idleUntil(() -> Application.getInstance().getRestDatabase().dynamicFormDao().getByType(9) != null);
        StockActivity stock = scanOnHome("5012345678900");

        Button button = stock.findViewById(R.id.form_button);
        // The button takes its text from the form's title, and the edit button is invisible while
        // the form button is shown.
        assertEquals("Move stock", button.getText().toString());
        assertEquals(View.INVISIBLE, stock.findViewById(R.id.fab).getVisibility());
        button.performClick();
        DynamicFormActivity form = AppTestSupport.started(DynamicFormActivity.class).get();
        // The form screen receives the form's name, not its title, as the formName extra.
        assertEquals("move_stock", form.getIntent().getStringExtra("formName"));
        assertEquals("Move stock", form.getTitle().toString());
    }

    /**
     * Robolectric shows windows, which Fresco needs before it fetches, with real graphics only; and
     * the JVM has not Fresco's native memory, so Fresco keeps fetched bytes in Java memory here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosShowFullWidth() {
        // Shuts down any pipeline already set up, so Fresco can be initialized again with buffer
        // memory for this test.
        Fresco.shutDown();
        Fresco.initialize(Application.getInstance(), ImagePipelineConfig.newBuilder(Application.getInstance())
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        StockActivity stock = scanOnHome("5012345678900");
        ((TabLayout) stock.findViewById(R.id.stock_tab_layout)).getTabAt(2).select();
        AppTestSupport.idleUntil(() -> stock.findViewById(R.id.image) != null);

        SimpleDraweeView photo = stock.findViewById(R.id.image);
        // The photo loads asynchronously, so the width checks run only once the hierarchy holds an
        // image.
        AppTestSupport.idleUntil(() -> photo.getHierarchy().hasImage());
        // This first check stops the second one from passing when both widths are zero.
        assertTrue(photo.getWidth() > 0);
        assertEquals(stock.getWindow().getDecorView().getWidth(), photo.getWidth());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void anAlternativeDisplayShowsLargeWithTheQuantityBesideUnlessItIsMinus99() {
        // The item is built from JSON rather than fetched, and the activity is started directly
        // from an intent that carries it.
        Stock jar = new Gson().fromJson("{barcode: '5012345678924', itemName: 'Jam jar', quantity: 6,"
            + " alternativeDisplay: '1 case'}", Stock.class);
        ActivityController<StockActivity> controller = Robolectric.buildActivity(StockActivity.class,
            StockActivity.newIntent(Application.getInstance(), jar)).setup();
        StockActivity stock = controller.get();
        TextView quantity = stock.findViewById(R.id.quantity);
        assertEquals("1 case", quantity.getText().toString());
        // The alternative display replaces the quantity at a larger text size, compared with zero
        // tolerance, and the real quantity of 6 is shown beside it.
        assertEquals(stock.getResources().getDimension(R.dimen.stock_alternative_display), quantity.getTextSize(), 0);
        assertEquals("6", text(stock, R.id.additional_quantity));

        jar.setQuantity(-99);
        // newIntent delivers the changed item to the running activity; with a quantity of -99, the
        // additional quantity's layout is gone.
        controller.newIntent(StockActivity.newIntent(Application.getInstance(), jar));
        assertEquals(View.GONE, stock.findViewById(R.id.additional_layout).getVisibility());
    }

    @Test
    public void anOrderScannedOnTheStockScreenOpensItAndAnUnknownBarcodeIsSaidSo() {
        StockActivity stock = scanOnHome("5012345678900");

        stock.onBarcodeEntered("SO1001");
        // peek waits without consuming the intent, so getNextStartedActivity then takes the one
        // that the order scan started.
        AppTestSupport.idleUntil(() -> shadowOf(stock).peekNextStartedActivity() != null);
        Intent order = shadowOf(stock).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());

        // An unknown barcode shows the not-recognised snackbar and leaves Blue mug on screen.
        stock.onBarcodeEntered("NO-SUCH-CODE");
        AppTestSupport.idleUntil(() -> stock.findViewById(R.id.snackbar_text) != null);
        assertEquals(stock.getString(R.string.barcode_not_recognised), text(stock, R.id.snackbar_text));
        assertEquals("Blue mug", stock.getTitle().toString());
    }
}
