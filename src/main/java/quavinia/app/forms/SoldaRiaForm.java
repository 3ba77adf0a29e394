/*
 * Describes a form as a tree. Each form holds its own inputs, buttons and child forms, plus a
 * name, title, description, binding object name and supervisor approval flag. The lists start
 * empty and are returned directly, so callers build a form by adding to them. setFormDetails
 * copies the name, title and description from an IDynamicForm in one step.
 */
package quavinia.app.forms;

import java.util.ArrayList;

public class SoldaRiaForm
{


    public SoldaRiaForm()
    {

    }

    public ArrayList<SoldaRiaForm> getChildForms()
    {
        return childForms;
    }

    /**
     * Scans only this form's own inputs, not those of child forms, and returns the first whose
     * name matches ignoring case, or null when none matches. For example, "NUMERICINPUT" finds an
     * input named "numericInput".
     */
    public SoldaRiaInput getInput(String name)
    {
        SoldaRiaInput output = null;

        for (SoldaRiaInput input : getInputs())
        {
            if (input.getName().equalsIgnoreCase(name))
            {
                output = input;
                break;
            }
        }

        return output;
    }

    public ArrayList<SoldaRiaInput> getInputs()
    {
        return inputs;
    }

    public ArrayList<SoldaRiaButton> getButtons()
    {
        return buttons;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getBindingObjectName()
    {
        return bindingObjectName;
    }

    public void setBindingObjectName(String bindingObjectName)
    {
        this.bindingObjectName = bindingObjectName;
    }

    public boolean getSupervisorApprovalRequired()
    {
        return supervisorApprovalRequired;
    }

    public void setSupervisorApprovalRequired(boolean supervisorApprovalRequired)
    {
        this.supervisorApprovalRequired = supervisorApprovalRequired;
    }

    /**
     * Overwrites all three fields with whatever the source returns, null included.
     */
    public void setFormDetails(IDynamicForm form)
    {
        this.name = form.getName();
        this.title = form.getTitle();
        this.description = form.getDescription();
    }


    private ArrayList<SoldaRiaForm> childForms = new ArrayList<SoldaRiaForm>();
    private ArrayList<SoldaRiaInput> inputs = new ArrayList<SoldaRiaInput>();
    private ArrayList<SoldaRiaButton> buttons = new ArrayList<SoldaRiaButton>();

    private String name = "";
    private String title = "";
    private String description = "";
    private String bindingObjectName = "";
    private boolean supervisorApprovalRequired = false;
}
