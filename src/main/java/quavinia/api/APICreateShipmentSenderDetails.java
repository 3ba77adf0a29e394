/*
 * Holds the sender's address and contacts as read-only text: only getters exist, so values come
 * from deserialization alone. A key the request leaves out reads back as "" rather than null.
 */
package quavinia.api;

/**
 * The sender of a shipment request. Filled by Gson; every field starts empty, never null.
 */
public class APICreateShipmentSenderDetails
{
	private String address1 = "";
	private String address2 = "";
	private String city = "";
	/**
	 * As with the other fields, Gson matches the lower-case field name, not the camel-cased getter
	 * name, so renaming a field changes the key it reads.
	 */
	private String companyname = "";
	private String contactname = "";
	private String country = "";
	/**
	 * countrycode and country are separate keys, and nothing here keeps them in step.
	 */
	private String countrycode = "";
	private String county = "";
	private String email = "";
	private String postcode = "";
	private String telephone = "";
	private String vatno = "";
	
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
	
	public String getCompanyName()
	{
		return this.companyname;
	}
	
	public String getContactName()
	{
		return this.contactname;
	}
	
	public String getCountry()
	{
		return this.country;
	}
	
	public String getCountryCode()
	{
		return this.countrycode;
	}
	
	public String getCounty()
	{
		return this.county;
	}
	
	public String getEmail()
	{
		return this.email;
	}
	
	public String getPostcode()
	{
		return this.postcode;
	}
	
	public String getTelephone()
	{
		return this.telephone;
	}
	
	public String getVatNo()
	{
		return this.vatno;
	}
}
