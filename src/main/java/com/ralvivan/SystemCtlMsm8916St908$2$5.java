/*
 * Keeps the SystemCtlMsm8916St908$2 reader module it was created for, and adds nothing to
 * Handler5.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.Handler5;

/**
 * The reader module's Handler5.
 */
class SystemCtlMsm8916St908$2$5 extends Handler5 {
    final SystemCtlMsm8916St908$2 outer;

    SystemCtlMsm8916St908$2$5(SystemCtlMsm8916St908$2 outer) {
        this.outer = outer;
    }
}
