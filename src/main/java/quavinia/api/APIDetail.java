/*
 * Base request detail; subclasses pass their company id to this constructor.
 */
package quavinia.api;

public class APIDetail
{
	public int companyId;
	
	public APIDetail(int companyId)
	{
		this.companyId = companyId;
	}	
	
	public int getCompanyId()
	{
		return this.companyId;
	}
}
