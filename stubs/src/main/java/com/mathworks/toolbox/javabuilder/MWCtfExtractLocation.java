/*
 * Stand-in for javabuilder's MWCtfExtractLocation, which can't be had here. The stand-in's
 * archive is a class on the class path, so nothing is extracted to the location.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Where the component's archive is extracted.
 */
public class MWCtfExtractLocation
{
    /** Extract the archive to the user's cache. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fPath;

    /**
     * Constructs a location for the given folder.
     * @param path The folder to extract the archive to.
     */
    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }
}
