/*
 * Request detail for active totes that holds only the company id.
 */
package quavinia.api;

public class APIActiveTotes extends APIDetail
{
	public APIActiveTotes(int companyId)
	{
		super(companyId);
	}
}
