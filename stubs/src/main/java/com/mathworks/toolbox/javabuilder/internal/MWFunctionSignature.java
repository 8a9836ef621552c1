/*
 * Stand-in for javabuilder's MWFunctionSignature, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder.internal;

/**
 * The name of a function of the component's archive and the inputs and outputs it takes.
 */
public class MWFunctionSignature
{
    final int fMaxOutputs;
    final boolean fHasVarargout;
    final String fName;
    final int fMaxInputs;
    final boolean fHasVarargin;

    /**
     * Constructs the signature of a function.
     * @param maxOutputs The number of named outputs.
     * @param hasVarargout Whether more outputs may follow the named ones.
     * @param name The function's name.
     * @param maxInputs The number of named inputs.
     * @param hasVarargin Whether more inputs may follow the named ones.
     */
    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name,
                               int maxInputs, boolean hasVarargin)
    {
        fMaxOutputs = maxOutputs;
        fHasVarargout = hasVarargout;
        fName = name;
        fMaxInputs = maxInputs;
        fHasVarargin = hasVarargin;
    }
}
