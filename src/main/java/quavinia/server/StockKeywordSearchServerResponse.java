/*
 * Response to a keyword search that echoes the keyword, flags whether it was recognised and holds
 * the matching Stock items, starting from an empty keyword, false and an empty list.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.stock.Stock;

public class StockKeywordSearchServerResponse extends ServerResponse {

    private String keyword;
    private boolean keywordRecognised;
    private ArrayList<Stock> stockInfo;

    public StockKeywordSearchServerResponse() {
        className = "StockKeywordSearchServerResponse";
        keyword = "";
        keywordRecognised = false;
        stockInfo = new ArrayList<Stock>();
    }

    public Type getClassType() { return StockKeywordSearchServerResponse.class; }

    public String getKeyword() { return keyword; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public boolean getKeywordRecognised() { return keywordRecognised; }
    public void setKeywordRecognised(boolean keywordRecognised) { this.keywordRecognised = keywordRecognised; }

    /**
     * There is no setter, so results go into the returned list itself, which is never null after
     * construction.
     */
    public ArrayList<Stock> getStockInfo() { return stockInfo; }

}
