/*
 * Tests server-defined forms, opened from the stock screen, the asset and order flows, and a
 * home-screen scan of an unknown barcode, against the stub server. views() and field() find
 * widgets in the layout tree, and they are shared with other test classes. submissions() waits for
 * the server to record a given number of forms. takePhoto() plays the part of a camera app. The
 * tests cover validation, child forms, photos, scanned fields, saving for later, supervisor PIN
 * approval and its survival across recreation, and a required scan field.
 */
package uk.co.soldaria.dynamicforms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import quavinia.order.Order;
import stubserver.ServerState;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.Application;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.views.DynamicFormCheckBox;
import uk.co.soldaria.dynamicforms.views.DynamicFormImageView;
import uk.co.soldaria.dynamicforms.views.DynamicFormSpinner;
import uk.co.soldaria.stock.StockActivity;

/** Server-defined forms, from the screens that open them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFormTest {
    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    /** The views of that class under the root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if(type.isInstance(root))
            found.add(type.cast(root));
        if(root instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The first text view under the root that shows that text, or that hint. */
    public static TextView field(View root, String text) {
        for(TextView view : views(root, TextView.class))
            if(text.equals(view.getText().toString()) || text.equals(String.valueOf(view.getHint())))
                return view;
        throw new AssertionError("no " + text);
    }

    private List<ServerState.FormSubmission> submissions(int count) {
        // This waits until exactly count submissions exist, reading the count under the server
        // state's lock.
        AppTestSupport.idleUntil(() -> {
            synchronized(signedIn.server().state()) {
                return signedIn.server().state().formSubmissions.size() == count;
            }
        });
        return signedIn.server().state().formSubmissions;
    }

    /** Opens the damage form from the stock menu of the Blue mug, scanned on the home screen. */
    private static ActivityController<DynamicFormActivity> damageForm() {
        AppTestSupport.launch().onBarcodeEntered("5012345678900");
        // Stock menu item 0 opens the damage form.
        assertTrue(shadowOf(AppTestSupport.started(StockActivity.class).get()).clickMenuItem(0));
        return AppTestSupport.started(DynamicFormActivity.class);
    }

    /** The camera app: it writes its photo where the intent asks, and hands its result back. */
    private static void takePhoto(DynamicFormActivity form, byte[] photo) throws Exception {
        // Started activities that are not image captures are skipped until a capture intent is
        // found.
        Intent camera;
        do {
            camera = shadowOf(form).getNextStartedActivityForResult().intent;
        } while(!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the soldaria folder on external storage under the output URI's
        // last path segment, where the form then looks for it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "soldaria/" + output.getLastPathSegment()).toPath(), photo);
        shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void aFormTakesEveryInputAndIsSubmittedOrSaved() throws Exception {
        Application app = Application.getInstance();
        // Storage permissions are granted, and an activity with a default-category image capture
        // filter is registered so that the form's camera intent resolves.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName cameraApp = new ComponentName("camera.app", "camera.app.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        ActivityController<DynamicFormActivity> controller = damageForm();
        DynamicFormActivity form = controller.get();
        View screen = form.findViewById(R.id.app_content);
        assertFalse(field(screen, "Blue mug").isEnabled());
        // The second image view has its progress indicator hidden.
        assertEquals(View.GONE, views(screen, DynamicFormImageView.class).get(1).findViewById(R.id.progress).getVisibility());

        field(screen, "Add details").performClick();
        // Opening the child form replaces the checkboxes, and Back brings them back; the content
        // view is looked up again afterwards.
        AppTestSupport.idleUntil(() -> views(form.findViewById(R.id.app_content), DynamicFormCheckBox.class).isEmpty());
        field(form.findViewById(R.id.app_content), "Details");  // the child form
        form.onBackPressed();
        AppTestSupport.idleUntil(() -> !views(form.findViewById(R.id.app_content), DynamicFormCheckBox.class).isEmpty());
        View damage = form.findViewById(R.id.app_content);

        // "two" fails validation: the third input layout shows "Whole numbers only" in outline
        // mode, and Submit stays enabled.
        field(damage, "Quantity").setText("two");
        field(damage, "Submit").performClick();
        assertEquals("Whole numbers only", views(damage, TextInputLayout.class).get(2).getError());
        assertEquals(TextInputLayout.BOX_BACKGROUND_OUTLINE, views(damage, TextInputLayout.class).get(2).getBoxBackgroundMode());
        assertTrue(field(damage, "Submit").isEnabled());
        field(damage, "What happened").setText("Dropped");
        field(damage, "Quantity").setText("2");
        views(damage, DynamicFormCheckBox.class).get(0).setChecked(true);
        views(damage, DynamicFormSpinner.class).get(0).setSelection(1);
        field(damage, "Not scanned").setText("LOC-A1");
        // A scan while the form is open fills both the printer and label_printer values, as the
        // expected map shows.
        form.onBarcodeEntered("PRN-GOODSIN");
        views(damage, DynamicFormImageView.class).get(0).performClick();
        // These bytes only need to survive the round trip unchanged.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G'};
        takePhoto(form, photo);
        AppTestSupport.idleUntil(() -> views(damage, DynamicFormImageView.class).get(0).getValue() != null);
        field(damage, "Submit").performClick();

        ServerState.FormSubmission submitted = submissions(1).get(0);
        assertTrue(submitted.submitted);
        // The photo's value is removed from the map before the comparison; the file at its URI
        // must hold the same bytes.
        assertArrayEquals(photo, Files.readAllBytes(new File(Uri.parse(submitted.values.remove("photo")).getPath()).toPath()));
        assertEquals("{heading=Damaged stock, barcode=5012345678900, item=Blue mug, reason=Dropped, quantity=2, "
            + "write_off=true, cause=wet, found_at=LOC-A1, example=https://backend.example/images/damage.png, "
            + "printer=PRN-GOODSIN, label_printer=PRN-GOODSIN}", submitted.values.toString());
        // A successful submit finishes the form and starts the Blue mug's stock screen.
        StockActivity stock = AppTestSupport.started(StockActivity.class).get();
        assertEquals("Blue mug", stock.getTitle().toString());
        assertTrue(form.isFinishing());
        controller.pause().stop().destroy();
        // After the form is destroyed, the soldaria folder is empty.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "soldaria").list().length);

        assertTrue(shadowOf(stock).clickMenuItem(0));
        DynamicFormActivity saving = AppTestSupport.started(DynamicFormActivity.class).get();
        field(saving.findViewById(R.id.app_content), "Quantity").setText("1");
        // "What happened" is left blank, so the save is refused, the form stays open, and the
        // button stays enabled.
        field(saving.findViewById(R.id.app_content), "Save for later").performClick();  // what happened is required
        assertFalse(saving.isFinishing());
        assertTrue(field(saving.findViewById(R.id.app_content), "Save for later").isEnabled());
        field(saving.findViewById(R.id.app_content), "What happened").setText("Dropped");
        field(saving.findViewById(R.id.app_content), "Save for later").performClick();
        assertTrue(saving.isFinishing());
        // The second submission is a save, so it is recorded as not submitted.
        assertFalse(submissions(2).get(1).submitted);
    }

    /** Types the PIN on the supervisor approval dialog's keypad. */
    private static void typePin(View keypad, String pin) {
        // Each digit character indexes this array by digit - '0', so the pin may contain only the
        // characters 0 to 9.
        int[] digits = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for(char digit : pin.toCharArray())
            keypad.findViewById(digits[digit - '0']).performClick();
    }

    @Test
    public void withLoginOffAFormThatNeedsASupervisorWaitsForASupervisorsPin() {
        Application app = Application.getInstance();
        // With login off, the reject_delivery form first shows a supervisor PIN dialog.
        app.putPreference(Application.KEY_LOGIN_ENABLED, false);
        String order = "{\"orderId\":\"PO2001\"}";
        DynamicFormActivity form = Robolectric.buildActivity(DynamicFormActivity.class,
            DynamicFormActivity.prepareIntent(app, "reject_delivery", order, Order.class)).setup().get();
        DialogFragment approval = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("supervisor_pin_fragment");
        // PIN 5678 is refused and the invalid-PIN notice shows, while 1234 closes the dialog and
        // leaves the form open.
        typePin(approval.getView(), "5678");
        assertEquals(View.VISIBLE, approval.getView().findViewById(R.id.invalidPin).getVisibility());
        typePin(approval.getView(), "1234");
        AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("supervisor_pin_fragment") == null);
        assertFalse(form.isFinishing());

        DynamicFormActivity refused = Robolectric.buildActivity(DynamicFormActivity.class,
            DynamicFormActivity.prepareIntent(app, "reject_delivery", order, Order.class)).setup().get();
        ((DialogFragment) refused.getSupportFragmentManager().findFragmentByTag("supervisor_pin_fragment")).getDialog().cancel();
        AppTestSupport.idleUntil(refused::isFinishing);
    }

    @Test
    public void aFormWaitingForASupervisorOutlivesItsRecreation() {
        Application app = Application.getInstance();
        app.putPreference(Application.KEY_LOGIN_ENABLED, false);
        ActivityController<DynamicFormActivity> controller = Robolectric.buildActivity(DynamicFormActivity.class,
            DynamicFormActivity.prepareIntent(app, "reject_delivery", "{\"orderId\":\"PO2001\"}", Order.class)).setup();
        DynamicFormActivity first = controller.get();

        // After recreation the PIN dialog comes back, the first instance is not finishing, and
        // exactly one back-stack entry exists.
        DynamicFormActivity form = controller.recreate().get();
        AppTestSupport.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("supervisor_pin_fragment") != null);
        assertFalse(first.isFinishing());
        assertEquals(1, form.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aScanBoxNeverScannedIsRefusedUntilItIsScanned() {
        // The data_wedge scan type is set before the unknown barcode opens a reporting form.
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit().putString("scan_type", "data_wedge").commit();
        AppTestSupport.launch().onBarcodeEntered("UNKNOWN-7");
        DynamicFormActivity form = AppTestSupport.started(DynamicFormActivity.class).get();
        View screen = form.findViewById(R.id.app_content);
        field(screen, "What is it?").setText("A pallet");
        field(screen, "Report").performClick();
        // Reporting without a scan shows an alert with "Barcode: required", and nothing reaches
        // the server.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Barcode: required", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().trim());
        ShadowDialog.getLatestDialog().dismiss();
        synchronized(signedIn.server().state()) {
            assertTrue(signedIn.server().state().formSubmissions.isEmpty());
        }

        // Scanning the barcode on the open form fills the scan box, so the next report is
        // accepted.
        form.onBarcodeEntered("UNKNOWN-7");
        field(screen, "Report").performClick();
        assertEquals("{barcode=UNKNOWN-7, note=A pallet}", submissions(1).get(0).values.toString());
    }
}
