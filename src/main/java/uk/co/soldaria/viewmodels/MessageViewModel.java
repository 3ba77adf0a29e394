/*
 * Builds message requests for orders, order lines and stock items, sends them through the REST
 * client and returns live data for each reply. Order picking messages take a separate endpoint and
 * dispatch path, while every other order message type shares one.
 */
package uk.co.soldaria.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import javax.inject.Inject;

import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderItemMessageDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.OrderMessageDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.StockMessageDataResponse;
import quavinia.order.Order;
import quavinia.order.OrderLine;
import quavinia.stock.Stock;

import uk.co.soldaria.rest.RestClient;

public class MessageViewModel extends ViewModel {

    private final RestClient restClient;

    @Inject
    MessageViewModel(RestClient restClient) {
        this.restClient = restClient;
    }

    public LiveData<OrderMessageDataResponse> orderMessage(Order order, String messageType) {
        OrderMessageDataRequest request = new OrderMessageDataRequest();
        request.setOrderId(order.getOrderId());
        request.setMessageType(messageType);
        request.setOrderInfo(order);
        // messageType must be non-null, because equals is called on it.
        if (messageType.equals(OrderMessageDataRequest.TYPE_ORDER_PICKING)) {
            // Picking messages go to orderPickingMessage via executeAsync, whereas all other types
            // use orderMessage with enqueue.
            return  restClient.orderPickingMessage(request).executeAsync();
        } else {
            return  restClient.orderMessage(request).enqueue();
        }
    }

    public LiveData<OrderItemMessageDataResponse> orderItemMessage(String orderId, OrderLine orderLine, String messageType) {
        OrderItemMessageDataRequest request = new OrderItemMessageDataRequest();
        request.setOrderId(orderId);
        request.setMessageType(messageType);
        request.setOrderLine(orderLine);

        return restClient.orderItemMessage(request).enqueue();

    }

    public void stockMessage(Stock stock, String messageType) {
        // -1 marks the quantity as absent. This overload discards the returned live data, so
        // callers cannot observe the reply.
        stockMessage(stock, messageType,-1);
    }

    public LiveData<StockMessageDataResponse> stockMessage(Stock stock, String messageType, int qty) {
        StockMessageDataRequest request = new StockMessageDataRequest();
        request.setMessageType(messageType);
        request.setBarcode(stock.getBarcode());
        // Only the -1 sentinel skips the quantity. Any other value, including 0 or a negative
        // number, is sent.
        if (qty != -1) {
            request.setQuantity(qty);
        }
        request.setStock(stock);
        return restClient.stockMessage(request).enqueue();
    }
}
