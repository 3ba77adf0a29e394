/*
 * Exercises the Batch scan tab of the main screen, where each scanned barcode becomes a counted
 * line that is looked up on the stub server. rows() reads the lines as shown in the RecyclerView,
 * and batches() reads what the server recorded. dialog() and type() act on dialogs shown by the
 * tab's fragment. The tests cover counting and persisting across a restart, editing and removing
 * lines, sending through a form or a submit screen, and the mask and threshold preferences.
 */
package uk.co.soldaria.batchscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import quavinia.stock.Stock;
import quavinia.stock.StockBatch;
import uk.co.soldaria.Application;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;
import uk.co.soldaria.dynamicforms.DynamicFormActivity;

/** The Batch scan tab: a pile of items counted, looked up, kept, changed and sent as a batch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BatchScanTest {

    /**
     * These barcodes are looked up as "Blue mug" and "Tea towel", according to the assertions.
     */
    private static final String MUG = "5012345678900";
    private static final String TEA_TOWEL = "5012345678917";

    @Rule
    public final AppTestSupport.SignedIn signedIn = new AppTestSupport.SignedIn();

    /** Starts the app and opens its Batch scan tab. */
    private static ActivityController<MainActivity> openBatchScan() {
        // Returning the controller lets tests pause, stop or destroy the screen, and then restart
        // it.
        ActivityController<MainActivity> main = AppTestSupport.launchController();
        AppTestSupport.selectTab(main.get(), BatchScanFragment.class);
        return main;
    }

    /** The rows as shown: the item's name (or its barcode, "…" while it is looked up) and count. */
    private static List<String> rows(MainActivity main) {
        // Idling the main looper binds any pending adapter changes before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.scans_list);
        List<String> rows = new ArrayList<>();
        // Only laid-out child views are read, so the tall h1000dp screen on the class lets every
        // test row fit; a hidden list gives an empty result.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Switcher child 1 shows a found item's name, and child 0 shows the raw barcode.
            boolean found = ((ViewSwitcher) row.findViewById(R.id.view_switcher)).getDisplayedChild() == 1;
            String name = ((TextView) row.findViewById(found ? R.id.item_name : R.id.barcode)).getText().toString();
            // An unfound line with the spinner visible is still being looked up, so it gets "…";
            // one with no spinner, such as "NOT-IN-STOCK 1", was not found.
            boolean spinning = !found && row.findViewById(R.id.progress_spin).getVisibility() == View.VISIBLE;
            rows.add(name + (spinning ? "…" : "") + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
        return rows;
    }

    @Test
    public void eachScanCountsALineThatIsLookedUpAndKeptOverARestart() {
        ActivityController<MainActivity> app = openBatchScan();
        MainActivity main = app.get();
        // After each scan the test waits until the top row, the newest one, is no longer being
        // looked up.
        for (String barcode : new String[] {MUG, TEA_TOWEL, MUG, "NOT-IN-STOCK"}) {
            main.onBarcodeEntered(barcode);
            AppTestSupport.idleUntil(() -> !rows(main).get(0).contains("…"));
        }
        // The scans MUG, TEA_TOWEL, MUG, NOT-IN-STOCK give this top-down order: the second MUG
        // scan moved the mug line to count 2 above the tea towel line, and the last scan sits on
        // top.
        assertEquals(List.of("NOT-IN-STOCK 1", "Blue mug 2", "Tea towel 1"), rows(main));

        // Destroying the screen and opening a new one shows that the lines were kept outside the
        // activity.
        app.pause().stop().destroy();
        MainActivity restarted = openBatchScan().get();
        AppTestSupport.idleUntil(() -> !rows(restarted).toString().contains("…"));
        List<String> kept = rows(restarted);
        // Sorting by natural order ("Blue…" < "NOT…" < "Tea…") asserts the contents without
        // relying on the order after a restart.
        kept.sort(null);
        assertEquals(List.of("Blue mug 2", "NOT-IN-STOCK 1", "Tea towel 1"), kept);
    }

    @Test
    public void aLinesMenuSetsItsQuantityOrRemovesIt() {
        // With display_total on, the screen shows a total that R.id.count is later read from.
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
            .putBoolean("display_total", true).commit();
        MainActivity main = openBatchScan().get();
        main.onBarcodeEntered(MUG);
        main.onBarcodeEntered(TEA_TOWEL);
        AppTestSupport.idleUntil(() -> !rows(main).toString().contains("…"));

        ((RecyclerView) main.findViewById(R.id.scans_list)).getChildAt(1).performLongClick();
        dialog(main, "batch_scan_line_context_menu").findViewById(R.id.enter_quantity).performClick();
        // Typing 5 sets the mug's count to 5 rather than adding to it, and the edited line moves
        // to the top.
        type(main, "batch_scan_line_input", R.id.stock, "5");
        assertEquals(List.of("Blue mug 5", "Tea towel 1"), rows(main));

        ((RecyclerView) main.findViewById(R.id.scans_list)).getChildAt(1).performLongClick();
        dialog(main, "batch_scan_line_context_menu").findViewById(R.id.remove).performClick();
        assertEquals(List.of("Blue mug 5"), rows(main));
        assertEquals("5", ((TextView) main.findViewById(R.id.count)).getText().toString());

        ((RecyclerView) main.findViewById(R.id.scans_list)).getChildAt(0).performLongClick();
        dialog(main, "batch_scan_line_context_menu").findViewById(R.id.remove).performClick();
        // Removing the last line brings the total to 0 and shows the placeholder.
        assertEquals("0", ((TextView) main.findViewById(R.id.count)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeholder).getVisibility());
    }

    @Test
    public void aFormTakesTheBatchAndClearsIt() {
        ActivityController<MainActivity> app = openBatchScan();
        MainActivity main = app.get();
        main.onBarcodeEntered(MUG);

        // The form menu item starts DynamicFormActivity with form type 3 and the lines as a JSON
        // array of Stock.
        shadowOf(main).clickMenuItem(R.id.save_form);
        Intent formIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(3, formIntent.getIntExtra(DynamicFormActivity.FORM_TYPE_EXTRA, 0));
        Stock[] lines = new Gson().fromJson(formIntent.getStringExtra(DynamicFormActivity.FORM_DATA), Stock[].class);
        assertEquals(MUG + " 1", lines[0].getBarcode() + " " + lines[0].getQuantity());
        // The main screen is paused and stopped as if it were behind the form.
        app.pause().stop();
        DynamicFormActivity form = Robolectric.buildActivity(DynamicFormActivity.class, formIntent).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        form.findViewById(R.id.app_content).findViewsWithText(buttons, "Save batch", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        AppTestSupport.idleUntil(form::isFinishing);

        synchronized (signedIn.server().state()) {
            assertEquals("save_batch", signedIn.server().state().formSubmissions.get(0).formName);
        }
        // Feeding the form's result back to the main screen is what clears the batch, as the empty
        // rows below show.
        shadowOf(main).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        app.start().resume();
        assertEquals(List.of(), rows(main));
    }

    @Test
    public void theMaskAndTheThresholdApply() {
        // The mask is "13", the threshold is 3, and the action is save. "TOO-SHORT" is not
        // counted, and the third accepted scan sends the batch and empties the list.
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
            .putString("scan_batch_mask", "13").putString("scan_treshold", "3")
            .putString("scan_treshold_action", "save").commit();
        MainActivity main = openBatchScan().get();
        for (String barcode : new String[] {"TOO-SHORT", MUG, MUG, TEA_TOWEL})
            main.onBarcodeEntered(barcode);
        assertEquals(List.of(), rows(main));
        AppTestSupport.idleUntil(() -> batches() != null);
        // The identifier recorded is TEA_TOWEL, the barcode scanned last, followed by the tea
        // towel line and the mug line with 2.
        assertEquals(TEA_TOWEL + " " + TEA_TOWEL + " Tea towel 1 " + MUG + " Blue mug 2", batches());

        // With the action set to "message", three mug scans keep the line at 3 and show a dialog
        // with the threshold text instead of sending.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("scan_treshold_action", "message").commit();
        for (String barcode : new String[] {MUG, MUG, MUG})
            main.onBarcodeEntered(barcode);
        assertEquals(List.of("Blue mug 3"), rows(main));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.batch_scan_threshold_reached), message.getText().toString());
    }

    @Test
    public void theBatchIsSubmittedUnderATypedIdentifier() {
        // This preference makes the save menu item available.
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
            .putBoolean("show_batch_scan_save_menu", true).commit();
        ActivityController<MainActivity> app = openBatchScan();
        MainActivity main = app.get();
        main.onBarcodeEntered(MUG);
        main.onBarcodeEntered(MUG);
        main.onBarcodeEntered(TEA_TOWEL);

        shadowOf(main).clickMenuItem(R.id.save);
        Intent submitIntent = shadowOf(main).getNextStartedActivity();
        app.pause().stop();
        BatchScanSubmitActivity submit = Robolectric.buildActivity(BatchScanSubmitActivity.class, submitIntent).setup().get();
        // The input menu item opens a barcode dialog, and the typed value becomes the batch's
        // identifier.
        shadowOf(submit).clickMenuItem(R.id.input);
        type(submit, "barcode_input", R.id.barcode, "PALLET-7");

        assertTrue(submit.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(submit).getResultCode());
        AppTestSupport.idleUntil(() -> batches() != null);
        assertEquals("PALLET-7 " + TEA_TOWEL + " Tea towel 1 " + MUG + " Blue mug 2", batches());
        shadowOf(main).receiveResult(submitIntent, android.app.Activity.RESULT_OK, null);
        app.start().resume();
        assertEquals(List.of(), rows(main));
    }

    /** The batches the server recorded: identifier, then barcode, name and quantity of each line. */
    private String batches() {
        // This returns null while nothing is recorded, so idleUntil can wait for a non-null
        // result; with several batches, their texts are joined.
        synchronized (signedIn.server().state()) {
            if (signedIn.server().state().stockBatches.isEmpty())
                return null;
            StringBuilder text = new StringBuilder();
            for (StockBatch batch : signedIn.server().state().stockBatches) {
                text.append(batch.getIdentifier());
                for (Stock line : batch.getStockItems())
                    text.append(' ').append(line.getBarcode()).append(' ').append(line.getItemName()).append(' ').append(line.getQuantity());
            }
            return text.toString();
        }
    }

    /** The view of a dialog that the screen's fragment shows. */
    private static View dialog(FragmentActivity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment content = screen.getSupportFragmentManager().findFragmentById(R.id.app_content);
        // The dialogs belong to the child fragment manager of the fragment in app_content;
        // requireView fails if the tagged dialog has no view.
        return content.getChildFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** Types the text into a field of a dialog that the screen's fragment shows, then presses Done. */
    private static void type(FragmentActivity screen, String dialogTag, int field, String text) {
        View dialog = dialog(screen, dialogTag);
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.done).performClick();
        // Idling after Done applies the change before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
