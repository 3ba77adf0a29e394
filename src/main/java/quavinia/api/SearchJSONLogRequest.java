/*
 * Filters for searching the JSON log by company, device, date range, request type and connection,
 * bounded by start 0 and finish 50.
 */
package quavinia.api;

public class SearchJSONLogRequest {

    public int companyid;
    public int start = 0;
    public int finish = 50;
    public String companyname = "";
    public String deviceid = "";
    public String datefrom = "";
    public String dateto = "";
    public String requesttype = "";
    public String connection = "";

}
