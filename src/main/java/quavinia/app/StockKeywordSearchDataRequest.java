/*
 * Request carrying one search keyword, empty by default. The constructor sets the className tag so
 * the request type can be told apart.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaRequest;

public class StockKeywordSearchDataRequest extends QuaviNiaRequest {
    private String keyword;

    public StockKeywordSearchDataRequest() {
        this.keyword = "";
        this.className = "StockKeywordSearchDataRequest";
    }

    public Type getClassType() {
        return StockKeywordSearchDataRequest.class;
    }

    public String getKeyword () { return this.keyword; }
    public void setKeyword (String keyword) { this.keyword = keyword; }

}
