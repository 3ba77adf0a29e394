package quavinia.app;

import java.lang.reflect.Type;

/**
 * Request for Server to log the Smartprint success advised by an App
 */
public class SmartprintLogSuccessDataRequest extends SmartprintLogDataRequest
{
    public SmartprintLogSuccessDataRequest()
    {
        // This className omits "Data" from the class name, so it cannot be derived from
        // getClassType.
        className = "SmartprintLogSuccessRequest";
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return SmartprintLogSuccessDataRequest.class;
    }
}
