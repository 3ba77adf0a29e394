/*
 * Auto variant of the stock-take confirm request that inherits its parent's fields and changes
 * only the class and method names.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockTakeConfirmAutoServerRequest extends StockTakeConfirmServerRequest {

    public StockTakeConfirmAutoServerRequest() {
        className = "StockTakeConfirmAutoServerRequest";
        method = "stockTakeConfirmAutoRequest";
     }

    public Type getClassType() { return StockTakeConfirmAutoServerRequest.class; }
}
