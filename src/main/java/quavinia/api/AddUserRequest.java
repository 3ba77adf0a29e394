/*
 * Request carrying an int company id and one user pin detail, both as public fields.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class AddUserRequest
{
	//properties
	public int companyid;
	public AppUserPinDetail user;
	
	//getters
	public AppUserPinDetail getUser()
	{
		return user;
	}
	
	public AddUserRequest()
	{
		
	}
}
