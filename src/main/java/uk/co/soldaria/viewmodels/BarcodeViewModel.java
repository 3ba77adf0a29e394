/*
 * Resolves a scanned barcode to a BarcodeDataResponse and delivers it to observers through a
 * single shared SingleLiveEvent. The local stock table is checked first on the calling thread, and
 * a hit is posted at once without any network traffic. On a miss, a REST call runs on the injected
 * executor, any order info it returns is saved to the order repository, and the response is then
 * posted.
 */
package uk.co.soldaria.viewmodels;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.Executor;

import javax.inject.Inject;

import quavinia.app.BarcodeDataRequest;
import quavinia.app.BarcodeDataResponse;
import quavinia.stock.Stock;

import uk.co.soldaria.Application;
import uk.co.soldaria.orders.OrderRepository;
import uk.co.soldaria.rest.RestClient;

public class BarcodeViewModel extends ViewModel {

    /**
     * One event instance is shared by every request, so each observer registered through observe
     * sees the results of both local and remote lookups.
     */
    private final SingleLiveEvent<BarcodeDataResponse> response = new SingleLiveEvent<>();
    private final RestClient restClient;
    private final Executor executor;
    private final OrderRepository orderRepository;

    @Inject
    BarcodeViewModel(Executor executor, RestClient restClient, OrderRepository orderRepository) {
        this.executor = executor;
        this.restClient = restClient;
        this.orderRepository = orderRepository;
    }

    public void observe(LifecycleOwner owner, Observer<BarcodeDataResponse> observer) {
        response.observe(owner, observer);
    }


    public void requestBarcodeData(String barcode) {
        // Delegates with a null referring barcode, so the request leaves that field unset.
        requestBarcodeData(barcode,null);
    }

    /**
     * The request is built first but is only sent when lookupStock finds no local stock for the
     * barcode.
     */
    public void requestBarcodeData(String barcode, String referringBarcode) {
        BarcodeDataRequest request = new BarcodeDataRequest();
        request.setBarcode(barcode);
        if (referringBarcode != null) {
            request.setReferringBarcode(referringBarcode);
        }

        BarcodeDataResponse barcodeDataResponse = lookupStock(barcode);
        if (barcodeDataResponse != null) {
            response.postValue(barcodeDataResponse);
        } else {
            this.executor.execute(() -> {
                BarcodeDataResponse resp  = restClient.barcode(request).execute();
                // Order info is stored before posting, so an observer reacting to the event can
                // already read the order from the repository.
                if (resp != null && resp.getOrderInfo() != null) {
                    orderRepository.put(resp.getOrderInfo());
                }
                // Posted even when the call returns null, so observers must cope with a null
                // response.
                response.postValue(resp);
            });
        }
    }

    /**
     * Builds a synthetic response through a Gson round trip: Stock becomes a JSON tree that is
     * nested as stockInfo beside barcode, barcodeRecognised=true and scanType STOCK, and is then
     * parsed as BarcodeDataResponse. The property names must therefore match the response's
     * serialized names. Returns null when the DAO has no row for the barcode.
     */
    private static BarcodeDataResponse lookupStock(String barcode) {
        Stock stock = Application.getInstance().getRestDatabase().stockInventoryDao().getByBarcode(barcode);
        if (stock != null) {
            Gson gson = new Gson();
            JsonObject stockJson = gson.fromJson(gson.toJson(stock), JsonObject.class);
            JsonObject response = new JsonObject();
            response.addProperty("barcode", barcode);
            response.addProperty("barcodeRecognised", true);
            response.addProperty("scanType", BarcodeDataResponse.STOCK);
            response.add("stockInfo", stockJson);
            return gson.fromJson(response, BarcodeDataResponse.class);
        }
        return null;
    }



}
