package quavinia.app;

import java.lang.reflect.Type;

/**
 * Request for Server to log the Smartprint error advised by an App
 */
public class SmartprintLogErrorDataRequest extends SmartprintLogDataRequest
{
    private String stackTrace; // the full stack trace produced for the error that caused the failure
    private long totalMemory; // (optional) the current total memory use of the Smartprint service at the time
    private long usedMemory; // (optional) the used memory of the Smartprint service at the time

    public SmartprintLogErrorDataRequest()
    {
        // This className drops "Data" from the class name, so anything matching on it must use
        // this exact text.
        className = "SmartprintLogErrorRequest";
        stackTrace = "";
        totalMemory = 0;
        // Both memory figures are optional and stay 0 unless deserialisation sets them; there are
        // no setters.
        usedMemory = 0;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return SmartprintLogErrorDataRequest.class;
    }

    public String getStackTrace()
    {
        return stackTrace;
    }

    public long getTotalMemory()
    {
        return totalMemory;
    }

    public long getUsedMemory()
    {
        return usedMemory;
    }
}
