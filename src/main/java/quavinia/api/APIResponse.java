/*
 * Base response carrying a success flag, an error message and a string value. The int constants 0
 * to 18 are error codes, and setError(int) turns each one into a fixed message and also clears
 * success. setError(String) stores a message without touching success. A new response starts
 * unsuccessful with an empty error and value, so success must be set to true explicitly.
 */
package quavinia.api;

public class APIResponse
{
	public final static int ERROR_UNKNOWN 						= 0;
	public final static int ERROR_AUTHENTICATIONFILENOTFOUND 	= 1;
	public final static int ERROR_INVALIDAUTHENTICATION 		= 2;
	public final static int ERROR_INVALIDREQUEST 				= 3;
	public final static int ERROR_MALFORMEDJSON 				= 4;
	public final static int ERROR_NOTOTEPROVIDED 				= 5;
	public final static int ERROR_NOCOMPANYIDPROVIDED 			= 6;
	public final static int ERROR_NOIMAGEDATA 					= 7;
	public final static int ERROR_INVALIDIMAGEDATA 				= 8;
	public final static int ERROR_INVALIDIMAGETYPE 				= 9;
	public final static int ERROR_NOTYPE 						= 10;
	public final static int ERROR_INVALIDPDF 					= 11;
	public final static int ERROR_CONVERSIONFAILED 				= 12;
	public final static int ERROR_INVALIDGZIP  					= 13;
	public final static int ERROR_INVALIDCOMPANYID 				= 14;
	public final static int ERROR_INVALIDSORT 					= 15;
	public final static int ERROR_PININUSE  					= 16;
	public final static int ERROR_FILENOTFOUND					= 17;
	public final static int ERROR_DOCUMENTCOULDNOTBECREATED		= 18;
	
	protected boolean success = false;
	protected String error = "";
	/**
	 * Free-form result string, empty by default; neither setError overload changes it.
	 */
	protected String value = "";
	
	public boolean getSuccess()
	{
		return this.success;
	}
	
	public void setSuccess(boolean success)
	{
		this.success = success;
	}
	
	public String getError()
	{
		return this.error;
	}
	
	/**
	 * Leaves success unchanged, unlike setError(int).
	 */
	public void setError(String error)
	{
		this.error = error;
	}
	
	public void setError(int errorCode)
	{
		// Cleared first, so every coded error also marks the response as failed, even if success
		// was set to true earlier.
		this.success = false;
		// For example, setError(ERROR_PININUSE), code 16, leaves success false and sets error to
		// PIN in use.
		switch(errorCode)
		{
		case ERROR_UNKNOWN:
			this.error = "Unknown error";
			break;
		case ERROR_AUTHENTICATIONFILENOTFOUND:
			this.error = "Authentication file not found";
			break;
		case ERROR_INVALIDAUTHENTICATION:
			this.error = "Invalid Authentication";
			break;
		case ERROR_INVALIDREQUEST:
			this.error = "Invalid Request";
			break;
		case ERROR_MALFORMEDJSON:
			this.error = "Malformed JSON";
			break;
		case ERROR_NOTOTEPROVIDED:
			this.error = "No tote provided";
			break;
		case ERROR_NOCOMPANYIDPROVIDED:
			this.error = "No company id provided";
			break;
		case ERROR_NOIMAGEDATA:
			this.error = "No image data";
			break;
		case ERROR_INVALIDIMAGEDATA:
			this.error = "Invalid image data";
			break;
		case ERROR_INVALIDIMAGETYPE:
			this.error = "Invalid image type";
			break;
		case ERROR_NOTYPE:
			this.error = "No type provided";
			break;
		case ERROR_INVALIDPDF:
			this.error = "Invalid PDF file";
			break;
		case ERROR_CONVERSIONFAILED:
			this.error = "Image conversion failed";
			break;
		case ERROR_INVALIDGZIP:
			this.error = "Invalid GZIP";
			break;
		case ERROR_INVALIDCOMPANYID:
			this.error = "Invalid company id";
			break;
		case ERROR_INVALIDSORT:
			this.error = "Invalid sort method";
			break;
		case ERROR_PININUSE:
			this.error = "PIN in use";
			break;
		case ERROR_FILENOTFOUND:
			this.error = "No file exists for that key";
			break;
		case ERROR_DOCUMENTCOULDNOTBECREATED:
			this.error = "Document could not be created";
			break;
		// Codes outside 0 to 18, such as 19 or -1, get the same message as ERROR_UNKNOWN.
		default:
			this.error = "Unknown error";
			break;
		}
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
