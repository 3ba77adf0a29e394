package quavinia.api;

/**
 * The order of a shipment request: its own details, the customer, the delivery address and the
 * postage chosen. Filled by Gson from the request's lower-case keys; every part starts non-null.
 */
public class APICreateShipmentOrder
{
	private String id = "";
	private String store = "";
	private String platform = "";
	private String externalorderref = "";
	private double value = 0.0;
	private String valuecurrency = "";
	private String shippingcost = "";
	private String datetime = "";
	private double weight = 0.0;
	private String deliverynotes = "";
	private Customer customer = new Customer();
	private Delivery delivery = new Delivery();
	private Postage postage = new Postage();
	
	public String getId()
	{
		return this.id;
	}
	
	public String getStore()
	{
		return this.store;
	}
	
	public String getPlatform()
	{
		return this.platform;
	}
	
	public String getExternalOrderRef()
	{
		return this.externalorderref;
	}
	
	public double getValue()
	{
		return this.value;
	}
	
	public String getValueCurrency()
	{
		return this.valuecurrency;
	}
	
	public String getShippingCost()
	{
		return this.shippingcost;
	}
	
	public String getDateTime()
	{
		return this.datetime;
	}
	
	public double getWeight()
	{
		return this.weight;
	}
	
	public String getDeliveryNotes()
	{
		return this.deliverynotes;
	}
	
	public Customer getCustomer()
	{
		return this.customer;
	}
	
	public Delivery getDelivery()
	{
		return this.delivery;
	}
	
	public Postage getPostage()
	{
		return this.postage;
	}
	
	/**
	 * The customer who placed the order: an address, with an email and a telephone.
	 */
	public static class Customer extends Delivery
	{
		private String email = "";
		private String telephone = "";
	
		public String getEmail()
		{
			return this.email;
		}
	
		public String getTelephone()
		{
			return this.telephone;
		}
	}
	
	/**
	 * The address the shipment goes to.
	 */
	public static class Delivery
	{
		private String title = "";
		private String firstname = "";
		private String lastname = "";
		private String address1 = "";
		private String address2 = "";
		private String city = "";
		private String postcode = "";
		private String county = "";
		private String country = "";
	
		public String getTitle()
		{
			return this.title;
		}
	
		public String getFirstName()
		{
			return this.firstname;
		}
	
		public String getLastName()
		{
			return this.lastname;
		}
	
		public String getAddress1()
		{
			return this.address1;
		}
	
		public String getAddress2()
		{
			return this.address2;
		}
	
		public String getCity()
		{
			return this.city;
		}
	
		public String getPostcode()
		{
			return this.postcode;
		}
	
		public String getCounty()
		{
			return this.county;
		}
	
		public String getCountry()
		{
			return this.country;
		}
	}
	
	/**
	 * The courier and service the shipment goes by.
	 */
	public static class Postage
	{
		private String courier = "";
		private String service = "";
	
		public String getCourier()
		{
			return this.courier;
		}
	
		public String getService()
		{
			return this.service;
		}
	}
}
