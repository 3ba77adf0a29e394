/*
 * Response reporting whether a user was added, along with the user and errors.
 */
package quavinia.api;

import quavinia.AppUserPinDetail;

public class AddUserResponse extends APIResponse
{
	public boolean added = false;
	public AppUserPinDetail user;
	public Object[] errors;
	
	public AddUserResponse()
	{

	}
}
