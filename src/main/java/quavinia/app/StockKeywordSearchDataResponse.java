/*
 * Response to a keyword search, holding the keyword, whether it was recognised, and the matching
 * Stock entries. The no-argument constructor leaves a null list and does not touch success. The
 * other constructor copies all three from a server response and sets success to true.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaResponse;
import quavinia.server.StockKeywordSearchServerResponse;
import quavinia.stock.Stock;

public class StockKeywordSearchDataResponse extends QuaviNiaResponse {
    private String keyword;
    private boolean keywordRecognised;
    private ArrayList<Stock> stockInfo;

    public StockKeywordSearchDataResponse() {
        this.keyword = "";
        this.keywordRecognised = false;
        this.stockInfo = null;
    }
    
    public StockKeywordSearchDataResponse(StockKeywordSearchServerResponse stockKeywordSearchServerResponse) {
        this.keyword = stockKeywordSearchServerResponse.getKeyword();
        this.keywordRecognised = stockKeywordSearchServerResponse.getKeywordRecognised();
        // The list reference is shared with the server response, so later changes to either list
        // show in both.
        this.stockInfo = stockKeywordSearchServerResponse.getStockInfo();
        this.success = true;
    }
    
    public Type getClassType() {
        return StockKeywordSearchDataResponse.class;
    }

    public String getKeyword () { return this.keyword; }
    public boolean getKeywordRecognised() { return this.keywordRecognised; }
    /**
     * Returns null after the no-argument constructor.
     */
    public ArrayList<Stock> getStockInfo() { return this.stockInfo; }
}
