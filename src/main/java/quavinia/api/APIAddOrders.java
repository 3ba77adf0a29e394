/*
 * Request detail carrying a list of orders, stored by reference from the constructor.
 */
package quavinia.api;

import java.util.ArrayList;

import quavinia.order.Order;

public class APIAddOrders extends APIDetail
{
	public ArrayList<Order> orders;
	
	public APIAddOrders(int companyId, ArrayList<Order> orders)
	{
		super(companyId);
		
		this.orders = orders;
	}
	
	public ArrayList<Order> getOrders()
	{
		return orders;
	}
}
