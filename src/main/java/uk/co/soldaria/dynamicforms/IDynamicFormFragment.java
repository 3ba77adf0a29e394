/*
 * Declares the two button actions a form host handles: submit or save by name, and following a
 * link.
 */
package uk.co.soldaria.dynamicforms;

public interface IDynamicFormFragment {
    void buttonSubmitAction(String name, boolean submit);
    void buttonLinkAction(String hash);
}
