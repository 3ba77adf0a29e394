package quavinia.app;

import java.util.ArrayList;

import quavinia.AppFeedback;
import quavinia.QuaviNiaResponse;

/**
 * Base for responses that send the device to a screen with feedback; every field starts non-null,
 * so a default instance has no redirect, no feedback and dataSubmitted false.
 */
public class SoldaRiaRedirectDataResponse extends QuaviNiaResponse
{
    protected boolean dataSubmitted = false; // flag indicating that any data submitted within the request has saved counts as success (true) or failure (false)
    protected String feedbackTitle = ""; // the title to display at the top of the AppFeedback screen in SessionBroker
    protected ArrayList<AppFeedback> feedback = new ArrayList<AppFeedback>(); // list of AppFeedback items for display in AppFeedback screen in SessionBroker
    protected String redirect = ""; // name of the SessionBroker screen required, or "home" / "back"
    protected String redirectValue = ""; // additional value for the redirect, applicable for Order and menu redirects

    public boolean getDataSubmitted()
    {
        return dataSubmitted;
    }

    public void setDataSubmitted(boolean dataSubmitted)
    {
        this.dataSubmitted = dataSubmitted;
    }

    public String getFeedbackTitle()
    {
        return feedbackTitle;
    }

    public void setFeedbackTitle(String feedbackTitle)
    {
        this.feedbackTitle = feedbackTitle;
    }

    public ArrayList<AppFeedback> getFeedback()
    {
        return feedback;
    }

    /**
     * The setters store the given value as it is, so passing null replaces the non-null default.
     */
    public void setFeedback(ArrayList<AppFeedback> feedback)
    {
        this.feedback = feedback;
    }

    public String getRedirect()
    {
        return redirect;
    }

    public void setRedirect(String redirect)
    {
        this.redirect = redirect;
    }

    public String getRedirectValue()
    {
        return redirectValue;
    }

    public void setRedirectValue(String redirectValue)
    {
        this.redirectValue = redirectValue;
    }
}
