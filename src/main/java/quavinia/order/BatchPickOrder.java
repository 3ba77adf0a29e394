/*
 * Groups several Orders together with one combined list of OrderLines under a single service,
 * priority flag, tag and date. Both lists start empty and are exposed only as the live ArrayLists,
 * so callers fill them through the getters. displayPriority starts at -1, not at the 0 used by
 * BatchOrder.
 */
package quavinia.order;

import java.util.ArrayList;

public class BatchPickOrder {

	private String service = "";
	private boolean isPriorityOrder = false;
	private int displayPriority = -1;
	private String tag = "";
	private String orderDate = "";
	private ArrayList<Order> orders = new ArrayList<Order>();
	private ArrayList<OrderLine> orderLines = new ArrayList<OrderLine>();

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
		
	public boolean getIsPriorityOrder() {
		return isPriorityOrder;
	}

	public void setIsPriorityOrder(boolean isPriorityOrder) {
		this.isPriorityOrder = isPriorityOrder;
	}
	
	public int getDisplayPriority() {
		return this.displayPriority;
	}
	
	public void setDisplayPriority(int displayPriority) {
		this.displayPriority = displayPriority;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getOrderDate() {
		return this.orderDate;
	}
	
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}
	
	public ArrayList<OrderLine> getOrderLines() {
		
		return this.orderLines;
		
	}
	
	/**
	 * Sums the quantities in orderLines only; lines held inside the Orders in orders are not
	 * counted, so the two lists are not checked against each other here.
	 */
	public int getOrderLinesQuantity() {
		
        int totalQuantity = 0;

        for (OrderLine orderLine : getOrderLines()) {
			
			totalQuantity += orderLine.getQuantity();
	
        }
        
		return totalQuantity;
		
	}

}
