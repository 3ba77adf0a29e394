/*
 * API response holding the active batches as an Object array built from the given list.
 */
package quavinia.api;

import java.util.ArrayList;

import quavinia.order.Batch;

public class GetActiveBatchesResponse extends APIResponse {

    Object[] batches;

    public void setBatches(ArrayList<Batch> batches) {
        this.batches = batches.toArray();
    }
}
