/*
 * Keeps the device's stock check cache in step with the server. doWork calls syncStockChecks and
 * maps any exception to a failed result. syncStockChecks sends the integer ids of every cached
 * stock check and receives the ids to drop and the stock checks to store. Deletions and then
 * insertions are applied in a single database transaction.
 */
package uk.co.soldaria.rest;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;

import quavinia.app.StockCheckCollectionDataRequest;
import quavinia.app.StockCheckCollectionDataResponse;
import quavinia.stock.StockCheck;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestStockCheck;

public class SyncStockChecksWorker extends Worker {

    public SyncStockChecksWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Application app = Application.getInstance();
        try {

            syncStockChecks(app.getRestClient());

        } catch(Exception ex) {
            // Result.failure stops WorkManager from retrying, so the next sync happens only when
            // the work is enqueued again.
            return Result.failure();
        }

        return Result.success();
    }

    private void syncStockChecks(final RestClient restClient) {

        Log.d(">>>>>", "Sync stock checks");

        final Application app = Application.getInstance();
        final RestStockCheck.Dao stockCheckDao = app.getRestDatabase().stockCheckDao();

        StockCheckCollectionDataRequest request = new StockCheckCollectionDataRequest();
        // The full list of local ids lets the server work out which cached stock checks are stale.
        request.setDeviceStockCheckIds(new ArrayList<>(stockCheckDao.getAllStockCheckIds()));

        final StockCheckCollectionDataResponse collectionData = restClient.stockCheckCollection(request).execute();

        // Room rolls the transaction back if any delete or insert throws, so the cache keeps its
        // previous contents and doWork reports failure.
        app.getRestDatabase().runInTransaction(() -> {

            // Delete things that the server doesn't have any more

            ArrayList<Integer> removeStockCheckIds = collectionData.getDeviceRemoveStockCheckIds();
            // A null removal list or a null stock check list is skipped, not treated as an error.
            if (removeStockCheckIds != null) {
                for (Integer stockCheckId : removeStockCheckIds) {
                    Log.d("SyncStockChecksWorker", "Sync delete stock check " + stockCheckId + " from cache");
                    stockCheckDao.delete(stockCheckId);
                }
            }

            ArrayList<StockCheck> updateStockChecks = collectionData.getStockChecks();
            if (updateStockChecks != null) {
                for (StockCheck stockCheck : updateStockChecks) {
                    Log.d("SyncStockChecksWorker", "Sync insert stock check " + stockCheck + " from cache");
                    stockCheckDao.insert(stockCheck);
                }
            }
        });
    }
}
