/*
 * Request detail recording one JSON exchange: the app's request and response, the server's request
 * and response, a request type, a company name, a device code and an int date. The fields are
 * public and also have plain getters and setters; strings default to empty and ints to 0.
 */
package quavinia.api;

public class APIAddJSONLog extends APIDetail
{
	public APIAddJSONLog(int companyId)
	{
		super(companyId);
	}
	
	/**
	 * Kept apart from the inherited numeric companyId.
	 */
	public String companyName = "";
	public int deviceCode = 0;
	/**
	 * Stored as an int.
	 */
	public int date = 0;
	public String jsonAppRequest = "";
	public String jsonAppResponse = "";
	public String jsonServerRequest = "";
	public String jsonServerResponse = "";
	public String requestType = "";
	
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getDeviceCode() {
		return deviceCode;
	}
	public void setDeviceCode(int deviceCode) {
		this.deviceCode = deviceCode;
	}
	public int getDate() {
		return date;
	}
	public void setDate(int date) {
		this.date = date;
	}
	public String getJsonAppRequest() {
		return jsonAppRequest;
	}
	public void setJsonAppRequest(String jsonAppRequest) {
		this.jsonAppRequest = jsonAppRequest;
	}
	public String getJsonAppResponse() {
		return jsonAppResponse;
	}
	public void setJsonAppResponse(String jsonAppResponse) {
		this.jsonAppResponse = jsonAppResponse;
	}
	public String getJsonServerRequest() {
		return jsonServerRequest;
	}
	public void setJsonServerRequest(String jsonServerRequest) {
		this.jsonServerRequest = jsonServerRequest;
	}
	public String getJsonServerResponse() {
		return jsonServerResponse;
	}
	public void setJsonServerResponse(String jsonServerResponse) {
		this.jsonServerResponse = jsonServerResponse;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
}
