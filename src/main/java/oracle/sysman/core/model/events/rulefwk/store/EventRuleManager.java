/*
 * Stores, reads and changes event rules by calling procedures of the EM_EVENT_RULE database
 * package over the connection a CallerContext supplies. Rule objects are converted by attribute
 * position to and from MGMT_EVENT_RULE_OBJ structs and their arrays. Each write runs its
 * procedure, then recomputes the rule's RL expression and function through RLProcessor from the
 * rule as now stored, saves them with UPDATE_RL_DETAILS, and commits last. Bulk writes return a
 * map from GUID to exception for the rules the database rejected, and they refresh RL data only
 * for the other rules. Every caught error passes through ruleExceptionHandler, which turns it into
 * an EventRuleException subtype.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.BufferedReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.rulefwk.ruleengine.ChangeRuleInfo;
import oracle.sysman.core.model.events.rulefwk.ruleengine.RLProcessor;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Write methods share one shape. They check their arguments before touching the database, run the
 * procedure, refresh RL data, commit and set a success flag. Their finally block rolls back while
 * that flag is still false and then closes the statement. The connection comes from the
 * CallerContext and is never closed here, so its lifetime stays with whoever owns the context.
 */
public class EventRuleManager
{
  private static EventRuleManager manager;

  // log4j logger
  final static Log4jLogger s_log = Log4jLogger.getLogger("events.rulefwk.store.EventRuleManager");


  /**
   * Instances have no fields of their own, and each method takes its connection from the
   * CallerContext argument, so any instance returned here behaves the same as any other.
   */
  public static EventRuleManager getInstance()
  {
    if (manager == null)
    {
      return new EventRuleManager();
    }
    return manager;
  }

  /**
   * Opens nothing itself: it hands back whatever cntx.getConnection() gives. A null context, a
   * null connection, or any exception thrown by cntx.getConnection() all end as the same
   * DB_CONNECTION_EXCEPTION. This happens because the catch block also catches the two exceptions
   * thrown inside the try and replaces them with an identical one.
   */
  public Connection getConnection (CallerContext cntx) throws EventRuleException
  {
    Connection conn = null;

    try
    {
      if (cntx != null)
      {
        conn = cntx.getConnection();
      }
      else
      {
        throw (new EventRuleException (new EventRuleExceptionMessage("DB_CONNECTION_EXCEPTION")));
      }

      if (conn == null)
      {
        throw (new EventRuleException(new EventRuleExceptionMessage("DB_CONNECTION_EXCEPTION")));
      } //end if

      return conn;
    }
    catch (Exception e)
    {
      throw (new EventRuleException(new EventRuleExceptionMessage("DB_CONNECTION_EXCEPTION")));
    } //end try-catch
  }

  /**
   * Passes instruction 0 to the full overload and returns only the GUID of the stored rule. That
   * GUID is read from the procedure's out parameter, not from the argument, so it is set even when
   * the argument had none.
   */
  public String createRule (CallerContext cntx, EventRuleDetails rule) throws EventRuleException
  {
    /* Defaults the instruction to 0 */
    EventRuleDetails updatedRule = createRule(cntx, rule, 0);
    return updatedRule.getRuleGUID();
  }

  /**
   * The result is built from the struct that CREATE_EVENT_RULE returns in its second parameter,
   * not from the argument, so fields set by the database are present. The instruction value is
   * sent unchanged as the third parameter. A null rule is rejected with InvalidRuleDataException
   * before any connection is used.
   */
  public EventRuleDetails createRule (CallerContext cntx, EventRuleDetails rule, int instruction) throws EventRuleException
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;
    EventRuleDetails updatedRule = null;

    if (rule == null)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.CREATE_EVENT_RULE(?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      // The STRUCT is built positionally from this array, so getAttributes must list values in the
      // attribute order of MGMT_EVENT_RULE_OBJ.
      Object[] ruleObj = rule.getAttributes();

      // createDescriptor looks the type up by name on this connection. The name must match the
      // type the procedure declares for the parameter, or building the STRUCT fails.
      StructDescriptor ruleObjDesc = StructDescriptor.createDescriptor("MGMT_EVENT_RULE_OBJ", conn);
      STRUCT ruleObjStruct = new STRUCT(ruleObjDesc, conn, ruleObj);
      stmt.setSTRUCT(1, ruleObjStruct);
      // The out parameter is registered with its type name so that getSTRUCT can return the stored
      // rule as a typed struct.
      stmt.registerOutParameter(2, OracleTypes.STRUCT, "MGMT_EVENT_RULE_OBJ");
      stmt.setInt(3, instruction);
      stmt.execute();

      /* Process the out parameter */
      STRUCT ruleSTRUCT = stmt.getSTRUCT(2);
      Object[] updatedRuleObj = ruleSTRUCT.getAttributes();

      // The private array-based getRuleDetails does the conversion and makes no database call. The
      // caller's user name is used to set the emailMe and pageMe flags.
      updatedRule = getRuleDetails (updatedRuleObj, cntx.getEmUserName());

      // RL data are computed after the insert because processRL reads the new rule back by its
      // GUID. The commit follows, so a failure in processRL leaves the insert uncommitted and the
      // finally block rolls it back.
      processRL (cntx, updatedRule, ChangeRuleInfo.OperationType.ADD);

      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      // ruleExceptionHandler always throws for a non-null exception. The method therefore leaves
      // here, and the return below is reached only after a successful commit.
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          // Undoes the uncommitted procedure call on this connection when any step before the
          // commit failed.
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return updatedRule;
  }

  /**
   * Two checks run before the connection is fetched. A blank or whitespace-only GUID gives
   * InvalidRuleDataException. A caller who is neither the owner nor a super user gives
   * InsufficientRulePrivilegeException, and nothing is changed.
   */
  public void changeRuleStatus (CallerContext cntx, String ruleGUID, boolean enable)
       throws EventRuleException
  {
    if (ruleGUID == null || ruleGUID.trim().length() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    if(!isOwnerOrSuperUser(cntx, ruleGUID))
    {
      throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
    }
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.CHANGE_RULE_STATUS(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      // The GUID arrives as a hex string. hexString2Bytes turns it into the bytes of a RAW; for
      // example, "0A1B" becomes two bytes.
      stmt.setRAW(1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.setBoolean(2, enable);
      stmt.execute();

      // The RL details follow the new status, from the rule as stored after the status change, in
      // the same transaction, before the commit.
      processRL (cntx, ruleGUID, enable ? ChangeRuleInfo.OperationType.ENABLE : ChangeRuleInfo.OperationType.DISABLE);

      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }

  /**
   * Enables or disables the given rules in one call.
   * @param cntx
   * @param ruleGUIDs
   * @param enable (boolean)
   * @return Map of rule GUID to the error for each rule that could not be changed
   * @throws EventRuleException
   */
  public Map<String, Exception> changeRuleStatusBulk (CallerContext cntx, List<String> ruleGUIDs, boolean enable)
       throws EventRuleException
  {
    // Filled from the procedure's error array and returned as the result. It holds only the rules
    // the procedure reported, so an empty map means no errors came back.
    Map<String, Exception> errorsMap = new HashMap<String, Exception>();
    // Collects the input GUIDs that have no entry in the error map. Only these get their RL data
    // refreshed.
    List<String> updatedRuleGUIDs = new ArrayList<String>();

    // A null or empty list fails here with InvalidRuleDataException before any database work.
    if(ruleGUIDs == null || ruleGUIDs.size() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      /* Converting the list into array to pass to the database */
      Object[] ruleGUIDsArray = new Object[ruleGUIDs.size()];
      // Copies the GUIDs in list order into the plain object array that the ARRAY constructor
      // takes.
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        ruleGUIDsArray[i] = ruleGUIDs.get(i);
      }

      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.CHANGE_RULE_STATUS_BULK(?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      // Parameters are matched by index, so binding the flag before the array is built has no
      // effect on the call.
      stmt.setBoolean(2, enable);

      /* Creating the ARRAY object */
      ArrayDescriptor ruleGUIDsDesc =
      ArrayDescriptor.createDescriptor("MGMT_EVENT_RULE_GUID_ARRAY", conn);
      ARRAY ruleGUIDsARRAY = new ARRAY(ruleGUIDsDesc, conn, ruleGUIDsArray);

      stmt.setArray(1, ruleGUIDsARRAY);
      // Registered with its collection type name so that getARRAY can return the error list as a
      // typed array.
      stmt.registerOutParameter(3, OracleTypes.ARRAY, "MGMT_ER_ERROR_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter - the array of errors */
      Object[] errorsObj = (Object[])((ARRAY) stmt.getARRAY(3)).getArray();
      // Each element is a struct. Only structs with exactly three attributes are read: the first
      // holds the rule GUID as RAW bytes and the second holds the error code. Elements of any
      // other shape add no entry, so their GUIDs count as updated.
      for(int i=0; i<errorsObj.length; i++)
      {
        Object[] errorObj = ((STRUCT) errorsObj[i]).getAttributes();
        if(errorObj != null && errorObj.length == 3)
        {
          RAW ruleGUIDRAW = new RAW();
          ruleGUIDRAW.setBytes((byte[]) errorObj[0]);
          String ruleGUID = ruleGUIDRAW.stringValue();

          // Codes come back as signed strings. "-20300" matches error code 20300 in
          // ruleExceptionHandler, giving RuleNotFoundException, and "-20221" matches 20221, giving
          // InsufficientRulePrivilegeException. In this method every other code, including
          // "-24381", becomes DB_OPERATION_FAILED_EXCEPTION.
          String errorCode = EventRuleUtility.safeString(errorObj[1]);

          if(errorCode.equals("-20300"))
          {
            errorsMap.put(ruleGUID, new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION")));
          }
          else if(errorCode.equals("-20221"))
          {
            errorsMap.put(ruleGUID, new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION")));
          }
          else
          {
            errorsMap.put(ruleGUID, new EventRuleException(new EventRuleExceptionMessage("DB_OPERATION_FAILED_EXCEPTION")));
          }
        }
      }

      /* Get the list of updated guids */
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        boolean errorGUID = false;
        Iterator<String> itr = errorsMap.keySet().iterator();
         while(itr.hasNext())
         {
           if(itr.next().equalsIgnoreCase(ruleGUIDs.get(i)))
           {
             errorGUID = true;
           }
         }

         if(errorGUID == false)
         {
           updatedRuleGUIDs.add(ruleGUIDs.get(i));
         }
      }

      // The flag picks ENABLE or DISABLE as the RL operation, and this matches the status the
      // procedure set.
      if (enable)
      {
        this.processRLBulk(cntx, updatedRuleGUIDs, ChangeRuleInfo.OperationType.ENABLE);
      }
      else
      {
        this.processRLBulk(cntx, updatedRuleGUIDs, ChangeRuleInfo.OperationType.DISABLE);
      }

      // Commits the changes for every accepted rule even when the error map is not empty, so
      // partial success is kept.
      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    // Reached only after the commit. Callers must inspect the map to learn which rules were left
    // unchanged and why.
    return errorsMap;
  }

  /**
   * Uses the same ownership test as changeRuleStatus, taking the GUID from the rule object. A rule
   * whose GUID is null fails inside isOwnerOrSuperUser with InvalidRuleDataException.
   */
  public void updateRule(CallerContext cntx, EventRuleDetails rule) throws EventRuleException
  {
    if (rule == null)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    if(!isOwnerOrSuperUser(cntx, rule.getRuleGUID()))
    {
      throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
    }

    OracleCallableStatement stmt = null;
    Connection conn = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.UPDATE_EVENT_RULE(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall (query);

      // The whole rule is sent. UPDATE_EVENT_RULE has no out parameter, so the stored state is
      // read back later inside processRL.
      Object[] ruleObj = rule.getAttributes();

      StructDescriptor ruleObjDesc = StructDescriptor.createDescriptor("MGMT_EVENT_RULE_OBJ", conn);
      STRUCT ruleObjStruct = new STRUCT(ruleObjDesc, conn, ruleObj);
      stmt.setSTRUCT(1, ruleObjStruct);
      stmt.execute();

      /* Process RL */
      this.processRL(cntx, rule,
                     ChangeRuleInfo.OperationType.UPDATE);

      conn.commit();
      
      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }

  /**
   * Sends the GUIDs in the wanted order to UPDATE_RULE_SEQ and returns the GUID list the procedure
   * hands back, converted to hex strings. There is no per-rule error map here, so any failure
   * aborts the whole change.
   */
  public List<String> changeSequence(CallerContext cntx, List<String> rules) throws EventRuleException
  {
    if (rules == null || rules.size() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    List<String> updatedRules = null;
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    // Copied before the connection is fetched. The list order is the order sent to the procedure.
    Object[] rulesObj = new Object[rules.size()];
    for(int i=0; i<rules.size(); i++)
    {
      rulesObj[i] = rules.get(i);
    }

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.UPDATE_RULE_SEQ(?, ?)}";
      stmt = (OracleCallableStatement) conn.prepareCall(query);

      /* Creating the ARRAY object */
      ArrayDescriptor ruleGUIDsDesc =
      ArrayDescriptor.createDescriptor("MGMT_EVENT_RULE_GUID_ARRAY", conn);
      ARRAY ruleGUIDsARRAY = new ARRAY(ruleGUIDsDesc, conn, rulesObj);
      stmt.setArray(1, ruleGUIDsARRAY);
      // The out array uses the same GUID collection type as the input array.
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_EVENT_RULE_GUID_ARRAY");

      stmt.execute();

      // RL data are refreshed for every GUID the caller passed, not only for those in the returned
      // list.
      this.processRLBulk(cntx, rules, ChangeRuleInfo.OperationType.UPDATE);

      // The commit comes before the out parameter is parsed. An error while parsing still raises
      // an exception, but by then the new sequence is already committed.
      conn.commit();

      /* parsing the out parameter */
      Object[] updatedRulesObj = (Object[])((ARRAY) stmt.getARRAY(2)).getArray();
      updatedRules = new ArrayList<String>();
      for(int i=0; i<updatedRulesObj.length; i++)
      {
        RAW ruleGUIDRAW = new RAW();
        // Each element holds the raw GUID bytes, and stringValue gives their hex form.
        ruleGUIDRAW.setBytes((byte[]) updatedRulesObj[i]);
        String ruleGUID = ruleGUIDRAW.stringValue();

        updatedRules.add(ruleGUID);
      }

      //Everything went fine. Set the success flag to true.
      success = true;
    } //end try
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        //if transaction not committed, roll back
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      } //end try
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      } //end try-catch
    } //end finally

    return updatedRules;
  }

  /**
   * The same blank-GUID check and ownership check as changeRuleStatus run here, both before the
   * connection is fetched.
   */
  public void deleteRule (CallerContext cntx, String ruleGUID)
       throws EventRuleException
  {
    if (ruleGUID == null || ruleGUID.trim().length() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    if(!isOwnerOrSuperUser(cntx, ruleGUID))
    {
      throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
    }

    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      // RL processing runs before DELETE_RULE because processRL reads the rule's details by GUID,
      // and that needs the rule to still be stored. The deletion and the RL change are both
      // covered by the commit below.
      this.processRL(cntx, ruleGUID, ChangeRuleInfo.OperationType.DELETE);

      String query = "{call EM_EVENT_RULE.DELETE_RULE(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.setRAW(1, new RAW(RAW.hexString2Bytes(ruleGUID)));
      stmt.execute();

      conn.commit();
      success = true;
    }
    catch (Exception e)
    {
      // Prints the stack trace before mapping. The exception that is thrown carries only a message
      // ID, not the original exception.
      e.printStackTrace();
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        if(stmt != null)
        {
          stmt.close();
        }
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }

  /**
   * Deletes the given rules in one call.
   * @param cntx
   * @param ruleGUIDs
   * @return Map of rule GUID to the error for each rule that could not be deleted
   * @throws EventRuleException
   */
  public Map<String, Exception> deleteRuleBulk (CallerContext cntx, List<String> ruleGUIDs)
       throws EventRuleException
  {
    Map<String, Exception> errorsMap = new HashMap<String, Exception>();
    List<String> updatedRuleGUIDs = new ArrayList<String>();

    if(ruleGUIDs == null || ruleGUIDs.size() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      /* Converting the list into array to pass to the database */
      Object[] ruleGUIDsArray = new Object[ruleGUIDs.size()];
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        ruleGUIDsArray[i] = ruleGUIDs.get(i);
      }

      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.DELETE_RULE_BULK(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      /* Creating the ARRAY object */
      ArrayDescriptor ruleGUIDsDesc =
      ArrayDescriptor.createDescriptor("MGMT_EVENT_RULE_GUID_ARRAY", conn);
      ARRAY ruleGUIDsARRAY = new ARRAY(ruleGUIDsDesc, conn, ruleGUIDsArray);

      stmt.setArray(1, ruleGUIDsARRAY);
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_ER_ERROR_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter - the array of errors */
      Object[] errorsObj = (Object[])((ARRAY) stmt.getARRAY(2)).getArray();
      // Each error struct is read as in changeRuleStatusBulk: the GUID comes from the first
      // attribute and the signed code from the second.
      for(int i=0; i<errorsObj.length; i++)
      {
        Object[] errorObj = ((STRUCT) errorsObj[i]).getAttributes();
        if(errorObj != null && errorObj.length == 3)
        {
          RAW ruleGUIDRAW = new RAW();
          ruleGUIDRAW.setBytes((byte[]) errorObj[0]);
          String ruleGUID = ruleGUIDRAW.stringValue();

          String errorCode = EventRuleUtility.safeString(errorObj[1]);

          // Unlike changeRuleStatusBulk, this method maps "-24381" to BulkUpdateException, and any
          // unmatched code becomes UNKNOWN_EXCEPTION instead of DB_OPERATION_FAILED_EXCEPTION.
          if(errorCode.equals("-20300"))
          {
            errorsMap.put(ruleGUID, new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION")));
          }
          else if(errorCode.equals("-20221"))
          {
            errorsMap.put(ruleGUID, new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION")));
          }
          else if(errorCode.equals("-24381"))
          {
            errorsMap.put(ruleGUID, new BulkUpdateException(new EventRuleExceptionMessage("BULK_OPERATION_FAILED_EXCEPTION")));
          }
          else
          {
            errorsMap.put(ruleGUID, new EventRuleException(new EventRuleExceptionMessage("UNKNOWN_EXCEPTION")));
          }
        }
      }

      /* Get the list of updated guids */
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        boolean errorGUID = false;
        Iterator<String> itr = errorsMap.keySet().iterator();
         while(itr.hasNext())
         {
           if(itr.next().equalsIgnoreCase(ruleGUIDs.get(i)))
           {
             errorGUID = true;
           }
         }

         if(errorGUID == false)
         {
           updatedRuleGUIDs.add(ruleGUIDs.get(i));
         }
      }

      // Runs after DELETE_RULE_BULK and is given only GUIDs, unlike deleteRule, which processes RL
      // before deleting. Rules the procedure rejected are left out, so their RL data stay as they
      // were.
      this.processRLBulk(cntx, updatedRuleGUIDs, ChangeRuleInfo.OperationType.DELETE);
      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    // Like the other bulk calls, this returns only after the commit of the accepted deletions.
    return errorsMap;
  }


  /**
   * This API returns list of rules that fulfills the list of filters
   *
   */
  public List <EventRuleHeader> getRules (CallerContext cntx, List <SearchFilterVO> filters) throws EventRuleException
  {
    // Partial matching is the default. The three-argument form with exactMatch set to true asks
    // the procedure for exact matches.
    return getRules ( cntx, filters, false);
  }

  /**
   * This API returns list of rules that fulfills the list of filters
   *
   */
  public List <EventRuleHeader> getRules (CallerContext cntx, List <SearchFilterVO> filters, boolean exactMatch)
    throws EventRuleException
  {
    // Read-only, so this method neither commits nor rolls back. A null filter list fails inside
    // the try and surfaces as an EventRuleException. Unlike the other list readers, it does not
    // assign serial numbers to system rules.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      /* creating the argument of type ARRAY */

      Object[] filtersObj = new Object[filters.size()];
      for (int i=0; i<filters.size(); i++)
      {
        filtersObj[i] = (Object)filters.get(i).getAttributes();
      }

      // The filters are converted before the connection is fetched. Each filter's getAttributes
      // array becomes one element of MGMT_ER_SEARCH_OBJ_ARRAY.
      conn = getConnection (cntx);
      
      String query = "{call EM_EVENT_RULE.get_rules_by_filter(?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      /* Creating the ARRAY object */
      ArrayDescriptor filtersDesc =
      ArrayDescriptor.createDescriptor("MGMT_ER_SEARCH_OBJ_ARRAY", conn);
      ARRAY filtersARRAY = new ARRAY (filtersDesc, conn, filtersObj);

      stmt.setArray(1, filtersARRAY);
      // exactMatch is bound after the out parameter; binding order does not matter because each
      // parameter is matched by index.
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");
      stmt.setBoolean(3, exactMatch);

      stmt.execute();
      
      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(2)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();

        // Each header's emailMe and pageMe flags are computed against the caller's user name.
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return rules;
  }

  /**
   * This API returns list of rules that match the given keyword.
   *
   */
  public List <EventRuleHeader> getRulesByKeyword (CallerContext cntx, String keyword)
    throws EventRuleException
  {
    // The keyword goes to GET_RULES_BY_KEYWORD as given, and the procedure decides which rules
    // match. Serial numbers are added once the statement is closed.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);
      
      String query = "{call EM_EVENT_RULE.GET_RULES_BY_KEYWORD(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.setString (1, keyword);
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(2)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    // Runs only after the list is complete, so numbering follows the order the procedure returned.
    // For example, system rules at positions 0, 2 and 3 get serials 1, 2 and 3.
    updateRulesSerial(rules);
    return rules;
  }

  /**
   * Returns the rules from EM_EVENT_RULE.GET_MY_RULES.
   *
   */
  public List <EventRuleHeader> getMyRules (CallerContext cntx)
    throws EventRuleException
  {
    // GET_MY_RULES takes no user argument, only the connection, so which rules it returns is
    // decided on the database side.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);
      
      String query = "{call EM_EVENT_RULE.GET_MY_RULES(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      
      stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(1)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    updateRulesSerial(rules);
    return rules;
  }

  /**
   * Returns the rules from EM_EVENT_RULE.GET_SYSTEM_RULES.
   *
   */
  public List <EventRuleHeader> getSystemRules (CallerContext cntx)
    throws EventRuleException
  {
    // Same decoding and serial numbering as getMyRules, using the system-rule procedure.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_SYSTEM_RULES(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(1)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    updateRulesSerial(rules);
    return rules;
  }

  /**
   * Returns the rules of all users. Only allowed for a super user.
   *
   */
  public List <EventRuleHeader> getAllRules (CallerContext cntx)
    throws EventRuleException
  {
    // Only a super user may see the rules of all the users.
    if(!EventRuleUtility.isSuperUser(cntx, cntx.getEmUserName()))
    {
      throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
    }

    // Reached only after the super-user test above. An ordinary user gets
    // InsufficientRulePrivilegeException without GET_ALL_RULES being called.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_ALL_RULES(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      
      stmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(1)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    updateRulesSerial(rules);
    return rules;
  }

  /**
   * This API returns list of rules for the given notification device.
   *
   */
  public List <EventRuleHeader> getRulesByDevice (CallerContext cntx, String deviceGUID)
    throws EventRuleException
  {
    // The device GUID is a hex string, converted to a RAW like the rule GUIDs. Serial numbers are
    // assigned before the list is returned.
    List <EventRuleHeader> rules = new ArrayList <EventRuleHeader>();
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_RULES_BY_DEVICE(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.setRAW (1, new RAW(RAW.hexString2Bytes (deviceGUID)));
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_EVENT_RULE_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rulesObj = (Object[])((ARRAY)stmt.getARRAY(2)).getArray ();
      for (int i=0; i<rulesObj.length; i++)
      {
        Object[] ruleObj = ((STRUCT)rulesObj[i]).getAttributes ();
        EventRuleHeader rule = getRuleHeader (ruleObj, cntx.getEmUserName());
        rules.add (rule);
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);

    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    updateRulesSerial(rules);
    return rules;
  }

   /**
   * This API returns the full details of the rule with the given GUID.
   *
   */
  public EventRuleDetails getRuleDetails(CallerContext cntx, String ruleGUID)
                                                                              throws EventRuleException
  {
    // Reads one rule through GET_RULE_DETAILS and unpacks MGMT_EVENT_RULE_OBJ attribute by
    // attribute. The private getRuleDetails(Object[], String) repeats the same mapping, so a
    // change to the object type must be made in both. processRL also calls this method during
    // every write.
    if (ruleGUID == null || ruleGUID.trim().length() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    } //end if

    EventRuleDetails ruleDetails = new EventRuleDetails();
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);
      
      // Named notation binds p_rule_guid and p_rule_data, so the call does not depend on where
      // they sit in the procedure's signature. The indexes used below follow the order of the ?
      // marks.
      String query = "{call EM_EVENT_RULE.GET_RULE_DETAILS(p_rule_guid => ?, p_rule_data => ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      stmt.setRAW (1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.registerOutParameter(2, OracleTypes.STRUCT,"MGMT_EVENT_RULE_OBJ");

      stmt.execute();

      /* Process the out parameter */
      STRUCT ruleSTRUCT = stmt.getSTRUCT(2);
      Object[] ruleObj = ruleSTRUCT.getAttributes ();

      // attr(0) : raw_rule_guid
      RAW ruleGUIDRAW = new RAW();
      ruleGUIDRAW.setBytes((byte[]) ruleObj[0]);
      String ruleGUIDValue = ruleGUIDRAW.stringValue();
      ruleDetails.setRuleGUID(ruleGUIDValue);

      // attr(1)
      ruleDetails.setRuleName(EventRuleUtility.safeString (ruleObj[1]));
      
      // attr(2)
      ruleDetails.setRuleOwner(EventRuleUtility.safeString (ruleObj[2]));   

      // attr(3)
      ruleDetails.setDescription(EventRuleUtility.safeString (ruleObj[3]));
      
      // attr(4)
      ruleDetails.setSequence(EventRuleUtility.safeInt(ruleObj[4]));

      // attr(5) : int enabled
      if(EventRuleUtility.safeInt (ruleObj[5]) == 1)
      {
        ruleDetails.setEnable(true);
      }
      else
      {
        ruleDetails.setEnable(false);
      }

      // attr(6) : int visible
      if(EventRuleUtility.safeInt (ruleObj[6]) == 1)
      {
        ruleDetails.setVisible(true);
      }
      else
      {
        ruleDetails.setVisible(false);
      }

      // attr(7) : INT rule_type_flag
      if(EventRuleUtility.safeInt (ruleObj[7]) == 1)
      {
        ruleDetails.setRuleType(EventRuleType.DURATION);
      }
      else
      {
        ruleDetails.setRuleType(EventRuleType.WORKFLOW);
      }

      // attr(8)
      if(EventRuleUtility.safeInt (ruleObj[8]) == 1)
      {
        ruleDetails.setSystem(true);
      }
      else
      {
        ruleDetails.setSystem(false);
      }

      // attr(9) : INT  target_selection_flag
      ruleDetails.setTargetSelection(TargetSelection.getTargetSelection(EventRuleUtility.safeInt(ruleObj[9])));

      // attr(10): varchar2
      ruleDetails.setTargetType(EventRuleUtility.safeString (ruleObj[10]));

      // attr(11) : int repeat
      if(EventRuleUtility.safeInt(ruleObj[11]) == 1)
      {
        ruleDetails.setRepeat(true);
      }
      else
      {
        ruleDetails.setRepeat(false);
      }

      // attr(12) : int repeat_freq
      ruleDetails.setRepeatFreq(EventRuleUtility.safeInt(ruleObj[12]));

      // attr(13)
      ruleDetails.setRepeatCount(EventRuleUtility.safeInt(ruleObj[13]));
      
      // attr(14)
      ruleDetails.setUpdatedBy(EventRuleUtility.safeString (ruleObj[14])); 
      
      // attr(15)
      ruleDetails.setUpdatedDate(EventRuleUtility.safeDate (ruleObj[15]));

      // attr(16)
      ruleDetails.setCreatedDate(EventRuleUtility.safeDate (ruleObj[16]));

      // attr(23)
      if(EventRuleUtility.safeInt(ruleObj[23]) ==1)
      {
        ruleDetails.setBroken(true);
      }
      else
      {
        ruleDetails.setBroken(false);
      }

      // attr(17)
      if (ruleObj[17] != null)
      {
        Object[] excludedTargetsArray = (Object[])((ARRAY)ruleObj[17]).getArray ();
        List<Target> excludedTargetsList = new ArrayList<Target>();

        // One RAW is reused for every element. setBytes replaces its contents, and stringValue is
        // taken before the next element, so each Target gets its own string.
        RAW tmpRAW = new RAW();
        for(int i=0; i<excludedTargetsArray.length; i++)
        {
          tmpRAW.setBytes((byte[])excludedTargetsArray[i]);

          excludedTargetsList.add(new Target(tmpRAW.stringValue()));
        }
        ruleDetails.setExcludedTarget(excludedTargetsList);
      }

      // attr(18)
      if(ruleObj[18] != null)
      {
        Object[] includedTargetsArray = (Object[])((ARRAY)ruleObj[18]).getArray();
        List<Target> includedTargetsList = new ArrayList<Target>();

        RAW tmpRAW = new RAW();
        for(int i=0; i<includedTargetsArray.length; i++)
        {
          tmpRAW.setBytes((byte[])includedTargetsArray[i]);

          includedTargetsList.add(new Target(tmpRAW.stringValue()));
        }
        ruleDetails.setIncludedTarget(includedTargetsList);
      }

      // attr(19)
      if(ruleObj[19] != null)
      {
        Object[] ruleConfigArray = (Object[])((ARRAY)ruleObj[19]).getArray();

        List<EventRuleConfig> rcfgList = new ArrayList<EventRuleConfig>();
        int configId = -1;
        int tmpConfigId = -1;

        EventRuleConfig ruleConfigObj = null;
        for(int i =0; i < ruleConfigArray.length; i++)
        {
          Object[] ruleConfigObjectArray = ((STRUCT)ruleConfigArray[i]).getAttributes();
          // parseInt reads the id's string form. A value that is not an integer throws
          // NumberFormatException, which reaches the caller as UNKNOWN_EXCEPTION.
          tmpConfigId = Integer.parseInt(ruleConfigObjectArray[0].toString());

          EventRuleExpressionVO vo = new EventRuleExpressionVO(ruleConfigObjectArray[2].toString(),
                                                                  Operator.getOperator(ruleConfigObjectArray[3].toString()),
                                                                  ruleConfigObjectArray[4].toString());

          // Grouping only compares each row with the previous one, so ids 5, 5, 7, 5 give three
          // configs holding 2, 1 and 1 expressions. The null test makes the first row always start
          // a config.
          if(tmpConfigId != configId || ruleConfigObj == null)
          {
            configId = tmpConfigId;

            /* Creating a new object */
            ruleConfigObj = new EventRuleConfig();
            rcfgList.add(ruleConfigObj);
            ruleConfigObj.setEventTypeName(ruleConfigObjectArray[1].toString());
            ruleConfigObj.addExpression(vo);
          }
          else
          {
            ruleConfigObj.addExpression(vo);
          }
        }
        ruleDetails.setEventRuleConfig(rcfgList);
      }

      // attr(20)
      if(ruleObj[20] != null)
      {
        Object[] wfConfigArray = (Object[])((ARRAY)ruleObj[20]).getArray();
        List<EventRuleWorkflowConfig> wfCFGList = new ArrayList<EventRuleWorkflowConfig>();
        EventRuleWorkflowConfig wfCFG = null;
        for(int i =0; i < wfConfigArray.length; i ++)
        {
          Object[] wfConfigObjectArray = ((STRUCT)wfConfigArray[i]).getAttributes();

          EventRuleExpressionVO vo = new EventRuleExpressionVO(wfConfigObjectArray[0].toString(),
                                                               Operator.getOperator(wfConfigObjectArray[2].toString()),
                                                               wfConfigObjectArray[1].toString());

          // A missing or zero duration gives a config without duration. Otherwise attribute 3 is
          // parsed as the amount and attribute 4 as the unit code.
          if(wfConfigObjectArray[3] == null || wfConfigObjectArray[3].equals("0"))
          {
            wfCFG = new EventRuleWorkflowConfig(vo);
          }
          else
          {
            wfCFG = new EventRuleWorkflowConfig(vo,
                                                Integer.parseInt(wfConfigObjectArray[3].toString()),
                                                DurationUnit.getDurationUnit(Integer.parseInt(wfConfigObjectArray[4].toString())));
          }

          // A row whose name (ignoring case) and operator match an earlier config only adds its
          // value to that config's expression, and the new config object, including any duration
          // it carried, is dropped. For example, rows (A, op, v1) and (a, op, v2) give one config
          // with values v1 and v2.
          boolean exists = false;
          for(EventRuleWorkflowConfig wfVO : wfCFGList)
          {
            EventRuleExpressionVO existingVO = wfVO.getEventRuleExpressionVO();
            if(existingVO.getName().equalsIgnoreCase(vo.getName()) &&
               existingVO.getOperator().equals(vo.getOperator()))
            {
              existingVO.addValue((String)vo.getValue().get(0));
              exists = true;
            }
          }

          if(!exists)
          { 
            wfCFGList.add(wfCFG);
          }
        }
        ruleDetails.setEventRuleWorkflowConfig(wfCFGList);
      }

      // attr(21)
      if(ruleObj[21] != null)
      {
        Object[] actionArray = (Object[])((ARRAY)ruleObj[21]).getArray();

        List<EventRuleAction> actionList = new ArrayList<EventRuleAction>();

        EventRuleAction action = null;
        for(int i =0; i < actionArray.length; i ++)
        {
          Object[] actionObjectArray = ((STRUCT)actionArray[i]).getAttributes();

          action = new EventRuleAction(actionObjectArray[0].toString(), actionObjectArray[1].toString());
          if(actionObjectArray[2] != null && actionObjectArray[2].toString() != "")
          {
            action.setAdditionalValue1(actionObjectArray[2].toString());
          }
          if(actionObjectArray[3] != null && actionObjectArray[3].toString() != "")
          {
            action.setAdditionalValue2(actionObjectArray[3].toString());
          }
          actionList.add(action);
        }
        ruleDetails.setEventRuleAction(actionList);
      }

      // attr(22)
      String currentUser = cntx.getEmUserName();
      boolean emailMe = false;
      boolean pageMe = false;
      if(ruleObj[22] != null)
      {
        Object[] subscribersArray = (Object[])((ARRAY)ruleObj[22]).getArray();
        List<EventRuleNotification> notificationSubscribers = new ArrayList<EventRuleNotification>();
        EventRuleNotification notif = null;
        boolean subsAdded = false;
        for(int i=0; i < subscribersArray.length; i++)
        {
          Object[] notifObjectArray = ((STRUCT)subscribersArray[i]).getAttributes();
          String subs = notifObjectArray[0].toString();
          String deviceType = notifObjectArray[1].toString();
          String subscriptionType = notifObjectArray[2].toString();
          String subscriberType = notifObjectArray[3].toString();

          subsAdded = false;
          // Subscribers are grouped by device type and subscription type. The first row of a group
          // sets the subscriber type, and later rows only add names. For example, rows (u1, D1,
          // T), (u2, D1, T) and (u3, D2, T) give two notifications, the first holding u1 and u2.
          for(int j=0; j<notificationSubscribers.size(); j++)
          {
            EventRuleNotification notifAdded = notificationSubscribers.get(j);
            // Device types are compared by their internal integer. Subscription types are compared
            // by toString against the stored string.
            if((notifAdded.getDeviceType().getInternalValue() == EventRuleUtility.safeInt(deviceType)) &&
               notifAdded.getSubscriptionType().toString().equals(subscriptionType))
            {
              notifAdded.addSubscribers(subs);
              subsAdded = true;
              break;
            }
          }

          if(!subsAdded)
          {
            notif = new EventRuleNotification();
            notif.setDeviceType(NotificationDeviceType.getNotificationDeviceType(EventRuleUtility.safeInt(deviceType)));
            notif.setSubscriptionType(SubscriptionType.getSubscriptionType(subscriptionType));
            notif.addSubscribers(subs);
            // The subscriber type must be numeric text. Anything else throws
            // NumberFormatException, and the whole read fails with UNKNOWN_EXCEPTION.
            notif.setSubscriberType(Integer.parseInt(subscriberType));

            notificationSubscribers.add(notif);
          }

          // Both flags can be set for the same user when that user is subscribed through both
          // email and page devices.
          if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.EMAIL.getInternalValue())
          {
            emailMe = true;
          }
          if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.PAGE.getInternalValue())
          {
            pageMe = true;
          }
        }

        ruleDetails.setNotificationSubscribers(notificationSubscribers);
      }
      
      // attr(25)
      if(ruleObj[25] != null)
      {
        Object[] advNotifArray = (Object[])((ARRAY)ruleObj[25]).getArray();

        List<AdvanceNotificationDeviceVO> advNotifList = new ArrayList<AdvanceNotificationDeviceVO>();
        AdvanceNotificationDeviceVO advNotifVO = null;
        for(int i=0; i < advNotifArray.length; i++)
        {
          Object[] advNotifObjectArray = ((STRUCT)advNotifArray[i]).getAttributes();
          RAW deviceGUIDRAW = new RAW();
          deviceGUIDRAW.setBytes((byte[]) advNotifObjectArray[0]);
          String deviceGUID = deviceGUIDRAW.stringValue();
          String name = "";
          String description = "";
          String type = "";
          String key = "";
          String value = "";

          if(advNotifObjectArray[1] != null)
          {
           name = advNotifObjectArray[1].toString();
          }

          if(advNotifObjectArray[2] != null)
          {
           description = advNotifObjectArray[2].toString();
          }

          if(advNotifObjectArray[3] != null)
          {
           type = advNotifObjectArray[3].toString();
          }
          
          if(advNotifObjectArray[4] != null)
          {
           key = advNotifObjectArray[4].toString();
          }
          
          if(advNotifObjectArray[5] != null)
          {
           value = advNotifObjectArray[5].toString();
          }

          boolean exists = false;
          // A row for a device already listed only adds its key and value; the name, description
          // and type stay as set by that device's first row. New devices are added only once, so
          // at most one entry matches.
          for(int p=0; p<advNotifList.size(); p++)
          {
            if(advNotifList.get(p).getDeviceGUID().equals(deviceGUID))
            {
              exists = true;
              advNotifList.get(p).addParams(key, value);
            }
          }

          if(!exists)
          {
            advNotifVO = new AdvanceNotificationDeviceVO(deviceGUID, name, description, type);
            if(key.trim() != "" && value.trim() != "")
            {
              advNotifVO.addParams(key, value);
            }

            advNotifList.add(advNotifVO);
          }
        }

        ruleDetails.setAdvNotificationDeviceList(advNotifList);
      }

      // attr(24)
      if(ruleObj[24] != null)
      {
        Object[] brokenReasonArray = (Object[])((ARRAY)ruleObj[24]).getArray();

        List<BrokenReasonVO> brokenReasonList = new ArrayList<BrokenReasonVO>();
        BrokenReasonVO brokenReasonVO = null;
        for(int i=0; i < brokenReasonArray.length; i++)
        {
          Object[] brokenReasonObjectArray = ((STRUCT)brokenReasonArray[i]).getAttributes();

          brokenReasonVO = new BrokenReasonVO(BrokenReasonVO.Code.getCode(brokenReasonObjectArray[0].toString()),
                                              brokenReasonObjectArray[1].toString(),
                                              brokenReasonObjectArray[2].toString());

          brokenReasonList.add(brokenReasonVO);
        }
        ruleDetails.setBrokenReason(brokenReasonList);
      }

      // Set even when attribute 22 is null, in which case both flags stay false.
      ruleDetails.setEmailMe(emailMe);
      ruleDetails.setPageMe(pageMe);
      
      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    }
    finally
    {
      try
      {
        //if not successful, roll back
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      } //end try-catch
    } //end finally

    return ruleDetails;
  }

  /**
   * Changes one subscription for one device type, which is sent as its internal integer. The
   * procedure gets no subscriber name, so whose subscription changes is decided on the database
   * side. No ownership check is made before the call.
   */
  public void subscribe(CallerContext cntx,
                        String ruleGUID,
                        NotificationDeviceType deviceType,
                        boolean subscribe) throws EventRuleException
  {
    if (ruleGUID == null || ruleGUID.trim().length() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }

    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.SUBSCRIBE_RULE(?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.setRAW (1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.setInt (2, deviceType.getInternalValue());
      stmt.setBoolean (3, subscribe);

      stmt.execute();

      // RL data are refreshed with UPDATE because the rule that processRL re-reads includes its
      // subscribers.
      this.processRL(cntx, ruleGUID, ChangeRuleInfo.OperationType.UPDATE);
      conn.commit();
      
      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }

  /* The subscriber could be a user other than the connected user */
  public void subscribeGivenUser(CallerContext cntx,
                        String ruleGUID,
                        NotificationDeviceType deviceType,
                        boolean subscribe,
                         String subscriber) throws EventRuleException
  {
    // The same GUID check as subscribe applies. The only difference is the fourth argument, the
    // subscriber name, which is passed exactly as given.
    if (ruleGUID == null || ruleGUID.trim().length() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }

    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.SUBSCRIBE_RULE(?, ?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.setRAW (1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.setInt (2, deviceType.getInternalValue());
      stmt.setBoolean (3, subscribe);
      stmt.setString(4, subscriber);

      stmt.execute();

      this.processRL(cntx, ruleGUID, ChangeRuleInfo.OperationType.UPDATE);
      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }
  
  /**
   * Combines subscribe with the bulk pattern of deleteRuleBulk: an error map built from signed
   * codes, RL UPDATE only for GUIDs without errors, and one commit that keeps the accepted changes
   * even when some rules failed.
   */
  public Map<String, Exception> subscribeBulk(CallerContext cntx,
                                              List<String> ruleGUIDs,
                                              NotificationDeviceType deviceType,
                                              boolean subscribe) throws EventRuleException
{
    Map<String, Exception> errorsMap = new HashMap<String, Exception>();
    List<String> updatedRuleGUIDs = new ArrayList<String>();

    if(ruleGUIDs == null || ruleGUIDs.size() == 0)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }
    Connection conn = null;
    OracleCallableStatement stmt = null;
    boolean success = false;

    try
    {
      /* Converting the list into array to pass to the database */
      Object[] ruleGUIDsArray = new Object[ruleGUIDs.size()];
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        ruleGUIDsArray[i] = ruleGUIDs.get(i);
      }

      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.SUBSCRIBE_RULE_BULK(?, ?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      /* Creating the ARRAY object */
      ArrayDescriptor ruleGUIDsDesc =
      ArrayDescriptor.createDescriptor("MGMT_EVENT_RULE_GUID_ARRAY", conn);
      ARRAY ruleGUIDsARRAY = new ARRAY(ruleGUIDsDesc, conn, ruleGUIDsArray);

      stmt.setArray(1, ruleGUIDsARRAY);
      stmt.setInt (2, deviceType.getInternalValue());
      stmt.setBoolean (3, subscribe);
      // The out parameter is at index 4, after the GUID array, the device type and the subscribe
      // flag.
      stmt.registerOutParameter(4, OracleTypes.ARRAY, "MGMT_ER_ERROR_OBJ_ARRAY");

      stmt.execute();

      /* Process the out parameter - the array of errors */
      Object[] errorsObj = (Object[])((ARRAY) stmt.getARRAY(4)).getArray();

      for(int i=0; i<errorsObj.length; i++)
      {
        Object[] errorObj = ((STRUCT) errorsObj[i]).getAttributes();
        if(errorObj != null && errorObj.length == 3)
        {
          RAW ruleGUIDRAW = new RAW();
          ruleGUIDRAW.setBytes((byte[]) errorObj[0]);
          String ruleGUID = ruleGUIDRAW.stringValue();

          String errorCode = EventRuleUtility.safeString(errorObj[1]);

          // The code mapping is the same as in deleteRuleBulk, with "-24381" becoming
          // BulkUpdateException and unmatched codes becoming UNKNOWN_EXCEPTION.
          if(errorCode.equals("-20300"))
          {
            errorsMap.put(ruleGUID, new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION")));
          }
          else if(errorCode.equals("-20221"))
          {
            errorsMap.put(ruleGUID, new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION")));
          }
          else if(errorCode.equals("-24381"))
          {
            errorsMap.put(ruleGUID, new BulkUpdateException(new EventRuleExceptionMessage("BULK_OPERATION_FAILED_EXCEPTION")));
          }
          else
          {
            errorsMap.put(ruleGUID, new EventRuleException(new EventRuleExceptionMessage("UNKNOWN_EXCEPTION")));
          }
        }
      }

      /* Get the list of updated guids */
      for(int i=0; i<ruleGUIDs.size(); i++)
      {
        boolean errorGUID = false;
        Iterator<String> itr = errorsMap.keySet().iterator();
         while(itr.hasNext())
         {
           if(itr.next().equalsIgnoreCase(ruleGUIDs.get(i)))
           {
             errorGUID = true;
           }
         }

         if(errorGUID == false)
         {
           updatedRuleGUIDs.add(ruleGUIDs.get(i));
         }
      }

      // UPDATE is passed for both subscribing and unsubscribing, since either changes the
      // subscriber list that RL data are built from.
      this.processRLBulk(cntx, updatedRuleGUIDs, ChangeRuleInfo.OperationType.UPDATE);
      conn.commit();

      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if transaction not committed then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return errorsMap;
  }

  /**
   * Creates an EventRuleHeader from the attributes of a rule object.
   * Reads attributes 0-6, 8, 14-16 and 22-24.
   *
   */
  private EventRuleHeader getRuleHeader(Object[] ruleObj, String currentUser) throws SQLException
  {

    // A header skips targets, configs, actions and device lists, so it needs no CallerContext and
    // makes no database call.
    EventRuleHeader rule = new EventRuleHeader();

    // attr(0)
    RAW ruleGUIDRAW = new RAW();
    ruleGUIDRAW.setBytes((byte[]) ruleObj[0]);
    String ruleGUID = ruleGUIDRAW.stringValue();
    rule.setRuleGUID(ruleGUID);

    // attr(1)
    rule.setRuleName(EventRuleUtility.safeString (ruleObj[1]));

    // attr(2)
    rule.setRuleOwner(EventRuleUtility.safeString (ruleObj[2]));

    // attr(3)
    rule.setDescription(EventRuleUtility.safeString (ruleObj[3]));

    // attr(4)
    rule.setSequence(EventRuleUtility.safeInt (ruleObj[4]));

    // attr(5)
    if(EventRuleUtility.safeInt (ruleObj[5]) == 1)
    {
      rule.setEnable(true);
    }
    else
    {
      rule.setEnable(false);
    }

    // attr(6)
    if(EventRuleUtility.safeInt (ruleObj[6]) == 1)
    {
      rule.setVisible(true);
    }
    else
    {
      rule.setVisible(false);
    }

    // attr(8)
    if(EventRuleUtility.safeInt (ruleObj[8]) == 1)
    {
      rule.setSystem(true);
    }
    else
    {
      rule.setSystem(false);
    }

    // attr(14)
    rule.setUpdatedBy(EventRuleUtility.safeString (ruleObj[14]));

    // attr(15)
    rule.setUpdatedDate(EventRuleUtility.safeDate (ruleObj[15]));

    // attr(16)
    rule.setCreatedDate(EventRuleUtility.safeDate (ruleObj[16]));

    // attr(23)
    if(EventRuleUtility.safeInt(ruleObj[23]) ==1)
    {
      rule.setBroken(true);
    }
    else
    {
      rule.setBroken(false);
    }

    // attr(24)
    if(ruleObj[24] != null)
    {
      Object[] brokenReasonArray = (Object[])((ARRAY)ruleObj[24]).getArray();

      List<BrokenReasonVO> brokenReasonList = new ArrayList<BrokenReasonVO>();
      BrokenReasonVO brokenReasonVO = null;
      for(int i=0; i < brokenReasonArray.length; i++)
      {
        Object[] brokenReasonObjectArray = ((STRUCT)brokenReasonArray[i]).getAttributes();

        // Key and value may be null here and then become empty strings, so a reason without text
        // still yields a header.
        Object key = brokenReasonObjectArray[1];
        Object val = brokenReasonObjectArray[2];

        brokenReasonVO = new BrokenReasonVO(BrokenReasonVO.Code.getCode(brokenReasonObjectArray[0].toString()),
                                            (key != null)?key.toString():"",
                                            (val != null)?val.toString():"");

        brokenReasonList.add(brokenReasonVO);
      }

      rule.setBrokenReason(brokenReasonList);
    }

    // attr(22)
    boolean emailMe = false;
    boolean pageMe = false;
    // Subscribers are scanned only to set emailMe and pageMe, by the same case-sensitive name test
    // as getRuleDetails. No notification list is built for a header.
    if(ruleObj[22] != null)
    {
      Object[] subscribersArray = (Object[])((ARRAY)ruleObj[22]).getArray();
      for(int j=0; j < subscribersArray.length; j++)
      {
        Object[] notifObjectArray = ((STRUCT)subscribersArray[j]).getAttributes();
        String subs = notifObjectArray[0].toString();
        String deviceType = notifObjectArray[1].toString();
        if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.EMAIL.getInternalValue())
        {
          emailMe = true;
        }
        if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.PAGE.getInternalValue())
        {
          pageMe = true;
        }
      }
    }

    rule.setEmailMe(emailMe);
    rule.setPageMe(pageMe);

    return rule;
  }

  /**
   * Creates an EventRuleDetails from the attributes of a rule object.
   *
   */
  private EventRuleDetails getRuleDetails(Object[] ruleObj, String currentUser) throws SQLException
  {
    // Applies the same attribute mapping as the public getRuleDetails to an attribute array
    // already in hand, so it makes no database call. createRule uses it on the struct returned by
    // CREATE_EVENT_RULE.
    EventRuleDetails ruleDetails = new EventRuleDetails();

    // attr(0)
    RAW ruleGUIDRAW = new RAW();
    ruleGUIDRAW.setBytes((byte[]) ruleObj[0]);
    String ruleGUIDValue = ruleGUIDRAW.stringValue();
    ruleDetails.setRuleGUID(ruleGUIDValue);

    // attr(1)
    ruleDetails.setRuleName(EventRuleUtility.safeString (ruleObj[1]));

    // attr(2)
    ruleDetails.setRuleOwner(EventRuleUtility.safeString (ruleObj[2]));

    // attr(3)
    ruleDetails.setDescription(EventRuleUtility.safeString (ruleObj[3]));

    // attr(4)
    ruleDetails.setSequence(EventRuleUtility.safeInt (ruleObj[4]));

    // attr(5) : int enabled
    if(EventRuleUtility.safeInt (ruleObj[5]) == 1)
    {
      ruleDetails.setEnable(true);
    }
    else
    {
      ruleDetails.setEnable(false);
    }

    // attr(6) : int visible
    if(EventRuleUtility.safeInt (ruleObj[6]) == 1)
    {
      ruleDetails.setVisible(true);
    }
    else
    {
      ruleDetails.setVisible(false);
    }

    // attr(7) : INT rule_type_flag
    if(EventRuleUtility.safeInt (ruleObj[7]) == 1)
    {
      ruleDetails.setRuleType(EventRuleType.DURATION);
    }
    else
    {
      ruleDetails.setRuleType(EventRuleType.WORKFLOW);
    }

    // attr(8)
    if(EventRuleUtility.safeInt (ruleObj[8]) == 1)
    {
      ruleDetails.setSystem(true);
    }
    else
    {
      ruleDetails.setSystem(false);
    }

    // attr(9) : INT  target_selection_flag
    ruleDetails.setTargetSelection(TargetSelection.getTargetSelection(EventRuleUtility.safeInt(ruleObj[9])));

    // attr(10): varchar2
    ruleDetails.setTargetType(EventRuleUtility.safeString (ruleObj[10]));

    // attr(11) : int repeat
    if(EventRuleUtility.safeInt(ruleObj[11]) == 1)
    {
      ruleDetails.setRepeat(true);
    }
    else
    {
      ruleDetails.setRepeat(false);
    }

    // attr(12) : int repeat_freq
    ruleDetails.setRepeatFreq(EventRuleUtility.safeInt(ruleObj[12]));

    // attr(13)
    ruleDetails.setRepeatCount(EventRuleUtility.safeInt(ruleObj[13]));

    // attr(14)
    ruleDetails.setUpdatedBy(EventRuleUtility.safeString (ruleObj[14]));

    // attr(15)
    ruleDetails.setUpdatedDate(EventRuleUtility.safeDate (ruleObj[15]));

    // attr(16)
    ruleDetails.setCreatedDate(EventRuleUtility.safeDate (ruleObj[16]));

    // attr(23)
    if(EventRuleUtility.safeInt(ruleObj[23]) ==1)
    {
      ruleDetails.setBroken(true);
    }
    else
    {
      ruleDetails.setBroken(false);
    }

    // attr(17)
    if (ruleObj[17] != null)
    {
      Object[] excludedTargetsArray = (Object[])((ARRAY)ruleObj[17]).getArray();
      List<Target> excludedTargetsList = new ArrayList<Target>();

      RAW tmpRAW = new RAW();
      for(int i=0; i<excludedTargetsArray.length; i++)
      {
        tmpRAW.setBytes((byte[])excludedTargetsArray[i]);

        excludedTargetsList.add(new Target(tmpRAW.stringValue()));
      }
      ruleDetails.setExcludedTarget(excludedTargetsList);
    }

    // attr(18)
    if(ruleObj[18] != null)
    {
      Object[] includedTargetsArray = (Object[])((ARRAY)ruleObj[18]).getArray();
      List<Target> includedTargetsList = new ArrayList<Target>();

      RAW tmpRAW = new RAW();
      for(int i=0; i<includedTargetsArray.length; i++)
      {
        tmpRAW.setBytes((byte[])includedTargetsArray[i]);

        includedTargetsList.add(new Target(tmpRAW.stringValue()));
      }
      ruleDetails.setIncludedTarget(includedTargetsList);
    }

    // attr(19)
    if(ruleObj[19] != null)
    {
      Object[] ruleConfigArray = (Object[])((ARRAY)ruleObj[19]).getArray();

      List<EventRuleConfig> rcfgList = new ArrayList<EventRuleConfig>();
      int configId = -1;
      int tmpConfigId = -1;

      EventRuleConfig ruleConfigObj = null;
      for(int i =0; i < ruleConfigArray.length; i++)
      {
        Object[] ruleConfigObjectArray = ((STRUCT)ruleConfigArray[i]).getAttributes();
        tmpConfigId = Integer.parseInt(ruleConfigObjectArray[0].toString());

        EventRuleExpressionVO vo = new EventRuleExpressionVO(ruleConfigObjectArray[2].toString(),
                                                                Operator.getOperator(ruleConfigObjectArray[3].toString()),
                                                                ruleConfigObjectArray[4].toString());

        // Same consecutive-id grouping as the public reader: a new config starts whenever the id
        // differs from the previous row's id.
        if(tmpConfigId != configId || ruleConfigObj == null)
        {
          configId = tmpConfigId;

          /* Creating a new object */
          ruleConfigObj = new EventRuleConfig();
          rcfgList.add(ruleConfigObj);
          ruleConfigObj.setEventTypeName(ruleConfigObjectArray[1].toString());
          ruleConfigObj.addExpression(vo);
        }
        else
        {
          ruleConfigObj.addExpression(vo);
        }
      }
      ruleDetails.setEventRuleConfig(rcfgList);
    }

    // attr(20)
    if(ruleObj[20] != null)
    {
      Object[] wfConfigArray = (Object[])((ARRAY)ruleObj[20]).getArray();
      List<EventRuleWorkflowConfig> wfCFGList = new ArrayList<EventRuleWorkflowConfig>();
      EventRuleWorkflowConfig wfCFG = null;
      for(int i =0; i < wfConfigArray.length; i ++)
      {
        Object[] wfConfigObjectArray = ((STRUCT)wfConfigArray[i]).getAttributes();

        EventRuleExpressionVO vo = new EventRuleExpressionVO(wfConfigObjectArray[0].toString(),
                                                             Operator.getOperator(wfConfigObjectArray[2].toString()),
                                                             wfConfigObjectArray[1].toString());

        // Duration handling is the same as in the public reader: a null or zero duration gives a
        // config without duration.
        if(wfConfigObjectArray[3] == null || wfConfigObjectArray[3].equals("0"))
        {
          wfCFG = new EventRuleWorkflowConfig(vo);
        }
        else
        {
          wfCFG = new EventRuleWorkflowConfig(vo,
                                              Integer.parseInt(wfConfigObjectArray[3].toString()),
                                              DurationUnit.getDurationUnit(Integer.parseInt(wfConfigObjectArray[4].toString())));
        }

        // Rows with a matching name and operator merge into the first config, and the later row's
        // duration is dropped.
        boolean exists = false;
        for(EventRuleWorkflowConfig wfVO : wfCFGList)
        {
          EventRuleExpressionVO existingVO = wfVO.getEventRuleExpressionVO();
          if(existingVO.getName().equalsIgnoreCase(vo.getName()) &&
            existingVO.getOperator().equals(vo.getOperator()))
          {
            existingVO.addValue((String)vo.getValue().get(0));
            exists = true;
          }
        }

        if(!exists)
        {
          wfCFGList.add(wfCFG);
        }
      }
      ruleDetails.setEventRuleWorkflowConfig(wfCFGList);
    }

    // attr(21)
    if(ruleObj[21] != null)
    {
      Object[] actionArray = (Object[])((ARRAY)ruleObj[21]).getArray();

      List<EventRuleAction> actionList = new ArrayList<EventRuleAction>();

      EventRuleAction action = null;
      for(int i =0; i < actionArray.length; i ++)
      {
        Object[] actionObjectArray = ((STRUCT)actionArray[i]).getAttributes();

        action = new EventRuleAction(actionObjectArray[0].toString(), actionObjectArray[1].toString());
        if(actionObjectArray[2] != null && actionObjectArray[2].toString() != "")
        {
          action.setAdditionalValue1(actionObjectArray[2].toString());
        }
        if(actionObjectArray[3] != null && actionObjectArray[3].toString() != "")
        {
          action.setAdditionalValue2(actionObjectArray[3].toString());
        }
        actionList.add(action);
      }
      ruleDetails.setEventRuleAction(actionList);
    }

    // attr(22)
    boolean emailMe = false;
    boolean pageMe = false;
    // Without attribute 22, the rule has no subscriber list set and both flags stay false.
    if(ruleObj[22] != null)
    {
      Object[] subscribersArray = (Object[])((ARRAY)ruleObj[22]).getArray();
      List<EventRuleNotification> notificationSubscribers = new ArrayList<EventRuleNotification>();
      EventRuleNotification notif = null;

      boolean subsAdded = false;
      for(int i=0; i < subscribersArray.length; i++)
      {
        Object[] notifObjectArray = ((STRUCT)subscribersArray[i]).getAttributes();
        String subs = notifObjectArray[0].toString();
        String deviceType = notifObjectArray[1].toString();
        String subscriptionType = notifObjectArray[2].toString();
        String subscriberType = notifObjectArray[3].toString();

        subsAdded = false;
        for(int j=0; j<notificationSubscribers.size(); j++)
        {
          EventRuleNotification notifAdded = notificationSubscribers.get(j);
          // Grouping key is the device type's integer together with the subscription type's text.
          if((notifAdded.getDeviceType().getInternalValue() == EventRuleUtility.safeInt(deviceType)) &&
             notifAdded.getSubscriptionType().toString().equals(subscriptionType))
          {
            notifAdded.addSubscribers(subs);
            subsAdded = true;
            break;
          }
        }

        if(!subsAdded)
        {
          notif = new EventRuleNotification();
          notif.setDeviceType(NotificationDeviceType.getNotificationDeviceType(EventRuleUtility.safeInt(deviceType)));
          notif.setSubscriptionType(SubscriptionType.getSubscriptionType(subscriptionType));
          notif.addSubscribers(subs);
          notif.setSubscriberType(Integer.parseInt(subscriberType));

          notificationSubscribers.add(notif);
        }

        if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.EMAIL.getInternalValue())
        {
          emailMe = true;
        }
        if(subs.equals(currentUser) && EventRuleUtility.safeInt(deviceType) == NotificationDeviceType.PAGE.getInternalValue())
        {
          pageMe = true;
        }
      }

      ruleDetails.setNotificationSubscribers(notificationSubscribers);
    }

    // attr(25)
    if(ruleObj[25] != null)
    {
      Object[] advNotifArray = (Object[])((ARRAY)ruleObj[25]).getArray();

      List<AdvanceNotificationDeviceVO> advNotifList = new ArrayList<AdvanceNotificationDeviceVO>();
      AdvanceNotificationDeviceVO advNotifVO = null;
      for(int i=0; i < advNotifArray.length; i++)
      {
        Object[] advNotifObjectArray = ((STRUCT)advNotifArray[i]).getAttributes();
        
        RAW deviceGUIDRAW = new RAW();
        deviceGUIDRAW.setBytes((byte[]) advNotifObjectArray[0]);
        String deviceGUID = deviceGUIDRAW.stringValue();

        String name = "";
        String description = "";
        String type = "";
        String key = "";
        String value = "";

        if(advNotifObjectArray[1] != null)
        {
         name = advNotifObjectArray[1].toString();
        }
        
        if(advNotifObjectArray[2] != null)
        {
         description = advNotifObjectArray[2].toString();
        }
        
        if(advNotifObjectArray[3] != null)
        {
         type = advNotifObjectArray[3].toString();
        }

        if(advNotifObjectArray[4] != null)
        {
         key = advNotifObjectArray[4].toString();
        }
        
        if(advNotifObjectArray[5] != null)
        {
         value = advNotifObjectArray[5].toString();
        }

        boolean exists = false;
        // Device GUIDs stay unique in the list, so a later row only adds its key and value to the
        // existing entry.
        for(int p=0; p<advNotifList.size(); p++)
        {
          if(advNotifList.get(p).getDeviceGUID().equals(deviceGUID))
          {
            exists = true;
            advNotifList.get(p).addParams(key, value);
          }
        }

        if(!exists)
        {
          advNotifVO = new AdvanceNotificationDeviceVO(deviceGUID, name, description, type);
          if(key.trim() != "" && value.trim() != "")
          {
            advNotifVO.addParams(key, value);
          }

          advNotifList.add(advNotifVO);
        }
      }

      ruleDetails.setAdvNotificationDeviceList(advNotifList);
    }

    // attr(24)
    if(ruleObj[24] != null)
    {
      Object[] brokenReasonArray = (Object[])((ARRAY)ruleObj[24]).getArray();

      List<BrokenReasonVO> brokenReasonList = new ArrayList<BrokenReasonVO>();
      BrokenReasonVO brokenReasonVO = null;
      for(int i=0; i < brokenReasonArray.length; i++)
      {
        Object[] brokenReasonObjectArray = ((STRUCT)brokenReasonArray[i]).getAttributes();

        brokenReasonVO = new BrokenReasonVO(BrokenReasonVO.Code.getCode(brokenReasonObjectArray[0].toString()),
                                            brokenReasonObjectArray[1].toString(),
                                            brokenReasonObjectArray[2].toString());

        brokenReasonList.add(brokenReasonVO);
      }

      ruleDetails.setBrokenReason(brokenReasonList);
    }

    ruleDetails.setEmailMe(emailMe);
    ruleDetails.setPageMe(pageMe);

    return ruleDetails;
  }

  /**
   * Writes one rule's RL expression and function through UPDATE_RL_DETAILS. It never commits: the
   * calling write method's commit makes the change lasting. A null VO, or a VO without a GUID,
   * gives InvalidRuleDataException.
   */
  public void setRLDetils(CallerContext cntx, EventRuleRLVO rlVO) throws EventRuleException
  {

    if(rlVO == null || rlVO.getRuleGUID() == null)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }

    OracleCallableStatement stmt = null;
    Connection conn = null;
    boolean success = false;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.UPDATE_RL_DETAILS(?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      Object[] rlObj = rlVO.getAttributes();
      rlObj = new Object[3];

      // The struct is filled in the order GUID, expression, function. The GUID goes in as its hex
      // string, and the two texts become CLOBs created on this connection by
      // EventRuleUtility.getCLOB.
      rlObj[0] = (Object)rlVO.getRuleGUID();
      rlObj[1] = (Object)EventRuleUtility.getCLOB(rlVO.getRuleExpression(), conn);
      rlObj[2] = (Object)EventRuleUtility.getCLOB(rlVO.getRuleFunction(), conn);

      StructDescriptor rlDesc = StructDescriptor.createDescriptor("MGMT_EVENT_RULE_RL_OBJ", conn);
      STRUCT rlStruct = new STRUCT(rlDesc, conn, rlObj);
            stmt.setSTRUCT(1, rlStruct);

      // On failure, the finally block rolls back every uncommitted change on this connection, not
      // only this update.
      stmt.execute();
            
      //Everything went fine. Set the success flag to true.
      success = true;
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        // if not successful then rollback
        if (!success)
        {
          conn.rollback();
        }

        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }
  }

  /**
   * Reads one rule's RL data. The expression or function stays unset on the VO when its stored
   * CLOB is null. A failed call never returns a partial VO, because the handler throws.
   */
  public EventRuleRLVO getRLDetails(CallerContext cntx, String ruleGUID) throws EventRuleException
  {
    OracleCallableStatement stmt = null;
    Connection conn = null;
    EventRuleRLVO rlVO = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_RL_DETAILS(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      stmt.setRAW (1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.registerOutParameter(2, OracleTypes.STRUCT, "MGMT_EVENT_RULE_RL_OBJ");
      stmt.execute();

      /* Process the out parameter */
      STRUCT rlSTRUCT = stmt.getSTRUCT(2);
      Object[] rlObj = rlSTRUCT.getAttributes ();

      // attr(0) : ruleGUID
      RAW ruleGUIDRAW = new RAW();
      ruleGUIDRAW.setBytes((byte[]) rlObj[0]);
      String ruleGUIDValue = ruleGUIDRAW.stringValue();

      // The VO is created only after the GUID is read, so a failure in the GUID read leaves
      // nothing half-built.
      rlVO = new EventRuleRLVO();
      rlVO.setRuleGUID(ruleGUIDValue);

      // attr(1) : expression
      CLOB expressionClob = (CLOB) rlObj[1];
      if(expressionClob != null)
      {
        int tmp;
        StringBuffer expressionSB = new StringBuffer();
        // Read as stored, line terminators included.
        BufferedReader reader = new BufferedReader(expressionClob.getCharacterStream());

        while((tmp = reader.read()) != -1)
        {
          expressionSB.append((char) tmp);
        }

        rlVO.setRuleExpression(expressionSB.toString());
      }

      // attr(2) : function
      CLOB functionClob = (CLOB) rlObj[2];
      // The function CLOB is read character by character exactly like the expression, so its line
      // terminators are kept too.
      if(functionClob != null)
      {
        int tmp;
        StringBuffer functionSB = new StringBuffer();
        BufferedReader reader = new BufferedReader(functionClob.getCharacterStream());

        while((tmp = reader.read()) != -1)
        {
          functionSB.append((char) tmp);
        }

        rlVO.setRuleFunction(functionSB.toString());
      }

    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);

    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
       ruleExceptionHandler(e);
      }
    }

    return rlVO;
  }

  /**
   * The flag goes straight to GET_ALL_RULES_RL_DETAILS, which decides which rules to include. Each
   * element is decoded like getRLDetails, one VO per struct, and the VOs keep the order of the
   * returned array.
   */
  public List<EventRuleRLVO> getAllRulesRLDetails(CallerContext cntx, boolean all) throws EventRuleException
  {
    OracleCallableStatement stmt = null;
    Connection conn = null;
    List<EventRuleRLVO> rlList = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_ALL_RULES_RL_DETAILS(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      stmt.setBoolean(1, all);
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_EVENT_RULE_RL_ARRAY");

      stmt.execute();

      /* Process the out parameter */
      Object[] rlsObj = (Object[])((ARRAY)stmt.getARRAY(2)).getArray ();

      rlList = new ArrayList<EventRuleRLVO>();
      for (int i=0; i<rlsObj.length; i++)
      {
        // Each struct holds the GUID, expression and function, in that order, as in
        // MGMT_EVENT_RULE_RL_OBJ.
        Object[] rlObj = ((STRUCT)rlsObj[i]).getAttributes ();

        EventRuleRLVO rlVO = new EventRuleRLVO();
        // attr(0) : ruleGUID
        RAW ruleGUIDRAW = new RAW();
        ruleGUIDRAW.setBytes((byte[]) rlObj[0]);
        String ruleGUID = ruleGUIDRAW.stringValue();

        rlVO.setRuleGUID(ruleGUID);

        // attr(1) : expression
        CLOB expressionClob = (CLOB) rlObj[1];
        if(expressionClob != null)
        {
          int tmp;
          StringBuffer expressionSB = new StringBuffer();
          BufferedReader reader = new BufferedReader(expressionClob.getCharacterStream());

          while((tmp = reader.read()) != -1)
          {
            expressionSB.append((char) tmp);
          }

          rlVO.setRuleExpression(expressionSB.toString());
        }

        // attr(2) : function
        CLOB functionClob = (CLOB) rlObj[2];
        if(functionClob != null)
        {
          int tmp;
          StringBuffer functionSB = new StringBuffer();
          BufferedReader reader = new BufferedReader(functionClob.getCharacterStream());

          while((tmp = reader.read()) != -1)
          {
            functionSB.append((char) tmp);
          }

          rlVO.setRuleFunction(functionSB.toString());
        }

        rlList.add(rlVO);
      }
    }
    catch (Exception e)
    {
     ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return rlList;
  }

  /**
   * This API returns the rule GUID for the given rule name and rule owner.
   *
   */
  public String ruleExists (CallerContext cntx, String ruleName, String ruleOwner)
    throws EventRuleException
  {

    // A blank name or owner throws RuleNotFoundException, not InvalidRuleDataException. This is
    // the same type a lookup rejected with code 20300 gets from ruleExceptionHandler.
    if (ruleName == null || ruleName.trim().equals("") ||
        ruleOwner == null || ruleOwner.trim().equals(""))
    {
      throw new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION"));
    } //end if

    String ruleGUID = null;
    OracleCallableStatement stmt = null;
    Connection conn = null;

    try
    {
      conn = getConnection (cntx);
      String query = "{call EM_EVENT_RULE.GET_RULE_GUID(?, ?, ?)}";
      stmt = (OracleCallableStatement) conn.prepareCall(query);

      stmt.setString(1, ruleName);
      stmt.setString(2, ruleOwner);
      // The GUID comes back as a RAW out parameter and is returned as hex text.
      stmt.registerOutParameter(3, OracleTypes.RAW);

      stmt.execute();
      ruleGUID = stmt.getRAW(3).stringValue();
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      } //end try
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      } //end try-catch
    } //end finally

    return ruleGUID;
  }

  /**
   * processRL
   * Updates the RL details of the given rule.
   * @param cntx
   * @param rule
   * @param operType
   * @throws EventRuleException
   */
  private void processRL (CallerContext cntx, EventRuleDetails rule,
                          ChangeRuleInfo.OperationType operType) throws EventRuleException
  {
    // Recomputes RL data from the rule as currently stored; only the GUID of the argument is used.
    // This first call only checks that the context yields a connection, throwing
    // DB_CONNECTION_EXCEPTION otherwise. The result is written without a commit, and the calling
    // method commits afterwards.
    getConnection (cntx);
    EventRuleDetails ruleUpdated = getRuleDetails(cntx, rule.getRuleGUID());

    /* Update the RL */
    RLProcessor proc = new RLProcessor();
    // Receives the operation type, for example DELETE from deleteRule. The expression and function
    // are read back from ruleUpdated after this call returns.
    proc.processRuleForRL (ruleUpdated, operType, cntx);

    EventRuleRLVO rlVO = new EventRuleRLVO(ruleUpdated.getRuleGUID(), ruleUpdated.getRLExpression(),
                                           ruleUpdated.getRLFunction());

    if (rlVO != null && rlVO.getRuleGUID() != null)
    {
      setRLDetils (cntx, rlVO);
    }
  }

  /**
   * processRL
   * Updates the RL details of the rule with the given GUID.
   * @param cntx
   * @param ruleGUID
   * @param operType
   * @throws EventRuleException
   */
  private void processRL (CallerContext cntx, String ruleGUID,
                          ChangeRuleInfo.OperationType operType) throws EventRuleException
  {
    // Loads the rule by GUID and passes it on. The other overload then loads it again by the same
    // GUID, so GET_RULE_DETAILS runs twice for each call of this overload.
    EventRuleDetails rule = getRuleDetails (cntx, ruleGUID);
    processRL (cntx, rule, operType);
  }
  
  /**
   * processRLBulk
   * Updates the RL details of the given rules.
   * @param cntx
   * @param ruleGUIDs
   * @param operType
   * @throws EventRuleException
   */
  private void processRLBulk (CallerContext cntx, List<String> ruleGUIDs,
                              ChangeRuleInfo.OperationType operType) throws EventRuleException
  {
    // processBulkForRL computes RL data for all the GUIDs at once, and each VO it returns is
    // written by its own UPDATE_RL_DETAILS call. A null result writes nothing. An empty GUID list
    // is passed through unchanged.
    ArrayList<EventRuleRLVO> rlVOs = new RLProcessor().processBulkForRL (ruleGUIDs, operType, cntx);
    if(rlVOs != null)
    {
      for (int i = 0; i < rlVOs.size(); i++)
      {
        //Update the RL
        setRLDetils (cntx, rlVOs.get(i));
      }
    }
  }

  public List<AdvanceNotificationDeviceVO> getAdvanceDevices(CallerContext cntx, String ruleGUID) throws EventRuleException
  {
    // Only a null GUID is rejected here. Rows are grouped by device GUID exactly as attribute 25
    // is in getRuleDetails.
    if(ruleGUID == null)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }

    OracleCallableStatement stmt = null;
    Connection conn = null;

    List<AdvanceNotificationDeviceVO> advNotifList = new ArrayList<AdvanceNotificationDeviceVO>();

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.GET_DEVICES(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);

      stmt.setRAW(1, new RAW(RAW.hexString2Bytes (ruleGUID)));
      stmt.registerOutParameter(2, OracleTypes.ARRAY, "MGMT_ER_ADV_NOTIF_ARRAY");

      stmt.execute();

      Object[] devObjs = (Object[])((ARRAY)stmt.getARRAY(2)).getArray();
      AdvanceNotificationDeviceVO advNotifVO = null;

      // A null out array leaves the list empty, and so does an empty array.
      if(devObjs != null)
      {
        for(int i=0; i<devObjs.length; i++)
        {
          Object[] advNotifObjectArray = ((STRUCT)devObjs[i]).getAttributes();
          RAW deviceGUIDRAW = new RAW();
          deviceGUIDRAW.setBytes((byte[]) advNotifObjectArray[0]);
          String deviceGUID = deviceGUIDRAW.stringValue();
          String name = "";
          String description = "";
          String type = "";
          String key = "";
          String value = "";

          if(advNotifObjectArray[1] != null)
          {
           name = advNotifObjectArray[1].toString();
          }

          if(advNotifObjectArray[2] != null)
          {
           description = advNotifObjectArray[2].toString();
          }

          if(advNotifObjectArray[3] != null)
          {
           type = advNotifObjectArray[3].toString();
          }

          if(advNotifObjectArray[4] != null)
          {
           key = advNotifObjectArray[4].toString();
          }

          if(advNotifObjectArray[5] != null)
          {
           value = advNotifObjectArray[5].toString();
          }

          boolean exists = false;
          for(int p=0; p<advNotifList.size(); p++)
          {
            if(advNotifList.get(p).getDeviceGUID().equals(deviceGUID))
            {
              exists = true;
              advNotifList.get(p).addParams(key, value);
            }
          }

          if(!exists)
          {
            advNotifVO = new AdvanceNotificationDeviceVO(deviceGUID, name, description, type);
            if(key.trim() != "" && value.trim() != "")
            {
              advNotifVO.addParams(key, value);
            }

            advNotifList.add(advNotifVO);
          }
        }
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    }
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return advNotifList;
  }

  /**
   * Assigns consecutive serial numbers, starting at 1, to the system rules in the list.
   *
   */
  private List<EventRuleHeader> updateRulesSerial(List<EventRuleHeader> rules) throws EventRuleException
  {
    // Non-system rules keep whatever serial they already had. The list is changed in place and
    // returned as the same object.
    int counter = 0;
    EventRuleHeader rule;
    for (int i=0; i<rules.size(); i++)
    {
      rule = rules.get(i);
      if(rule.isSystem())
      {
        counter = counter + 1;
        rule.setSerial(counter);
      }
    }

    return rules;
  }

  /**
   * Checks whether the current user owns the rule or is a super user.
   * @param cntx
   * @param ruleGUID
   * @return boolean
   * @throws EventRuleException
   */
  public boolean isOwnerOrSuperUser(CallerContext cntx, String ruleGUID)
                                    throws EventRuleException
  {
    // Decided entirely by the function's integer result: 1 means allowed, and any other value
    // means not allowed. superUserOK is always passed as true, so the function is asked to accept
    // super users as well as owners. A null GUID or a null user name gives
    // InvalidRuleDataException.
    String user = cntx.getEmUserName();
    boolean superUserOK = true;
    boolean ownerOrSuperUser = false;
    Connection conn = null;
    OracleCallableStatement stmt = null;

    if(ruleGUID == null || user == null)
    {
      throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
    }

    try
    {
      conn = getConnection (cntx);

      // The first ? is the function's return value, registered as INTEGER. The three inputs follow
      // at indexes 2 to 4.
      String query = "{? = call EM_EVENT_RULE.CHECK_OWNER_OR_SUPER_USER(?, ?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.setRAW(2, new RAW(RAW.hexString2Bytes(ruleGUID)));
      stmt.setString(3, user);
      stmt.setBoolean(4, superUserOK);

      stmt.execute();

      int flag = stmt.getInt(1);
      if(flag == 1)
      {
        ownerOrSuperUser = true;
      }
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    }
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return ownerOrSuperUser;
  }

  /**
   * Sends the rule to check_event_rule_errors with 0 as the second argument. The method returns
   * true whenever the call completes, so an invalid rule shows up only as an exception, for
   * example InvalidRuleDataException for error 20302. It neither commits nor rolls back.
   */
  public boolean validateRule(CallerContext cntx, EventRuleDetails rule) throws EventRuleException
  {
    Connection conn = null;
    OracleCallableStatement stmt = null;

    try
    {
      conn = getConnection (cntx);

      String query = "{call EM_EVENT_RULE.check_event_rule_errors(?, ?)}";
      stmt = (OracleCallableStatement)conn.prepareCall(query);
      
      Object[] ruleObj = rule.getAttributes();

      StructDescriptor ruleObjDesc = StructDescriptor.createDescriptor("MGMT_EVENT_RULE_OBJ", conn);
      STRUCT ruleObjStruct = new STRUCT(ruleObjDesc, conn, ruleObj);
      stmt.setSTRUCT(1, ruleObjStruct);

      stmt.setInt(2, 0);
      stmt.execute();
    }
    catch (Exception e)
    {
      ruleExceptionHandler(e);
    } //end try-catch
    finally
    {
      try
      {
        stmt.close();
      }
      catch (Exception e)
      {
        ruleExceptionHandler(e);
      }
    }

    return true;
  }
  
  /**
   * Maps the given throwable to the matching EventRuleException and throws it.
   *
   */
  public void ruleExceptionHandler (Throwable t)
    throws EventRuleException
  {

    // Every path ends in a throw, so for a non-null argument this method never returns normally.
    // The SQL error code for an ORA-20300 error is 20300, which is why the codes here lack the
    // minus sign used in the bulk error arrays.
    if (t != null && t instanceof SQLException)
    {
      SQLException sqle = (SQLException)t;

      // 20301 means duplicate, 20300 not found, 20302 invalid data, 20221 privilege and 24381 bulk
      // failure. Every other code becomes DB_OPERATION_FAILED_EXCEPTION.
      switch (sqle.getErrorCode ())
      {
        case 20301:
        {
          throw new DuplicateRuleException(new EventRuleExceptionMessage("DUPLICATE_RULE_EXCEPTION"));
        }
        case 20300:
        {
          throw new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION"));
        }

        case 20302:
        {
          throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
        }

        case 20221:
        {
          throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
        }
        case 24381:
        {
          throw new BulkUpdateException(new EventRuleExceptionMessage("BULK_OPERATION_FAILED_EXCEPTION"));
        }

        default:
        {
          throw new EventRuleException(new EventRuleExceptionMessage("DB_OPERATION_FAILED_EXCEPTION"));
        } //end default
      } //end switch
    }
    else if (t != null && t instanceof EventRuleException)
    {
      // Each EventRuleException is replaced by a new exception of the subtype chosen by its
      // message ID. An ID that is not in the list, such as DB_CONNECTION_EXCEPTION from
      // getConnection, becomes UNKNOWN_EXCEPTION.
      EventRuleException erx = (EventRuleException)t;

      if (erx.getExceptionMessage().getNLSID() ==
        "INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION")
        throw new InsufficientRulePrivilegeException(new EventRuleExceptionMessage("INSUFFICIENT_RULE_PRIVILEGE_EXCEPTION"));
      else if(erx.getExceptionMessage().getNLSID() ==
        "RULE_NOT_FOUND_EXCEPTION")
        throw new RuleNotFoundException(new EventRuleExceptionMessage("RULE_NOT_FOUND_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "DUPLICATE_RULE_EXCEPTION")
        throw new DuplicateRuleException(new EventRuleExceptionMessage("DUPLICATE_RULE_EXCEPTION"));
      else if(erx.getExceptionMessage().getNLSID() ==
        "INVALID_RULE_DATA_EXCEPTION")
        throw new InvalidRuleDataException(new EventRuleExceptionMessage("INVALID_RULE_DATA_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "BULK_OPERATION_FAILED_EXCEPTION")
        throw new BulkUpdateException(new EventRuleExceptionMessage("BULK_OPERATION_FAILED_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_EXCEPTION")
        throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_PRIVILEGE_EXCEPTION")
         throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_PRIVILEGE_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_EXPORT_NORULE_EXCEPTION")
        throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_EXPORT_NORULE_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_EXPORT_EXCEPTION")
        throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_EXPORT_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_IMPORT_EXCEPTION")
        throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_IMPORT_EXCEPTION"));
      else if (erx.getExceptionMessage().getNLSID() ==
        "EI_IMPORT_NORULE_EXCEPTION")
             throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_IMPORT_NORULE_EXCEPTION"));   
     else if (erx.getExceptionMessage().getNLSID() ==
        "EI_IMPORT_VERSION_EXCEPTION")
             throw new ExportImportException(new EventRuleExceptionMessage(
          "EI_IMPORT_VERSION_EXCEPTION"));   
            else
        throw new EventRuleException(new EventRuleExceptionMessage("UNKNOWN_EXCEPTION"));
    }
    else
    {

      // Any other exception, such as a NullPointerException or a NumberFormatException thrown
      // while unpacking a struct, is printed and then reported as UNKNOWN_EXCEPTION.
      Exception e = (Exception)t;
      e.printStackTrace();
      throw new EventRuleException(new EventRuleExceptionMessage("UNKNOWN_EXCEPTION"));
    } //end if
  }
}
