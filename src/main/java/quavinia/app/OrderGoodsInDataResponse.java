/*
 * Carries the server's goods-in result to the app by copying its submitted flag, feedback title,
 * feedback items and redirect into the fields inherited from SoldaRiaRedirectDataResponse.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.server.OrderGoodsInServerResponse;

public class OrderGoodsInDataResponse extends SoldaRiaRedirectDataResponse
{
    public OrderGoodsInDataResponse()
    {
    }

    public OrderGoodsInDataResponse(OrderGoodsInServerResponse response)
    {
        dataSubmitted = response.getDataSubmitted();
        feedbackTitle = response.getFeedbackTitle();
        feedback = response.getFeedback();
        redirect = response.getRedirect();
        redirectValue = response.getRedirectValue();
        // Set regardless of the copied values, so a converted response reports success even when
        // dataSubmitted is false.
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderGoodsInDataResponse.class;
    }
}
