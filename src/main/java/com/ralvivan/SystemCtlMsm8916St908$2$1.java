/*
 * Keeps the SystemCtlMsm8916St908$2 reader module it was created for, and adds nothing to
 * GHandler.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.GHandler;

/**
 * The reader module's GHandler.
 */
class SystemCtlMsm8916St908$2$1 extends GHandler {
    final SystemCtlMsm8916St908$2 outer;

    SystemCtlMsm8916St908$2$1(SystemCtlMsm8916St908$2 outer) {
        this.outer = outer;
    }
}
