package renteno;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The <code>RentenoMCRFactory</code> class provides static methods to construct an instance 
 * of a class that can be used to manage a shared MATLAB Runtime instance, potentially 
 * across multiple MATLAB components.
 * 
 */
public class RentenoMCRFactory
{
    
    /**
     * Component's uuid
     */
    private static final String sComponentId = "water_para_p_83E8B306CC6707B6001EF83F9E9C5AC8";
    
    /**
     * Component name
     */
    private static final String sComponentName = "renteno";
    
    /**
     *  This class should always be instantiated through the <code>newInstance</code>
     *  static factory methods
     */
    private RentenoMCRFactory() {}
    
    /**
     * Default options: the CTF archive is loaded through this class's class loader
     * and extracted to the cache.
     */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(RentenoMCRFactory.class)
        );
    
    /**
     * Creates a new instance of the <code>MWMCR</code> class. If the given options
     * have no CTF source, a copy using the default CTF source is used.
     * @param componentOptions Options specific to the component.
     * @return A new instance of the <code>MWMCR</code> class.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // Caller options without a CTF source would leave the runtime nothing to load, so the
        // archive bundled with this class is used instead.
        if (null == componentOptions.getCtfSource()) {
            // A copy is modified rather than the caller's object, so the caller's options and the
            // shared defaults are never altered.
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The component name and identifier tie this runtime to the matching archive; the int
        // array is passed through as the required runtime version.
        return MWMCR.newInstance(
            componentOptions, RentenoMCRFactory.class, sComponentName, 
            sComponentId,
            new int[]{8,3,0}
        );
    }
    
    /**
     * Creates a new instance of the <code>MWMCR</code> class with the default options.
     * @return A new instance of the <code>MWMCR</code> class.
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance() throws MWException
    {
        // The shared default options already carry a CTF source, so the copy branch is never taken
        // on this path.
        return newInstance(sDefaultComponentOptions);
    }
}
