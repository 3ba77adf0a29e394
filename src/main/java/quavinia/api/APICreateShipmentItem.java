/*
 * A read-only view of one item: there are no setters, so each value is whatever deserialization
 * wrote, or its default when the key is absent. A missing key therefore reads as "" or 0 rather
 * than null.
 */
package quavinia.api;

/**
 * One item on a shipment label. Filled by Gson; text fields start empty, numbers at 0.
 */
public class APICreateShipmentItem
{
	private String sku = "";
	/**
	 * value is a plain double with no currency of its own; read it together with the currency text
	 * below.
	 */
	private double value = 0.0;
	private String currency = "";
	/**
	 * The getters are camel-cased, but Gson matches these lower-case field names, so renaming a
	 * field changes the key it reads.
	 */
	private String productname = "";
	private String productdesc = "";
	private String externalorderitemref = "";
	private int quantity = 0;
	private double weight = 0.0;
	private String countryofmanufacture = "";
	private String tariffcode = "";
	private String tariffdesc = "";
	
	public String getSku()
	{
		return this.sku;
	}
	
	public double getValue()
	{
		return this.value;
	}
	
	public String getCurrency()
	{
		return this.currency;
	}
	
	public String getProductName()
	{
		return this.productname;
	}
	
	public String getProductDesc()
	{
		return this.productdesc;
	}
	
	public String getExternalOrderItemRef()
	{
		return this.externalorderitemref;
	}
	
	public int getQuantity()
	{
		return this.quantity;
	}
	
	public double getWeight()
	{
		return this.weight;
	}
	
	public String getCountryOfManufacture()
	{
		return this.countryofmanufacture;
	}
	
	public String getTariffCode()
	{
		return this.tariffcode;
	}
	
	public String getTariffDesc()
	{
		return this.tariffdesc;
	}
}
