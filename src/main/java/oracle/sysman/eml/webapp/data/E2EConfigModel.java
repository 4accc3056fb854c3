package oracle.sysman.eml.webapp.data;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.ItemProperty;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.gensvc.util.ServicesRTMetricResult;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Object to represent the MODEL for the Enable/Disable E2E Configuration page.
 * This object has a list of E2EConfigInfo objects, filled from the database
 * and the agents.
 *
 */

public class E2EConfigModel extends EMObject
{

    /*
     * ------------------------- Data Members
     * -------------------------------
     */

    /**
     *  Logger.
     */
    private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");
    /**
     * ArrayList to hold E2EConfigInfo objects which can be used by the
     * view(jsp) to construct the UI
     */
    protected ArrayList<E2EConfigInfo> e2eConfigInfoList = null;
    private ResourceBundle bundle = null;

    private String error = null;

    private PageInfo pageInfo = null;



   /* --------------------- Constants  ------------------------- */

    private static final String GET_E2E_CONFIG_DATA =
    "BEGIN  mgmt_e2e.getE2EConfigData(?, ?, ?, ?, ?);END;";

    private static final String VERSION_STR = "version";
    private static final String OC4J_COLLECTION_NAME = "e2eme_collection_set";

    private static final String metricName = "DeployedApps";

    private static final String[] metricColumns =
            { "ApplicationName" };

    private static final String[] keyNames =
            { "ApplicationName" };


    /* --------------------------  Constructors  ---------------------------- */

    /**
     * Constructor.
     */
    public E2EConfigModel()
    {
        if(m_log.isDebugEnabled())
          m_log.debug("E2ECONFIGMODEL CREATED ");
    }

    /**
     * Sets the Page Info
     *
     */
    public void setPageInfo( PageInfo pageInfo )
    {
      this.pageInfo = pageInfo;
    }

    /* -------------------- Other methods & implementation --------------------*/
    /**
     * Method used by emSDK Framework to initialize the data.
     * Will be called by the view(jsp) before rendering.
     * Delegates calls to refreshData
     */
    @Override
    public void initializeData()
    {
      if(m_log.isDebugEnabled())
        m_log.debug("E2ECONFIGMODEL INITIALIZEDATA CALLED ");
      try
      {
        // Exceptions are logged and not rethrown, so the page still renders, with whatever list
        // was set before the failure.
        refreshData();
      }
      catch(Exception e){
        m_log.debug("E2ECONFIGMODEL GETDATA :"+ e.getMessage() );
        m_log.error("E2ECONFIGMODEL ERROR :"+e,e);
      }
    }

    /**
     * Method used to refresh the data cached by this object.
     */
    public void refreshData()
    throws Exception
    {
      //First the data from the database
      e2eConfigInfoList = retrieveDBData();
      //Obtained the agent data
      retrieveAgentData();
    }

    /*
     * Executes mgmt_e2e.getE2EConfigData(targetName, targetType, OUT oc4j
     * object array, OUT error code, OUT error message) and builds the list of
     * E2EConfigInfo objects from the returned array.
     */
    private ArrayList<E2EConfigInfo> retrieveDBData()
            throws Exception
    {

        //Local variables
        ResultSet data = null;
        OracleConnection conn = null;
        OracleCallableStatement cStmt = null;
        ARRAY array = null;
        Object oc4jArr[] = null;

        //SQL call statement
        String sqlCall = GET_E2E_CONFIG_DATA;

        try
        {
            int iBind = 1;
            // pageInfo must be set through setPageInfo before refreshData, because the connection
            // is taken from it.
            conn = HomeUtil.getConnection(pageInfo);
            cStmt = (OracleCallableStatement) conn.prepareCall(sqlCall);
            cStmt.clearParameters();

            // 1~2 : IN
            cStmt.setString(iBind++, getTargetName());
            cStmt.setString(iBind++, getTargetType());

            // 3~5 : OUT
            cStmt.registerOutParameter(iBind++, OracleTypes.ARRAY, "MGMT_E2E_CONFIG_OC4J_OBJ_ARRAY");
            cStmt.registerOutParameter(iBind++, OracleTypes.INTEGER);
            // iBind is not incremented here, so it stays at 5 and the reads after execute() can
            // walk back from the last OUT position.
            cStmt.registerOutParameter(iBind, OracleTypes.VARCHAR);

            Date dateStart = null;
            if (m_log.isDebugEnabled()){
              dateStart = new Date(System.currentTimeMillis());
              m_log.debug("==================================");
              m_log.debug("PL/SQL stmt(" + sqlCall + ")");
            }

            // execute the procedure
            cStmt.execute();

            if (m_log.isDebugEnabled())
            {
                Date dateEnd = new Date(System.currentTimeMillis());
                // dateStart is only set under the same debug check, so this is only computed when
                // it was recorded. Elapsed time is in seconds, e.g. 1500 ms gives 1.5.
                float iElapsed = (dateEnd.getTime() - dateStart.getTime()) / 1000.0f;
                m_log.debug("   Elapsed Time:  " + iElapsed + " seconds");
                m_log.debug("==================================");
            }

            // check for error code return from this call
            String errMsg = cStmt.getString(iBind--);
            // iBind counts down after the call: the error message was read from 5, this reads the
            // error code from 4, and the array read below comes from 3.
            int errCode = cStmt.getInt(iBind--);
            // Any nonzero code aborts the load; the detail goes only to the log, and callers see
            // just "Internal Error".
            if (errCode != 0)
            {
                errMsg = "Error while running PL/SQL(" + sqlCall + "). " +
                         "Error code: " + errCode + " Error msg: " + errMsg;
                m_log.error(errMsg);
                throw new Exception("Internal Error");
            }
            else
            {
                if(m_log.isDebugEnabled())
                  m_log.debug("No error code from DB API.");
            }

            // process result
            array = cStmt.getARRAY(iBind--);

            if (array != null)
            {
                oc4jArr = (Object[]) array.getArray();
            }

            //Extract all data from the object
            return (populateDataHash(oc4jArr));

        } //end of call to DB API
        catch (SQLException sqlex)
        {
            String msg = "SQLException message: " + sqlex.getMessage();
            m_log.error("SQLException", sqlex);
            throw sqlex;
        }
        catch (MetaDataException mdex)
        {
            String msg = "MetaDataException message: " + mdex.getMessage();
            m_log.error("MetaDataException", mdex);
            throw mdex;
        } finally {
            // Runs on every path, including after the return above; data is never assigned, so
            // only the connection and statement are closed.
            JDBCUtil.close(conn, cStmt, data);
        }

    }

    private ArrayList<E2EConfigInfo> populateDataHash(Object oc4jArr[]) throws SQLException, Exception, MetaDataException
    {
      String targetName = null;
      String targetDisplayName   = null;
      String targetTypeDisplayName = null;
      String url = null;
      String iasPropValue = null;
      String iasName      = null;
      String appName = null;
      //The version of the oc4j agent
      String oc4jVersion = null;
      String agentVersion = null;
      boolean remotelyMonitored = false;
      String proxyAgentName = null;
      String proxyAgentEmdUrl = null;

      E2EConfigInfo row = null;
      STRUCT struct = null;
      ArrayList e2eConfigInfoList = new ArrayList<E2EConfigInfo>();
      // Row representing a monitored object
      // 0: target name
      // 1. Oc4j display name - i.e the rel inst name
      // 2: oc4j type display name-
      //3. target version- OC4J version
      // 4: emd_url
      // 5. Agent version
      // 6: ias standalone url
      // 7: ias name
      // 8:arr. of j2ee oc4j_targets
      // 9. proxy agent - if remotely_monitored
      // 10. remotely monitored -1 for TRUE, 0 for FALSE
      for(int i=0; oc4jArr != null && i < oc4jArr.length; i++)
      {
        // Each element is one monitored OC4J, with attributes in the order listed above.
        struct = (STRUCT)oc4jArr[i];
        Object[] objAttr = struct.getAttributes();

        row = new E2EConfigInfo();
        // Every row takes the component type of the target this model was created for.
        row.setComponentType(getTargetType());

        targetName = (String)objAttr[0];
        if(targetName != null)
          row.setOc4j_targetName(targetName);

        targetDisplayName = (String)objAttr[1];
        if(targetName != null)
          row.setOc4j_targetDisplayName(targetDisplayName);

        targetTypeDisplayName = (String)objAttr[2];
        if(targetTypeDisplayName != null)
          row.setOc4j_targetTypeDisplayName(targetTypeDisplayName);

        oc4jVersion = (String)objAttr[3];
        if(oc4jVersion != null)
          row.setOc4jVersion(oc4jVersion);

        url = (String)objAttr[4];
        if(url != null)
          row.setEmd_url(url);

        agentVersion = (String)objAttr[5];
        if(agentVersion != null)
          row.setAgentVersion(agentVersion);

        iasPropValue = (String)objAttr[6];
        if(iasPropValue != null)
          row.setIasStandAloneUrl(iasPropValue);

        iasName = (String)objAttr[7];
        if(iasName != null)
          row.setIasName(iasName);

        if(m_log.isDebugEnabled())
        {
            m_log.debug("TARGETNAME:" + targetName  + " iasStandAloneURL:" + iasPropValue + "iasName:" + iasName + " emd_url:" + url + " agentVer:" + agentVersion + " oc4j ver:" + oc4jVersion);
        }

        //Construct the E2EConfigInfo object to be added to the model
        e2eConfigInfoList.add(row);

        //Get the J2EE apps
        ARRAY j2eePropArray = (ARRAY)objAttr[8];
        Object j2eeArr[] = null;

        if (j2eePropArray != null)
        {
            j2eeArr = (Object[]) j2eePropArray.getArray();
            // Every application starts disabled; retrieveAgentData later marks the ones the agent
            // reports as E2E enabled.
            for(int j=0; j < j2eeArr.length; j++)
            {
              STRUCT appStruct = (STRUCT)j2eeArr[j];
              Object[] appAttr = appStruct.getAttributes();
              //targetName =  j2ee target name
              //appName = app name
              targetName = (String)appAttr[0];
              appName = (String)appAttr[1];
              if(m_log.isDebugEnabled())
                m_log.debug("J2EE APP -- targetName:" + targetName + " appName:" + appName );
              //Leave it as disabled-the agent query will set e2e apps
              row.addJ2eeApp(targetName, appName, false);
            }
        }
        //Add the proxy agent name
        proxyAgentName = (String)objAttr[9];
        if(proxyAgentName != null)
         row.setProxyAgentName(proxyAgentName);
        //set the remote monitored flag
        remotelyMonitored = (((BigDecimal)objAttr[10]).intValue() != 0);
        // Any nonzero attribute value (the layout above uses -1) marks the entry as remotely
        // monitored; 0 leaves it local.
        row.setRemotelyMonitored(remotelyMonitored);

        //refresh the arr of j2ee targets
        row.refreshJ2eeTargetArr();

      }

      //Return the created e2eConfigInfoList
      return e2eConfigInfoList;
    }


    private void throwErr(String errMsg,  String msgParam ) throws Exception
    {
      m_log.error(errMsg);
      // The detailed message goes only to the log; the stored error and the thrown exception carry
      // just "Internal Error." followed by msgParam.
      errMsg = "Internal Error. {0}";
      errMsg = MessageFormat.format(errMsg,
                                    msgParam);
      error = errMsg;
      throw new Exception(errMsg);
    }

    /**
     * Contacts the agent of each entry in the list and reads the E2E
     * collection item: sets whether the collection is enabled, its frequency
     * in minutes, the agent status and, for 11g and above agents, the apps
     * E2E is enabled for.
     *
     * @return true if at least one agent could not be contacted or the
     *         target was not found
     */
    protected boolean retrieveAgentData()
    throws Exception
    {
      E2EConfigInfo singleData = null;
      //Start the loop
      boolean oneAgentDown = false;
      // The list must already hold the database rows, which is why refreshData loads them before
      // this runs.
      Iterator iter = e2eConfigInfoList.iterator();
      while ( iter.hasNext() )
      {
        singleData = (E2EConfigInfo) iter.next();
        String emdUrl = singleData.getEmd_url();

        //Get the agent client for the agent url
       EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);

       String collectionTargetType;
       String collectionTargetName;
       String collectionName;

       // A remotely monitored OC4J has its collection on the proxy agent target, under a name made
       // unique by appending "_oc4j_" and the OC4J target name; a local one uses the plain
       // collection name on the OC4J target itself.
       if (singleData.isRemotelyMonitored()) {
           collectionTargetType = "oracle_emd";
           collectionTargetName = singleData.getProxyAgentName();
           collectionName = OC4J_COLLECTION_NAME + "_oc4j_" + singleData.getOc4j_targetName();
       } else {
           collectionTargetType = "oc4j";
           collectionTargetName = singleData.getOc4j_targetName();
           collectionName = OC4J_COLLECTION_NAME;
       }

       //Contact the agent
       try {
          CollectionItem collectionItem = emdClient.getCollectionItem(collectionTargetType, collectionTargetName, collectionName);
          //Schedule -- IntervalSchedule IntervalSchedule.getLengthInSec() Returns an int value
          //and there returning seconds which needs to changed to minutes in the UI
          //Pick up the value
          int interval = 0;
          // A null item means the agent has no such collection: it is shown as disabled, with
          // frequency -1.
          if(collectionItem!= null)
          {
              Schedule schedule = collectionItem.getSchedule();
              // The schedule is expected to be interval based; other schedule kinds would fail
              // this cast.
              IntervalSchedule intsched = (IntervalSchedule)schedule.getScheduleable();

              //interval is converted from seconds to minutes, rounding up
              //remainders above 30 seconds and never going below one minute
              int intervalInSec = intsched.getLengthInSec();
              // Seconds become minutes, rounding up only when more than 30 seconds remain and
              // never giving less than one minute: 90s gives 1, 91s gives 2, 20s gives 1.
              interval = intervalInSec / 60;
              int remainder = intervalInSec % 60;
              if(remainder > 30 || interval == 0 )
               interval++;
              //Enable the collection
              singleData.setCollectionEnabled(true);

              //Set the collection interval
              singleData.setCollectionFreq(interval);

              MetricColl coll = collectionItem.getMetricColl("oc4j_aggregate");
              ItemProperty prop = coll.getItemProperty("appNames");
              //If the agent is 11g or above, prop==null means e2e is enabled for all apps,
              //else prop holds the list of apps e2e is enabled for
              if(singleData.isAgent11GAndAbove())
              {
                // No appNames property means E2E covers every application of the OC4J.
                if(prop == null)
                {
                  singleData.enableE2EForAllApps();
                }
                else
                {
                  String appListStr = prop.getValue();
                  singleData.updateE2eEnabled(appListStr);
                }
                // Rebuilds the selection view after the per-app flags have changed.
                singleData.refreshSelectedArr();
              }

          }//end if
          else
          {
            singleData.setCollectionEnabled(false);
            singleData.setCollectionFreq(-1);
          }

          //Agent is up
          singleData.setAgentStatus(true);

       } catch (CommException ex) {
           // A communication failure marks the agent down with frequency 0, while a missing target
           // below uses -1; in both cases the loop goes on with the next entry and the method
           // returns true.
           m_log.error("Got CommException", ex);
           singleData.setCollectionEnabled(false);
           singleData.setCollectionFreq(0);
           singleData.setAgentStatus(false);
           oneAgentDown = true;
       } catch (NoSuchTargetException ex) {
           m_log.error("Got NoSuchTargetException", ex);
           singleData.setCollectionEnabled(false);
           singleData.setCollectionFreq(-1);
           singleData.setAgentStatus(false);
           oneAgentDown = true;
       }
    }//End of while
    return oneAgentDown;
    }//end of retrieveAgentData

   /**
     * Reads the deployed applications of the OC4J from the agent metric and
     * adds them to the given entry.
     *
     * @param singleData
     */
    private void getAppListFromEMD(EMDClient emdClient, E2EConfigInfo singleData)
    throws Exception
    {
      String appName = null;
      ServicesRTMetricResult servicesMet =
                new ServicesRTMetricResult(singleData.getOc4j_targetName(), "oc4j" , emdClient, metricName, metricColumns, keyNames);
      //Get the apps from the metric and add to the singleData
      int rows[] = servicesMet.getAllRows();
      if(m_log.isDebugEnabled())
        m_log.debug("OC4J:" + singleData.getOc4j_targetName() + " with total rows:" + rows.length + ":" + servicesMet);
      for (int i = 0; i < rows.length; i++)
      {
        // The application name is used as both the target name and the application name of the
        // entry.
        appName = servicesMet.getStringMetricColumn(metricColumns[0], rows[i]);
        //Add the application to the single data
        singleData.addJ2eeApp(appName, appName, false);
      }
      // Rebuilds the target array once all applications have been added.
      singleData.refreshJ2eeTargetArr();
    }

    public void setE2eConfigInfoList(ArrayList<E2EConfigInfo> e2eConfigInfoList)
    {
        this.e2eConfigInfoList = e2eConfigInfoList;
    }

    public ArrayList<E2EConfigInfo> getE2eConfigInfoList()
    {
        return e2eConfigInfoList;
    }

    public void setBundle(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }


}
