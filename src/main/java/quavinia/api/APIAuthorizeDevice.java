/*
 * Holds a device code that has no setter in this class.
 */
package quavinia.api;

public class APIAuthorizeDevice
{
	private int devicecode;
	
	public int getDeviceCode()
	{
		return this.devicecode;
	}
}
