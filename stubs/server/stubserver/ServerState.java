/*
 * State of the SoldaRia server stand-in (see SoldaRiaServer): read with Gson from its JSON data file, whose keys are
 * the field names below; the records are the project's own quavinia classes wherever it has one, so the data file
 * holds them as the app exchanges them. Handlers read and change it while SoldaRiaServer holds its lock.
 * The Firestore documents are not kept apart: they are computed here from the same state.
 * The example data file's forms are those that add to the app's screens (menus, form buttons, the asset's form, the
 * "not recognised" form). A form of type ORDER_CORRECT (4), ORDER_SCANNED (5), STOCK_BUTTON (9), HOME_SCREEN (11)
 * or BATCH_ORDER_CORRECT (17) takes the place of a screen that the app shows without it (the order-complete
 * message, the order screen, the stock adjust buttons, the Scan tab), so a run that wants one adds it to forms.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quavinia.AppUserPinDetail;
import quavinia.QuaviNiaRequest;
import quavinia.app.DynamicFormsDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;
import quavinia.stock.StockBatch;
import quavinia.stock.StockCheck;
import quavinia.stock.StockCheckLocation;
import quavinia.stock.StockDetail;

public class ServerState {

    /** The status of an order that needs no more work: picked, or booked in; devices drop it from their cache. */
    public static final String ORDER_COMPLETE = "Complete";
    /** The status of a stock check that is finished, as the app sets it (StockCheckFragment shows it grey). */
    public static final int STOCK_CHECK_COMPLETE = 2;

    /** The one company that this server serves, with its feature flags and login settings. */
    public static class Company {
        public int companyId;
        public String companyName = "";
        public String authToken = "";
        /** Where the company's devices send their requests; empty in the data file: this stand-in's own address. */
        public String serverURL = "";
        public boolean orderList;
        public boolean stockCheck;
        public boolean goodsIn;
        public boolean batchScan;
        public boolean stockInventory;
        public boolean loginEnabled;
        public int loginPinLengthMin;
        public int loginPinLengthMax;
        public String scanType = "";
        public String orientation = "";
    }

    /** A handheld known to the company; only an authorised one may be set up. */
    public static class Device {
        public int deviceCode;
        public boolean authorised;
        public String firebaseToken = "";
    }

    /** What a device reported: an order, order line, stock or stock-check event, or what it did with a push. */
    public static class Message {
        public String requestType = "";
        public String messageType = "";
        /** What it concerns: an order id, "check <id>" or "location <id>", a stock event's quantity, a url. */
        public String reference = "";
        /** The item it concerns, if any. */
        public String barcode = "";
        public int deviceCode;
        public int userId;
    }

    /** A shipping label that a device had printed. */
    public static class LabelPrint {
        public String orderId = "";
        public String printer = "";
        public String courierService = "";
        public int noOfLabels;
    }

    /** A refund given on a return order: the items refunded and their value. */
    public static class Refund {
        public String orderId = "";
        public int items;
        public double amount;
    }

    /** A dynamic form that a device saved (submitted false) or submitted, with its input values by name. */
    public static class FormSubmission {
        public String formName = "";
        public String buttonClicked = "";
        public boolean submitted;
        public Map<String, String> values = new LinkedHashMap<>();
        public int deviceCode;
        public int userId;
    }

    public Company company = new Company();
    public List<Device> devices = new ArrayList<>();
    /** The app users and their login PINs. */
    public List<AppUserPinDetail> users = new ArrayList<>();
    /** Orders with their lines; an order that holds a tote keeps it in use. */
    public List<Order> orders = new ArrayList<>();
    /** Stock items; each one's stockDetails are its levels per location (name = a stockLocations location). */
    public List<Stock> stock = new ArrayList<>();
    public List<StockCheckLocation> stockLocations = new ArrayList<>();
    /** Moves on whenever the stock changes, so that devices know their copy is old. */
    public int stockInventoryVersion;
    public List<StockCheck> stockChecks = new ArrayList<>();
    public List<SoldaRiaFormCollection> forms = new ArrayList<>();
    public List<Asset> assets = new ArrayList<>();
    /** Printer ids, as a printer's barcode reads; the first is the company's default printer. */
    public List<String> printers = new ArrayList<>();

    /** What the devices have sent: none in the data file, the handlers add them. */
    public List<Message> messages = new ArrayList<>();
    public List<LabelPrint> labelPrints = new ArrayList<>();
    public List<Refund> refunds = new ArrayList<>();
    /** The batches that devices submitted, each line against its stock item (barcode, name, counted quantity). */
    public List<StockBatch> stockBatches = new ArrayList<>();
    public List<FormSubmission> formSubmissions = new ArrayList<>();

    /** Moves on after each request; Firestore reads wait on it. */
    transient long version;

    public Device device(int deviceCode) {
        for (Device device : devices) {
            if (device.deviceCode == deviceCode) {
                return device;
            }
        }
        return null;
    }

    /** The order with that id (ignoring case), or null. */
    public Order order(String orderId) {
        for (Order order : orders) {
            if (!orderId.isEmpty() && order.getOrderId().equalsIgnoreCase(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** The stock item with that barcode or additional barcode (ignoring case), or null. */
    public Stock stock(String barcode) {
        for (Stock stock : this.stock) {
            if (matches(barcode, stock.getBarcode(), stock.getAdditionalBarcodes())) {
                return stock;
            }
        }
        return null;
    }

    public Asset asset(String barcode) {
        for (Asset asset : assets) {
            if (matches(barcode, asset.getBarcode(), asset.getAdditionalBarcodes())) {
                return asset;
            }
        }
        return null;
    }

    public StockCheckLocation stockLocation(String barcode) {
        for (StockCheckLocation location : stockLocations) {
            if (!barcode.isEmpty() && location.getBarcode().equalsIgnoreCase(barcode)) {
                return location;
            }
        }
        return null;
    }

    public StockCheckLocation stockLocation(int id) {
        for (StockCheckLocation location : stockLocations) {
            if (location.getId() == id) {
                return location;
            }
        }
        return null;
    }

    public StockCheck stockCheck(int id) {
        for (StockCheck stockCheck : stockChecks) {
            if (stockCheck.getId() == id) {
                return stockCheck;
            }
        }
        return null;
    }

    /** Adds a message to messages, from the device and user that sent the request. */
    void record(String requestType, String messageType, String reference, String barcode, QuaviNiaRequest sender) {
        Message message = new Message();
        message.requestType = requestType;
        message.messageType = messageType != null ? messageType : "";
        message.reference = reference != null ? reference : "";
        message.barcode = barcode != null ? barcode : "";
        message.deviceCode = sender.getDeviceCode();
        message.userId = sender.getUserId();
        messages.add(message);
    }

    /**
     * Sets a stock item's level at a location (its stockDetail of that name) and moves its quantity by the same
     * difference; the stock has changed, so the inventory version moves on.
     */
    void setStockLevel(Stock stock, String location, int quantity) {
        StockDetail level = null;
        for (StockDetail detail : stock.getStockDetails()) {
            if (detail.getName().equalsIgnoreCase(location)) {
                level = detail;
            }
        }
        if (level == null) {
            level = new StockDetail();
            level.setName(location);
            stock.getStockDetails().add(level);
        }
        stock.setQuantity(stock.getQuantity() + quantity - level.getQuantity());
        level.setQuantity(quantity);
        stockInventoryVersion++;
    }

    private static boolean matches(String barcode, String main, List<String> additional) {
        if (barcode.isEmpty()) {
            return false;
        }
        if (main.equalsIgnoreCase(barcode)) {
            return true;
        }
        for (String other : additional) {
            if (other.equalsIgnoreCase(barcode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Firestore documents of the collection at path, by id:
     *   <companyId>              dynamicform {"formdata": DynamicFormsDataResponse of forms, as a JSON string}
     *                            toteinuse   {"tote": [each tote that an order holds]}
     *   <companyId>/users/user   <userId>    an AppUserPinDetail of users
     */
    Map<String, JsonObject> firestoreDocuments(String collectionPath) {
        Gson gson = new Gson();
        Map<String, JsonObject> documents = new LinkedHashMap<>();
        String companyPath = Integer.toString(company.companyId);
        if (collectionPath.equals(companyPath)) {
            DynamicFormsDataResponse formData = new DynamicFormsDataResponse();
            formData.getDynamicFormCollection().addAll(forms);
            JsonObject dynamicForm = new JsonObject();
            dynamicForm.addProperty("formdata", gson.toJson(formData));
            documents.put("dynamicform", dynamicForm);

            JsonArray totes = new JsonArray();
            for (Order order : orders) {
                if (order.getTote() != null && !order.getTote().isEmpty()) {
                    for (String tote : order.getTote().split(",")) {
                        totes.add(tote);
                    }
                }
            }
            JsonObject toteInUse = new JsonObject();
            toteInUse.add("tote", totes);
            documents.put("toteinuse", toteInUse);
        } else if (collectionPath.equals(companyPath + "/users/user")) {
            for (AppUserPinDetail user : users) {
                documents.put(Integer.toString(user.getUserId()), gson.toJsonTree(user).getAsJsonObject());
            }
        }
        return documents;
    }

    /** {"exists": ..., "data": {...}} for the document at path. */
    JsonObject firestoreDocument(String path) {
        int slash = path.lastIndexOf('/');
        return document(firestoreDocuments(path.substring(0, slash)).get(path.substring(slash + 1)));
    }

    /** {"documents": [{"exists": true, "data": {...}}, ...]} for the collection at path. */
    JsonObject firestoreCollection(String path) {
        JsonArray documents = new JsonArray();
        for (JsonObject data : firestoreDocuments(path).values()) {
            documents.add(document(data));
        }
        JsonObject collection = new JsonObject();
        collection.add("documents", documents);
        return collection;
    }

    private static JsonObject document(JsonObject data) {
        JsonObject document = new JsonObject();
        document.addProperty("exists", data != null);
        if (data != null) {
            document.add("data", data);
        }
        return document;
    }
}
