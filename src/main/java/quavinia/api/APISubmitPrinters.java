/*
 * Holds a device code, which has no setter, and a public array of printers.
 */
package quavinia.api;

public class APISubmitPrinters
{	
	private int devicecode;
	public String [] printers;
	
	public int getDeviceCode()
	{
		return devicecode;
	}
	
	public String [] getPrinters()
	{
		return this.printers;
	}
}
