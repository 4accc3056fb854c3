package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.ServiceConstants;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * Common base for operation elements: canonical name, localizable display name and description,
 * plus free-form named string attributes.
 */
public interface BaseElement
{

  /**
   * Gets Name
   *
   * @return CanonicalName
   */
  public CanonicalName getName();

  /**
   * Gets LocalizableString
   *
   * @return LocalizableString
   */
  public LocalizableString getDisplayName();

  /**
   * Sets the LocalizableString
   *
   * @param displayName LocalizableString
   */
  public void setDisplayName(LocalizableString displayName);

  /**
   * Sets displayName
   *
   * @param pDisplayName displayname
   */
  public void setDisplayName(String pDisplayName);

  /**
   * Gets Description
   *
   * @return LocalizableString
   */
  public LocalizableString getDescription();

  /**
   * Sets Description
   *
   * @param str LocalizableString
   */
  public void setDescription(LocalizableString str);

  /**
   * Sets Description
   *
   * @param desc Description
   */
  public void setDescription(String desc);

  /**
   * Gets Attribute Value
   *
   * @return Attribute value
   */
  public String getAttributeValue(String name);

  /**
   * Sets Attribute Value
   *
   * @param name
   */
  public void setAttributeValue(String name, String value);

  /**
   * @return iterator
   */
  public Iterator getAttributeNames();

  /**
   * Enumeration that represents the Error Mode.
   */
  public static enum ErrorMode
  {
    /**
     * Registered both by code and by default name. "stop", "continue" and "skip" are the names
     * enumValueOf(String) accepts, and codes and names must stay unique.
     */
    STOP_ON_ERROR(0, "DEP_SVC_ERROR_MODE_STOP_ON_ERROR", "stop"), CONTINUE_ON_ERROR(1, "DEP_SVC_ERROR_MODE_CONTINUE_ON_ERROR", "continue"), SKIP_ELEMENT(2, "DEP_SVC_ERROR_MODE_SKIP_ELEMENT", "skip");

    private final int m_iCode;

    private final LocalizableString m_oDisplayName;

    /**
     * Fills DSVCImplManager's error-mode maps during class initialization. Calling enumValueOf
     * triggers that load, so lookups see every constant.
     */
    ErrorMode(int code, String resourceID, String defaultName)
    {
      this.m_iCode = code;
      DSVCImplManager.instance().getErrorModes().put(code, this);
      DSVCImplManager.instance().getErrorModesForName().put(defaultName, this);
      m_oDisplayName = LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME, resourceID, defaultName);
    }

    /**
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
     * Numeric code, kept apart from declaration order. Pair it with enumValueOf(int), not
     * ordinal().
     */
    public int getCode()
    {
      return m_iCode;
    }

    /**
     * @return ErrorMode
     * @param errMode
     */
    public static ErrorMode enumValueOf(String errMode)
    {
      // Key is the default name; for example, "continue" gives CONTINUE_ON_ERROR. Constant names
      // are not registered.
      return DSVCImplManager.instance().getErrorModesForName().get(errMode);
    }

    /**
     * @return ErrorMode
     * @param errCode
     */
    public static ErrorMode enumValueOf(int errCode)
    {
      // Key is the registered code; for example, 2 gives SKIP_ELEMENT.
      return DSVCImplManager.instance().getErrorModes().get(errCode);
    }

    /**
     * @return diplayName
     */
    @Override
    public String toString()
    {
      return this.getDisplayName().getRawString();
    }
  }
}
