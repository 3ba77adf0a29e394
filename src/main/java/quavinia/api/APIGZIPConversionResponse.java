/*
 * Response whose image array is null until setImages copies a list into it.
 */
package quavinia.api;

import java.util.ArrayList;

public class APIGZIPConversionResponse extends APIResponse
{
	String [] image;

	public String[] getImage() {
		return image;
	}

	public void setImages(ArrayList<String> images) {
		this.image = images.toArray(new String[0]);
	}
}
