/*
 * Response listing tote strings; the list starts empty and the getter returns it live.
 */
package quavinia.api;

import java.util.ArrayList;

public class APIActiveTotesResponse extends APIResponse
{
	private ArrayList<String> totes = new ArrayList<String>();
	
	public ArrayList<String> getTotes()
	{
		return totes;
	}
	
	public void setTotes(ArrayList<String> totes)
	{
		this.totes = totes;
	}
}
