/*
 * Checks the JSON that the quavinia app and server types write and read: Gson reads JSON into
 * objects, and JsonParser inspects what buildJSON writes. A stock request writes its class name
 * and every set field in one flat object, along with a stock object. An order response reads
 * success and turns the detail text into its constant. A form collection finds a child form and an
 * input whose names differ in case, and fills the enabled flag and value the JSON leaves out. A
 * server response turned into the app's answer survives a buildJSON and fromJson round trip.
 */
package quavinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import quavinia.app.OrderGoodsInDataResponse;
import quavinia.app.OrderMessageDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.forms.SoldaRiaFormCollection;
import quavinia.app.forms.SoldaRiaInput;
import quavinia.server.OrderGoodsInServerResponse;
import quavinia.server.SoldaRiaRedirectServerResponse;

/**
 * The JSON that the app and its server exchange, built and read through the library's classes.
 */
public class QuaviNiaJsonTest
{
	@Test
	public void requestBodyCarriesItsClassNameAndEveryLevelsFields()
	{
		StockMessageDataRequest request = new StockMessageDataRequest();
		request.setMessageType(StockMessageDataRequest.TYPE_STOCK_ADD);
		request.setBarcode("5012345678900");
		request.setQuantity(4);
		request.setDeviceCode(77);
		request.setAppVersion("3.759");

		JsonObject json = JsonParser.parseString(request.buildJSON()).getAsJsonObject();

		// className is the simple class name, and appVersion and deviceCode sit at the top level
		// beside the request's own fields.
		assertEquals("StockMessageDataRequest", json.get("className").getAsString());
		assertEquals("3.759", json.get("appVersion").getAsString());
		assertEquals(77, json.get("deviceCode").getAsInt());
		assertEquals("STOCK_ADD", json.get("messageType").getAsString());
		assertEquals("5012345678900", json.get("barcode").getAsString());
		assertEquals(4, json.get("quantity").getAsInt());
		// Only barcode and quantity were set, yet a stock object must be written.
		assertTrue(json.get("stock").isJsonObject());
	}

	@Test
	public void serverAnswerParsesWithSuccessAndDetailCode()
	{
		OrderMessageDataResponse response = new Gson().fromJson(
				"{\"success\":true,\"detail\":\"ORDER_PICKING_ALREADY\"}", OrderMessageDataResponse.class);

		assertTrue(response.success);
		// The detail text ORDER_PICKING_ALREADY is read as the TYPE_ORDER_PICKING_ALREADY
		// constant.
		assertEquals(OrderMessageDataResponse.TYPE_ORDER_PICKING_ALREADY, response.getDetail());
	}

	@Test
	public void formInputsLeftOutOfTheJsonStayEnabledWithAnEmptyValue()
	{
		SoldaRiaFormCollection collection = new Gson().fromJson(
				"{\"type\":6,\"form\":{\"name\":\"ASSET\",\"childForms\":[{\"name\":\"Move\","
						+ "\"inputs\":[{\"name\":\"location\",\"type\":4}]}]}}", SoldaRiaFormCollection.class);

		// "move" and "LOCATION" are looked up against "Move" and "location" in the JSON, so both
		// lookups must ignore case.
		SoldaRiaInput input = collection.retrieveForm("move").getInput("LOCATION");

		assertTrue(input.getEnabled());
		// The JSON gives neither enabled nor value, yet the input must be enabled, and its value
		// must be an empty string, not null.
		assertEquals("", input.getValue());
	}

	@Test
	public void serverResponseBecomesTheAppsAnswer()
	{
		OrderGoodsInServerResponse serverResponse = new OrderGoodsInServerResponse();
		serverResponse.setDataSubmitted(true);
		serverResponse.setFeedbackTitle("Goods in");
		serverResponse.addAppFeedback("Received", "3");
		serverResponse.setRedirect(SoldaRiaRedirectServerResponse.REDIRECT_ORDER);
		serverResponse.setRedirectValue("PO-12");

		// The answer is built from the server response, written out and read back, so the asserts
		// check only what survives the JSON.
		String body = new OrderGoodsInDataResponse(serverResponse).buildJSON();
		OrderGoodsInDataResponse response = new Gson().fromJson(body, OrderGoodsInDataResponse.class);

		// success is never set on either object, yet it must read true.
		assertTrue(response.success);
		assertTrue(response.getDataSubmitted());
		assertEquals("Goods in", response.getFeedbackTitle());
		assertEquals("Received", response.getFeedback().get(0).getName());
		assertEquals("3", response.getFeedback().get(0).getValue());
		// REDIRECT_ORDER must become the orders activity's fully qualified class name.
		assertEquals("uk.co.soldaria.orders.OrderActivity", response.getRedirect());
		assertEquals("PO-12", response.getRedirectValue());
	}
}
