/*
 * Stand-in for javabuilder's Poolable, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/**
 * A component interface whose calls can be made remotely through RMI.
 */
public interface Poolable extends Remote
{
}
