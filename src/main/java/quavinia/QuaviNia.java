/*
 * Serializes the object to JSON with Gson, using the type that getClassType returns, and carries a
 * class name and an app version as public fields.
 */
package quavinia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class QuaviNia
{
	public String className = "";
	public String appVersion = "";
	
	public String buildJSON()
	{
		Gson gson = new GsonBuilder().create();
	  	String json = gson.toJson(this, getClassType());
	  	
	  	return json;
	}
	
	public final String getClassName()
	{
		return className;
	}
	
	public Type getClassType()
	{
		return null;
	}
	
	public String getAppVersion()
	{
		return appVersion;
	}
	
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}
	
	public String getToken()
	{
		return "YOUR_API_TOKEN";
	}
}
