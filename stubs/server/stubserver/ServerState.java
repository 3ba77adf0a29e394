/*
 * State of the SoldaRia server stand-in (see SoldaRiaServer): read with Gson from its JSON data file, whose keys are
 * the field names below; the records are the project's own quavinia classes wherever it has one, so the data file
 * holds them as the app exchanges them. Handlers read and change it while SoldaRiaServer holds its lock.
 * The Firestore documents are not kept apart: they are computed here from the same state.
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
import quavinia.app.DynamicFormsDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.asset.Asset;
import quavinia.order.Order;
import quavinia.stock.Stock;
import quavinia.stock.StockCheck;
import quavinia.stock.StockCheckLocation;

public class ServerState {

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
    /** Printer ids, as a printer's barcode reads. */
    public List<String> printers = new ArrayList<>();

    /** Moves on after each request; Firestore reads wait on it. */
    transient long version;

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
