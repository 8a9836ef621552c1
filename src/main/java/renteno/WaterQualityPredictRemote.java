package renteno;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The <code>WaterQualityPredictRemote</code> interface provides access to the
 * <code>svmpredict</code>, <code>svmtrain</code> and <code>water_para_model</code> M-functions.
 * It extends the {@link Poolable} interface so that MATLAB calls can be made
 * remotely. When using this interface remotely, it is important that all data
 * transmitted be serializable.
 */
public interface WaterQualityPredictRemote extends Poolable
{
    /**
     * Provides an interface for calling the <code>svmpredict</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.svmpredict(nargout, args);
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
     * @param nargout Number of expected outputs for this function.
     * @param args The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws RemoteException An error has occurred during the function call.
     */
    Object[] svmpredict(int nargout,
                                                        Object... args) throws java.rmi.RemoteException;

    /**
     * Provides an interface for calling the <code>svmtrain</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.svmtrain(nargout, args);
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
     * @param nargout Number of expected outputs for this function.
     * @param args The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws RemoteException An error has occurred during the function call.
     */
    Object[] svmtrain(int nargout,
                                                        Object... args) throws java.rmi.RemoteException;

    /**
     * Provides an interface for calling the <code>water_para_model</code> M-function 
     * where the first argument is an <code>int</code> specifying the number of outputs
     * and the remaining arguments are the inputs, with a return value of an array of
     * {@link Object} to be used as follows:
     *
     * <pre>
     * <code>
     *  Object[] results = new Object[nargout];
     *  results = myWaterQualityPredict.water_para_model(nargout, args);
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
     * @param nargout Number of expected outputs for this function.
     * @param args The array of {@link Object} containing the inputs
     *        to this function.
     * @return An array of {@link Object} representing the outputs
     *         of this function.
     * @throws RemoteException An error has occurred during the function call.
     */
    Object[] water_para_model(int nargout,
                                                        Object... args) throws java.rmi.RemoteException;


    /** Frees native resources associated with this remote object */
    void dispose() throws java.rmi.RemoteException;
}
