/*
 * Request detail for a completed batch: the company id and order list come from the constructor,
 * while tote and batchid are public fields set directly.
 */
package quavinia.api;

import java.util.ArrayList;

import quavinia.order.Order;

public class APIAddCompletedBatch extends APIDetail
{
	public String tote;
	public String batchid;
	public ArrayList<Order> orders;
	
	public APIAddCompletedBatch(int companyId, ArrayList<Order> orders)
	{
		super(companyId);
		
		this.orders = orders;
	}
	
	public String getTote()
	{
		return tote;
	}
	
	public String getBatchId()
	{
		return batchid;
	}
	
	public ArrayList<Order> getOrders()
	{
		return orders;
	}
}
