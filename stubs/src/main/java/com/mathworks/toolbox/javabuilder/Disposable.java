/*
 * Stand-in for javabuilder's Disposable, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * An object that holds resources of the MATLAB Runtime until it is disposed.
 */
public interface Disposable
{
    /** Frees the resources held by this object. */
    void dispose();
}
