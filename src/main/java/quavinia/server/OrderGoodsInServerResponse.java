/*
 * Redirect-style response to an order goods-in request that adds no fields, only its class name
 * and type.
 */
package quavinia.server;

import java.lang.reflect.Type;

public class OrderGoodsInServerResponse extends SoldaRiaRedirectServerResponse {

    public OrderGoodsInServerResponse() {

        className = "OrderGoodsInServerResponse";
    }

    @Override
    public Type getClassType() {

        return OrderGoodsInServerResponse.class;
    }
}
