/*
 * Request asking for an asset's custom attributes by numeric asset id, with its class and method
 * names set in the constructor.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class AssetCustomAttributesServerRequest extends ServerRequest {

    // 1 property to condition for Gson
    private int assetId;

    public AssetCustomAttributesServerRequest() {

        className = "AssetCustomAttributesServerRequest";
        method = "assetCustomAttributesRequest";

        // Zero until setAssetId is called.
        assetId = 0;
    }

    @Override
    public Type getClassType() {

        return  AssetCustomAttributesServerRequest.class;
    }

    public int getAssetId() { return this.assetId; }
    public void setAssetId(int assetId) { this.assetId = assetId; }
}
