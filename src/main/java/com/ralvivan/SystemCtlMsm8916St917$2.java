/*
 * Holds four reader handlers for this board, each created once when the module is built and
 * returned by its getter, so all callers share one instance and its locks. Unlike the St908
 * module, this class overrides no Rs485Handler or Handler5 getter.
 */
package com.ralvivan;

import com.ralvivan.SystemCtl.ReaderModule;
import com.ralvivan.SystemCtl.ReaderModule.FarIrHandler;
import com.ralvivan.SystemCtl.ReaderModule.GHandler;
import com.ralvivan.SystemCtl.ReaderModule.Handler4;
import com.ralvivan.SystemCtl.ReaderModule.LfHandler;

class SystemCtlMsm8916St917$2 extends ReaderModule {
    final SystemCtlMsm8916St917 outer;
    private final GHandler gHandler = new SystemCtlMsm8916St917$2$1(this);
    /**
     * The LF handler only stores this module, and it receives it while outer is still null, since
     * field initializers run before the constructor body.
     */
    private final LfHandler lfHandler = new SystemCtlMsm8916St917$2$2(this);
    private final FarIrHandler farIrHandler = new SystemCtlMsm8916St917$2$3(this);
    private final Handler4 handler4 = new SystemCtlMsm8916St917$2$4(this);

    SystemCtlMsm8916St917$2(SystemCtlMsm8916St917 outer) {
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
}
