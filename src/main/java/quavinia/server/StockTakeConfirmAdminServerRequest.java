/*
 * Admin variant of the stock-take confirm request that inherits its parent's fields and changes
 * only the class and method names.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockTakeConfirmAdminServerRequest extends StockTakeConfirmServerRequest {

    public StockTakeConfirmAdminServerRequest() {
        className = "StockTakeConfirmAdminServerRequest";
        method = "stockTakeConfirmAdminRequest";
    }

    public Type getClassType() { return StockTakeConfirmAdminServerRequest.class; }

 }
