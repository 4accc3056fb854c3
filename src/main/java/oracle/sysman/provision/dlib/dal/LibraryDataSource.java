/*
 * Serves as the single entry point for library database access, and almost every method forwards
 * to a helper object held in a field or to the static LibraryDirectoryAccess. Lookups, existence
 * checks, searches, message reads and delete checks give the helper a connection from
 * getConnection(). Inserts, updates and deletes give the helper this data source instead. Job type
 * registration is the one method with its own logic: it buffers the caller's stream so one
 * definition can be validated and then parsed for registration. Apart from getApplication, no
 * method here synchronizes or keeps state of its own between calls.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.defn.JobDefinitionParser;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryDeleteException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.impl.AbstractLibraryDirectoryImpl;
import oracle.sysman.provision.dlib.impl.AbstractLibraryEntityImpl;
import oracle.sysman.provision.dlib.impl.DirectoryRecordDB;
import oracle.sysman.provision.dlib.impl.GetEntityRevisionInternal;
import oracle.sysman.provision.dlib.impl.LibraryEntityImpl;
import oracle.sysman.provision.dlib.impl.LibraryEntityRevisionImpl;
import oracle.sysman.provision.dlib.search.SearchResultRow;
import oracle.sysman.provision.dlib.search.SqlParameter;
import oracle.sysman.provision.dlib.util.GenUtil;

import org.xml.sax.SAXException;

/**
 * An implementation of BaseDataSource that implements general library-related DB access.
 * 
 */
public class LibraryDataSource extends BaseDataSource
{
	/**
	 * Each helper is created once per data source and reused by every call that forwards to it, so
	 * any state a helper keeps is shared across those calls.
	 */
	InsertEntityXML m_insertEntityXML = new InsertEntityXML();
	GetEntityXML m_getEntityXML = new GetEntityXML();
	GetLibraryEntity m_getLibraryEntity = new GetLibraryEntity();
	GetApplication m_getApplication = new GetApplication();
	SaveApplication m_saveApplication = new SaveApplication();
	UpdateEntityRevision m_updateEntityRevision = new UpdateEntityRevision();
	GetComments m_getComments = new GetComments();
	SaveComment m_saveComment = new SaveComment();
	SaveTag m_saveTag = new SaveTag();
	GetTags m_getTags = new GetTags();
	GetMessage m_getMessage = new GetMessage();

	//============================Start of methods for InsertEntityXML====================================
	public URN insertEntityXML(InputStream in, SecureValueMap secureValues, GUID revisionGUID,
			boolean oracleAuthored, URN previousURN)
					throws SQLException, IOException, MalformedURNException, LibrarySecurityException
	{
		// This overload passes null for both the working copy label and the creation date, and
		// forwards the caller's oracleAuthored flag.
		return m_insertEntityXML.insertEntityXMLAndValues(this, in, secureValues, null, null, revisionGUID,
				oracleAuthored, previousURN);
	}

	public URN insertEntityXML(InputStream in, SecureValueMap secureValues, GUID revisionGUID,
			String workingCopyLabel, Calendar creationDate, URN previousURN)
					throws SQLException, IOException, MalformedURNException, LibrarySecurityException
	{
		// This overload always passes false for oracleAuthored; note that the label and date come
		// before revisionGUID in the helper's argument order, unlike in this method's signature.
		return m_insertEntityXML.insertEntityXMLAndValues(this, in, secureValues, workingCopyLabel,
				creationDate, revisionGUID, false, previousURN);
	}

	//============================End of methods for InsertEntityXML====================================//

	//============================Start of methods for GetEntityXML=======================================//

	public GetEntityRevisionInternal getEntityRevisionInternalByURN(String urn) throws SQLException, IOException
	{
		// Looks up one revision by its full URN string.
		return m_getEntityXML.getEntityRevisionInternalByURN(getConnection(), urn);
	}

	public GetEntityRevisionInternal getEntityRevisionInternalByRevision(String versionlessUrn, int revision)
			throws SQLException, IOException
	{
		// Picks a revision by number within the versionless URN rather than by a full URN.
		return m_getEntityXML.getEntityRevisionInternalByRevision(getConnection(), versionlessUrn, revision);
	}

	public GetEntityRevisionInternal getEntityRevisionInternalByWorkingCopyName(String versionlessUrn,
			String wcName) throws SQLException, IOException
	{
		// Picks a revision by its working copy name within the versionless URN.
		return m_getEntityXML.getEntityRevisionInternalByWorkingCopyName(getConnection(), versionlessUrn,
				wcName);
	}

	public List<String> getWorkingCopyNames(String versionlessUrn) throws SQLException
	{
		// Lists the working copy names recorded for the versionless URN.
		return m_getEntityXML.getWorkingCopyNames(getConnection(), versionlessUrn);
	}

	//============================End of methods for GetEntityXML=======================================//

	//============================Start of methods for GetLibraryEntity=======================================//
	public AbstractLibraryEntityImpl<? extends LibraryEntityRevisionImpl> getLibraryEntity(
			URN.URNVersionless urn) throws SQLException, IOException, LibraryException
	{
		// The typed versionless URN is turned into its string form before the lookup.
		return m_getLibraryEntity.getEntityByURN(getConnection(), urn.toString());
	}

	public List<LibraryEntityImpl<? extends LibraryEntityRevisionImpl>> getLibraryEntitiesInDirByType(
			EnumSet<LibraryEntityType> typeFilter, String dirGuid) throws SQLException, LibraryException
	{
		// Directory queries go to the static LibraryDirectoryAccess and need only a connection,
		// not a helper field.
		return LibraryDirectoryAccess.getEntitiesInDirByType(getConnection(), typeFilter, dirGuid);
	}

	public AbstractLibraryDirectoryImpl getDirectory(CanonicalPath path) throws SQLException, LibraryException
	{
		return LibraryDirectoryAccess.getDirectory(getConnection(), path);
	}

	public boolean existsDirectory(String path) throws SQLException, LibraryException
	{
		return LibraryDirectoryAccess.existsDirectory(getConnection(), path);
	}

	public int getLatestRevisionNumberByURN(String versionlessUrn) throws SQLException, LibraryException
	{
		// Returns the highest revision number the helper finds for the versionless URN.
		return m_getLibraryEntity.getLatestRevisionNumberByURN(getConnection(), versionlessUrn);
	}

	public void updateEntity(LibraryEntity<?> entity) throws SQLException, LibrarySecurityException
	{
		// Passes the data source itself rather than a connection, like the other write paths.
		m_getLibraryEntity.updateEntity(this, entity);
	}

	public boolean existsEntityRevision(String urn) throws SQLException, LibraryException
	{
		// Checks for one revision by URN, while existsEntity below checks for the entity.
		return m_getLibraryEntity.existsEntityRevision(getConnection(), urn);
	}

	public boolean existsEntity(String urn) throws SQLException, LibraryException
	{
		return m_getLibraryEntity.existsEntity(getConnection(), urn);
	}

	public List<DirectoryRecordDB> getChildDirectories(GUID parentGuid) throws SQLException, LibraryException
	{
		return LibraryDirectoryAccess.getChildDirectories(getConnection(), parentGuid);
	}

	/**
	 * Overload that gathers the child directories of several parents in a single call.
	 */
	public List<DirectoryRecordDB> getChildDirectories(List<GUID> parentGuidList)
			throws SQLException, LibraryException
	{
		return LibraryDirectoryAccess.getChildDirectories(getConnection(), parentGuidList);
	}

	public GUID insertDirectory(LibraryDirectory directory) throws SQLException, LibraryException
	{
		// Returns the GUID that the insert assigns to the new directory.
		return LibraryDirectoryAccess.insertDirectory(this, directory);
	}

	public void updateDirectory(LibraryDirectory directory) throws SQLException, LibraryException
	{
		LibraryDirectoryAccess.updateDirectoryMetadata(this, directory);
	}

	public void deleteDirectory(LibraryDirectory directory) throws SQLException, LibraryException
	{
		LibraryDirectoryAccess.deleteDirectory(this, directory);
	}

	public void deleteEntityByURN(URN urn) throws SQLException, LibrarySecurityException
	{
		// Deletes by URN through the entity helper; the GUID-based deleteEntity below is a
		// separate path with its own exception types.
		m_getLibraryEntity.deleteEntityByURN(this, urn);
	}

	public List<SearchResultRow> getSearchResults(String sql, List<SqlParameter> paramList)
			throws SQLException
	{
		// The SQL text and parameter list are passed through unchanged, and this class adds
		// nothing to them.
		return m_getLibraryEntity.getSearchResults(getConnection(), sql, paramList);
	}

	public String getRevisionGuidGivenURNWithVersion(String urnWithVersion)
			throws SQLException, LibraryException
	{
		// Maps a URN that carries a version to the GUID of that revision.
		return m_getLibraryEntity.getRevisionGuidGivenURNWithVersion(getConnection(), urnWithVersion);
	}

	public String getRevisionGuidGivenURNVersionless(String versionlessUrn)
			throws SQLException, LibraryException
	{
		// Maps a versionless URN to a revision GUID; which revision is chosen is up to the helper.
		return m_getLibraryEntity.getRevisionGuidGivenURNVersionless(getConnection(), versionlessUrn);
	}

	//============================End of methods for GetLibraryEntity============================//

	//============================Start of methods for GetApplication============================//
	public synchronized Application getApplication(String applicationName) throws SQLException
	{
		// A null name returns null without touching the database, so getApplication(null) yields
		// null. The method is synchronized, unlike the other methods here.
		Application app = null;
		if (applicationName != null)
		{
			app = m_getApplication.getApplication(getConnection(), applicationName);
		}
		return app;
	}

	public void saveApplication(Application app) throws SQLException
	{
		// A null application is ignored silently and nothing is saved.
		if (app != null)
		{
			m_saveApplication.saveApplication(this, app);
		}
	}

	public ArrayList<Application> getApplications() throws SQLException
	{
		// Returns full Application objects, while getApplicationNames returns only their names.
		return m_getApplication.getApplications(getConnection());
	}

	public ArrayList<String> getApplicationNames() throws SQLException
	{
		return m_getApplication.getApplicationNames(getConnection());
	}

	//============================End of methods for GetApplication==============================//

	//============================Start of methods for Comment============================//
	public void insertComment(LibraryEntity<?> libEntity, Comment comment) throws SQLException
	{
		// The overloads differ only in target: this one attaches the comment to the entity, the
		// next one to a single revision.
		m_saveComment.insertComment(this, libEntity, comment);
	}

	public void insertComment(LibraryEntityRevision libEntityRev, Comment comment) throws SQLException
	{
		m_saveComment.insertComment(this, libEntityRev, comment);
	}

	public List<Comment> getComments(LibraryEntity<?> libraryEntity, String subject, String category)
			throws SQLException
	{
		// The subject and category are passed through to the helper as given to narrow the
		// comments.
		return m_getComments.getComments(getConnection(), libraryEntity, subject, category);
	}

	public List<Comment> getComments(LibraryEntityRevision libEntityRev, String subject, String category)
			throws SQLException
	{
		return m_getComments.getComments(getConnection(), libEntityRev, subject, category);
	}

	//============================End of methods for Comment============================//

	//============================Start of methods for Tag============================//
	public void insertTag(LibraryEntity<?> libraryEntity, String tag) throws SQLException
	{
		// Tags are stored against the whole entity, and no overload for revisions exists.
		m_saveTag.insertTag(this, libraryEntity, tag);
	}

	public List<String> getTags(LibraryEntity<?> libEntity) throws SQLException
	{
		return m_getTags.getTags(getConnection(), libEntity);
	}

	//============================End of methods for Tag============================//

	//====Jobtype======//
	public String registerJobtype(InputStream in)
			throws IOException, AbortException, SAXException, SQLException, JAXBException
	{
		// Buffering provides mark/reset support even when the caller's stream lacks it, and
		// validation depends on that.
		BufferedInputStream bufin = new BufferedInputStream(in);
		// Validation reads ahead; rewind so the parser sees the whole definition.
		bufin.mark(Integer.MAX_VALUE);
		// The job type name returned to the caller comes from validation, not from the
		// registration step.
		// The parser closes the stream it reads at the end; the buffer stays open for the reset.
		String jobtypeName = GenUtil.validateJobtype(new FilterInputStream(bufin)
		{
			public void close()
			{
			}
		});
		// The reader wraps the same buffer, so after the reset it reads the definition from its
		// start; no charset is given, so the platform default applies.
		InputStreamReader reader = new InputStreamReader(bufin);
		// The mark limit is unbounded, so the buffer keeps everything validation reads and the
		// reset returns to the start of the definition.
		bufin.reset();
		// Unlike the other write paths, registration is handed a raw connection, not the data
		// source.
		JobDefinitionParser.registerJobType(reader, this.getConnection(), true, true);

		return jobtypeName;
	}

	public void setRevisionDeployable(InputStream in, URN.URNWithVersion urn, boolean deployable)
			throws SQLException, IOException, LibrarySecurityException
	{
		// The stream and the URN of the target revision are passed to the helper together with the
		// new deployable flag.
		m_updateEntityRevision.setRevisionDeployable(this, in, urn, deployable);
	}

	public void updateUploadStatus(LibraryEntityRevision entityRevision, UploadStatus uploadStatus,
			EntityRevisionStatus status) throws SQLException
	{
		// The revision URN is read from the given revision, so entityRevision must not be null.
		m_updateEntityRevision.updateUploadStatus(this, entityRevision.getRevisionURN(), uploadStatus,
				status);
	}

	public void updateUploadStatusAndJobID(LibraryEntityRevision entityRevision, UploadStatus uploadStatus,
			String jobId, EntityRevisionStatus status) throws SQLException
	{
		// Same as updateUploadStatus, but also records the job id in the same helper call.
		m_updateEntityRevision.updateUploadStatusAndJobID(this, entityRevision.getRevisionURN(), uploadStatus,
				jobId, status);
	}

	public void updateFileSet(InputStream is, String urn, UploadStatus uploadStatus)
			throws SQLException, IOException, LibrarySecurityException
	{
		// Unlike the other update methods, this one takes the URN as a plain string.
		m_updateEntityRevision.updateFileSet(this, is, urn, uploadStatus);
	}

	public void setRevisionMaturityStatus(InputStream in, URN.URNWithVersion urn, MaturityStatus maturity)
			throws SQLException, IOException, LibrarySecurityException
	{
		// Follows the same pattern as setRevisionDeployable, but sets the maturity status instead
		// of the deployable flag.
		m_updateEntityRevision.setRevisionMaturityStatus(this, in, urn, maturity);
	}

	public HashMap<String, String> getMessages(String langCode, String countryCode, String category)
			throws SQLException
	{
		// Returns message text for one language, country and category as a name-to-text map.
		return m_getMessage.getMessages(getConnection(), langCode, countryCode, category);
	}

	public void deleteEntity(GUID guid, URN.URNVersionless urn)
			throws SQLException, MalformedURNException, LibraryDeleteException
	{
		// The actual delete receives the data source, while checkDeleteEntity below receives only
		// a connection.
		m_getLibraryEntity.deleteEntity(this, guid, urn);
	}

	public void deleteEntityRevision(GUID guid, URN.URNWithVersion urn)
			throws SQLException, MalformedURNException, LibraryDeleteException
	{
		m_getLibraryEntity.deleteEntityRevision(this, guid, urn);
	}
	
	public void checkDeleteEntity(GUID guid, URN.URNVersionless urn)
			throws SQLException, MalformedURNException, LibraryDeleteException
	{
		// Only checks whether the entity may be deleted, signaled by LibraryDeleteException, and
		// deletes nothing.
		m_getLibraryEntity.checkDeleteEntity(this.getConnection(), guid, urn);
	}

	public void checkDeleteEntityRevision(GUID guid, URN.URNWithVersion urn)
			throws SQLException, MalformedURNException, LibraryDeleteException
	{
		// Per-revision counterpart of checkDeleteEntity, keyed by a URN that carries a version.
		m_getLibraryEntity.checkDeleteEntityRevision(this.getConnection(), guid, urn);
	}

	public void updateStatus(LibraryEntityRevision entity, EntityRevisionStatus status) throws SQLException
	{
		// Only the revision's URN reaches the helper, so entity must not be null.
		m_updateEntityRevision.updateStatus(this, entity.getRevisionURN(), status);

	}

	public URN getURNForPath(CanonicalPath dirPath, CanonicalName name)
			throws SQLException, MalformedURNException
	{
		// Builds or finds the URN for an entry given its directory path and canonical name.
		return m_getLibraryEntity.getURNForPath(getConnection(), dirPath, name);
	}

	public List<String> getRevisionGuidsGivenEntityGuid(String entity_guid)
			throws SQLException, LibraryException
	{
		// Lists every revision GUID that the helper links to the given entity GUID.
		return m_getLibraryEntity.getRevisionGuidsGivenEntityGuid(getConnection(), entity_guid);
	}
}
