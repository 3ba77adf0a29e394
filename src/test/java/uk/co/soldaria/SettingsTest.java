/*
 * Checks SettingsActivity after a sync with Tom Cole signed in and goods in and batch scan turned
 * off. content() drains the main looper and returns the preference fragment shown in app_content.
 * The test checks the home screen choices, empties the order cache through its confirmation
 * dialog, and opens the admin settings through supervisor approval. An ordinary user's PIN leaves
 * the same fragment in place, while the supervisor PIN brings in AdminPreferencesFragment on the
 * back stack, where one click turns login off.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SoldaRiaServer;
import uk.co.soldaria.dynamicforms.SupervisorApprovalDialog;

/** Settings: the home-screen choice, emptying the order cache, admin settings behind a supervisor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferenceFragmentCompat content(SettingsActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.app_content);
    }

    @Test
    public void settingsOfferTheEnabledFeaturesEmptyTheOrderCacheAndOpenAdminToASupervisor() throws Exception {
        SoldaRiaServer server = AppTestSupport.setUpAndSync();
        AppTestSupport.signIn("5678");
        Application app = Application.getInstance();
        // With goods in and batch scan off, the home_screen list should offer neither of them.
        app.putPreference(Application.KEY_GOODS_IN, false);
        app.putPreference(Application.KEY_BATCH_SCAN, false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        PreferenceFragmentCompat preferences = content(settings);
        // The entry values follow this order: scan, then the order list, then stock check.
        assertArrayEquals(new CharSequence[] {"scan", "orderList", "stockCheck"},
            ((ListPreference) preferences.findPreference("home_screen")).getEntryValues());

        preferences.findPreference("empty_order_cache").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getRestDatabase().orderDao().getAllOrderIds().isEmpty());

        preferences.findPreference("admin").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The approval dialog is found by the tag it was shown with.
        Fragment approval = settings.getSupportFragmentManager().findFragmentByTag("supervisor_pin_fragment");
        ((SupervisorApprovalDialog) approval).onBarcodeEntered("5678");  // Tom Cole is no supervisor
        // Identity is compared: the same fragment instance is still shown, so no admin screen
        // replaced it.
        assertTrue(content(settings) == preferences);
        ((SupervisorApprovalDialog) approval).onBarcodeEntered(AppTestSupport.SUPERVISOR_PIN);
        PreferenceFragmentCompat admin = content(settings);
        assertTrue(admin instanceof SettingsActivity.AdminPreferencesFragment);
        // The admin screen is added with one back stack entry, so Back returns to the main
        // settings.
        assertEquals(1, settings.getSupportFragmentManager().getBackStackEntryCount());

        ((CheckBoxPreference) admin.findPreference("login_enabled")).performClick();
        // One click unchecks login_enabled, which was on after the sync.
        assertFalse(app.isLoginEnabled());
        server.stop();
    }
}
