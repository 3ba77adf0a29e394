package quavinia.app.forms;

/**
 * Source of the name, title and description copied by SoldaRiaForm.setFormDetails.
 */
public interface IDynamicForm {
    String getName();
    String getTitle();
    String getDescription();
}
