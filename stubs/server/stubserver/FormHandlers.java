/*
 * Stand-in server handlers (see SoldaRiaServer) for dynamic forms: saving and submitting one. Each answer is computed
 * from the state and the form as the device filled it in.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import quavinia.app.DynamicFormSubmitDataRequest;
import quavinia.app.DynamicFormSubmitDataResponse;
import quavinia.app.forms.SoldaRiaButton;
import quavinia.app.forms.SoldaRiaForm;
import quavinia.app.forms.SoldaRiaInput;
import quavinia.asset.Asset;
import quavinia.server.DynamicFormSubmitServerResponse;

public class FormHandlers {

    /** Keeps the form's values as a draft (submitted false). */
    static DynamicFormSubmitDataResponse dynamicFormSave(ServerState state, DynamicFormSubmitDataRequest request) {
        return answer(state, request, false);
    }

    /**
     * Takes the form's values: a required input left empty refuses it (dataSubmitted false, feedback naming the
     * inputs). Else the submission is recorded; a form bound to an asset sets the asset's status and location from
     * inputs of those names; and the answer redirects where the clicked button's link names ("Close", "Clear", an
     * app class name; empty: the form closes), with the value of the input "barcode", else the bound object's
     * barcode or order id.
     */
    static DynamicFormSubmitDataResponse dynamicFormSubmit(ServerState state, DynamicFormSubmitDataRequest request) {
        return answer(state, request, true);
    }

    private static DynamicFormSubmitDataResponse answer(ServerState state, DynamicFormSubmitDataRequest request,
            boolean submit) {
        SoldaRiaForm form = request.getFormCollection().retrieveForm(request.getSavedFormName());
        if (form == null) {
            form = request.getFormCollection().getForm();
        }
        DynamicFormSubmitServerResponse answer = new DynamicFormSubmitServerResponse();
        ServerState.FormSubmission submission = new ServerState.FormSubmission();
        submission.formName = form.getName();
        submission.buttonClicked = request.getButtonClicked();
        submission.submitted = submit;
        submission.deviceCode = request.getDeviceCode();
        submission.userId = request.getUserId();
        for (SoldaRiaInput input : form.getInputs()) {
            submission.values.put(input.getName(), input.getValue());
            if (submit && input.getRequired() && input.getValue().isEmpty()) {
                answer.addAppFeedback(input.getLabel(), "required");
            }
        }
        if (!answer.getFeedback().isEmpty()) {
            answer.setFeedbackTitle(form.getTitle() + " not submitted");
            return new DynamicFormSubmitDataResponse(answer);
        }
        state.formSubmissions.add(submission);

        JsonObject bound = bound(request.getData());
        String barcode = submission.values.getOrDefault("barcode", "");
        if (barcode.isEmpty()) {
            barcode = text(bound, "barcode");
        }
        if (barcode.isEmpty()) {
            barcode = text(bound, "orderId");
        }
        Asset asset = state.asset(text(bound, "barcode"));
        String status = submission.values.getOrDefault("status", "");
        String location = submission.values.getOrDefault("location", "");
        if (submit && asset != null && !status.isEmpty()) {
            asset.setStatus(status);
        }
        if (submit && asset != null && !location.isEmpty()) {
            asset.setLocation(location);
        }

        answer.setDataSubmitted(true);
        for (SoldaRiaButton button : form.getButtons()) {
            if (button.getName().equals(request.getButtonClicked())) {
                answer.setRedirect(button.getLink());
            }
        }
        answer.setRedirectValue(barcode);
        DynamicFormSubmitDataResponse response = new DynamicFormSubmitDataResponse(answer);
        response.setDetail(form.getTitle() + (submit ? " submitted" : " saved"));
        return response;
    }

    /** The object the form was opened on (a stock item, order or asset), or null. */
    private static JsonObject bound(List<Object> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        JsonElement element = CoreHandlers.GSON.toJsonTree(data.get(0));
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && object.get(name).isJsonPrimitive()
                ? object.get(name).getAsString() : "";
    }
}
