package uk.co.soldaria.orders;

import static org.robolectric.Shadows.shadowOf;
import static uk.co.soldaria.AppTestSupport.idleUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Function;

import stubserver.ServerState;
import stubserver.SoldaRiaServer;
import uk.co.soldaria.AppTestSupport;
import uk.co.soldaria.LaserFragment;
import uk.co.soldaria.MainActivity;
import uk.co.soldaria.R;

/**
 * What the order and goods-in tests do on the app's screens: pick a tab, tap a row, scan, follow
 * the activity started, answer a dialog, read what the screen and the server stand-in hold.
 */
public final class OrderScreens {
    public static final String MUG = "5012345678900";
    public static final String TOWEL = "5012345678917";

    private OrderScreens() {
    }

    /** Selects the tab that shows that fragment class; returns the list shown in it. */
    public static Fragment tab(MainActivity main, Class<?> tabClass) {
        AppTestSupport.selectTab(main, tabClass);
        Fragment tab = shown(main);
        return tab instanceof OrderListTabFragment
            ? tab.getChildFragmentManager().findFragmentById(R.id.app_content) : tab;
    }

    /** The fragment that the activity shows. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.app_content);
    }

    /** The row of the screen's list whose view with that id shows that text, once it shows. */
    public static View row(Fragment screen, int id, String text) {
        View[] row = new View[1];
        idleUntil(() -> (row[0] = find(screen.requireView().findViewById(R.id.list), id, text)) != null);
        return row[0];
    }

    private static View find(ViewGroup rows, int id, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = rows.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText()))
                return rows.getChildAt(i);
        }
        return null;
    }

    /** The count shown on the order's line of that product: "counted/ordered". */
    public static String count(FragmentActivity order, String productName) {
        return ((TextView) row(shown(order), R.id.name, productName).findViewById(R.id.status)).getText().toString();
    }

    /** The list's item count, once it is that. */
    public static void listed(Fragment list, int count) {
        idleUntil(() -> ((androidx.recyclerview.widget.RecyclerView) list.requireView().findViewById(R.id.list))
            .getAdapter().getItemCount() == count);
    }

    /** The next activity started of that class; those started before it are passed over. */
    public static Intent started(Class<?> activityClass) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
            && next[0].getComponent().getClassName().equals(activityClass.getName()));
        return next[0];
    }

    /** The order screen that the intent starts, once it shows. */
    public static OrderActivity open(Intent intent) {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        idleUntil(() -> shown(order) != null);
        return order;
    }

    /** The order picked from the Orders tab: its row tapped, and the order screen that opens. */
    public static OrderActivity pick(String orderId) {
        row(tab(AppTestSupport.launch(), OrderListTabFragment.class), R.id.order_id, orderId).performClick();
        return open(started(OrderActivity.class));
    }

    /** Each barcode as the device scanner hands it to the activity. */
    public static void scan(android.app.Activity activity, String... barcodes) {
        for (String barcode : barcodes) {
            ((LaserFragment.ScanListener) activity).onBarcodeEntered(barcode);
            idleUntil(() -> true);
        }
    }

    /** The fragment that the activity's screen shows in its child fragment manager under that tag. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T child(FragmentActivity activity, String tag) {
        Fragment[] found = new Fragment[1];
        idleUntil(() -> (found[0] = shown(activity).getChildFragmentManager().findFragmentByTag(tag)) != null);
        return (T) found[0];
    }

    /** What the latest dialog says, "" when it says nothing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog != null ? dialog.findViewById(android.R.id.message) : null;
        return message != null ? message.getText().toString() : "";
    }

    /** Answers the latest dialog with its positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    /** Takes the filter's choice at that position out, through the list's filter button. */
    public static void filterOut(Fragment list, int position) {
        list.requireView().findViewById(R.id.filter).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        confirm();
    }

    /** What the snackbar shown on the activity says, "" when none shows. */
    public static String snackbarText(android.app.Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text != null ? text.getText().toString() : "";
    }

    /** What the server stand-in's state gives, read under its lock. */
    public static <T> T state(SoldaRiaServer server, Function<ServerState, T> read) {
        synchronized (server.state()) {
            return read.apply(server.state());
        }
    }
}
