/*
 * Mutable holder for a single FileSet, which stays null until setFileSet is called and can be
 * replaced at any time.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.FileSetContainer;
import oracle.sysman.provision.dlib.storage.FileSet;

public class FileSetContainerImpl implements FileSetContainer
{
    private FileSet m_fileSet;

    @Override
    public FileSet getFileSet()
    {
        return m_fileSet;
    }

    @Override
    public void setFileSet(FileSet fileSet)
    {
        m_fileSet = fileSet;
    }
}
