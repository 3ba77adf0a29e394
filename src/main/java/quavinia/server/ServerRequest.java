/*
 * Base request holding the method name plus the company, user, device and location fields shared
 * by its subclasses. Each subclass constructor runs this constructor first and then replaces
 * method with its own name.
 */
package quavinia.server;

import quavinia.QuaviNia;

public class ServerRequest extends QuaviNia {

    protected String method;
    protected int companyId;
    protected int appUserId;
    protected int deviceId;
    /**
     * Longitude and latitude are held as strings, not numbers, and both start empty.
     */
    protected String lon;
    protected String lat;

    /**
     * Sets every field to an empty or zero default. Subclass constructor bodies run after this, so
     * the method name they assign replaces the empty one set here.
     */
    public ServerRequest() {

        super();
        this.method = "";
        this.companyId = 0;
        this.appUserId = 0;
        this.deviceId = 0;
        this.lon = "";
        this.lat = "";
    }

    public String getMethod() {

        return method;
    }
    public void setMethod(String method) {

        this.method = method;
    }

    public int getCompanyId() {

        return companyId;
    }
    public void setCompanyId(int companyId) { this.companyId = companyId; }

    public int getAppUserId() {

        return appUserId;
    }
    public void setAppUserId(int appUserId) {

        this.appUserId = appUserId;
    }

    public int getDeviceId() {

        return deviceId;
    }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }

    public String getLon() {

        return lon;
    }
    public void setLon(String lon) { this.lon = lon; }

    public String getLat() {

        return lat;
    }
    public void setLat(String lat) { this.lat = lat; }

}
