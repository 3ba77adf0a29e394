/*
 * Fetches stock check locations from the server with a request that has no fields set, then
 * inserts each returned location into the local table. Nothing is deleted first and no transaction
 * is used. Any exception from the request or the inserts ends in a failed result.
 */
package uk.co.soldaria.rest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import quavinia.app.StockCheckLocationDataRequest;
import quavinia.app.StockCheckLocationDataResponse;
import quavinia.stock.StockCheckLocation;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestStockLocation;

public class SyncStockLocationsWorker extends Worker {

    public SyncStockLocationsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Application app = Application.getInstance();
        try {

            syncStockLocations(app.getRestClient());

        } catch(Exception ex) {
            return Result.failure();
        }

        return Result.success();
    }

    private void syncStockLocations(RestClient restClient) {

        final RestStockLocation.Dao stockLocationDao = Application.getInstance().getRestDatabase().stockLocationDao();

        // Get and store locations from the host

        StockCheckLocationDataRequest locationDataRequest = new StockCheckLocationDataRequest();
        // The response's location list is iterated directly, with no null check.
        StockCheckLocationDataResponse locationData = restClient.stockCheckLocation(locationDataRequest).execute();

        // Each insert is separate, so an exception partway through leaves the earlier locations
        // stored and doWork reports failure.
        for (StockCheckLocation location : locationData.getStockCheckLocations()) {
            stockLocationDao.insert(location);
        }
    }
}
