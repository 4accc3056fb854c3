package oracle.sysman.provision.dlib.util;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.sec.audit.AuditInitiatorCtx;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;

public class AuditUtil
{
  /**
   * Returns a new string with first character capitalized and rest of the
   * string converted to lowercase
   * 
   * @param s
   * @return String
   */
  public static String  capitalize(String  s)
  {
    if (s.length() == 0)
      return s;
    return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
  }
  
  /**
   * Create the audit log for LibraryEntity operations 
   * 
   * @param objectType - type of the library entity
   * @param objectAction - Create/Delete
   * @param entityName - name of the object
   * @param urn - URN of the object
   * @param msg - Auditlog message
   * @param details - Supplemental details
   * @param isSuccess - Result of the operation
   */
  public static void auditLog(String objectType, String objectAction, 
      String entityName, String urn, String msg, String details, boolean isSuccess)
  {
    if (objectType == null)
    {
      auditLog(entityName, objectAction, msg, details, isSuccess);
      return;
    }
    try 
    {
      // Capitalize
      String eventName = AuditUtil.capitalize(objectType) + " " + AuditUtil.capitalize(objectAction);
      
      AuditInitiatorCtx ctx = new AuditInitiatorCtx();
      LibraryContext libCtx = LibraryManagerFactory.getLibraryContext();
      Connection conn = libCtx.getConnection();
      String userName = libCtx.getUser();
      ctx.setEmUser(userName);
      AuditManager auditManager = AuditManager.getInstance();
      
      if( auditManager == null )
      {
        return;
      }
      
      boolean auditEnabled = 
        auditManager.isAuditEnabled(
              "Software Library", 
              eventName, 
              (isSuccess == true) ? "SUCCESS" : "FAILURE", 
              userName,
              "Library Entity", // destinationEntityType
              objectType,       // destinationEntityTypeName
              null);            // destinationEntityUrn;
  
      if( auditEnabled )
      {
        AuditRecord auditRecord = 
          new AuditRecord(
                "Software Library", 
                eventName,
                (isSuccess == true) ? "SUCCESS" : "FAILURE");
        
        auditRecord.setPrimaryObject(
              "Library Entity", 
              objectType,
              entityName, 
              userName);
        auditRecord.setEventMessage(msg);
        auditRecord.setEvtSuppData1(entityName);
        auditRecord.setEvtSuppData2(urn);
        auditRecord.setEvtSuppData6(details);
        
        auditManager.auditLog(
              conn, ctx, auditRecord, 1);
      }
    } 
    catch (SQLException se) 
    {
    }
  }
  
  /**
   * Create the audit log
   * 
   * @param objectName - name of the object
   * @param action - Create/Delete
   * @param msg - Auditlog message
   * @param details - Supplemental details
   * @param isSuccess - Result of the operation
   */
  public static void auditLog(String objectName, String action, 
      String msg, String details, boolean isSuccess)
  {
    try 
    {
      AuditInitiatorCtx ctx = new AuditInitiatorCtx();
      LibraryContext libCtx = LibraryManagerFactory.getLibraryContext();
      Connection conn = libCtx.getConnection();
      String userName = libCtx.getUser();
      ctx.setEmUser(userName);
      AuditManager auditManager = AuditManager.getInstance();
      
      if( auditManager == null )
      {
        return;
      }
      
      boolean auditEnabled = 
        auditManager.isAuditEnabled(
              "Software Library", 
              "Library Entity Event", 
              (isSuccess == true) ? "SUCCESS" : "FAILURE", 
              userName,
              "Library Entity", 
              null,     // destinationEntityTypeName
              null);    // destinationEntityUrn;
  
      if( auditEnabled )
      {
        AuditRecord auditRecord = 
          new AuditRecord(
                "Software Library", 
                "Library Entity Event",
                (isSuccess == true) ? "SUCCESS" : "FAILURE");
        
        auditRecord.setPrimaryObject(
            "Library Entity", 
            "Library Entity", 
            objectName, 
            userName);
        auditRecord.setEventMessage(msg);
        auditRecord.setEvtSuppData1(action);
        auditRecord.setEvtSuppData2(objectName);
        auditRecord.setEvtSuppData6(details);

        auditManager.auditLog(
              conn, ctx, auditRecord, 1);
      }
    } 
    catch (SQLException se) 
    {
    }
  }
}
