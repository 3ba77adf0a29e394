/*
 * Carries one string of GZIP data, empty by default.
 */
package quavinia.api;

public class APIGZIPConversion
{
	private String gzipData = "";
	
	public String getGzipData() {
		return gzipData;
	}
	public void setGzipData(String gzipData) {
		this.gzipData = gzipData;
	}
}
