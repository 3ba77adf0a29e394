package quavinia;

/**
 * Base of every request the app sends. The app fills the device code, user id and last known
 * location before buildJSON; they start at 0 and "" so every key is always present in the JSON.
 */
public class QuaviNiaRequest extends QuaviNia
{
	private int deviceCode = 0;
	private int userId = 0;
	private String lat = "";
	private String lon = "";
	
	public int getDeviceCode()
	{
		return this.deviceCode;
	}
	
	public void setDeviceCode(int deviceCode)
	{
		this.deviceCode = deviceCode;
	}
	
	public int getUserId()
	{
		return this.userId;
	}
	
	public void setUserId(int userId)
	{
		this.userId = userId;
	}
	
	public String getLat()
	{
		return this.lat;
	}
	
	public void setLat(String lat)
	{
		this.lat = lat;
	}
	
	public String getLon()
	{
		return this.lon;
	}
	
	public void setLon(String lon)
	{
		this.lon = lon;
	}
}
