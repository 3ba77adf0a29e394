/*
 * Models a shipment request: an order, sender details, a list of labels that each hold items,
 * free-form custom strings, a printer name and two pingback strings. The order, the sender and the
 * lists are created at construction and have no setters, so callers fill them through getters that
 * return those same objects. toString walks the parts in a fixed order (order, customer, delivery,
 * postage, sender, custom, printer, pingbacks, then labels) and builds a readable multi-line text
 * dump of the request.
 */
package quavinia.api;

import java.util.ArrayList;

public class APICreateShipment
{	
	/**
	 * Created empty here; getOrder returns this instance, and toString reads the order, customer,
	 * delivery and postage sections from it.
	 */
	private APICreateShipmentOrder order = new APICreateShipmentOrder();
	/**
	 * One entry per label; it starts empty, and toString prints one Labels section for each entry,
	 * in list order.
	 */
	private ArrayList<APICreateShipmentLabel> label = new ArrayList<APICreateShipmentLabel>();
	private APICreateShipmentSenderDetails sender = new APICreateShipmentSenderDetails();
	/**
	 * Free-form strings; toString appends them one after another with nothing between entries.
	 */
	private ArrayList<String> custom = new ArrayList<String>();
	/**
	 * The printer and the two pingback strings default to empty and are the only fields here with
	 * setters.
	 */
	private String printer = "";
	private String pingback = "";
	private String pingbackDetail = "";
	
	public APICreateShipmentOrder getOrder()
	{
		return this.order;
	}
	
	/**
	 * Callers add labels to the returned list itself, because there is no setter to replace it.
	 */
	public ArrayList<APICreateShipmentLabel> getLabel()
	{
		return this.label;
	}
	
	public APICreateShipmentSenderDetails getSender()
	{
		return this.sender;
	}
	
	/**
	 * Returns the live list, so strings added to it appear in the Custom Labels section of
	 * toString.
	 */
	public ArrayList<String> getCustom()
	{
		return this.custom;
	}
	
	public String getPrinter()
	{
		return this.printer;
	}
	
	public void setPrinter(String printer)
	{
		this.printer = printer;
	}
	
	public String getPingback()
	{
		return this.pingback;
	}
	
	public void setPingback(String pingback)
	{
		this.pingback = pingback;
	}
	
	public String getPingbackDetail()
	{
		return this.pingbackDetail;
	}
	
	public void setPingbackDetail(String pingbackDetail)
	{
		this.pingbackDetail = pingbackDetail;
	}
	
	@Override
	public String toString()
	{
		// Builds the dump by repeated string concatenation; each section is a title line, a dashed
		// underline, then one line per field.
		String request = "Order\n";
		request = request + "-----\n";
		request = request + "order.id: \"" + this.order.getId() + "\",\n";
		request = request + "order.store\": \"" + this.order.getStore() + "\",\n";
		request = request + "order.platform\": \"" + this.order.getPlatform() + "\",\n";
		request = request + "order.externalorderref\": \"" + this.order.getExternalOrderRef() + "\",\n";
		// Value and weight are printed without quotes, unlike the other order fields, so a value
		// of 12.5 appears as 12.5 rather than "12.5".
		request = request + "order.value\": " + this.order.getValue() + ",\n";
		request = request + "order.valuecurrency\": \"" + this.order.getValueCurrency() + "\",\n";
		request = request + "order.shippingcost\": \"" + this.order.getShippingCost() + "\",\n";
		request = request + "order.datetime\": \"" + this.order.getDateTime() + "\",\n";
		request = request + "order.weight\": " + this.order.getWeight() + ",\n";
		request = request + "order.deliverynotes\": \"" + this.order.getDeliveryNotes() + "\",\n";
		request = request + "Customer\n";
		request = request + "--------\n";
		// Customer, delivery and postage are reached through the order, so those nested objects
		// must be non-null when toString runs, or the getter call on them throws.
		request = request + "customer.title\": \"" + this.order.getCustomer().getTitle() + "\",\n";
		request = request + "customer.firstname\": \"" + this.order.getCustomer().getFirstName() + "\",\n";
		request = request + "customer.lastname\": \"" + this.order.getCustomer().getLastName() + "\",\n";
		request = request + "customer.address1\": \"" + this.order.getCustomer().getAddress1() + "\",\n";
		request = request + "customer.address2\": \"" + this.order.getCustomer().getAddress2() + "\",\n";
		request = request + "customer.city\": \"" + this.order.getCustomer().getCity() + "\",\n";
		request = request + "customer.postcode\": \"" + this.order.getCustomer().getPostcode() + "\",\n";
		request = request + "customer.county\": \"" + this.order.getCustomer().getCounty() + "\",\n";
		request = request + "customer.country\": \"" + this.order.getCustomer().getCountry() + "\",\n";
		request = request + "customer.email\": \"" + this.order.getCustomer().getEmail() + "\",\n";
		request = request + "customer.telephone\": \"" + this.order.getCustomer().getTelephone() + "\",\n";
		request = request + "Delivery\n";
		request = request + "--------\n";
		request = request + "delivery.title\": \"" + this.order.getDelivery().getTitle() + "\",\n";
		request = request + "delivery.firstname\": \"" + this.order.getDelivery().getFirstName() + "\",\n";
		request = request + "delivery.lastname\": \"" + this.order.getDelivery().getLastName() + "\",\n";
		request = request + "delivery.address1\": \"" + this.order.getDelivery().getAddress1() + "\",\n";
		request = request + "delivery.address2\": \"" + this.order.getDelivery().getAddress2() + "\",\n";
		request = request + "delivery.city\": \"" + this.order.getDelivery().getCity() + "\",\n";
		request = request + "delivery.postcode\": \"" + this.order.getDelivery().getPostcode() + "\",\n";
		request = request + "delivery.county\": \"" + this.order.getDelivery().getCounty() + "\",\n";
		request = request + "delivery.country\": \"" + this.order.getDelivery().getCountry() + "\",\n";
		request = request + "Postage\n";
		request = request + "-------\n";
		request = request + "postage.courier\": \"" + this.order.getPostage().getCourier() + "\",\n";
		request = request + "postage.service\": \"" + this.order.getPostage().getService() + "\",\n";
		request = request + "Sender\n";
		request = request + "--------\n";
		request = request + "sender.address1\": \"" + this.sender.getAddress1() + "\",\n";
		request = request + "sender.address2\": \"" + this.sender.getAddress2() + "\",\n";
		request = request + "sender.city\": \"" + this.sender.getCity() + "\",\n";
		request = request + "sender.companyname\": \"" + this.sender.getCompanyName() + "\",\n";
		request = request + "sender.contactname\": \"" + this.sender.getContactName() + "\",\n";
		request = request + "sender.country\": \"" + this.sender.getCountry() + "\",\n";
		request = request + "sender.countrycode\": \"" + this.sender.getCountryCode() + "\",\n";
		request = request + "sender.county\": \"" + this.sender.getCounty() + "\",\n";
		request = request + "sender.email\": \"" + this.sender.getEmail() + "\",\n";
		request = request + "sender.postcode\": \"" + this.sender.getPostcode() + "\",\n";
		request = request + "sender.telephone\": \"" + this.sender.getTelephone() + "\",\n";
		request = request + "sender.vatno\": \"" + this.sender.getVatNo() + "\",\n";
		request = request + "sender.firstname\": \"" + this.order.getCustomer().getFirstName() + "\",\n";
		request = request + "sender.lastname\": \"" + this.order.getCustomer().getLastName() + "\",\n";
		request = request + "sender.address1\": \"" + this.order.getCustomer().getAddress1() + "\",\n";
		request = request + "sender.address2\": \"" + this.order.getCustomer().getAddress2() + "\",\n";
		request = request + "sender.city\": \"" + this.order.getCustomer().getCity() + "\",\n";
		request = request + "sender.postcode\": \"" + this.order.getCustomer().getPostcode() + "\",\n";
		request = request + "sender.county\": \"" + this.order.getCustomer().getCounty() + "\",\n";
		request = request + "sender.country\": \"" + this.order.getCustomer().getCountry() + "\",\n";
		request = request + "sender.email\": \"" + this.order.getCustomer().getEmail() + "\",\n";
		request = request + "sender.telephone\": \"" + this.order.getCustomer().getTelephone() + "\",\n";
		request = request + "Custom Labels\n";
		request = request + "-------\n";
		// Each custom string is appended as it is and one newline follows the whole set; with two
		// entries A and B, the section reads AB followed by a newline.
		for(int i = 0; i < this.custom.size(); i++)
		{
			request = request + this.custom.get(i);
		}
		request = request + "\n";
		request = request + "Printer\n";
		request = request + "-------\n";
		request = request + this.printer;
		request = request + "pingback\n";
		request = request + "-------\n";
		request = request + this.pingback;
		request = request + "pingback detail\n";
		request = request + "-------\n";
		request = request + this.pingbackDetail;
		
		// Labels come last: each label adds its own Labels header, consignment and weight, then
		// one indented Items block per item, so 2 labels with 3 items each give 2 Labels headers
		// and 6 Items blocks.
		for(int i = 0; i < this.label.size(); i++)
		{
			// This local variable shadows the label field inside the loop; the list is still
			// reached as this.label.
			APICreateShipmentLabel label = this.label.get(i);
			request = request + "\n";
			request = request + "Labels\n";
			request = request + "-------\n";
			request = request + "label.consignment: \"" + label.getConsignment() + "\",\n";
			request = request + "label.weight: \"" + label.getWeight() + "\",\n";
			
			// getItems returns the label's own list, so the printed items are whatever was added
			// to that list.
			ArrayList<APICreateShipmentItem> items = label.getItems();
			
			for(APICreateShipmentItem item : items)
			{
				// Item lines are tab-indented and use key:value with no quotes and no trailing
				// comma, unlike the lines above them.
				request = request + "\tItems\n";
				request = request + "\t-------\n";
				request = request + "\tsku:" + item.getSku() + "\n";
				request = request + "\tvalue:" + item.getValue() + "\n";
				request = request + "\tcurrency:" + item.getCurrency() + "\n";
				request = request + "\tproductname:" + item.getProductName() + "\n";
				request = request + "\tproductdesc:" + item.getProductDesc() + "\n";
				request = request + "\texternalorderitemref:" + item.getExternalOrderItemRef() + "\n";
				request = request + "\tquantity:" + item.getQuantity() + "\n";
				request = request + "\tweight:" + item.getWeight() + "\n";
				request = request + "\tcountryofmanufacture:" + item.getCountryOfManufacture() + "\n";
				request = request + "\ttariffcode:" + item.getTariffCode() + "\n";
				request = request + "\ttariffdesc:" + item.getTariffDesc() + "\n";					
			}
		}
		
		return request;
	}	
}
