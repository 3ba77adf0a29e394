package quavinia.app;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import quavinia.QuaviNiaRequest;

/**
 * Request for Server to log the Smartprint job advised by an App
 */
public class SmartprintLogDataRequest extends QuaviNiaRequest
{
    /**
     * These names are looked up in extras by getExtraDetail, which ignores case.
     */
    public static final String EXTRA_DETAIL_DOCUMENT_TYPE = "DocumentType"; // e.g. HTML, PDF, etc.
    public static final String EXTRA_DETAIL_FILE_TYPE = "FileType"; // e.g. GlsThermal, EasyLabel, etc.
    public static final String EXTRA_DETAIL_PRINTER_ONLINE = "PrinterOnline"; // whether or not the requested Printer was online at the time of submission
    public static final String EXTRA_DETAIL_REFERENCE = "Reference"; // job reference to distinguish this print job from others
    public static final String EXTRA_DETAIL_REQUESTED_PRINTER = "RequestedPrinter"; // Printer Id requested for the print job

    private String date; // date in date time format (e.g. 2019-02-21T13:01:13)
    private String reference; // job reference to distinguish this print job from others
    private String batchReference; // reference for a collection of Smartprint job submissions
    private String extras; // JSON of key/value pairs for non-critical information regarding the print job, e.g. RequestedPrinter, PrinterOnline, etc.

    /**
     * No className is set here; each subclass sets its own.
     */
    public SmartprintLogDataRequest()
    {
        date = "";
        reference = "";
        batchReference = "";
        extras = "";
    }

    public String getDate()
    {
        return date;
    }

    public String getReference()
    {
        return reference;
    }

    public String getBatchReference()
    {
        return batchReference;
    }

    public String getExtras()
    {
        return extras;
    }

    /**
     * return the value of the given extra detail
     * can only return the value as a String, if value needs modifying it will need to be typecast
     * @param name The name of the extra detail
     * @return The value of the extra detail (or blank if non-existent)
     */
    public String getExtraDetail(String name)
    {
        // Returns blank when the key is absent; matching ignores case, and if keys differ only by
        // case, the first one met in HashMap order wins.
        String value = "";

        HashMap<String, Object> extras = getExtrasMap();

        for(Map.Entry<String, Object> entry : extras.entrySet())
        {
            if(entry.getKey().equalsIgnoreCase(name))
            {
                // String.valueOf turns Gson's values into text; Gson reads JSON numbers as
                // doubles, so 3 becomes "3.0", and a JSON null becomes "null".
                value = String.valueOf(entry.getValue());
                break;
            }
        }

        return value;
    }

    /**
     * return the extras as a map using json deserialisation
     * @return extra details as map
     */
    public HashMap<String, Object> getExtrasMap()
    {
        HashMap<String, Object> map = new HashMap<>();

        // Blank extras give an empty map without calling Gson; malformed JSON makes Gson throw
        // JsonSyntaxException rather than return an empty map.
        if(getExtras().length() > 0)
        {
            // deserialise the extras JSON into a map
            Gson gson = new Gson();
            map = gson.fromJson(getExtras(), HashMap.class);
        }

        return map;
    }
}
