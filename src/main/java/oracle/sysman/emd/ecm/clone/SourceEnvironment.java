/*
 * Reads an installed home's record from the installer inventory and prints a summary to standard
 * output for a calling process. main picks a mode from the arguments. -checkPrereqs prints home
 * size, estimated archive size, clear and secure clone-variable counts and a RAC flag as
 * comma-prefixed fields. -getCloneVariables prints the clone variables as XML encoded in hex. The
 * size lookups retry once with initSession(0, true) when the home is not found, every session is
 * ended in finally, and failures are appended to m_errorInfo, which main prints last inside an XML
 * comment.
 */
package oracle.sysman.emd.ecm.clone;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCloneInfo;
import oracle.sysman.oii.oiii.OiiiCompCloneVars;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiNoSuchHomeException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class SourceEnvironment
{
  /**
   * Passed with a fixed name to every inventory session this class opens; it is resolved once when
   * the class loads.
   */
  private final static String EMD_VERSION =
    VersionUtil.getVersion("oracle.sysman.emd.main");

  /**
   * Error text shared by all methods. Each message starts with "; " so several can be appended in
   * one run and printed together by main; an empty string means nothing was recorded.
   */
  private String m_errorInfo = "";

  private String getErrorInfo()
  {
    return m_errorInfo;
  }

  private void appendToErrorInfo(String s)
  {
    m_errorInfo += s;
  }

  /**
   * Tries the default inventory location first, then each pointer in order, and stops at the first
   * attempt that returns true. Each attempt resets homeInfo, so after a full miss it holds the -1
   * defaults.
   */
  private void getHomeInfo(String homeLocation, String[] invPtrs,
                           long[] homeInfo)
  {
    // A null pointer leaves oracle.installer.invPtrLoc as it is, so this first try uses whatever
    // location the process already has.
    if (getHomeInfoFromInvPtr(homeLocation, homeInfo, null))
      return;
    boolean found = false;
    int len = invPtrs.length;
    for (int i = 0; i<len ; i++)
    {
      found = getHomeInfoFromInvPtr(homeLocation, homeInfo, invPtrs[i]);
      if (found)
        break;
    }
    // Reached only when no attempt returned true. An attempt that read clone info and then failed
    // counts as found, so this message is not added for it.
    if (!found)
    {
      m_errorInfo += "; The source ORACLE_HOME ( " + homeLocation;
      m_errorInfo += " ) is not part of ";
      m_errorInfo += "both 32bit and 64bit inventories.\n";
      m_errorInfo += "Please verify whether $EMDROOT/sysman/config/OUIInventories.add ";
      m_errorInfo += "has all the invPtrLoc added to it.";
    }
  }
  
  /**
   * Looks up one home in the inventory named by invPtr and fills homeInfo with [total size, clear
   * var count, secure var count, RAC flag]. Returns true once the home's clone info was read, even
   * if a later step threw; false lets the caller try the next pointer.
   */
  private boolean getHomeInfoFromInvPtr(String homeLocation, long[] homeInfo,
                                     String invPtr)
  {
    boolean sessionOpen = false;
    long isRacHome = 0;
    OiicStandardInventorySession session = null;
    OiiiInstallInventory inventory = null;
    OiiiCloneInfo ci = null;
    // Reset on every call so a failed attempt never leaves values from an earlier pointer behind.
    homeInfo[0] = -1; // total size
    homeInfo[1] = -1; // number of clear clone vars
    homeInfo[2] = -1; // number of secure clone vars
    homeInfo[3] = 0;  // not RAC home

    try
    {
      if( (null != invPtr) && (invPtr.trim().length() != 0) )
      {
        // The system property stays set after this call, so later sessions in this process also
        // read this pointer unless another one replaces it.
        System.setProperty("oracle.installer.invPtrLoc", invPtr);
      }
      session = new OiicStandardInventorySession("em.ecm.clone", EMD_VERSION);
      sessionOpen = true;
      try
      {
        session.initSession(0);
        inventory = session.getInstallAreaControl().getInstallInventory();
        ci = inventory.getCloneInfo(homeLocation);
      }
      catch(OiiiNoSuchHomeException okToo)
      { // if the Home is not found then open it as the other HomeType
        // The first session is ended before the retry, and the new one replaces it so finally ends
        // the session still in use.
        session.endSession();
        session = new OiicStandardInventorySession("em.ecm.clone",
                                                   EMD_VERSION);
        session.initSession(0, true);
        inventory = session.getInstallAreaControl().getInstallInventory();
        ci = inventory.getCloneInfo(homeLocation);
      }
      // we have got CloneInfo somehow (32 or 64bit), keep going!

      Iterator compsIter = ci.getCompCloneVars();
      // Variables of every component are counted here; the session variables below are added to
      // the same totals.
      long clearCount = 0;
      long secureCount = 0;
      if (null != compsIter)
      {
        while (compsIter.hasNext())
        {
          OiiiCompCloneVars compCloneVars =
            (OiiiCompCloneVars) compsIter.next();
          Iterator varsIter = compCloneVars.iterator();
          while (varsIter.hasNext())
          {
            OiisVariable var = (OiisVariable) varsIter.next();
            if (var.isSecure())
              secureCount++;
            else
              clearCount++;
          }
        }
      }
      Iterator sessionVarsIter = ci.getSessionCloneVars();
      if (null != sessionVarsIter)
      {
        while (sessionVarsIter.hasNext())
        {
          OiisVariable var = (OiisVariable) sessionVarsIter.next();
          // ORACLE_HOME and ORACLE_HOME_NAME are left out of the counts, matching the list
          // printCloneVariables prints.
          if( !var.getName().equals("ORACLE_HOME") &&
              !var.getName().equals("ORACLE_HOME_NAME")
            )
          {
            if (var.isSecure())
              secureCount++;
            else
              clearCount++;
            // If NodeList present, it is RAC HOME
            if(var.getName().equals("CLUSTER_NODES"))
            {
              // Only a non-empty CLUSTER_NODES value marks a RAC home; once set to 1 the flag
              // stays 1 for the rest of the loop.
              String valueString = var.getValueAsString();
              if((null != valueString) && !valueString.equals(""))
                isRacHome = 1;
            }
          }
        }
      }

      // homeInfo is written only here, after every lookup succeeded, so callers see either all
      // real values or the defaults from the top.
      homeInfo[0] = inventory.getTotalHomeSize(homeLocation);
      homeInfo[1] = clearCount;
      homeInfo[2] = secureCount;
      homeInfo[3] = isRacHome;
      return true;
    }
    catch(Throwable t)
    {
      // Once clone info was read, a later failure still counts as found. The error is recorded,
      // the inventory-pointer search stops, and homeInfo keeps its -1 values because the array is
      // filled only at the end. Without clone info, it returns false so the next pointer can be
      // tried; a failure other than a missing home is recorded first.
      if(ci != null)
      {
        m_errorInfo += "; Exception WHile fetching Home Info details from Inventory :"+invPtr+" : " +     
                        BaseTrackUtilities.getStackTrace(t);
        return true;
      }
      // A missing home is not recorded, since the caller goes on to the next pointer; other
      // failures are.
      if (!(t instanceof OiiiNoSuchHomeException))
        m_errorInfo += "; Exception in getHomeInfo :" + invPtr + " : " +
                        BaseTrackUtilities.getStackTrace(t);
      return false;
    }
    finally
    {
      // sessionOpen is set right after the session object is created, so a failure in the
      // constructor skips endSession.
      if (sessionOpen && (null != session))
        session.endSession();
    }
  }

  /**
   * Same lookup as the per-pointer version but against the default inventory location only. Every
   * failure is recorded in m_errorInfo instead of being returned, and homeInfo keeps its defaults.
   */
  private void getHomeInfo(String homeLocation, long[] homeInfo)
  {
    boolean sessionOpen = false;
    long isRacHome = 0;
    OiicStandardInventorySession session = null;
    homeInfo[0] = -1; // total size
    homeInfo[1] = -1; // number of clear clone vars
    homeInfo[2] = -1; // number of secure clone vars
    homeInfo[3] = 0;  // not RAC home

    try
    {
      session =
        new OiicStandardInventorySession("em.ecm.clone", EMD_VERSION);
      OiiiInstallInventory inventory = null;
      OiiiCloneInfo ci = null;
      sessionOpen = true;
      try
      {
        session.initSession(0);
        inventory = session.getInstallAreaControl().getInstallInventory();
        ci = inventory.getCloneInfo(homeLocation);
      }
      catch(OiiiNoSuchHomeException okToo)
      { // if the Home is not found then open it as the other HomeType
        session.endSession();
        session = new OiicStandardInventorySession("em.ecm.clone",
                                                   EMD_VERSION);
        session.initSession(0, true);
        inventory = session.getInstallAreaControl().getInstallInventory();
        ci = inventory.getCloneInfo(homeLocation);
      }
      // we have got CloneInfo somehow (32 or 64bit), keep going!

      Iterator compsIter = ci.getCompCloneVars();
      long clearCount = 0;
      long secureCount = 0;
      if (null != compsIter)
      {
        while (compsIter.hasNext())
        {
          OiiiCompCloneVars compCloneVars =
            (OiiiCompCloneVars) compsIter.next();
          Iterator varsIter = compCloneVars.iterator();
          while (varsIter.hasNext())
          {
            OiisVariable var = (OiisVariable) varsIter.next();
            if (var.isSecure())
              secureCount++;
            else
              clearCount++;
          }
        }
      }
      Iterator sessionVarsIter = ci.getSessionCloneVars();
      if (null != sessionVarsIter)
      {
        while (sessionVarsIter.hasNext())
        {
          OiisVariable var = (OiisVariable) sessionVarsIter.next();
          if( !var.getName().equals("ORACLE_HOME") &&
              !var.getName().equals("ORACLE_HOME_NAME")
            )
          {
            if (var.isSecure())
              secureCount++;
            else
              clearCount++;
            // If NodeList present, it is RAC HOME
            if(var.getName().equals("CLUSTER_NODES"))
            {
              String valueString = var.getValueAsString();
              if((null != valueString) && !valueString.equals(""))
                isRacHome = 1;
            }
          }
        }
      }

      homeInfo[0] = inventory.getTotalHomeSize(homeLocation);
      homeInfo[1] = clearCount;
      homeInfo[2] = secureCount;
      homeInfo[3] = isRacHome;
    }
    catch(OiiiNoSuchHomeException e)
    {
      // Reached when the retry with initSession(0, true) also finds no home, because the inner
      // handler only covers the first lookup.
      m_errorInfo += "; The source ORACLE_HOME ( " + homeLocation;
      m_errorInfo += " ) to be cloned is not part of ";
      m_errorInfo += "both 32bit and 64bit inventories.";
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      // Only the localized message is kept for a lock failure, not the full stack trace.
      m_errorInfo += "; Exception in getHomeInfo: " + e.getLocalizedMessage();
    }
    catch (Throwable t)
    {
      m_errorInfo += "; Exception in getHomeInfo: " +
        BaseTrackUtilities.getStackTrace(t);
    }
    finally
    {
      if (sessionOpen && (null != session))
        session.endSession();
    }
  }

  /**
   * Appends five fields, each prefixed with ", ", to whatever the caller already printed: home KB,
   * archive KB, clear count, secure count and true or false for RAC. A failed lookup prints -1 for
   * the first four and false.
   */
  private void checkPrereqs(String homeLocation)
  {
    long[] homeInfo = new long[4];
    getHomeInfo(homeLocation, homeInfo);
    long homeBytes = homeInfo[0];
    long homeKB = -1;
    long archiveKB = -1;
    long isRacHome = homeInfo[3];

    if (-1 != homeBytes)
    {
      // Adding 512 before dividing rounds to the nearest KB: 1535 bytes gives 2047/1024 = 1, while
      // 1536 bytes gives 2048/1024 = 2. The archive estimate is half the home size rounded the
      // same way, so 3072 bytes gives (1536+512)/1024 = 2 KB.
      homeKB = (homeBytes + 512) / 1024;
      archiveKB = (homeBytes / 2 + 512) / 1024;
    }

    System.out.print(", " + homeKB + ", " + archiveKB);

    long cloneVarsCount = homeInfo[1];
    long secureCloneVarsCount = homeInfo[2];

    System.out.print(", " + cloneVarsCount + ", " + secureCloneVarsCount +
        ", " + ((1 == isRacHome)?"true":"false"));
  }

  /**
   * invPtrs is a comma-separated list of inventory pointer locations. A null or blank list falls
   * back to the default inventory lookup, and the output matches the single-argument version field
   * for field.
   */
  private void checkPrereqs(String homeLocation,String invPtrs)
  {
    String[] lsInvPtrs = null;
    long[] homeInfo = new long[4];
  
    if( (null != invPtrs) && (invPtrs.trim().length() != 0))
    {
      // StringTokenizer skips empty fields, so "a,,b" yields two pointers. Tokens are not trimmed,
      // and a blank one leaves the property unset, as null does.
      StringTokenizer stToken = new StringTokenizer(invPtrs,",");
      lsInvPtrs = new String[stToken.countTokens()];
      int i = 0;
      while(stToken.hasMoreTokens())
      {
        lsInvPtrs[i++] = stToken.nextToken();
      }
      getHomeInfo(homeLocation,lsInvPtrs, homeInfo);
    }
    else
    {
      getHomeInfo(homeLocation, homeInfo);
    }

    long homeBytes = homeInfo[0];
    long homeKB = -1;
    long archiveKB = -1;
    long isRacHome = homeInfo[3];

    if (-1 != homeBytes)
    {
      homeKB = (homeBytes + 512) / 1024;
      archiveKB = (homeBytes / 2 + 512) / 1024;
    }

    System.out.print(", " + homeKB + ", " + archiveKB);

    long cloneVarsCount = homeInfo[1];
    long secureCloneVarsCount = homeInfo[2];

    System.out.print(", " + cloneVarsCount + ", " + secureCloneVarsCount +
        ", " + ((1 == isRacHome)?"true":"false"));
  }

  /**
   * Builds a CloneVariableList from the home's component and session clone variables, wraps it in
   * a SourceHomeInfo, writes it as XML and prints the bytes as lowercase hex, two digits per byte.
   * It opens only one session with initSession(0), so a home not found there is recorded as an
   * exception and nothing is printed.
   */
  private void printCloneVariables(String homeLocation, Locale locale)
  {
    String cloneVarsXml = "";
    OiicStandardInventorySession session = null;

    try
    {
      session =
            new OiicStandardInventorySession("em.ecm.clone", EMD_VERSION);
      session.initSession(0);
      OiiiInstallInventory inventory =
          session.getInstallAreaControl().getInstallInventory();

      OiiiCloneInfo ci = inventory.getCloneInfo(homeLocation);
      Iterator compsIter = ci.getCompCloneVars();

      CloneVariableList cvl = new CloneVariableList();

      if (null != compsIter)
      {
        while (compsIter.hasNext())
        {
          OiiiCompCloneVars compCloneVars =
              (OiiiCompCloneVars) compsIter.next();

          // Component variables carry their component's name and version; session variables below
          // get empty strings for both.
          String compName = compCloneVars.getCompInstallID().getName();
          String compVersion = "" +
              compCloneVars.getCompInstallID().getVersion();

          Iterator varsIter = compCloneVars.iterator();

          if (null != varsIter)
          {
            while(varsIter.hasNext())
            {
              OiisVariable var = (OiisVariable) varsIter.next();
              String valueString = var.getValueAsString();

              // A string list value such as a,b is printed as {a,b}. Because both tests must hold,
              // a value that starts with { or ends with } is left as it is.
              if ((OiisVariable.STRINGLIST == var.getType()) &&
                  !valueString.startsWith("{") && !valueString.endsWith("}"))
              {
                valueString = "{" + valueString + "}";
              }
              // Secure variables are flagged "T" and sent with a null value, so their values never
              // reach the output; clear ones are flagged "F" with the text value.
              cvl.addVariable(new CloneVariable(compName, compVersion,
                                                var.getName(),
                                  OiisVariable.getTypeString(var.getType()),
                                  var.getCloneDescription(locale),
                                  (var.isSecure())?"T":"F",
                                  (var.isSecure())?null:("" + valueString)));
            }
          }
        }
      }

      Iterator sessionVarsIter = ci.getSessionCloneVars();

      if (null != sessionVarsIter)
      {
        while (sessionVarsIter.hasNext())
        {
          OiisVariable var = (OiisVariable) sessionVarsIter.next();
          if( !var.getName().equals("ORACLE_HOME") &&
              !var.getName().equals("ORACLE_HOME_NAME"))
          {
            String valueString = var.getValueAsString();
            if ((OiisVariable.STRINGLIST == var.getType()) &&
                !valueString.startsWith("{") && !valueString.endsWith("}"))
               {
                 valueString = "{" + valueString + "}";
               }

            cvl.addVariable(new CloneVariable("", "",
                                              var.getName(),
                                  OiisVariable.getTypeString(var.getType()),
                                              var.getCloneDescription(locale),
                                              (var.isSecure())?"T":"F",
                                              (var.isSecure())?null:("" + valueString)));
          }
        }
      }

      SourceHomeInfo si = new SourceHomeInfo();
      si.setVariableList(cvl);

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      XmlPrintWriter pw = new XmlPrintWriter(baos);
      si.printXml(pw);
      // Flushing pushes any buffered XML into baos before its bytes are read.
      pw.flush();

      byte[] bytes = baos.toByteArray();

      for (int j= 0; j<bytes.length; j++)
      {
        if (0 == (bytes[j] & 0xF0)) // pad single-digit hex values with a leading zero
          System.out.print("0");
        // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff instead of
        // the sign-extended ffffffff.
        System.out.print(Integer.toHexString(bytes[j] & 0xff));
      }
    }
    catch (Throwable t)
    {
      m_errorInfo += "; Exception in printCloneVariables: " +
          BaseTrackUtilities.getStackTrace(t);
    }
    finally
    {
      if (null != session)
        session.endSession();
    }
  }

  /**
   * Expects args[0] to be the mode. With no arguments, reading args[0] throws, and the outer
   * handler reports it and exits with -1. Unknown modes or wrong argument counts only record an
   * error and still exit with 0.
   */
  public static void main(String[] args)
  {
    SourceEnvironment se = new SourceEnvironment();

    try
    {
      String option = args[0];

      if (option.equals("-getCloneVariables") &&
          ((4 == args.length) || (5 == args.length)))
      {
        String homeLocation = args[1];
        String language = args[2];
        String country = args[3];
        // Language, country and an optional variant select the locale for the clone-variable
        // descriptions; with four arguments the variant is empty.
        String variant = (5 == args.length)?args[4]:"";
        Locale locale = new Locale(language, country, variant);
        se.printCloneVariables(homeLocation, locale);
      }
      else if (option.equals("-checkPrereqs") && (2 == args.length))
      {
        String homeLocation = args[1];
        se.checkPrereqs(homeLocation);
      }
      else if (option.equals("-checkPrereqs") && (3 == args.length))
      {
        String homeLocation = args[1];
        String invPtrs      = args[2];
        se.checkPrereqs(homeLocation,invPtrs);
      }
      else 
      {
        se.appendToErrorInfo("; Error in main: invalid request");
      }

      // Errors are printed after the normal output, between " <!-- ," and "-->".
      if( !(se.getErrorInfo().equals(""))) 
          System.out.print(" <!-- ,\n" + se.getErrorInfo() + "\n-->");
    }
    catch (Throwable t)
    {
      // Any m_errorInfo gathered before the failure is printed along with the exception.
      System.out.print(" <!-- ,\n" + se.getErrorInfo() +
                       " Exception in main: " + t + ": " +
                       BaseTrackUtilities.getStackTrace(t) + "\n-->");
      System.exit(-1);
    }

    // Exit status 0 does not mean success; recorded errors show only in the printed text.
    System.exit(0);
  }
}
