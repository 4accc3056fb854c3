/*
 * Storage plugin named BLOB that produces BlobFileSetImpl filesets: createFileSet(info) opens an
 * existing one, and createFileSet() creates a new one together with its BLOB row.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

class BlobStoragePlugin extends
        AbstractStoragePlugin<WritableFileSet> implements
        StoragePlugin.Writable {
    /**
     * This (String) constructor is the one GetStoragePlugin.getStoragePlugins calls with the
     * registered plugin GUID.
     */
    public BlobStoragePlugin(String guid) {
        super(guid);
        m_name = "BLOB";
    }

    public BlobStoragePlugin()
    {
        m_name = "BLOB";
    }

    public WritableFileSet createFileSet(FileSetInfo info) {
        return new BlobFileSetImpl(info,this);
    }


    public WritableFileSet createFileSet()
    throws SQLException
    {
        return new BlobFileSetImpl(this) ;
    }

}
