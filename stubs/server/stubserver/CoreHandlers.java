/*
 * Stand-in server handlers (see SoldaRiaServer): setting a device up, its push replies, the caches it syncs (orders,
 * stock checks, stock inventory, stock locations) and the barcode lookup. Each answer is computed from the state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import quavinia.app.AppDataRequest;
import quavinia.app.BarcodeDataRequest;
import quavinia.app.BarcodeDataResponse;
import quavinia.app.DeviceCompanyDataRequest;
import quavinia.app.DeviceCompanyDataResponse;
import quavinia.app.FirebaseTokenDataRequest;
import quavinia.app.InitialiseDeviceDataRequest;
import quavinia.app.InitialiseDeviceDataResponse;
import quavinia.app.OrderCollectionDataRequest;
import quavinia.app.OrderCollectionDataResponse;
import quavinia.app.StockCheckCollectionDataRequest;
import quavinia.app.StockCheckCollectionDataResponse;
import quavinia.app.StockCheckLocationDataRequest;
import quavinia.app.StockCheckLocationDataResponse;
import quavinia.app.StockInventoryCollectionDataRequest;
import quavinia.app.StockInventoryCollectionDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.server.OrderCollectionServerResponse;
import quavinia.stock.Stock;
import quavinia.stock.StockCheck;
import quavinia.stock.StockCheckLocation;
import quavinia.stock.StockInventory;

public class CoreHandlers {

    static final Gson GSON = new Gson();

    /** The company's settings for an authorised device; an unknown or unauthorised one gets authorised false. */
    static InitialiseDeviceDataResponse initialiseDevice(ServerState state, InitialiseDeviceDataRequest request) {
        InitialiseDeviceDataResponse response = new InitialiseDeviceDataResponse();
        ServerState.Device device = state.device(request.getDeviceCode());
        if (device == null || !device.authorised) {
            return response;
        }
        ServerState.Company company = state.company;
        response.setAuthorised(true);
        response.setCompanyId(company.companyId);
        response.setCompanyName(company.companyName);
        response.setAuthToken(company.authToken);
        response.setOrderList(company.orderList);
        response.setStockCheck(company.stockCheck);
        response.setGoodsIn(company.goodsIn);
        response.setBatchScan(company.batchScan);
        response.setStockInventory(company.stockInventory);
        response.setServerURL(company.serverURL);
        response.setLoginEnabled(company.loginEnabled);
        response.setLoginPinLengthMin(company.loginPinLengthMin);
        response.setLoginPinLengthMax(company.loginPinLengthMax);
        response.setScanType(company.scanType);
        response.setOrientation(company.orientation);
        return response;
    }

    /** The company id of an authorised device; 0 for any other. */
    static DeviceCompanyDataResponse deviceCompany(ServerState state, DeviceCompanyDataRequest request) {
        DeviceCompanyDataResponse response = new DeviceCompanyDataResponse();
        ServerState.Device device = state.device(request.getDeviceCode());
        if (device != null && device.authorised) {
            response.setCompanyId(state.company.companyId);
        }
        return response;
    }

    /** Keeps the device's Firebase messaging token. */
    static JsonObject firebaseToken(ServerState state, FirebaseTokenDataRequest request) {
        ServerState.Device device = state.device(request.getDeviceCode());
        if (device == null) {
            return reply(false, "UNKNOWN_DEVICE");
        }
        device.firebaseToken = request.getFirebaseToken();
        return reply(true, "");
    }

    /** Records what the device did with a push message: its action code and, for some, a url. */
    static JsonObject appData(ServerState state, AppDataRequest request) {
        Map<String, String> data = request.getData();
        state.record("AppDataRequest", data != null ? data.get("action") : "", data != null ? data.get("url") : "", "",
                request);
        return reply(true, "");
    }

    /**
     * The orders the device should hold: those not complete, at most collectionSize of them; and every id it holds,
     * since the device stores each order sent as a new row: it drops those first, then stores these as they are now.
     */
    static OrderCollectionDataResponse orderCollection(ServerState state, OrderCollectionDataRequest request) {
        OrderCollectionServerResponse answer = new OrderCollectionServerResponse();
        for (Order order : state.orders) {
            if (!order.getOrderStatus().equals(ServerState.ORDER_COMPLETE)
                    && answer.getOrders().size() < request.getCollectionSize()) {
                answer.getOrders().add(order);
            }
        }
        answer.getDeviceRemoveOrderIds().addAll(request.getDeviceOrderIds());
        return new OrderCollectionDataResponse(answer);
    }

    /**
     * The stock checks that the device doesn't hold yet (what it holds it counts itself), and the ids it holds that
     * the server no longer has.
     */
    static StockCheckCollectionDataResponse stockCheckCollection(ServerState state,
            StockCheckCollectionDataRequest request) {
        StockCheckCollectionDataResponse response = new StockCheckCollectionDataResponse();
        for (StockCheck stockCheck : state.stockChecks) {
            if (!request.getDeviceStockCheckIds().contains(stockCheck.getId())) {
                response.getStockChecks().add(stockCheck);
            }
        }
        for (Integer stockCheckId : request.getDeviceStockCheckIds()) {
            if (state.stockCheck(stockCheckId) == null) {
                response.getDeviceRemoveStockCheckIds().add(stockCheckId);
            }
        }
        return response;
    }

    /**
     * NO_INVENTORY_EXISTS when the company keeps no inventory on its devices; NO_INVENTORY_UPDATE when the device
     * has the current version and asks for no barcodes; the items of barcodeUpdates when it has the current version;
     * else the whole inventory. The version is the state's stockInventoryVersion.
     */
    static StockInventoryCollectionDataResponse stockInventoryCollection(ServerState state,
            StockInventoryCollectionDataRequest request) {
        StockInventoryCollectionDataResponse response = new StockInventoryCollectionDataResponse();
        boolean current = request.getVersion() == state.stockInventoryVersion;
        if (!state.company.stockInventory) {
            response.setDetail(StockInventoryCollectionDataResponse.NO_INVENTORY_EXISTS);
        } else if (current && request.getBarcodeUpdates().isEmpty()) {
            response.setDetail(StockInventoryCollectionDataResponse.NO_INVENTORY_UPDATE);
        } else {
            StockInventory inventory = new StockInventory();
            inventory.setVersion(state.stockInventoryVersion);
            for (Stock stock : state.stock) {
                if (!current || request.getBarcodeUpdates().contains(stock.getBarcode())) {
                    inventory.getStockItems().add(stock);
                }
            }
            response.setStockInventory(inventory);
        }
        return response;
    }

    static StockCheckLocationDataResponse stockCheckLocations(ServerState state,
            StockCheckLocationDataRequest request) {
        StockCheckLocationDataResponse response = new StockCheckLocationDataResponse();
        response.getStockCheckLocations().addAll(state.stockLocations);
        return response;
    }

    /**
     * What a barcode is: an order (by id), a stock item, or an asset, which comes with the company's asset forms
     * (type ASSET_FRAGMENT_FORM). A stock location scanned on an asset's screen (the asset's barcode referring) moves
     * the asset there and answers the asset. Anything else is not recognised and comes with the company's "not
     * recognised" forms.
     */
    static BarcodeDataResponse barcode(ServerState state, BarcodeDataRequest request) {
        String barcode = request.getBarcode();
        JsonObject answered = new JsonObject();
        answered.addProperty("barcode", barcode);
        BarcodeDataResponse response = GSON.fromJson(answered, BarcodeDataResponse.class);

        Order order = state.order(barcode);
        Stock stock = state.stock(barcode);
        Asset asset = state.asset(barcode);
        StockCheckLocation location = state.stockLocation(barcode);
        Asset referringAsset = state.asset(request.getReferringBarcode());
        if (order != null) {
            response.loadOrderData(order);
        } else if (stock != null) {
            response.loadStockData(stock);
        } else if (asset != null || (location != null && referringAsset != null)) {
            if (asset == null) {
                asset = referringAsset;
                asset.setLocation(location.getLocation());
            }
            response.loadAssetData(asset);
            addForms(state, response, SoldaRiaFormCollection.ASSET_FRAGMENT_FORM);
        } else {
            addForms(state, response, SoldaRiaFormCollection.BARCODE_NOT_RECOGNISED);
        }
        return response;
    }

    private static void addForms(ServerState state, BarcodeDataResponse response, int type) {
        for (SoldaRiaFormCollection form : state.forms) {
            if (form.getType() == type) {
                response.addFormFragment(form);
            }
        }
    }

    /** A plain reply for the requests whose answer the app reads as a JsonObject. */
    static JsonObject reply(boolean success, String detail) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("detail", detail);
        return reply;
    }
}
