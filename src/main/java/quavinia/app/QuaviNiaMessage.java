package quavinia.app;

/**
 * Push messages received by Device from SoldaRia Server or system messages within App
 */
public class QuaviNiaMessage
{
    // push message types
    public static final int UPDATE_INVENTORY = 1; // full refresh of inventory will be required
    /**
     * Codes run from 1 to 19 with no gaps or repeats; a new type should take 20, because two types
     * sharing a value could not be told apart.
     */
    public static final int UPDATE_ORDERS = 2; // full refresh of orders will be required
    public static final int UPDATE_STOCKCHECK = 3; // Stock Check(s) updated
    public static final int UPDATE_ORDER = 4; // a single Order has been updated or added to the collection
    public static final int UPDATE_USER_PINS = 5; // pins for user login
    public static final int UPDATE_DYNAMIC_FORMS = 6; // dynamic data maintenance forms data updated
    /**
     * The _PARTIAL codes pair with UPDATE_INVENTORY and UPDATE_ORDERS but take later numbers, so
     * numeric order does not group related types.
     */
    public static final int UPDATE_INVENTORY_PARTIAL = 7; // partial refresh of inventory will be required
    public static final int UPDATE_ORDERS_PARTIAL = 8; // partial refresh of orders will be required
    public static final int UPDATE_LABEL_PRINTED = 9; // Order label printed, advise Device to indicate so
    public static final int UPDATE_LABEL_FAILED = 10; // Order label failed to print, software issue, hardware issue, etc. ?
    public static final int UPDATE_STOCK_CHECK_LOCATION = 11; // Stock Check location [item] has been updated
    public static final int CLEAR_DEVICE = 12; // all local data, forms, etc, must be removed to allow re-download of data
    public static final int UPDATE_SETTINGS = 13; // system settings should be downloaded from SoldaRia Server and applied to Device
    /**
     * Codes 14 to 18 each concern one specified Order rather than a refresh of the collection.
     */
    public static final int UPDATE_ORDER_LOCK = 14; // the specified Order has been locked by another User, request will be unlocking this Order for the Device that sent the request
    public static final int UPDATE_ORDER_UNLOCK = 15; // the specified Order has been unlocked for the Device that sent the request, request will be locking this Order for the Device that sent the request
    public static final int UPDATE_ORDER_USER_ID = 16; // the specified Order has been locked by a particular User (a different one), request will be updating the User Id on the server for the Order
    public static final int UPDATE_ORDER_TOTE = 17; // the specified Order has been updated with a tote, request will be saving that information on the server for the Order
    public static final int UPDATE_ORDER_BATCH_STATUS = 18; // the specified Order has been updated with a status, request will be saving that information on the server for the Order
    public static final int UPLOAD_LOGCAT = 19;// logcat needs to be uploaded from device to SoldaRia Server
}
