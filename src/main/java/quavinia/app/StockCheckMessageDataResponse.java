package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

/**
 * Has no constructor, so only the inherited default state applies; the TYPE constants pair with
 * the request types, and STOCKCHECK_LOCATION has no result codes.
 */
public class StockCheckMessageDataResponse extends QuaviNiaResponse
{
    // stock check feedback types
    public static String TYPE_STOCKCHECK_CREATE_OK = "STOCKCHECK_CREATE_OK"; // stock check creation succeeded
    public static String TYPE_STOCKCHECK_CREATE_FAIL = "STOCKCHECK_CREATE_FAIL"; // stock check creation failed
    public static String TYPE_STOCKCHECK_SUBMIT_OK = "STOCKCHECK_SUBMIT_OK"; // stock check submission succeeded
    public static String TYPE_STOCKCHECK_SUBMIT_FAIL = "STOCKCHECK_SUBMIT_FAIL"; // stock check submission failed
    public static String TYPE_STOCKCHECK_COMPLETE_OK = "STOCKCHECK_COMPLETE_OK"; // stock check completion succeeded
    public static String TYPE_STOCKCHECK_COMPLETE_FAIL = "STOCKCHECK_COMPLETE_FAIL"; // stock check completion failed

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return StockCheckMessageDataResponse.class;
    }
}
