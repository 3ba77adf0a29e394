/*
 * Response whose keys array is null until setKeys copies a string list into it.
 */
package quavinia.api;

import java.util.ArrayList;

public class APIGetLabelByOrderResponse extends APIResponse
{
	
	private String[] keys;

	public String[] getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<String> orderIds) {
		this.keys = orderIds.toArray(new String[0]);
	}
}
