package oracle.sysman.emSDK.model.creds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.creds.pdp.PdpUtil;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.creds.PdpMetadata;
import oracle.sysman.emSDK.creds.PdpMetadataColumn;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.eml.creds.CredsUtil;
import oracle.sysman.eml.creds.RemoteCtrl;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Credentials POJO. CredentialsBean is a base POJO class for credentials that
 * are common in all preference page components.
 */
public abstract class CredentialsBean
{
  public static final Log4jLogger m_log 
    = Log4jLogger.getInstance(CredentialsBean.class.getName());
  
  private boolean                    savePrefCreds         = false;
  private boolean                    savePrefCredsDisabled = true;

  private String                     containerTargetName;
  private String                     credSet;
  private String                     userName;
  private String m_password;
  private String                     targetName;
  private Map<CredsBean.PdpRuntimeElem, String> m_defaultPdpRuntimeElams;
  protected String                   hostPdp               = null;

  private String                     pdpName               = null;
  private String                     runAs                 = null;
  private String                     profile               = null;

  // show pdp controls for relevant credset type
  private boolean m_showPdpSegement = true;
  
  // *****************************************************************
  // set methods for PDP enabled attributes
  /**
   * Setter method for runAs.
   * 
   * @param runAs
   *          runAs ps policy name
   */
  public void setRunAs(String runAs)
  {
    this.runAs = runAs;
  }

  /**
   * Getter method for runAs
   * 
   * @return runAs .
   */
  public String getRunAs()
  {
    return runAs;
  }

  /**
   * Setter method for Profile.
   * 
   * @param profile
   *          keylocator profile name
   */
  public void setProfile(String profile)
  {
    this.profile = profile;
  }

  /**
   * Getter method for profile
   * 
   * @return profile .
   */
  public String getProfile()
  {
    return profile;
  }

  /**
   * Setter method for pdpName.
   * 
   * @param pdpName
   *          pdp name
   */
  public void setPdpName(String pdpName)
  {
    this.pdpName = pdpName;
  }

  /**
   * Getter method for pdpName
   * 
   * @return pdpName .
   */
  public String getPdpName()
  {
    return pdpName;
  }

  /**
   * Gets Container Target Name
   * 
   * @return container target
   */
  public String getCredContainerTarget()
  {
    return containerTargetName;
  }

  /**
   * Getter method
   * 
   * @return credential set name
   */
  public String getCredSet()
  {
    return credSet;
  }

  /**
   * Setter method
   * 
   * @param credential
   *          set name
   */
  public void setCredSet(String val)
  {
    credSet = val;
  }

  /**
   * Getter method
   * 
   * @return target name
   */
  public String getCredTarget()
  {
    return targetName;
  }

  /**
   * Getter method
   * 
   * @return boolean flag - save preferred creds
   */
  public boolean getSavePrefCreds()
  {
    return this.savePrefCreds;
  }

  /**
   * Setter method
   * 
   * @param boolean
   *          flag - save preferred creds
   */
  public void setSavePrefCreds(boolean val)
  {
    savePrefCreds = val;
  }

  /**
   * Sets the secret password.
   * 
   * @param password
   */
  public void setSecretPassword(String password)
  {
    // A null value or the "******" mask is ignored, so posting back the masked value keeps the
    // stored password.
    if(password != null && (!password.equals("******")))
    {
      m_password = password;
    }
  }

  /**
   * Gets the current password.
   * 
   * @return
   */
  public String getPassword()
  {
    return m_password;
  }

  /**
   * Gets the secret password.
   * 
   * @return
   */
  public String getSecretPassword()
  {
    // Any non-empty password is shown only as the mask. Null or "" is returned as it is.
    if(m_password != null  && !m_password.equals(""))
    {
      return "******";
    }
    else
    {
      return m_password;
    }
  }

  /**
   * Getter method
   * 
   * @return CCS user name
   */
  public String getUserName()
  {
    return userName;
  }

  /**
   * Setter method
   * 
   * @param user
   *          name
   */
  public void setUserName(String user)
  {
    userName = user;
  }

  /**
   * Gets credential default credset name
   * 
   * @return default credset name
   */
  abstract public String getDefaultCredSet();

  /**
   * Gets credset type name
   * 
   * @return String credset type
   */
  abstract public String getCredType();

  /**
   * Gets row records. gets CCS prefcred row records from this POJO
   * 
   * @param conn
   *          CCS repository connection
   * @return array of cred pref rows
   */
  abstract public CredRowRecord[] getCredentialRowRecords(Connection conn)
    throws SQLException;

  /** PDP Changes * */
  // *****************************************************************************************
  /**
   * Setter method for m_defaultPdpRuntimeElams::setDefaultPdpRuntimeElams
   * 
   * @param runtimeElems
   *          HashMap of available PDP runtime elems
   * @throws CredsException
   *           is required values have been missed out
   */
  public void setDefaultPdpRuntimeElams(Map<CredsBean.PdpRuntimeElem, String> runtimeElems)
    throws CredsException
  {
    // Null or empty clears the defaults, so getPDPRuntime adds nothing to the runtime.
    if (runtimeElems == null || runtimeElems.size() == 0)
    {
      m_defaultPdpRuntimeElams = null;
      return;
    }

    // On failure the previous defaults are kept.
    if (!CredsUtil.isValidPdpRuntimeElams(runtimeElems))
    {
      throw new CredsException(PrefCredsMsg.class.getName(),
                               "REQUIRED_VALUE_NOT_PRESENT");
    }

    m_defaultPdpRuntimeElams = runtimeElems;
  }

  // ***********************************************************************
  // CredentialsBean Constructors
  /**
   * CredentialsBean Constructor
   */
  public CredentialsBean(String target)
  {
    targetName = target;
    // getDefaultCredSet runs before the subclass's own field initializers, so overrides must not
    // rely on subclass instance state.
    credSet = getDefaultCredSet();
    PdpUtil.debug(m_log,
                  "Cons CredentialsBean " + " target $" + target + "$"
                          + " credSet " + credSet);
  }

  /**
   * CredentialsBean Constructor
   */
  public CredentialsBean(String target, String ctarget)
  {
    targetName = target;
    credSet = getDefaultCredSet();
    containerTargetName = ctarget;
    PdpUtil.debug(m_log,
                  "Cons HostCredentialBean " + " target $" + target + "$"
                          + " ctarget $" + ctarget + "$" + " credSet $"
                          + credSet);
  }

  // ***********************************************************************
  /**
   * Inits credentials with default TARGET_NAME Entry point to init, this will
   * call internal private method
   */
  public void initCreds(Connection conn) throws SQLException
  {
    initCreds(conn, targetName);
  }

  /**
   * Inits credentials with target name variable value.
   * 
   * @param conn
   * @param target
   * @throws SQLException
   */
  public void initCreds(Connection conn, String target) throws SQLException
  {
    PdpUtil.debug(m_log,
                  "CredentialBean.initCreds "
                          + " target $" + target + "$"
                          + " credSet " + credSet + "$"
                          + " getDefaultCredSet() $" + getDefaultCredSet());
    loadCreds(conn);
  }

  /**
   * Loads cred sets.
   * 
   * @param conn
   *          CCS repository connection
   * @return void
   * @throws SQLException
   */
  public void loadCreds(Connection conn) throws SQLException
  {
    PdpUtil.debug(m_log,
                  "Inside LoadCreds credSet $" + credSet + "$"
                          + " getCredType() $" + getCredType());
    CredsUtil.loadCreds(this, conn, null);

    // The host PDP for the target decides the PDP fields below. It overrides whatever pdpName the
    // load left.
    hostPdp =
       CredsUtil.getHostPdpName(conn, targetName, getCredType());

    // set up for first time usage
    if (hostPdp == null || hostPdp.trim().equals(""))
    {
      // without hostPdp  runAs should not be set
      runAs = null;
      pdpName = null;
      profile = null;
    }
    else if (hostPdp != null && pdpName == null)
    {
      // On first use the host PDP is adopted, and any loaded runAs and profile are kept.
      pdpName = hostPdp;
    }
    else if (hostPdp != null && pdpName != null && !pdpName.equals(hostPdp))
    {
      // pdp has changed reset runAs and profile
      runAs = null;
      // The host PDP changed, so the old runAs and profile no longer apply.
      pdpName = hostPdp;
      profile = null;
    }
    PdpUtil.debug(m_log,
                  "$$$$$ EXIT LoadCreds"
                          + " credSet $" + credSet + "$"
                          + " getCredType() $" + getCredType());
  }


  /**
   * Saves credentials to CCS using default user
   * 
   * @param conn
   *          CCS repository connection only available via private creds
   */
  public void saveCreds(Connection conn) throws SQLException
  {
    saveCreds(conn, null);
  }

  /**
   * Saves credentials to CCS using supplied user
   * 
   * @param repConn
   *          CCS repository connection only available via private creds
   * @param emUserName
   *          user name
   */
  public void saveCreds(Connection repConn, String emUserName)
    throws SQLException
  {
    try
    {
      CredsUtil.saveCreds(this, repConn, emUserName);
    }
    catch (SQLException e)
    {
      // Only the message is logged. The same exception is rethrown to the caller.
      m_log.error("CredentialsBean.saveCreds(): Error saving credentials: "
          + e.getMessage());
      throw e;
    }
  }

  /**
   * Sets PDP Value
   */
  public void setPdpValues(CredRowRecord[] recs)
  {
    // All three are overwritten. A column absent from recs sets its field to whatever
    // getPdpValueByColumn returns for it.
    pdpName = CredsUtil.getPdpValueByColumn(recs, "PDP");
    runAs = CredsUtil.getPdpValueByColumn(recs, "RUNAS");
    profile = CredsUtil.getPdpValueByColumn(recs, "PROFILE");
  }

  /**
   * Enable to get PDPRuntime for default creds.
   * 
   * @return .
   */
  public PDPRuntime getPDPRuntime(Map<CredsBean.PdpRuntimeElem, String> runtimeElems)
    throws PDPException, CredsException
  {
    // A null map means "use the defaults". A non-null map must pass the same validity check as the
    // defaults.
    if (runtimeElems != null
        && !CredsUtil.isValidPdpRuntimeElams(runtimeElems))
    {
      throw new CredsException(PrefCredsMsg.class.getName(),
                               "PDP_PROVIDE_ALL_REQUIRED_PDP_VALUES");
    }

    // This is null when no PDP is in use. Any runtime elements are then ignored and null is
    // returned.
    PDPRuntime pdpRuntime = _getPDPRuntime();

    // explicit runtime elements override default
    if (pdpRuntime != null)
    {
      // Explicit elements replace the stored defaults entirely, so the two maps are never merged.
      if (runtimeElems != null)
      {
        CredsUtil.appendPdpRuntime(pdpRuntime, runtimeElems);

        // if pdpRuntime exist this implies trusted is true
        if (!pdpRuntime.getTrusted())
          pdpRuntime.setTrusted(true);
      }
      else if (m_defaultPdpRuntimeElams != null)
      {
        CredsUtil.appendPdpRuntime(pdpRuntime, m_defaultPdpRuntimeElams);

        // if pdpRuntime exist this implies trusted is true
        if (!pdpRuntime.getTrusted())
          pdpRuntime.setTrusted(true);
      }
    }
    return pdpRuntime;
  }

  /**
   * Builds a PDP Object.
   * 
   * @return .
   */
  private PDPRuntime _getPDPRuntime() throws PDPException
  {
    if (m_log.isDebugEnabled())
      m_log.debug(" _getPDPRuntime called "
          + "pdpName $" + pdpName + "$ "
          + runAs + " $" + runAs + "$  "
          + profile + " $" + profile + "$  ");

    // PDP needs a non-blank pdpName and runAs, not "NONE", with product support enabled.
    if (!isPdpUsed())
    {
      return null;
    }
    PDPRuntime pdpRuntime = new PDPRuntime();

    // PROFILE is added only when non-blank. pdpName and runAs are always set.
    if (profile != null && !"".equals(profile.trim()))
    {
      NVProperty nVProperty = new NVProperty("PROFILE", profile);
      pdpRuntime.addPDPProperty(nVProperty);
    }
    pdpRuntime.setPDPName(pdpName);
    pdpRuntime.setRunAs(runAs);

    return pdpRuntime;
  }

  /**
   * Check to see if pdp is used.
   * 
   * @return .
   */
  public boolean isPdpUsed()
  {
    if (m_log.isDebugEnabled())
      m_log.debug("isPdpUsed called "
          + " pdpName $" + pdpName + "$  "
          + runAs + " $" + runAs + "$  "
          + profile + " $" + profile + "$  ");
    boolean pdpUsed = true;
    // "NONE" is matched exactly: case-sensitive and untrimmed.
    if (pdpName == null || "".equals(pdpName.trim())
        || "NONE".equals(pdpName) || runAs == null
        || "".equals(runAs.trim()) || (!isPdpSupportEnabled()))
    {
      pdpUsed = false;
    }
    return pdpUsed;
  }

  /**
   * Checks if PDP support is enabled for the product. When it is disabled,
   * only local creds can be used.
   * 
   * @return boolean PDP support enabled
   */
  public boolean isPdpSupportEnabled()
  {
    CredentialManager cr = CredentialManager.getInstance();
    // With no CredentialManager instance, PDP counts as disabled and only local creds apply.
    return cr == null ? false : cr.isPdpSupportEnabledForProduct();
  }

  /**
   * Gets PDP Credential Row Records
   * 
   * @return .
   */
  public CredRowRecord[] getPdpCredentialRowRecords()
  {
    // Returns null when pdpName is empty or neither runAs nor profile is set. Otherwise PDP is
    // last, e.g. runAs only gives [RUNAS, PDP].
    List<CredRowRecord> list = null;
    CredRowRecord []rows = null;
    /** ROWS Generation * */
    if (pdpName != null && pdpName.length() > 0)
    {
      list = new ArrayList<>();
      if (runAs != null && runAs.length() > 0)
      {
        list.add(new CredRowRecord("RUNAS", runAs));
      }
      if (profile != null && profile.length() > 0)
      {
        list.add(new CredRowRecord("PROFILE", profile));
      }
      if (list != null && list.size() > 0)
      {
        list.add(new CredRowRecord("PDP", pdpName));
        rows = new CredRowRecord[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
          rows[i] = list.get(i);
        }
      }
    }
    return rows;
  }

  // ***********************************************************************
  // Error Handlers
  // ***********************************************************************
  /**
   * Validates credentials
   * 
   * @param conn
   *          CCS repository connection
   * @param target
   *          name
   * @return boolean if credentials are valid
   */
  abstract public boolean validateCredentials(Connection conn, String target)
    throws CredsException;


  /**
   * Validates Host Credentials Bean. subclasses can call us
   * 
   * @return boolean if credentials are valid
   */
  public boolean validateHostCredentials() throws CredsException
  {
    // default validation
    List<CredsException> exc = validateInput();
    // Only the first error is thrown, in the order user name, password, PDP.
    if(exc != null)
      throw exc.get(0);

    // These fill the CONNECT_ERROR message: credential type, target and user.
    NlsMessage args[] =
    { new NlsMessage(PrefCredsMsg.class.getName(), getCredType()),
      new NlsMessage(getCredTarget()), new NlsMessage(getUserName()) };

    boolean validate = false;
    // This method returns true or throws. Any failure from the host check becomes CONNECT_ERROR,
    // and its original message is only logged.
    try
    {
      RemoteCtrl.verifyHostCredentials(this);
      validate = true;
    }
    catch (CredsException e)
    { // catch rc error messages
      if (m_log.isDebugEnabled())
        m_log.debug("Connection error 2 " + e.getMessage());
      throw new CredsException(PrefCredsMsg.class.getName(),
                               "CONNECT_ERROR", args);
    }
    
    return validate;
  }

  /**
   * Validates Host Credentials Bean. subclasses can call us
   * 
   * @param conn
   *          CCS repository connection
   * @param omsPerlPath
   *          AS OMS_ROOT variable.
   * @return boolean if credentials are valid
   */
  protected boolean validateHostCredentials(Connection conn, String omsPerlPath)
    throws CredsException
  {
    // default validation
    List<CredsException> exc = validateInput();
    if(exc != null)
      throw exc.get(0);
    
    // These args reach only the CONNECT_ERROR thrown by this method. validateHostCredentials()
    // builds its own.
    NlsMessage args[] =
    { new NlsMessage(PrefCredsMsg.class.getName(), getCredType()),
      new NlsMessage(getCredTarget()), new NlsMessage(getUserName()) };

    // set up localized host name and host type for embedded db
    if (getCredType().equals("oracle_database")
        || getCredType().equals("rac_database"))
    {
      // For database types the message names the host type with a blank target.
      args[0] = new NlsMessage(PrefCredsMsg.class.getName(), "host");
      args[1] = new NlsMessage("");
    }
    // The host check runs first for every type and throws on failure.
    boolean validate = validateHostCredentials();

    // if Host or Cluster type. DB credentials do not apply
    if (getCredType().equals("host")
        || getCredType().equals("cluster"))
    {
      return validate;
    }
    
    // db type only at this point
    if (!validate)
    {
      return validate;
    }

    // Host cred success; on to database cred's try
    try
    {
      // A null path throws OMS_PERL_PATH_ERROR, which the CredsException catch below turns into
      // CONNECT_ERROR.
      if (omsPerlPath == null)
      {
        throw new CredsException(PrefCredsMsg.class.getName(),
                                 "OMS_PERL_PATH_ERROR");
      }
      else
        validate =
          RemoteCtrl.verifyDBACredentials(conn, this, omsPerlPath);
    }
    catch (SQLException e)
    {
      // This is the default outcome of a SQL failure unless the embedded-console retry below
      // succeeds or fails with a CredsException.
      CredsException msg = 
        new CredsException(PrefCredsMsg.class.getName(),
                           "CONNECT_ATTEMPT_ERROR");
      // check if we are in embedded db mode
      if (EMServletUtil.isEmbeddedDBConsoleMode())
      {
        ConfigManager mgr = ConfigManager.getInstance();
        if (mgr != null && mgr.getProperty("EMD_URL") != null)
        {
          // need to see if credentials match OMS host login
          mgr.getProperty("EMD_URL");
          // The retry takes the repository SID from configuration and ORACLE_HOME from a JVM
          // system property.
          String sid =
            mgr.getProperty("oracle.sysman.eml.mntr.emdRepSID");
          String oracleHome = System.getProperty("ORACLE_HOME");

          try
          {
            if (omsPerlPath == null)
            {
              throw new CredsException(PrefCredsMsg.class.getName(),
                                       "OMS_PERL_PATH_ERROR");
            }
            else
              return
                RemoteCtrl.verifyDBACredentials(conn, this, oracleHome,
                                                sid, omsPerlPath);
          }
          catch (SQLException exc1)
          {
            if (m_log.isDebugEnabled())
            {
              m_log.debug("Connect error n3 " + exc1.getMessage());
            }
            throw msg;
          }
          catch (CredsException exc1)
          {
            if (m_log.isDebugEnabled())
            {
              m_log.debug("Connection error 3 " + exc1.getMessage());
            }
            // A CredsException from the retry is reported as CONNECT_ERROR with the type, target
            // and user args.
            msg = 
              new CredsException(PrefCredsMsg.class.getName(),
                                 "CONNECT_ERROR", args);
            throw msg;
          }
        }
      }
      if (m_log.isDebugEnabled())
      {
        m_log.debug("Connect error n4 " + e.getMessage());
      }
      throw msg;
    }
    catch (CredsException e)
    { // catch rc error messages
      if (m_log.isDebugEnabled())
      {
        m_log.debug("Connection error 4 ");
      }
      throw new CredsException(PrefCredsMsg.class.getName(),
                               "CONNECT_ERROR", args);
    }
    
    return validate;
  }

  /**
   * Checks if supplied pdp value is a complete valid set.
   * 
   * @param pdpName
   *          pdp name
   * @param recs
   *          pdp cred name-value pair
   * @return boolean if all pdp attributes specified are valid
   */
  private boolean isValidPdpData(String pdpName, CredRowRecord[] recs)
  {
    // Counts required columns against non-blank values in recs. A column that appears twice in
    // recs is counted once per row.
    CredentialManager credM = CredentialManager.getInstance();
    PdpMetadata metadata = credM.getPdpMetadata(pdpName);
    List<PdpMetadataColumn> columsList =
      metadata.getPdpMetadataColumns();
    String pdpcolName = null;
    int requiredValCount = 0; // track all required columns present corresponding to column list
    int notNullValCount = 0; // track how many columns actually have a non null value
    int optionalValCount = 0; // track how many optional columns actually have a non null value
    for (int i = 0; i < columsList.size(); i++)
    {
      PdpMetadataColumn column = columsList.get(i);
      pdpcolName = column.getPdpColumnName(); // e.g RUNAS

      // fix the count based on setting in registry resource
      if (column.getIsRequired())
        requiredValCount++;

      // now match with Row and COL_ID to see which PdpMetadataColumn has values
      for (CredRowRecord rec : recs)
      {
        if (rec.getCredentialSetColumn().equals(pdpcolName) && 
            (rec.getCredentialValue() != null && !rec.getCredentialValue().trim().equals("")))
        {
          if(column.getIsRequired())
            notNullValCount++;
          else
            optionalValCount++;
        }
      }
    }

    // rules for validation
    if((notNullValCount == 0 && optionalValCount == 0) || // no values hence it is ok
       (optionalValCount == 0 && notNullValCount == requiredValCount) || // no optional values && all required values present
       (optionalValCount >= 0 && notNullValCount == requiredValCount)) // optional present || only required present
      return true;
    else
      return false;
  }

  /**
   * Validation Error message
   * 
   * @return .
   */
  private CredsException validatePdpInfo()
  {
    CredRowRecord[] pdpRows = getPdpCredentialRowRecords();

    // No PDP means no PDP rules apply.
    if (pdpName == null || pdpName.length() == 0)
    {
      // pdp is none then skip pdpRows will be null
      return null;
    }
    if(pdpRows != null)
    {
      boolean allColsAreEmpty = true;
      for(CredRowRecord row: pdpRows)
      {
        if(row.getCredentialValue() != null || row.getCredentialValue().length() > 0)
        {
          allColsAreEmpty = false;
          break;
        }
      }
      if(allColsAreEmpty)
      {
        return null;
      }
      // Rows exist only when runAs or profile is set; pdpName is then checked against the PDP's
      // column metadata.
      if (!isValidPdpData(pdpName, pdpRows))
      {
        return new CredsException(PrefCredsMsg.class.getName(),
                                      "PDP_REQUIRED_PARAMETER_NOT_SPECIFIED");
      }
    }
    return null;
  }

  /**
   * Input Validation method
   * 
   * @return list of validation errors, or null if there are none
   */
  public List<CredsException> validateInput()
  {
    // All errors are collected, but an empty result is returned as null, not as an empty list.
    List<CredsException> ex = new ArrayList<CredsException>();

    if (userName == null || userName.equals(""))
    {
      ex.add(new CredsException(PrefCredsMsg.class.getName(),
                                "userNameError"));
    }
    if (m_password == null || m_password.equals(""))
    {
      ex.add(new CredsException(PrefCredsMsg.class.getName(),
                                "passwordError"));
    }

    // PDP Validation
    CredsException pdpError = validatePdpInfo();
    if (pdpError != null)
    {
      ex.add(pdpError);
    }
    
    return (ex.size() == 0 ? null : ex);
  }
  
  /**
   * Getter method for DB Credentials
   * 
   * @return boolean
   */
  public boolean getIsDbCredentials()
  {
    return false;
  }

  /**
   * Getter method to disable Save
   * 
   * @return boolean
   */
  public boolean getSavePrefCredsDisabled()
  {
    return this.savePrefCredsDisabled;
  }
  
  /**
   * Setter method to disable save
   * 
   * @param boolean val
   */
  public void setSavePrefCredsDisabled(boolean val)
  {
     this.savePrefCredsDisabled = val;
  }
  
  /**
   * Setter method for m_showPdpSegement.
   * 
   * @param showPdpSegement
   */
  public void setShowPdpSegement(boolean showPdpSegement)
  {
    m_showPdpSegement = showPdpSegement;
  }
  /**
   * Getter method for m_showPdpSegement
   * 
   * @return m_showPdpSegement .
   */
  public boolean isShowPdpSegement()
  {
    // shown only when PDP support is enabled, the segment is enabled and a host PDP is set
    return isPdpSupportEnabled() && m_showPdpSegement && hostPdp != null;
  }
}
