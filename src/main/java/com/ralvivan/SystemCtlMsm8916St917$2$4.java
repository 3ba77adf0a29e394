/*
 * Keeps the SystemCtlMsm8916St917$2 reader module it was created for, and adds nothing to
 * Handler4.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule.Handler4;

/**
 * The reader module's Handler4.
 */
class SystemCtlMsm8916St917$2$4 extends Handler4 {
    final SystemCtlMsm8916St917$2 outer;

    SystemCtlMsm8916St917$2$4(SystemCtlMsm8916St917$2 outer) {
        this.outer = outer;
    }
}
