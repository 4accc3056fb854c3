package oracle.sysman.provision.dlib.util;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.sec.authz.EMAuthzService;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.authz.perms.EMPermission;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.ProvPermission;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;

/**
 * This class supports the access control using EMSDK Authorization Services.
 */
public class DLIBAccessControl { 
  private static Logger s_log = Logger.getLogger(DLIBAccessControl.class);
  
  public static final String VIEW_PRIV = "DESIGN_VIEW_LIBRARY_ENTITY";
  
  public static final String EDIT_PRIV = "DESIGN_EDIT_LIBRARY_ENTITY";
  
  public static final String DELETE_PRIV = "DESIGN_DELETE_LIBRARY_ENTITY";
  
  public static final String CREATE_PRIV = "DESIGN_CREATE_LIBRARY_ENTITY";
  
  // privilege verification entry point 
  /**
   * Ensure that EMUser has the view privilege.
   * 
   * @throws LibrarySecurityException
   */
   public static void ensureViewPrivilege() throws LibrarySecurityException 
   {
    ensurePrivilege(new ProvPermission(VIEW_PRIV));  
  }
  
  /**
   * Ensure that EMUser has the edit privilege.
   * 
   * @throws LibrarySecurityException
   */
  public static void ensureEditPrivilege() throws LibrarySecurityException
  {
    ensurePrivilege(new ProvPermission(EDIT_PRIV));
  }
  
  /**
   * Ensure that EMUser has the edit privilege, or owns the entity (which
   * also requires the create privilege).
   * 
   * @param entityOwner
   *          - The owner of the entity.
   * @throws LibrarySecurityException
   */
  public static void ensureEditPrivilege(String entityOwner)
      throws LibrarySecurityException 
  {
    if (!hasEditPrivilege(entityOwner)) 
    {
      EMPermission perm = new ProvPermission(EDIT_PRIV);
      throw new LibrarySecurityException(
          "Current user does not posses the privilege:" + perm.getPrivilege());
    }
  }
  
  /**
   * Ensure that EMUser has the delete privilege.
   * 
   * @throws LibrarySecurityException
   */
  public static void ensureDeletePrivilege() throws LibrarySecurityException
  {
    ensurePrivilege(new ProvPermission(DELETE_PRIV));
  }

  /**
   * Ensure that EMUser has the delete privilege, or owns the entity (which
   * also requires the create privilege).
   * 
   * @param entityOwner
   *          - The owner of the entity.
   * @throws LibrarySecurityException
   */
  public static void ensureDeletePrivilege(String entityOwner)
      throws LibrarySecurityException 
  {
    if (!hasDeletePrivilege(entityOwner)) 
    {
      EMPermission perm = new ProvPermission(DELETE_PRIV);
      throw new LibrarySecurityException(
          "Current user does not posses the privilege:" + perm.getPrivilege());
    }
  }

  /**
   * Ensure that EMUser has the create privilege.
   * 
   * @throws LibrarySecurityException
   */
  public static void ensureCreatePrivilege() throws LibrarySecurityException
  {
    ensurePrivilege(new ProvPermission(CREATE_PRIV));
  }
  
  /**
   * This method attempts to check for the validity of a user's permission using
   * the connection handed in by LibraryContext. It attempts this check using
   * EMAuthzService methods like checkEMPermission.
   * 
   * If at the end of the check, throws exception, then privilege check fails.
   * 
   * @param as
   * @param perm
   * @return
   * @throws LibrarySecurityException
   */
  private static boolean ensurePrivilegeConnFromCtx(EMAuthzService as,
                                                    EMPermission perm)
      throws LibrarySecurityException 
  {
    boolean toReturn;
    final Connection conn = LibraryManagerFactory.getLibraryContext().getConnection();
    
    try 
    {
      toReturn = EMAuthzService.checkEMPermission(conn, perm);
    } 
    catch (SQLException se) 
    {
      s_log.fine("Error while checking for user privilege (" + perm
          + ") using connection in context! " + "conn = " + conn);
      throw new LibrarySecurityException("Error while checking for user "
          + "privilege (" + perm
          + ") using connection in context!", se);
    }
    return toReturn;
  }

  /**
   * Check for the privilege as specified by the EMPermission object using
   * EMAuthzService methods.
   * 
   * @param perm
   * @return
   * @throws LibrarySecurityException
   */
  private static boolean ensurePrivilegeInternal(EMPermission perm)
      throws LibrarySecurityException 
  {
    boolean retval;
    final EMSecurityContext sc = EMSecurityContext.getSecurityContext();

    if (sc == null) 
    {
      s_log.fine("No EMSecurityContext object found! Access granted.");
      return true;
    }
    
    final EMAuthzService as = sc.getEMAuthzService();
    
    if (as == null) 
    {
      s_log.fine("Checking user privilege (" + perm.getPrivilege()
          + ") - EMAuthzService object retrieved was null! Access denied.");
      retval = false;
    } 
    else 
    {
      try 
      {
        retval = as.checkEMPermission(perm);
      } 
      catch (Exception e) 
      {
        s_log.fine("Error while checking for user privilege ("
            + perm.getPrivilege() + "), EMSecurityContext was non-null! "
            + "Retrying privilege check with connection in LibraryContext.", e);
        retval = ensurePrivilegeConnFromCtx(as, perm);
      }
    }
    return retval;
  }

  public static void ensurePrivilege(EMPermission perm)
      throws LibrarySecurityException
  {
    boolean hasPriv = ensurePrivilegeInternal(perm);
    if (!hasPriv) 
    {
      throw new LibrarySecurityException("Current user is not granted the "
          + "privilege '" + perm.getPrivilege()
          + "'. Access is denied!");
    }
  }

  public static boolean hasViewPrivilege()
  {
    return hasPrivilege(new ProvPermission(VIEW_PRIV));
  }

  public static boolean hasEditPrivilege() 
  {
    return hasPrivilege(new ProvPermission(EDIT_PRIV));
  }

  public static boolean hasEditPrivilege(String entityOwner) 
  {
    if (hasEditPrivilege())
      return true;
    return ownEntity(entityOwner);
  }

  public static boolean hasDeletePrivilege() 
  {
    return hasPrivilege(new ProvPermission(DELETE_PRIV));
  }
  
  public static boolean hasDeletePrivilege(String entityOwner)
  {
    if (hasDeletePrivilege())
      return true;
    return ownEntity(entityOwner);
  }

  public static boolean hasCreatePrivilege() 
  {
    return hasPrivilege(new ProvPermission(CREATE_PRIV));
  }
  
  /**
   * Returns true if the current user holds the specified privilege. If it
   * returns false the privilege is missing or the privilege check failed.
   * 
   * @param perm
   * @return
   */
  public static boolean hasPrivilege(EMPermission perm)
  {
    boolean retval;
    try 
    {
      retval = ensurePrivilegeInternal(perm);
    } 
    catch (LibrarySecurityException lse) 
    {
      retval = false;
    }
    return retval;
  }

  public static boolean ownEntity(String entityOwner) 
  {
    if (entityOwner == null)
    {
      return false;
    }
    
    if (!hasPrivilege(new ProvPermission(CREATE_PRIV))) 
    {
      return false;
    }
    
    final EMSecurityContext sc = EMSecurityContext.getSecurityContext();
    
    if (sc == null) 
      return true;
    return ((sc.getEMUser()).equals(entityOwner));
  }
}
