/*
 * Request with no fields of its own; it only sets the className tag and reports its class type.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class UserPinCollectionDataRequest extends QuaviNiaRequest
{
	public UserPinCollectionDataRequest()
	{
		this.className = "UserPinCollectionDataRequest";
	}
	
	public Type getClassType()
    {
        return UserPinCollectionDataRequest.class;
    }
}
