/*
 * Request carrying an int company id and an array of user pin details.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class AddUsersRequest
{
	//properties
	public int companyid;
	public AppUserPinDetail[] users;
	
	public AddUsersRequest()
	{
		
	}
}
