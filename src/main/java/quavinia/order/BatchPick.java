package quavinia.order;

import java.util.ArrayList;

/**
 * A batch pick holding a list of BatchOrders. It can be converted to a single
 * Order containing the order lines of all its orders.
 */
public class BatchPick {
	
	/**
	 * Status values for setStatus; nothing in this class checks a status against them.
	 */
	public static final String AVAILABLE = "Available";
	public static final String COMPLETE = "Complete";
	public static final String IN_PROGRESS = "In Progress";
	public static final String LOCKED = "Locked";
	
	private String batchId = "";
	private String batchAlias = "";
	private int displayPriority = 0;
	private boolean isPriority = false;
	private String tote = "";
	private ArrayList<BatchOrder> orders = new ArrayList<BatchOrder>();
	private String tag = "";
	/**
	 * userId and batchDate start at 0, and status is null until set, unlike the empty-string
	 * defaults.
	 */
	private int userId;
	
	/**
	 * String status of the batch, e.g. available, complete, in progress
	 */
	private String status;
	private long batchDate;
	
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchAlias() {
		return batchAlias;
	}

	public void setBatchAlias(String batchAlias) {
		this.batchAlias = batchAlias;
	}
	
	public boolean getIsPriority() {
		return isPriority;
	}

	public void setIsPriority(boolean isPriority) {
		this.isPriority = isPriority;
	}
	
	public int getDisplayPriority() {
		return displayPriority;
	}

	public void setDisplayPriority(int dp) {
		this.displayPriority = dp;
	}
	
	public ArrayList<BatchOrder> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<BatchOrder> orders) {
		this.orders = orders;
	}

	public String getTote() {
		return tote;
	}

	public void setTote(String tote) {
		this.tote = tote;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public long getBatchDate() {
		return this.batchDate;
	}
	
	public void setBatchDate(long batchDate) {
		this.batchDate = batchDate;
	}
	
	/**
	 * Converts this batch to an Order so that a batch can be treated like an order.
	 * 
	 * The batch id, alias, tote, priority, user id, tag and date are set on the Order,
	 * and its order lines are those of all orders in the batch.
	 * 
	 * @return the batch as an Order
	 */
	public Order toOrder() {
		
		Order order = new Order();
		
		order.setOrderId(this.batchId);
		order.setOrderAlias(this.batchAlias);
		order.setTote(this.tote);
		order.setIsPriorityOrder(this.isPriority);
		order.setDisplayPriority(this.displayPriority);
		order.setUserId(this.userId);
		order.setTag(this.tag);
		// The long date becomes its decimal text, so an unset date gives "0".
		order.setOrderDate(Long.toString(this.batchDate));
		
		ArrayList<OrderLine> orderLines = new ArrayList<OrderLine>();
		
		for (BatchOrder batchOrder : this.orders) {

			// Lines are added by reference and in batch order sequence, so changes made through
			// the returned Order reach the same OrderLine objects held by each BatchOrder. The
			// batch status is not carried over.
			orderLines.addAll(batchOrder.getOrderLines());
			
		}
		
		order.setOrderLines(orderLines);
		
		return order;
		
	}

}
