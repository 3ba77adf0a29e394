/*
 * Message request for a batch order event, identified by a batch id and carrying a string value.
 * The BATCH_ORDER constants name the event kinds, and each one equals its own identifier. The
 * constructor sets className to match getClassType.
 */
package quavinia.app;

import java.lang.reflect.Type;

public class BatchOrderMessageDataRequest extends MessageDataRequest {

    /**
     * Unlike the type constants in the asset and device message requests, these are final and
     * cannot be reassigned.
     */
    public static final String BATCH_ORDER_UNDO = "BATCH_ORDER_UNDO";
    public static final String BATCH_ORDER_TOTE = "BATCH_ORDER_TOTE";
    public static final String BATCH_ORDER_CORRECT = "BATCH_ORDER_CORRECT";
    public static final String BATCH_ORDER_CLEAR = "BATCH_ORDER_CLEAR";
    public static final String BATCH_ORDER_EXIT = "BATCH_ORDER_EXIT";
    public static final String BATCH_ORDER_TOTE_EXIT = "BATCH_ORDER_TOTE_EXIT";
    public static final String BATCH_ORDER_ITEM_SCANNED_CORRECT = "BATCH_ORDER_ITEM_SCANNED_CORRECT";
    public static final String BATCH_ORDER_ITEM_SCANNED_INCORRECT = "BATCH_ORDER_ITEM_SCANNED_INCORRECT";
    public static final String BATCH_ORDER_ITEM_SCANNED_OVERSCAN = "BATCH_ORDER_ITEM_SCANNED_OVERSCAN";
    public static final String BATCH_ORDER_ITEM_SCANNED_MANUAL = "BATCH_ORDER_ITEM_SCANNED_MANUAL";
    public static final String BATCH_ORDER_TAP = "BATCH_ORDER_TAP";

    /**
     * Both default to empty rather than null, so reading them before any set returns empty
     * strings.
     */
    private String batchId = "";
    private String value = "";

    public BatchOrderMessageDataRequest() {
        this.className = "BatchOrderMessageDataRequest";
    }

    public Type getClassType() {
        return BatchOrderMessageDataRequest.class;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
