/*
 * Launches MainActivity from the package's launcher intent under Robolectric and checks where it
 * leads. With no device code, MainActivity finishes and starts SetupActivity, which shows the
 * device code field. With a device code and two features switched on, it stays open with three
 * tabs and ScanTabFragment in its content area.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.soldaria.scan.ScanTabFragment;
import uk.co.soldaria.setup.SetupActivity;

/**
 * The app starts as Android starts it: its Application, then the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static android.app.Activity launch() {
        Context context = Application.getInstance();
        // The intent comes from the package manager, so it is the manifest's launcher intent;
        // setup() then creates, starts and resumes the activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void aNewDeviceIsSentToTheDeviceCodeScreen() {
        android.app.Activity main = launch();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        // SetupActivity is built from the very intent MainActivity started.
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        assertNotNull(setup.findViewById(R.id.device_code));
    }

    @Test
    public void aDeviceThatIsSetUpLandsOnItsTabs() {
        // The device code and both preferences are stored before launch, so MainActivity finds
        // them as it starts.
        Application.getInstance().setDeviceCode(1234);
        Application.getInstance().putPreference(Application.KEY_ORDER_LIST, true);
        Application.getInstance().putPreference(Application.KEY_STOCK_CHECK, true);

        android.app.Activity main = launch();

        assertFalse(main.isFinishing());
        // With both features on, three tabs are expected.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.app_content) instanceof ScanTabFragment);
    }
}
