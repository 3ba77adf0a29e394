/*
 * Sets out what a UHF interrogator model must supply: its lifecycle, its power, its model identity
 * and the interface classes it lists. The single-tag inventory and stop operations are optional
 * and throw UnsupportedOperationException unless a model overrides them. getInterrogatorInterface
 * sends a requested class to the matching protected hook. A model exposes an interface by
 * overriding that hook and also listing the class in getInterrogatorInterfaces.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.EnumSet;
import java.util.Set;

/**
 * What StUhf asks of every UHF interrogator model. A model hands out its model interface
 * (StUhf.InterrogatorModelD2 or StUhf.InterrogatorModelE) through getInterrogatorInterface.
 */
public abstract class UhfInterrogatorBase {
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    protected final Set<StUhf.Function> mSupportedFunctions = EnumSet.noneOf(StUhf.Function.class);

    public abstract boolean init();

    public abstract void uninit();

    public abstract Integer getPower();

    public abstract boolean setPower(int newPower);

    public abstract StUhf.InterrogatorModel getInterrogatorModel();

    /**
     * @return the model interfaces that getInterrogatorInterface hands out
     */
    public abstract Set<Class<?>> getInterrogatorInterfaces();

    /**
     * The defaults throw, so callers must expect UnsupportedOperationException from models that do
     * not override them.
     */
    public boolean startInventorySingleTag(StUhf.OnNewUiiInventoried l) {
        throw new UnsupportedOperationException();
    }

    public boolean stopOperation() {
        throw new UnsupportedOperationException();
    }

    protected StUhf.InterrogatorModelD2 getInterrogatorInterfaceAsModelD2() {
        throw new UnsupportedOperationException();
    }

    protected StUhf.InterrogatorModelE getInterrogatorInterfaceAsModelE() {
        throw new UnsupportedOperationException();
    }

    /**
     * Compares class identity. Any other class, null included, throws IllegalArgumentException
     * carrying its string form, which is "null" for null.
     */
    public final Object getInterrogatorInterface(Class<?> cls) {
        if (cls == StUhf.InterrogatorModelD2.class) return getInterrogatorInterfaceAsModelD2();
        if (cls == StUhf.InterrogatorModelE.class) return getInterrogatorInterfaceAsModelE();
        throw new IllegalArgumentException(String.valueOf(cls));
    }
}
