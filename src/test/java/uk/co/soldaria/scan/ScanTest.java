/*
 * Robolectric tests of the home Scan tab, checking that a barcode opens the activity for what it
 * is, whether it comes from camera decoding, a DataWedge broadcast, the 1D or 2D laser engine,
 * RFID, a UHF reader, typed input or a direct onBarcodeEntered call. The test keeps its own
 * ActivityController so it can pause, resume and recreate MainActivity. The scan_type setting,
 * written before launch or comeBack, picks the scanner. opened asserts on the very next activity
 * started, so the activities a test opens must be checked in the order they start. A UHF reader
 * started by a test is closed in tearDown.
 */
package uk.co.soldaria.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.soldaria.AppTestSupport.idleUntil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.ralvivan.UhfInterrogatorD2;
import com.rscja.deviceapi.Barcode1D;
import com.rscja.deviceapi.RFIDWithISO14443A;
import com.rscja.deviceapi.entity.SimpleRFIDEntity;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.stock.Stock;
import stubserver.ServerState;
import uhfreader.UhfReader;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.Application;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.assets.AssetActivity;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;
import uk.co.soldaria.dynamicforms.DynamicFormFragment;
import uk.co.soldaria.orders.OrderActivity;
import uk.co.soldaria.stock.StockActivity;
import uk.co.soldaria.stockcheck.StockCheckLocationActivity;

/**
 * The home Scan tab: what a barcode opens, however it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The product barcode used for stock lookups.
     */
    private static final String MUG = "5012345678900";
    /**
     * The intent action under which the app receives DataWedge output; the tests send it
     * themselves.
     */
    private static final String DATA_WEDGE_OUTPUT = "uk.co.soldaria.DATA_WEDGE_OUTPUT";
    /**
     * The extra that carries the scanned string in that broadcast.
     */
    private static final String DATA_WEDGE_DATA = "com.motorolasolutions.emdk.datawedge.data_string";

    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    /**
     * Set by launch and replaced after recreation; the helpers below rely on these being current.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private UhfReader uhfReader;

    /**
     * Runs only for UHF tests. The port property is cleared so later tests don't find a device
     * path.
     */
    @After
    public void tearDown() throws Exception {
        if (uhfReader != null) {
            UhfInterrogatorD2.getInstance().uninit();
            uhfReader.close();
            System.clearProperty("devicehub.port.uhf");
        }
    }

    /** Starts the app from its launcher, as AppTestSupport.launch does, keeping its controller. */
    private void launch() {
        Application app = Application.getInstance();
        controller = Robolectric.buildActivity(MainActivity.class,
            app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The loop then drains every activity started during launch, so opened only sees those
        // started by the test's scans.
        main = controller.get();
        while (shadowOf(main).getNextStartedActivity() != null);
    }

    /**
     * Stored with commit, so the value is there before the screen is next resumed.
     */
    private static void setScanType(String scanType) {
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
            .putString("scan_type", scanType).commit();
    }

    /** The user leaves the app's screen and comes back, e.g. from the screen that a scan opened. */
    private void comeBack() {
        // The tests change scan_type and then call this before scanning with the new type.
        controller.pause().resume();
        idleUntil(() -> true);
    }

    /**
     * The Scan tab is a fragment in app_content whose own child manager holds the scan screen,
     * either ScanFragment or a home form, in its app_content.
     */
    private Fragment scanTabChild() {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.app_content);
        return tab.getChildFragmentManager().findFragmentById(R.id.app_content);
    }

    /** The camera decodes the barcode and hands it on as zxing does. */
    private void decode(String barcode) {
        // Takes the zxing BarcodeView's private resultHandler by reflection and posts a
        // decode-succeeded message with a CODE_128 result, so the app's decode callback runs as it
        // would for the camera. The frame is 8x8 in NV21, which needs 8*8 = 64 luma bytes plus 32
        // chroma bytes, 96 in all.
        DecoratedBarcodeView camera = scanTabChild().requireView().findViewById(R.id.scan_barcode);
        Handler resultHandler = ReflectionHelpers.getField(camera.getBarcodeView(), "resultHandler");
        SourceData frame = new SourceData(new byte[96], 8, 8, ImageFormat.NV21, 0);
        resultHandler.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            new BarcodeResult(new Result(barcode, null, null, BarcodeFormat.CODE_128), frame)).sendToTarget();
    }

    /** The activity that the app started, which must be of that class. */
    private Intent opened(Class<?> activity) {
        // Unlike OrderScreens.started, nothing is skipped: the first activity started must be of
        // that class, or the assertion fails.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(activity.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aBarcodeOnTheScanTabOpensTheScreenOfWhatItIs() {
        // An order id opens the order screen with that id in orderId; a product, an asset and a
        // location open their own screens; an unknown code opens a form with it in formBarcode.
        launch();
        main.onBarcodeEntered("SO1001");
        assertEquals("SO1001", opened(OrderActivity.class).getStringExtra("orderId"));
        main.onBarcodeEntered(MUG);
        opened(StockActivity.class);
        main.onBarcodeEntered("AS-0001");
        opened(AssetActivity.class);
        main.onBarcodeEntered("LOC-A1");
        opened(StockCheckLocationActivity.class);
        main.onBarcodeEntered("NO-SUCH-CODE");
        assertEquals("NO-SUCH-CODE", opened(DynamicFormActivity.class).getStringExtra("formBarcode"));
        idleUntil(() -> {
            synchronized (signedIn.server().state()) {
                // The server must end with exactly two messages of the order-scanned and
                // stock-scanned types together.
                return signedIn.server().state().messages.stream().filter(m -> m.messageType.equals(OrderMessageDataRequest.TYPE_ORDER_SCANNED)
                    || m.messageType.equals(StockMessageDataRequest.TYPE_STOCK_SCANNED)).count() == 2;
            }
        });
    }

    @Test
    public void withTheServerGoneStockStillOpensFromTheDeviceAndAnOrderGivesANetworkError() {
        launch();
        // Once the server has stopped, an order lookup shows the network error dialog, while a
        // product barcode still opens the stock screen.
        signedIn.server().stop();
        decode("SO1001");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.network_error_legend),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        decode(MUG);
        opened(StockActivity.class);
    }

    @Test
    public void pullingTheScanTabDownSyncsOrdersStockChecksAndInventoryAgain() {
        launch();
        // The server is changed under its lock: SO1001 completed, stock check 32 removed, the
        // mug's quantity set to 99 and the inventory version raised.
        synchronized (signedIn.server().state()) {
            ServerState state = signedIn.server().state();
            state.order("SO1001").setOrderStatus(ServerState.ORDER_COMPLETE);
            state.stockChecks.remove(state.stockCheck(32));
            state.stock(MUG).setQuantity(99);
            state.stockInventoryVersion++;
        }
        ((ScanFragment) scanTabChild()).onRefresh();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());
        Application app = Application.getInstance();
        assertFalse(app.getRestDatabase().orderDao().getAllOrderIds().contains("SO1001"));
        assertFalse(app.getRestDatabase().stockCheckDao().getAllStockCheckIds().contains(32));
        assertEquals(99, app.getRestDatabase().stockInventoryDao().getByBarcode(MUG).getQuantity());
    }

    @Test
    public void aHomeScreenFormTakesThePlaceOfTheScanScreenAndTakesTheScans() {
        // A form of type 11 is added on the server and synced into the local database before
        // launch, so the Scan tab shows it in place of ScanFragment.
        synchronized (signedIn.server().state()) {
            signedIn.server().state().forms.add(new Gson().fromJson("{type: 11, form: {name: 'goods_check', title: 'Goods check',"
                + " inputs: [{name: 'barcode', type: 4, label: 'Barcode'}], buttons: [{name: 'submit', label: 'Send', type: 1}]}}", SoldaRiaFormCollection.class));
        }
        Application app = Application.getInstance();
        app.syncDynamicForms();
        idleUntil(() -> app.getRestDatabase().dynamicFormDao().getByType(11) != null);
        setScanType("data_wedge");
        launch();
        DynamicFormFragment form = (DynamicFormFragment) scanTabChild();
        TextView scanned = form.requireView().findViewById(R.id.scan_textview);
        ViewGroup scanBox = (ViewGroup) scanned.getParent();
        // the logo in place of the camera triggers the device's scanner
        ((ViewGroup) scanBox.getChildAt(1)).getChildAt(0).performClick();
        // The tap must have sent the DataWedge soft trigger as the latest broadcast.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.motorolasolutions.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER", sent.get(sent.size() - 1).getAction());
        // DataWedge output sent to the app fills the form's scan field with the barcode.
        main.sendBroadcast(new Intent(DATA_WEDGE_OUTPUT).putExtra(DATA_WEDGE_DATA, MUG));
        idleUntil(() -> scanned.getText().toString().equals(MUG));
    }

    @Test
    public void aTypedBarcodeIsLookedUpAndAnEmptyOneRefused() {
        launch();
        // Done with an empty barcode keeps the dialog open and starts nothing; with SO1001 it
        // opens the order screen and removes the dialog.
        shadowOf(main).clickMenuItem(R.id.input);
        idleUntil(() -> scanTabChild().getChildFragmentManager().findFragmentByTag("barcode_input") != null);
        BarcodeInputDialogFragment input = (BarcodeInputDialogFragment)
            scanTabChild().getChildFragmentManager().findFragmentByTag("barcode_input");
        View done = input.requireView().findViewById(R.id.done);
        done.performClick();
        idleUntil(() -> true);
        assertTrue(input.getDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) input.requireView().findViewById(R.id.barcode)).setText("SO1001");
        done.performClick();
        opened(OrderActivity.class);
        assertFalse(input.isAdded());
    }

    @Test
    public void everyScannerDeliversIntoTheScanTab() {
        launch();
        // the camera, again once the user is back from the screen it opened
        decode(MUG);
        opened(StockActivity.class);
        comeBack();
        decode("AS-0001");
        opened(AssetActivity.class);

        setScanType("data_wedge");
        comeBack();
        main.sendBroadcast(new Intent(DATA_WEDGE_OUTPUT).putExtra(DATA_WEDGE_DATA, "SO1001"));
        opened(OrderActivity.class);

        setScanType("1d");
        comeBack();
        // The code is given to the engine before main.scan triggers the read.
        Barcode1D.present(MUG);
        main.scan();
        opened(StockActivity.class);

        setScanType("2d");
        comeBack();
        Barcode2DWithSoft.present("AS-0001");
        main.scan();
        opened(AssetActivity.class);

        setScanType("rfid");
        comeBack();
        RFIDWithISO14443A.present(new SimpleRFIDEntity("LOC-A1", "", ""));
        main.scan();
        opened(StockCheckLocationActivity.class);
    }

    /** The app is left, its engine scanned straight while it is away, and the app comes back. */
    private void scanTheEngineWhileAway(Runnable engineScan) throws InterruptedException {
        // The latch's await is bounded at five seconds and must succeed before the engine is
        // scanned while the app is away.
        controller.pause();
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.execute(queued::countDown);  // after the engine's tasks, which run one by one
        assertTrue(queued.await(5, TimeUnit.SECONDS));
        // Scanned straight while paused; resume and a main.scan follow.
        engineScan.run();
        controller.resume();
        idleUntil(() -> true);
    }

    @Test
    public void theLaserEnginesAreClosedWhileTheAppIsAwayAndOpenAgainOnReturn() throws Exception {
        // After each engine is scanned while the app is away, main.scan on return must still read
        // through it and open the matching screen, stock for 1D and asset for 2D.
        setScanType("1d");
        launch();
        Barcode1D engine1d = Barcode1D.getInstance();
        Barcode1D.present(MUG);
        scanTheEngineWhileAway(engine1d::scan);
        main.scan();
        opened(StockActivity.class);

        setScanType("2d");
        comeBack();
        Barcode2DWithSoft.present("AS-0001");
        scanTheEngineWhileAway(Barcode2DWithSoft.getInstance()::scan);
        main.scan();
        opened(AssetActivity.class);
    }

    @Test
    public void aUhfScanPulsesUntilItsFirstTagIsReadAndLookedUp() throws Exception {
        // Two tags, read at -61 and -70. The form is expected to receive the string shown, which
        // holds the first tag's id in lower-case byte pairs after two leading bytes.
        uhfReader = UhfReader.start(List.of(new UhfReader.Tag("E2801160600002054C0B1234", -61),
            new UhfReader.Tag("300833B2DDD9014000000001", -70)), null);
        System.setProperty("devicehub.port.uhf", uhfReader.getDevicePath());
        setScanType("uhf");
        launch();
        PulsatorLayout pulsator = scanTabChild().requireView().findViewById(R.id.pulsator);
        main.scan();
        // The pulse starts with the scan and has stopped by the time the form has opened.
        assertTrue(pulsator.isStarted());
        assertEquals("30 00 e2 80 11 60 60 00 02 05 4c 0b 12 34",
            opened(DynamicFormActivity.class).getStringExtra("formBarcode"));
        assertFalse(pulsator.isStarted());
    }

    @Test
    public void aUhfScanThatFindsNoTagStopsPulsing() throws Exception {
        // The reader has no tags, so the scan ends without a read.
        uhfReader = UhfReader.start(List.of(), null);
        System.setProperty("devicehub.port.uhf", uhfReader.getDevicePath());
        setScanType("uhf");
        launch();
        PulsatorLayout pulsator = scanTabChild().requireView().findViewById(R.id.pulsator);
        ShadowChoreographer.setPaused(true);  // the pulse runs until it is stopped
        main.scan();
        assertTrue(pulsator.isStarted());
        // With frames paused the pulse can't end by itself, so only the scan's end can stop it.
        idleUntil(() -> !pulsator.isStarted());
    }

    @Test
    public void rfidStillScansOnTheHomeScreenAfterAnotherScreenCloses() {
        setScanType("rfid");
        launch();
        // A stock screen is built and destroyed while the home screen is paused; once it resumes,
        // an RFID scan must still open the location screen.
        controller.pause();
        Stock mug = new Stock();
        mug.setBarcode(MUG);
        Robolectric.buildActivity(StockActivity.class, StockActivity.newIntent(main, mug)).setup().pause().stop().destroy();
        controller.resume();
        idleUntil(() -> true);
        RFIDWithISO14443A.present(new SimpleRFIDEntity("LOC-A1", "", ""));
        main.scan();
        opened(StockCheckLocationActivity.class);
    }

    @Test
    public void theScanTabHoldsOneScreenAfterRecreation() {
        launch();
        controller.recreate();
        main = controller.get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.app_content);
        // After recreation the Scan tab's child manager must hold exactly one fragment.
        assertEquals(1, tab.getChildFragmentManager().getFragments().size());
    }
}
