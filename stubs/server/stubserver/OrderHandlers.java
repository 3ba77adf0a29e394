/*
 * Stand-in server handlers (see SoldaRiaServer) for orders: picking and the other order events, item events, saving,
 * a line's detail, shipping labels, refunds of returns and booking goods in. Each answer is computed from the state.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import quavinia.app.OrderActionRefundDataRequest;
import quavinia.app.OrderActionRefundDataResponse;
import quavinia.app.OrderGoodsInDataRequest;
import quavinia.app.OrderGoodsInDataResponse;
import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderItemMessageDataResponse;
import quavinia.app.OrderLabelPrintDataRequest;
import quavinia.app.OrderLabelPrintDataResponse;
import quavinia.app.OrderLineDetailDataRequest;
import quavinia.app.OrderLineDetailDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.OrderMessageDataResponse;
import quavinia.app.OrderSaveDataRequest;
import quavinia.order.Order;
import quavinia.order.OrderLine;
import quavinia.server.OrderActionRefundServerResponse;
import quavinia.server.OrderGoodsInServerResponse;
import quavinia.server.OrderLabelPrintServerResponse;
import quavinia.server.OrderLineDetailServerResponse;
import quavinia.server.OrderMessageServerResponse;
import quavinia.server.SoldaRiaRedirectServerResponse;
import quavinia.stock.Stock;
import quavinia.stock.StockData;
import quavinia.stock.StockDetail;

public class OrderHandlers {

    static final String ORDER_OPEN = "Open";
    static final String ORDER_PICKING = "Picking";
    static final String ORDER_REFUNDED = "Refunded";

    /**
     * Records the event. ORDER_PICKING: ORDER_PICKING_ALREADY when the order is complete or held by another user,
     * else ORDER_PICKING_OK and the order is held by this user. ORDER_TOTE_SCANNED: the order takes the tote it
     * carries. ORDER_EXIT: likewise, and an order left with nothing picked and never saved is let go. ORDER_CORRECT:
     * the order is complete.
     */
    static OrderMessageDataResponse orderMessage(ServerState state, OrderMessageDataRequest request) {
        String type = request.getMessageType();
        state.record("OrderMessageRequest", type, request.getOrderId(), "", request);
        OrderMessageDataResponse response = new OrderMessageDataResponse(new OrderMessageServerResponse());
        Order order = state.order(request.getOrderId());
        if (order == null) {
            return response;
        }
        if (type.equals(OrderMessageDataRequest.TYPE_ORDER_PICKING)) {
            if (order.getOrderStatus().equals(ServerState.ORDER_COMPLETE)
                    || (order.getUserId() != 0 && order.getUserId() != request.getUserId())) {
                response.setDetail(OrderMessageDataResponse.TYPE_ORDER_PICKING_ALREADY);
            } else {
                order.setUserId(request.getUserId());
                order.setOrderStatus(ORDER_PICKING);
                response.setDetail(OrderMessageDataResponse.TYPE_ORDER_PICKING_OK);
            }
        } else if (type.equals(OrderMessageDataRequest.TYPE_ORDER_TOTE_SCANNED) && request.getOrderInfo() != null) {
            order.setTote(request.getOrderInfo().getTote());
        } else if (type.equals(OrderMessageDataRequest.TYPE_ORDER_EXIT) && request.getOrderInfo() != null) {
            order.setTote(request.getOrderInfo().getTote());
            if (!request.hasOrderStartedPicking() && !order.getPreviouslySaved()) {
                order.setUserId(0);
                order.setOrderStatus(ORDER_OPEN);
            }
        } else if (type.equals(OrderMessageDataRequest.TYPE_ORDER_CORRECT)) {
            order.setOrderStatus(ServerState.ORDER_COMPLETE);
        }
        return response;
    }

    /** Records the event with the line's barcode; the picking progress itself is kept by saving the order. */
    static OrderItemMessageDataResponse orderItemMessage(ServerState state, OrderItemMessageDataRequest request) {
        OrderLine line = request.getOrderLine();
        state.record("OrderItemMessageRequest", request.getMessageType(), request.getOrderId(),
                line != null ? line.getBarcodeValue() : "", request);
        return new OrderItemMessageDataResponse();
    }

    /**
     * The order as the device has it (counts, serial numbers, tote) takes the place of the server's, marked
     * previouslySaved; who holds it and its status stay the server's. An order the server doesn't have is added.
     */
    static JsonObject orderSave(ServerState state, OrderSaveDataRequest request) {
        Order saved = request.getOrder();
        Order order = state.order(saved.getOrderId());
        if (order != null) {
            saved.setUserId(order.getUserId());
            saved.setOrderStatus(order.getOrderStatus());
            state.orders.set(state.orders.indexOf(order), saved);
        } else {
            state.orders.add(saved);
        }
        saved.setPreviouslySaved(true);
        state.record("OrderSaveDataRequest", OrderMessageDataRequest.TYPE_ORDER_SAVED, saved.getOrderId(), "", request);
        return CoreHandlers.reply(true, OrderMessageDataRequest.TYPE_ORDER_SAVED);
    }

    /**
     * The line's stock item: its photos, its data, its quantity and its level at each location. A line (or kit
     * component) with no stock item gives its SKU and model number, if the order has it.
     */
    static OrderLineDetailDataResponse orderLineDetail(ServerState state, OrderLineDetailDataRequest request) {
        OrderLineDetailServerResponse answer = new OrderLineDetailServerResponse();
        Stock stock = state.stock(request.getBarcodeValue());
        Order order = state.order(request.getOrderId());
        if (stock != null) {
            answer.getImageURLS().addAll(stock.getImageURLS());
            answer.getStockData().addAll(stock.getStockData());
            answer.getStockData().add(stockData("In stock", Integer.toString(stock.getQuantity())));
            for (StockDetail level : stock.getStockDetails()) {
                answer.getStockData().add(stockData(level.getName(), Integer.toString(level.getQuantity())));
            }
        } else if (order != null) {
            OrderLine line = line(order.getOrderLines(), request.getBarcodeValue());
            if (line != null) {
                answer.getStockData().add(stockData("SKU", line.getSku()));
                answer.getStockData().add(stockData("Model", line.getModelNo()));
            }
        }
        return new OrderLineDetailDataResponse(answer);
    }

    /** The line, or kit component, with that barcode. */
    private static OrderLine line(List<OrderLine> lines, String barcode) {
        for (OrderLine line : lines) {
            OrderLine component = line(line.getBomLines(), barcode);
            if (line.getBarcodeValue().equalsIgnoreCase(barcode)) {
                return line;
            } else if (component != null) {
                return component;
            }
        }
        return null;
    }

    /**
     * Prints the order's labels on the printer scanned (empty or "(default)": the company's first printer) and
     * records the print; then the order screen closes. An unknown printer prints nothing and says so.
     */
    static OrderLabelPrintDataResponse orderLabelPrint(ServerState state, OrderLabelPrintDataRequest request) {
        OrderLabelPrintServerResponse answer = new OrderLabelPrintServerResponse();
        answer.setRedirect(SoldaRiaRedirectServerResponse.REDIRECT_CLOSE);
        String printer = request.getBarcode();
        if ((printer.isEmpty() || printer.equals("(default)")) && !state.printers.isEmpty()) {
            printer = state.printers.get(0);
        }
        if (!state.printers.contains(printer)) {
            answer.setFeedbackTitle("Label not printed");
            answer.addAppFeedback("Printer", printer + " not found");
            return new OrderLabelPrintDataResponse(answer);
        }
        Order order = request.getOrder();
        ServerState.LabelPrint print = new ServerState.LabelPrint();
        print.orderId = order.getOrderId();
        print.printer = printer;
        print.courierService = order.getOrderLabelInfo().getSelectedCourierService();
        print.noOfLabels = order.getOrderLabelInfo().getNoOfLabels();
        state.labelPrints.add(print);
        answer.setDataSubmitted(true);
        return new OrderLabelPrintDataResponse(answer);
    }

    /**
     * Refunds a return order once: the items scanned back in (all of its items when none were scanned) at their
     * price; the refund is recorded and the order is refunded.
     */
    static OrderActionRefundDataResponse orderActionRefund(ServerState state, OrderActionRefundDataRequest request) {
        OrderActionRefundServerResponse answer = new OrderActionRefundServerResponse();
        Order returned = request.getOrder();
        Order order = state.order(returned.getOrderId());
        if (order == null || order.getOrderType() != Order.SALES_ORDER_RETURN) {
            answer.setFeedbackTitle("Not refunded");
            answer.addAppFeedback("Order", returned.getOrderId() + " is not a return");
        } else if (order.getOrderStatus().equals(ORDER_REFUNDED)) {
            answer.setFeedbackTitle("Not refunded");
            answer.addAppFeedback("Order", returned.getOrderId() + " has been refunded already");
        } else {
            boolean scanned = false;
            for (OrderLine line : returned.getOrderLines()) {
                scanned |= line.getCorrectCount() > 0;
            }
            ServerState.Refund refund = new ServerState.Refund();
            refund.orderId = order.getOrderId();
            for (OrderLine line : returned.getOrderLines()) {
                int items = scanned ? line.getCorrectCount() : line.getQuantity();
                refund.items += items;
                refund.amount += items * line.getPrice();
            }
            state.refunds.add(refund);
            order.setOrderStatus(ORDER_REFUNDED);
            answer.setDataSubmitted(true);
            answer.setFeedbackTitle("Refunded");
            answer.addAppFeedback("Items", Integer.toString(refund.items));
            answer.addAppFeedback("Amount", String.format(Locale.ROOT, "%.2f", refund.amount));
        }
        return new OrderActionRefundDataResponse(answer);
    }

    /**
     * Books in what was counted on a purchase order, once: each counted line raises its stock item (a new one if the
     * stock has none) by its count, at the line's pick location if it names one; the order is complete. An order
     * with nothing counted books nothing.
     */
    static OrderGoodsInDataResponse orderGoodsIn(ServerState state, OrderGoodsInDataRequest request) {
        OrderGoodsInServerResponse answer = new OrderGoodsInServerResponse();
        Order booked = request.getOrder();
        Order order = state.order(booked.getOrderId());
        if (order == null || order.getOrderType() != Order.PURCHASE_ORDER) {
            answer.setFeedbackTitle("Not booked in");
            answer.addAppFeedback("Order", booked.getOrderId() + " is not a purchase order");
        } else if (order.getOrderStatus().equals(ServerState.ORDER_COMPLETE)) {
            answer.setFeedbackTitle("Not booked in");
            answer.addAppFeedback("Order", booked.getOrderId() + " has been booked in already");
        } else {
            for (OrderLine line : booked.getOrderLines()) {
                if (line.getCorrectCount() > 0) {
                    bookIn(state, line);
                    answer.addAppFeedback(line.getProductName(), Integer.toString(line.getCorrectCount()));
                }
            }
            if (answer.getFeedback().isEmpty()) {
                answer.setFeedbackTitle("Not booked in");
                answer.addAppFeedback("Order", booked.getOrderId() + ": nothing has been counted");
            } else {
                order.setOrderLines(booked.getOrderLines());
                order.setOrderStatus(ServerState.ORDER_COMPLETE);
                answer.setDataSubmitted(true);
                answer.setFeedbackTitle("Booked in");
            }
        }
        return new OrderGoodsInDataResponse(answer);
    }

    private static void bookIn(ServerState state, OrderLine line) {
        Stock stock = state.stock(line.getBarcodeValue());
        if (stock == null) {
            stock = new Stock();
            stock.setBarcode(line.getBarcodeValue());
            stock.setItemName(line.getProductName());
            state.stock.add(stock);
        }
        if (line.getPickLocation().isEmpty()) {
            stock.setQuantity(stock.getQuantity() + line.getCorrectCount());
            state.stockInventoryVersion++;
        } else {
            state.setStockLevel(stock, line.getPickLocation(),
                    stock.getStockDetailQuantity(line.getPickLocation()) + line.getCorrectCount());
        }
    }

    static StockData stockData(String name, String value) {
        StockData stockData = new StockData();
        stockData.setName(name);
        stockData.setValue(value);
        return stockData;
    }
}
