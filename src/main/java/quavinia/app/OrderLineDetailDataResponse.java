/*
 * Returns an order line's detail to the app as image URLs plus name/value stock rows, taken either
 * from the server response or from a fixed sample set.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.server.OrderLineDetailServerResponse;
import quavinia.stock.StockData;

public class OrderLineDetailDataResponse extends QuaviNiaResponse
{
    private ArrayList<String> imageURLS;
    private ArrayList<StockData> stockData;

    /**
     * Both lists start empty, which loadTestData relies on because it appends to them rather than
     * creating them.
     */
    public OrderLineDetailDataResponse()
    {
        imageURLS = new ArrayList<>();
        stockData = new ArrayList<>();
    }

    /**
     * Assigns whatever lists the server response returns, so a null there passes straight through
     * to the getters.
     */
    public OrderLineDetailDataResponse(OrderLineDetailServerResponse response)
    {
        imageURLS = response.getImageURLS();
        stockData = response.getStockData();
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderLineDetailDataResponse.class;
    }

    /**
     * Appends rather than clears, so each call adds one more image URL and three more rows (Stock
     * ID, SKU, Model), and a second call gives duplicates.
     */
    public void loadTestData()
    {
        imageURLS.add("http://www.shop.example/images/products/fluente-square-former4470.jpg");

        StockData stockData1 = new StockData();
        stockData1.setName("Stock ID");
        stockData1.setValue("1");
        stockData.add(stockData1);

        StockData stockData2 = new StockData();
        stockData2.setName("SKU");
        stockData2.setValue("sku_123");
        stockData.add(stockData2);

        StockData stockData3 = new StockData();
        stockData3.setName("Model");
        stockData3.setValue("Model 123");
        stockData.add(stockData3);

        success = true;
    }

    public ArrayList<String> getImageURLS()
    {
        return imageURLS;
    }

    public ArrayList<StockData> getStockData()
    {
        return stockData;
    }
}
