/*
 * Request for the batch pick admin call, carrying a batch size and an event name.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class BatchPickAdminServerRequest extends ServerRequest {

    /**
     * An event name value a caller can pass through setEventName; because it is static, it is not
     * serialized itself.
     */
    public static String GENERATE = "generate";

    // 2 properties to condition for Gson
    private int batchPickSize;
    private String eventName;

    public BatchPickAdminServerRequest() {

        className = "BatchPickAdminServerRequest";
        method = "batchPickAdminRequest";

        // The size starts at zero and the event name starts empty until they are set.
        batchPickSize = 0;
        eventName = "";
    }

    @Override
    public Type getClassType() {

        return  BatchPickAdminServerRequest.class;
    }

    public int getBatchPickSize() { return this.batchPickSize; }
    public void setBatchPickSize(int batchPickSize) { this.batchPickSize = batchPickSize; }

    public String getEventName() { return this.eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
}
