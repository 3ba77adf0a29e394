/*
 * Holds the courier and label settings for one order: the courier and its service, a list of
 * alternative services and the one chosen, whether extra label input is needed along with its
 * prompt and entered value, a label count and a tracking string. Order creates one per instance
 * and exposes it without a setter.
 */
package quavinia.order;

import java.util.ArrayList;

public class OrderLabelInfo {

    private String  courierName = "";
    private String  courierService = "";
    /**
     * No setter; callers fill the list returned by getAltCourierServices directly.
     */
    private ArrayList<String> altCourierServices = new ArrayList<String>();
    private String selectedCourierService = "";
    private boolean labelInputRequired = false;
    private String  labelInputString = "";
    private String  labelInputValue = "";
    /**
     * Starts at 1 rather than 0, and the setter accepts any int without checking.
     */
    private int     noOfLabels = 1;
    private String courierTracking = "";

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierService() {
        return courierService;
    }

    public void setCourierService(String courierService) {
        this.courierService = courierService;
    }

    public ArrayList<String> getAltCourierServices() {
        return altCourierServices;
    }

    public String getSelectedCourierService() {
        return selectedCourierService;
    }

    public void setSelectedCourierService(String selectedCourierService) {
        this.selectedCourierService = selectedCourierService;
    }

    public boolean getLabelInputRequired() {
        return labelInputRequired;
    }

    public void setLabelInputRequired(boolean labelInputRequired) {
        this.labelInputRequired = labelInputRequired;
    }

    public String getLabelInputString() {
        return labelInputString;
    }

    public void setLabelInputString(String labelInputString) {
        this.labelInputString = labelInputString;
    }

    public String getLabelInputValue() {
        return labelInputValue;
    }

    public void setLabelInputValue(String labelInputValue) {
        this.labelInputValue = labelInputValue;
    }

    public int getNoOfLabels() {
        return noOfLabels;
    }

    public void setNoOfLabels(int noOfLabels) {
        this.noOfLabels = noOfLabels;
    }

    public String getCourierTracking() { return courierTracking; }

    public void setCourierTracking(String courierTracking) { this.courierTracking = courierTracking; }
}
