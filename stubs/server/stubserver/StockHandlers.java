/*
 * Stand-in server handlers (see SoldaRiaServer) for stock: batches, quantity adjustments, stock events, keyword
 * search, what a stock location holds, and stock-check counts. Each answer is computed from the state.
 */
package stubserver;

import java.util.Locale;

import quavinia.QuaviNiaRequest;
import quavinia.app.StockBatchScanDataRequest;
import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageCollectionDataResponse;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.app.StockCheckMessageDataResponse;
import quavinia.app.StockDataRequest;
import quavinia.app.StockDataResponse;
import quavinia.app.StockKeywordSearchDataRequest;
import quavinia.app.StockKeywordSearchDataResponse;
import quavinia.app.StockLocationScanDataRequest;
import quavinia.app.StockLocationScanDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.StockMessageDataResponse;
import quavinia.server.StockBatchScanServerResponse;
import quavinia.server.StockKeywordSearchServerResponse;
import quavinia.server.StockLocationScanServerResponse;
import quavinia.server.StockServerResponse;
import quavinia.stock.Stock;
import quavinia.stock.StockBatch;
import quavinia.stock.StockCheck;
import quavinia.stock.StockCheckLocation;
import quavinia.stock.StockData;
import quavinia.stock.StockDetail;

public class StockHandlers {

    static final String CHECKED = "Checked";

    /**
     * Records the batch as the app sends it (its field "batch"): under its identifier, each line against its stock
     * item (that item's barcode and name) with the counted quantity; a barcode the stock doesn't know stays as sent.
     */
    static StockBatchScanServerResponse stockBatchScan(ServerState state, StockBatchScanDataRequest request) {
        StockBatch batch = request.getBatch();
        StockBatch recorded = new StockBatch();
        recorded.setIdentifier(batch.getIdentifier());
        for (Stock line : batch.getStockItems()) {
            Stock stock = state.stock(line.getBarcode());
            Stock item = new Stock();
            item.setBarcode(stock != null ? stock.getBarcode() : line.getBarcode());
            item.setItemName(stock != null ? stock.getItemName() : line.getItemName());
            item.setQuantity(line.getQuantity());
            recorded.getStockItems().add(item);
        }
        state.stockBatches.add(recorded);
        StockBatchScanServerResponse answer = new StockBatchScanServerResponse();
        answer.setStockBatchProcessed(true);
        return answer;
    }

    /** Adds to, takes from or resets a stock item's quantity; stockUpdated false for an unknown item or adjustment. */
    static StockDataResponse stock(ServerState state, StockDataRequest request) {
        StockServerResponse answer = new StockServerResponse();
        Stock stock = state.stock(request.getBarcode());
        String adjust = request.getStockAdjustType();
        if (stock != null) {
            if (adjust.equals(StockDataRequest.ADD)) {
                stock.setQuantity(stock.getQuantity() + request.getQuantity());
            } else if (adjust.equals(StockDataRequest.REMOVE)) {
                stock.setQuantity(stock.getQuantity() - request.getQuantity());
            } else if (adjust.equals(StockDataRequest.RESET)) {
                stock.setQuantity(request.getQuantity());
            } else {
                return new StockDataResponse(answer);
            }
            state.stockInventoryVersion++;
            answer.setStockUpdated(true);
        }
        return new StockDataResponse(answer);
    }

    /** Records the event; the quantity change itself comes with StockDataRequest. */
    static StockMessageDataResponse stockMessage(ServerState state, StockMessageDataRequest request) {
        String quantity = request.getQuantity() != 0 ? Integer.toString(request.getQuantity()) : "";
        state.record("StockMessageRequest", request.getMessageType(), quantity, request.getBarcode(), request);
        return new StockMessageDataResponse();
    }

    /** The stock items whose name, barcodes or data values contain the keyword, ignoring case. */
    static StockKeywordSearchDataResponse stockKeywordSearch(ServerState state, StockKeywordSearchDataRequest request) {
        StockKeywordSearchServerResponse answer = new StockKeywordSearchServerResponse();
        answer.setKeyword(request.getKeyword());
        String keyword = request.getKeyword().trim().toLowerCase(Locale.ROOT);
        if (!keyword.isEmpty()) {
            for (Stock stock : state.stock) {
                boolean found = contains(stock.getItemName(), keyword) || contains(stock.getBarcode(), keyword);
                for (String barcode : stock.getAdditionalBarcodes()) {
                    found |= contains(barcode, keyword);
                }
                for (StockData data : stock.getStockData()) {
                    found |= contains(data.getValue(), keyword);
                }
                if (found) {
                    answer.getStockInfo().add(stock);
                }
            }
        }
        answer.setKeywordRecognised(!answer.getStockInfo().isEmpty());
        return new StockKeywordSearchDataResponse(answer);
    }

    /**
     * The stock items that have a level at the location with that barcode, each with its quantity there; not
     * recognised when the location is unknown or holds nothing.
     */
    static StockLocationScanDataResponse stockLocationScan(ServerState state, StockLocationScanDataRequest request) {
        StockLocationScanServerResponse answer = new StockLocationScanServerResponse();
        answer.setBarcode(request.getBarcode());
        StockCheckLocation location = state.stockLocation(request.getBarcode());
        if (location != null) {
            for (Stock stock : state.stock) {
                for (StockDetail level : stock.getStockDetails()) {
                    if (level.getName().equalsIgnoreCase(location.getLocation())) {
                        Stock there = CoreHandlers.GSON.fromJson(CoreHandlers.GSON.toJson(stock), Stock.class);
                        there.setQuantity(level.getQuantity());
                        answer.getStockInfo().add(there);
                    }
                }
            }
        }
        answer.setBarcodeRecognised(!answer.getStockInfo().isEmpty());
        return new StockLocationScanDataResponse(answer);
    }

    /** One stock-check event; its detail is the outcome (see stockCheckEvent). */
    static StockCheckMessageDataResponse stockCheckMessage(ServerState state, StockCheckMessageDataRequest request) {
        StockCheck count = newCount(state, request);
        StockCheckMessageDataResponse response = new StockCheckMessageDataResponse();
        response.setDetail(stockCheckEvent(state, request, "StockCheckMessageDataRequest", request, count));
        keepCount(state, count);
        return response;
    }

    /**
     * Each stock-check event of the collection, from the device that sent it; the counts it creates make one new
     * stock check. Its detail is the first failure, else the last outcome.
     */
    static StockCheckMessageCollectionDataResponse stockCheckMessageCollection(ServerState state,
            StockCheckMessageCollectionDataRequest request) {
        StockCheck count = newCount(state, request);
        String detail = "";
        for (StockCheckMessageDataRequest message : request.getMessages()) {
            String outcome = stockCheckEvent(state, message, "StockCheckMessageCollectionDataRequest", request, count);
            if (!detail.endsWith("_FAIL")) {
                detail = outcome;
            }
        }
        keepCount(state, count);
        StockCheckMessageCollectionDataResponse response = new StockCheckMessageCollectionDataResponse();
        response.setDetail(detail);
        return response;
    }

    /**
     * Records the event and answers its outcome code:
     * STOCKCHECK_SUBMIT with a stock check id: the item of that open check is counted ("Checked", quantity = the
     * count); with a stock check location id: the item's level at that location becomes the count (a count of -1,
     * a line the user deleted, changes nothing); with neither it fails.
     * STOCKCHECK_CREATE: the counted item goes into the new, complete stock check made for this request's counts.
     * STOCKCHECK_COMPLETE: the open check is complete.
     * The count is the stock's last "count" stockDetail, else its quantity.
     */
    private static String stockCheckEvent(ServerState state, StockCheckMessageDataRequest message, String requestType,
            QuaviNiaRequest sender, StockCheck count) {
        String type = message.getMessageType();
        Stock counted = message.getStock();
        String reference = message.getStockCheckId() != 0 ? "check " + message.getStockCheckId()
                : message.getStockCheckLocationId() != 0 ? "location " + message.getStockCheckLocationId() : "";
        state.record(requestType, type, reference, counted.getBarcode(), sender);

        int quantity = counted.getQuantity();
        for (StockDetail detail : counted.getStockDetails()) {
            if (detail.getName().equalsIgnoreCase("count")) {
                quantity = detail.getQuantity();
            }
        }
        StockCheck stockCheck = state.stockCheck(message.getStockCheckId());
        boolean open = stockCheck != null && stockCheck.getStatus() != ServerState.STOCK_CHECK_COMPLETE;
        Stock stock = state.stock(counted.getBarcode());

        if (type.equals(StockCheckMessageDataRequest.TYPE_STOCKCHECK_COMPLETE)) {
            if (!open) {
                return StockCheckMessageDataResponse.TYPE_STOCKCHECK_COMPLETE_FAIL;
            }
            stockCheck.setStatus(ServerState.STOCK_CHECK_COMPLETE);
            return StockCheckMessageDataResponse.TYPE_STOCKCHECK_COMPLETE_OK;
        } else if (type.equals(StockCheckMessageDataRequest.TYPE_STOCKCHECK_CREATE)) {
            if (stock == null) {
                return StockCheckMessageDataResponse.TYPE_STOCKCHECK_CREATE_FAIL;
            }
            Stock item = new Stock();
            item.setBarcode(stock.getBarcode());
            item.setItemName(stock.getItemName());
            item.getStockData().addAll(stock.getStockData());
            item.setQuantity(quantity);
            item.setStockStatus(CHECKED);
            count.getStockItems().add(item);
            return StockCheckMessageDataResponse.TYPE_STOCKCHECK_CREATE_OK;
        } else if (type.equals(StockCheckMessageDataRequest.TYPE_STOCKCHECK_SUBMIT)) {
            StockCheckLocation location = state.stockLocation(message.getStockCheckLocationId());
            if (open) {
                for (Stock item : stockCheck.getStockItems()) {
                    if (item.getBarcode().equalsIgnoreCase(counted.getBarcode())) {
                        item.setQuantity(quantity);
                        item.setStockStatus(CHECKED);
                        return StockCheckMessageDataResponse.TYPE_STOCKCHECK_SUBMIT_OK;
                    }
                }
            } else if (stockCheck == null && location != null && stock != null) {
                if (quantity >= 0) {
                    state.setStockLevel(stock, location.getLocation(), quantity);
                }
                return StockCheckMessageDataResponse.TYPE_STOCKCHECK_SUBMIT_OK;
            }
            return StockCheckMessageDataResponse.TYPE_STOCKCHECK_SUBMIT_FAIL;
        }
        return "";
    }

    /** The stock check that a request's STOCKCHECK_CREATE counts go into: complete, named after the device. */
    private static StockCheck newCount(ServerState state, QuaviNiaRequest sender) {
        int id = 0;
        for (StockCheck stockCheck : state.stockChecks) {
            id = Math.max(id, stockCheck.getId());
        }
        StockCheck count = new StockCheck();
        count.setId(id + 1);
        count.setCheckName("Count by device " + sender.getDeviceCode());
        count.setStatus(ServerState.STOCK_CHECK_COMPLETE);
        return count;
    }

    private static void keepCount(ServerState state, StockCheck count) {
        if (!count.getStockItems().isEmpty()) {
            state.stockChecks.add(count);
        }
    }

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword);
    }
}
