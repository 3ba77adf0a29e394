/*
 * Request carrying only a device code, which has a getter but no setter.
 */
package quavinia.api;

public class GetPrintFilesRequest {

    private int devicecode;

    public int getDeviceCode() {
        return devicecode;
    }
}
