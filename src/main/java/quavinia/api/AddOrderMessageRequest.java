/*
 * Holds a company id, order id, user, date and entry, all as public strings.
 */
package quavinia.api;

public class AddOrderMessageRequest
{
	public String companyid;
	public String orderid;
	public String user;
	public String date;
	public String entry;
	
	public AddOrderMessageRequest()
	{

	}
}
