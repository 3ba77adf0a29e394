/*
 * Result of a form submission. The server-response constructor copies dataSubmitted, the feedback
 * title and text, and the redirect target and value into fields inherited from
 * SoldaRiaRedirectDataResponse, then sets success. The no-arg constructor copies nothing.
 */
package quavinia.app;

import java.lang.reflect.Type;

import quavinia.server.DynamicFormSubmitServerResponse;

public class DynamicFormSubmitDataResponse extends SoldaRiaRedirectDataResponse {

    public DynamicFormSubmitDataResponse() {}

    public DynamicFormSubmitDataResponse(DynamicFormSubmitServerResponse dynamicFormSubmitServerResponse) {
        this.dataSubmitted = dynamicFormSubmitServerResponse.getDataSubmitted();
        this.feedbackTitle = dynamicFormSubmitServerResponse.getFeedbackTitle();
        this.feedback = dynamicFormSubmitServerResponse.getFeedback();
        this.redirect = dynamicFormSubmitServerResponse.getRedirect();
        this.redirectValue = dynamicFormSubmitServerResponse.getRedirectValue();
        this.success = true;
    }

    public Type getClassType() {
        return DynamicFormSubmitDataResponse.class;
    }

}
