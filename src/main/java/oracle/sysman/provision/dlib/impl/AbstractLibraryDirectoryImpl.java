/*
 * Represents a library directory node. It keeps its fixed name and an optional parent GUID, and it
 * builds its canonical path and localized display path by recursing up through getDirectory(). It
 * exports its own metadata to a JAXB DirectoryType, leaving out subdirectories. Edit permission
 * depends on the isBeingCreated flag, whether this is the root, and the isEditable flag.
 * Subclasses supply the subdirectory lookups. setDirectory checks the grant helpers, then walks
 * the target's ancestors to reject cycles before delegating to the superclass.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.EnumSet;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryObject;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.jaxb.DirectoryType;
import oracle.sysman.provision.util.Iterables;

public abstract class AbstractLibraryDirectoryImpl extends LibraryObjectImpl implements LibraryDirectory
{
   /**
    * Set once in the constructor; getName, getPath and asJaxbWithoutSubDirs all read it.
    */
   private final CanonicalName myDirectoryName;
   /**
    * Only stored and returned here; getPath and getDisplayPath use getDirectory(), not this GUID.
    */
   private GUID parentDirGuid;
   
   /**
    * When false, getEditPermission denies edits for any non-root directory that is not being
    * created.
    */
   protected boolean isEditable = true;
   /**
    * While true, getEditPermission returns ALWAYS_OK and skips both the root check and the
    * editability check.
    */
   protected boolean isBeingCreated = false;
   
   public void setIsBeingCreated(boolean isBeingCreated)
   {
	   this.isBeingCreated = isBeingCreated;
   }
   
   public AbstractLibraryDirectoryImpl(
      CanonicalName directoryName,
      GUID guid)
   {
      super(guid);
      this.myDirectoryName = directoryName;
   }

   public MethodPermission getEditPermission()
   {
	   if (!isBeingCreated) //check only if not being created
	   {
		   // The root check runs first, so a root directory that is also non-editable reports the
		   // root message.
		   if (isRootDirectory())
		   {
			   return new MethodPermissionImpl(false, LibraryResources.get("PERMISSION_ROOT_DIRECTORY_METADATA_IMMUTABLE"));
		   }
		   else if (!isEditable)
		   {
			   return new MethodPermissionImpl(false, LibraryResources.get("PERMISSION_DIRECTORY_IS_NOT_USER_EDITABLE"));
		   }
	   }
	   return MethodPermissionImpl.ALWAYS_OK;
   }
   
   /**
    * Return a jaxb object for this directory.  WARNING: does not include
    * sub-directories
    */
   
   public DirectoryType asJaxbWithoutSubDirs()
   {
      // Writes only this directory's own fields; directory properties are added only when
      // metadataProperties is non-null.
      DirectoryType dirType = JaxbAdaptor.getFactory().createDirectoryType();
      dirType.setName(myDirectoryName.toString());
      dirType.setCreatedBy(getOwner());
      dirType.setLastUpdated(getLastUpdated());
      dirType.setCreatedOn(getCreatedOn());
      // The private and editable flags are written as the strings "true" or "false" through
      // String.valueOf.
      dirType.setPrivate(String.valueOf(isPrivate()));
      dirType.setEditable(String.valueOf(isEditable()));

      if (metadataProperties != null)
      {
         dirType.setDirectoryProperties(metadataProperties.asPropertiesJaxb());
      }
      dirType.setDisplayName(LibraryXMLGenerator.localizableStringToJaxb(getDisplayName()));
      dirType.setDescription(LibraryXMLGenerator.localizableStringToJaxb(getDescription()));
      return dirType;
   }

   public abstract Iterable<? extends AbstractLibraryDirectoryImpl> getDirectories();

   public Iterable<? extends LibraryObject> getChildren(EnumSet<LibraryEntityType> types)
   {
      // Subdirectories come first in the result, then entities; the types filter applies only to
      // getEntities, not to the directories.
      return Iterables.concat(getDirectories(), getEntities(types));
   }

   public CanonicalName getName()
   {
      return myDirectoryName;
   }

   /**
    * Recurses through every ancestor's getPath, so the cost grows with depth. A directory with no
    * parent is the root "/". For example, "b" under "a" under the root yields
    * getInstance(getInstance("/", a), b).
    */
   public CanonicalPath getPath()
   {
      LibraryDirectory parentDirectory = getDirectory();
      if (parentDirectory == null)
      {
         // root directory "/"
         return CanonicalPath.getInstance("/");
      }
      else
      {
         return CanonicalPath.getInstance(parentDirectory.getPath(), getName());
      }
   }

   public LocalizableString getDisplayPath()
   {
      final LocalizableString parentPath;
      final LocalizableString myName;
      LibraryDirectory parentDirectory = getDirectory();
      // The root gets empty parts. A child of the root gets an empty parent part, so the root's
      // name never appears in a display path. Deeper directories recurse through their parent's
      // display path.
      if (parentDirectory == null)
      {
         parentPath = LocalizableStringLiteral.getInstance("");
         myName = LocalizableStringLiteral.getInstance("");
      }
      else
      {
         if (parentDirectory.isRootDirectory())
         {
            parentPath = LocalizableStringLiteral.getInstance("");
         }
         else
         {
            parentPath = parentDirectory.getDisplayPath();
         }
         myName = getDisplayName();
      }
      return LibraryResources.get("DISPLAY_NAME_PATH", parentPath, myName);
   }

   public boolean isEditable()
   {
      return isEditable;
   }

   public void setEditable(boolean isEditable)
   {
      this.isEditable = isEditable;
   }

   public void setParentDirectoryGuid(GUID parentDirGuid)
   {
	   this.parentDirGuid = parentDirGuid;
   }
   
   public GUID getParentDirectoryGuid()
   {
      return parentDirGuid;
   }
   
   public abstract AbstractLibraryDirectoryImpl getSubdirectory(CanonicalName subdirectoryName);

   @Override
   public String toString()
   {
      return "{directory, path=" + getPath() + "}";
   }

   @Override
   public void setDirectory(LibraryDirectory targetDirectory) throws LibraryException
   {
      // Throws when this directory itself cannot be modified but the target would accept it. The
      // next check rejects any other pair the combined grant refuses.
      if (!isGrantedToModify(this) && isGrantedToSetDirectory(targetDirectory))
      {
         throw new IllegalStateException("LibraryDirectory.setDirectory is illegal for Oracle Directory. Create another modifiable copy for setDirectory instead.");
      }
      if (!isGrantedToModifyAndSetDirectory(this, targetDirectory))
      {
         throw new IllegalStateException("LibraryDirectory.setDirectory is illegal for Oracle Directory. Use other directory instead.");
      }

      // Walks from the target up through its ancestors; matching this directory's GUID means the
      // move would form a cycle. For example, moving A into its grandchild C visits C, B, then A
      // and throws. A null target skips the loop and goes straight to the superclass.
      LibraryDirectory currentDirectory = targetDirectory;
      while (currentDirectory != null)
      {
         if (getGUID().equals(currentDirectory.getGUID()))
         {
            // if this directory is a parent or it's parent's parent, etc.,
            // FORBID!
            throw new LibraryRuntimeException("Setting the parent directory of " + this + " to " + targetDirectory + " would result in a cycle.");
         }
         currentDirectory = currentDirectory.getDirectory();
      }
      super.setDirectory(targetDirectory);
   }
}
