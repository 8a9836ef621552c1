/*
 * Stand-in for javabuilder's MWCtfDirectorySource, which can't be had here. The stand-in's
 * archive is a class on the class path, so the folder only has to exist.
 */
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * Reads the component's archive from a folder.
 */
public class MWCtfDirectorySource extends MWCtfSource
{
    private final File fDirectory;

    /**
     * Constructs a source for the given folder.
     * @param path The folder that holds the archive.
     */
    public MWCtfDirectorySource(String path)
    {
        fDirectory = new File(path);
    }

    @Override
    public ClassLoader getArchiveLoader(Class<?> componentClass) throws MWException
    {
        if (!fDirectory.isDirectory()) {
            throw new MWException("No component archive in " + fDirectory + ": the folder does not exist.");
        }
        return componentClass.getClassLoader();
    }
}
