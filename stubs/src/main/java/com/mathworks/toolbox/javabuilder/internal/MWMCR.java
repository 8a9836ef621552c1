/*
 * Stand-in for javabuilder's MWMCR and the MATLAB Runtime behind it, which can't be had here.
 * The component's archive is a class on the class path, named after the component, whose public
 * static methods are the archive's functions: each takes the inputs and returns all its outputs.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A runtime instance that runs the functions of one component's archive.
 */
public class MWMCR
{
    private final Class<?> fArchive;
    private boolean fDisposed;

    private MWMCR(Class<?> archive)
    {
        fArchive = archive;
    }

    /**
     * Creates a runtime instance for a component's archive.
     * @param options The options that say where the archive is read from.
     * @param componentClass The component's class.
     * @param componentName The component's name, which names its archive.
     * @param componentId The component's identifier.
     * @param version The runtime version that the component needs.
     * @return A new runtime instance.
     * @throws MWException The archive can't be found.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
                                    String componentName, String componentId, int[] version)
        throws MWException
    {
        ClassLoader loader = options.getCtfSource().getArchiveLoader(componentClass);
        try {
            return new MWMCR(Class.forName(componentName + ".ctf.Archive", true, loader));
        } catch (ClassNotFoundException e) {
            throw new MWException("No archive for component " + componentName + ".");
        }
    }

    /**
     * Runs a function of the archive and writes its outputs into lhs in order.
     * @param lhs The outputs: its size is the number of outputs asked for.
     * @param rhs The inputs.
     * @param signature The function's signature.
     * @throws MWException The call breaks the signature, or the function fails.
     */
    public void invoke(List<Object> lhs, List<?> rhs, MWFunctionSignature signature)
        throws MWException
    {
        if (fDisposed) {
            throw new MWException("The MATLAB Runtime instance has been disposed.");
        }
        if (rhs.size() > signature.fMaxInputs && !signature.fHasVarargin) {
            throw new MWException("Too many input arguments.");
        }
        if (lhs.size() > signature.fMaxOutputs && !signature.fHasVarargout) {
            throw new MWException("Too many output arguments.");
        }
        Object[] outputs;
        try {
            Method function = fArchive.getMethod(signature.fName, Object[].class);
            outputs = (Object[]) function.invoke(null, (Object) rhs.toArray());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new MWException("Undefined function '" + signature.fName + "'.");
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof MWException ? (MWException) cause : new MWException(cause.toString());
        }
        if (outputs.length < lhs.size()) {
            throw new MWException("Too many output arguments.");
        }
        for (int i = 0; i < lhs.size(); i++) {
            lhs.set(i, outputs[i]);
        }
    }

    /**
     * Runs a function with command-line strings as its inputs and no outputs.
     * @param signature The function's signature.
     * @param args The command-line strings.
     * @throws MWException The function fails.
     */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        invoke(new ArrayList<Object>(), Arrays.asList(args), signature);
    }

    /**
     * Turns the inputs of a varargs call into the input list.
     * @param rhs The inputs, or null for none.
     * @param signature The function's signature.
     * @return The inputs as a list.
     */
    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return rhs == null ? new ArrayList<Object>() : Arrays.asList(rhs);
    }

    /** Frees this runtime instance: later calls fail. */
    public void dispose()
    {
        fDisposed = true;
    }
}
