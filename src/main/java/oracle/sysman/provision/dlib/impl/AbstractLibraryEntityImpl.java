/*
 * Base for versioned library entities identified by a versionless URN, whose name and namespace
 * give the canonical and fully qualified names. Holds the owning application name, resource bundle
 * name, entity type, temporary flag and a visibility that starts as PUBLIC. Comments and tags are
 * not kept in fields: each call goes to the data source of the LibraryDepotImpl singleton, keyed
 * by this entity. copyValuesFrom copies the descriptive fields and, only when a library context
 * exists, replays the original's tags and comments through the same insert calls. Revisions are
 * reached by number through getLatestRevisionNumber and getRevision.
 */
package oracle.sysman.provision.dlib.impl;

import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

public abstract class AbstractLibraryEntityImpl<T extends LibraryEntityRevision> extends LibraryObjectImpl implements LibraryEntity<T>
{
   /**
    * Has no setter in this class; copyValuesFrom assigns it, and getApplication uses it as the
    * lookup key.
    */
   String applicationName;
   String resourceBundleName;
   final LibraryEntityType entityType;
   boolean isTemp;
   
   // versionless URN identifying this entity across its revisions
   URN.URNVersionless m_urn;
   
   LibraryEntity.Visibility visibility = LibraryEntity.Visibility.PUBLIC;

   public AbstractLibraryEntityImpl(
      URN.URNVersionless urn,
      GUID guid,
      LibraryEntityType entityType,
      boolean isTemp)
   {
      super(guid);
      this.m_urn = urn;
      this.entityType = entityType;
      this.isTemp = isTemp;
   }

   
   /**
    * Chains to the four-argument constructor, then fills the inherited creator, last-updater and
    * Oracle-authored fields.
    */
   public AbstractLibraryEntityImpl(
      URN.URNVersionless urn,
      GUID guid,
      LibraryEntityType entityType,
      String createdBy,
      String lastUpdatedBy,
      boolean isTemp,
      boolean isOracleAuthored)
   {
      this(urn, guid, entityType, isTemp);
      this.createdBy = createdBy;
      this.lastUpdatedBy = lastUpdatedBy;
      this.isOracleAuthored = isOracleAuthored;
   }
   
   /**
    * Entities never restrict editing at this level, unlike directories.
    */
   public MethodPermission getEditPermission()
   {
      return MethodPermissionImpl.ALWAYS_OK;
   }

   public String getApplicationName()
   {
      return applicationName;
   }

   /**
    * Asks the entity manager by application name. A LibraryException is printed and turned into
    * null, so callers must handle a null application.
    */
   public Application getApplication()
   {
      EntityManager em = LibraryManagerFactory.getEntityManager();
      try
      {
         return em.getApplication(applicationName);
      }
      catch (LibraryException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   public URN.URNVersionless getURN()
   {
      return this.m_urn;
   }

   public LibraryEntity.Visibility getVisibility()
   {
      return visibility;
   }

   public void setVisibility(LibraryEntity.Visibility v) throws LibraryException
   {
      this.visibility = v;
   }
   
   public boolean isTemporary()
   {
      return this.isTemp;
   }
   
   public void setTemporary(boolean isTemp)
   {
      this.isTemp = isTemp;
   }

   public String getFullyQualifiedName()
   {
      // Joins the namespace and the canonical name with a dot, using their string forms.
      return getNameSpace() + "." + getCanonicalName();
   }

   public CanonicalName getCanonicalName()
   {
      return this.m_urn.getName();
   }

   public LocalizableString getDisplayPath()
   {
      final LocalizableString parentPath;
      final LocalizableString myName;
      LibraryDirectory parentDirectory = getDirectory();
      // An entity without a directory gets the DISPLAY_NAME_ORPHANED_ENTITY text as its parent
      // part rather than an empty one. Its own part is always its display name.
      if (parentDirectory == null)
      {
         parentPath = LibraryResources.get("DISPLAY_NAME_ORPHANED_ENTITY");
      }
      else
      {
         parentPath = parentDirectory.getDisplayPath();
      }

      myName = getDisplayName();
      return LibraryResources.get("DISPLAY_NAME_PATH", parentPath, myName);
   }

   public NameSpace getNameSpace()
   {
      return this.m_urn.getNameSpace();
   }

   public T getLatestRevision()
   {
      int latestRevisionNum = getLatestRevisionNumber();
      // Revision number 0 means there are no revisions, so null is returned instead of calling
      // getRevision(0). Otherwise that number is fetched directly.
      if (latestRevisionNum == 0) return null;
      else
      {
         return getRevision(latestRevisionNum);
      }
   }

   public LibraryEntityType getEntityType()
   {
      return this.entityType;
   }

   public String getResourceBundleName()
   {
      return this.resourceBundleName;
   }

   public void addComment(String user, long timestamp, String comment) throws SQLException
   {
      // Passes null subject and category to the full overload.
      addComment(user, timestamp, null, null, comment);
   }

   public void addComment(String user, long timestamp, String subject, String category, String comment) throws SQLException
   {
      Comment c = Comment.getInstance(user, timestamp, subject, category, comment);
      LibraryDepotImpl.instance().getLibraryDataSource().insertComment(this, c);
   }

   /**
    * Re-inserts an existing comment's user, timestamp, subject, category and text against this
    * entity; copyValuesFrom uses it.
    */
   private void addComment(Comment curr) throws SQLException
   {
      addComment(curr.getUser(), curr.getTimestamp(), curr.getSubject(), curr.getCategory(), curr.getText());
   }

   public List<? extends Comment> getComments() throws SQLException
   {
      // Passes null for both the subject and category arguments, as the single-filter variants
      // below do for the filter they omit.
      return getComments(null, null);
   }

   public List<? extends Comment> getComments(String subject, String category) throws SQLException
   {
      return LibraryDepotImpl.instance().getLibraryDataSource().getComments(this, subject, category);
   }

   public List<? extends Comment> getCommentsBySubject(String subject) throws SQLException
   {
      return getComments(subject, null);
   }

   public List<? extends Comment> getCommentsByCategory(String category) throws SQLException
   {
      return getComments(null, category);
   }

   public void addTag(String tag) throws SQLException
   {
      LibraryDepotImpl.instance().getLibraryDataSource().insertTag(this, tag);
   }

   public List<String> getTags() throws SQLException
   {
      return LibraryDepotImpl.instance().getLibraryDataSource().getTags(this);
   }

   /**
    * Copies everything except URN/GUID - those don't change.
    */
   public void copyValuesFrom(AbstractLibraryEntityImpl<?> originalEntity) throws SQLException, LibraryException
   {
      // The directory reference is shared, not copied. populateFrom requires this entity's
      // metadataProperties to be non-null.
      setDisplayName(originalEntity.getDisplayName());
      setDescription(originalEntity.getDescription());
      this.applicationName = originalEntity.applicationName;
      this.directory = originalEntity.directory;
      this.isPrivate = originalEntity.isPrivate;
      this.metadataProperties.populateFrom(originalEntity.metadataProperties);
      this.resourceBundleName = originalEntity.resourceBundleName;
      this.visibility = originalEntity.visibility;

      // Without a library context no tags or comments are copied. Otherwise each one is inserted
      // through addTag and the private addComment.
      if (LibraryManagerFactory.getLibraryContext() != null){
    	List<String> tags = originalEntity.getTags();
        for (String curr : tags)
        {
           addTag(curr);
        }
        List<? extends Comment> comments = originalEntity.getComments();
        for (Comment curr : comments)
        {
           addComment(curr);
        }
      }
   }

   public void setDirectory(LibraryDirectory dir) throws LibraryException {
		// Uses the same two grant checks as directories, but needs no cycle walk because an entity
		// has no children.
		if (!isGrantedToModify(this) && isGrantedToSetDirectory(dir)) {
			throw new IllegalStateException("LibraryEntity.setDirectory is illegal for Oracle Object. Create another modifiable copy for setDirectory instead.");
		}
		if (!isGrantedToModifyAndSetDirectory(this, dir)) {
			throw new IllegalStateException("LibraryEntity.setDirectory is illegal for Oracle Object. Use other directory instead.");
		}

		super.setDirectory(dir);
   }
}
