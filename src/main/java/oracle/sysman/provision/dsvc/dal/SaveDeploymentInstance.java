/*
 * Writes a deployment instance's state to MGMT_DSVC_DEPL_INSTANCES, either as a new row or as an
 * update of the row keyed by its internal GUID. Both methods read one timestamp from the data
 * source, bind it and the instance's fields to a prepared statement, execute, and commit on the
 * caller's connection. Only after that commit succeeds are the timestamps copied back onto the
 * instance. Any SQLException rolls the connection back and is rethrown, and the statement is
 * closed either way. Most flags are stored as 'T'/'F', but ENABLE_EMAIL holds Boolean text, "true"
 * or "false".
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.util.ScheduleHelper;
import oracle.sysman.util.jdbc.JDBCUtil;

public class SaveDeploymentInstance  
{
  /**
   * Only the text before the first occurrence of this separator is stored for a resource; for
   * example "a@b" is split into ["a", "b"] and "a" is bound.
   */
  static final String RESOURCE_DELIM="@";

  /**
   * Overwrites the changeable columns of the row whose DEPL_INSTANCE_GUID equals the instance's
   * internal GUID, leaving name, package, creator and display-name columns as they were. The count
   * returned by executeUpdate is not checked, so a GUID with no row updates nothing and raises no
   * error.
   */
  public void updateDeploymentInstance(Connection c, DeploymentInstanceImpl impl) throws SQLException
  {
    PreparedStatement stmt = null;
    
    try
    {
      // One database time serves LAST_UPDATED, COMPLETED and a missing start date, so all three
      // agree within a single save.
      Timestamp time = DepSvcDataSource.instance().getSysDate();
      Timestamp startDate = impl.getStarted();
      
      // An instance with no recorded start is treated as starting now, and that value is written
      // back to the instance after the commit.
      if( startDate == null )
      {
        startDate = time;
      }
      
      stmt = c.prepareStatement(
          " update MGMT_DSVC_DEPL_INSTANCES " +
          " set " +
          " LAST_UPDATED = :1 , " +
          " COMPLETED = :2," +
          " STARTED = :3," +
          " OMS_GUID = :4," +
          " PARENT_DEPL_INSTANCE_GUID = :5," +
          " CREATOR_DEPL_INSTANCE_NAME = :6," +
          " CONFIG_DATA_PATH = :7," +
          " DEPL_INST_SCHEDULE = :8," +
          " STAGING_AREA = :9," +
          " CLONE_PROPS = :10," +
          " STATUS = :11," +
          " ENABLE_EMAIL = :12," + 
          " IS_FULLY_SPECIFIED = :13 " +
          " WHERE DEPL_INSTANCE_GUID = :14");
      
      stmt.setTimestamp(1,   time);
      
      // A completed instance gets COMPLETED set to the current time on every update, not the time
      // of an earlier save; an unfinished one gets NULL.
      if( impl.isCompleted() )
      {
        stmt.setTimestamp(2, time);
      }
      else
      {
        stmt.setNull(2, Types.TIMESTAMP);
      }
      
      stmt.setTimestamp(3, startDate);
      stmt.setString(4, impl.getOmsGUID());
      
      if( impl.getParentDeploymentInstanceGuid() != null )
      {
        stmt.setString(5, impl.getParentDeploymentInstanceGuid());
      }
      else
      {
        stmt.setNull(5, Types.VARCHAR);
      }
      
      if( impl.getCreatorDeploymentInstanceName() != null )
      {
        stmt.setString(6, impl.getCreatorDeploymentInstanceName());
      }
      else
      {
        stmt.setNull(6, Types.VARCHAR);
      }
      
      if( impl.getPath() != null )
      {
        stmt.setString(7, impl.getPath());
      }
      else
      {
        stmt.setNull(7, Types.VARCHAR);
      }
      
      Schedule sch = impl.getSchedule();
      
      String strSchedule = ScheduleHelper.ScheduleToString(sch);
      
      if( strSchedule != null )
      {
        stmt.setString(8, strSchedule);
      }
      else
      {
        stmt.setString(8, null);
      }
     
        if(impl.getStagingArea() == null )
        {
          stmt.setNull(9, Types.VARCHAR);
        }
        else
        {
          stmt.setString(9, impl.getStagingArea());
        }
        
        // CLONE_PROPS is stored as 'T' or 'F', unlike ENABLE_EMAIL below, which stores "true" or
        // "false".
        stmt.setString(10, impl.isCloneProps() ? "T" : "F");
        
        if ( impl.getStatusCode() != null ) {
          // STATUS holds the numeric code of the status, or NULL when no status is set.
          stmt.setInt(11, impl.getStatusCode().getCode() );
        }
        else {
          stmt.setNull(11, Types.INTEGER);
        }
        
        stmt.setString(12, Boolean.valueOf(impl.isEmailEnabled()).toString()); 
        
        boolean isFullySpecified = false;
        
        // If the property folder lookup throws LibraryException, the row is saved as not fully
        // specified ('F').
        try {
          isFullySpecified = impl.getConfigurationPropertyFolder().isFullySpecified();
        } 
        catch (LibraryException le) {
          // do nothing
        }

        stmt.setString(13, isFullySpecified ? "T": "F");
      
      stmt.setString(14, impl.getInternalGUID() );
      
      // The commit applies to the caller's connection, so any earlier uncommitted work on it is
      // committed here too.
      stmt.executeUpdate();
      c.commit();
      // The in-memory instance changes only after a successful commit, so a failed write leaves
      // its timestamps as they were.
      impl.setStarted(startDate);
      impl.setLastUpdated(time);
      
      if (impl.isCompleted()) {
          impl.setCompleted(time);
      }
    }
    catch (SQLException e)
    {
      // The connection is rolled back before the original exception is rethrown unchanged.
      DepSvcDataSource.performRollback(c, e);
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
    return;
  }

  /**
   * Inserts a new row whose GUID comes from the caller, with DELETED fixed at 'F' and CREATED and
   * LAST_UPDATED both set to the database time. A failure such as a constraint violation is rolled
   * back and rethrown.
   */
  public void insertDeploymentInstance(Connection c, DeploymentInstanceImpl impl)
    throws SQLException
  {
    PreparedStatement stmt = null;
    
    try
    {
      Timestamp time = DepSvcDataSource.instance().getSysDate();
      
      // The 30 listed columns pair in order with 30 values: 29 bind markers plus the literal 'F'
      // for DELETED.
      stmt = c
          .prepareStatement("insert into MGMT_DSVC_DEPL_INSTANCES " +
              "( " +
              "DEPL_INSTANCE_GUID , " +
              "DEPL_INSTANCE_NAME , " +
              "PACKAGE_URN , " +
              "CONFIG_DATA_GUID , " +
              "CREATED_BY , " +
              "CREATED , " +
              "LAST_UPDATED , " +
              "OMS_GUID, " +
              "OPERATION_NAME, " +
              "PARENT_DEPL_INSTANCE_GUID, " +
              "CREATOR_DEPL_INSTANCE_NAME, " +
              "CONFIG_DATA_PATH, " +
              "PACKAGE_TYPE, " +
              "DELETED, " +
              "OPERATION_DEF_DISPLAY_NAME, " +
              "OPERATION_DISPLAY_NAME_ID, " +
              "OPERATION_DISPLAY_NAME_RES, "+
              "PACKAGE_DEF_DISPLAY_NAME, " +
              "PACKAGE_DISPLAY_NAME_ID, " +
              "PACKAGE_DISPLAY_NAME_RES, " +
              "DEPL_INST_SCHEDULE, "+
              "APPLICATION_NAME, "+
              "APPLICATION_DEF_DISPLAY_NAME,"+
              "APPLICATION_DISPLAY_NAME_ID, "+
              "APPLICATION_DISPLAY_NAME_RES,"+
              "STAGING_AREA,"+
              "CLONE_PROPS,"+
              "STATUS,"+
              "ENABLE_EMAIL,"+ 
              "IS_FULLY_SPECIFIED" + 
              " ) " +
            " values ( " +
            "  :1 , :2 , :3 , :4 , :5 , :6 , :7 , :8," +
            " :9, :10, :11, :12, :13, 'F', :14, :15, :16, :17," +
            " :19, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29)");
      
      
      
      stmt.setString(1, impl.getInternalGUID());
      stmt.setString(2, impl.getName());
      stmt.setString(3, impl.getPackageURN());
      
      String dguid = impl.getConfigPropGUID();
      
      stmt.setString(4, dguid);
      
      stmt.setString(5, impl.getCreatedBy());
      // CREATED and LAST_UPDATED get the same timestamp, so a fresh row shows no later update.
      stmt.setTimestamp(6, time);
      stmt.setTimestamp(7, time);
      
      stmt.setString(8, impl.getOmsGUID());
      // The instance must have an operation with a name; the chained calls have no null check and
      // would throw NullPointerException.
      stmt.setString(9, impl.getOperation().getName().toString());
      
      if( impl.getParentDeploymentInstanceGuid() != null )
      {
        stmt.setString(10, impl.getParentDeploymentInstanceGuid());
      }
      else
      {
        stmt.setNull(10, Types.VARCHAR);
      }
      
      if( impl.getCreatorDeploymentInstanceName() != null )
      {
        stmt.setString(11, impl.getCreatorDeploymentInstanceName());
      }
      else
      {
        stmt.setNull(11, Types.VARCHAR);
      }
      
      if( impl.getPath() != null )
      {
        stmt.setString(12, impl.getPath());
      }
      else
      {
        stmt.setNull(12, Types.VARCHAR);
      }
      
      String pkgType = impl.getPackageType();
      
      if( pkgType != null )
      {
        stmt.setString(13, pkgType);
      }
      else
      {
        stmt.setNull(13, Types.VARCHAR);
      }

      // Each display name fills three columns: raw default text, NLS ID and resource. The
      // operation's display name must be non-null because its getters are called directly.
      LocalizableString operDispName = impl.getOperation().getDisplayName();
      String operDefDispName = operDispName.getRawString();
      
      if( operDefDispName != null )
      {
        stmt.setString(14, operDefDispName);
      }
      else
      {
        stmt.setNull(14, Types.VARCHAR);
      }
      
      String operDispNameID = operDispName.getNLSID();
      
      if( operDispNameID != null )
      {
        stmt.setString(15, operDispNameID);
      }
      else
      {
        stmt.setNull(15, Types.VARCHAR);
      }
      
      String operDispNameRes = operDispName.getResource();
      
      if( operDispNameRes != null )
      {
      	// The resource keeps only its part before the first '@'; "x@y" stores "x", and a value
      	// with no '@' is stored whole.
      	String[] operResource = operDispNameRes.split(RESOURCE_DELIM);
        stmt.setString(16, operResource[0]);
      }
      else
      {
        stmt.setNull(16, Types.VARCHAR);
      } 

      // The package display name must also be non-null; its raw text, NLS ID and trimmed resource
      // go to bind indexes 17 to 19.
      LocalizableString pkgDispName = impl.getPackageDisplayName();
      String pkgDefDispName = pkgDispName.getRawString();
      
      if( pkgDefDispName != null )
      {
        stmt.setString(17, pkgDefDispName);
      }
      else
      {
        stmt.setNull(17, Types.VARCHAR);
      }
      
      String pkgDispNameID = pkgDispName.getNLSID();
      
      if( pkgDispNameID != null )
      {
        stmt.setString(18, pkgDispNameID);
      }
      else
      {
        stmt.setNull(18, Types.VARCHAR);
      }
      
      String pkgDispNameRes = pkgDispName.getResource();
      
      if( pkgDispNameRes != null )
      {
      	String[] pkgResource = pkgDispNameRes.split(RESOURCE_DELIM);
        stmt.setString(19, pkgResource[0]);
      }
      else
      {
        stmt.setNull(19, Types.VARCHAR);
      }  
      
      Schedule sch = impl.getSchedule();
      String strSchedule = ScheduleHelper.ScheduleToString(sch);
      
      if( strSchedule != null )
      {
        stmt.setString(20, strSchedule);
      }
      else
      {
        stmt.setString(20, null);
      }
     
      // set the application data 
      // get the application and pass the values to the statement
      stmt.setNull(21, Types.VARCHAR);
      stmt.setNull(22, Types.VARCHAR);
      stmt.setNull(23, Types.VARCHAR);
      stmt.setNull(24, Types.VARCHAR);

      // The four application columns were set to NULL above and are overwritten only for parts
      // that exist. A missing package entity, library entity, application or display name leaves
      // the matching columns NULL.
      if ( (impl.getPackageEntity() != null) && (impl.getPackageEntity().getLibraryEntity() !=null) ) {
        Application app = impl.getPackageEntity().getLibraryEntity().getApplication();
        if (app != null) { 
          String name = app.getName();
          LocalizableString dispName = app.getDisplayName();
          stmt.setString(21, name);
          if (dispName!=null) {
            String nlsid = dispName.getNLSID();
            String rawValue= dispName.getRawString();
            String nlsRsc = dispName.getResource();
            if (rawValue!=null) 
              stmt.setString(22, rawValue);

            if (nlsid != null )
              stmt.setString(23, nlsid);

            // Same trimming as the other resources: only the text before the first '@' is kept.
            if (nlsRsc!=null)
              stmt.setString(24, nlsRsc.split("@")[0]);
          }
        }
      }

        if(impl.getStagingArea() == null )
        {
          stmt.setNull(25, Types.VARCHAR);
        }
        else
        {
          stmt.setString(25, impl.getStagingArea());
        }

        stmt.setString(26, impl.isCloneProps() ? "T" : "F");

        if ( impl.getStatusCode() != null ) {
          stmt.setInt(27, impl.getStatusCode().getCode() );
        }
        else {
          stmt.setNull(27, Types.INTEGER);
        }
        
        // ENABLE_EMAIL receives "true" or "false", not 'T'/'F'.
        stmt.setString(28, Boolean.valueOf(impl.isEmailEnabled()).toString()); 

        // used to determine if an instance is fully
        // specified or not
        // stored in the deployment instance table
        // 'T' - instance is fully specified.
        // 'F' - instance is not fully specified.
        boolean isFullySpecified = false;

        // A LibraryException from the folder lookup leaves the flag false, so the row is stored
        // with 'F'.
        try {
          isFullySpecified = impl.getConfigurationPropertyFolder()
              .isFullySpecified();
        }
        catch (LibraryException le) {
          // do nothing
        }

        stmt.setString(29, isFullySpecified ? "T" : "F");

      stmt.executeUpdate();
      // Commits the caller's connection, including any work it had not yet committed.
      c.commit();
      
      // Creation and update times are copied onto the instance only after the commit succeeds.
      impl.setCreatedOn(time);
      impl.setLastUpdated(time);
    }
    catch (SQLException e)
    {
      // Rolls back the connection, then rethrows the original SQLException.
      DepSvcDataSource.performRollback(c, e);
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
    return;
  }
}
