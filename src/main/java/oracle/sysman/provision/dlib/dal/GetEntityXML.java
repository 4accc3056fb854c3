/*
 * Reads entity revision records from the library repository tables. Three lookup methods bind
 * their parameters to one of the extended queries (by URN, by revision number, or by working copy
 * label). Each then passes the result set to a shared extractor, which maps the first row into a
 * GetEntityRevisionInternal or returns null when no row matches. A fourth method lists the working
 * copy labels of a versionless URN. Every method works on a Connection supplied by the caller and
 * closes only its own statement and result set in finally.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.impl.GetEntityRevisionInternal;

public class GetEntityXML extends DataAccessObject {

    /**
     * The column order here is what extractExtendedQueryResult reads by index, from 1 (the XML) to
     * 7 (last_updated), so changing it means changing those getter indexes too.
     */
    public static final String EXTENDED_SELECT_CLAUSE =
                                                "SELECT r.xml.getClobVal(), r.upload_status, r.job_id, "
                                                    + "r.revision_guid, r.status, r.created_on, r.last_updated ";

    /**
     * Unlike the other queries, this one matches the urn column of the revisions table itself,
     * with no join to the entities table.
     */
    public static final String EXTENDED_QUERY_BY_URN =
                                                EXTENDED_SELECT_CLAUSE
                                                    +
                                                    
                                                    "FROM mgmt_dlib_entity_revisions r where urn = :1";
    
    /**
     * The IS NULL condition excludes working copies, so a revision number matches only a revision
     * that has no working copy label.
     */
    public static final String EXTENDED_QUERY_BY_REV_NUM =
                                                EXTENDED_SELECT_CLAUSE
                                                    +
                                                    
                                                    "FROM mgmt_dlib_entities e, mgmt_dlib_entity_revisions r WHERE e.entity_guid = r.entity_guid "
                                                    + "AND r.revision = :1 AND e.urn = :2 AND r.working_copy_label IS NULL";

    /**
     * Binds the label to :1 and the versionless URN to :2, which is the order the caller must
     * follow.
     */
    public static final String EXTENDED_QUERY_BY_WC_LABEL =
                                                EXTENDED_SELECT_CLAUSE
                                                    +
                                                    
                                                    "FROM mgmt_dlib_entities e, mgmt_dlib_entity_revisions r WHERE e.entity_guid = r.entity_guid "
                                                    + "AND r.working_copy_label = :1 AND e.urn = :2";

    /**
     * Returns one row per labelled revision of the entity, and there is no ORDER BY, so the order
     * of labels is whatever the database returns.
     */
    public static final String QUERY_WC_NAMES =
                                                "SELECT r.working_copy_label "
                                                    + "FROM  mgmt_dlib_entities e, mgmt_dlib_entity_revisions r "
                                                    + "WHERE e.entity_guid = r.entity_guid AND e.urn = :1 AND r.working_copy_label IS NOT NULL";



    /**
     * Returns null when no revision has this URN. If several rows match, only the first is used.
     */
    public GetEntityRevisionInternal getEntityRevisionInternalByURN(Connection conn, String urn) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.prepareStatement(EXTENDED_QUERY_BY_URN);
            stmt.setString(1, urn);
            rs = stmt.executeQuery();
            return extractExtendedQueryResult(rs);
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
            closeResultSet(rs);
        }
    }

    /**
     * Expects a result set positioned before its first row. Only that row is read and any further
     * rows are ignored.
     */
    private GetEntityRevisionInternal extractExtendedQueryResult(ResultSet rs) throws SQLException {
        if (rs.next()) {
            InputStream inStream = null;
            // With the Oracle driver the XML column is read as a CLOB and its text encoded as UTF-8.
            // With any other driver its bytes are wrapped in an in-memory stream.
            if (rs instanceof OracleResultSet) {
                OracleResultSet ors = (OracleResultSet) rs;
                CLOB clob = ors.getCLOB(1);
                // CLOB positions are 1-based, so getSubString(1, length) takes the whole value,
                // with the length narrowed to int.
                inStream = new ByteArrayInputStream(clob.getSubString(1, (int) clob.length()).getBytes(Charset.forName("UTF-8")));
            }
            else {
                inStream = new ByteArrayInputStream(rs.getBytes(1));
            }
            UploadStatus uploadStatus = null;
            String uploadStr = rs.getString(2);
            // A null or empty column gives a null status. Any other text must exactly match an
            // UploadStatus constant name, or Enum.valueOf throws IllegalArgumentException.
            if (uploadStr != null && !uploadStr.equals("")) {
                uploadStatus = Enum.valueOf(UploadStatus.class, uploadStr);
            }
            String jobID = rs.getString(3);
            String rawRevisionGUID = rs.getString(4);
            GUID revisionGUID = GUID.valueOf(rawRevisionGUID);
            EntityRevisionStatus status = null;
            String statusStr = rs.getString(5);
            // Same rule as the upload status: null or empty maps to null, and other text must name
            // an EntityRevisionStatus constant.
            if (statusStr != null && !statusStr.equals("")) {
                status = Enum.valueOf(EntityRevisionStatus.class, statusStr);
            }
            Timestamp createdOn = rs.getTimestamp(6);
            Timestamp lastUpdated = rs.getTimestamp(7);
            // Each Calendar takes the default time zone and locale, then setTime moves it to the
            // instant read from the row.
            Calendar createdTime = Calendar.getInstance();
            Calendar lastUpdatedTime = Calendar.getInstance();
            createdTime.setTime(createdOn);
            lastUpdatedTime.setTime(lastUpdated);
            return new GetEntityRevisionInternal(inStream, uploadStatus, jobID, revisionGUID, status, createdTime, lastUpdatedTime);
        }
        return null;
    }

    /**
     * The revision number goes to :1 and the URN to :2, matching the placeholders of
     * EXTENDED_QUERY_BY_REV_NUM.
     */
    public GetEntityRevisionInternal getEntityRevisionInternalByRevision(Connection conn, String versionlessUrn, int revision)
                                                                                                                              throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(EXTENDED_QUERY_BY_REV_NUM);
            stmt.setInt(1, revision);
            stmt.setString(2, versionlessUrn);
            rs = stmt.executeQuery();
            return extractExtendedQueryResult(rs);
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
            closeResultSet(rs);
        }
    }

    /**
     * Returns null when the entity has no revision carrying this working copy label.
     */
    public GetEntityRevisionInternal getEntityRevisionInternalByWorkingCopyName(Connection conn, String versionlessUrn,
                                                                                String wcName) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(EXTENDED_QUERY_BY_WC_LABEL);
            stmt.setString(1, wcName);
            stmt.setString(2, versionlessUrn);
            rs = stmt.executeQuery();
            return extractExtendedQueryResult(rs);
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
            closeResultSet(rs);
        }
    }

    /**
     * Returns an empty list, never null, when the entity has no labelled revisions.
     */
    public List<String> getWorkingCopyNames(Connection conn, String versionlessUrn) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ArrayList<String> wcNames = new ArrayList<String>();
        try {
            stmt = conn.prepareStatement(QUERY_WC_NAMES);
            stmt.setString(1, versionlessUrn);
            rs = stmt.executeQuery();
            while (rs.next()) {
                wcNames.add(rs.getString(1));
            }
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
            closeResultSet(rs);
        }
        return wcNames;
    }


}
