/*
 * Stand-in for javabuilder's MWException, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * An error raised by the MATLAB Runtime or by a function of the component's archive.
 */
public class MWException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an exception with the given message.
     * @param message The reason for the error.
     */
    public MWException(String message)
    {
        super(message);
    }
}
