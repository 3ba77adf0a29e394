/*
 * Holds one order inside a batch: contact and delivery fields, money and weight totals, flags, and
 * a list of OrderLine entries, each of which can carry its own BOM lines. updateOrderLine records
 * a counted quantity and a status on the first line or BOM line whose barcode matches, ignoring
 * case. mergeDuplicateOrderLines stamps every line with this order's id, drops lines with an empty
 * barcode, and collapses lines sharing barcode and pack location into one line carrying their
 * summed quantity; it relies on countBarcodePackLocationQuantity scanning the unchanged list. The
 * OrderLabelInfo is created once per order and has no setter.
 */
package quavinia.order;

import java.util.ArrayList;

public class BatchOrder {
	
	private String orderId = "";
	private int displayPriority = 0;
	private boolean isPriorityOrder = false;
	private boolean previouslySaved = false;
	private String orderDate = "";
	private String firstname = "";
	private String surname = "";
	private String email = "";
	private String telephone = "";
	private String deliveryCompany = "";
	private String deliveryAddressLine1 = "";
	private String deliveryAddressLine2 = "";
	private String deliveryAddressLine3 = "";
	private String deliveryCity = "";
	private String deliveryCounty = "";
	private String deliveryPostcode = "";
	private String deliveryCountry = "";
	private double orderTotal = 0;
	private double shippingTotal = 0;
	private double orderWeight = 0;
	private String orderStatus = "";
	private String source = "";
	private String externalRef = "";
	private String comments = "";
	private ArrayList<OrderLine> orderLines = new ArrayList<OrderLine>();
	private boolean labelEnabled = false;
	private boolean triggerLabelPrint = false;
	private boolean secondaryScan = false;
	private int userId = 0;
	
	/**
	 * Created with the order and never replaced, since no setter exists; callers change it through
	 * the getter.
	 */
	private OrderLabelInfo orderLabelInfo = new OrderLabelInfo();
	
	/**
	 * Checks each order line's own barcode first, then its BOM lines, before moving on to the next
	 * order line. If nothing matches, nothing changes and no error is raised.
	 */
	public void updateOrderLine(String barcode, int quantity, int status) {

		orderLines:
		for (OrderLine orderLine : getOrderLines()) {
			
			if (orderLine.getBarcodeValue().equalsIgnoreCase(barcode)) {
			
				orderLine.setCorrectCount(quantity);
				orderLine.setStatus(status);
				// At this point the outer loop is the innermost one, so this plain break ends the
				// whole search just as the labelled break below does.
				break;
				
			} else {
				
				// Reached only when the order line's own barcode differs, so the BOM lines of a
				// line whose barcode matches are never checked.
				for (OrderLine bomLine : orderLine.getBomLines()) {
					
					if (bomLine.getBarcodeValue().equalsIgnoreCase(barcode)) {
						
						bomLine.setCorrectCount(quantity);
						bomLine.setStatus(status);
						// The first matching line is updated; stop searching all order lines.
						break orderLines;
						
					}
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Walks the lines in their current order, so the first line of each barcode and pack-location
	 * group is kept and later ones are dropped. Example: A at Bay1 qty 2, a at bay1 qty 3, A at
	 * Bay2 qty 1 gives two lines: the first, now qty 5, and A at Bay2 qty 1.
	 */
	public void mergeDuplicateOrderLines() {
		
		ArrayList<OrderLine> newOrderLines = new ArrayList<OrderLine>();
		ArrayList<String> mergedBarcodes = new ArrayList<String>();
		
		for (OrderLine orderLine : getOrderLines()) {
			
			// Every line seen gets this order's id, including lines later dropped for an empty
			// barcode or as duplicates.
			orderLine.setOrderId(getOrderId());
			
			String barcodeValue = orderLine.getBarcodeValue();
			// Only orderLines with a barcode assigned should appear in the list of orderLines that need to be merged. 
			if (barcodeValue.length() > 0) {
				
				// Counted over the original list rather than newOrderLines, so every line in the
				// group contributes; the rescan per line makes the work grow with the square of
				// the line count.
				int totalQuantity = this.countBarcodePackLocationQuantity(barcodeValue, orderLine.getPackLocation());
				
				// The newline separator keeps barcode and location from running together, so "ab"
				// with "c" and "a" with "bc" give different keys; lowercasing mirrors the
				// equalsIgnoreCase used when counting.
				String mergedKey = (barcodeValue + "\n" + orderLine.getPackLocation()).toLowerCase();
				// Both branches keep the first line of a group with its quantity equal to the
				// group total; this branch only skips setQuantity because the value would not
				// change.
				if (orderLine.getQuantity() == totalQuantity && !(mergedBarcodes.contains(mergedKey))) {
					
					newOrderLines.add(orderLine);
					mergedBarcodes.add(mergedKey);
					
				} else {
			
					// Merged lines are remembered by barcode and pack location, ignoring case, so
					// later lines at this barcode and location are dropped.
					if (!(mergedBarcodes.contains(mergedKey))) {
					
						// Changes the kept OrderLine object itself, so any other holder of that
						// line sees the summed quantity.
						orderLine.setQuantity(totalQuantity);
						newOrderLines.add(orderLine);
						mergedBarcodes.add(mergedKey);
						
					}
					
				}
			
			}
			
		}
		
		// Replaces the list reference; a list obtained earlier from getOrderLines still holds the
		// old, unmerged lines.
		this.orderLines = newOrderLines;
		
	}
	
	/**
	 * Sums the quantities of all top-level lines whose barcode and pack location both match,
	 * ignoring case; BOM lines are not counted, and no match gives 0.
	 */
	private int countBarcodePackLocationQuantity(String barcode, String packLocation) {
		
        int totalQuantity = 0;

        for (OrderLine orderLine : getOrderLines()) {
			
			if (orderLine.getBarcodeValue().equalsIgnoreCase(barcode) && orderLine.getPackLocation().equalsIgnoreCase(packLocation)) {
				
				totalQuantity += orderLine.getQuantity();
				
			}
			
        }
        
        return totalQuantity;
			
	}
	
	/**
	 * Returns the first top-level line whose barcode matches, ignoring case, or null; unlike
	 * updateOrderLine, BOM lines are not searched.
	 */
	public OrderLine retrieveOrderLine(String barcodeValue) {

		for (OrderLine orderLine : getOrderLines()) {
			
			if (orderLine.getBarcodeValue().equalsIgnoreCase(barcodeValue)) {
			
				return orderLine;
					
			}
			
		}
		
		return null;
		
	}
	
	/**
	 * Overwrites the header fields with fixed samples but appends one sample line, so existing
	 * lines are kept and fields not set here keep their values.
	 */
	public void loadTestData() {
		
		this.orderId = "123";
		this.previouslySaved = false;
		this.orderDate = "1469197734";
		this.firstname = "Test";
		this.surname = "Customer";
		this.deliveryAddressLine1 = "1 Sample Street";
		this.deliveryAddressLine2 = "Example Park";
		this.deliveryCity = "Testville";
		this.deliveryPostcode = "AB1 2CD";
		this.deliveryCountry = "UK";
		this.comments = "Test comments";
		
		OrderLine orderLine = new OrderLine();
		orderLine.loadTestData();
		this.orderLines.add(orderLine);
		
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public int getDisplayPriority() {
		return displayPriority;
	}

	public void setDisplayPriority(int displayPriority) {
		this.displayPriority = displayPriority;
	}
	
	public boolean getIsPriorityOrder() {
		return isPriorityOrder;
	}

	public void setIsPriorityOrder(boolean isPriorityOrder) {
		this.isPriorityOrder = isPriorityOrder;
	}
	
	public boolean getPreviouslySaved() {
		return this.previouslySaved;
	}

	public void setPreviouslySaved(boolean previouslySaved) {
		this.previouslySaved = previouslySaved;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getDeliveryCompany() {
		return deliveryCompany;
	}

	public void setDeliveryCompany(String deliveryCompany) {
		this.deliveryCompany = deliveryCompany;
	}

	public String getDeliveryAddressLine1() {
		return deliveryAddressLine1;
	}

	public void setDeliveryAddressLine1(String deliveryAddressLine1) {
		this.deliveryAddressLine1 = deliveryAddressLine1;
	}

	public String getDeliveryAddressLine2() {
		return deliveryAddressLine2;
	}

	public void setDeliveryAddressLine2(String deliveryAddressLine2) {
		this.deliveryAddressLine2 = deliveryAddressLine2;
	}
	
	public String getDeliveryAddressLine3() {
		return deliveryAddressLine3;
	}

	public void setDeliveryAddressLine3(String deliveryAddressLine3) {
		this.deliveryAddressLine3 = deliveryAddressLine3;
	}

	public String getDeliveryCity() {
		return deliveryCity;
	}

	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}
	
	public String getDeliveryCounty() {
		return deliveryCounty;
	}

	public void setDeliveryCounty(String deliveryCounty) {
		this.deliveryCounty = deliveryCounty;
	}

	public String getDeliveryPostcode() {
		return deliveryPostcode;
	}

	public void setDeliveryPostcode(String deliveryPostcode) {
		this.deliveryPostcode = deliveryPostcode;
	}
	
	public String getDeliveryCountry() {
		return deliveryCountry;
	}

	public void setDeliveryCountry(String deliveryCountry) {
		this.deliveryCountry = deliveryCountry;
	}
	
	public double getOrderTotal() {
		return orderTotal;
	}

	/**
	 * Takes a float but stores a double, so the value carries only float precision; for example
	 * 0.1f is stored as about 0.10000000149.
	 */
	public void setOrderTotal(float orderTotal) {
		this.orderTotal = orderTotal;
	}
	
	public double getShippingTotal() {
		return this.shippingTotal;
	}
	
	/**
	 * Same float-to-double widening as setOrderTotal.
	 */
	public void setShippingTotal(float shippingTotal) {
		this.shippingTotal = shippingTotal;
	}
	
	public double getOrderWeight() {
		return this.orderWeight;
	}
	
	/**
	 * Same float-to-double widening as setOrderTotal.
	 */
	public void setOrderWeight(float orderWeight) {
		this.orderWeight = orderWeight;
	}
	
	public String getOrderStatus() {
		return this.orderStatus;
	}
	
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getExternalRef() {
		return externalRef;
	}

	public void setExternalRef(String externalRef) {
		this.externalRef = externalRef;
	}
	
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns the live list; mergeDuplicateOrderLines replaces it, so callers should fetch it
	 * again after merging.
	 */
	public ArrayList<OrderLine> getOrderLines() {
		return orderLines;
	}
	
	/**
	 * Sums top-level line quantities only; BOM line quantities are not added, and an empty list
	 * gives 0.
	 */
	public int getOrderLinesQuantity() {
		
        int totalQuantity = 0;

        for (OrderLine orderLine : getOrderLines()) {
			
			totalQuantity += orderLine.getQuantity();
	
        }
        
		return totalQuantity;
		
	}
	

	public void setOrderLines(ArrayList<OrderLine> orderLines) {
		this.orderLines = orderLines;
	}

	public boolean getLabelEnabled() {
		return labelEnabled;
	}

	public void setLabelEnabled(boolean labelEnabled) {
		this.labelEnabled = labelEnabled;
	}
	
	public boolean getTriggerLabelPrint() {
		return triggerLabelPrint;
	}
	
	public void setTriggerLabelPrint(boolean triggerLabelPrint) {
		this.triggerLabelPrint = triggerLabelPrint;
	}
	
	public boolean getSecondaryScan() {
		return secondaryScan;
	}

	public void setSecondaryScan(boolean secondaryScan) {
		this.secondaryScan = secondaryScan;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int id) {
		this.userId = id;
	}
	
	public OrderLabelInfo getOrderLabelInfo()
	{
		return orderLabelInfo;
	}

}
