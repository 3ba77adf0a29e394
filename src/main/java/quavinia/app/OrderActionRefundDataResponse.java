package quavinia.app;

import java.lang.reflect.Type;

import quavinia.server.OrderActionRefundServerResponse;

/**
 * Refund-action result, shown through the redirect and feedback fields inherited from
 * SoldaRiaRedirectDataResponse.
 */
public class OrderActionRefundDataResponse extends SoldaRiaRedirectDataResponse
{
    public OrderActionRefundDataResponse()
    {
    }

    public OrderActionRefundDataResponse(OrderActionRefundServerResponse response)
    {
        dataSubmitted = response.getDataSubmitted();
        feedbackTitle = response.getFeedbackTitle();
        feedback = response.getFeedback();
        redirect = response.getRedirect();
        redirectValue = response.getRedirectValue();
        // Always true once built from a server response; whether the submitted data saved is
        // reported by dataSubmitted instead.
        success = true;
    }

    /**
     * get class type information
     * required for Gson serialise/deserialise when class is inherited
     * @return
     */
    public Type getClassType()
    {
        return OrderActionRefundDataResponse.class;
    }
}
