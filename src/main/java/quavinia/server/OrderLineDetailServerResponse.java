package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.stock.StockData;

public class OrderLineDetailServerResponse extends ServerResponse {

    // 2 properties to condition for Gson
    private ArrayList<String> imageURLS;
    private ArrayList<StockData> stockData;

    public OrderLineDetailServerResponse() {
        className = "OrderLineDetailServerResponse";
        imageURLS = new ArrayList<String>();
        stockData = new ArrayList<StockData>();
    }

    @Override
    public Type getClassType() { return OrderLineDetailServerResponse.class; }

    /**
     * There are no setters, so results go into these returned lists, which are never null.
     */
    public ArrayList<String> getImageURLS() { return imageURLS; }

    public ArrayList<StockData> getStockData() { return stockData; }
}
