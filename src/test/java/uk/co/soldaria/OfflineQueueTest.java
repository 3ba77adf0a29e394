/*
 * Checks the offline request queue against a stub server. enqueue() builds a stock-scanned
 * message, hands it to RestCall.enqueue and collects every value the returned LiveData reports. A
 * request that reaches the server leaves a non-null answer, and its row is removed from the
 * requests table. A request made with the server stopped gives a null answer, and its row stays.
 */
package uk.co.soldaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import quavinia.app.StockMessageDataRequest;
import quavinia.app.StockMessageDataResponse;
import stubserver.SoldaRiaServer;
import uk.co.soldaria.rest.db.RestRequest;

/** The offline queue: RestCall.enqueue stores a request, RequestWorker sends it and deletes its row. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

    private static List<StockMessageDataResponse> enqueue() {
        StockMessageDataRequest request = new StockMessageDataRequest();
        request.setMessageType(StockMessageDataRequest.TYPE_STOCK_SCANNED);
        request.setBarcode("5012345678900");
        List<StockMessageDataResponse> answers = new ArrayList<>();
        // observeForever is tied to no lifecycle, so the observer stays attached and each value
        // reported is appended to the list.
        Application.getInstance().getRestClient().stockMessage(request).enqueue().observeForever(answers::add);
        return answers;
    }

    @Test
    public void aQueuedRequestIsSentAndDeletedAndOneThatFailsIsKept() throws Exception {
        AppTestSupport.runWorkNow();
        SoldaRiaServer server = AppTestSupport.startServer();
        RestRequest.Dao requests = Application.getInstance().getRestDatabase().requestDao();

        List<StockMessageDataResponse> answers = enqueue();
        // The row is checked straight after enqueue, before any idling, so it is written before
        // the send.
        assertEquals("StockMessageRequest", requests.getAll().get(0).requestType);
        AppTestSupport.idleUntil(() -> !answers.isEmpty());
        assertNotNull(answers.get(0));
        assertTrue(requests.getAll().isEmpty());
        assertEquals("5012345678900", server.state().messages.get(0).barcode);

        server.stop();
        List<StockMessageDataResponse> failed = enqueue();
        AppTestSupport.idleUntil(() -> !failed.isEmpty());
        // A failed send still reports a value, null, which ends the wait; the one row left is the
        // failed request, the sent one having been deleted.
        assertNull(failed.get(0));
        assertEquals(1, requests.getAll().size());
    }
}
