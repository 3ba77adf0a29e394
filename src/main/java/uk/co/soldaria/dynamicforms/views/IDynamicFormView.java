/*
 * The contract each dynamic form field implements for validation and value collection.
 */
package uk.co.soldaria.dynamicforms.views;

public interface IDynamicFormView {
    boolean checkSubmit();
    String getValue();
    boolean isRequired();
    void setRequired(boolean required);
}
