/*
 * Request submitting a dynamic form: the saved form's name, the button pressed, the form
 * collection and a list of submitted values. The two strings start empty, but formCollection and
 * data start null, so readers must check for null until the setters are called.
 */
package quavinia.server;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quavinia.app.forms.SoldaRiaFormCollection;

public class DynamicFormSubmitServerRequest extends ServerRequest {

    // 4 properties to condition for Gson
    private String savedFormName;
    private String buttonClicked;
    private SoldaRiaFormCollection formCollection;
    /**
     * The elements are typed as Object, so each entry can be any value, and reading one back needs
     * a cast or a type check.
     */
    private ArrayList<Object> data;

    public DynamicFormSubmitServerRequest() {

        className = "DynamicFormSubmitServerRequest";
        method = "dynamicFormSubmitRequest";

        savedFormName = "";
        buttonClicked = "";
        // Unlike the strings, these two are null by default, and Gson's default settings leave
        // null fields out of its output.
        formCollection = null;
        data = null;
    }

    @Override
    public Type getClassType() {

        return  DynamicFormSubmitServerRequest.class;
    }

    public String getSavedFormName() { return this.savedFormName; }
    public void setSavedFormName(String savedFormName) { this.savedFormName = savedFormName;  }

    // which button was pressed?
    public String getButtonClicked() { return this.buttonClicked; }
    public void setButtonClicked(String buttonClicked) { this.buttonClicked = buttonClicked;  }

    public SoldaRiaFormCollection getFormCollection() {  return formCollection; }
    public void setFormCollection(SoldaRiaFormCollection formCollection) {  this.formCollection = formCollection; }

    public ArrayList<Object> getData() { return  data; }
    public void setData(ArrayList<Object> data) {  this.data = data; }
}
