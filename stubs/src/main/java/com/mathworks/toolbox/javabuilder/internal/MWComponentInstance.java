/*
 * Stand-in for javabuilder's MWComponentInstance, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * The base of a component's class: it holds the runtime instance that runs the component's
 * functions until it is disposed.
 * @param <T> The component's class.
 */
public class MWComponentInstance<T> implements Disposable
{
    /** The runtime instance that runs the component's functions. */
    protected final MWMCR fMCR;

    /**
     * Constructs a component instance on the given runtime instance.
     * @param mcr The runtime instance.
     */
    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    /** Disposes the runtime instance. */
    @Override
    public void dispose()
    {
        fMCR.dispose();
    }
}
