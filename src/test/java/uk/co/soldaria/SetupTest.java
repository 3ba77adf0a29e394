/*
 * Drives first-run setup under Robolectric against stub servers. codeEntered() launches the app,
 * follows it to SetupActivity, types a device code and presses Done. awayAndBack() stops the
 * activity, lets 3 s of looper time pass and starts it again. waitFor() advances the clock in 500
 * ms steps until the wanted fragment shows in app_content. The tests cover an authorised device
 * that ends at MainActivity, leaving part way through setup, an unknown code, an empty or
 * non-numeric code, and an unreachable server.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.SoldaRiaServer;
import uk.co.soldaria.setup.AuthorisedFragment;
import uk.co.soldaria.setup.DeviceCodeFragment;
import uk.co.soldaria.setup.SetupActivity;
import uk.co.soldaria.setup.SyncDataFragment;
import uk.co.soldaria.setup.UnauthorisedFragment;

/** First-run setup, from the launcher to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /** The launcher sends a new device to setup, where the code is typed and Done pressed. */
    private static ActivityController<SetupActivity> codeEntered(String code) {
        Intent next = shadowOf(AppTestSupport.launch()).getNextStartedActivity();
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class, next).setup();
        EditText deviceCode = controller.get().findViewById(R.id.device_code);
        deviceCode.setText(code);
        // Sending IME_ACTION_DONE to the field stands for the keyboard's Done key.
        deviceCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static SetupActivity enterCode(String code) {
        return codeEntered(code).get();
    }

    /** The user leaves setup for longer than its short wait between two screens, and comes back. */
    private static void awayAndBack(ActivityController<SetupActivity> controller) {
        controller.pause().stop();
        // The clock moves while the activity is stopped, so tasks posted with a delay fall due
        // while it is away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.start().resume();
    }

    private static void waitFor(SetupActivity setup, Class<? extends Fragment> screen) {
        AppTestSupport.idleUntil(() -> {
            // Each poll moves the clock by 500 ms, so screen changes posted with a delay get to
            // run; a plain idle would run only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isInstance(content(setup));
        });
    }

    private static Fragment content(SetupActivity setup) {
        return setup.getSupportFragmentManager().findFragmentById(R.id.app_content);
    }

    @Test
    public void anAuthorisedDeviceIsSetUpSyncsAndGetsStarted() throws Exception {
        AppTestSupport.runWorkNow();
        // Two stub servers: the first answers the authorisation, and the serverURL it returns
        // points the app at the second, loaded from server-data.json on port 0, which lets the
        // system pick a free port.
        SoldaRiaServer first = AppTestSupport.startServer();
        SoldaRiaServer server = SoldaRiaServer.start(new File("stubs/server/server-data.json"), 0);
        first.state().company.serverURL = server.url();  // the answer points the app at the company's server
        Application app = Application.getInstance();

        SetupActivity setup = enterCode("4815");
        Location here = new Location("fused");
        here.setLatitude(51.5072);
        try {
            // The location is passed in directly, since no fused provider delivers fixes here.
            setup.onLocationChanged(here);  // the fused location provider's fix
        } catch(IllegalStateException notConnected) {
            // no Play services here: its client, never connected, can't take the updates off
        }
        // A delta of 0 requires the exact latitude that was passed in.
        assertEquals(51.5072, app.getLastLocation().getLatitude(), 0);
        AppTestSupport.idleUntil(app::isAuthorised);
        // The first server is stopped once the device is authorised, so the rest of setup can only
        // succeed against the second.
        first.stop();
        assertEquals(4815, app.getDeviceCode());
        // Company 12, and the login, order list and batch scan features, all come from the
        // authorisation answer.
        assertEquals(12, app.getCompanyId());
        assertTrue(app.isLoginEnabled() && app.hasOrderList() && app.hasBatchScan());

        // The 2 s clock steps let the screen changes posted with a delay run before and after the
        // sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sync counts as done once both users and some stock check ids are stored.
        AppTestSupport.idleUntil(() -> app.getRestDatabase().userDao().getAll().size() == 2
            && !app.getRestDatabase().stockCheckDao().getAllStockCheckIds().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(content(setup) instanceof AuthorisedFragment);
        assertEquals("Example Wholesale Ltd", ((TextView) setup.findViewById(R.id.company_name)).getText().toString());

        setup.findViewById(R.id.get_started).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    @Test
    public void leavingSetupJustAfterAuthorisationOrSyncGoesOnOnReturn() throws Exception {
        AppTestSupport.runWorkNow();
        SoldaRiaServer server = AppTestSupport.startServer();
        // Here a single server answers both the authorisation and the sync, by pointing the app
        // back at itself.
        server.state().company.serverURL = server.url();
        Application app = Application.getInstance();
        ActivityController<SetupActivity> controller = codeEntered("4815");
        SetupActivity setup = controller.get();
        AppTestSupport.idleUntil(app::isAuthorised);
        // Leaving just after authorisation must not stall setup: on return it goes on to the sync
        // screen.
        awayAndBack(controller);
        waitFor(setup, SyncDataFragment.class);

        // This waits for the sync screen's switcher to show its second child before leaving a
        // second time.
        AppTestSupport.idleUntil(() -> ((ViewAnimator) setup.findViewById(R.id.switcher)).getDisplayedChild() == 1);
        awayAndBack(controller);
        waitFor(setup, AuthorisedFragment.class);
        server.stop();
    }

    @Test
    public void anUnknownDeviceGetsTheUnauthorisedScreen() throws Exception {
        SoldaRiaServer server = AppTestSupport.startServer();
        // 1111 is a code the stub server does not know.
        SetupActivity setup = enterCode("1111");
        AppTestSupport.idleUntil(() -> content(setup) instanceof UnauthorisedFragment);
        assertFalse(Application.getInstance().isAuthorised());
        server.stop();
    }

    @Test
    public void anEmptyOrNonNumericCodeIsRefused() {
        SetupActivity setup = enterCode("");
        EditText deviceCode = setup.findViewById(R.id.device_code);
        // A letter key is sent to the field; the empty text afterwards shows that it was not
        // accepted.
        deviceCode.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        deviceCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", deviceCode.getText().toString());
        // Done with no digits keeps the device code screen.
        assertTrue(content(setup) instanceof DeviceCodeFragment);
    }

    @Test
    public void noReachableServerGivesTheNetworkErrorDialog() {
        // Nothing listens on port 1 of localhost, so authorisation fails to connect.
        Application.getInstance().setServerUrl(Uri.parse("https://localhost:1"));
        SetupActivity setup = enterCode("4815");
        // Play services may show a dialog of its own first: wait for the network error among them.
        String expected = setup.getString(R.string.network_error_legend_authentication);
        // Every dialog shown is searched for the network error text, since it may not be the
        // latest one.
        AppTestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView message = dialog.findViewById(android.R.id.message);
            return message != null && expected.contentEquals(message.getText());
        }));
        // After the error, setup stays on the code screen with the device still unauthorised.
        assertTrue(content(setup) instanceof DeviceCodeFragment);
        assertFalse(Application.getInstance().isAuthorised());
    }
}
