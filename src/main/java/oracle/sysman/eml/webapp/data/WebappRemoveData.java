/*
 * Supports a page that removes a web application target after optionally stopping collection sets
 * on its associated component targets. checkCollection queries the repository for the associated
 * components and asks each component's agent whether a collection set is scheduled, keeping only
 * those that have one in collectionList. prepareCollectionData turns that list into a sortable,
 * paged table, setSelectedItemsList applies the posted check boxes to it, and disableCollection
 * unschedules the checked collections through the agents. removeWebappTarget then deletes the
 * target in the repository. All steps report failures through setError, which keeps only the first
 * error and, for collection errors, sets collectionError to "true", which makes every table row
 * non-configurable.
 */
package oracle.sysman.eml.webapp.data;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.license.LicenseUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.admin.rep.emdConfig.EmdConfigMsg;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.admin.MetaDataUtil;
import oracle.sysman.eml.gensvc.admin.util.GenSvcDBUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.webapp.WebappConstants;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Remove Web Application related data
 */
public class WebappRemoveData implements WebappConstants
{
  /**
   * Constructor
   */
  public WebappRemoveData(PageInfo pageInfo) throws ServletException, IOException
  {
    // Get the query parameters and properties
    Map queryParams = pageInfo.getQueryParams();
    // Target name and type come from the page properties, while the return URL and the collection
    // error flag come from the query parameters.
    Map properties  = pageInfo.getProperties();
    HttpServletRequest request = pageInfo.getServletRequest();

    // Initialize return url
    returnUrl       = (String) queryParams.get("returnUrl");
    
    String targetName = (String)properties.get("target"); 
    String targetType = (String)properties.get("type"); 
    
    // collectionError is kept as the string "true" or "false" rather than a boolean; it defaults
    // to "false" when the parameter is absent, and prepareCollectionTable compares it with "true".
    collectionError = (String)queryParams.get(COLLECTION_ERROR_PAGE_PROPERTY);
    if (collectionError == null)
    {
      collectionError = "false";
    }

    // Both flags start false so that the first setError call is recorded and collectionDisabled
    // only turns true after disableCollection finishes its loop.
    hasError          = false;
    collectionDisabled = false;

    // The bundle text DEL_TGT receives the target name as argument {0} and the localized target
    // type label as argument {1}; setConfirmationMsg can replace the result later.
    String targetTypeDisp = TargetMetricUtil.getLocalizedTargetTypeLabel(request, targetType); 
    Object[] args = {targetName, targetTypeDisp};
    ResourceBundle bundle = NLSUtil.getBundle(EmdConfigMsg.class.getName(), request);
    confirmationMsg = MessageFormat.format(bundle.getString("DEL_TGT"), args);

    ServletContext context = pageInfo.getServletContext(); 
    // The trailing slash lets getNonconfigurableImage append "images/no.gif" directly to this
    // path.
    contextPath = EMServletUtil.getContextPath(context) + "/";    
  }
  
  /**
   * Returns true, if user has DELETE privilege for the target
   */
  public boolean verifyWebappDeletePriv(PageInfo pageInfo, String targetName, String targetType) throws MetaDataException
  {
    OracleConnection conn = null;
    try
    {
      conn = HomeUtil.getConnection(pageInfo);
      // Privilege code 15 is passed as given, and a result of 0 is taken as meaning the user holds
      // the privilege; any other value returns false. A MetaDataException is not caught here and
      // reaches the caller.
      int priv = MetaDataUtil.getHasPrivilege(targetName, targetType, 15, conn);
      return (priv == 0);
    }
    catch (SQLException se)
    {
      // A database failure is recorded as a non-collection error and the check answers false, so
      // the caller treats it the same as a missing privilege.
      m_log.error(se);
      
      // When the exception carries a message, it fills the placeholder of REMOVE_TARGET_ERROR;
      // otherwise the generic REMOVE_TARGET_ERR text is used.
      if ((se != null) && (se.getMessage() != null))
      {
          setError(WebappStr.getMessage(pageInfo, "REMOVE_TARGET_ERROR", new Object[] {se.getMessage()}), NON_COLLECTION_ERROR_TYPE);
      }
      else
      { 
        setError(WebappStr.getMessage(pageInfo, "REMOVE_TARGET_ERR"), NON_COLLECTION_ERROR_TYPE);
      }
      return false;
    }
    finally
    {
      // Runs on every exit, including the returns inside try and catch, so the connection is
      // always released.
      JDBCUtil.close(conn);
    }
  }

  /**
   * Returns true, if the cs target has a license for this page
   */
  private static boolean verifyTargetLicense(PageInfo pageInfo, String tgtName, String tgtType)
  {
    // Targets of type generic_apache skip the license lookup entirely and count as licensed.
    if ("generic_apache".equals(tgtType))
    {
      /* No license requirement for generic Apache targets */
      return true;
    }
    // Call the license checker
    HttpServletRequest request = pageInfo.getServletRequest();
    // A one-element pack list holding "as_diag" is built; the component counts as licensed only if
    // LicenseUtil reports it licensed for that pack.
    ArrayList packList = new ArrayList(1);
    packList.add("as_diag");
    
    if (LicenseUtil.isTargetLicensedForPacks(tgtType, tgtName, packList, request, null))
    {
      return true;
    }
    return false;
  }
  

  /**
   * Check if any component associated to this target has collection setup
   */
  public void checkCollection(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    OracleConnection conn = null;
    // collectionList is replaced at the start of each call, so it is an empty list rather than
    // null even when the query below fails.
    collectionList = new ArrayList();


    ArrayList  collectionItems  = new ArrayList();

    Map  properties  = pageInfo.getProperties();
    String targetName = (String)properties.get("target"); 
    String targetType = (String)properties.get("type");
    
    ResultSet cursor = null;
    // GET_COMP_SQL binds the web application's name and type as the source target and returns one
    // row per component reached through a supports_eum_on or supports_e2e_on association. Column 3
    // is the component's own agent URL when it shares a host with its monitoring agent, and
    // otherwise the URL of an agent on the component's host (null if none). Column 4 counts all
    // sources associated to the component, column 5 is 1 in the proxy case, and column 6 names
    // that proxy agent.
    String sql = GET_COMP_SQL;
    OraclePreparedStatement stmt = null;

    try
    {
      // get associated composites and their info
      conn = HomeUtil.getConnection(pageInfo);
      
      // get the information on the target
      if (conn != null)
      {
        stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
        stmt.setString(1, targetName);
        stmt.setString(2, targetType);
        cursor = stmt.executeQuery();
        
        Hashtable compTarget = null;
        String compType = null;
        // Each row becomes one Hashtable keyed by the *_KEY constants; these are later copied into
        // DictionaryData rows under the COMP_* keys.
        while (cursor.next())
        {
          compTarget = new Hashtable();
          compTarget.put(TARGET_NAME_KEY,         cursor.getString(1));

          compType = cursor.getString(2);
          compTarget.put(TARGET_TYPE_KEY,         compType);      

          String emdUrl = cursor.getString(3);
          if (emdUrl == null)
          {
            // No agent runs on the component's host, so no collection can be set up for it there
            continue;
          }
          // Rows skipped above never reach collectionItems, so components without an agent URL
          // never appear in the table.
          compTarget.put(EMD_URL_KEY,             emdUrl);

          // The count includes this web application itself; for example, a count of 1 gives
          // noOtherAssociated true, and a count of 2 means another source shares the component,
          // which later makes the row non-configurable.
          int totalAssocCount = cursor.getInt(4);  
          boolean noOtherAssociated;
          if (totalAssocCount > 1) 
          {
            noOtherAssociated = false;
          }
          else
          {
            noOtherAssociated = true;
          } 
          compTarget.put(NO_OTHER_ASSOCIATED_KEY, noOtherAssociated);

          compTarget.put(TARGET_TYPE_DISPLAY_KEY, TargetMetricUtil.getLocalizedTargetTypeLabel(request, compType));
          
          // Column 5 is 1 only when the component's host differs from its monitoring agent's host;
          // only then is the proxy agent name stored, and the loop below tests whether that key is
          // absent.
          if (cursor.getInt(5) == 1)
          {
            compTarget.put(PROXY_AGENT_TGT_NAME,  cursor.getString(6));
          }
          
          collectionItems.add(compTarget);
        }
      }
 
      // Get each target agent to see if collection exists
      EMDClient emdClient      = null;
      // The loop also runs when no connection was obtained, but collectionItems is then empty and
      // nothing happens.
      CollectionItem collectionItem = null;
      for ( int i = 0; i < collectionItems.size(); i++)
      {
        Hashtable comp = (Hashtable)collectionItems.get(i);
        
        String compName = (String)comp.get(TARGET_NAME_KEY);
        String compType = (String)comp.get(TARGET_TYPE_KEY);

        // verify that user has permission to disable collection on composite
        int priv = MetaDataUtil.getHasPrivilege(compName, compType, 17, conn);
        // Privilege code 17 is checked per component on the same connection, and a result of 0 is
        // stored as true.
        comp.put(HAS_PRIVILEGE_KEY, (priv == 0));
        
        // verify that the composite is licensed
        boolean hasLicense = verifyTargetLicense(pageInfo, compName, compType);
        comp.put(HAS_LICENSE_KEY,   hasLicense);
 
        // A separate remote agent client is created from each component's stored URL.
        emdClient = EMDClient.createRemoteEMDClient((String)comp.get(EMD_URL_KEY));

        // oc4j components use OC4J_COLLECTION_NAME, and all other types use
        // CHRONOS_COLLECTION_NAME.
        String collectionName = ("oc4j".equals(compType) ? OC4J_COLLECTION_NAME : CHRONOS_COLLECTION_NAME);
        
        String collectionTargetType, collectionTargetName; 
        if (comp.get(PROXY_AGENT_TGT_NAME) == null)
        {
          // Proxy Agent is same as that of the monitoring agent
          collectionTargetType = compType;
          collectionTargetName = compName;
        }
        else
        {
          // For proxy agent, the collection is associated with oracle_emd 
          collectionTargetType = "oracle_emd";
          // Example: an oc4j component named comp1 with a proxy agent is looked up under
          // oracle_emd / <proxy agent name> as "e2eme_collection_set_oc4j_comp1".
          collectionTargetName = (String)comp.get(PROXY_AGENT_TGT_NAME);
          
          // for proxy agent collection_set_name is of the form, 'collectionName_compType_compName'
          collectionName += ("_" + compType + "_" + compName);
        }        
        
        collectionItem = emdClient.getCollectionItem(
          collectionTargetType, 
          collectionTargetName, 
          collectionName);

        // A null item means no collection set is scheduled, so that component is left out of
        // collectionList.
        if (collectionItem != null)
        {
          collectionList.add(comp);
        }
      }
    }
    catch (SQLException se)
    {
      // Each of the four failure types is handled the same way: it is logged and recorded as a
      // collection error, and the method returns. Components already added to collectionList stay
      // there, and if no earlier error exists the "true" flag makes all of their rows
      // non-configurable.
      m_log.error(se);
      
      if ((se != null) && (se.getMessage() != null))
      {
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {se.getMessage()}), COLLECTION_ERROR_TYPE);
      }
      else
      { 
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
      }
      return;
    }
    catch (CommException ce)
    {
      m_log.error(ce);
      
      if ((ce != null) && (ce.getMessage() != null))
      {
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {ce.getMessage()}), COLLECTION_ERROR_TYPE);
      }
      else
      { 
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
      }
      return;
    }
    catch (NoSuchTargetException nste)
    {
      m_log.error(nste);
      
      if ((nste != null) && (nste.getMessage() != null))
      {
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {nste.getMessage()}), COLLECTION_ERROR_TYPE);
      }
      else
      { 
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
      }
      return;
    }
    catch (MetaDataException me)
    {
      m_log.error(me);
      
      if ((me != null) && (me.getMessage() != null))
      {
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {me.getMessage()}), COLLECTION_ERROR_TYPE);
      }
      else
      { 
        setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
      }
      return;
    }
    finally
    {
       // Closes the result set, statement and connection after the catch blocks have run,
       // including when they return.
       JDBCUtil.close(conn, stmt, cursor);
    }
  }

  /**
   * Prepares collection data
   */
  public void prepareCollectionData(PageInfo pageInfo)
  {
    // Prepare the data to be shown on the page InformationBar and
    // collection table
    collectionEnabled = true;
    
    // Requires checkCollection to have run first because the table is built from collectionList.
    // collectionEnabled is set even when that list is empty, which lets disableCollection run.
    prepareCollectionTable(pageInfo);
  }
  
  /**
   * Prepares the data for the collection table
   */
  private void prepareCollectionTable(PageInfo pageInfo)
  {
    // For collection table
    // Step 1: prepare table data
    collectionTableData = new GenDataObjectList();

    DictionaryData row = null;
    
    // Produces one table row per component in collectionList, in list order;
    // setCollectionTableHeader then sorts the rows.
    for(int i = 0; i < collectionList.size(); i ++)
    {
      row = new DictionaryData();
      collectionTableData.addItem(row); 
        
      // Every row starts checked for disabling; the check below clears it for rows the user may
      // not change.
      row.put(DISABLED_COLLECTION, Boolean.TRUE);
      row.put(COMP_TARGET_NAME, (String)((Hashtable)collectionList.get(i)).get(TARGET_NAME_KEY));
      row.put(COMP_TARGET_TYPE, (String)((Hashtable)collectionList.get(i)).get(TARGET_TYPE_KEY));
      row.put(COMP_TARGET_TYPE_DISPLAY, (String)((Hashtable)collectionList.get(i)).get(TARGET_TYPE_DISPLAY_KEY));
      row.put(COMP_EMD_URL, (String)((Hashtable)collectionList.get(i)).get(EMD_URL_KEY));

      row.put(COMP_HAS_PRIV, (Boolean)((Hashtable)collectionList.get(i)).get(HAS_PRIVILEGE_KEY));
      row.put(COMP_HAS_LICENSE, (Boolean)((Hashtable)collectionList.get(i)).get(HAS_LICENSE_KEY));
      row.put(COMP_NO_OTHER_ASSOC,        (Boolean)((Hashtable)collectionList.get(i)).get(NO_OTHER_ASSOCIATED_KEY));
      row.put(COMP_PROXY_AGENT_NAME, (String)((Hashtable)collectionList.get(i)).get(PROXY_AGENT_TGT_NAME));

      // A row is configurable only if the component has the privilege, has no other associated
      // source, is licensed, and no collection error has been recorded. For example, privilege and
      // license true with a source count of 2 gives configurable false and an unchecked box.
      if ((!(Boolean)((Hashtable)collectionList.get(i)).get(HAS_PRIVILEGE_KEY)) ||
				  (!(Boolean)((Hashtable)collectionList.get(i)).get(NO_OTHER_ASSOCIATED_KEY)) ||
						(!(Boolean)((Hashtable)collectionList.get(i)).get(HAS_LICENSE_KEY)) ||
							(collectionError.equals("true")) )
      {
        row.put(COMP_CONFIGURABLE, Boolean.FALSE);
        row.put(DISABLED_COLLECTION, Boolean.FALSE);
      }
      else
      {
        row.put(COMP_CONFIGURABLE, Boolean.TRUE);
      }
    }
    // Pages the table in blocks of BLOCK_SIZE (25) rows.
    collectionTableData.setBlockSize(BLOCK_SIZE);
    
    // Step 2: setColumnDataFormat
    setCollectionTableHeader(pageInfo, collectionTableData);
  }

  
  /**
   * Disable Composite Collection
   */
  public void disableCollection(PageInfo pageInfo)
  {
    // We do this only when there are composites with collection enabled
    if (collectionEnabled)
    {
      // Do not disable collection if an error has already occurred
      if(!hasError)
      {
        try
        {
          // Check all the targets in the check boxes
          if (collectionTableData != null)
          {
            // Walks every row up to getMax, regardless of which block is currently shown.
            int length = collectionTableData.getMax();
            for(int i = 0; i < length; i++)
            {
              DictionaryData row = (DictionaryData)collectionTableData.getActualItem(i);
              // The checked state is the value seeded by prepareCollectionTable or overwritten by
              // setSelectedItemsList from the posted form.
              Boolean disable = (Boolean)row.selectValue(null, DISABLED_COLLECTION);

              EMDClient emdClient = null;
              if((disable != null) && disable.booleanValue())
              {

                // make sure privileges are ok
                if (!(Boolean)row.selectValue(null, COMP_HAS_PRIV))
                {
                    // A checked row that fails a check is skipped while the loop continues with
                    // later rows. Privilege is tested first, then license, then other
                    // associations, and only the first error of the whole run is kept by setError.
                    setError(WebappStr.getMessage(pageInfo, "INVALID_PRIVILEGES"), COLLECTION_ERROR_TYPE);
                }
                else if (!(Boolean)row.selectValue(null, COMP_HAS_LICENSE))
                {
                    setError(WebappStr.getMessage(pageInfo, "INVALID_LICENSE"), COLLECTION_ERROR_TYPE);
                }
                // set an error if any other composite is associated to the same component
                else if (!(Boolean)row.selectValue(null, COMP_NO_OTHER_ASSOC))
                {
                    setError(WebappStr.getMessage(pageInfo, "OTHER_WEBAPP_ASSOCIATED_ERR"), COLLECTION_ERROR_TYPE);
                }        
                else
                {
                  String compName = (String)row.selectValue(null, COMP_TARGET_NAME);
                  String compType = (String)row.selectValue(null, COMP_TARGET_TYPE);
                  String compEmdUrl = (String)row.selectValue(null, COMP_EMD_URL);
                  String proxyAgentTgtName = (String)row.selectValue(null, COMP_PROXY_AGENT_NAME);
                  
                  // The collection target and name are derived exactly as in checkCollection, so
                  // the item unscheduled is the one found there.
                  emdClient = EMDClient.createRemoteEMDClient(compEmdUrl);

                  String collectionName = ("oc4j".equals(compType) ? OC4J_COLLECTION_NAME : CHRONOS_COLLECTION_NAME);
                  String collectionTargetType, collectionTargetName; 
                  if (proxyAgentTgtName == null)
                  {
                    // Proxy Agent is same as that of the monitoring agent
                    collectionTargetType = compType;
                    collectionTargetName = compName;
                  }
                  else
                  {
                    // For proxy agent, the collection is associated with oracle_emd 
                    collectionTargetType = "oracle_emd";
                    collectionTargetName = proxyAgentTgtName;
                    
                    // for proxy agent collection_set_name is of the form, 'collectionName_compType_compName'
                    collectionName += ("_" + compType + "_" + compName);
                  }
                  
                  emdClient.unscheduleCollectionItem(       
                    collectionTargetType,                 
                    collectionTargetName,                 
                    collectionName);                      
                }
              }
            }
            // Set after the loop whenever the table exists, even if no row was checked or some
            // rows were skipped with an error; an exception from an agent call skips it.
            collectionDisabled = true;
          }
        }
        catch (CommException ce)
        {
          // An agent failure stops processing of the remaining rows, and collections already
          // unscheduled earlier in the loop stay unscheduled.
          m_log.error(ce);
          
          if ((ce != null) && (ce.getMessage() != null))
          {
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {ce.getMessage()}), COLLECTION_ERROR_TYPE);
          }
          else
          { 
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
          }
          return;
        }
        catch (NoSuchTargetException nste)
        {
          m_log.error(nste);
          
          if ((nste != null) && (nste.getMessage() != null))
          {
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {nste.getMessage()}), COLLECTION_ERROR_TYPE);
          }
          else
          { 
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
          }
          return;
        }
        catch (SetCollectionException sce)
        {
          m_log.error(sce);
          
          if ((sce != null) && (sce.getMessage() != null))
          {
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERROR", new Object[] {sce.getMessage()}), COLLECTION_ERROR_TYPE);
          }
          else 
          { 
            setError(WebappStr.getMessage(pageInfo, "DISABLE_COLLECTIONS_ERR"), COLLECTION_ERROR_TYPE);
          }
          return;
        }
      }
    }
  }
  
    /**
     * Delete the web application since collection disabled
     */
    public void removeWebappTarget(PageInfo pageInfo)
    {
      Map  properties  = pageInfo.getProperties();
      String targetName = (String)properties.get("target"); 
      String targetType = (String)properties.get("type");
      
      OracleCallableStatement statement = null;
      OracleConnection conn = null;
      boolean     success = false;
  
      try
      {
          conn = HomeUtil.getConnection(pageInfo);
          
          // Runs the repository procedure MGMT_ADMIN.DELETE_TARGET with the target name and type
          // as bind values. This method does not itself check hasError or collectionDisabled.
          String removeWebappSql = "begin MGMT_ADMIN.DELETE_TARGET(?,?); end;";
          statement = (OracleCallableStatement)conn.prepareCall(removeWebappSql);
          statement.setString(1, targetName);
          statement.setString(2, targetType);
          statement.execute();
          // success turns true only after execute returns, so any exception leaves it false.
          success = true;
          
      }
      catch (SQLException se)
      {
        m_log.error(se);
        
        if ((se != null) && (se.getMessage() != null))
        {
          setError(WebappStr.getMessage(pageInfo, "REMOVE_TARGET_ERROR", new Object[] {se.getMessage()}), NON_COLLECTION_ERROR_TYPE);
        }
        else
        { 
          setError(WebappStr.getMessage(pageInfo, "REMOVE_TARGET_ERR"), NON_COLLECTION_ERROR_TYPE);
        }
        return;
      }
      finally
      {
         // Commits only after a successful delete and forces a rollback on every other exit,
         // including unchecked exceptions, before the statement and connection are closed.
         if (success)
         {
           GenSvcDBUtil.commit(conn);
         }
         else
         {
           JDBCUtil.forceTransactionRollback(conn);
         } 
         JDBCUtil.close(conn, statement);
      }
    }
    
  /**
   * Set the table header information in tableData
   */
  public void setCollectionTableHeader(PageInfo pageInfo, GenDataObjectList tableData)
  {
    int colIdx = 0;
    // Builds three columns: the check box column with no comparator, the member name sorted by
    // COMP_TARGET_NAME, and the type sorted by its localized display label. They line up with the
    // three formats returned by getCollectionTableFormats.
    ColumnInfo[] columnInfo = new ColumnInfo[3];
    columnInfo[colIdx++] = new ColumnInfo(WebappStr.getMessage(pageInfo, "DISABLE"),                 null,                                                           true);
    columnInfo[colIdx++] = new ColumnInfo(WebappStr.getMessage(pageInfo, "MEMBER_NAME"),             new NamedStringComparator(COMP_TARGET_NAME),                    true);
    columnInfo[colIdx++] = new ColumnInfo(WebappStr.getMessage(pageInfo, "COMP_TYPE_HDR"),           new NamedStringComparator(COMP_TARGET_TYPE_DISPLAY),            true);
    
    // After the columns are set, the rows are sorted by column 1 with no current state, so that
    // column's ascending default applies. sort acts on the collectionTableData field, not on the
    // tableData parameter.
    tableData.setColumnInfo(columnInfo);

    // Sort the data by ColumnInfo(1)
    sort("1", null);
  }

  
  /**
   * Update the selected rows from the request parameters
   */
  public void setSelectedItemsList(PageInfo pageInfo)
  {
    // Does nothing until the table has been built.
    if (collectionTableData == null)
    {
      return;
    }

    HttpServletRequest request = pageInfo.getServletRequest();
    // The data set's length gives the number of rows posted for the table named collectionTable.
    ServletRequestDataSet dataSet = new ServletRequestDataSet(request, COLLECTION_TABLE_NAME);

    int length = dataSet.getLength();
    for (int i = 0; i < length; i++)
    {
      // For example, row 3 reads the parameter "collectionTable:disableCollection:3"; only the
      // value "1" checks the row, and a missing parameter (an unchecked box) unchecks it.
      String disable = request.getParameter(COLLECTION_TABLE_NAME + ":disableCollection:" + i );
      // Posted row i is applied to table item i, so the posted order must match the table's order.
      DictionaryData row = (DictionaryData)collectionTableData.getItem(i);
      row.put(DISABLED_COLLECTION, disable == null ? false : disable.equals("1"));
    }
  }


  /**
   * Sort data in tableData according to columnIndex
   */
  public void sort(String colIndexStr, String currSortState)
  {
    int colIndex;
    try
    {
      // Any parse failure gives column -1. With no sort state, -1 fails the range check below and
      // the sort is ascending.
      colIndex = Integer.parseInt(colIndexStr);
    }
    catch (Exception e)
    {
      colIndex = -1;  // default index
    }
    
    if (collectionTableData == null)
    {
      return;
    }
    
    boolean ascending = getIsAscendingRequired(colIndex, currSortState);
    collectionTableData.sort(colIndex, ascending);
  }

  /**
   * With no current state, the column's own ascending default is used. "ascending" flips to
   * descending, and any other value, such as "descending", gives ascending.
   */
  private boolean getIsAscendingRequired(int colIndex, String currSortState)
  {
    if (currSortState == null || currSortState.equals(""))
    {
      ColumnInfo[] info = collectionTableData.getColumnInfo();
      if (colIndex >= 0 && colIndex < info.length)
      {
        return info[colIndex].ascending;
      }
    }

    // Otherwise keep swapping the sort order between ascending/descending
    if ( "ascending".equals(currSortState) )
    {
      return false;
    }
    return true;
  }

  /**
   * Goto the nth event -- reposition to the block containing the nth event
   */
  public void gotoEvent(String valueStr)
  {
    int pos;
    try
    {
      // The position is 1-based; for example, "26" sets start 25, which is the first row of the
      // second block of 25. Unparsable text becomes 0.
      pos = Integer.parseInt(valueStr);
    }
    catch (java.lang.NumberFormatException e)
    {
      pos = 0; // default position
    }

    if (collectionTableData == null)
    {
      // do nothing
      return;
    }
    //
    // Create block
    //
    collectionTableData.setStart(pos - 1);
    collectionTableData.setBlockSize(BLOCK_SIZE);
    collectionTableData.setPieceMeal(true);
  }

  /**
   * Returns 0 when no table has been built yet.
   */
  public int getTableDataSize()
  {
    if (collectionTableData != null)
    {
      return collectionTableData.getMax();
    }
    return 0;
  }

  /**
   * Returns the 0-based start plus one, the 1-based form that gotoEvent accepts.
   */
  public int getTableDataCurPos()
  {
    if (collectionTableData != null)
    {
      return collectionTableData.getStart() + 1;
    }
    return 0;
  }

  /**
   * Falls back to the BLOCK_SIZE constant when no table exists.
   */
  public int getTableDataBlockSize()
  {
    if (collectionTableData != null)
    {
      return collectionTableData.getBlockSize();
    }
    return BLOCK_SIZE;
  }

  /**
   * Sets the error message and type
   * for collection page, set base property to "collectionError"
   */
  public void setError(String message, String type)
  {
    // Only the first error is kept; later calls are ignored, so the message describes the earliest
    // failure. A collection-type error also sets collectionError to "true", which disables every
    // row when the table is next prepared.
    if (!hasError)
    {
     hasError = true;
     errorMsg = message;
     errorType = type;
     if (type.equals(COLLECTION_ERROR_TYPE))
     {
       collectionError = "true";   
     }
    }
  }

  /**
   * Replaces the message built in the constructor from DEL_TGT.
   */
  public void setConfirmationMsg(String message)
  {
     confirmationMsg = message;
  }
  
  /**
   * Autoboxes the primitive flag into a Boolean.
   */
  public Boolean getHasError()
  {
    return hasError;
  }
  
  public String getErrorMsg()
  {
    return errorMsg;
  }

  public String getErrorType()
  {
    return errorType;
  }
  
  public String getConfirmationMsg()
  {
    return confirmationMsg;
  }
  
  public Boolean getCollectionDisabled()
  {
    return collectionDisabled;
  }
  
  /**
   * Holds "true" or "false": the query parameter read in the constructor, or "true" after a
   * collection-type error.
   */
  public String getCollectionError()
  {
    return collectionError;
  }
  
  public String getReturnUrl()
  {
    return returnUrl;
  }

  /**
   * Builds the image path on the context path, which already ends in "/".
   */
  public String getNonconfigurableImage()
  {
    return contextPath + "images/no.gif";
  }

  public Boolean getCollectionEnabled()
  {
    return collectionEnabled;
  }

  /**
   * Null until checkCollection has run.
   */
  public ArrayList getCollectionList()
  {
    return collectionList;
  }

  public GenDataObjectList getCollectionTableData()
  {
    return collectionTableData;
  }

  /**
   * Null until the table exists; otherwise returns the column data built from the ColumnInfo
   * array.
   */
  public DataObjectList getCollectionTableHeader()
  {
    if (collectionTableData == null)
    {
      return null;
    }
    return collectionTableData.getColumnData();
  }

  /**
   * Builds a new list on each call, with one format per column in header order: icon button at 5%,
   * then text at 40% for name and for type.
   */
  public DataObjectList getCollectionTableFormats()
  {
    GenDataObjectList columnFormatsData = new GenDataObjectList(false);

    DictionaryData column = new DictionaryData();
    
    column.put("columnDataFormat", "iconButtonFormat");
    column.put("width", "5%");
    columnFormatsData.addItem(column);
    
    column = new DictionaryData();
    
    column.put("columnDataFormat", "textFormat");
    column.put("width", "40%");
    columnFormatsData.addItem(column);

    column = new DictionaryData();
    
    column.put("columnDataFormat", "textFormat");
    column.put("width", "40%");
    columnFormatsData.addItem(column);
    
    return(columnFormatsData);
  }
  
  // Log
  private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

  /**
   * Block size per event table page
   */
  public static final int BLOCK_SIZE = 25;

  /**
   * Indicate whether post input has error
   */
  private boolean hasError;

  /**
   * Input error message
   */
  private String errorMsg;

  /**
   * Input error type (collection or non-collection error)
   */
  private String errorType;
  
  /**
   * Confirmation message
   */
  private String confirmationMsg;
  
  /**
   * Indicate whether any composite collection was enabled
   */
  private boolean collectionEnabled;
  
  /**
   * Indicate whether composite collection was disabled
   */
  private boolean collectionDisabled;
  
  /** 
   * List of associated components with collection on 
   */ 
  private ArrayList collectionList;

  /**
   * Composite Disable Collection Table Data 
   */
  private GenDataObjectList collectionTableData;

  /**
   * URL to return to
   */
  private String returnUrl;
  
  /**
   * Indicate whether there was collection error
   */
  private String collectionError;

  /** 
   * String containing the context path, for images
   */
  private String contextPath;

  /** 
   * Collection info
   */
  private static final String CHRONOS_COLLECTION_NAME               = "chronos_collection_set";
  /**
   * The oc4j components use this set name; every other component type uses the chronos set, and
   * proxy lookups append "_type_name" to either.
   */
  private static final String OC4J_COLLECTION_NAME                  = "e2eme_collection_set";

  /**
   * These keys name the DictionaryData table row values, which are separate from the *_KEY
   * Hashtable keys filled by checkCollection.
   */
  private static final String COMP_TARGET_NAME                      = "compTargetName";
  private static final String COMP_TARGET_TYPE                      = "compTargetType";
  private static final String COMP_TARGET_TYPE_DISPLAY              = "compTargetTypeDisplay";
  private static final String COMP_EMD_URL                          = "compEmdUrl";
  private static final String COMP_HAS_PRIV                         = "compHasPriv";
  private static final String COMP_HAS_LICENSE                      = "compHasLicense";
  private static final String COMP_NO_OTHER_ASSOC                   = "compNoOtherAssoc";
  private static final String COMP_CONFIGURABLE                     = "compConfigurable";
  private static final String COMP_PROXY_AGENT_NAME                 = "compProxyAgentName";

  /** 
   * Collection table name
   */
  private static final String COLLECTION_TABLE_NAME                 = "collectionTable";
  /**
   * The same text "collectionError" serves as the query parameter name here and as the collection
   * error type value below; the code uses the two separately.
   */
  private static final String COLLECTION_ERROR_PAGE_PROPERTY        = "collectionError";
  private static final String DISABLED_COLLECTION                   = "disabledCollection";

  /**
   * Error types
   */
  private static final String COLLECTION_ERROR_TYPE                 = "collectionError";
  /**
   * Only COLLECTION_ERROR_TYPE makes setError change collectionError; non-collection errors leave
   * the flag alone.
   */
  private static final String NON_COLLECTION_ERROR_TYPE             = "nonCollectionError";

  /** 
   * Collection per member info keys
   */
  private static final String TARGET_NAME_KEY                       = "targetName";
  private static final String TARGET_TYPE_KEY                       = "targetType";
  private static final String TARGET_TYPE_DISPLAY_KEY               = "targetTypeDisplay";
  private static final String EMD_URL_KEY                           = "emdUrl";
  /**
   * This key is present only for components reached through a proxy agent; code tests its absence
   * to choose the component itself as the collection target.
   */
  private static final String PROXY_AGENT_TGT_NAME                  = "proxyAgentTargetName";
  /**
   * Stored as an autoboxed Boolean and read back with casts to Boolean in prepareCollectionTable.
   */
  private static final String NO_OTHER_ASSOCIATED_KEY               = "noOtherAssociated";
  private static final String HAS_PRIVILEGE_KEY                     = "hasPrivilege";
  private static final String HAS_LICENSE_KEY                       = "hasLicense";

  /** 
   * SQL statements
   */

  private static final String GET_COMP_SQL =
  "SELECT mt.target_name, mt.target_type,        decode(mt.host_name, monitoring_agent.host_name, mt.emd_url, proxy_emd.emd_url),        all_src.source_count,        decode(mt.host_name, monitoring_agent.host_name, 0, 1),        proxy_emd.agent_name " +
  "  FROM MGMT_TARGET_ASSOCS mta, MGMT_TARGET_ASSOC_DEFS def,        MGMT_TARGETS mt, MGMT_TARGETS st,        (SELECT mta2.assoc_target_guid assoc_target_guid,                COUNT(mta2.source_target_guid) source_count           FROM MGMT_TARGET_ASSOCS mta2, MGMT_TARGET_ASSOC_DEFS def2          WHERE mta2.assoc_guid = def2.assoc_guid            AND def2.assoc_def_name in ('supports_eum_on', 'supports_e2e_on')       GROUP BY mta2.assoc_target_guid) all_src,        (SELECT emd.target_name as agent_name, emd.host_name, emd.emd_url           FROM mgmt_targets emd          WHERE emd.target_type = 'oracle_emd') proxy_emd,        MGMT_TARGETS monitoring_agent " +
  "  WHERE mt.target_guid = mta.assoc_target_guid " +
  "    AND st.target_guid = mta.source_target_guid " +
  "    AND st.target_name = ? " +
  "    AND st.target_type = ? " +
  "    AND mta.assoc_guid = def.assoc_guid " +
  "    AND def.assoc_def_name IN ('supports_eum_on', 'supports_e2e_on') " +
  "    AND mt.target_guid = all_src.assoc_target_guid " +
  "    AND monitoring_agent.target_type = 'oracle_emd' " +
  "    AND monitoring_agent.emd_url = mt.emd_url " +
  "    AND mt.host_name = proxy_emd.host_name(+) ";
}
