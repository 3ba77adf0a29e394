/*
 * Request detail pairing a company id with a batch pick, which stays null until setBatch is
 * called.
 */
package quavinia.api;

import quavinia.order.BatchPick;

public class APIAddBatchOrder extends APIDetail
{
	private BatchPick batch;

	public APIAddBatchOrder(int companyId)
	{
		super(companyId);
	}
	
	public BatchPick getBatchOrder()
	{
		return batch;
	}
	
	public void setBatch(BatchPick batch)
	{
		this.batch = batch;
	}
}
