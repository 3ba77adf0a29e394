/*
 * Holds a device code and a batch string, neither of which has a setter.
 */
package quavinia.api;

public class APIGetBatchById
{
	private int devicecode;
	private String batch = "";
	
	public int getDeviceCode()
	{
		return this.devicecode;
	}
	
	public String getBatch()
	{
		return this.batch;
	}
}
