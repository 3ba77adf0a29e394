/*
 * Drives the asset screen that opens when AS-0001 is scanned on the home screen, with the SignedIn
 * rule supplying a stub server. One test picks the second status in the asset's form, presses
 * Update, and checks the server's record, the fresh screen that replaces the old one, and the
 * second tab's list. The other test opens the asset's photo fragment and closes it with Back.
 */
package uk.co.soldaria.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.soldaria.dynamicforms.DynamicFormTest.field;
import static uk.co.soldaria.dynamicforms.DynamicFormTest.views;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quavinia.asset.AssetData;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.R;

/** The asset screen and its photo page, from a scan on the home screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {
    /**
     * The rule signs the app in for each test and exposes the stub server, whose state() the tests
     * lock before reading.
     */
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    /**
     * The home screen's barcode handler starts AssetActivity, and started() returns the controller
     * for it.
     */
    private static AssetActivity scanAsset() {
        AppTestSupport.launch().onBarcodeEntered("AS-0001");
        return AppTestSupport.started(AssetActivity.class).get();
    }

    /**
     * Searching under app_content keeps the id lookup within the screen's content area.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(R.id.app_content).findViewById(id)).getText().toString();
    }

    @Test
    public void anAssetShowsOnItsTabsAndItsFormSetsItsStatus() {
        AssetActivity asset = scanAsset();
        assertEquals("In use", text(asset, R.id.status));
        assertEquals("Goods in", text(asset, R.id.location));
        assertEquals(1, ((ListView) asset.findViewById(R.id.details_list)).getAdapter().getCount());

        View form = asset.findViewById(R.id.dynamic_content);
        // Spinner index 1 is the second option, which the assertions below show to be "Repair".
        views(form, Spinner.class).get(0).setSelection(1);
        field(form, "Update").performClick();
        // Update starts a new AssetActivity and finishes the current one, so the status is read
        // from the new screen.
        AssetActivity updated = AppTestSupport.started(AssetActivity.class).get();
        assertTrue(asset.isFinishing());
        // The server state is locked while it is read because the server updates the same object.
        synchronized(signedIn.server().state()) {
            assertEquals("Repair", signedIn.server().state().asset("AS-0001").getStatus());
        }
        assertEquals("Repair", text(updated, R.id.status));

        ((TabLayout) updated.findViewById(R.id.asset_tab_layout)).getTabAt(1).select();
        // The second tab's list is created after the tab is selected, so the test waits until it
        // appears.
        AppTestSupport.idleUntil(() -> updated.findViewById(R.id.list) != null);
        ListView info = updated.findViewById(R.id.list);
        assertEquals(2, info.getAdapter().getCount());
        // Index 1 is the second of the two rows, an AssetData whose value is the part number.
        assertEquals("PT-88812", ((AssetData) info.getAdapter().getItem(1)).getValue());
    }

    @Test
    public void theAssetsPhotoOpensOnAPageOfItsOwn() {
        AssetActivity asset = scanAsset();
        asset.findViewById(R.id.image).performClick();
        // The photo page is added as a fragment tagged "asset_photo", which does not exist until
        // the click has been handled.
        AppTestSupport.idleUntil(() -> asset.getSupportFragmentManager().findFragmentByTag("asset_photo") != null);
        View page = asset.getSupportFragmentManager().findFragmentByTag("asset_photo").getView();
        PipelineDraweeController photo = (PipelineDraweeController) ((SimpleDraweeView) page.findViewById(R.id.image)).getController();
        // The controller counts as correct when its image request equals one built from the
        // expected image URI.
        assertTrue(photo.isSameImageRequest(
            Fresco.newDraweeControllerBuilder().setUri("https://backend.example/images/pallet-truck.png").build()));

        // Back removes the photo fragment, and the asset screen stays open.
        asset.onBackPressed();
        AppTestSupport.idleUntil(() -> asset.getSupportFragmentManager().findFragmentByTag("asset_photo") == null);
        assertFalse(asset.isFinishing());
    }
}
