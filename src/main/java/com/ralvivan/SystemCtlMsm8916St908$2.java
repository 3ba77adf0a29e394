/*
 * Holds the reader handlers for this board and returns each one from its getter. Every handler is
 * created once, when the module is constructed, so repeated getter calls return the same instance.
 * That means the synchronized methods of each handler all lock a single shared object.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule;
import com.ralvivan.SystemCtl.ReaderModule.FarIrHandler;
import com.ralvivan.SystemCtl.ReaderModule.GHandler;
import com.ralvivan.SystemCtl.ReaderModule.Handler4;
import com.ralvivan.SystemCtl.ReaderModule.Handler5;
import com.ralvivan.SystemCtl.ReaderModule.LfHandler;
import com.ralvivan.SystemCtl.ReaderModule.Rs485Handler;

class SystemCtlMsm8916St908$2 extends ReaderModule {
    final SystemCtlMsm8916St908 outer;
    /**
     * Field initializers run before the constructor body, so each handler is built with this
     * module while its outer field is still null. The handlers shown only store that reference.
     */
    private final GHandler gHandler = new SystemCtlMsm8916St908$2$1(this);
    private final LfHandler lfHandler = new SystemCtlMsm8916St908$2$2(this);
    private final FarIrHandler farIrHandler = new SystemCtlMsm8916St908$2$3(this);
    private final Handler4 handler4 = new SystemCtlMsm8916St908$2$4(this);
    private final Handler5 handler5 = new SystemCtlMsm8916St908$2$5(this);
    private Rs485Handler rs485Handler = new SystemCtlMsm8916St908$2$6(this);

    SystemCtlMsm8916St908$2(SystemCtlMsm8916St908 outer) {
        this.outer = outer;
    }

    @Override
    public GHandler getGHandler() {
        return this.gHandler;
    }

    @Override
    public LfHandler getLfHandler() {
        return this.lfHandler;
    }

    @Override
    public FarIrHandler getFarIrHandler() {
        return this.farIrHandler;
    }

    @Override
    public Handler4 getHandler4() {
        return this.handler4;
    }

    @Override
    public Handler5 getHandler5() {
        return this.handler5;
    }

    @Override
    public Rs485Handler getRs485Handler() {
        return this.rs485Handler;
    }
}
