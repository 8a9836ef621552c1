package renteno;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The <code>WaterQualityPredict</code> class provides a Java interface to the
 * <code>svmpredict</code>, <code>svmtrain</code> and <code>water_para_model</code> M-functions.
 * The {@link #dispose} method <b>must</b> be called on a
 * <code>WaterQualityPredict</code> instance when it is no longer needed to ensure that native
 * resources allocated by this class are properly freed.
 */
public class WaterQualityPredict extends MWComponentInstance<WaterQualityPredict>
{
    /**
     * Tracks all live instances of this class so that
     * {@link #disposeAllInstances} can free them.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the
     * <code>svmpredict</code> M-function.
     */
    private static final MWFunctionSignature sSvmpredictSignature =
        new MWFunctionSignature(/* max outputs = */             1,
                                /* has varargout = */           true,
                                /* function name = */           "svmpredict",
                                /* max inputs = */              1,
                                /* has varargin = */            true);

    /**
     * Maintains information used in calling the
     * <code>svmtrain</code> M-function.
     */
    private static final MWFunctionSignature sSvmtrainSignature =
        new MWFunctionSignature(/* max outputs = */             1,
                                /* has varargout = */           true,
                                /* function name = */           "svmtrain",
                                /* max inputs = */              1,
                                /* has varargin = */            true);

    /**
     * Maintains information used in calling the
     * <code>water_para_model</code> M-function.
     */
    private static final MWFunctionSignature sWater_para_modelSignature =
        new MWFunctionSignature(/* max outputs = */             1,
                                /* has varargout = */           false,
                                /* function name = */           "water_para_model",
                                /* max inputs = */              1,
                                /* has varargin = */            false);

    /**
     * Shared initialization implementation - private
     * @throws MWException An error has occurred during the function call.
     */
    private WaterQualityPredict (final MWMCR mcr) throws MWException
    {
        // The runtime handle is bound by the superclass before registration, so a constructor
        // failure leaves nothing in sInstances to dispose later.
        super(mcr);
        // add this to sInstances
        synchronized(WaterQualityPredict.class) {
            // Registration is guarded by the class monitor because instances may be created on
            // several threads; the same lock protects removal and bulk disposal.
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>WaterQualityPredict</code> class.
     * @throws MWException An error has occurred during the function call.
     */
    public WaterQualityPredict() throws MWException
    {
        // Each instance gets its own runtime handle from the factory with default options, so
        // native resources are held per instance until dispose is called.
        this(RentenoMCRFactory.newInstance());
    }
    
    /**
     * The same path serves as both the extraction location and the directory holding the CTF
     * archive, so the archive is expected to already be unpacked or unpackable there.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(new MWCtfExtractLocation(path),
                                      new MWCtfDirectorySource(path));
    }
    
    /**
     * Constructs a new instance of the <code>WaterQualityPredict</code> class using the
     * component found at the given path.
     * @param pathToComponent is the path to the component.
     * @throws MWException An error has occurred during the function call.
     */
    public WaterQualityPredict(String pathToComponent) throws MWException
    {
        // The path is turned into options before delegation so that this constructor shares the
        // single registration path in the private constructor.
        this(RentenoMCRFactory.newInstance(getPathToComponentOptions(pathToComponent)));
    }
    
    /**
     * Constructs a new instance of the <code>WaterQualityPredict</code> class. Use this constructor 
     * to specify the options required to instantiate this component.  The options will be
     * specific to the instance of this component being created.
     * @param componentOptions Options specific to the component.
     * @throws MWException An error has occurred during the function call.
     */
    public WaterQualityPredict(MWComponentOptions componentOptions) throws MWException
    {
        // Options whose CTF source is null are filled in by the factory with the class loader
        // source, so callers may set only the extraction location.
        this(RentenoMCRFactory.newInstance(componentOptions));
    }
    
    /** Frees native resources associated with this object */
    @Override
    public void dispose()
    {
        // Native release comes first; the finally block guarantees the instance leaves sInstances
        // even if that release throws, so disposeAllInstances never retries a broken instance.
        try {
            super.dispose();
        } finally {
            // Removal takes the class lock, so it cannot interleave with the copy-and-iterate in
            // disposeAllInstances.
            synchronized(WaterQualityPredict.class) {
                sInstances.remove(this);
            }
        }
    }
  
    /**
     * Runs the <code>svmpredict</code> M-function with the command-line arguments.
     */
    public static void main (String[] args)
    {
        // The standalone entry point creates its own runtime handle and is not registered in
        // sInstances, so it must dispose that handle itself.
        try {
            MWMCR mcr = RentenoMCRFactory.newInstance();
            mcr.runMain( sSvmpredictSignature, args);
            // This dispose is skipped if runMain throws; the error is only printed and the process
            // continues to exit normally.
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
  
    /**
     * Call the Dispose method on all instances of <code>WaterQualityPredict</code> within this 
     * classloader.
     */
    public static void disposeAllInstances()
    {
        // Holding the class lock for the whole loop blocks new registrations until every existing
        // instance is disposed.
        synchronized(WaterQualityPredict.class) {
            // iterate over a copy, since dispose() removes the instance from sInstances
            for (Disposable i : new ArrayList<Disposable>(sInstances)) { i.dispose(); } 
            // Clearing after the loop discards anything left if a dispose call failed to remove
            // itself; an exception from any dispose leaves the rest undisposed and skips this
            // clear.
            sInstances.clear();
        }
    }
    
    /**
     * Provides the standard interface for calling the <code>svmpredict</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be MATLAB 
     * arrays, array views, or objects 
     * that can be converted to arrays. (For example, Java primitive types and 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be
     * {@link MWArray} objects.  It is the caller's 
     * responsibility to ensure that appropriate clean-up of the
     * returned objects is done.
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void svmpredict(
                                       List lhs,
                                       List rhs)
                                                throws MWException
    {
        // The caller's lists are passed through unchanged, so lhs must be a mutable list sized to
        // the number of outputs wanted; results are written into it.
        fMCR.invoke(lhs, rhs, sSvmpredictSignature);
    }


    /**
     * Provides the standard interface for calling the <code>svmpredict</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be an
     * array of objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void svmpredict(
                                       Object[] lhs,
                                       Object[] rhs)
                                                throws MWException
    {
        // Arrays.asList writes through to the caller's array, which is how outputs land in lhs;
        // lhs length therefore sets the output count.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sSvmpredictSignature);
    }

    /**
     * Provides the interface for calling the <code>svmpredict</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.svmpredict(nargout, rhs);
     * </code>
     * </pre>
     *
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Contained arrays in the return value will be
     * objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     *
     * @param nlhs Number of expected outputs for this function.
     * @param rhs The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] svmpredict(int nlhs,
                                                        Object... rhs)
                                                throws MWException
    {
        // The array length is the requested output count; with nlhs of 0 the call runs and an
        // empty array is returned.
        Object[] lhs = new Object[nlhs];
        // getRhsCompat adapts the varargs inputs to the signature, so a call with no inputs is
        // passed as an empty argument list.
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sSvmpredictSignature),
                    sSvmpredictSignature);
        // Entries are filled by the invoke call above; any not produced by the function remain
        // null.
        return lhs;
    }

    /**
     * Provides the standard interface for calling the <code>svmtrain</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be MATLAB 
     * arrays, array views, or objects 
     * that can be converted to arrays. (For example, Java primitive types and 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be
     * {@link MWArray} objects.  It is the caller's 
     * responsibility to ensure that appropriate clean-up of the
     * returned objects is done.
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void svmtrain(
                                       List lhs,
                                       List rhs)
                                                throws MWException
    {
        // As with svmpredict, lhs must be a mutable list whose size is the number of outputs to
        // collect.
        fMCR.invoke(lhs, rhs, sSvmtrainSignature);
    }


    /**
     * Provides the standard interface for calling the <code>svmtrain</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be an
     * array of objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void svmtrain(
                                       Object[] lhs,
                                       Object[] rhs)
                                                throws MWException
    {
        // Outputs are written back through the list view into the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sSvmtrainSignature);
    }

    /**
     * Provides the interface for calling the <code>svmtrain</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.svmtrain(nargout, rhs);
     * </code>
     * </pre>
     *
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Contained arrays in the return value will be
     * objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     *
     * @param nlhs Number of expected outputs for this function.
     * @param rhs The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] svmtrain(int nlhs,
                                                        Object... rhs)
                                                throws MWException
    {
        // The array length is the requested output count.
        Object[] lhs = new Object[nlhs];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sSvmtrainSignature),
                    sSvmtrainSignature);
        // Only slots the function filled hold values; the rest stay null.
        return lhs;
    }

    /**
     * Provides the standard interface for calling the <code>water_para_model</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be MATLAB 
     * arrays, array views, or objects 
     * that can be converted to arrays. (For example, Java primitive types and 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be
     * {@link MWArray} objects.  It is the caller's 
     * responsibility to ensure that appropriate clean-up of the
     * returned objects is done.
     *
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void water_para_model(
                                       List lhs,
                                       List rhs)
                                                throws MWException
    {
        // This signature allows no varargin or varargout, so at most one input and one output are
        // accepted.
        fMCR.invoke(lhs, rhs, sWater_para_modelSignature);
    }


    /**
     * Provides the standard interface for calling the <code>water_para_model</code> M-function 
     * with 1 input argument.
     * <p>
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Output arguments to this interface will be an
     * array of objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     *
     * @param rhs The inputs to this function.
     * @param lhs The outputs from this function.
     * @throws MWException An error has occurred during the function call.
     */
    public void water_para_model(
                                       Object[] lhs,
                                       Object[] rhs)
                                                throws MWException
    {
        // With no varargout, lhs should hold at most one element.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sWater_para_modelSignature);
    }

    /**
     * Provides the interface for calling the <code>water_para_model</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.water_para_model(nargout, rhs);
     * </code>
     * </pre>
     *
     * Input arguments to this interface should be Java primitive types
     * that can be converted to arrays. (For example, 
     * <code>java.lang.String</code>s may be used as inputs where MATLAB arrays are expected.)
     * <p>
     * Contained arrays in the return value will be
     * objects that can be converted to arrays. (For example, when
     * <code>Object[]</code> is used with
     * {@link com.mathworks.toolbox.javabuilder.MWNumericArray} type,
     * the appropriate conversion for Java primitive types will be done automatically.  
     * For arrays containing objects that cannot be converted, the objects are
     * returned without conversion.)
     * It is the caller's responsibility to ensure that appropriate
     * clean-up of the returned objects is done.
     *
     * @param nlhs Number of expected outputs for this function.
     * @param rhs The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] water_para_model(int nlhs,
                                                        Object... rhs)
                                                throws MWException
    {
        // Since the signature caps outputs at one, nlhs above 1 leaves no way to fill the extra
        // slots.
        Object[] lhs = new Object[nlhs];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sWater_para_modelSignature),
                    sWater_para_modelSignature);
        // The single slot holds the function's result after invoke returns.
        return lhs;
    }
}
