/*
 * Runs the app's six sync calls against a started stub server and a set-up device, then checks the
 * rows each one left in the Room database. Each background job goes through
 * AppTestSupport.runWorkNow, and after it runs, the hook reads the progress strings of
 * SyncStockInventoryWorker from WorkManager's own database. The test waits only until users and
 * forms have arrived before it reads every table.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.SoldaRiaServer;
import uk.co.soldaria.rest.db.RestDatabase;

/** The six background syncs fill the app's Room tables from the server and Firestore stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void theSixSyncsLandTheServersDataInRoom() throws Exception {
        Application app = Application.getInstance();
        List<String> progress = new ArrayList<>();
        AtomicBoolean reading = new AtomicBoolean();
        // The hook receives each runnable that work would run, runs it at once, and only
        // afterwards samples progress, so each update a finished step published can be seen.
        AppTestSupport.runWorkNow(runnable -> {
            runnable.run();
            // on a worker's thread (after a progress update, say), and not within its own read
            if(Looper.myLooper() == null && reading.compareAndSet(false, true)) {
                // One progress string is taken per WorkInfo under the SyncStockInventoryWorker
                // name, read from the "progress" key.
                for(WorkSpec.WorkInfoPojo info : WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                        .getWorkStatusPojoForName("SyncStockInventoryWorker"))
                    progress.add(info.toWorkInfo().getProgress().getString("progress"));
                // Clearing the flag lets later runnables sample again; the flag is set only for
                // the length of one read.
                reading.set(false);
            }
        });
        SoldaRiaServer server = AppTestSupport.startServer();
        AppTestSupport.setUpDevice(AppTestSupport.DEVICE_CODE);

        app.syncDynamicForms();
        app.syncOrders();
        app.syncStockChecks();
        app.syncStockInventory();
        app.syncStockLocations();
        app.syncUserPins();
        RestDatabase database = app.getRestDatabase();
        // The wait covers only two users and a non-empty form table; the order, stock check,
        // inventory and location assertions below read their tables with no wait of their own.
        AppTestSupport.idleUntil(() -> database.userDao().getAll().size() == 2 && !database.dynamicFormDao().getAll().isEmpty());

        assertEquals(Arrays.asList("SO1001", "SO1002", "SO1003", "SO1004", "SO1005", "SO1006", "PO2001", "RO3001"),
            database.orderDao().getAllOrderIds());
        assertEquals(Arrays.asList(31, 32), database.stockCheckDao().getAllStockCheckIds());
        assertEquals("Kettle", database.stockInventoryDao().getByBarcode("5012345678962").getItemName());
        // The progress list goes in the failure message, so a miss shows every string that was
        // seen.
        assertTrue(progress.toString(), progress.contains("0/4"));
        assertEquals("B2", database.stockLocationDao().getByBarcode("LOC-B2").name);
        assertEquals(13, database.dynamicFormDao().getAll().size());
        assertEquals("Tom", database.userDao().getByPin("5678").firstName);
        server.stop();
    }
}
