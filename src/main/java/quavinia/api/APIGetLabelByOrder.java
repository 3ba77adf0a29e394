/*
 * Holds a device code and an order id; setKey is the only setter, and it writes orderid.
 */
package quavinia.api;

public class APIGetLabelByOrder
{
	private int devicecode;
	private String orderid = "";
	
	public int getDeviceCode()
	{
		return this.devicecode;
	}
	
	public String getOrderId()
	{
		return this.orderid;
	}
	
	public void setKey(String orderid)
	{
		this.orderid = orderid;
	}
}
