/*
 * Streams an upload XML document through a SAX parser and turns each ROW element under a ROWSET
 * into a map from column name to value, which the loader context writes to the table named by that
 * ROWSET. startElement reads UPLOAD, ENVELOPE and ROWSET attributes into fields and runs the
 * start-of-upload and start-of-rowset database calls. characters either builds up a column's text
 * or streams a LOB column to a temporary file. endElement stores column values, screens each
 * finished row with the deleted, duplicate, blackout, metadata-cache and standby checks, and
 * passes rows that pass to the context; at the end of each rowset and of the upload it flushes
 * batched statements and runs the closing procedures. split resets all per-document state, drives
 * the parse, and afterwards restores the session time zone and releases a snapshot lock that the
 * post-load step did not release.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.loader.MgmtLoaderFileContext;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.blackout.BlackoutWindowGraph;
import oracle.sysman.eml.ecm.track.SnapshotFactory;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX content and error handler. One instance, with its parser, is reused across split calls, so
 * split must reset every per-document field before each parse.
 */
public class XMLDocumentSplitter extends DefaultHandler
{
  /**
   * Supplies the JDBC connection, statement caching and batching, LOB temp-file handling, settings
   * locks, metadata cache and interruption registration used throughout the callbacks.
   */
  private XMLLoaderContext  m_ctxt = null;

  /**
   * Created once in the constructor and reused by every split call; parse drives the startElement,
   * characters and endElement callbacks below.
   */
  private XMLReader         m_xr = null;

  public static final Logger m_log = Logger.getLogger("eml.XMLLoader.Splitter");

  // Name of the element the input is split on
  private String            m_splitOnElement = null;

  // Has the root element been seen yet by parser
  private boolean           m_seenFirstElementYet = false;

  // Is it safe to process data bounded by tags? Used to avoid reading
  // the document envelope's child elements.
  private boolean           m_seenDocElementYet = false;

  // Counts the number of elements processed so far.
  private int               m_lineCount;

  private int               m_executeCount = 0;

  // No. of rows of data to batch before executing DB call
  private int               m_batchUpdateSize = 0;

  // Source URL of the upload (extracted from envelope)
  private String            m_emdURLString = null;

  // Upload XML Schema version
  private String            m_version = null;
  
  // Protocol version of the upload document
  private String            m_docOmsProtocolVer = null;
  
  // Type of upload
  private String            m_uploadType = null;

  // TIME OF UPLOAD (extracted from envelope)
  private String            m_uploadTime = null;
  
  // CONFIGURATION COLLECTION - TRUE or FALSE
  private String            m_configCollection = null;
  
  // List of timestamps for raw data upload - per target GUID
  private HashMap           m_rawTSList = new HashMap(100);

  // List of timestamps for real-time upload - per target GUID
  private HashMap           m_rtRawTSList = new HashMap(100);

  // List of timestamps for end-to-end summary upload - per target GUID
  private HashMap           m_e2eRawTSList = new HashMap(100);
  
  // UPLOAD START time
  private Timestamp         m_startProcessingTS = null;
  
  // DUPLICATE TARGET list  
  private Hashtable         m_dup_targets = new Hashtable();

  /**
   * Target GUID to DeletedTarget, replaced as a whole from the second cursor of START_UPLOAD in
   * onBeginUpload and read by isDeletedTarget for every row.
   */
  private Hashtable         m_deleted_targets = new Hashtable(); 
  
  /**
   * GUIDs from the third cursor of END_MGMT_TARGETS_ROWSET. isStandbyAgent consults it only for
   * MGMT_TARGET_PROPERTIES rows, so it matters only for rowsets that come after MGMT_TARGETS in
   * the document.
   */
  private HashMap           m_standby_targets = new HashMap();

  /**
   * TARGET_GUID attribute of UPLOAD. It is the key for the upload-level canProcessSubDocument
   * check, the first pre-load input pair, and the lookup key for the target's time zone in
   * onBeginConfigRowset.
   */
  private String            m_targetGUID = null;
  /**
   * Compared with host_collection to decide whether a config collection is switched to the live
   * link pre- and post-load procedures.
   */
  private String            m_collectionName = null;
  /**
   * Sent to the pre-load procedure and to the START and END config rowset calls, and copied into
   * every MGMT_ECM_SNAPSHOT_ANNOTATION row.
   */
  private String            m_collectionTS = null;
  /**
   * Trimmed PRELOAD_PROC attribute, case kept, possibly replaced by EMLL_PRELOAD_PROC in
   * startElement. When it is non-null, the UPLOAD start runs canProcessSubDocument and
   * preLoadProc, and every config-rowset helper compares it with EMLL_PRELOAD_PROC.
   */
  private String            m_preLoadProc = null;
  private String            m_postLoadProc = null;
  /**
   * Holds the post-load name that was replaced, which may be null, only when startElement
   * substituted EMLL_POSTLOAD_PROC. postLoadProc passes it as POSTLOAD_PROC_NAME_ORIG.
   */
  private String            m_postLoadProcOrig = null;
  /**
   * Set by setTrueTableName when a config rowset carries both PACKAGE_NAME and TYPE_NAME. When it
   * stays false, postLoadProc always appends the POSTLOAD_PROC_NAME_ORIG pair.
   */
  private boolean           m_isCmdbConfig = false;
  /**
   * Becomes true only after the post-load procedure commits. split's finally releases the snapshot
   * lock itself while this is still false.
   */
  private boolean           m_bPostLoadProcDone = false;
  
  
  /**
   * COLLECTOR_DIFF attribute, compared case-insensitively, and sent to END_CONFIG_ROWSET as 1 or
   * 0.
   */
  private boolean           m_collectorDiff = false; 
  /**
   * Name and value pairs returned by the pre-load procedure, with names trimmed and upper-cased.
   * They are merged into config metric rows, searched for ECM_SNAPSHOT_ID, and handed back to the
   * post-load procedure.
   */
  private String            m_preLoadColValArray[][] = null;
  /**
   * The six name and value pairs sent to the pre-load procedure. postLoadProc resends them, with
   * one pair appended in some cases.
   */
  private Object            m_preLoadProcNVArray[][] = null;
  /**
   * Map form of the pre-load output, filled by preLoadProc and given to the loader file context.
   */
  private HashMap           m_preLoadColValList = new HashMap();
  private String            m_configMetadataVer = null;
  private String            m_crossHost = null;
  /**
   * Target name and type pairs collected from the resolved-duplicates cursor. onEndUpload submits
   * them as one job and then drops the list.
   */
  private ArrayList         m_discardedTargets = null;
  /**
   * Built on demand by getLoaderFileContext and reset at every ROWSET start, so the next call
   * picks up that rowset's protocol version.
   */
  private MgmtLoaderFileContext m_loaderFileContext = null;
  /**
   * Filled on demand from the pre-load output by getEcmSnapshotId, and passed to the
   * config-rowset, CMDB-targets and unlock calls.
   */
  private String            m_ecm_snapshot_id = null;
  /**
   * True when the EMD URL ends with /liveLink or /ccr. This turns on GUID validation of
   * MGMT_TARGETS rows in endElement.
   */
  private boolean           m_liveLinkCollection = false;
  /**
   * Becomes "TRUE" once any END_CONFIG_ROWSET call reports a difference. It is sent to the live
   * link post-load procedure as CONFIG_METRIC_LOADED.
   */
  private String            m_configMetricLoaded = "FALSE";
  
  /**
   * Organisation, Oracle home and host name from the ENVELOPE element. validateMgmtTargetRecord
   * checks MGMT_TARGETS rows against them and uses them to recompute the GUID.
   */
  private String m_org_id = null;
  private String m_oracle_home = null;
  private String m_host_name = null;
  private String m_generated_target_guid = null;
  /**
   * Distinct TARGET_TYPE values seen in MGMT_METRICS rows, recreated by each split and sent to
   * END_UPLOAD as a string array.
   */
  private HashSet<String> m_targetTypes = null;

  /**
   * Set when any ESM_COLLECTION rowset appears. The UPLOAD end then runs one final
   * onEndConfigRowset for that table.
   */
  private boolean           m_esmCollectionProcessed   = false;
  /**
   * The data version from the first START_CONFIG_ROWSET call for ESM_COLLECTION.
   * onBeginConfigRowset reuses it, so later ESM rowsets in the same document skip the database
   * call.
   */
  private int               m_esmDataVersion           = -1;
  private boolean           m_10_2_collection          = false;

  // Save settings table name for settings lock
  private String            m_tableName = null;
  private String            m_typeName = null;
  private String            m_packageName = null;
  private String            m_modelType = null;
  /**
   * Protocol version of the current ROWSET, defaulting to 4.0.0.0.0 when the attribute is absent,
   * and passed with every row to handleSubDocument.
   */
  private String            m_rowsetOmsProtocolVer = null;
  private boolean           m_configIncrementalMetric = false;
  private boolean           m_configMetric = false;
  // LOB columns of the current table
  private HashMap           m_lobList = null;

  /**
   * SINGLE_ROW="TRUE" on the ROWSET forces a batch size of 1 for its rows.
   */
  private boolean           m_singleRowMetric = false;
  /**
   * Set by setTrueTableName. When true, rows of a live link config rowset receive an
   * ECM_DATA_VERSION column with the table's data version.
   */
  private boolean           m_ecmDataVersionColumnExists = false;
  /**
   * Data version for the current config rowset; -1 means none or skip. START_CONFIG_ROWSET sets it
   * (-1 when newer data exists), a failed target insertion test sets it to -1, and
   * onEndConfigRowset always resets it to -1.
   */
  private int               m_tableEcmDataVersion = -1;
  private boolean           m_insert_mgmt_targets = false;
  
  /**
   * The session time zone read just before onBeginConfigRowset switches the session to the
   * target's zone. restoreSessionTimezone switches back and clears it.
   */
  private String            m_savedSessionTz = null;

  /**
   * Target type and type metadata version of the current and previous metadata row. They mark
   * where a metadata set begins, and isExistingMetadata uses the current pair as the cache key.
   */
  private String            m_currTargetType = "";
  private String            m_currTypeMetaVer = "";
  private String            m_prevTargetType = "";
  private String            m_prevTypeMetaVer = "";
  

  // Re-used across rows
  private HashMap           m_columnValueList = new HashMap(75);
  /**
   * Cache of the current row's non-LOB columns, filled by getNonLOBColValueList and cleared with
   * the row.
   */
  private HashMap           m_nonLobColumnValueList = new HashMap(75);
  /**
   * ACTION attribute of the current ROW, passed to handleSubDocument for that row.
   */
  private String            m_currentAction = null;
  /**
   * Text of the column element being read, or for a LOB column the name of the temporary file
   * holding it. Null means no text was seen, and endElement then stores "".
   */
  private String            m_currentColumnValue = null;

  // InputStream and SimpleDateFormat Inits to avoid uncessary creations
  private InputStream       m_inStream;
  /**
   * Parses COLLECTION_TIMESTAMP or the upload time in the duplicate and deletion checks, and
   * formats the MGMT_TARGETS start time for END_MGMT_TARGETS_ROWSET.
   */
  private SimpleDateFormat  m_dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Open UTF-8 writer on the temporary file of the LOB column being read. flushWriter closes it at
   * the next element start or at the row end.
   */
  private Writer            m_writer = null;

  // The local name of the current element, used to
  // recognise clob columns in characters().
  private String            m_localName = null;

  // Public Constructor - The Loader Context is needed in order 
  //                      to execute statements.
  public XMLDocumentSplitter(XMLLoaderContext ctxt)
    throws SAXException
  {
    m_ctxt = ctxt;
    
    // Initialize a XML parser
    m_xr = XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");
    // Registering as error handler sends parse errors to the DefaultHandler methods, whose
    // fatalError throws, so split sees a SAXParseException.
    m_xr.setContentHandler(this);
    m_xr.setErrorHandler(this);
    // Character chunking and entity expansion are taken from the context's settings rather than
    // fixed here.
    m_xr.setProperty("oracle.xml.parser.SAXParser.CharChunks", ctxt.isCharChunksEnabled());
    ((SAXParser) m_xr).setAttribute("oracle.xml.parser.XMLParser.ExpandEntityRef", ctxt.isExpandEntityRefEnabled());
  }

  // XMLLoader Main Entry point - Open, parse, and close an XML document
  // which contains element:splitOn as direct child
  public void split(InputStream inStream, int batchUpdateSize) 
    throws SAXParseException, SAXException, IOException, Exception
  {
    // Reset member variables for consistent behaviour across the split calls.
    m_emdURLString = null;
    m_version = null;
    m_docOmsProtocolVer = null;

    m_isCmdbConfig = false;

    m_uploadType = null;
    m_uploadTime = null;

    // Per-target timestamp maps feed END_UPLOAD, so they must start empty or one document's times
    // would be reported for the next.
    m_rawTSList.clear();
    m_rtRawTSList.clear();
    m_e2eRawTSList.clear();
    m_startProcessingTS = null;
    // Cleared here and filled again by onBeginUpload, so targets from a previous document never
    // screen this one's rows.
    m_dup_targets.clear();  
    m_deleted_targets.clear(); 
    m_standby_targets.clear();
    m_localName = null;
    m_configCollection = null;
    m_crossHost = null;
    m_collectorDiff = false; 
    m_ecm_snapshot_id = null;
    m_configMetricLoaded = "FALSE";
    m_tableName = null;
    m_typeName = null;
    m_modelType = null;
    m_packageName = null;
    m_lobList = null;
    m_rowsetOmsProtocolVer = null;
    
    m_configIncrementalMetric = false;
    m_configMetric = false;
    m_singleRowMetric = false;

    m_currTargetType = "";
    m_currTypeMetaVer = "";
    m_prevTargetType = "";
    m_prevTypeMetaVer = "";
    
    m_insert_mgmt_targets = false; 
    m_ecmDataVersionColumnExists = false;
    m_tableEcmDataVersion = -1;

    m_esmCollectionProcessed = false;
    m_esmDataVersion = -1;
    m_preLoadProcNVArray = null;
    m_preLoadColValArray = null;

    // A writer can be left open when an earlier parse failed inside a LOB column. It is closed
    // here, and a close failure is only logged.
    if (m_writer != null)
    {
      try
      {
        m_writer.close();
      }
      catch (IOException e)
      {
        if (m_log.isFinestEnabled()) m_log.finest("Error closing clob column temporary storage file: " + e.getMessage());
      }
    }
    m_writer = null;
    m_currentColumnValue = null;

    m_lineCount = 0;
    m_executeCount = 0;
    m_seenFirstElementYet = false;
    m_seenDocElementYet = false;

    m_columnValueList.clear();
    m_nonLobColumnValueList.clear();
    m_inStream = inStream;
    // With this set before parsing, startElement's branch that adopts the first element name as
    // the split element never runs; rows are always ROW elements.
    m_splitOnElement = "ROW";
    m_batchUpdateSize = batchUpdateSize;
    // A new set per call, since onEndUpload reads it and split does not otherwise clear it.
    m_targetTypes = new HashSet<String>();

    try
    {
      InputSource is = new InputSource(m_inStream);
      // Runs all handler callbacks synchronously. Any database work they do happens inside this
      // call on the context's connection.
      m_xr.parse(is);
    }
    catch(SAXParseException spx)
    {
      // If a fatal error is encountered, the validation and loading must
      // die immediately for that document. The exception is rethrown
      // unwrapped.
      throw spx;
    }
    catch(InventoryFileException ife)
    {
      // Full snapshots are handled as a special case here.. the snapshot
      // from file is loaded directly, and not processed by XML SAX Parser.
      m_inStream.close();
      // Thrown from startElement when the first element is SNAPSHOT. The partly read stream is
      // closed, and the file is reopened from the start so that SnapshotFactory can read the whole
      // snapshot.
      m_inStream = null;

      // ONLY applies if the filesystem is being used.
      if (m_ctxt.getLoadFile() != null)
      {
        // Only file-based loads can be reopened; a stream-only load falls into the else branch and
        // fails.
        m_inStream = new FileInputStream(m_ctxt.getLoadFile());

        // Deregister before loading the snapshot.
        try
        {
          // The context is unregistered from interruption handling while the snapshot loads and is
          // always registered again in the finally below.
          m_ctxt.deregister();
          OracleConnection conn = (OracleConnection) m_ctxt.getConnection();
          // Restores any session time zone changed by a config rowset before the snapshot is
          // written.
          restoreSessionTimezone(conn); 
          SnapshotFactory.captureSnapshotIntoRepository(m_inStream, conn);
        }
        catch(Throwable ex)
        {
          // Any Throwable, including errors, is wrapped so that split only throws checked
          // exceptions.
          throw new Exception(ex);
        }
        finally
        {
          // Register Context with Interruption manager, cause it was 
          // unregistered earlier.
          m_ctxt.register();
        }
      }
      else
      {
        throw new Exception("Inventory file descriptor is null");
      }
    }
    catch(SAXException sx)
    {
      // Wrapped causes such as DiscardLoadException or RetryLoadException, raised inside handlers,
      // are rethrown bare so the caller can act on their type.
      Exception ex = sx.getException();
      if (ex == null)
      {
        // Not every SAXException wraps a cause
        ex = sx;
      }
      if (m_log.isFinestEnabled()) m_log.finest("SAX Exception caught in Split: " + ex.toString());
      throw ex;
    }
    catch(IOException iox)
    {
      if (m_log.isFinestEnabled()) m_log.finest("IOException caught in Split: " + iox.toString());
      throw iox;
    }
    finally
    {
      // Runs on every path and also closes the stream reopened for a snapshot load.
      if(m_inStream != null) 
      {
        m_inStream.close();
      }

      CallableStatement cStmt = null;
      Connection c = m_ctxt.getConnection();
      
      // Resets the session time zone when a config rowset changed it and no onEndConfigRowset
      // restored it, for example after a failure inside the rowset.
      restoreSessionTimezone(c);
      
      // Release the ECM snapshot lock if the post load proc did not
      try
      {
        // The unlock runs only when the live link pre-load produced a snapshot id and the
        // post-load procedure never committed, so a failed or interrupted load does not leave the
        // snapshot locked.
        if (m_ecm_snapshot_id == null)
        {
          m_ecm_snapshot_id = getEcmSnapshotId();
        }

        // If preloadproc is set to LL_PRELOAD, it should be paired with a postloadproc
        if (!m_bPostLoadProcDone &&
            m_ecm_snapshot_id != null && 
            m_preLoadProc != null &&        
            m_preLoadProc.equals(EMLL_PRELOAD_PROC) )
        {
          if (m_log.isFinestEnabled()) m_log.finest("Call unlock if not called by POSTLOAD.: conn=" + c);
          // The statement is closed in the inner finally whether or not the call succeeds.
          cStmt = c.prepareCall(CONFIG_UNLOCK_SQL);
          cStmt.clearParameters();
          cStmt.setString(1, m_ecm_snapshot_id);
          cStmt.execute();
        }
      }
      catch(Exception e)
      {
        if (m_log.isFinestEnabled()) m_log.finest("Exception caught while executing CONFIG_UNLOCK_SQL: " + e.toString());
        // An exception thrown from this finally replaces any exception already leaving the parse.
        throw new SAXException(e);
      }
      finally
      {
        JDBCUtil.close(cStmt);
      }
    }
  }

  public String getEMDURL()
  {
    return m_emdURLString;
  }
    
  public String getUploadType()
  {
    return m_uploadType;
  }

  /**
   * Counts events rather than source lines: document start and end, every element start, and each
   * ROW and ROWSET end. For UPLOAD, ROWSET and one ROW with two columns: 1 + 5 starts + ROW end +
   * ROWSET end + 1 = 9.
   */
  public int getLineCount()
  {
    return m_lineCount;
  }

  public void startDocument()
  {
    m_lineCount++;
  }

  public void endDocument()
  {
    m_lineCount++;
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes atl)
    throws SAXException
  {
    // characters() compares this name against the LOB column list to decide whether text goes to a
    // temporary file.
    m_localName = localName;
    m_lineCount++;
    // Whitespace between elements can set the value after a previous endElement cleared it, so
    // each element starts from null.
    m_currentColumnValue = null;

    // Closes the LOB file of the column that just ended before any other element's text arrives.
    flushWriter();
 
    if(m_splitOnElement == null && !m_seenDocElementYet)
    {
      m_splitOnElement = localName;
      m_seenDocElementYet = true;
    }

    // A ROW start allows nested column elements to be stored by endElement until the ROW ends.
    if(m_splitOnElement.equals(localName))
    {
      m_seenDocElementYet = true;
      m_currentAction = atl.getValue(namespaceURI,ACTION_ATTR);
    }
    else if(ROWSET_TAG.equals(localName))
    {
      
      //metadata tracking for PREVIOUS table
      if (m_tableName != null)
      {
        // A new ROWSET closes the last metadata set of the previous table, and that is only
        // logged.
        if (isMetadataRowset(m_tableName))
        {
          if (m_log.isFinestEnabled())
          {
            m_log.finest("End of last metadata set for table = " + m_tableName + " ttype = " + m_prevTargetType + " meta_ver = " + m_prevTypeMetaVer + " Line # = " + m_lineCount);
          }         
        }
      } 

      // TABLE is required: toUpperCase on a missing attribute throws NullPointerException. The
      // upper-cased name is what the exact-match table checks later expect.
      m_tableName = atl.getValue(namespaceURI,TABLE_ATTR);
      m_tableName = m_tableName.toUpperCase();
      // Remembered so the UPLOAD end can run one final end-of-config-rowset call for the ESM
      // table.
      if (ESM_COLLECTION.equals(m_tableName))
      {
        m_esmCollectionProcessed = true;
      }

      //set oms protocol
      m_rowsetOmsProtocolVer = atl.getValue(namespaceURI,OMS_PROTOCOL_VER_ATTR);
      // A ROWSET without OMS_PROTOCOL_VERSION is treated as protocol 4.0.0.0.0.
      if(m_rowsetOmsProtocolVer == null)
      {
        //protocol version not present
        m_rowsetOmsProtocolVer = "4.0.0.0.0";
      }
      
      //reset metadata tracking for new table
      m_currTargetType = "";
      // Metadata tracking restarts per table, so the first row of every metadata rowset begins a
      // new set.
      m_currTypeMetaVer = "";
      m_prevTargetType = "";
      m_prevTypeMetaVer = "";
      // Forces getLoaderFileContext to rebuild with this rowset's protocol version.
      m_loaderFileContext = null;

      m_typeName = null;
      m_packageName = null;
      m_modelType = null;
      m_cmdbParentPackage = null;
      m_cmdbParentType = null;

      // Check if its a CMDB Metric Collection
      m_packageName = atl.getValue(namespaceURI,PACKAGE_NAME_ATTR);
      m_modelType = atl.getValue(namespaceURI,MODEL_TYPE_ATTR);
      m_typeName = atl.getValue(namespaceURI,TYPE_NAME_ATTR);

      //check if single row metric i.e., do not batch
      String singleRowMetric = atl.getValue(namespaceURI,SINGLE_ROW_METRIC_ATTR);
      // Only the exact trimmed text TRUE counts; for example true or 1 leaves batching on.
      if(singleRowMetric != null && singleRowMetric.trim().equals("TRUE"))
      {
        m_singleRowMetric = true; 
      }
      else
      {
        m_singleRowMetric = false;
      }

      String confMetric = atl.getValue(namespaceURI,CONFIG_METRIC_ATTR);
      // For config metrics, setTrueTableName may replace m_tableName with the resolved table
      // before onBeginConfigRowset runs. So the LOB column lookup and the table checks below use
      // the resolved name, not the TABLE attribute.
      if (confMetric != null && confMetric.trim().equals("TRUE"))
      { 
        m_configMetric = true;
        setTrueTableName();

        String incrementalMetric = atl.getValue(namespaceURI,CONFIG_INCREMENTAL_METRIC_ATTR);
        // INCREMENTAL is sent to END_CONFIG_ROWSET as 1 or 0 at the end of this rowset.
        if(incrementalMetric != null && incrementalMetric.trim().equals("TRUE"))
        { 
          m_configIncrementalMetric = true; 
        }
        else
        {
          m_configIncrementalMetric = false; 
        }
              
        //perform ecm and set m_tableName
        onBeginConfigRowset();
      }
      else
      {
        m_configMetric = false;
      }

      // Create the list of Columns that are LOBs - at the start of the table.
      m_lobList = m_ctxt.getLOBColumns(m_tableName);

      if(m_tableName.equalsIgnoreCase("MGMT_TARGETS") )
      {
        // Records the database's start time for this rowset, which END_MGMT_TARGETS_ROWSET later
        // receives.
        onBeginTargetsRowSet();     
      }
      else if(m_tableName.equalsIgnoreCase("MGMT_TARGET_MEMBERSHIPS") 
        || m_tableName.equalsIgnoreCase("MGMT_TARGET_ASSOCS") )
      {
        // Memberships and associations get the same start and end calls.
        onBeginMembershipsRowSet();
      }
      else if( m_tableName.equalsIgnoreCase("MGMT_METRIC_THRESHOLDS")         
      ||     m_tableName.equalsIgnoreCase("MGMT_METRIC_COLLECTIONS")
      ||     m_tableName.equalsIgnoreCase("MGMT_COLLECTION_PROPERTIES")
      ||     m_tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC")
      ||     m_tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC_CFG")
      ||     m_tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC_CFG_PARAMS")
      ||     m_tableName.equalsIgnoreCase("MGMT_COLLECTIONS")
      ||     m_tableName.equalsIgnoreCase("MGMT_COLLECTION_METRIC_TASKS")
      ||     m_tableName.equalsIgnoreCase("MGMT_COLL_ITEM_PROPERTIES")
      ||     m_tableName.equalsIgnoreCase("EM_ADAPTIVE_THRESHOLDS")
        )
      {
        try
        {
          if (m_log.isFinestEnabled())
          {
            m_log.finest("Obtaining lock for table -" + m_tableName + " emdURL -" + m_emdURLString);
          }
          // The settings lock is keyed by the EMD URL, which comes from the UPLOAD element, so
          // UPLOAD must come before these rowsets to supply a URL.
          m_ctxt.obtainSettingsLock(m_emdURLString);
        }
        catch(SQLException se)
        {
          throw new SAXException(se);
        }
      }

    }
    else if(UPLOAD_TAG.equals(localName))
    {
      // UPLOAD holds the envelope. Every field set here belongs to the whole document.
      m_version = atl.getValue(namespaceURI,VERSION_ATTR);
      
      // get upload type and EMD url, check if HS (High Severity) upload is being processed
      m_uploadType = atl.getValue(namespaceURI,UPLOADTYPE_ATTR);
      // Severity uploads take their URL from the context instead of the EMD_URL attribute.
      if (m_uploadType != null && m_uploadType.equals("severity"))
      {
        m_emdURLString = m_ctxt.getHSEmdUrlString();
      }
      else
      {
        m_emdURLString = atl.getValue(namespaceURI,EMDURL_ATTR);
      }

      // get protocol version to determine packaging
      m_docOmsProtocolVer = atl.getValue(namespaceURI,OMS_PROTOCOL_VER_ATTR);
      // Same default as for rowsets when the document has no protocol version.
      if(m_docOmsProtocolVer == null)
      {
        //protocol version not present
        m_docOmsProtocolVer = "4.0.0.0.0";
      }
      
      // Get the UPLOAD time - to uniquely identify this upload
      m_uploadTime = atl.getValue(namespaceURI,UPLOADTIME_ATTR);

      // Get the unique agent target guid
      m_targetGUID = atl.getValue(namespaceURI,TARGET_GUID_ATTR);

      // get the collection name
      m_collectionName = atl.getValue(namespaceURI,COLL_NAME_ATTR);
 
      //get the snapshot timestamp
      m_collectionTS = atl.getValue(namespaceURI,COLL_TS_ATTR);
      
      // For live link uploads, the URL could be .../liveLink or .../ccr
      if(m_emdURLString.endsWith("/liveLink") || m_emdURLString.endsWith("/ccr") )
      {
        // EMD_URL is required for non-severity uploads, because endsWith on a missing URL throws
        // NullPointerException.
        m_liveLinkCollection = true;
      }
      else
      {
        m_liveLinkCollection = false;
      }
      
     String collectorDirAtr = atl.getValue(namespaceURI,COLLECTOR_DIFF_ATTR);
     // Unlike CONFIG and SINGLE_ROW, this flag is compared case-insensitively.
     if (collectorDirAtr != null && collectorDirAtr.trim().equalsIgnoreCase("TRUE"))
     {
       m_collectorDiff = true; 
     }
     else
     {
       m_collectorDiff = false; 
     }

      // Obtain preLoadProc Name and postLoadProc name and config collection value
      // No trimToUpper - case sensitive
      m_preLoadProc = atl.getValue(namespaceURI,PRELOAD_PROC_ATTR);
      // Procedure names are only trimmed, because later checks compare them with exact equals.
      if (m_preLoadProc != null)
      {
          m_preLoadProc = m_preLoadProc.trim();
      }
      
      // Reset for each UPLOAD so an earlier successful post-load does not suppress this document's
      // unlock.
      m_bPostLoadProcDone = false;
      m_postLoadProc = atl.getValue(namespaceURI,POSTLOAD_PROC_ATTR);
      if (m_postLoadProc != null)
      {
        m_postLoadProc = m_postLoadProc.trim();
      }
      // Stays null unless the substitution below replaces the post-load name.
      m_postLoadProcOrig = null;
      
      // Config collections other than host_collection use the live link callbacks
      m_configCollection = atl.getValue(namespaceURI,CONFIG_COLL_ATTR);
      m_configCollection = (m_configCollection == null) ? "FALSE" : m_configCollection.trim();
      // Example: CONFIG="TRUE", COLLECTION_NAME other than host_collection and no PRELOAD_PROC.
      // The pre-load becomes EMLL_PRELOAD_PROC. A missing post-load, or ECM_POSTLOAD_PROC, becomes
      // EMLL_POSTLOAD_PROC, with the old value kept in m_postLoadProcOrig. Any other named
      // procedure is left alone.
      if (m_configCollection.equals("TRUE") && 
          !HOST_COLLECTION.equals(m_collectionName))
      {
        if (m_preLoadProc == null ||
          (m_preLoadProc != null &&        
            m_preLoadProc.equals(ECM_PRELOAD_PROC) ) )
        {
          m_preLoadProc = EMLL_PRELOAD_PROC;
        }
        if (m_postLoadProc == null ||
          (m_postLoadProc != null &&        
            m_postLoadProc.equals(ECM_POSTLOAD_PROC) ) )
        {
          m_postLoadProcOrig = m_postLoadProc;
          m_postLoadProc = EMLL_POSTLOAD_PROC;
        }
      }

      m_configMetadataVer = atl.getValue(namespaceURI,CONF_METADT_VER_ATTR);

      //get ocm cross host info
      m_crossHost = atl.getValue(namespaceURI,OCM_CROSS_HOST_ATTR);
      // Normalised to TRUE or FALSE; generateGUID compares it with "TRUE".
      m_crossHost = (m_crossHost == null) ? "FALSE" : m_crossHost.trim();
      
      if (m_log.isFinestEnabled())
      {
        m_log.finest("m_docOmsProtocolVer = " + m_docOmsProtocolVer + " m_version = " + m_version);
        m_log.finest("m_emdURLString = " + m_emdURLString);
        m_log.finest("upload Type = " + m_uploadType + " upload time = " + m_uploadTime);
        m_log.finest("m_targetGUID = " + m_targetGUID + " m_collectionName = " + m_collectionName + " m_collectionTS = " + m_collectionTS);
        m_log.finest("m_preLoadProc = " + m_preLoadProc + " m_postLoadProc = " + m_postLoadProc + " configCollection = " + m_configCollection);
      }

      // Call the onBeginUpload handler
      onBeginUpload();
      
      // onBeginUpload has just loaded the duplicate and deleted targets that this check needs. The
      // column map is still empty, so the blackout check returns false, and the deleted and
      // duplicate checks fall back to the upload time.
      if (m_preLoadProc != null)
      {
        // Check whether we should process file
        try
        {
          // The metadata cache check is skipped because no rowset is open yet.
          boolean retval = canProcessSubDocument(m_targetGUID, false);
          if (!retval)
          {
            // A false result discards the whole file through DiscardLoadException, and the
            // pre-load procedure never runs.
            throw new SAXException(new DiscardLoadException("canProcessSubDocument() returned false."));
          }
          // Call the PreLoadProc if set.
          preLoadProc();
        }
        catch(SQLException ex)
        {
          if(m_log.isFineEnabled()) m_log.fine("Exception in canProcessSubDocument:", ex);
          throw new SAXException(ex);
        }
      }
    }
    else if(ENVELOPE_TAG.equals(localName))
    {
      //cmdb attributes      
      m_org_id = atl.getValue(namespaceURI, "X-ORCL-ORGI");
      // These three envelope values are checked against each MGMT_TARGETS row of a live link
      // upload.
      m_host_name = atl.getValue(namespaceURI, "X-ORCL-HOST");
      m_oracle_home = atl.getValue(namespaceURI, "X-ORCL-HOME");
    }
    else if(!m_seenFirstElementYet)
    {
      // Only a SNAPSHOT root triggers the snapshot path. The special exception is caught in split,
      // which loads the file directly.
      if(SNAPSHOT_TAG.equals(localName))
      {
        throw new InventoryFileException(SNAPSHOT_TAG);
      }
    }

    if(!m_seenFirstElementYet)
    {
      m_seenFirstElementYet = true;
    }
  }

  public void endElement(String namespaceURI, String localName, String qName)
    throws SAXException
  {
    // Called for every element end so a long parse keeps its context alive.
    m_ctxt.keepAlive();

    // Reset so that characters() no longer writes to the clob file
    // of the element just ended.
    m_localName = "";
    // From here to the ROW end, m_columnValueList holds one complete row.
    if(m_splitOnElement.equals(localName))
    {
      m_lineCount++;
      try
      {
        // The metadata type and version must be updated before canProcessSubDocument, because
        // isExistingMetadata reads m_currTargetType and m_currTypeMetaVer.
        if(isMetadataRowset(m_tableName))
        {
          m_currTargetType = (String)m_columnValueList.get(METADATA_TGT_TYPE);
          m_currTypeMetaVer = getTypeMetaVer(m_tableName, m_columnValueList);

          if(!m_prevTargetType.equals(m_currTargetType) || !m_prevTypeMetaVer.equals(m_currTypeMetaVer))
          {
             //end of previous "metadata set"
            if (!m_prevTargetType.equals("") && m_log.isFinestEnabled())
            {
              m_log.finest("End of metadata set (" + m_prevTargetType + ", " + m_prevTypeMetaVer + ", " + m_tableName + ") begining of set (" + m_currTargetType + ", " + m_currTypeMetaVer + ", " + m_tableName + ") at Line # " + m_lineCount);
            }

            //save valued for next interation
            m_prevTargetType = m_currTargetType;
            m_prevTypeMetaVer = m_currTypeMetaVer;
          }
        }
        // The row's TARGET_GUID drives every per-row screen; a null GUID passes the deleted,
        // duplicate and blackout checks.
        String targetGUID = (String)m_columnValueList.get("TARGET_GUID");

        // Policy and collection tables may carry the target in OBJECT_GUID instead of TARGET_GUID.
        if (null == targetGUID && isPolicyCollTable(m_tableName))
        {
          targetGUID = (String)m_columnValueList.get("OBJECT_GUID");
        }

        // Process this element (and push thru if valid)
        if (canProcessSubDocument(targetGUID, true))
        {
            // Add the values returned by the pre load proc to config metric rows
            if ((m_configMetric 
                  || m_tableName.equals("MGMT_ECM_SNAPSHOT_ANNOTATION")) 
                    && m_preLoadColValArray != null)
            {
                for (int i = 0; i < m_preLoadColValArray.length; i++)
                {
                    // Every pre-load output except IS_INITIAL_SNAPSHOT becomes a column,
                    // overwriting any same-named value from the XML.
                    if (!IS_INITIAL_SNAPSHOT.equals(m_preLoadColValArray[i][0]) )
                    {
                        m_columnValueList.put (m_preLoadColValArray[i][0], m_preLoadColValArray[i][1]);
                    }
                }
                
                // m_preLoadColValArray is only set by preLoadProc, so m_preLoadProc is non-null
                // here.
                if (m_preLoadProc.equals(EMLL_PRELOAD_PROC) &&
                    m_ecmDataVersionColumnExists &&
                    m_tableEcmDataVersion != -1)
                {
                  m_columnValueList.put(ECM_DATA_VERSION, new Integer(m_tableEcmDataVersion).toString());
                } 
                if (m_tableName.equals("MGMT_ECM_SNAPSHOT_ANNOTATION"))
                {
                  // Annotation rows always take the envelope's collection timestamp.
                  m_columnValueList.put("COLLECTION_TIMESTAMP", m_collectionTS);
                }
            }

            // The row's last LOB file must be complete on disk before the context reads it.
            flushWriter(); 
            int batch_update_size = m_batchUpdateSize;
            // Single-row metrics are written one row at a time; everything else uses the batch
            // size given to split.
            if (m_singleRowMetric)
              batch_update_size = 1;
   
            // For Live Link We are to do a mgmt targets row check.
            // once we have processed all the columns
            if ((m_tableName.equalsIgnoreCase("MGMT_TARGETS")
                  && m_liveLinkCollection) || m_tableName.equalsIgnoreCase("MGMT_CMDB_TARGETS"))
            {
              // MGMT_CMDB_TARGETS rows skip GUID validation but still get the insertion test.
              if (!m_tableName.equalsIgnoreCase("MGMT_CMDB_TARGETS") && !validateMgmtTargetRecord(m_columnValueList))
              {
                throw new SAXException("Mismatched TARGET GUID, Target GUID in MGMT_TARGETS record does not match keys");
              }
              // When the insertion test returns false, the data version drops to -1. That
              // suppresses this row below, when it is a live link config row, and the
              // end-of-rowset config call.
              if (!test_target_insertion((String)m_columnValueList.get("TARGET_GUID"), 
                  (String)m_columnValueList.get("TIMEZONE_REGION")))
              {
                m_tableEcmDataVersion = -1;
              }
            }

            // Rows are skipped only when all three hold: the table is a config metric, its data
            // version is -1, and the pre-load is the live link one. Non-config tables always pass.
            if (!(m_configMetric) 
               || m_tableEcmDataVersion != -1
               || !(m_preLoadProc.equals(EMLL_PRELOAD_PROC)))
            {

              // The parent internal name is resolved once per row and the pair is cleared, so it
              // does not carry over to the next row.
              if (m_cmdbParentPackage != null &&
                  m_cmdbParentType != null)
              {
                String in = getInternalName(m_cmdbParentPackage, CMDB_CLASS_TYPE, m_cmdbParentType);
                m_columnValueList.put(CMDB_PARENT_INTERNAL_NAME, in);
                m_cmdbParentPackage = null;
                m_cmdbParentType = null;
              }

              // Call back to ctxt object to cache and execute statement.
              m_ctxt.handleSubDocument(m_version, m_rowsetOmsProtocolVer, m_tableName,
                                     batch_update_size, m_columnValueList, m_currentAction);
            }

          // Each of the three raw tables keeps the latest COLLECTION_TIMESTAMP per target, which
          // END_UPLOAD receives.
          if(m_tableName.equalsIgnoreCase("MGMT_METRICS_RAW") )
          {
            maintainTargetTS(m_columnValueList, m_rawTSList);
          }
          else if(m_tableName.equalsIgnoreCase("MGMT_RT_METRICS_RAW") )
          {
            maintainTargetTS(m_columnValueList, m_rtRawTSList);
          }
          else if(m_tableName.equalsIgnoreCase("MGMT_E2E_SUMMARY") )
          {
            maintainTargetTS(m_columnValueList, m_e2eRawTSList);
          }
          else if(m_tableName.equalsIgnoreCase("MGMT_METRICS") )
          {
            // Remember the target type of the metric
            m_targetTypes.add((String) m_columnValueList.get("TARGET_TYPE"));
          }
          else if(m_tableName.equals("MGMT_CHANGE_AGENT_URL"))
          {
            // Agent URL changes are applied and committed row by row.
            String oldURL = (String)m_columnValueList.get(OLDURL_NAME);
            String newURL = (String)m_columnValueList.get(NEWURL_NAME);
            onEndChangeURL(oldURL, newURL);
          }
          else if(m_tableName.equals("MGMT_METRICS_COMPOSITE_KEYS"))
          {
            // Composite keys run in the loader's open transaction, without a commit.
            String lTargetGUID = (String)m_columnValueList.get("TARGET_GUID");
            String lCompositeKey = (String)m_columnValueList.get("COMPOSITE_KEY");
            onEndCompositeKey(lTargetGUID, lCompositeKey);
          }
        }// Target valid
      }
      catch(Exception ex)
      {
         if (m_log.isFinestEnabled()) m_log.finest("Exception caught in endElement for table: " + m_tableName);
         if (m_log.isFinestEnabled()) m_log.finest("Exception is: " + ex.toString()); 

         // Undo the config metric data loaded for this table
         if (m_configMetric && 
              !("MGMT_TARGETS".equalsIgnoreCase(m_tableName)) )
         {
           // Any failure in a config rowset undoes the rows already loaded for its data version;
           // MGMT_TARGETS is excluded.
           rollbackLiveLinkConfigMetric();
         } 

         SAXException sx = new SAXException(ex);
         throw sx;
      }
      // Clearing the per-row state here lets the next ROW start empty and stops stray elements
      // from being stored until the next ROW start.
      m_seenDocElementYet = false;
      m_columnValueList.clear();
      m_nonLobColumnValueList.clear();
    }
    else if(ROWSET_TAG.equals(localName))
    {
      // Pending batched rows are executed at every rowset end, so errors surface per table.
      m_lineCount++;
      try
      {
        // Call back to ctxt object to flush ALL the statements of the upload.
        m_ctxt.flushAllStatements();
      }
      catch(SQLException se)
      {
        if (m_log.isFinestEnabled())
        {
          StringBuffer infoBuf = new StringBuffer();
          infoBuf.append("Error in onEndUpload " + se.getMessage());
          infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
          m_log.finest(infoBuf.toString());
        }

         // Undo the config metric data loaded for this table
         if (m_configMetric && 
              !("MGMT_TARGETS".equalsIgnoreCase(m_tableName)) )
         {
           rollbackLiveLinkConfigMetric(); 
         } 

        // With batching on, error code 1 from the flush becomes a RetryLoadException; with a batch
        // size of 1 it is rethrown as a plain SAXException.
        if (m_batchUpdateSize > 1 && se.getErrorCode() == 1)
        {
          throw new SAXException(new RetryLoadException("PKviolation while flushing at the end of ROWSET", se));
        }
        else if (m_batchUpdateSize > 1 && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
            && se.getErrorCode() == 20601)
        {
          // Error 20601 is mapped to a retry only for uploadonfetch uploads with batching on.
          throw new SAXException(new RetryLoadException("Duplicate metric error while flushing at the end of UPLOAD", se));
        }
        else
          throw new SAXException(se);
      } 

      // The end-of-config call runs only when a valid data version was obtained for this rowset.
      if (m_configMetric && m_tableEcmDataVersion != -1)
      {
        onEndConfigRowset();
      }

      // End Processing of MGMT_TARGETS
      if(m_tableName.equalsIgnoreCase("MGMT_TARGETS") )
      {
        // Also refreshes the duplicate-target table, so rowsets after MGMT_TARGETS are screened
        // with the updated set.
        onEndTargetsRowSet();      
      }
      // End Membership and Association Processing.
      else if(m_tableName.equalsIgnoreCase("MGMT_TARGET_MEMBERSHIPS")
        || m_tableName.equalsIgnoreCase("MGMT_TARGET_ASSOCS") )      
      {
        onEndMembershipsRowSet();
      }
      else if (m_tableName.equalsIgnoreCase("MGMT_CMDB_TARGETS")) 
      {
        onEndCmdbTargetsRowSet(); 
      }
    }
    else if(UPLOAD_TAG.equals(localName))
    {
      // The ESM end call runs once per upload, after all its rowsets, and overwrites m_tableName
      // with the ESM table name.
      if (m_esmCollectionProcessed)
      {
        m_tableName = ESM_COLLECTION;
        m_configIncrementalMetric = false;
        onEndConfigRowset();
      }
      // Upload times are recorded and committed before the post-load procedure runs.
      onEndUpload();

      // postLoadProc sets m_bPostLoadProcDone only on commit, which decides whether split still
      // has to release the lock.
      if (m_postLoadProc != null)
      {
        postLoadProc();
      }
    }
    else if(m_seenDocElementYet)
    {
      // A column inside a ROW. Its name becomes the map key; an element with no text is stored as
      // an empty string.
      if( (m_currentColumnValue != null) )
      {
        // Names are trimmed; they are upper-cased only when the rowset has no PACKAGE_NAME.
        String trimmedName = localName.trim();
        if(trimmedName.equals(CMDB_PARENT_PACKAGE_NAME))
        {
          // The two CMDB parent fields are held aside instead of becoming columns, and the ROW end
          // turns them into cmdbParentInternalName.
          m_cmdbParentPackage = m_currentColumnValue;
        }
        else if (trimmedName.equals(CMDB_PARENT_TYPE_NAME))
        {
          m_cmdbParentType = m_currentColumnValue;                
        }
        else if (m_packageName == null)
        {
          m_columnValueList.put(trimmedName.toUpperCase(), m_currentColumnValue);
        }
        else
          // Trim out the name
          m_columnValueList.put(trimmedName, m_currentColumnValue);
        
      }
      else
      {
        // A column with no text still gets a key, with value "", so the row keeps its full column
        // set.
        if (m_packageName == null)
          m_columnValueList.put(localName.trim().toUpperCase(), "");
        else
          m_columnValueList.put(localName.trim(), "");
      }
      m_currentColumnValue = null;
    }
  }

  /**
   * Resolves a model type's internal name with MGMT_MODEL_UTIL.GET_INTERNAL_NAME and caches it for
   * the life of this splitter. A null result is stored, but because get then returns null, the
   * lookup runs again next time.
   */
  private String getInternalName(String packageName, String modelType, String typeName)
    throws SQLException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    // The key is the three parts joined directly, for example "pkg" + "CLASS" + "T" gives
    // "pkgCLASST".
    String key = packageName + modelType + typeName;
    String internalName = m_cmdbInternalNames.get(key);

    // Internal names are cached per package, model type and type name
    if (internalName != null)
    {
      return internalName;
    }

    try
    {
      conn = m_ctxt.getConnection();
      cStmt = (OracleCallableStatement)conn.prepareCall(CMDB_GET_INTERNAL_NAME_SQL);
      cStmt.clearParameters();
      cStmt.registerOutParameter(1, Types.VARCHAR);
      cStmt.setString(2, packageName);
      cStmt.setString(3, modelType);
      cStmt.setString(4, typeName);
      cStmt.execute();
      internalName = cStmt.getString(1);
      m_cmdbInternalNames.put(key, internalName);
    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
    return internalName;
  }

  /**
   * Returns false as soon as one screen matches, in this order: deleted, duplicate, blacked out,
   * metadata already cached (only when checkMetadata is set), standby. Both isBlackedOut and
   * isExistingMetadata may query the database.
   */
  private boolean canProcessSubDocument(String targetGUID, boolean checkMetadata)
    throws SQLException
  {
    boolean retVal = true;

    // MGMT_TARGETS rows are never treated as deleted or duplicate; both checks exempt that table.
    if (isDeletedTarget(targetGUID))
    {
      retVal = false;
    }
    else if (isDuplicateTarget(targetGUID))
    {
      retVal = false;
    }
    else if (isBlackedOut(targetGUID))
    {
      retVal = false;
    }
    else if (checkMetadata && isExistingMetadata())
    {
      // Only row-level calls pass checkMetadata, because the upload-level call has no metadata
      // rowset open.
      retVal = false;
    }
    else if (isStandbyAgent(targetGUID))
    {
      retVal = false;
    }
    return retVal;
  }

  /**
   * Parent package and type read from the current row's special elements; both must be set before
   * they are resolved.
   */
  private String m_cmdbParentPackage = null;
  private String m_cmdbParentType = null;
  /**
   * Internal-name cache used by getInternalName; split never clears it.
   */
  private HashMap<String,String> m_cmdbInternalNames = new HashMap<String, String>();
  private static final String METADATA_TGT_TYPE     = "TARGET_TYPE";
  /**
   * Element and attribute names read from the upload document; the attribute lookups pass them as
   * local names together with the element's namespace URI.
   */
  private static final String UPLOAD_TAG            = "UPLOAD";
  private static final String OMS_PROTOCOL_VER_ATTR = "OMS_PROTOCOL_VERSION";
  private static final String VERSION_ATTR          = "VERSION";
  private static final String EMDURL_ATTR           = "EMD_URL";            // ENVELOPE_ATTR
  private static final String UPLOADTIME_ATTR       = "MERGE_TIMESTAMP";    // ENVELOPE_ATTR
  private static final String UPLOADTYPE_ATTR       = "UPLOAD_TYPE";        // ENVELOPE_ATTR
  private static final String TARGET_GUID_ATTR      = "TARGET_GUID";        // ENVELOPE_ATTR
  private static final String COLL_TS_ATTR          = "COLLECTION_TIMESTAMP";// ENVELOPE_ATTR
  private static final String COLL_NAME_ATTR        = "COLLECTION_NAME";    // ENVELOPE_ATTR
  private static final String PRELOAD_PROC_ATTR     = "PRELOAD_PROC";
  private static final String POSTLOAD_PROC_ATTR    = "POSTLOAD_PROC";
  private static final String CONFIG_COLL_ATTR      = "CONFIG";             // ENVELOPE_ATTR

  private static final String CONF_METADT_VER_ATTR  = "CONFIG_METADATA_VERSION"; ///ENVELOPE_ATTR
  private static final String COLLECTOR_DIFF_ATTR   = "COLLECTOR_DIFF";     ///ENVELOPE_ATTR
  private static final String OCM_CROSS_HOST_ATTR   = "OCM_CROSS_HOST";     ///ENVELOPE_ATTR

  private static final String ENVELOPE_TAG     = "ENVELOPE";    
  private static final String ROWSET_TAG        = "ROWSET";             // ROWSET_ATTR            
  private static final String TABLE_ATTR        = "TABLE";              // ROWSET_ATTR
  private static final String ACTION_ATTR       = "ACTION";             // ROW_ATTR
  private static final String DATECOLUMNS_ATTR = "DATECOLUMNS";         // ANNOTATED_LIST
  private static final String CONFIG_METRIC_ATTR = "CONFIG";            // Config metric attribute
  private static final String CONFIG_INCREMENTAL_METRIC_ATTR = "INCREMENTAL"; // Config incremental metric attribute
  private static final String SINGLE_ROW_METRIC_ATTR = "SINGLE_ROW";    // Single row metric attribute
  private static final String PACKAGE_NAME_ATTR = "PACKAGE_NAME";
  private static final String TYPE_NAME_ATTR    = "TYPE_NAME";
  private static final String MODEL_TYPE_ATTR   = "MODEL_TYPE";
  private static final String SNAPSHOT_TAG      = "SNAPSHOT";          

  /**
   * Keys exchanged with the pre-load procedure. IS_INITIAL_SNAPSHOT is never copied into rows.
   */
  private static final String ECM_SNAPSHOT_ID       = "ECM_SNAPSHOT_ID";  // PreLoad Proc Input & Output
  private static final String IS_INITIAL_SNAPSHOT   = "IS_INITIAL_SNAPSHOT";// pre-Load Proc Input only
  private static final String ECM_DATA_VERSION      = "ECM_DATA_VERSION";   // pre-Load Proc Input & Output 

//keys for validation of mgmt_targets records that are loaded into the mgmt_targets table
  private static final String HOST_NAME             = "HOST_NAME";
  private static final String ORG_ID                = "ORG_ID";
  private static final String ORACLE_HOME           = "ORACLE_HOME";
  private static final String AGENT_TARGET_NAME     = "AGENT_TARGET_NAME";
  
  private static final String CHANGEURL_TABLE       = "MGMT_CHANGE_AGENT_URL";
  private static final String OLDURL_NAME           = "LAST_EMD_URL";
  private static final String NEWURL_NAME           = "EMD_URL";
  
  private static final String EM_ADAPTIVE_THRESHOLDS_TABLE  = "EM_ADAPTIVE_THRESHOLDS";

  // Interface used by preload Proc
  private static final String CONFIG_METRIC_LOADED  = "CONFIG_METRIC_LOADED"; 

  private static final String POSTLOAD_PROC_NAME_ORIG      = "POSTLOAD_PROC_NAME_ORIG";
  private static final String ESM_COLLECTION = "ESM_COLLECTION";
  private static final String HOST_COLLECTION   = "host_collection";
  private static final String MGMT_CMDB_TARGETS_TABLE = "MGMT_CMDB_TARGETS";
  private static final String CMDB_PARENT_PACKAGE_NAME = "cmdbParentPackageName";
  private static final String CMDB_PARENT_TYPE_NAME = "cmdbParentTypeName";
 
  private static final String CMDB_PARENT_INTERNAL_NAME = "cmdbParentInternalName";
  private static final String CMDB_CLASS_TYPE = "CLASS";
  private static final String CMDB_BASIC_TYPE = "BASIC";

  /**
   * Maps a BASIC model type name to its fixed nested-list table; setTrueTableName uses it instead
   * of a database lookup.
   */
  private static HashMap<String,String>  CMDB_NESTED_LIST_TABLES = null;

  /**
   * PL/SQL blocks run as callable statements; each handler binds their placeholders by position in
   * the order shown.
   */
  private static final String START_CONFIG_ROWSET_SQL = "BEGIN EMD_LOADER.START_CONFIG_ROWSET(?,?,?,?,?); END;";
  private static final String END_CONFIG_ROWSET_SQL = "BEGIN EMD_LOADER.END_CONFIG_ROWSET(?,?,?,?,?,?,?); END;";
  private static final String ROLLBACK_LIVELINK_CONFIG_METRIC_SQL = "BEGIN EMD_LOADER.ROLLBACK_LL_CONFIG_METRIC(?,?,?); END;";
  private static final String START_TARGET_ROWSET_SQL = "BEGIN EMD_LOADER.START_MGMT_TARGETS_ROWSET(?); END;";
  private static final String CONFIG_UNLOCK_SQL = "BEGIN EMD_LOADER.RELEASE_SNAPSHOT_LOCK(?); END;";
  private static final String END_TARGET_ROWSET_SQL = "BEGIN EMD_LOADER.END_MGMT_TARGETS_ROWSET(?, ?, ?, ?, ?, ?); END;";
  private static final String END_CMDB_TARGET_ROWSET_SQL = "BEGIN EMD_LOADER.END_CMDB_TARGETS_ROWSET(?, ? ); END;";
  private static final String INSERT_MGMT_TARGET_TEST_SQL = "BEGIN EMD_LOADER.INSERT_OR_UPDATE_TARGET_TEST(?, ?, ?,?); END;";
  private static final String START_MEMBERSHIPS_ROWSET_SQL = "BEGIN EMD_LOADER.START_MEMBERSHIPS_ROWSET; END;";
  private static final String END_MEMBERSHIPS_ROWSET_SQL = "BEGIN EMD_LOADER.END_MEMBERSHIPS_ROWSET; END;";
  private static final String END_CHANGE_URL_SQL = "BEGIN EMD_LOADER.END_CHANGE_AGENT_URL(?, ?); END;";
  private static final String END_COMPOSITE_KEY_SQL = "BEGIN EMD_LOADER.END_COMPOSITE_KEY(?, ?); END;";
  private static final String START_UPLOAD_SQL = "BEGIN EMD_LOADER.START_UPLOAD(?, ?, ?, ?, ?, ?); END;";
  private static final String END_UPLOAD_SQL = "BEGIN EMD_LOADER.END_UPLOAD(?, ?, ?, ?, ?, ?); END;";
  /**
   * Collection type names used to build the array descriptors for upload times and target types.
   */
  private static final String LOADER_UPLOAD_TIME_ARRAY = "EM_LOADER_UPLOAD_TIME_ARRAY";
  private static final String MGMT_SHORT_STRING_ARRAY = "MGMT_SHORT_STRING_ARRAY";
  /**
   * Each upload time record is a pair: target GUID, then timestamp.
   */
  private static final int    LOADER_UPLOAD_TIME_REC_SIZE = 2;
  /**
   * The ECM_CT pair is replaced by the ECM_LL pair for config collections other than
   * host_collection.
   */
  private static final String ECM_PRELOAD_PROC = "ECM_CT.PRELOAD_CALLBACK";
  private static final String ECM_POSTLOAD_PROC = "ECM_CT.POSTLOAD_CALLBACK";
  private static final String EMLL_PRELOAD_PROC = "ECM_LL.LL_PRELOAD_CALLBACK";
  private static final String EMLL_POSTLOAD_PROC = "ECM_LL.LL_POSTLOAD_CALLBACK";
  private static final String SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
  private static final String EXECUTE_PRELOAD_PROC = "BEGIN EMD_LOADER.EXECUTE_PRE_LOAD_CALLBACK(?, ?, ?); END;";
  private static final String EXECUTE_POSTLOAD_PROC = "BEGIN EMD_LOADER.EXECUTE_POST_LOAD_CALLBACK(?, ?, ?); END;";
  private static final String CMDB_GET_TABLE_NAME_SQL = "BEGIN ? := MGMT_MODEL_UTIL.GET_TABLE_NAME(?,?,?); END;";
  private static final String SUBMIT_DISCARD_STATE_JOB = "BEGIN EMD_LOADER.SUBMIT_DISCARD_STATE_JOB(?, ?, ?); END;";
  private static final String MGMT_JOB_VECTOR_PARAMS = "MGMT_JOB_VECTOR_PARAMS";
  private static final String CMDB_GET_INTERNAL_NAME_SQL = "BEGIN ? := MGMT_MODEL_UTIL.GET_INTERNAL_NAME(?,?,?); END;";
  private static final String CMDB_VERIFY_TABLE_NAME_SQL = "BEGIN EMD_LOADER.VERIFY_TABLE_NAME(?,?,?); END;";
  /**
   * Error codes compared with SQLException.getErrorCode in the pre- and post-load and start-upload
   * handlers.
   */
  private static final int    TARGET_DOES_NOT_EXIST = 20206;
  private static final int    INVALID_PARAMS = 20233;

  /**
   * Filled once when the class loads and only read afterwards.
   */
  static
  {
    CMDB_NESTED_LIST_TABLES = new HashMap<String,String>();

    CMDB_NESTED_LIST_TABLES.put("boolean", "CmdbBooleanNested00T");
    CMDB_NESTED_LIST_TABLES.put("clob", "CmdbClobNested00T");
    CMDB_NESTED_LIST_TABLES.put("date", "CmdbDateNested00T");
    CMDB_NESTED_LIST_TABLES.put("number", "CmdbNumberNested00T");
    CMDB_NESTED_LIST_TABLES.put("raw", "CmdbRawNested00T");
    CMDB_NESTED_LIST_TABLES.put("string", "CmdbStringNested00T");
  }


  /**
   * Thrown to stop parsing at a SNAPSHOT root. It must stay a SAXException so it can pass through
   * parse and reach split's dedicated catch.
   */
  private class InventoryFileException extends SAXException
  {
    InventoryFileException(String desc)
    {
      super(desc);
    }
  }
  
     /**
      * Linear search of the pre-load output. The names were upper-cased in preLoadProc, so an
      * exact match on ECM_SNAPSHOT_ID works. Returns null when no pre-load ran or no such pair
      * exists.
      */
     private String getEcmSnapshotId()
    {
      if (m_preLoadColValArray == null)
      {
        return null;
      }

      //look up the snapshot id returned by the pre load proc
      for (int i = 0; i < m_preLoadColValArray.length; i++)
      {
        if (ECM_SNAPSHOT_ID.equals(m_preLoadColValArray[i][0]) )
        {
          return  m_preLoadColValArray[i][1]; 
        }
      }
      return null;
    }
      
   /**
    * Case-insensitive, unlike the exact "TRUE" test in startElement; CONFIG="true" makes this
    * return true but does not trigger the live link substitution.
    */
   public boolean isConfigCollection()
   {
     return "TRUE".equalsIgnoreCase(m_configCollection);
   }

   /**
    * Built once per rowset from the field values at the moment of the first call, since the ROWSET
    * start clears it.
    */
   public MgmtLoaderFileContext getLoaderFileContext()
   {
     if (m_loaderFileContext == null)
     {
       m_loaderFileContext = new MgmtLoaderFileContextImpl(
         m_version,m_emdURLString,m_uploadType,m_docOmsProtocolVer,m_uploadTime,m_targetGUID,m_collectionName,
         m_collectionTS,m_preLoadProc,m_postLoadProc,isConfigCollection(),m_configMetadataVer,m_preLoadColValList, m_rowsetOmsProtocolVer);
     }
     return m_loaderFileContext;
   }

   /**
    * Filled once per row: columns of the current row whose names are not LOB columns of the named
    * table. A row with no columns is rebuilt on every call and stays empty.
    */
   public HashMap getNonLOBColValueList(String rowsetName) throws SQLException
   {
    if(m_nonLobColumnValueList.size() == 0)
    {
      // Uses the named table's LOB list from the context rather than m_lobList, so the caller
      // chooses the table.
      HashMap clobCols  = m_ctxt.getTableObject(rowsetName).lobColumnList;

      Set clobSet = clobCols.keySet();
      Iterator it = m_columnValueList.keySet().iterator();
      Object key = null;
      while(it.hasNext())
      {
        key = it.next();
        if(!clobSet.contains(key))
        {
          m_nonLobColumnValueList.put(key, m_columnValueList.get(key));
        }
      }
    }
    return m_nonLobColumnValueList;
  }

  /**
   * Replaces m_tableName with the physical table for a config rowset. CMDB rowsets with both
   * package and type resolve through the model; other tables go through VERIFY_TABLE_NAME, which
   * also reports whether an ECM_DATA_VERSION column exists.
   */
  private void setTrueTableName()
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    String l_tableName = null;

    try
    {
      conn = m_ctxt.getConnection();
      // Both PACKAGE_NAME and TYPE_NAME must be present to take the CMDB path; MODEL_TYPE is then
      // required too.
      if (m_packageName != null && m_typeName != null)
      {
        m_isCmdbConfig = true;
        // A BASIC type missing from the map leaves m_tableName null.
        if (m_modelType.equals(CMDB_BASIC_TYPE))
        {
          // Basic types are stored in fixed nested list tables
          m_tableName = CMDB_NESTED_LIST_TABLES.get(m_typeName);
          txnDone = true;
        }
        else
        {
          // The function's return value is bound as out parameter 1 and the three identifying
          // attributes as 2 to 4.
          cStmt = (OracleCallableStatement)conn.prepareCall(CMDB_GET_TABLE_NAME_SQL);
          cStmt.clearParameters();
          cStmt.registerOutParameter(1, Types.VARCHAR);
          cStmt.setString(2, m_packageName);
          cStmt.setString(3, m_modelType);
          cStmt.setString(4, m_typeName);
          cStmt.execute();
          m_tableName = cStmt.getString(1);
          m_ecmDataVersionColumnExists = true;
          // The commit comes before txnDone is set, so rollbackTransaction right after it does
          // nothing, and the finally only rolls back on a failure before the commit.
          conn.commit();
          txnDone = true;
          rollbackTransaction(conn, txnDone);
          JDBCUtil.close(cStmt);
          if (m_tableName == null)
          {
            throw new SAXException("Error CMDB Internal Name Not Found, Package:" + m_packageName
                + " modelType: " + m_modelType + " typeName: " + m_typeName);
          }
        }
      }
      else
      {
        // Out parameter 2 is the verified name and out parameter 3 is 1 when the version column
        // exists.
        int l_column_exists = 0;
        cStmt = (OracleCallableStatement)conn.prepareCall(CMDB_VERIFY_TABLE_NAME_SQL);
        cStmt.clearParameters();
        cStmt.setString(1, m_tableName);
        cStmt.registerOutParameter(2, Types.VARCHAR);
        cStmt.registerOutParameter(3, Types.INTEGER);
        cStmt.execute();
        l_tableName = cStmt.getString(2);
        l_column_exists = cStmt.getInt(3);
        m_ecmDataVersionColumnExists = (l_column_exists == 1);
        conn.commit();
        txnDone = true;
        rollbackTransaction(conn, txnDone);
        JDBCUtil.close(cStmt);
        // A null verified name keeps the upper-cased TABLE attribute.
        if (l_tableName != null)
        {
          m_tableName = l_tableName;
        }
      }
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in setTrueTableName " + se.getMessage());
        infoBuf.append(" table_name=" + m_tableName);
        infoBuf.append(" snapshot_id=" + m_ecm_snapshot_id);
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }
      throw new SAXException(se);
    }
    finally
    {
      // Runs after both paths; it is a no-op once the commit has set txnDone.
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "setTrueTableName", "table_name = " + m_tableName);
    }
  }

  /**
   * SAX may deliver one element's text in several calls, so both branches append: LOB text to the
   * open file, other text to m_currentColumnValue.
   */
  public void characters(char[] cbuf, int start, int len)
    throws SAXException
  {
    // A column boundary has been encountered. If the LOB list is
    // available, check for clob.
    if (m_lobList != null && m_lobList.size() != 0)
    {
      // CLOB has been detected.
      if (m_lobList.containsKey(m_localName))
      {
        try
        {
          // Writing a large LOB can take a long time, so each chunk keeps the context alive.
          m_ctxt.keepAlive();

          // The first chunk of a LOB element creates the file and registers it with the context;
          // later chunks of the same element reuse the open writer.
          if (m_writer == null)
          {
            File file = m_ctxt.getNewLOBFile(m_localName);
            m_ctxt.addClobFileToList(file);

            // Write the clob data as UTF-8
            m_writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream (file), "UTF-8") );
            // The column value becomes the file name only, not its path; the context resolves it
            // when the row is written.
            m_currentColumnValue = file.getName();
          }
      
          m_writer.write(cbuf, start, len);
          return;
        }
        catch (Exception e)
        {
          // On a write failure every LOB file of the current row is deleted before a retryable
          // exception is thrown.
          m_ctxt.deleteAllLOBFiles(m_lobList, m_columnValueList);
          if (m_log.isFinestEnabled())
          {
            m_log.finest(e.getMessage());
          }

          throw new SAXException(new RetryLoadException("Error while writing clob column temporary storage file ", new LOBProcessException("Error while writing clob column temporary storage file", e)));
        }
      }
    }

    // Whitespace after a LOB element ends lands here, because m_localName was set to "" by
    // endElement.
    if(   m_currentColumnValue == null)
    {
      m_currentColumnValue = new String(cbuf,start,len);
    }
    else
    {
      m_currentColumnValue += new String(cbuf,start,len);
    }
  }

  /**
   * Closes the open LOB file so its full content is on disk; with no writer open it only clears
   * the reference.
   */
  public void flushWriter()
    throws SAXException
  {
    try
    {
      if(m_writer != null)
      {
        m_writer.flush();
        m_writer.close();
      }
      m_writer = null;
      return;
    }
    catch (Exception e)
    {
      // Same cleanup and retry signal as a failed write in characters().
      m_ctxt.deleteAllLOBFiles(m_lobList, m_columnValueList);
      if (m_log.isFinestEnabled())
      {
        m_log.finest(e.getMessage());
      }

      throw new SAXException(new RetryLoadException("error while flushing clob column temporary storage file ", new LOBProcessException("CLOB:Error while flushing clob column temporary storage file", e)));
    }
  }

  /**
   * A mismatch in host name, organisation or Oracle home against the ENVELOPE throws. A GUID that
   * differs from the one recomputed by generateGUID returns false. Each of those columns and
   * TARGET_GUID must be present, or the comparisons throw NullPointerException.
   */
  public boolean validateMgmtTargetRecord(HashMap columnValueList) throws SAXException
  {

    String targetGUID = (String)columnValueList.get(TARGET_GUID_ATTR);
    String host_name = (String)columnValueList.get(HOST_NAME);
    String orgId = (String)columnValueList.get(ORG_ID);
    String oracle_home = (String)columnValueList.get(ORACLE_HOME);
    String target_type = (String)columnValueList.get(METADATA_TGT_TYPE);
    String agent_target_name = (String)columnValueList.get(AGENT_TARGET_NAME);
    String generated_guid = null; 	

    // The row value is the receiver, so the ENVELOPE attribute may be null without throwing here;
    // the result is then a mismatch.
    if (!host_name.equals(m_host_name))
    {
      throw new SAXException("Mismatched Host Name - Header Host_name:" + m_host_name + " does not match MGMT_TARGETS host_name:" + host_name);
    }

    if (!orgId.equals(m_org_id))
    {
      throw new SAXException("Mismatched Org_ID's - Header ORG_ID:" +m_org_id + " does not match MGMT_TARGETS ORG_ID:" + orgId);
    }

    if (!oracle_home.equals(m_oracle_home))
    {
      throw new SAXException("Mismatched Host Name - Header ORACLE_HOME:" +m_oracle_home + " does not match MGMT_TARGETS ORACLE_HOME:" + oracle_home);
    }


    // The GUID is recomputed from the row's own values after they have been checked against the
    // header.
    generated_guid =  generateGUID(orgId, host_name, oracle_home, agent_target_name, target_type);
    if (!targetGUID.equals(generated_guid))
    {
      if (m_log.isFinestEnabled()) m_log.finest("Mismatched target guids: generated_guid=" + generated_guid + " mgmt_targets  target_guid = " + targetGUID);
      return false;
    }
    return true;
  }

  /**
   * Asks INSERT_OR_UPDATE_TARGET_TEST whether the target row may be applied. Out parameter 4 equal
   * to 1 means yes; any other value means no.
   */
  private boolean test_target_insertion(String targetGUID, String timezone_region) throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean ret_code = false;
    int i_val = 0;
    boolean txnDone = false; 

    try
    {
      conn = m_ctxt.getConnection();
      cStmt = (OracleCallableStatement)conn.prepareCall(INSERT_MGMT_TARGET_TEST_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, targetGUID);
      cStmt.setString(2, timezone_region);
      cStmt.setString(3, m_tableName);
      cStmt.registerOutParameter(4, Types.INTEGER);
      cStmt.execute();
      i_val = cStmt.getInt(4);
      // Only the value 1 counts as success.
      if (i_val == 1)
      {
	      ret_code = true;
      }
      // There is no commit here; txnDone only prevents the finally from rolling back, so the
      // procedure's work stays in the connection's open transaction.
      txnDone = true;
    }
    catch (SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in test_target_insertion " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }

      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
    }
    return ret_code;
  }

  /**
   * Computes an MD5 over org:host:name:home:type and returns it as 32 upper-case hex digits.
   * Example with crossHost FALSE, org O1, host H, name db1, home /u01, type oracle_database:
   * "o1:h" + ":db1:" + "/u01" + ":oracle_database".
   */
  private String generateGUID(String org_id, String host_name, String oracle_home, String target_name, String target_type) throws SAXException  { 

    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");

      // The host part is empty for cross-host uploads and for cluster-style types, so those GUIDs
      // do not depend on the host.
      String msg = org_id + ":" + ((m_crossHost.equals("TRUE") ||
                      				 target_type.equals("rac_database") ||
                           					target_type.equals("oracle_ias_cluster") ||
                           					target_type.equals("oracle_ias_farm") ||
                           					target_type.equals("cluster"))?"":host_name);
      msg = msg.toLowerCase() + ":" + target_name + ":";

      // Host, bea, ibm and farm or cluster types leave out the Oracle home; for them the message
      // ends "...:name::type".
      if(!(target_type.equals("host") ||
         target_type.equals("bea") ||
         target_type.equals("ibm") ||
         target_type.equals("oracle_ias_farm") ||
         target_type.equals("oracle_ias_cluster")))
      {
       msg = msg + oracle_home;
      }

      msg = msg + ":" + target_type.toLowerCase();

      // getBytes uses the platform default charset, so non-ASCII values hash according to that
      // charset.
      byte[] byteMD5 = md.digest(msg.getBytes());
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < byteMD5.length; i++)
      {
        int ndata = byteMD5[i];
        // Converts a signed byte to 0..255; for example -1 becomes 255, giving "ff", and 5 gives
        // "5", padded to "05".
        if (ndata < 0)
          ndata = ndata+256;
        String str = Integer.toHexString(ndata);
        if (str.length() == 1)
          str = "0"+str;
        sb.append(str);
      }

      return sb.toString().toUpperCase();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new SAXException("Unable to get MD5 GUID\n" + e.getMessage());
    }

  }

  /**
   * Keeps, per target GUID, the largest COLLECTION_TIMESTAMP string seen. END_UPLOAD records these
   * as last upload times.
   */
  public void maintainTargetTS(HashMap columnValueList, HashMap timestampList)
  {
    String targetGUID = (String)columnValueList.get(TARGET_GUID_ATTR);
    String insertDateStr = (String)columnValueList.get("COLLECTION_TIMESTAMP");
    String maxDateStr = (String)timestampList.get(targetGUID);

    if (maxDateStr == null)
    {
      timestampList.put(targetGUID, insertDateStr);
    }
    else
    {
      // Compared as strings. For the zero-padded yyyy-MM-dd HH:mm:ss format, text order equals
      // time order.
      if(insertDateStr.compareTo(maxDateStr) > 0)
      {
        timestampList.put(targetGUID, insertDateStr);
      }
    }
  }

  /**
   * Every database helper sets txnDone right after its commit; in its finally, this call rolls
   * back any work left uncommitted by a failure.
   */
  private static void rollbackTransaction (Connection c, boolean txnDone)
  {
    if (!txnDone)
    {
      JDBCUtil.forceTransactionRollback(c);
    }
  }

  /**
   * Runs only with the live link pre-load. It asks START_CONFIG_ROWSET for the table's data
   * version, then switches the session time zone to the target's zone for the rowset's rows;
   * onEndConfigRowset or split switches it back.
   */
  private void onBeginConfigRowset ()
    throws SAXException
  {
    Connection conn = null;      
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;

    OracleCallableStatement cStmtTTzr = null;
    OracleResultSet rs = null;
    OracleCallableStatement cStmtTz = null;
    String targetTzr = null;

    if (m_preLoadProc != null &&        
        m_preLoadProc.equals(EMLL_PRELOAD_PROC) )
    {
      // Later ESM rowsets reuse the first version and skip both the database call and the time
      // zone switch.
      if(ESM_COLLECTION.equals(m_tableName) && m_esmDataVersion != -1)
      {
        m_tableEcmDataVersion = m_esmDataVersion; 
        return;
      }
      
      try
      {  
        conn = m_ctxt.getConnection();

        if (m_ecm_snapshot_id == null)
        {
          m_ecm_snapshot_id = getEcmSnapshotId();
        }
        // Inputs: snapshot id, resolved table name, collection timestamp, and 1 or 0 for whether
        // the version column exists; out parameter 5 is the data version.
        cStmt = (OracleCallableStatement) conn.prepareCall(START_CONFIG_ROWSET_SQL);
      
        cStmt.clearParameters();
        cStmt.setString(1, m_ecm_snapshot_id);
        cStmt.setString(2, m_tableName);
        cStmt.setString(3, m_collectionTS);
        cStmt.setInt(4, (m_ecmDataVersionColumnExists==true)?1:0);
        cStmt.registerOutParameter(5, Types.INTEGER);
        boolean ignore = cStmt.execute();
        // -1 here makes endElement skip this rowset's rows and makes the end-of-rowset call skip
        // onEndConfigRowset.
        m_tableEcmDataVersion = cStmt.getInt(5);
        conn.commit();
        txnDone = true;
       
        //ECM_DATA_VERSION is -1 if newer data exists
        if (m_tableEcmDataVersion == -1 && m_log.isFinestEnabled())
        {
          m_log.finest("Skipping loading data newer data exists for table:" + m_tableName);
        }

        // The version is saved so the ESM shortcut above applies to later ESM rowsets.
        if(ESM_COLLECTION.equals(m_tableName) )
        {
          m_esmDataVersion = m_tableEcmDataVersion;
        }


        // Set session timezone to target timezone
        // Alter session set timezone to target:timezone' 
        try
        {
          // The saved zone is cleared first, so restoreSessionTimezone does nothing when the
          // lookup below finds no row.
          m_savedSessionTz = null;
          cStmtTTzr = (OracleCallableStatement)conn.prepareCall("SELECT timezone_region, sessiontimezone FROM mgmt_cmdb_targets WHERE target_guid = ?");
          cStmtTTzr.setString(1, m_targetGUID);

          rs = (OracleResultSet) cStmtTTzr.executeQuery();
          if (null != rs)
          {
            if (rs.next())
            {
              targetTzr = rs.getString(1);
              m_savedSessionTz = rs.getString(2);
            }
          }

          // The zone value is quoted through toSqlLiteral because it is concatenated into the
          // statement text.
          cStmtTz = (OracleCallableStatement)conn.prepareCall("ALTER SESSION SET TIME_ZONE = " + toSqlLiteral(targetTzr));
          ignore = cStmtTz.execute();
          JDBCUtil.close(cStmtTTzr, rs);
          JDBCUtil.close(cStmtTz);
          if (m_log.isFinestEnabled())
          {
            StringBuffer tBuf = new StringBuffer();
            tBuf.append("setting session timezone to " + targetTzr);
            tBuf.append(" saving session timezone " + m_savedSessionTz);
            tBuf.append(" table_name=" + m_tableName);
            tBuf.append(" snapshot_id=" + m_ecm_snapshot_id);
            tBuf.append(" data_version=" + m_tableEcmDataVersion);
            tBuf.append(" loadFile = " + m_ctxt.getLoadFile());
            m_log.finest(tBuf.toString());
          }
        }
        catch(Throwable t)
        {
          // A time zone failure is only logged: the rowset loads in the current session zone and
          // the data version still stands.
          JDBCUtil.close(cStmtTTzr, rs);
          JDBCUtil.close(cStmtTz);
          if (m_log.isFinestEnabled())
          {
            StringBuffer infoBuf = new StringBuffer();
            infoBuf.append("Error 2 in onBeginConfigRowSet " + t);          
            infoBuf.append(" table_name=" + m_tableName);
            infoBuf.append(" snapshot_id=" + m_ecm_snapshot_id);
            infoBuf.append(" data_version=" + m_tableEcmDataVersion);
            infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
            m_log.finest(infoBuf.toString());
          }
        }

      }// End try
      catch(SQLException se)
      {
       if (m_log.isFinestEnabled())
       {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onBeginConfigRowSet " + se.getMessage());
        infoBuf.append(" table_name=" + m_tableName);
        infoBuf.append(" snapshot_id=" + m_ecm_snapshot_id);
        infoBuf.append(" data_version=" + m_tableEcmDataVersion);
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
       }

       throw new SAXException(se);
      }
      finally
      {
        rollbackTransaction(conn, txnDone);
        JDBCUtil.close(cStmt);
        if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onBeginConfigRowSet");
      }
    }// if preLoad Proc is LL.

  }


  // Quotes a value as a SQL string literal, doubling embedded quotes
  private static String toSqlLiteral(String value)
  {
    // Doubles each single quote and wraps the value in quotes; for example a'b becomes 'a''b'.
    // String.valueOf turns null into the text null.
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  /**
   * Does nothing unless a zone was saved. On success the saved value is cleared, so repeated calls
   * switch back at most once; on failure it is logged and the value kept.
   */
  private void restoreSessionTimezone(Connection conn)
  {
    OracleCallableStatement cStmtTz = null;
 
    if (null != m_savedSessionTz)
    {
      try
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("restoring session timezone to " + m_savedSessionTz); 
        }
        // The connection argument is replaced by the context's connection.
        conn = m_ctxt.getConnection();
        cStmtTz = (OracleCallableStatement)conn.prepareCall("ALTER SESSION SET TIME_ZONE = " + toSqlLiteral(m_savedSessionTz));

        cStmtTz.execute();
        JDBCUtil.close(cStmtTz);
        m_savedSessionTz = null;
      }
      catch(Throwable t)
      {
        JDBCUtil.close(cStmtTz);

        if (m_log.isFinestEnabled())
        {
          m_log.finest("Error in restoreSessionTimezone " + t);
        }
      }
    }
  }  

  /**
   * Closes a live link config rowset. END_CONFIG_ROWSET reports in out parameter 7 whether the new
   * data differs; with no difference, the rows just loaded are removed again.
   */
  private void onEndConfigRowset ()
    throws SAXException
  {
    Connection conn = null;      
    CallableStatement cStmt = null;
    boolean txnDone = false;
    int  diff = 1;

    try
    {  
      if (m_preLoadProc == null ||      
        !m_preLoadProc.equals(EMLL_PRELOAD_PROC))
       return;

      if (m_ecm_snapshot_id == null)
      {
        m_ecm_snapshot_id = getEcmSnapshotId();
      }
      conn = m_ctxt.getConnection();
      // The session goes back to its saved zone before the closing call.
      restoreSessionTimezone(conn);
      

      cStmt = conn.prepareCall(END_CONFIG_ROWSET_SQL);
      
      cStmt.clearParameters();
      cStmt.setString(1, m_ecm_snapshot_id);
      cStmt.setString(2, m_tableName);
      cStmt.setInt(3, m_tableEcmDataVersion);
      cStmt.setString(4, m_collectionTS);
      cStmt.setInt(5, (m_configIncrementalMetric==true)?1:0);
      cStmt.setInt(6, (m_collectorDiff==true)?1:0);
      cStmt.registerOutParameter(7, Types.INTEGER);
      cStmt.execute();
      // diff 0 means the new data matches what is stored; any other value marks the config metric
      // as loaded for the post-load procedure.
      diff =  cStmt.getInt(7);
      conn.commit();
      txnDone = true;
    
      //check whether diff exists
      if (diff == 0) 
      {
        if (m_log.isFinestEnabled())
        {
          m_log.finest("No diff, deleting current upload for table:" +
                         m_tableName + "current version is:" + m_tableEcmDataVersion);
        }
        
        //if no diff delete insert
        rollbackLiveLinkConfigMetric();
      }
      else
      {
        //diff exists, config metric is successfully loaded
        m_configMetricLoaded = "TRUE";
      }

    }// End try
    catch(SQLException se)
    {
     if (m_log.isFinestEnabled())
     {
      StringBuffer infoBuf = new StringBuffer();
      infoBuf.append("Error in onEndConfigRowSet " + se.getMessage());
      infoBuf.append(" table_name=" + m_tableName);
      infoBuf.append(" snapshot_id=" + m_ecm_snapshot_id);
      infoBuf.append(" data_version=" + m_tableEcmDataVersion);
      infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
      m_log.finest(infoBuf.toString());
     }
     throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onEndConfigRowSet()");
      // Reset in the finally and only after rollbackLiveLinkConfigMetric has run, since that
      // method does nothing when the version is already -1.
      m_tableEcmDataVersion = -1;  
    }
  }


  /**
   * Removes rows loaded for the current snapshot, table and data version through
   * ROLLBACK_LL_CONFIG_METRIC, and commits.
   */
  private void rollbackLiveLinkConfigMetric ()
    throws SAXException
  {
    Connection conn = null;      
    CallableStatement cStmt = null;
    boolean txnDone = false;

    // With no valid version, or a pre-load other than live link, there is nothing to undo.
    if (m_tableEcmDataVersion == -1 ||
       !(m_preLoadProc.equals(EMLL_PRELOAD_PROC)))
    {
      return;
    }

    try
    {  
      if (m_log.isFinestEnabled())  
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("rollbackLiveLinkConfigMetric rolling back insert for table_name:" + m_tableName);
        infoBuf.append(" ecm_data_version = " + m_tableEcmDataVersion);
        m_log.finest(infoBuf.toString());
      }
      conn = m_ctxt.getConnection();

      cStmt = conn.prepareCall(ROLLBACK_LIVELINK_CONFIG_METRIC_SQL);
      
      cStmt.clearParameters();
      cStmt.setString(1, m_ecm_snapshot_id);
      cStmt.setString(2, m_tableName);
      cStmt.setInt(3, m_tableEcmDataVersion);
      cStmt.execute();

      conn.commit();
      txnDone = true;
    }// End try
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in rollbackLiveLinkConfigMetric " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }
      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "rollbackLiveLinkConfigMetric()");
    }
  }

  /**
   * Gets the rowset start time from the database as out parameter 1. onEndTargetsRowSet formats it
   * and sends it to END_MGMT_TARGETS_ROWSET.
   */
  private void onBeginTargetsRowSet() 
    throws SAXException
  {
    Connection conn = null;
    CallableStatement cStmt = null;
    boolean txnDone = false;

    try
    {
      conn = m_ctxt.getConnection();

      cStmt = conn.prepareCall(START_TARGET_ROWSET_SQL);
      cStmt.clearParameters();
      cStmt.registerOutParameter(1, Types.DATE);
      cStmt.execute();
      // Read before the commit; it is reset only by split, so it stays set until the next
      // document.
      m_startProcessingTS = cStmt.getTimestamp(1);
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onBeginTargetsRowSet " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }

      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onBeginTargetsRowSet()", "m_startTS: " + m_startProcessingTS);
    }    
  }

  /**
   * Closes a CMDB targets rowset for the envelope's target GUID and snapshot id, and commits.
   */
  private void onEndCmdbTargetsRowSet() 
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    ResultSet resolvedDupTargetRs = null;
    ResultSet dupTargetRs = null;
    ResultSet standbyTargetRs = null;

    try 
    {
      conn = m_ctxt.getConnection();

      cStmt = (OracleCallableStatement)conn.prepareCall(END_CMDB_TARGET_ROWSET_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, m_targetGUID);
      cStmt.setString(2, m_ecm_snapshot_id);

      cStmt.execute();

      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onEndCmdbTargetsRowSet " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }
      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onEndCmdbTargetsRowSet()", "URL = " + m_emdURLString + " upLoad Time = " +  m_uploadTime);      
    }
  }

  /**
   * END_MGMT_TARGETS_ROWSET returns three cursors: resolved duplicates, current duplicates and
   * standby target GUIDs. Each one updates the splitter's state for the rest of the document
   * before the commit.
   */
  private void onEndTargetsRowSet() 
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    ResultSet resolvedDupTargetRs = null;
    ResultSet dupTargetRs = null;
    ResultSet standbyTargetRs = null;

    try 
    {
      conn = m_ctxt.getConnection();

      cStmt = (OracleCallableStatement)conn.prepareCall(END_TARGET_ROWSET_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, m_emdURLString);
      // Requires onBeginTargetsRowSet to have run for this rowset, since it formats
      // m_startProcessingTS.
      cStmt.setString(2, m_dateFormatter.format(m_startProcessingTS));
      cStmt.setString(3, m_uploadTime);

      cStmt.registerOutParameter(4, OracleTypes.CURSOR);
      cStmt.registerOutParameter(5, OracleTypes.CURSOR);
      cStmt.registerOutParameter(6, OracleTypes.CURSOR);

      cStmt.execute();

      resolvedDupTargetRs = (ResultSet)cStmt.getCursor(4);
      dupTargetRs = (ResultSet)cStmt.getCursor(5);
      standbyTargetRs = (ResultSet)cStmt.getCursor(6);
      
      // Replaces the duplicate table that was loaded at upload start.
      processDuplicateTargetsRS(dupTargetRs);

      EMDClient.createRemoteEMDClient(m_emdURLString);

      // Resolved duplicates are queued as name and type pairs for the discard job at upload end.
      while(resolvedDupTargetRs.next())
      {
        String targetName = resolvedDupTargetRs.getString(1);
        String targetType = resolvedDupTargetRs.getString(2);

        addDiscardedTarget(new String[]{targetName, targetType});
      }

      // Column 1 of the standby cursor is the target GUID that isStandbyAgent looks up.
      while(standbyTargetRs.next())
      {
        m_standby_targets.put(standbyTargetRs.getString(1), Boolean.TRUE);
      }

      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onEndTargetsRowSet " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }
      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(resolvedDupTargetRs);
      JDBCUtil.close(dupTargetRs);
      JDBCUtil.close(standbyTargetRs);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onEndTargetsRowSet()", "URL = " + m_emdURLString + " startProcessing = " + m_dateFormatter.format(m_startProcessingTS) + " upLoad Time = " +  m_uploadTime);      
    }
  }

  /**
   * Marks the start of a memberships or associations rowset in its own committed transaction;
   * onEndMembershipsRowSet closes it the same way.
   */
  private void onBeginMembershipsRowSet()
    throws SAXException
  {
    Connection conn = null;
    CallableStatement cStmt = null;
    boolean txnDone = false;

    try
    {
      conn = m_ctxt.getConnection();
      cStmt = conn.prepareCall(START_MEMBERSHIPS_ROWSET_SQL);
      cStmt.execute();
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onBeginMembershipsRowSet " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }

      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onBeginMembershipsRowSet()");      
    }
  }

  private void onEndMembershipsRowSet()
    throws SAXException
  {
    Connection conn = null;
    CallableStatement cStmt = null;
    boolean txnDone = false;

    try 
    {
      conn = m_ctxt.getConnection();
      cStmt = conn.prepareCall(END_MEMBERSHIPS_ROWSET_SQL);
      cStmt.execute();
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onEndMembershipsRowSet " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }

      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onEndMembershipsRowSet()");
    }
  }

  /**
   * Applies one agent URL change and commits it right away.
   */
  private void onEndChangeURL(String oldAgentURL, String newAgentURL)
    throws SAXException
  {
    Connection conn = null;
    CallableStatement cStmt = null;
    boolean txnDone = false;

    try
    {
      conn = m_ctxt.getConnection();
      cStmt = conn.prepareCall(END_CHANGE_URL_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, oldAgentURL);
      cStmt.setString(2, newAgentURL);
      cStmt.execute();
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onChangeURL()");
    }
  }

  /**
   * Uses a statement cached by the context, so it is neither closed nor committed here; the
   * loader's later commit covers it.
   */
  private void onEndCompositeKey(String targetGUID, String compositeKey)
    throws SAXException
  {
    //no commit
    OracleCallableStatement cStmt = null;
    try
    {
      cStmt = m_ctxt.getCallableStatement(END_COMPOSITE_KEY_SQL);
      cStmt.clearParameters();
      cStmt.setString(1, targetGUID);
      cStmt.setString(2, compositeKey);
      cStmt.execute();
    }
    catch(SQLException se)
    {
      throw new SAXException(se);
    }
    finally
    {
      if (m_log.isFinerEnabled()) m_log.exiting(XMLDocumentSplitter.class.getName(), "onEndCompositeKey()");
    }
  }

  /**
   * Rebuilds the duplicate table from columns GUID, detection time and resolved time. It runs at
   * upload start and again at the end of MGMT_TARGETS.
   */
  private void processDuplicateTargetsRS(ResultSet dupTargetRs)
    throws SQLException
  {
    // Cleared first so targets missing from the new cursor no longer count as duplicates.
    m_dup_targets.clear();

    while(dupTargetRs.next())
    {
        DuplicateTarget dt = new DuplicateTarget();
        dt.targetGUID = dupTargetRs.getString(1);
        dt.detectionTime = dupTargetRs.getTimestamp(2);
        dt.resolvedTime = dupTargetRs.getTimestamp(3);
        m_dup_targets.put(dt.targetGUID, dt);
    }
  }

  /**
   * START_UPLOAD receives the URL, upload time and procedure names and returns cursors of
   * duplicate and deleted targets. These screen every row of the document.
   */
  private void onBeginUpload() 
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    ResultSet dupTargetRs = null;
    ResultSet delTargetRs = null;
    // Built locally and swapped in only after the whole cursor is read, so a failure keeps the
    // previous table.
    Hashtable deletedTargets   = new Hashtable();
    long startTime = 0;

    try
    {      
      startTime=System.currentTimeMillis(); 
      
      conn = m_ctxt.getConnection();

      cStmt = (OracleCallableStatement)conn.prepareCall(START_UPLOAD_SQL);
      cStmt.clearParameters();

      cStmt.setString(1, m_emdURLString);
      cStmt.setString(2, m_uploadTime);
      cStmt.setString(3, m_preLoadProc);
      cStmt.setString(4, m_postLoadProc);
      cStmt.registerOutParameter(5, OracleTypes.CURSOR);
      cStmt.registerOutParameter(6, OracleTypes.CURSOR);

      cStmt.execute();
      
      dupTargetRs = (ResultSet)cStmt.getCursor(5);
      delTargetRs = (ResultSet)cStmt.getCursor(6);
      
      processDuplicateTargetsRS(dupTargetRs);
      
      deletedTargets.clear();
      DeletedTarget dt;
      while(delTargetRs.next())
      {
        dt = new DeletedTarget();
        dt.targetGUID = delTargetRs.getString(1);
        dt.deleteRequestTime = delTargetRs.getTimestamp(2);
        dt.deleteCompleteTime = delTargetRs.getTimestamp(3);
        deletedTargets.put(dt.targetGUID, dt);        
      }
        
      m_deleted_targets = deletedTargets;
      
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
       if (m_log.isFinestEnabled())
       {
         StringBuffer infoBuf = new StringBuffer();
         infoBuf.append("Error in onBeginTargetsRowSet " + se.getMessage());
         infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
         m_log.finest(infoBuf.toString());
       }
      // INVALID_PARAMS means the database rejected the named pre- or post-load procedure, and the
      // file is discarded rather than retried.
      if (se.getErrorCode() == INVALID_PARAMS)
      {
        if (m_log.isFineEnabled()) m_log.fine(se.getMessage());
        SAXException se1 = new SAXException(new DiscardLoadException("Invalid pre/post Load Proc"));
        throw se1;
      }
      else
        throw new SAXException(se);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(dupTargetRs);
      JDBCUtil.close(delTargetRs);
      JDBCUtil.close(cStmt);
      if (m_log.isFineEnabled())
      {
        StringBuffer iMsg = new StringBuffer();        
        iMsg.append("DONE Begin Upload for emdURL = ").append(m_emdURLString).append(" Duplicate Targets = ").append(m_dup_targets.size()).append(" Deleted Targets = ").append(m_deleted_targets.size()).append(" Time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
        m_log.fine(iMsg.toString());
        
        if(m_log.isFinestEnabled())
        {
          Enumeration e = m_dup_targets.keys();
          DuplicateTarget dt;
          while(e.hasMoreElements())
          {
            dt = (DuplicateTarget)m_dup_targets.get(e.nextElement());
            m_log.finest("Duplicate target guid -" + dt.targetGUID + "-" +
            " Detected Time -" + dt.detectionTime + "-" +
            " Resolved Time -" + dt.resolvedTime + "-");
          }
          
          Enumeration e1 = m_deleted_targets.keys();
          DeletedTarget dt1;
          while(e1.hasMoreElements())
          {
            dt1 = (DeletedTarget)m_deleted_targets.get(e1.nextElement());
            m_log.finest("Deleted target guid -" + dt1.targetGUID + "-" +
            " Requested Time -" + dt1.deleteRequestTime + "-" +
            " Completed Time -" + dt1.deleteCompleteTime + "-");
          }
        }
      }
    }
  }

  /**
   * Runs the named pre-load procedure with six name and value pairs describing the upload, and
   * stores its returned pairs for row merging, snapshot lookup and post-load.
   */
  private void preLoadProc() 
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    long startTime = 0;

    try
    {
      // Procedures may run longer than normal steps, so the context uses the procedure timeout
      // until the finally restores the default.
      m_ctxt.reregister(m_ctxt.getLoaderProcTimeout());
      startTime=System.currentTimeMillis();
      conn = m_ctxt.getConnection();

      ArrayDescriptor nvArrayDesc = ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);
      cStmt = (OracleCallableStatement)conn.prepareCall(EXECUTE_PRELOAD_PROC);
      // Six fixed slots, one for each pair assigned below.
      m_preLoadProcNVArray = new Object[6][2];
      for(int i=0; i<m_preLoadProcNVArray.length; i++)
      {
        m_preLoadProcNVArray[i] = new Object[2];
      }

      m_preLoadProcNVArray[0][0] = "TARGET_GUID";
      m_preLoadProcNVArray[0][1] = m_targetGUID;
      m_preLoadProcNVArray[1][0] = "COLLECTION_NAME";
      m_preLoadProcNVArray[1][1] = m_collectionName;
      m_preLoadProcNVArray[2][0] = "COLLECTION_TIMESTAMP";
      m_preLoadProcNVArray[2][1] = m_collectionTS;
      m_preLoadProcNVArray[3][0] = "EMD_URL";
      m_preLoadProcNVArray[3][1] = m_emdURLString;
      m_preLoadProcNVArray[4][0] = "VERSION";
      m_preLoadProcNVArray[4][1] = m_version;
      // Pass the config metadata version of the upload to the proc
      m_preLoadProcNVArray[5][0] = CONF_METADT_VER_ATTR;
      m_preLoadProcNVArray[5][1] = m_configMetadataVer;

      ARRAY nvArrayObj = new ARRAY(nvArrayDesc, conn, m_preLoadProcNVArray);
      
      cStmt.setString(1, m_preLoadProc);
      cStmt.setARRAY(2, nvArrayObj);
      cStmt.registerOutParameter(3, Types.ARRAY, SMP_EMD_NVPAIR_ARRAY);
      cStmt.execute();
      // The commit happens before the output array is read.
      conn.commit();

      // Read the name value pairs returned by the proc
      ARRAY outArray = cStmt.getARRAY(3);

      Datum[] structArray = (Datum[])outArray.getOracleArray();
      m_preLoadColValArray = new String[structArray.length][];

      for (int i = 0; i < m_preLoadColValArray.length; i++)
      {
        m_preLoadColValArray[i] = new String[2];
  
        Object[] objArray = ((STRUCT)structArray[i]).getAttributes();
        // Output names are trimmed and upper-cased so lookups such as ECM_SNAPSHOT_ID match
        // exactly; values stay as returned.
        m_preLoadColValArray[i][0] = ((String) objArray[0]).trim().toUpperCase();
        m_preLoadColValArray[i][1] = (String) objArray[1];
      }
  
      for (int i = 0; i < m_preLoadColValArray.length; i++)
      {
        m_preLoadColValList.put(m_preLoadColValArray[i][0], m_preLoadColValArray[i][1]);
        if (m_log.isFinestEnabled())
        {
          m_log.finest(m_preLoadColValArray[i][0] + " = " + m_preLoadColValArray[i][1]);
        }
      }
      txnDone = true;
    }
    catch(SQLException se)
    {
      // A target deleted while the procedure ran causes the file to be discarded instead of
      // failing.
      if (se.getErrorCode() == TARGET_DOES_NOT_EXIST)
      {
          if (m_log.isFineEnabled())
            m_log.fine("Target :" + m_targetGUID + " is already deleted during execution of preLoadProc. " +
                " This file will be discarded");    

          SAXException se1 = new SAXException(new DiscardLoadException("Target :" + m_targetGUID + " is already deleted during execution of preLoadProc" +
                " This file will be discarded"));
          throw se1;
      }
      else
        throw new SAXException(se);
    }
    finally
    {
      m_ctxt.reregister();
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFineEnabled()) {
        StringBuffer iMsg = new StringBuffer();
        iMsg.append("DONE End Pre load proc.").append(" Proc name = ").append(m_preLoadProc).append(" Time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
        m_log.fine(iMsg.toString());
      }      
    }
  }
  /**
   * Runs the post-load procedure with the pre-load input pairs and the pre-load output pairs.
   * Depending on the case it appends POSTLOAD_PROC_NAME_ORIG to the inputs and
   * CONFIG_METRIC_LOADED to the outputs.
   */
  private void postLoadProc()
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    boolean txnDone = false;
    long startTime = 0;
    ARRAY nvArrayObj = null;
    ARRAY preLoadOutputNVArrayObj = null;
    String[][] loc_preLoadColValArray = null;

    try
    {
      m_ctxt.reregister(m_ctxt.getLoaderProcTimeout());
      startTime=System.currentTimeMillis();
      conn = m_ctxt.getConnection();
      ArrayDescriptor nvArrayDesc = ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);
      cStmt = (OracleCallableStatement)conn.prepareCall(EXECUTE_POSTLOAD_PROC);
      // && binds tighter than ||: the pair is appended when a non-null original post-load was
      // replaced, or whenever no rowset set m_isCmdbConfig.
      if ((null != m_postLoadProc) && (null != m_postLoadProcOrig) && 
            (!m_postLoadProc.equals(m_postLoadProcOrig)) || (!m_isCmdbConfig))
      {

        int i=0;
        // With no pre-load run, the input holds only the appended pair; with six pairs it holds
        // seven.
        int nvCount = (m_preLoadProcNVArray == null) ? 0 : m_preLoadProcNVArray.length;
        Object[][] loc_preLoadProcNVArray = new String[nvCount+1][];
        for(i=0; i<nvCount; i++)
        {
            loc_preLoadProcNVArray[i] = new String[2];
            loc_preLoadProcNVArray[i][0] = m_preLoadProcNVArray[i][0];
            loc_preLoadProcNVArray[i][1] = m_preLoadProcNVArray[i][1];
        }

        // After the loop, i equals nvCount, so the extra pair fills the last slot.
        loc_preLoadProcNVArray[i] = new String[2];
        loc_preLoadProcNVArray[i][0] = POSTLOAD_PROC_NAME_ORIG;

        // Carries the replaced procedure name; otherwise the marker NON_CMDB_CONFIG.
        if ((null != m_postLoadProc) && (null != m_postLoadProcOrig) && 
            (!m_postLoadProc.equals(m_postLoadProcOrig)))
        {
          loc_preLoadProcNVArray[i][1] = m_postLoadProcOrig;
        }
        else
          loc_preLoadProcNVArray[i][1] = "NON_CMDB_CONFIG";

        nvArrayObj = new ARRAY(nvArrayDesc, conn, loc_preLoadProcNVArray);
      }
      else
      {
        nvArrayObj = new ARRAY(nvArrayDesc, conn, m_preLoadProcNVArray);
      }
      
      cStmt.setString(1, m_postLoadProc);
      cStmt.setARRAY(2, nvArrayObj);
      // Only the live link post-load receives CONFIG_METRIC_LOADED, added after a copy of the
      // pre-load outputs.
      if (EMLL_POSTLOAD_PROC.equals(m_postLoadProc) )
      {
        int i=0;
        // Requires that a pre-load procedure has run, since it reads the length of its output.
        loc_preLoadColValArray = new String[m_preLoadColValArray.length+1][];
        for(i=0; i<m_preLoadColValArray.length; i++)
        {
          loc_preLoadColValArray[i] = new String[2];
          loc_preLoadColValArray[i][0] = m_preLoadColValArray[i][0];
          loc_preLoadColValArray[i][1] = m_preLoadColValArray[i][1];
        }
        loc_preLoadColValArray[i] = new String[2];
        loc_preLoadColValArray[i][0] = CONFIG_METRIC_LOADED;
        loc_preLoadColValArray[i][1] = m_configMetricLoaded; 

        preLoadOutputNVArrayObj = new ARRAY(nvArrayDesc, conn, loc_preLoadColValArray);
      }
      else
      {
        preLoadOutputNVArrayObj = new ARRAY(nvArrayDesc, conn, m_preLoadColValArray);
      }
      cStmt.setARRAY(3, preLoadOutputNVArrayObj);

      cStmt.execute();
      conn.commit();
      txnDone = true;
    }
    catch(SQLException se)
    {
      // A target deleted meanwhile is only logged; txnDone stays false, so the done flag is not
      // set and split still releases the lock.
      if (se.getErrorCode() == TARGET_DOES_NOT_EXIST)
      {
        if (m_log.isFinestEnabled())
          m_log.finest("Target :" + m_targetGUID + " is already deleted during execution of postLoadProc");
      }
      else
        throw new SAXException(se);
    }
    finally
    { 
      // Set only after the commit, so split still releases the snapshot lock when this call fails.
      if (txnDone)
      {
        m_bPostLoadProcDone  = true;
      }
      m_ctxt.reregister();
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
      if (m_log.isFineEnabled()) {
        StringBuffer iMsg = new StringBuffer();
        iMsg.append("DONE End Post load proc.").append(" Proc name = ").append(m_postLoadProc).append(" Time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
        m_log.fine(iMsg.toString());
      }
    }
  }
  
  /**
   * Flushes pending statements, submits any discard job, and unless there is nothing to record or
   * the upload is uploadonfetch, sends the per-target upload times and metric target types to
   * END_UPLOAD. The finally commits on every path, including the early returns.
   */
  public void onEndUpload() 
    throws SAXException
  {
    Connection conn = null;
    OracleCallableStatement cStmt = null;
    ArrayDescriptor uploadDesc = null;
    ArrayDescriptor stringDesc = null;
    ARRAY rawArray = null;
    ARRAY targetTypesArray = null;
    int i = 0;
    long startTime = 0;   
    Object[][] rawArr = null;
    Object[][] rtRawArr = null;
    Object[][] e2eRawArr = null;

    try 
    {
      startTime=System.currentTimeMillis();

      // Statements must be flushed before the upload times are recorded, or the times could cover
      // rows not yet written.
      conn = m_ctxt.getConnection();

      // Flush the statements before updating the last upload time
      m_ctxt.flushAllStatements();
      
      // The discard job commits on its own, and its failures are only logged.
      if(m_discardedTargets != null && m_discardedTargets.size() > 0)
      {
        submitDiscardStateJob(conn);
        m_discardedTargets = null;
      }
 

      // Nothing to record
      if(m_rawTSList.size() == 0 &&
                  m_rtRawTSList.size() == 0 &&
                  m_e2eRawTSList.size() == 0 &&
                  m_targetTypes.size() == 0)
      {
        // Returning here still runs the finally, which commits the flushed rows.
        return; 
      }
      else  
      {
        // uploadonfetch uploads never record upload times.
        if("uploadonfetch".equalsIgnoreCase(m_uploadType))
        {
          // Upload times are not recorded for uploadonfetch
          return;
        }
        else
        {
          // Each array has one slot per target GUID in its map, filled by iterating the map's
          // keys.
          rawArr = new Object[m_rawTSList.size()][2];
          rtRawArr = new Object[m_rtRawTSList.size()][2];
          e2eRawArr = new Object[m_e2eRawTSList.size()][2];
          
          // A context-cached statement: it is not closed here and is executed by this method
          // itself.
          cStmt = m_ctxt.getCallableStatement(END_UPLOAD_SQL);
          cStmt.clearParameters();
          
          uploadDesc = ArrayDescriptor.createDescriptor(LOADER_UPLOAD_TIME_ARRAY, conn);
          stringDesc = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);

          i=0;

          Iterator targetGUIDList = m_rawTSList.keySet().iterator();
          while(targetGUIDList.hasNext())
          {
            // Each record is GUID then timestamp, matching LOADER_UPLOAD_TIME_REC_SIZE.
            rawArr[i] = new Object[LOADER_UPLOAD_TIME_REC_SIZE];
            rawArr[i][0] = (String) targetGUIDList.next();
            rawArr[i][1] = (String) m_rawTSList.get(rawArr[i][0]);
            i++;
          }
          rawArray = new ARRAY(uploadDesc, conn, rawArr);
  
          i=0;
          Iterator targetGUIDList1 = m_rtRawTSList.keySet().iterator();
          while(targetGUIDList1.hasNext())
          {
            rtRawArr[i] = new Object[LOADER_UPLOAD_TIME_REC_SIZE];
            rtRawArr[i][0] = (String) targetGUIDList1.next();
            rtRawArr[i][1] = (String) m_rtRawTSList.get(rtRawArr[i][0]);
            i++;
          }
          ARRAY rtRawArray = new ARRAY(uploadDesc, conn, rtRawArr);

          i=0;
          Iterator targetGUIDList2 = m_e2eRawTSList.keySet().iterator();
          while(targetGUIDList2.hasNext())
          {
            e2eRawArr[i] = new Object[LOADER_UPLOAD_TIME_REC_SIZE];
            e2eRawArr[i][0] = (String) targetGUIDList2.next();
            e2eRawArr[i][1] = (String) m_e2eRawTSList.get(e2eRawArr[i][0]);
            i++;
          }
          ARRAY e2eRawArray = new ARRAY(uploadDesc, conn, e2eRawArr);
          
          // The empty array only serves as the type for toArray.
          String[] targetTypes = new String[] { };

          if (!(m_targetTypes.isEmpty()))
          {
            targetTypes = m_targetTypes.toArray(targetTypes);
            targetTypesArray = new ARRAY(stringDesc, conn, targetTypes);
          }
          cStmt.setString(1, m_emdURLString);
          cStmt.setString(2, m_uploadTime);
          cStmt.setARRAY(3, rawArray);
          cStmt.setARRAY(4, rtRawArray);
          cStmt.setARRAY(5, e2eRawArray);
        }
      }

      // With no target types, parameter 6 is bound to SQL NULL of the string array type instead of
      // an empty array.
      if (!(m_targetTypes.isEmpty()))
      {
        cStmt.setARRAY(6, targetTypesArray);
      }
      else
      {
        cStmt.setNull(6, Types.ARRAY, MGMT_SHORT_STRING_ARRAY);
      }
      cStmt.execute();
    }
    catch(SQLException se)
    {
      if (m_log.isFinestEnabled())
      {
        StringBuffer infoBuf = new StringBuffer();
        infoBuf.append("Error in onEndUpload " + se.getMessage());
        infoBuf.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.finest(infoBuf.toString());
      }

      if (m_batchUpdateSize > 1 && se.getErrorCode() == 1)
      {
        throw new SAXException(new RetryLoadException("PKviolation while flushing..", se));
      }
      else if (m_batchUpdateSize > 1 && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
          && se.getErrorCode() == 20601)
      {
        throw new SAXException(new RetryLoadException("Duplicate metric error while flushing..", se));
      }
      else
        throw new SAXException(se);
    }
    finally
    {
      // The commit also covers the flush, so it maps errors to retries the same way as the flush
      // does.
      try 
      {
        conn.commit();
      }
      catch(SQLException e)
      {
        if (m_batchUpdateSize > 1 && e.getErrorCode() == 1)
        {
          throw new SAXException(new RetryLoadException("PKviolation during commit..", e));
        }
        else if (m_batchUpdateSize > 1 && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
          && e.getErrorCode() == 20601)
        {
          throw new SAXException(new RetryLoadException("Duplicate metric error during commit..", e));
        }
        else
        {
          if (m_log.isFineEnabled()) m_log.fine("Failed to commit last upload times..Exception caught.. " + e.getMessage(),e);
          throw new SAXException(e); 
        }
      }
      finally 
      {
        if (m_log.isFineEnabled())
        {
          StringBuffer iMsg = new StringBuffer();
          iMsg.append("DONE End Upload for emdURL = ").append(m_emdURLString).append(" Upload time = ").append(m_uploadTime).append(" RAW targets= ").append(m_rawTSList.size()).append(" RT RAW targets= ").append(m_rtRawTSList.size()).append(" Time taken = ").append(System.currentTimeMillis()-startTime).append(" ms");
          m_log.fine(iMsg.toString());
        }
      }
    }
  }

  /**
   * A row of a duplicate target is dropped when the target is unresolved, or when the row's time,
   * taken from COLLECTION_TIMESTAMP or else the upload time, is before the resolved time.
   * MGMT_TARGETS rows are exempt.
   */
  private boolean isDuplicateTarget(String targetGUID) 
  {
    boolean retVal = false;
    String collectionTSStr = null;
    DuplicateTarget dt = null;
    long collTS = -1;
    java.text.ParsePosition pos = new ParsePosition(0);

    if ("MGMT_TARGETS".equalsIgnoreCase(m_tableName))
    {
      return false;
    }

    if(m_dup_targets != null && targetGUID != null)
    {                                             
      dt = (DuplicateTarget)m_dup_targets.get(targetGUID);
      if(dt != null)
      {
        collectionTSStr = (String)m_columnValueList.get("COLLECTION_TIMESTAMP");
        pos = new ParsePosition(0);

        // The row timestamp takes precedence over the upload time; with neither, collTS stays -1
        // and a resolved duplicate is not dropped.
        if (collectionTSStr != null)
        {
          collTS = m_dateFormatter.parse(collectionTSStr, pos).getTime();
        }
        else if (m_uploadTime != null)
        {
          collTS = m_dateFormatter.parse(m_uploadTime, pos).getTime();
        }

        // Example: resolved at 10:00, a row stamped 09:59 is dropped and one stamped 10:00 is
        // kept.
        if(dt.resolvedTime != null)
        {
          if(collTS != -1 && collTS < dt.resolvedTime.getTime() )
          {//Duplicate
            if (m_log.isFinestEnabled())
            {
              m_log.finest("Duplicate check for tguid -" + targetGUID + "- is TRUE. (collTS < resolved Time)");
            }
            retVal = true;
          }
        }
        else
        {//Duplicate
          if (m_log.isFinestEnabled())
          {
            m_log.finest("Duplicate check for tguid -" + targetGUID + "- is TRUE. (resolvedTime == null)");
          }
          retVal = true;
        }
      }
    }
    return retVal;
  }

  /**
   * Marks the current row's target as a duplicate in the shared table; only targetGUID is
   * assigned, and a row without TARGET_GUID adds nothing.
   */
  public void addDuplicateTarget()
  {
    String targetGUID = (String)m_columnValueList.get("TARGET_GUID");

    if(m_dup_targets == null)
    {
      m_dup_targets = new Hashtable();
    }

    if(targetGUID != null)
    {
      DuplicateTarget dt = new DuplicateTarget();
      dt.targetGUID = targetGUID;
      m_dup_targets.put(targetGUID,dt);
    }
  }

  /**
   * Same logic as isDuplicateTarget, using the delete completion time, with MGMT_TARGETS exempt.
   */
  private boolean isDeletedTarget(String targetGUID)
  {
    boolean retVal = false;
    String collectionTSStr = null;
    DeletedTarget dt = null;
    // Unlike the duplicate check, collTS starts at 0, so a row with neither timestamp counts as
    // deleted whenever the completion time is after the epoch.
    long collTS = 0;
    java.text.ParsePosition pos = null; 

    if ("MGMT_TARGETS".equalsIgnoreCase(m_tableName))
    {
      return false;
    }
  
    if(m_deleted_targets != null && targetGUID != null)
    {                                             
      dt = (DeletedTarget)m_deleted_targets.get(targetGUID);
      if(dt != null)
      {
        collectionTSStr = (String)m_columnValueList.get("COLLECTION_TIMESTAMP");
        pos = new ParsePosition(0);

        if (collectionTSStr != null)
        {
          collTS = m_dateFormatter.parse(collectionTSStr, pos).getTime();
        }
        else if (m_uploadTime != null)
        {
          collTS = m_dateFormatter.parse(m_uploadTime, pos).getTime();
        }

        // A deletion still in progress (no completion time) drops every row of the target.
        if(dt.deleteCompleteTime != null)
        {
          if(collTS != -1 && collTS < dt.deleteCompleteTime.getTime() )
          {//Deleted
            if (m_log.isFinestEnabled())
            {
              m_log.finest("DeleteTarget check for tguid -" + targetGUID + "- is TRUE. (collTS < completed Time)");
            }
            retVal = true;
          }
        }
        else
        {//Deleted
          if (m_log.isFinestEnabled())
          {
            m_log.finest("DeletedTarget check for tguid -" + targetGUID + "- is TRUE. (completedTime == null)");
          }
          retVal = true;
        }
      }
    }
    return retVal;
  }

  // Blackout window graphs per target GUID
  private HashMap blackoutWindowGraphs = new HashMap();

  // blackout table and targets guid
  private static final String BLACKOUT_STATE_TABLE = "MGMT_BLACKOUT_STATE";
  /**
   * Rows without a target GUID or collection timestamp, and rows of the blackout state table
   * itself, are never treated as blacked out.
   */
  private boolean isBlackedOut(String targetGUID) throws SQLException
  {
    m_ctxt.getConnection();

    // Get the Collection Timestamp from the columnValueList.
    String collectionTS = (String)m_columnValueList.get("COLLECTION_TIMESTAMP");

    // A blank timestamp counts as missing, which keeps toTimestamp from parsing it.
    if(targetGUID == null || collectionTS == null || collectionTS.trim().length() == 0)
    {
      return false;
    }
    else
    {
      // Only blackout if this upload is not for the blackout table.
      if(BLACKOUT_STATE_TABLE.equalsIgnoreCase(m_tableName))
      {
        return false;
      }
      else
      {
        // Get the BlackoutWindowGraph for this targetGUID.
        BlackoutWindowGraph g = (BlackoutWindowGraph)blackoutWindowGraphs.get(targetGUID);

        // One graph per target, built on first use and kept for the splitter's lifetime across
        // documents.
        if(g == null)
        {
          g = new BlackoutWindowGraph(m_ctxt, targetGUID);
          blackoutWindowGraphs.put(targetGUID, g);
        }

        Timestamp ts = toTimestamp(collectionTS);

        return g.isBlackedOut(ts);
      }
    }
  }

  /**
   * Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws
   * IllegalArgumentException otherwise.
   */
  private Timestamp toTimestamp(String tsString)
  {
    // yyyy-mm-dd hh:mm:ss[.fffffffff], fractional seconds are dropped
    Timestamp temp = Timestamp.valueOf(tsString);
    // Fractions are dropped, so a time of 12:30:45.5 is compared as 12:30:45.0.
    temp.setNanos(0);
    return temp;
  }

  /**
   * Returns the live map of the current row, which is cleared after each ROW is processed.
   */
  public HashMap getColumnValueList()
  {
    return m_columnValueList;
  }

  /**
   * Drops MGMT_TARGET_PROPERTIES rows of targets reported as standby at the end of MGMT_TARGETS.
   */
  private boolean isStandbyAgent(String targetGUID)
  {
    boolean retVal = false;

    //standby check is done only for the target properties table
    if("MGMT_TARGET_PROPERTIES".equals(m_tableName) && m_standby_targets.get(targetGUID) != null)
    {
      retVal = true;
    }
    return retVal;
  }

  /**
   * True when the context's metadata cache already holds the current set for this table, so the
   * row is not loaded again.
   */
  private boolean isExistingMetadata() throws SQLException
  {
    boolean retVal = false;
    String targetType = null;
    String typeMetaVer = null;
    String key = null;

    if(isMetadataRowset(m_tableName))
    {
      // Host metrics are cached per platform, keyed "host_" plus CATEGORY_PROP_1; for example
      // platform P gives host_P. A row without a platform is never treated as cached.
      if(m_currTargetType.equals("host") && m_tableName.equals("MGMT_METRICS"))
      {
        //HOST metrics are cached per metric platform.
        String platformName = (String)m_columnValueList.get("CATEGORY_PROP_1");

        if (platformName != null && platformName.trim().length() != 0)
        {

          if(m_ctxt.checkMetadataCache(m_currTargetType + "_" + platformName, m_currTypeMetaVer, m_tableName) != null)
          {
            retVal = true;
          }
        }
      }
      else if(m_ctxt.checkMetadataCache(m_currTargetType, m_currTypeMetaVer, m_tableName) != null)
      {
         retVal = true;
      }
    }
    return retVal;
  } 

  /**
   * Exact, case-sensitive names; the ROWSET start upper-cases m_tableName to match them.
   */
  private static boolean isMetadataRowset(String tableName)
  {
    boolean retVal = false;

    if("MGMT_METRICS".equals(tableName) || 
      "MGMT_TARGET_PROP_DEFS".equals(tableName) || 
      "MGMT_CREDENTIAL_TYPES".equals(tableName) || 
      "MGMT_CREDENTIAL_TYPE_REF".equals(tableName) || 
      "MGMT_CREDENTIAL_TYPE_COLUMNS".equals(tableName) || 
      "MGMT_CREDENTIAL_SETS".equals(tableName) || 
      "MGMT_CREDENTIAL_SET_COL_VALS".equals(tableName) || 
      "MGMT_CREDENTIAL_SET_COLUMNS".equals(tableName) || 
      "MGMT_COLL_ITEMS".equals(tableName) || 
      "MGMT_COLL_ITEM_METRICS".equals(tableName) || 
      "MGMT_TARGET_TYPE_VERSIONS".equals(tableName)
      )
    {
      retVal = true;
    }
    return retVal;
  }

  /**
   * Case-insensitive. A null name returns false.
   */
  private static boolean isPolicyCollTable(String tableName)
  {
    if (null == tableName)
      return false;

    if (tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC") ||
        tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC_CFG") ||
        tableName.equalsIgnoreCase("MGMT_POLICY_ASSOC_CFG_PARAMS")||
        tableName.equalsIgnoreCase("MGMT_COLLECTIONS") ||
        tableName.equalsIgnoreCase("MGMT_COLL_ITEM_PROPERTIES") )
      return true;
    return false;
  }

  /**
   * Picks the metadata version column for the table's family and falls back to "1.0". For example,
   * a MGMT_CREDENTIAL_SETS row with no TARGET_TYPE_META_VER gives "1.0", and MGMT_COLL_ITEMS
   * always gives "1.0".
   */
  private static String getTypeMetaVer(String tableName, HashMap valueList)
  {
      //Set default type metadata version
      String typeMetaVer = "1.0";

      if("MGMT_METRICS".equals(tableName) || 
         "MGMT_TARGET_PROP_DEFS".equals(tableName) || 
         "MGMT_TARGET_TYPE_VERSIONS".equals(tableName)
        )
      {
          typeMetaVer = (String)valueList.get("TYPE_META_VER");
      }
      else if("MGMT_CREDENTIAL_TYPES".equals(tableName) || 
         "MGMT_CREDENTIAL_TYPE_REF".equals(tableName) || 
         "MGMT_CREDENTIAL_TYPE_COLUMNS".equals(tableName) || 
         "MGMT_CREDENTIAL_SETS".equals(tableName) || 
         "MGMT_CREDENTIAL_SET_COL_VALS".equals(tableName) || 
         "MGMT_CREDENTIAL_SET_COLUMNS".equals(tableName)
        )
      {
          typeMetaVer = (String)valueList.get("TARGET_TYPE_META_VER");
      }

      // Also covers a known table whose version column is missing from the row.
      if(typeMetaVer == null)
      {
          typeMetaVer = "1.0";
      }

      return typeMetaVer;
  } 

  /**
   * Submits one job with parallel arrays of discarded target names and types for the upload's URL,
   * then commits. Any failure is only logged so that it cannot fail the upload.
   */
  private void submitDiscardStateJob(Connection conn)
  {
    OracleCallableStatement cStmt = null;
    ArrayDescriptor jobParamDesc = null;
    boolean txnDone = false;

    try
    {
      cStmt = (OracleCallableStatement)conn.prepareCall(SUBMIT_DISCARD_STATE_JOB);
      jobParamDesc = ArrayDescriptor.createDescriptor(MGMT_JOB_VECTOR_PARAMS, conn);

      String[] tgtNames = new String[m_discardedTargets.size()];
      String[] tgtTypes = new String[m_discardedTargets.size()];

      String[] discardedTarget = null;

      // Entries are name then type pairs, so index i of both arrays describes the same target.
      for(int i=0; i<m_discardedTargets.size(); i++)
      {
        discardedTarget = (String[])m_discardedTargets.get(i);
        tgtNames[i] = discardedTarget[0];
        tgtTypes[i] = discardedTarget[1];
      }

      ARRAY targetNames = new ARRAY(jobParamDesc, conn, tgtNames);
      ARRAY targetTypes = new ARRAY(jobParamDesc, conn, tgtTypes);

      cStmt.clearParameters();
      cStmt.setString(1, m_emdURLString);
      cStmt.setARRAY(2, targetNames);
      cStmt.setARRAY(3, targetTypes);
      //this is a committed transaction

      cStmt.execute();
      conn.commit();
      txnDone = true;
    }
    catch(Throwable th)
    {
      // Throwable is caught so that even runtime errors here leave the upload alone.
      if(m_log.isFineEnabled()) m_log.fine("Exception occurred during DiscardStateJob submission.", th);
    }
    finally
    {
      rollbackTransaction(conn, txnDone);
      JDBCUtil.close(cStmt);
    }
  }

  /**
   * Queues a name and type pair for the discard job at upload end; the list is created on first
   * use and dropped after submission.
   */
  public void addDiscardedTarget(String[] discardedTarget)
  {
    if(m_discardedTargets == null)
    {
      m_discardedTargets = new ArrayList();
    }

    m_discardedTargets.add(discardedTarget);
  }
} // class XMLDocumentSplitter
