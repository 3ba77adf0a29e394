/*
 * Supplies the D2 model as a lazily created, process-wide instance. It reports model D2, lists
 * only the D2 interface, and hands out the adapter it inherits as that interface.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.HashSet;
import java.util.Set;

/**
 * The model D2 interrogator that StUhf hands out: UhfInterrogator's commander and adapter, one per
 * process.
 */
public final class UhfInterrogatorD2 extends UhfInterrogator {
    private static UhfInterrogatorD2 instance;

    private UhfInterrogatorD2() {
    }

    /**
     * Synchronized, so that concurrent first calls still create only one instance.
     */
    public static synchronized UhfInterrogatorD2 getInstance() {
        if (instance == null)
            instance = new UhfInterrogatorD2();
        return instance;
    }

    @Override
    public StUhf.InterrogatorModel getInterrogatorModel() {
        return StUhf.InterrogatorModel.InterrogatorModelD2;
    }

    @Override
    protected StUhf.InterrogatorModelD2 getInterrogatorInterfaceAsModelD2() {
        return adapter;
    }

    /**
     * Builds a new set on each call, so a caller that changes it does not affect later results.
     */
    @Override
    public Set<Class<?>> getInterrogatorInterfaces() {
        Set<Class<?>> classes = new HashSet<>();
        classes.add(StUhf.InterrogatorModelD2.class);
        return classes;
    }
}
