package oracle.sysman.provision.dsvc.api.oper;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.ServiceConstants;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * The abstraction for a Job Step.
 */

public interface AbstractJobStep extends Step
{

  /**
   * Returns the targets
   *
   * @return targets
   */
  public String getTargets();

  /**
   * Sets the targets
   *
   * @param pTargets targets
   */
  public void setTargets(String pTargets);

  /**
   * Gets credentials
   *
   * @return credentials
   */
  public String getCredentials();

  /**
   * Sets credentials
   *
   * @param pCredentials credentials
   */
  public void setCredentials(String pCredentials);

  /**
   * Gets privilige
   *
   * @return privilige
   */
  public ExecutionPrivilige getPrivilige();

  /**
   * Sets privilige
   *
   * @param priv privilige
   */
  public void setPrivilige(ExecutionPrivilige priv);

  /**
   * Gets Run as command
   *
   * @return Run as command
   */
  public String getRunAsCmd();

  /**
   * Sets Run As command
   *
   * @param cmd Run As command
   */
  public void setRunAsCmd(String cmd);

  /**
   * Executes as root
   *
   * @return boolean
   */
  public boolean executeAsRoot();

  /**
   * Sets Exeecute as root
   */
  public void setExecuteAsRoot(boolean value);

  /**
   * Password required
   *
   * @return boolean
   */
  public boolean passwordRequired();

  /**
   * Sets password required
   */
  public void setPasswordRequired(boolean value);

  /**
   * Gets shell type.
   *
   * @return shell
   */
  public String getShellType();

  /**
   * Sets shell type
   *
   * @param sh shell
   */
  public void setShellType(String sh);

  /**
   * Gets shell command
   *
   * @return shell command
   */
  public String getShellCommand();

  /**
   * Sets shell command
   *
   * @param com shell command
   */
  public void setShellCommand(String com);

  /**
   * Gets suspend timeout
   *
   * @return suspend timeout
   */
  public String getSuspendTimeout();

  /**
   * Sets suspend timeout.
   *
   * @param timeout Timeout
   */
  public void setSuspendTimeout(String timeout);

  /**
   * Sets suspend timeout
   *
   * @param t Timeout
   */
  public void setSuspendTimeout(int t);

  /**
   * Gets restart agent
   *
   * @return restart or valid value code
   */
  public String getRestartAgent();

  /**
   * Sets restart agent
   *
   * @param restart Get restart value or Valid value code
   */
  public void setRestartAgent(String restart);

  /**
   * Sets restart agent
   *
   * @param restart Get restart value
   */
  public void setRestartAgent(boolean restart);

  /**
   * Enumeration that represents the Execution Privilige.
   */
  public static enum ExecutionPrivilige
  {
    /**
     * Each constant registers itself under its code and its default name. Codes 0 to 2 and the
     * names "sudo", "PAM" and "normal" must each stay unique.
     */
    EXEC_PRIV_SUDO(0, "DEP_SVC_EXEC_PRIV_SUDO", "sudo"), EXEC_PRIV_PAM(1, "DEP_SVC_EXEC_PRIV_PAM", "PAM"), EXEC_PRIV_NORMAL(2, "DEP_SVC_EXEC_PRIV_NORMAL", "normal");
    private final int m_iCode;
    private final LocalizableString m_oDisplayName;

    /**
     * Runs while the enum class loads. DSVCImplManager.instance() must already work here, or the
     * whole enum fails to initialize.
     */
    ExecutionPrivilige(int code, String resourceID, String defaultName)
    {
      this.m_iCode = code;
      DSVCImplManager.instance().getExecPrivs().put(code, this);
      DSVCImplManager.instance().getExecPrivsForName().put(defaultName, this);
      m_oDisplayName = LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME, resourceID, defaultName);
    }

    /**
     * Gets the String
     *
     * @return LocalizableString
     */

    public LocalizableString getDisplayName()
    {
      return m_oDisplayName;
    }

    /**
     * @deprecated Replaced by {@link #getDisplayName} together with
     * {@link LocalizableString#getNLSID} replacing this method
     */
    @Deprecated
    public String getResourceID()
    {
      return getDisplayName().getNLSID();
    }

    /**
     * @deprecated Replaced by {@link #getDisplayName} together with
     * {@link LocalizableString#getResource} replacing this method
     */
    @Deprecated
    public String getResourceBundleClass()
    {
      return getDisplayName().getResource();
    }

    /**
     * @deprecated Replaced by {@link #getDisplayName} together with
     * {@link LocalizableString#getRawString} replacing this method
     */
    @Deprecated
    public String getDefaultName()
    {
      return getDisplayName().getRawString();
    }

    /**
     * Stable numeric code, independent of declaration order. Use this, not ordinal(), with
     * enumValueOf(int).
     */
    public int getCode()
    {
      return m_iCode;
    }

    /**
     * Returns the raw default name; for example, EXEC_PRIV_PAM prints "PAM". enumValueOf(String)
     * maps that back, while valueOf needs the constant name instead.
     */
    @Override
    public String toString()
    {
      return this.getDisplayName().getRawString();
    }

    /**
     * Keys are the registered default names, such as "sudo", not constant names like
     * EXEC_PRIV_SUDO.
     */
    public static ExecutionPrivilige enumValueOf(String name)
    {
      return DSVCImplManager.instance().getExecPrivsForName().get(name);
    }

    /**
     * Keys are the codes registered by the constructor; for example, 1 gives EXEC_PRIV_PAM.
     */
    public static ExecutionPrivilige enumValueOf(int code)
    {
      return DSVCImplManager.instance().getExecPrivs().get(code);
    }

  }
 
}
