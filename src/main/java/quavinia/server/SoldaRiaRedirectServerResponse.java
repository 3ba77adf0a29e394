/*
 * Abstract response base that adds the outcome of a data submission to what ServerResponse holds:
 * a submitted flag, a feedback title with a list of name/value AppFeedback entries, and a redirect
 * target with an accompanying value. Every field starts false or empty, so a response with nothing
 * set reports no submission, no feedback and no redirect.
 */
package quavinia.server;

import java.util.ArrayList;

import quavinia.AppFeedback;

public abstract class SoldaRiaRedirectServerResponse extends ServerResponse {

    /**
     * The targets are two plain words and five dotted class-style names; setRedirect stores any of
     * them, or any other string, the same way.
     */
    public static final String REDIRECT_CLOSE = "Close";
    public static final String REDIRECT_CLEAR = "Clear";
    public static final String REDIRECT_ORDER = "uk.co.soldaria.orders.OrderActivity";
    public static final String REDIRECT_ORDER_LIST = "uk.co.soldaria.orders.OrderListFragment";
    public static final String REDIRECT_STOCK = "uk.co.soldaria.stock.StockActivity";
    public static final String REDIRECT_ASSET = "uk.co.soldaria.assets.AssetActivity";
    public static final String REDIRECT_MAIN = "uk.co.soldaria.MainActivity";

    private boolean dataSubmitted = false;
    private String feedbackTitle = "";
    private ArrayList<AppFeedback> feedback = new ArrayList<AppFeedback>();
    private String redirect = "";
    private String redirectValue = "";

    public boolean getDataSubmitted() { return dataSubmitted; }
    public void setDataSubmitted(boolean dataSubmitted) { this.dataSubmitted = dataSubmitted; }

    public String getFeedbackTitle() { return feedbackTitle; }
    public void setFeedbackTitle(String feedbackTitle) { this.feedbackTitle = feedbackTitle; }

    public ArrayList<AppFeedback> getFeedback() { return feedback; }
    /**
     * Each call appends a new entry, so repeated names are kept side by side in call order.
     */
    public void addAppFeedback(String name, String value) {
        AppFeedback feedback = new AppFeedback();
        feedback.setName(name);
        feedback.setValue(value);
        this.feedback.add(feedback);
    }

    public String getRedirect() { return redirect; }
    public void setRedirect(String redirect) { this.redirect = redirect; }
    public String getRedirectValue() {return redirectValue;}
    public void setRedirectValue(String redirectValue) { this.redirectValue = redirectValue; }

}
