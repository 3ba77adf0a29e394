/*
 * Response carrying one batch pick, which is null until setBatch is called.
 */
package quavinia.api;

import quavinia.order.BatchPick;

public class APIGetBatchByIdResponse extends APIResponse
{
	private BatchPick batch;

	public BatchPick getBatch() {
		return batch;
	}

	public void setBatch(BatchPick batch) {
		this.batch = batch;
	}
}
