/*
 * Serves orders from an in-memory cache backed by the local database, and passes order saves to
 * the REST client. put and get share orderCache. Every access to it is locked, because get's
 * database load calls put from the executor's thread while other calls may come from the caller's
 * thread.
 */
package uk.co.soldaria.orders;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import javax.inject.Singleton;

import quavinia.app.OrderSaveDataRequest;
import quavinia.order.Order;

import uk.co.soldaria.rest.RestClient;
import uk.co.soldaria.rest.db.RestDatabase;

@Singleton
public class OrderRepository {
    private final Executor executor;
    private final RestClient restClient;
    private final RestDatabase restDatabase;

    /**
     * Keyed by order ID, so a later put with the same ID replaces the earlier order; the
     * LinkedHashMap keeps insertion order.
     */
    private final HashMap<String, Order> orderCache = new LinkedHashMap<>();

    public OrderRepository(Executor executor,
                           RestClient restClient,
                           RestDatabase restDatabase) {
        this.executor = executor;
        this.restClient = restClient;
        this.restDatabase = restDatabase;
    }

    public void put(Order order) {
        synchronized (orderCache) {
            orderCache.put(order.getOrderId(), order);
        }
    }

    public LiveData<Order> get(String orderId) {
        MutableLiveData<Order> orders = new MutableLiveData<>();

        Order order;
        synchronized (orderCache) {
            order = orderCache.get(orderId);
        }

        // A cache hit is delivered synchronously with setValue, which requires the main thread. A
        // miss is loaded on the executor and delivered with postValue.
        if (order != null) {
            orders.setValue(order);
        } else {
            executor.execute(() -> {
                Order dbOrder = restDatabase.orderDao().getByOrderId(orderId);

                if (dbOrder != null) {
                    put(dbOrder);
                }

                // The value is posted even when null, so an observer of an ID found in neither the
                // cache nor the database still gets a value. Only found orders are cached, so a
                // missing ID goes to the database on every call.
                orders.postValue(dbOrder);
            });
        }

        return orders;
    }

    public LiveData<JsonObject> save(Order order) {
        OrderSaveDataRequest request = new OrderSaveDataRequest();
        request.setOrder(order);

        return restClient
                .orderSave(request)
                .executeAsync();
    }
}
