/*
 * Request detail carrying one order, which is null until it is set or assigned to the public
 * field.
 */
package quavinia.api;

import quavinia.order.Order;

public class APIAddOrder extends APIDetail
{
	public Order order;
	
	public APIAddOrder(int companyId)
	{
		super(companyId);
	}
	
	public Order getOrder()
	{
		return order;
	}
	
	public void setOrder(Order order)
	{
		this.order = order;
	}
}
