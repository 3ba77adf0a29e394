/*
 * Response listing BatchPickOrder entries, with a flag for whether totes are enabled.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.order.BatchPickOrder;

public class BatchPickAdminServerResponse extends ServerResponse {

    // 2 properties to condition for Gson
    private ArrayList<BatchPickOrder> batchPicks;
    private boolean toteEnabled;

    public BatchPickAdminServerResponse() {

        className = "BatchPickAdminServerResponse";

        // The list starts empty and has no setter, so it is filled through getBatchPicks;
        // toteEnabled defaults to false.
        batchPicks = new ArrayList<BatchPickOrder>();
        toteEnabled = false;
    }

    @Override
    public Type getClassType() {

        return  BatchPickAdminServerResponse.class;
    }

    public ArrayList<BatchPickOrder> getBatchPicks() { return this.batchPicks; }

    public boolean getToteEnabled() { return this.toteEnabled; }
    public void setToteEnabled(boolean toteEnabled) { this.toteEnabled = toteEnabled; }
}
