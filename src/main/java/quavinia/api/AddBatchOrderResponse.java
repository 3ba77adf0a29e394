/*
 * Response reporting whether a batch was added, along with the batch and an errors array.
 */
package quavinia.api;

import quavinia.order.BatchPick;

public class AddBatchOrderResponse extends APIResponse
{
	public boolean added = false;
	public BatchPick batch;
	public Object[] errors;
	
	public AddBatchOrderResponse()
	{

	}
}
