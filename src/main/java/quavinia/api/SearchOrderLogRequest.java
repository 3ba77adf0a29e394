package quavinia.api;

/**
 * Every field is a string with no default, so any field that is not supplied stays null rather
 * than empty.
 */
public class SearchOrderLogRequest {

    public String companyid;  //DOC: Company unique identifier
    public String fromdate;  //DOC: select orders after this date. Must be in ISO format yyyymmdd.
    public String todate;  //DOC: select orders before this date. Must be in ISO format yyyymmdd. If only a date is specified, the time is assumed to be 00:00:00 i.e. the very start of the specfied date. To specify a time, provide a datetime in yyyymmddThh:mm:ss format. E.g. 20180724T235959.
    public String user;  //DOC: The order must have had some activity by this user to be included in the result.
    public String keyword;  //DOC: The order must have had some activity which contained this keyword (in the activity log 'action' or 'comment' fields) in order to be included in the result.
    public String orderid;  //Order Number

}
