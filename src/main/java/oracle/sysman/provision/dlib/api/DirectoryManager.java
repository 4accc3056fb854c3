/*
 * Declares operations on a tree of library directories addressed by canonical paths: getting the
 * root, looking up, testing for, creating and deleting a directory, and listing children. Every
 * method except getRoot can throw LibraryException.
 */
package oracle.sysman.provision.dlib.api;

import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;

public interface DirectoryManager
{
  LibraryDirectory getRoot();

  LibraryDirectory getDirectory(CanonicalPath path)
      throws LibraryException;

  boolean existsDirectory(CanonicalPath path)
      throws LibraryException;

  /**
   * Takes several parents at once and returns the directories under all of them as a single list.
   */
  List<? extends LibraryDirectory> getChildDirectories(List<LibraryDirectory> parents)
      throws LibraryException;

  LibraryDirectory createDirectory(CanonicalPath path)
      throws LibraryException;

  LibraryDirectory createDirectory(CanonicalPath path, CanonicalName name)
      throws LibraryException;

  LibraryDirectory createDirectory(CanonicalPath path, String name, String label,
      String description, boolean isWritable)
      throws LibraryException;

  void deleteDirectory(CanonicalPath path)
      throws LibraryException;
}
