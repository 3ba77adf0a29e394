/*
 * Holds a device code and a tote string, neither of which has a setter.
 */
package quavinia.api;

public class APIGetBatchByTote
{
	private int devicecode;
	private String tote = "";
	
	public int getDeviceCode()
	{
		return this.devicecode;
	}
	
	public String getTote()
	{
		return this.tote;
	}
}
