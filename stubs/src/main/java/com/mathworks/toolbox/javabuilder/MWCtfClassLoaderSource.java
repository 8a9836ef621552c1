/*
 * Stand-in for javabuilder's MWCtfClassLoaderSource, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Reads the component's archive through the class loader of a class.
 */
public class MWCtfClassLoaderSource extends MWCtfSource
{
    private final Class<?> fClass;

    /**
     * Constructs a source that uses the class loader of the given class.
     * @param loaderClass The class whose class loader holds the archive.
     */
    public MWCtfClassLoaderSource(Class<?> loaderClass)
    {
        fClass = loaderClass;
    }

    @Override
    public ClassLoader getArchiveLoader(Class<?> componentClass)
    {
        return fClass.getClassLoader();
    }
}
