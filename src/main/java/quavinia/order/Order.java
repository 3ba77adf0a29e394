/*
 * Holds one order: customer and delivery details, totals, packing flags and a list of OrderLine
 * items, each of which may carry its own nested BOM lines. Scans come in through updateOrderLine,
 * which finds a line by barcode (ignoring case) and writes its count and status. retrieveOrderLine
 * does a similar lookup, but over top-level lines only. mergeDuplicateOrderLines folds lines that
 * share a barcode and pack location into one and then replaces the list, so a reference taken
 * earlier from getOrderLines does not see the result. The line list, the label info and the
 * excluded-forms list are handed out as live objects that callers change directly.
 */
package quavinia.order;

import java.util.ArrayList;
import java.util.Iterator;

public class Order {

	/**
	 * Type codes held in orderType. A new Order defaults to SALES_ORDER, and no other code here
	 * branches on them.
	 */
	public static int SALES_ORDER = 1;
	public static int PURCHASE_ORDER = 0;
	public static int PURCHASE_ORDER_BATCH = 2;
	public static int SALES_ORDER_BATCH = 3;
	public static int PURCHASE_ORDER_TEMP = 4;
	public static int SALES_ORDER_TEMP = 5;
	public static int SALES_ORDER_RETURN = 6;

	private String orderId = "";
	private String orderAlias = "";
	private int displayPriority = 0;
	private boolean isPriorityOrder = false;
	private int orderType = SALES_ORDER;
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

	private float orderTotal = 0;
	private float shippingTotal = 0;
	private float orderWeight = 0;

	private String orderStatus = "";

	private String source = "";
	private String externalRef = "";
	private String comments = "";

	private String tote = "";

	/**
	 * The live list returned by getOrderLines. mergeDuplicateOrderLines swaps in a new list object
	 * rather than editing this one.
	 */
	private ArrayList<OrderLine> orderLines = new ArrayList<OrderLine>();

	private boolean labelEnabled = false;
	private boolean triggerLabelPrint = false;
	private boolean toteEnabled = false;
	private boolean secondaryScan = false;
    private int userId = 0;

	/**
	 * Created with the order and has no setter, so label and courier settings are changed through
	 * the object that getOrderLabelInfo returns.
	 */
	private OrderLabelInfo orderLabelInfo = new OrderLabelInfo();

	/**
	 * Starts empty and has no setter; callers add entries to the list that getExcludeDynamicForms
	 * returns.
	 */
	private ArrayList<String> excludeDynamicForms = new ArrayList<String>();

	private String tag = "";

	/**
	 * Walks the top-level lines in order and, for each one that does not match, searches its BOM
	 * lines before moving on. So a BOM line under an earlier line wins over a later top-level line
	 * with the same barcode. Only the first match is changed: setCorrectCount recomputes the
	 * status, and the setStatus that follows overrides it with the value passed in. If nothing
	 * matches, every line is left untouched.
	 */
	public void updateOrderLine(String barcodeValue, int toPickValue , int status) {

		Iterator<OrderLine> orderLines = getOrderLines().iterator();
		orderLinesLoop:
		while (orderLines.hasNext()) {
			OrderLine orderLine = orderLines.next();
			if (orderLine.getBarcodeValue().equalsIgnoreCase(barcodeValue)) {
				orderLine.setCorrectCount(toPickValue);
				orderLine.setStatus(status);
				break;
			} else {

				Iterator<OrderLine> bomLines = orderLine.getBomLines().iterator();
				while (bomLines.hasNext()) {
					OrderLine bomLine = bomLines.next();
					if (bomLine.getBarcodeValue().equalsIgnoreCase(barcodeValue)) {
						bomLine.setCorrectCount(toPickValue);
						bomLine.setStatus(status);
						// the first matching BOM line ends the whole search
						break orderLinesLoop;
					}
				}

			}
		}

	}

	/**
	 * Folds lines that share a barcode and pack location into the first such line, whose quantity
	 * becomes their sum, and drops the rest. For example, take two lines with barcode A at
	 * location P, of quantity 2 and 3. The first sees a count of 5, is set to 5 and kept; the
	 * second then counts 5 + 3 = 8, finds its key already used and is dropped, leaving one line of
	 * 5. Lines with an empty barcode are dropped.
	 */
	public void mergeDuplicateOrderLines(){

		ArrayList<OrderLine> noDupesList = new ArrayList<OrderLine>();
		ArrayList<String> alreadyUsed = new ArrayList<String>();

			Iterator<OrderLine> ol = getOrderLines().iterator();
			while (ol.hasNext()) {
				OrderLine orderLine = ol.next();
                // Every visited line, kept or not, gets this order's id stamped on it.
                orderLine.setOrderId(this.getOrderId());
				String barcodeValue = orderLine.getBarcodeValue();
				if(barcodeValue.length()>0) {
					// Counts over the list as it stood before the merge, since the field is only
					// replaced after the loop.
					int count = countBarcodePackLocationQuantity(barcodeValue,orderLine.getPackLocation());
					// The newline separates the two parts, so barcode and location text cannot run
					// together into the same key.
					String key = (barcodeValue + "\n" + orderLine.getPackLocation()).toLowerCase();

					// A first-seen line whose quantity already equals the group total is kept
					// unchanged; for example, a lone line of quantity 2 counts 2.
					if(orderLine.getQuantity()==count && !alreadyUsed.contains(key)){
						noDupesList.add(orderLine);
						alreadyUsed.add(key);

					} else {
						// Duplicates are tracked by barcode and pack location, ignoring case. The
						// kept line is updated in place, so counts for later lines in the same pass
						// include its new total.
						if(!alreadyUsed.contains(key)) {
							orderLine.setQuantity(count);
							noDupesList.add(orderLine);
							alreadyUsed.add(key);
						}
					}
				}
			}
		orderLines = noDupesList;
	}

	/**
	 * Sums the quantity of top-level lines whose barcode and pack location both match, ignoring
	 * case. BOM lines are not counted, and no match gives 0.
	 */
	private int countBarcodePackLocationQuantity(String barcodeValue, String packLocation) {
		int count = 0;
		Iterator<OrderLine> ol = getOrderLines().iterator();
		while (ol.hasNext()) {
			OrderLine orderLine = ol.next();
           	if(orderLine.getBarcodeValue().equalsIgnoreCase(barcodeValue) && orderLine.getPackLocation().equalsIgnoreCase(packLocation)){
           	 count = count + orderLine.getQuantity();
           	}
		}
		return count;
	}


	/**
	 * Returns the first top-level line whose barcode matches ignoring case, or null when none
	 * does. Unlike updateOrderLine, it does not search BOM lines.
	 */
	public OrderLine retrieveOrderLine(String barcodeValue) {

		OrderLine returnValue = null;

		Iterator<OrderLine> orderLines = getOrderLines().iterator();
		while (orderLines.hasNext()) {
			OrderLine orderLine = orderLines.next();
			if (orderLine.getBarcodeValue().equalsIgnoreCase(barcodeValue)) {
				returnValue = orderLine;
				break;
			}
		}

		return returnValue;

	}

	/**
	 * Fills in fixed sample values and appends one sample OrderLine to the current list without
	 * clearing it, so calling it twice leaves two lines.
	 */
	public void loadTestData() {

		orderId = "123";
		previouslySaved = false;
		orderDate = "1469197734";
		firstname = "Alex";
		surname = "Sample";
		deliveryAddressLine1 = "1 Example Street";
		deliveryAddressLine2 = "Sample Estate";
		deliveryCity = "Exampleton";
		deliveryPostcode = "AB1 2CD";
		deliveryCountry = "UK";
		comments = "Test comments";

		OrderLine orderLine = new OrderLine();
		orderLine.loadTestData();
		orderLines.add(orderLine);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderAlias() {
		return orderAlias;
	}

	public void setOrderAlias(String orderAlias) {
		this.orderAlias = orderAlias;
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

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public boolean getPreviouslySaved() {
		return previouslySaved;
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

	public float getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(float orderTotal) {
		this.orderTotal = orderTotal;
	}

	public float getShippingTotal() {
		return shippingTotal;
	}

	public void setShippingTotal(float shippingTotal) {
		this.shippingTotal = shippingTotal;
	}

	public float getOrderWeight() {
		return orderWeight;
	}

	public void setOrderWeight(float orderWeight) {
		this.orderWeight = orderWeight;
	}

	public String getOrderStatus() {
		return orderStatus;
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
	 * Returns the list itself, so adding or removing through it changes this order.
	 */
	public ArrayList<OrderLine> getOrderLines() {
		return orderLines;
	}

	/**
	 * Adds up the quantity of top-level lines only. BOM line quantities are not included, and an
	 * empty list gives 0.
	 */
	public int getOrderLinesQuantity(){

		int qty = 0;
		Iterator<OrderLine> ol = getOrderLines().iterator();
		while (ol.hasNext()) {
			OrderLine orderLine = ol.next();
			qty = qty + orderLine.getQuantity();
		}
		return qty;
	}

	/**
	 * Stores the given list by reference, so later changes made through either holder are seen by
	 * both.
	 */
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


	public String getTote() {
		return tote;
	}

	public void setTote(String tote) {
		this.tote = tote;
	}

	public boolean getToteEnabled() {
		return toteEnabled;
	}

	public void setToteEnabled(boolean toteEnabled) {
		this.toteEnabled = toteEnabled;
	}

	public boolean getSecondaryScan() {
		return secondaryScan;
	}

	public void setSecondaryScan(boolean secondaryScan) {
		this.secondaryScan = secondaryScan;
	}

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId;}

	public OrderLabelInfo getOrderLabelInfo() {
		return orderLabelInfo;
	}

	public ArrayList<String> getExcludeDynamicForms() {
		return excludeDynamicForms;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
