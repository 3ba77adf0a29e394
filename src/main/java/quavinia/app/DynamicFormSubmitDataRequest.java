/*
 * Request submitting a filled-in dynamic form: the saved form name, the button clicked, the form
 * collection and a list of data values. All four start non-null, as empty strings, a new
 * collection and an empty list. The setters accept whatever is passed, including null.
 */
package quavinia.app;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.QuaviNiaRequest;
import quavinia.app.forms.SoldaRiaFormCollection;

public class DynamicFormSubmitDataRequest extends QuaviNiaRequest {

    private String savedFormName;
    private String buttonClicked;
    private SoldaRiaFormCollection formCollection;
    private ArrayList<Object> data;

    /**
     * Builds a new collection and a new list for each instance, so two requests do not share
     * default objects.
     */
    public DynamicFormSubmitDataRequest() {
        this.className = "DynamicFormSubmitDataRequest";
        this.savedFormName = "";
        this.buttonClicked = "";
        this.formCollection = new SoldaRiaFormCollection();
        this.data = new ArrayList<>();
    }

    public Type getClassType() {
        return DynamicFormSubmitDataRequest.class;
    }

    public String getSavedFormName() {
        return savedFormName;
    }

    public void setSavedFormName(String savedFormName) {
        this.savedFormName = savedFormName;
    }

    public String getButtonClicked() {
        return buttonClicked;
    }

    public void setButtonClicked(String buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    public SoldaRiaFormCollection getFormCollection() {
        return formCollection;
    }

    public void setFormCollection(SoldaRiaFormCollection formCollection) {
        this.formCollection = formCollection;
    }

    /**
     * Returns the held list itself, so adding to it changes this request's data directly.
     */
    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
