/*
 * Stand-in for javabuilder's MWComponentOptions, which can't be had here.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * The options with which a component's runtime instance is created.
 */
public class MWComponentOptions
{
    private MWCtfExtractLocation fExtractLocation;
    private MWCtfSource fCtfSource;

    /**
     * Constructs options from an extract location and an archive source.
     * @param extractLocation Where the archive is extracted.
     * @param ctfSource Where the archive is read from, or null for none.
     */
    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfSource ctfSource)
    {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    /**
     * Constructs a copy of the given options.
     * @param options The options to copy.
     */
    public MWComponentOptions(MWComponentOptions options)
    {
        this(options.fExtractLocation, options.fCtfSource);
    }

    /**
     * @return Where the archive is read from, or null for none.
     */
    public MWCtfSource getCtfSource()
    {
        return fCtfSource;
    }

    /**
     * @param ctfSource Where the archive is read from.
     */
    public void setCtfSource(MWCtfSource ctfSource)
    {
        fCtfSource = ctfSource;
    }
}
