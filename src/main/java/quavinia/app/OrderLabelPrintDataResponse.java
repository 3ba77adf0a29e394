/*
 * Carries the server's label-print result to the app by copying its submitted flag, feedback
 * title, feedback items, redirect and redirect value into the inherited redirect fields.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.server.OrderLabelPrintServerResponse;

public class OrderLabelPrintDataResponse extends SoldaRiaRedirectDataResponse
{
    public OrderLabelPrintDataResponse()
    {
    }

    public OrderLabelPrintDataResponse(OrderLabelPrintServerResponse response)
    {
        dataSubmitted = response.getDataSubmitted();
        feedbackTitle = response.getFeedbackTitle();
        feedback = response.getFeedback();
        redirect = response.getRedirect();
        redirectValue = response.getRedirectValue();
        // Success is set whatever was copied; whether the submitted data saved is reported
        // separately through dataSubmitted.
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderLabelPrintDataResponse.class;
    }
}
