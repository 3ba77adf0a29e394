/*
 * Drives MainActivity under Robolectric to check that it builds one tab per feature switched on,
 * with the tab named by the "home_screen" preference placed first. Each test first runs
 * setUpWithStockCheckHome, which gives the device a code, turns on orders and stock checks and
 * picks the stock check tab as home, and only then starts the activity. content() drains the main
 * looper before reading the fragment in app_content, so any fragment change still queued has been
 * applied.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uk.co.soldaria.orders.OrderListTabFragment;
import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.stockcheck.StockCheckFragment;

/** The home screen: a tab per enabled feature, home_screen's first; settings and the logo. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theHomeScreenTabComesFirstAndTheLogoReturnsToIt() {
        setUpWithStockCheckHome();

        MainActivity main = AppTestSupport.launch();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Each tab's tag holds its fragment, which is what the next three checks read; the home
        // tab sits at 0 even though it is not first among the features.
        assertEquals(3, tabs.getTabCount());
        assertTrue(tabs.getTabAt(0).getTag() instanceof StockCheckFragment);
        assertTrue(tabs.getTabAt(1).getTag() instanceof ScanTabFragment);
        assertTrue(tabs.getTabAt(2).getTag() instanceof OrderListTabFragment);
        assertTrue(content(main) instanceof StockCheckFragment);

        tabs.getTabAt(2).select();
        main.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No idling comes before this check: the click on settings has already put the selection
        // back on the home tab.
        assertEquals(0, tabs.getSelectedTabPosition());

        tabs.getTabAt(1).select();
        main.findViewById(R.id.logo).performClick();
        // The looper is drained so that work queued by the logo click has run before the tab and
        // the content are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(content(main) instanceof StockCheckFragment);
    }

    @Test
    public void aRecreatedHomeScreenKeepsItsTabsAndSelection() {
        setUpWithStockCheckHome();
        // The activity is built here through a controller rather than AppTestSupport.launch,
        // because recreate() needs the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(2).select();

        // recreate() destroys the activity and builds a new one from its saved state, as on a
        // configuration change; the selected tab 2 and its fragment must come back.
        MainActivity main = controller.recreate().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabAt(0).getTag() instanceof StockCheckFragment);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(content(main) instanceof OrderListTabFragment);
    }

    /** A device with orders and stock checks whose home screen is the stock check tab. */
    private static void setUpWithStockCheckHome() {
        Application app = Application.getInstance();
        app.setDeviceCode(AppTestSupport.DEVICE_CODE);
        app.putPreference(Application.KEY_ORDER_LIST, true);
        app.putPreference(Application.KEY_STOCK_CHECK, true);
        // commit() writes the choice at once, before the activity that reads it is created;
        // "stockCheck" is one of the home_screen entry values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_screen", "stockCheck").commit();
    }

    private static Object content(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.app_content);
    }
}
