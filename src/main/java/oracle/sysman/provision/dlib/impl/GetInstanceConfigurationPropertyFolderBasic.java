package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;

/**
 * Simple implementation of {@link GetInstanceConfigurationPropertyFolder}
 */
public class GetInstanceConfigurationPropertyFolderBasic
        implements GetInstanceConfigurationPropertyFolder
{
    /** <code>GetInstanceConfigurationPropertyFolder</code> impl that returns null */
    public final static GetInstanceConfigurationPropertyFolderBasic GET_NULL_CONFIG_PROP_FOLDER
            = new GetInstanceConfigurationPropertyFolderBasic(null);
    /**
     * The folder is fixed at construction and invoke() returns that same object on every call. For
     * GET_NULL_CONFIG_PROP_FOLDER, the result is null.
     */
    private final ConfigurationPropertyFolder folder;

    /**
     * Create <code>GetInstanceConfigurationPropertyFolder</code> from <code>ConfigurationPropertyFolder</code><br>&nbsp;
     *
     * @param folder <code>ConfigurationPropertyFolder</code>
     */
    public GetInstanceConfigurationPropertyFolderBasic(ConfigurationPropertyFolder folder)
    {
        // Null is accepted here, since that is how GET_NULL_CONFIG_PROP_FOLDER is built.
        this.folder = folder;
    }

    /**
     * Returns <code>ConfigurationPropertyFolder</code><br>&nbsp;
     *
     * @return A <code>ConfigurationPropertyFolder</code>
     * @throws LibraryException If an error occurs
     */
    public ConfigurationPropertyFolder invoke()
    throws LibraryException
    {
        return folder;
    }
}
