/*
 * Message request about one asset, carrying its id (empty by default) and an optional Asset record
 * (null by default). The TYPE_ASSET constants name the kinds of asset event. The constructor sets
 * className and getClassType returns this class, so both identify this subclass.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.asset.Asset;

public class AssetMessageDataRequest extends MessageDataRequest {

    /**
     * These type names are public static but not final, so any code can reassign them.
     */
    public static String TYPE_ASSET_CUSTOM = "ASSET_CUSTOM";
    public static String TYPE_ASSET_SCANNED = "ASSET_SCANNED";
    public static String TYPE_ASSET_LOCATION_CHANGE = "ASSET_LOCATION_CHANGE";
    public static String TYPE_ASSET_STATUS_CHANGE = "ASSET_STATUS_CHANGE";
    public static String TYPE_ASSET_UPDATE = "ASSET_UPDATE";

    private String assetId = "";
    private Asset assetInfo = null;

    public AssetMessageDataRequest() {
        this.className = "AssetMessageDataRequest";
    }

    public Type getClassType() {
        return AssetMessageDataRequest.class;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public Asset getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(Asset assetInfo) {
        this.assetInfo = assetInfo;
    }

}
