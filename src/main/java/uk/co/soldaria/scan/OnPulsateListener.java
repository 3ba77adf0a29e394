/*
 * Lets a caller start and stop a pulsing animation; ScanFragment implements it.
 */
package uk.co.soldaria.scan;

public interface OnPulsateListener {
    void onPulsate();

    void onPulsateStop();
}
