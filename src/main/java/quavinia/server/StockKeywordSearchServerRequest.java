/*
 * Request carrying a search keyword, with class and method names fixed in the constructor and the
 * keyword starting as an empty string.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class StockKeywordSearchServerRequest extends ServerRequest {

    private String keyword;

    public StockKeywordSearchServerRequest() {
        className = "StockKeywordSearchServerRequest";
        method = "stockKeywordSearchRequest";
        keyword = "";
    }

    public Type getClassType() { return StockKeywordSearchServerRequest.class; }

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}
