/*
 * Response holding a list of user PIN details, which is empty on construction.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.AppUserPinDetail;
import quavinia.QuaviNiaResponse;

public class UserPinCollectionDataResponse extends QuaviNiaResponse
{
	private ArrayList<AppUserPinDetail> userPinDetails;

	public UserPinCollectionDataResponse()
	{
		this.userPinDetails = new ArrayList<AppUserPinDetail>();
	}
	
	public Type getClassType()
    {
        return UserPinCollectionDataResponse.class;
    }
	
	/**
	 * Returns the live list, and there is no setter, so callers fill the response by adding to
	 * this list.
	 */
	public ArrayList<AppUserPinDetail> getUserPinDetails()
	{
		return (this.userPinDetails);
	}
}
