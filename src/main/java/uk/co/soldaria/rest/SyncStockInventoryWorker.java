/*
 * Downloads the stock inventory and rebuilds the local table, using a version number kept in
 * default shared preferences to skip unchanged inventories. The constructor turns an optional
 * ";"-separated "barcodes" input into a list and publishes a CHECKING progress state.
 * syncStockInventory sends the stored version and any barcodes. When the reply's detail reports no
 * inventory or no update, it returns early with the old version. Otherwise it publishes
 * PROCESSING_UPDATE, replaces rows in a transaction and reports PROGRESS_UPDATE as it inserts.
 * doWork saves the returned version only when it is higher.
 */
package uk.co.soldaria.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;

import quavinia.app.StockInventoryCollectionDataRequest;
import quavinia.app.StockInventoryCollectionDataResponse;
import quavinia.stock.Stock;
import quavinia.stock.StockInventory;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestStockInventory;

public class SyncStockInventoryWorker extends Worker {

    /**
     * These constants are the "state" values written into the progress Data, so observers can
     * compare against them.
     */
    public final static String CHECKING = "syncStockInventoryChecking";
    public final static String PROCESSING_UPDATE = "syncStockInventoryProcessingUpdate";
    public final static String PROGRESS_UPDATE = "syncStockInventoryProgressUpdate";

    /**
     * Null when no barcodes were supplied, which makes the sync clear the whole table.
     */
    private final ArrayList<String> barcodes;

    public SyncStockInventoryWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        String barcodes = getInputData().getString("barcodes");
        // For example, "A1;B2" becomes ["A1", "B2"]. A missing or empty input gives null, not an
        // empty list.
        String[] barcodeArray = TextUtils.isEmpty(barcodes) == false ? barcodes.split(";") : null;
        this.barcodes = barcodeArray != null ? new ArrayList<>(Arrays.asList(barcodeArray)) : null;

        setProgress(CHECKING);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Application app = Application.getInstance();
        try {

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // 0 when no version has been saved yet, such as on the first run.
            final int oldVersion = preferences.getInt("stock_inventory_version", 0);

            final int newVersion = syncStockInventory(app.getRestClient(), oldVersion);

            // Only a higher version is stored, so a reply with an equal or lower version leaves
            // the saved number alone.
            if (newVersion > oldVersion) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("stock_inventory_version", newVersion);
                editor.apply();
            }

        } catch(Exception ex) {
            return Result.failure();
        }

        return Result.success();
    }

    /**
     * Both keys are always written, and "progress" is null for updates that carry only a state.
     */
    private void setProgress(String state, String progress) {
        Data data = new Data.Builder()
                .putString("state", state)
                .putString("progress", progress)
                .build();

        setProgressAsync(data);
    }

    private void setProgress(String state) {
        this.setProgress(state, null);
    }

    private int syncStockInventory(final RestClient restClient, final int version) {

        final Application app = Application.getInstance();
        final RestStockInventory.Dao stockInventoryDao = app.getRestDatabase().stockInventoryDao();

        StockInventoryCollectionDataRequest request = new StockInventoryCollectionDataRequest();
        request.setVersion(version);
        if (this.barcodes != null) {
            request.setBarcodeUpdates(this.barcodes);
        }

        final StockInventoryCollectionDataResponse collectionDataResponse = restClient.stockInventoryCollection(request).execute();

        String detail = collectionDataResponse.getDetail();

        // Either detail means the local table is left untouched, and the unchanged version tells
        // doWork that there is nothing to save.
        final boolean noNewVersion =
            detail.equals(StockInventoryCollectionDataResponse.NO_INVENTORY_EXISTS) ||
            detail.equals(StockInventoryCollectionDataResponse.NO_INVENTORY_UPDATE);

        if (noNewVersion) {
            return version;
        }

        Log.i("StockCollection", "Deleting old inventory...");
        setProgress(PROCESSING_UPDATE);

        final StockInventory stockInventory = collectionDataResponse.getStockInventory();
        final int newVersion = stockInventory.getVersion();

        app.getRestDatabase().runInTransaction(() -> {

            // A partial update happens only when barcodes were given and the server kept the same
            // version. For example, with version 7 stored and barcodes ["A1"], a reply at version
            // 7 deletes only A1's rows before inserting, while a reply at version 8 clears
            // everything.
            if (barcodes != null && newVersion == version) {
                for (String barcode : barcodes) {
                    stockInventoryDao.delete(barcode);
                }
            } else {
                stockInventoryDao.deleteAll(); // Start fresh
            }

            int i = 0;
            ArrayList<Stock> stockItems = stockInventory.getStockItems();
            if (stockItems != null) {

                Log.i("StockCollection", "Inserting new inventory (" + stockItems.size() + " items)");

                for(Stock stock:stockItems) {

                    stockInventoryDao.insert(stock);

                    // This fires at i = 0, 100, 200 and so on. With 250 items the last report is
                    // "200/250"; no "250/250" is sent.
                    if (i % 100 == 0) {
                        setProgress(PROGRESS_UPDATE, i + "/" + stockItems.size());
                    }
                    i++;
                }

                Log.i("StockCollection","Inventory updated latest version");
            }
        });

        // The new version is returned even when stockItems was null, after the delete step has
        // already run.
        return newVersion;
    }
}
