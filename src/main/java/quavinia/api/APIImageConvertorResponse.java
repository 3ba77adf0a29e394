/*
 * Response whose image array is null until setImages copies a string list into it.
 */
package quavinia.api;

import java.util.ArrayList;

public class APIImageConvertorResponse extends APIResponse
{
	private String[] image;

	public String[] getImage() {
		return image;
	}

	public void setImages(ArrayList<String> image) {
		this.image = image.toArray(new String[0]);
	}
}
