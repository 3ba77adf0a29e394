/*
 * Holds a tote, a name and a company id as public strings, all empty by default.
 */
package quavinia.api;

public class AddActiveBatchRequest
{
	public String tote = "";
	public String name = "";
	public String companyid = "";
	
	public String getTote()
	{
		return tote;
	}
	
	public String getCompanyID()
	{
		return companyid;
	}
}
