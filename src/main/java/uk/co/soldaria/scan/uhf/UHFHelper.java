package uk.co.soldaria.scan.uhf;

import com.ralvivan.support.openapi.StUhf;

/**
 * Reaches the device's model D2 UHF reader, the one that UHFFragment initialises.
 */
public class UHFHelper {

    public static StUhf.InterrogatorModelD2 uhfInterfaceAsModelD2() {
        return StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelD2)
                .getUhfInterfaceAs(StUhf.InterrogatorModelD2.class);
    }
}
