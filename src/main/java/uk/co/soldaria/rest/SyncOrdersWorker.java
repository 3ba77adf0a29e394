/*
 * A background job that reconciles the device's cached orders with the server. doWork reads the
 * "order_cache_size" preference, which is stored as a string with a default of "50", and passes it
 * to syncOrders. syncOrders sends the ids of every locally held order together with that size,
 * then applies the reply inside one database transaction: listed ids are deleted first, then the
 * returned orders are inserted. Any exception on this path ends in a failed result, including a
 * preference value that is not a number.
 */
package uk.co.soldaria.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;

import quavinia.app.OrderCollectionDataRequest;
import quavinia.app.OrderCollectionDataResponse;
import quavinia.order.Order;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestOrder;

public class SyncOrdersWorker extends Worker {

    public SyncOrdersWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Application app = Application.getInstance();
        try {

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The value is a string, so it is parsed below; a value such as "abc" throws
            // NumberFormatException, which the catch turns into a failure.
            final String cacheSize = preferences.getString("order_cache_size", "50");

            syncOrders(app.getRestClient(), Integer.parseInt(cacheSize));

        } catch(Exception ex) {
            // Result.failure tells WorkManager not to retry this run.
            return Result.failure();
        }

        return Result.success();
    }

    private void syncOrders(final RestClient restClient, final int cacheSize) {

        final Application app = Application.getInstance();
        final RestOrder.Dao orderDao = app.getRestDatabase().orderDao();

        OrderCollectionDataRequest request = new OrderCollectionDataRequest();
        request.setCollectionSize(cacheSize);
        // Sending every cached id lets the reply name which of them the server no longer has.
        request.setDeviceOrderIds(new ArrayList<>(orderDao.getAllOrderIds()));

        final OrderCollectionDataResponse collectionData = restClient.orderCollection(request).execute();

        // The reply is fetched before this point, so the transaction only covers the local writes.
        // If one of them throws, the transaction rolls back both the deletes and the inserts, and
        // the exception reaches doWork.
        app.getRestDatabase().runInTransaction(() -> {

            // Delete things that the server doesn't have any more

            ArrayList<String> removeOrderIds = collectionData.getDeviceRemoveOrderIds();
            // A null list means there is nothing to remove, so it is skipped rather than treated
            // as an error.
            if (removeOrderIds != null) {
                for (String orderId : removeOrderIds) {
                    Log.d("SyncOrdersWorker", "Sync delete order " + orderId + " from cache");
                    orderDao.delete(orderId);
                }
            }

            ArrayList<Order> updateOrders = collectionData.getOrders();
            if (updateOrders != null) {
                for (Order order : updateOrders) {
                    Log.d("SyncOrdersWorker", "Sync insert order " + order + " from cache");
                    orderDao.insert(order);
                }
            }
        });
    }
}
