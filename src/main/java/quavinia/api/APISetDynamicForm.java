/*
 * Holds a company id and a dynamic form as strings; the id defaults to the string 0 and the form
 * to empty.
 */
package quavinia.api;

public class APISetDynamicForm
{
	private String companyid = "0";
	private String dynamicform = "";
	
	public String getCompanyId()
	{
		return this.companyid;
	}
	
	public void setCompanyId(String companyid)
	{
		this.companyid = companyid;
	}
	
	public String getDynamicForm()
	{
		return this.dynamicform;
	}
	
	public void setDynamicForm(String dynamicform)
	{
		this.dynamicform = dynamicform;
	}
}
