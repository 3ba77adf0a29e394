/*
 * Request naming a single tote, which is an empty string by default.
 */
package quavinia.api;

public class RemoveToteRequest {

    public String tote = "";

    public String getTote() {
        return tote;
    }

}
