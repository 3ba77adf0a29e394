/*
 * Checks APIResponse's errors: every code in its range clears success and gets a message of its
 * own, and any unknown code gets a fallback.
 */
package quavinia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class APIResponseTest
{
	@Test
	public void everyErrorCodeHasItsOwnMessageAndClearsSuccess()
	{
		APIResponse response = new APIResponse();
		Set<String> messages = new HashSet<String>();

		for (int code = APIResponse.ERROR_AUTHENTICATIONFILENOTFOUND; code <= APIResponse.ERROR_DOCUMENTCOULDNOTBECREATED; code++)
		{
			// success is set again on each pass, so each setError call must clear it.
			response.setSuccess(true);
			response.setError(code);
			assertFalse(response.getSuccess());
			assertNotEquals("code " + code, "Unknown error", response.getError());
			messages.add(response.getError());
		}
		// 18 distinct messages, one for each code from the first constant to the last.
		assertEquals(18, messages.size());

		response.setError(APIResponse.ERROR_NOCOMPANYIDPROVIDED);
		assertEquals("No company id provided", response.getError());
		// 99 is no known code, so the fallback text is returned.
		response.setError(99);
		assertEquals("Unknown error", response.getError());
	}
}
