/*
 * Gathers device facts for authorisation as text fields that start as "". The setters store each
 * value as given.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

/**
 * Asks the server to authorise this device. The device code is the inherited one; the location
 * is sent as latitude and longitude text, "" when unknown.
 */
public class InitialiseDeviceDataRequest extends QuaviNiaRequest {

    private String localIPAddress = "";
    private String longitude = "";
    /**
     * These latitude and longitude fields are separate from the inherited lat and lon. Setting one
     * pair leaves the other unchanged.
     */
    private String latitude = "";
    private String deviceName = "";
    private String androidVersion = "";

    public InitialiseDeviceDataRequest() {
        // Each request constructor sets its own className, so this one is fixed at creation.
        this.className = "InitialiseDeviceDataRequest";
    }

    /**
     * Returns this subclass rather than the base type, so the subclass's own fields are covered
     * during serialisation, not just the inherited ones.
     */
    public Type getClassType() {
        return InitialiseDeviceDataRequest.class;
    }

    public String getLocalIPAddress() {
        return localIPAddress;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
}
