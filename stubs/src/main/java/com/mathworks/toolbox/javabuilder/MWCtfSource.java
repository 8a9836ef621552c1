/*
 * Stand-in for javabuilder's MWCtfSource, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Where the component's archive is read from.
 */
public abstract class MWCtfSource
{
    /**
     * Finds the class loader that holds the component's archive.
     * @param componentClass The component's class.
     * @return The class loader to look the archive up in.
     * @throws MWException The archive can't be reached from this source.
     */
    public abstract ClassLoader getArchiveLoader(Class<?> componentClass) throws MWException;
}
