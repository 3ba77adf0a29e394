/*
 * Checks each action code that FirebaseMessagingService handles. push() builds a RemoteMessage
 * with data keys "action" and "val", passes it to a freshly created service and drains the main
 * looper. answered() lists the messageType of every message the stub server has recorded, in
 * arrival order. Each test alters the server's state or the app's settings, pushes a code, checks
 * its effect on the cache or the preferences, and then checks the answers the server got.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerState;
import stubserver.SoldaRiaServer;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.fcm.FirebaseMessagingService;

/** Push commands: each action code that FirebaseMessagingService handles, and its AppDataRequest answer. */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {

    private static void push(String action, String value) {
        RemoteMessage message = new RemoteMessage.Builder("server").addData("action", action).addData("val", value).build();
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action codes of the AppDataRequests that the server has had. */
    private static List<String> answered(SoldaRiaServer server) {
        List<String> actions = new ArrayList<>();
        // The lock is the server's state object, the same one taken when that state is changed
        // below.
        synchronized(server.state()) {
            for(ServerState.Message message : server.state().messages)
                actions.add(message.messageType);
        }
        return actions;
    }

    @Test
    public void syncAndOrderCommandsChangeTheCachedData() throws Exception {
        SoldaRiaServer server = AppTestSupport.setUpAndSync();
        synchronized(server.state()) {
            // The server now reports SO1002 as complete, so a full order sync should drop it from
            // the cache.
            server.state().order("SO1002").setOrderStatus(ServerState.ORDER_COMPLETE);
            server.state().stock("5012345678962").setItemName("Kettle, steel");
        }
        RestDatabase database = Application.getInstance().getRestDatabase();

        push("2", "");
        assertFalse(database.orderDao().getAllOrderIds().contains("SO1002"));
        // Code 7 refreshes the single stock item named by the barcode in "val".
        push("7", "5012345678962");
        assertEquals("Kettle, steel", database.stockInventoryDao().getByBarcode("5012345678962").getItemName());
        // Code 16 takes "orderId,userId": SO1001 is given user 2.
        push("16", "SO1001,2");
        assertEquals(2, database.orderDao().getByOrderId("SO1001").getUserId());
        // Code 17 takes "orderId,tote": SO1003 gets tote T9.
        push("17", "SO1003,T9");
        assertEquals("T9", database.orderDao().getByOrderId("SO1003").getTote());
        // Each command is answered once, in order, with a messageType equal to its action code.
        assertEquals(Arrays.asList("2", "7", "16", "17"), answered(server));
        server.stop();
    }

    @Test
    public void settingCommandsAndALabelErrorAreCarriedOut() throws Exception {
        SoldaRiaServer server = AppTestSupport.startServer();
        Application app = Application.getInstance();

        // Code 13 takes "key,value" and stores the setting named by the key.
        push("13", "login_enabled,true");
        assertTrue(app.isLoginEnabled());
        push("13", "companyId,7");
        assertEquals(7, app.getCompanyId());
        push("13", "scan_type,1d");
        assertEquals("1d", PreferenceManager.getDefaultSharedPreferences(app).getString("scan_type", null));
        push("10", "Printer jammed");
        // The label error goes out as a broadcast whose "message" extra carries "val"; the last
        // broadcast sent is the one checked.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("Printer jammed", broadcast.getStringExtra("message"));
        push("99", "");
        // Code 99 is still answered, but with an empty messageType.
        assertEquals(Arrays.asList("13", "13", "13", "10", ""), answered(server));

        // Port 1 on localhost has no server, so answers sent after this cannot reach the stub.
        push("13", "server_url,https://localhost:1");
        assertEquals("https://localhost:1", app.getServerUrl().toString());
        push("10", "");
        // The count stays at 5: the stub server gets no answer to the code 10 sent after the URL
        // moved.
        assertEquals(5, answered(server).size());
        server.stop();
    }

    @Test
    public void aSettingKeepsItsCommasAndMayBeEmpty() throws Exception {
        SoldaRiaServer server = AppTestSupport.startServer();
        Application app = Application.getInstance();

        // Only the first comma splits key from value, so "Stop, count again" is stored whole.
        push("13", "scan_treshold_message,Stop, count again");
        assertEquals("Stop, count again", PreferenceManager.getDefaultSharedPreferences(app).getString("scan_treshold_message", null));
        push("13", "scan_treshold_message,");
        // A value left empty after the comma is stored as "", not as null.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("scan_treshold_message", null));
        assertEquals(Arrays.asList("13", "13"), answered(server));
        server.stop();
    }
}
