/*
 * Request detail naming one tote for a company; tote defaults to empty.
 */
package quavinia.api;

public class APIRemoveTote extends APIDetail
{
	public String tote = "";
	
	public APIRemoveTote(int companyId)
	{
		super(companyId);
	}
	
	public String getTote()
	{
		return tote;
	}
	
	public void setTote(String tote)
	{
		this.tote = tote;
	}

}
