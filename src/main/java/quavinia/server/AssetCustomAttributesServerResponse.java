/*
 * Response carrying a list of AssetData entries for an asset's custom attributes.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.asset.AssetData;

public class AssetCustomAttributesServerResponse extends ServerResponse {

    // 1 property to condition for Gson
    private ArrayList<AssetData> assetData;

    public AssetCustomAttributesServerResponse() {

        className = "AssetCustomAttributesServerResponse";

        // Starts as an empty list, not null, and has no setter, so callers add to the same list
        // that getAssetData returns.
        assetData = new ArrayList<AssetData>();
    }

    @Override
    public Type getClassType() {

        return  AssetCustomAttributesServerResponse.class;
    }

    public ArrayList<AssetData> getAssetData() { return this.assetData; }
}
