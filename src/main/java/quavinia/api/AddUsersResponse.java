/*
 * Response whose Object array result is null until setResponses fills it from a list.
 */
package quavinia.api;

import java.util.ArrayList;

public class AddUsersResponse extends APIResponse
{
	public Object[] result;
	
	public AddUsersResponse()
	{
		
	}
	
	public void setResponses(ArrayList<AddUsersUserResponse> responses)
	{
		this.result = responses.toArray();
	}
}
