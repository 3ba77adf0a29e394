/*
 * Checks PIN login under Robolectric. login() launches MainActivity, asserts that it started
 * LoginActivity and builds that activity from the captured intent. signedInName() asserts that the
 * login finished and builds the MainActivity it started, so the user name shown there proves who
 * was signed in. The tests cover a wrong PIN, a typed PIN and a scanned PIN, and login being
 * switched on after scanning with login off.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.SoldaRiaServer;

/** PIN login: a new or ended session goes to LoginActivity, whose PIN signs a user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Launches the app, which asks for a login. */
    private static LoginActivity login() {
        // getNextStartedActivity takes the next intent the activity recorded as started.
        Intent next = shadowOf(AppTestSupport.launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes on whatever extras MainActivity put in it.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static String signedInName(LoginActivity login) {
        // Only an accepted PIN finishes the login activity; a refused one leaves it open.
        assertTrue(login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        return ((TextView) activity.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void theRightPinTypedOrScannedSignsThatUserInAndAWrongOneIsRefused() throws Exception {
        SoldaRiaServer server = AppTestSupport.setUpAndSync();

        LoginActivity login = login();
        // Four presses of 9 give 9999, which matches no synced user, so the invalidPin view shows
        // and the activity stays open.
        for(int button : new int[] {R.id.button9, R.id.button9, R.id.button9, R.id.button9})
            login.findViewById(button).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.invalidPin).getVisibility());
        assertFalse(login.isFinishing());
        // 1234 signs in Ann Baker, as the name check below confirms.
        for(int button : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4})
            login.findViewById(button).performClick();
        assertEquals("Ann Baker", signedInName(login));

        Application.getInstance().resetIdleTimeMillis();  // as the screen turning off does
        login = login();
        // A scanned barcode takes the same route as typed digits: 5678 signs in Tom Cole.
        login.onBarcodeEntered("5678");
        assertEquals("Tom Cole", signedInName(login));
        server.stop();
    }

    @Test
    public void loginSwitchedOnAfterScansWithLoginOffAsksForAPin() throws Exception {
        SoldaRiaServer server = AppTestSupport.setUpAndSync();
        Application app = Application.getInstance();
        app.putPreference(Application.KEY_LOGIN_ENABLED, false);
        // This framework PreferenceManager reads and writes the same default shared preferences as
        // the androidx one used elsewhere.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scan_type", "data_wedge").commit();
        MainActivity main = AppTestSupport.launch();
        // The app's data wedge broadcast, with the barcode in this extra, stands for a scan; the
        // stock screen it opens is what idleUntil waits for.
        main.sendBroadcast(new Intent("uk.co.soldaria.DATA_WEDGE_OUTPUT")
            .putExtra("com.motorolasolutions.emdk.datawedge.data_string", "5012345678900"));
        AppTestSupport.idleUntil(() -> shadowOf(main).getNextStartedActivity() != null);  // the stock screen

        app.putPreference(Application.KEY_LOGIN_ENABLED, true);
        // login() passes only if the next launch starts LoginActivity once login is back on.
        login();
        server.stop();
    }
}
