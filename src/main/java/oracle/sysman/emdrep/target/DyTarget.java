package oracle.sysman.emdrep.target;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.target.filter.exp.ExpHolder;
import oracle.sysman.emdrep.target.filter.exp.ExpRecord;
import oracle.sysman.emdrep.target.filter.visitor.DMQLVisitor;
import oracle.sysman.emdrep.target.filter.visitor.ExpPersistVisitor;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Dynamic Target class is a placeholder for all the dynamic target 
 * information. It contains Filter Expression which can used
 * to pick up a set of entities and associate them with a dynamic group
 * target.
 * 
 * It also contains various other properties of a dynamic
 * target like name and type. Also it contains various status
 * parameters - information about when and what was the last time its
 * members were evaluated, if the filter expression and generated
 * SQL query is in sync.
 */
public class DyTarget
{
  // target name - used internally
  protected String i_targetName = null;

  // Filter expression
  private Exp    m_filterExpression;
  // fields unique to a dynamic target
  private String m_targetGUID   = null;
  private String m_targetName   = null;
  private String m_targetType   = null;
  // owner/tzr are not used currently
  private String m_targetOwner  = null;
  private String m_targetTzr    = null;
  // SQL statement is used to pick up member entities
  private String m_SQLStmt    = null;
  // DMQL statement is intermediate state before SQL statements is generated
  private String m_DMQLStmt   = null;
  /**
   * 1 once a non-null DMQL is set through setDMQLStmt or generated, 0 otherwise; a loaded row
   * supplies its own value.
   */
  private int    m_isValidDMQL = 0;
  private java.sql.Date m_lastDMQLGenDate   = null;
  // flag to denote validity of SQL statements
  private int           m_isValidSQL        = 0;
  // last successful SQL statement generation date
  private java.sql.Date m_lastSQLGenDate    = null;
  // last and next dynamic target evaluation date
  private java.sql.Date m_lastEvalDate      = null;
  private java.sql.Date m_nextEvalDate      = null;
  // error message if processing for this dynamic target fails
  private String        m_failureMessage    = null;
  // last error/failure date
  private java.sql.Date m_failureDate       = null;
  // is propagating 
  private int           m_isPropagating     = -1;

  public static final Logger m_log
    = Logger.getLogger("emdrep.target.DyTarget");

  // The input target filter object for the dytarget will be transformed into this object
  private static final String MGMT_TGT_FILTER_ARRAY="MGMT_TGT_FILTER_ARRAY";
  
  // public SQL functions  
  private static final String GET_DY_TGT_DETAILS =
    "begin ? := EM_TARGET.GET_DY_TGT_DETAILS ("  +
    "p_target_name => ?, "                   +
    " p_target_type => ? ); end; ";
  /**
   * Same DB function as GET_DY_TGT_DETAILS, but selected by GUID and an invalid-only flag instead
   * of by name and type.
   */
  private static final String GET_ALL_DY_TGT_DETAILS =
    "begin ? := EM_TARGET.GET_DY_TGT_DETAILS (" +
    "p_target_guid => ?, " +
    " p_invalid_only => ? ); end; ";  
  /**
   * empty constructor public default constructor
   */
  public DyTarget()
  { }

  /**
   * parameter consturctor - set target info using the input string
   * 
   * @param conn
   * @param targetName dynamic target name
   * @param targetType dynamic target type
   * @throws DyTargetException if fail to set the dynamic target properties
   */
  protected DyTarget(Connection conn, String targetName, String targetType) 
    throws DyTargetException, SQLException
  {
      //set target name and target type - invoke setter method since this 
      // method does validations for set calls initiated by users 
      setTargetName(targetName);
      // setTargetName refuses once i_targetName is set, so it has to run before the assignment
      // below. The load that follows overwrites name and type with the row's values; with no
      // matching row they stay as given and the filter expression stays null.
      setTargetType(targetType);
      // set internal target name 
      this.i_targetName = targetName;
      
      // get all properties from DB
      getDyTargetInfoFromDB(conn, targetName, targetType);
  }

  /**
   * static method to get DyTarget Object from db for input DytargetName and
   * Type
   * 
   * @param conn DB connection
   * @param tgtName dynamic target name
   * @param tgtType dynamic target type
   * @return DyTarget object loaded from the DB
   * @throws DyTargetException
   * @throws SQLException
   */
  protected static DyTarget getDyTarget(Connection conn,
                                        String tgtName,
                                        String tgtType)
    throws DyTargetException, SQLException
  {
    return new DyTarget(conn, tgtName, tgtType);
  }

  /**
   * set the filter expression on this Dynamic Target. 
   * 
   * @param exp filter expression attached to this dynamic target
   */
  public void setFilterExpression(Exp exp)
  {
    this.m_filterExpression = exp;
    // invalidate DMQL/SQL stmt for generation
    m_SQLStmt  = null;
    // Clearing the statements makes getDMQLStmt and getSQLStmt(conn) regenerate them from the new
    // expression; the validity flags are not touched here. processCurrentRow ends by calling this,
    // so DMQL and SQL text read from a row does not survive the load.
    m_DMQLStmt = null;
  }

  /**
   * get the filter expression on this Dynamic Target. 
   * 
   * @return Filter expression attached to this dynamic target
   */
  public Exp getFilterExpression()
  {
    return this.m_filterExpression;
  }

  /**
   * set target name for the dynamic target. setTargetname will be
   * allowed only when this object is created. The getter has to be used
   * in edit mode
   * 
   * @param targetName - target name of the dynamic target
   * @throws DyTargetException
   */
  public void setTargetName(String targetName)
  throws DyTargetException
  {
    // if name is already set, throw exception
    if (i_targetName != null)     
      throw new DyTargetException("Target name should not be set in edit mode");
    // Only the protected constructor sets i_targetName, so objects from the no-argument
    // constructor, including those from getDyTargetObjArray, keep a settable name.
    this.m_targetName = targetName;
  }

  /**
   * get target name for the dynamic target
   * 
   * @return name - target name of the dynamic target
   */
  public String getTargetName()
  {
    return m_targetName;
  }

  /**
   * set target type for the dynamic target
   * 
   * @param targetType - target type of the dynamic target
   */
  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  /**
   * get target type for the dynamic target
   * 
   * @return target type of the dynamic target
   */
  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * set target owner for the dynamic target
   * 
   * @param targetOwner - target owner of the dynamic target
   */
  public void setTargetOwner(String targetOwner)
  {
    m_targetOwner = targetOwner;
  }

  /**
   * set target tzr for the dynamic target
   * 
   * @param targetTzr - target tzr of the dynamic target
   */
  public void setTargetTzr(String targetTzr)
  {
    m_targetTzr = targetTzr;
  }

  /**
   * get target owner for the dynamic target
   * 
   * @return target owner of the dynamic target
   */
  public String getTargetOwner()
  {
    return m_targetOwner;
  }

  /**
   * get target tzr for the dynamic target
   * 
   * @return target tzr of the dynamic target
   */
  public String getTargetTzr()
  {
    return m_targetTzr;
  }

  /**
   * set the given DMQL statement as DMQL statement for this DyTarget object
   * @param DMQLStmt DMQL statement
   */
  public void setDMQLStmt(String DMQLStmt) 
  {
    m_DMQLStmt = DMQLStmt;
    // The flag follows nullness only and the text is not checked: setDMQLStmt("x") gives
    // getIsValidDMQL() == 1.
    if (DMQLStmt == null)
      // set DMQL object as invalid
      m_isValidDMQL = 0;
    else
      // set DMQL object as valid. Assuming passed value is correct
      m_isValidDMQL = 1;
  }
  
  /**
   * set the given SQL statement as SQL statement for this DyTarget object
   * this object should be saved into data store to avoid
   * regeneration/recompilation of DMQL/SQL statements
   * 
   * It will mark the SQL stmt as invalid if SQL stmt is nulled out.
   * 
   * @param SQLStmt SQL statement
   */
  public void setSQLStmt(String SQLStmt) 
  {
    m_SQLStmt = SQLStmt;
    // Same rule as setDMQLStmt: non-null marks the SQL valid, null marks it invalid.
    if (SQLStmt == null)
      // set SQL object as invalid
      m_isValidSQL = 0;
    else
      // set SQL object as valid. Assuming passed value is correct
      m_isValidSQL = 1; 
  }

  /**
   * return is_propagating property of the object
   * 
   * @return int value is propagating value set in the object
   */
  public int getIsPropagating()
  {
    return this.m_isPropagating;
  }
  
  /**
   * set is_propagating property of the object
   *    
   * @param isPropagating 
   */
  public void setIsPropagating(int isPropagating)
  {
    this.m_isPropagating = isPropagating;
  }

  /**
   * get the SQL statement of the DyTarget Object 
   * 
   * @return String member entity fetch SQL statement
   */
  public String getSQLStmt() 
  {
    return m_SQLStmt;
  }

  /**
   * get the SQL statement of the DyTarget Object 
   * 
   * @param conn DB connection object
   * @return String member entity fetch SQL statement
   */
  public String getSQLStmt(Connection conn) 
    throws DyTargetException 
  {
    if (m_SQLStmt != null)
      return m_SQLStmt;
    else 
    {
      // With no cached SQL a filter expression is required. compile is forced, and it also writes
      // DMQL and SQL to the repository when name and type are set. The result is read back from
      // the field compile sets.
      if (m_filterExpression == null)
        throw new DyTargetException("Filter expression is null");
      
      // regenerate SQL if SQL stmt is null
      CompileDyTarget comp = new CompileDyTarget(this);
      comp.compile(conn, true);
      return this.m_SQLStmt;
    }    
  }

  /**
   * get the DB repository GUID for this dynamic target
   * 
   * @return String GUID of the dynamic target
   */
  public String getTargetGUID() 
  {
    return m_targetGUID;
  }
  

  /**
   * returns m_isValidDMQL flag
   *  - 1 if valid, 0 otherwise
   *         
   * @return int - is valid DMQL statement
   */
  public int getIsValidDMQL()
  {
    return this.m_isValidDMQL;
  }

  /**
  * get last successful DMQL statement generation date 
  * 
  * @return java.sql.Date if not null last successful DMQL statement 
  *                  generation date
  */
  public java.sql.Date getLastDMQLGenDate()
  {
    return this.m_lastDMQLGenDate;
  }

  /**
   * returns m_isValidSQL flag
   *  - 1 if valid, 0 otherwise
   *         
   * @return int - is valid SQL object
   */
  public int getIsValidSQL()
  {
    return this.m_isValidSQL;
  }

  /**
   * get last successful SQL generation date 
   * 
   * @return java.sql.Date if not null last successful SQL generation date
   */
  public java.sql.Date getLastSQLGenDate()
  {
    return this.m_lastSQLGenDate;
  }

  /**
   * get last successful evaluation date
   * 
   * @return java.sql.Date if not null last successful pattern evaluation date
   */
  public java.sql.Date getLastEvalDate()
  {
    return this.m_lastEvalDate;
  }

  /**
   * get next evaluation date
   * 
   * @return java.sql.Date if not null next evaluation date
   */
  public java.sql.Date getNextEvalDate()
  {
    return this.m_nextEvalDate;
  }

  /**
   * set error message
   * 
   * @param failureMessage failure message
   */
  public void setFailureMessage(String failureMessage)
  {
    m_failureMessage = failureMessage;
  }

  /**
   * get error message in case of any error
   * 
   * @return String failure message
   */
  public String getFailureMessage()
  {
    return this.m_failureMessage;
  }

  /**
   * return failure date of the dynamic target
   * 
   * @return java.sql.Date if not null failure date of the dynamic target
   */
  public java.sql.Date getFailureDate()
  {
    return this.m_failureDate;
  }

  /**
   * throws DyTargetException if expression is null
   * returns generated DMQL statement from the Filter expression Object
   */
  public String getDMQLStmt()
    throws DyTargetException
  {
    if(m_DMQLStmt != null)
      return m_DMQLStmt;
    else
    {
      // compile and generate DMQL query
      String dmql = null;

      try
      {
        Exp f = getFilterExpression();
        if (f == null)
        {
          if(m_log.isFineEnabled())
            m_log.fine("getDMQLStmt : Null exp for target_guid : "+ m_targetGUID);
          // This 116 is caught just below and replaced by code 100, so callers see 100 for a
          // missing expression too.
          throw new DyTargetException(116,
                "Null or invalid filter expression getDMQLStmt");
        }        
        
        // visit the filter expression and generate the DMQL query
        DMQLVisitor dmqlvisitor = new DMQLVisitor(m_isPropagating);
        // The visitor receives m_isPropagating at this point; later changes to it do not reach the
        // DMQL cached below.
        f.accept(dmqlvisitor);
        dmql = dmqlvisitor.getDMQL();
        if (m_log.isFinestEnabled())
        {
          m_log.finest(" getDMQLStmt : DMQL is " + dmql);
        }
      }
      catch (Exception e)
      {
        // invalidate DMQL and SQL stmt objects
        m_isValidDMQL = 0;
        // The failure message stays set afterwards, which makes CompileDyTarget.bulkCompile skip
        // this object.
        m_isValidSQL  = 0;
        m_SQLStmt     = null;
        // set failure message
        m_failureMessage = e.getMessage();
        if(m_log.isFineEnabled())
          m_log.fine("Error generating DMQL statement - " + e.getMessage());
        throw new DyTargetException(100, "Error generating DMQL statement");
      }

      // sync DMQL object with newly generated DMQL query and return it
      m_DMQLStmt     = dmql;
      // The DMQL generation date is not updated here.
      m_isValidDMQL = 1 ;
      return m_DMQLStmt;
    }
  }
  
  /**
   * returns oracle ARRAY of the filter expression records
   * 
   * @param conn DB connection
   * @return ARRAY oracle internal Array object
   * @throws SQLException if it fails to generate ARRAY object
   */
  protected ARRAY getExpRecordArray(Connection conn) throws SQLException
  {
    
    try
    {
      // Resolves the repository collection type named by MGMT_TGT_FILTER_ARRAY over this
      // connection; a missing type surfaces as SQLException.
      ArrayDescriptor  filterArrayDesc =
              ArrayDescriptor.createDescriptor(MGMT_TGT_FILTER_ARRAY, conn);

      ArrayList<ExpRecord> records = null;
      
      // get the filter expression
      Exp f = getFilterExpression();

      // retrieve the expression record array from the filter expression
      ExpPersistVisitor expv = new ExpPersistVisitor();
      // Requires a filter expression. A null one throws NullPointerException, which the
      // SQLException handler below does not catch.
      f.accept(expv);
      records=expv.getExpRecords();
      
      // print the filter expression records to the debug log. 
      if (m_log.isFinestEnabled())
      {
        m_log.finest("getExpRecordArray :  Filter records ");
        for (ExpRecord record: records)
          m_log.finest(record.toString());
      }
      
      // create the object array
      Object[] filterArrayObj = new Object[records.size()];
      
      // construct the oracle type object from the record array
      for(int i = 0; i < filterArrayObj.length; i++)
        filterArrayObj[i] = records.get(i).getObjectArray();
      
      // return the ARRAY object
      ARRAY filterObj  =  new ARRAY(filterArrayDesc, conn, filterArrayObj);
      return filterObj;
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
        m_log.fine("getExpRecordArray : Error " + e.getMessage());
      throw e;
    }
  }

  /**
   * loads the dynamic target information from the DB into this object
   * 
   * @param conn DB connection
   * @param targetName dynamic target name
   * @param targetType dynamic target type
   * @throws SQLException
   */
  public void getDyTargetInfoFromDB(Connection conn,
                                    String targetName,
                                    String targetType)
    throws SQLException, DyTargetException
  {
    OracleCallableStatement cStmt = null;
    
    try
    {
      // call the get_dy_tgt_details function
      cStmt = 
        (OracleCallableStatement)conn.prepareCall(GET_DY_TGT_DETAILS);
      // Parameter 1 is the function result, a ref cursor read back after execute.
      cStmt.registerOutParameter(1, OracleTypes.CURSOR);
      cStmt.setString(2, targetName);
      cStmt.setString(3, targetType);
      cStmt.execute();
      
      // iterate over the cursor and store the information in the class
      ResultSet    rset = (ResultSet)cStmt.getObject(1);
      int i=0;
      // Every row is applied to this same object, so with several rows the last one wins and with
      // none the object is left unchanged. A DyTargetException from an invalid filter expression
      // propagates to the caller.
      for (; rset.next(); i++)
      {
        processCurrentRow(rset);
      }
    }
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
        m_log.fine("getDyTargetInfoFromDB : " + e.getMessage());
      throw e;
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }

  /**
   * Loads every dynamic target returned for the GUID with the invalid-only flag set. A row that
   * cannot be rebuilt is still returned, with null expression, DMQL and SQL, zero validity flags
   * and the error as failure message; bulkCompile skips such entries.
   */
  public static List<DyTarget> getDyTargetObjArray(Connection conn,
                                                   String targetGUID)
    throws DyTargetException, SQLException
  {
    OracleCallableStatement cStmt = null;
    List<DyTarget> dyTgtObjList = new ArrayList<DyTarget>();

    try
    {
      // call the get_dy_tgt_details function by target guid
      cStmt =
        (OracleCallableStatement)conn.prepareCall(GET_ALL_DY_TGT_DETAILS);
      cStmt.registerOutParameter(1, OracleTypes.CURSOR);
      cStmt.setString(2, targetGUID);
      // we are only interested in invalid targets
      cStmt.setInt(3, 1);
      cStmt.execute();   

      // iterate over the cursor and store the information in the class
      ResultSet    rset = (ResultSet)cStmt.getObject(1);
      int i=0;
      for (;rset.next();i++)
      {
        DyTarget dyTgtObj = new DyTarget();

        try
        {
          if (m_log.isFinestEnabled())
            m_log.finest("Callling processCurrentRow from getDyTargetObjArray");
          dyTgtObj.processCurrentRow(rset);
          // Clears any failure message stored in the row, so CompileDyTarget.bulkCompile
          // recompiles this target.
          dyTgtObj.setFailureMessage(null);
        }
        // if generation of FilterExpression for DT fails just add error
        //   information into DTObj failure message
        catch (DyTargetException e)
        {
          if (m_log.isFineEnabled())
            m_log.fine("getDyTargetObjArray: Error : " + e.getErrorCode() + 
                       ":" + e.getMessage());
          // Going through the setters also resets both validity flags to 0. Fields read before the
          // failure, such as GUID and name, are kept.
          dyTgtObj.setFilterExpression(null);
          dyTgtObj.setSQLStmt(null);
          dyTgtObj.setDMQLStmt(null);
          dyTgtObj.setFailureMessage(e.getErrorCode() + ":" + e.getMessage());
        }
        catch (SQLException sq)
        {
          if (m_log.isFineEnabled())
            m_log.fine("getDyTargetObjArray: Error : " + sq.getErrorCode() + 
                       ":" + sq.getMessage());
          dyTgtObj.setFilterExpression(null);
          dyTgtObj.setSQLStmt(null);
          dyTgtObj.setDMQLStmt(null);
          dyTgtObj.setFailureMessage(sq.getErrorCode() + ":" + sq.getMessage());
        }
        dyTgtObjList.add(dyTgtObj);
      }
      return dyTgtObjList;
    } 
    catch (SQLException e)
    {
      if (m_log.isFineEnabled())
        m_log.fine("getDyTargetObjArray : " + e.getMessage());
      throw e;
    }    
    finally
    {
      JDBCUtil.close(cStmt);
    }    
  }

  /**
   * Columns are read by position, 1 through 15, and must match the cursor from
   * EM_TARGET.GET_DY_TGT_DETAILS in this order: GUID, name, type, DMQL, DMQL flag, DMQL date, SQL,
   * SQL flag, SQL date, last and next evaluation, failure message, failure date, nested filter
   * cursor at 14, propagating flag at 15. Owner and tzr are not read.
   */
  protected void processCurrentRow(ResultSet rset) 
    throws SQLException, DyTargetException
  {
    int i=1;      
    m_targetGUID            = rset.getString(i++);
    m_targetName            = rset.getString(i++);
    m_targetType            = rset.getString(i++);
    m_DMQLStmt              = rset.getString(i++);
    m_isValidDMQL           = rset.getInt(i++);
    m_lastDMQLGenDate       = rset.getDate(i++);
    m_SQLStmt               = rset.getString(i++);
    m_isValidSQL            = rset.getInt(i++);
    m_lastSQLGenDate        = rset.getDate(i++);
    m_lastEvalDate          = rset.getDate(i++);
    m_nextEvalDate          = rset.getDate(i++);
    m_failureMessage        = rset.getString(i++);
    m_failureDate           = rset.getDate(i++);
    ResultSet    filters    = (ResultSet)rset.getObject(i++);
    m_isPropagating         = rset.getInt(i++);
    
    if (m_log.isFinestEnabled())
    {
      String lStr = new String();
      lStr = "[m_targetName - "       + m_targetName  + "]"  +
             "[m_targetType - "       + m_targetType  + "]"  +             
             "[m_DMQLStmt - "         + m_DMQLStmt   + "]"  +
             "[m_isValidDMQL - "      + m_isValidDMQL + "]"  +
             "[m_lastDMQLGenDate - "  + m_lastDMQLGenDate   + "]"    +
             "[m_SQLStmt - "          + m_SQLStmt  + "]"    +
             "[m_isValidSQL - "       + m_isValidSQL  + "]"  +
             "[m_lastSQLGenDate - "   + m_lastSQLGenDate + "]"    +
             "[m_lastEvalDate - "     + m_lastEvalDate   + "]"   +
             "[m_nextEvalDate - "     + m_nextEvalDate + "]"  +            
             "[m_failureMessage - "   + m_failureMessage + "]"  +            
             "[m_failureDate - "      + m_failureDate  + "]";
      m_log.finest("processCurrentRow : Tgt info : " + lStr);
    } 
    // build the dynamic target expression records
    // from the expression holder object add all raw expressions
    // to the list of expression objects
    ExpHolder expHolder  = new ExpHolder();
    // The nine filter columns map to three integers followed by six strings, and the same array is
    // refilled for every row.
    Object[]  expRecordObj = new Object[9];
    int j = 0;
    while (filters.next())
    {
      try
      {
        if (m_log.isFinestEnabled())
          m_log.finest(" jth Record : " + j);
        // map filters record into expression record structure
        expRecordObj[0] = new Integer(filters.getInt(1));
        expRecordObj[1] = new Integer(filters.getInt(2));
        expRecordObj[2] = new Integer(filters.getInt(3));
        expRecordObj[3] = filters.getString(4);
        expRecordObj[4] = filters.getString(5);
        expRecordObj[5] = filters.getString(6);
        expRecordObj[6] = filters.getString(7);
        expRecordObj[7] = filters.getString(8);
        expRecordObj[8] = filters.getString(9);

        // create expression record from the array to be passed to the factory
        ExpRecord record = new ExpRecord(expRecordObj);

        // set sub expressions
        if (record.getNodeId() == ExpRecord.LEAF_NODE)
          record.setSubExps(null);
        else
        {
          // Sub-expressions are looked up by this record's node id, the key other rows pass as
          // parent id to addSubExp. At this point only rows read before this one can have added
          // under it.
          int nodeId = record.getNodeId();
          // set sub expressions for the current node record
          ArrayList<Exp> subExps = expHolder.getSubExps(nodeId);
          record.setSubExps(subExps);
        }
  
        // create individual expression
        Exp exp = ExpFactory.createExp(record);
        // A null from the factory is thrown as 116, then rethrown by the catch below as a fresh
        // 116 with the same text.
        if (exp == null)
        {
          if(m_log.isFineEnabled())
            m_log.fine("Error in re-generating exp for target : " +
                   m_targetGUID + " - " + 
                   m_targetName + " - " + m_targetType);
          // filter expression is invalid, raise error
          throw new DyTargetException(116,
                    "Null or invalid filter expression");
        }
  
        // get parent node id
        int parentId = record.getParentId();
  
        // add this exp to parent node
        if (m_log.isFinestEnabled())
          m_log.finest("Adding exp to holder for parent id : " + parentId);
        expHolder.addSubExp(parentId, exp);
        j++;
      }
      catch (Exception e)
      {
        // Every failure in the loop, including SQL errors while reading the filter cursor, leaves
        // as code 116 and stops the load. Callers' SQLException handling never sees them.
        if(m_log.isFineEnabled())
        {
          m_log.fine("Error in re-generating exp for target : " +
                 m_targetGUID + " - " + m_targetName + " - " + m_targetType);
          m_log.fine("Error msg " + e.getMessage());
        }
        // filter expression is invalid, raise error
        throw new DyTargetException(116,
                                  "Null or invalid filter expression");
      }
    }
    // verify expression is valid
    if (expHolder.getFinalExp() == null)
    {
      // Rows read without error can still leave no root expression, and that is rejected with the
      // same code 116.
      if (m_log.isFineEnabled())
        m_log.fine("Error in re-generating exp for target : " +
               m_targetGUID + " - " + m_targetName + " - " + m_targetType);
      
      // filter expression is invalid, raise error
      throw new DyTargetException(116,
                                  "Null or invalid filter expression");
    }
    // set the filter expression
    setFilterExpression(expHolder.getFinalExp());
  }
}
