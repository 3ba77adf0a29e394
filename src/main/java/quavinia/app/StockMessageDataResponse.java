/*
 * Response adding no fields to its base; it only reports its class type.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.QuaviNiaResponse;

public class StockMessageDataResponse extends QuaviNiaResponse {
    
	public Type getClassType() {
        return StockMessageDataResponse.class;
    }
    
}
