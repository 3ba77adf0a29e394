package quavinia.server;

import java.lang.reflect.Type;

/**
 * Asks the server to confirm a stock take. The admin and auto requests replace className and
 * method with their own.
 */
public class StockTakeConfirmServerRequest extends ServerRequest {

    public StockTakeConfirmServerRequest() {
        className = "StockTakeConfirmServerRequest";
        method = "stockTakeConfirmRequest";
    }

    @Override
    public Type getClassType() { return StockTakeConfirmServerRequest.class; }
}
