package com.ralvivan.support.openapi;

import com.ralvivan.DeviceHub;

/**
 * What the SDK's API can reach on this device.
 */
public final class ApiInfo {
    private ApiInfo() {
    }

    /**
     * @return whether the device's peripherals may be there: the device is one of the handsets
     * that the SDK knows (DeviceHub's device model is not Unknown)
     */
    public static boolean mayUhfExits() {
        return DeviceHub.getInstance().getDeviceModel() != DeviceHub.DeviceModel.Unknown;
    }
}
