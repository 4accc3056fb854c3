package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.TaggedPropertyImpl;
import oracle.sysman.provision.dsvc.lal.PropertyAccessUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Saves the TaggedProperty object contained in the given Deployment Instance, to
 * respective Database tables.
 * 
 */
public class SaveTaggedProperties {

	private static Log4jLogger LOGGER = Log4jLogger.getLogger(SaveTaggedProperties.class);

	/**
	 * Saves the TaggedProperty object contained in the given deployment instance.
	 * @param conn database connection
	 * @param deploymentInstance deployment instance object
	 * @throws SQLException
	 */
	public void saveTaggedProperties(Connection conn, DeploymentInstance deploymentInstance) throws SQLException {
		// A null instance or a null internal GUID saves nothing and only logs at debug level.
		String deplInstGUID = null;
		if (deploymentInstance != null) {
			//Get the instance level Properties
			DeploymentInstanceImpl deplInstImpl = (DeploymentInstanceImpl) deploymentInstance;
			deplInstGUID = deplInstImpl.getInternalGUID();
		}

		if (deplInstGUID != null) {
			//Now get Tagged Properties
			try {
				List<? extends TaggedProperty> taggedProperties = PropertyAccessUtil.getTaggedProperties(
						deploymentInstance);
				// A null or empty list only deletes the rows already stored for the instance.
				if (taggedProperties != null && taggedProperties.size() > 0) {
					//Insert Tagged Properties
					Iterator<? extends TaggedProperty> taggedPropertyIter = taggedProperties.iterator();
					// Old rows are removed first so a re-save replaces the instance's properties
					// instead of adding to them. The delete shares the inserts' transaction, so a
					// failure rolls it back as well.
					PreparedStatement stmt = null;
					try {
						deleteTaggedPropertiesInTransaction(conn, deplInstGUID);
						stmt = conn.prepareStatement("insert into " + "MGMT_DSVC_DINST_CUSTOM_PROPS"
								+ " (DEPL_INSTANCE_GUID, " + "PROPERTY_PATH," + "PROPERTY_DEF_DISPLAY_NAME, "
								+ "PROPERTY_DISPLAY_NAME_ID," + "PROPERTY_DISPLAY_NAME_RES, "
								+ "PROPERTY_DEF_DESC, " + "PROPERTY_DESC_ID, " + "PROPERTY_DESC_RES, "
								+ "PROPERTY_VALUE, " + "TAG_ORDER) " + "values (:1, :2, :3, :4, :5, :6, :7, :8, :9, :10) ");
						while (taggedPropertyIter.hasNext()) {
							// Every element must be a TaggedPropertyImpl, or the cast throws
							// ClassCastException.
							TaggedPropertyImpl prop = (TaggedPropertyImpl) taggedPropertyIter.next();
							stmt.setString(1, deplInstGUID);
							stmt.setString(2, prop.getPropertyPath().toString());
							// Columns 3 to 8 are reset to NULL for every row because bound values
							// persist between addBatch calls. Without this, a property lacking a
							// display name or description would inherit the previous row's
							// strings.
							stmt.setNull(3, java.sql.Types.VARCHAR);
							stmt.setNull(4, java.sql.Types.VARCHAR);
							stmt.setNull(5, java.sql.Types.VARCHAR);
							stmt.setNull(6, java.sql.Types.VARCHAR);
							stmt.setNull(7, java.sql.Types.VARCHAR);
							stmt.setNull(8, java.sql.Types.VARCHAR);
							if(prop.getDisplayName() != null) {
								if(prop.getDisplayName().getRawString() != null) {
									stmt.setString(3, prop.getDisplayName().getRawString());
								}
								if(prop.getDisplayName().getNLSID() != null) {
									stmt.setString(4, prop.getDisplayName().getNLSID());
								}
								if(prop.getDisplayName().getResource() != null) {
									stmt.setString(5, prop.getDisplayName().getResource());
								}
							}
							if(prop.getDescription() != null) {
								if(prop.getDescription().getRawString() != null) {
									stmt.setString(6, prop.getDescription().getRawString());
								}
								if(prop.getDescription().getNLSID() != null) {
									stmt.setString(7, prop.getDescription().getNLSID());
								}
								if(prop.getDescription().getResource() != null) {
									stmt.setString(8, prop.getDescription().getResource());
								}
							}

							stmt.setString(9, prop.getValue());
							// The property's priority is stored as TAG_ORDER.
							stmt.setInt(10, prop.getPriority());
							stmt.addBatch();
						}
						// All rows go in one batch with a single commit.
						stmt.executeBatch();
						conn.commit();

					} catch (SQLException sqle) {
						LOGGER.warn("Unable to save tagged property", sqle);
						// Roll back the uncommitted inserts, then rethrow the original
						// SQLException to the caller.
						DepSvcDataSource.performRollback(conn, sqle);
						throw sqle;
					} finally {
						JDBCUtil.close(stmt);
					}
				} else {
					deleteTaggedProperties(conn, deplInstGUID);
				}
			} catch (DeploymentServiceException dse) {
				LOGGER.warn("Unable to get tagged properties from deployment instance (GUID = " + deplInstGUID + ")", dse);
				// Failures reading properties from the instance are logged with the GUID and
				// rethrown as DALException.
				throw new DALException("Unable to get tagged properties from deployment instance", dse);
			}

		} else {
			LOGGER.debug("Deployment Instance GUID is null");
		}
	}

	/**
	 * Delete the tagged properties for the given Deployment Instance
	 * @param conn database connection
	 * @param deplInstGUID the GUID of the deployment instance
	 * @throws SQLException
	 */
	public void deleteTaggedProperties(Connection conn, String deplInstGUID) throws SQLException {
		if (deplInstGUID == null) {
			return;
		}
		try {
			deleteTaggedPropertiesInTransaction(conn, deplInstGUID);
			conn.commit();
		} catch (SQLException sqle) {
			LOGGER.warn("Unable to delete tagged properties for instance " + deplInstGUID, sqle);
			DepSvcDataSource.performRollback(conn, sqle);
			throw sqle;
		}
	}

	private void deleteTaggedPropertiesInTransaction(Connection conn, String deplInstGUID) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement("delete from " + "MGMT_DSVC_DINST_CUSTOM_PROPS" + " "
					+ "where " + "DEPL_INSTANCE_GUID = :1 ");
			stmt.setString(1, deplInstGUID);
			stmt.executeUpdate();
		} finally {
			JDBCUtil.close(stmt);
		}
	}
}
