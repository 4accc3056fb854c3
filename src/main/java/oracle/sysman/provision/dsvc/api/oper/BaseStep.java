package oracle.sysman.provision.dsvc.api.oper;

import java.util.List;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.ServiceConstants;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * Base of every step: type, schedule, enablement, pinning, error mode and event publishing. The
 * getEvaluated variants sit beside the raw getters.
 */
public interface BaseStep extends BaseElement
{

  /**
   * @return StepType
   */
  public StepType getType();

  /**
   * @deprecated
   * @return String
   */
  @Deprecated
  public String getGUID();

  /**
   * @deprecated
   * @param pGuid
   */
  @Deprecated
  public void setGUID(String pGuid);

  /**
   * @return String
   */
  public String getUser();

  /**
   * @param pUser
   */
  public void setUser(String pUser);

  /**
   * @return schedule
   */
  public Schedule getSchedule();

  /**
   * @param schedule
   */
  public void setSchedule(Schedule schedule);

  /**
   * @return boolean
   */
  public boolean isRunAuto();

  /**
   * @param value
   */
  public void setRunAuto(boolean value);

  /**
   * @return boolean
   */
  public boolean isEnabled();

  /**
   * @return boolean
   */
  public boolean getEvaluatedIsEnabled();

  /**
   * @param pEnabled
   */
  public void setEnabled(boolean pEnabled);

  /**
   * @return boolean
   */
  public boolean isPinned();

  /**
   * @return boolean
   */
  public boolean getEvaluatedIsPinned();

  /**
   * @param pPinned
   */
  public void setPinned(boolean pPinned);

  /**
   * @return ErrorMode
   */
  public ErrorMode getErrorMode();

  /**
   * @return ErrorMode
   */
  public ErrorMode getEvaluatedErrorMode();

  /**
   * @param pErrorMode
   */
  public void setErrorMode(ErrorMode pErrorMode);

  /**
   * @return String
   */
  public String getCondition();

  /**
   * @param pCondition
   */
  public void setCondition(String pCondition);

  /**
   * @return String
   */
  public String getPurpose();

  /**
   * @param pPurpose
   */
  public void setPurpose(String pPurpose);

  /**
   * @return String
   */
  public String getStatusURL();

  /**
   * @param pStatusUrl
   */
  public void setStatusURL(String pStatusUrl);

  /**
   * @return StepContainer
   */
  public StepContainer getParent();

  /**
   * @return Phase
   */
  public Phase getParentPhase();

  /**
   * @return Operation
   */
  public Operation getOperation();

  /**
   * The methods creates another base step like this step, but with a different parent
   * It deep-clones the children (if any) as well.
   * Both source and destination steps are of same type.
   * No other fields are copied (description, displayname etc.)
   * The new step is not parented to any other container.
   */
  public BaseStep createLike(CanonicalName pName);

  public boolean getPublishEvent();

  public EventOption getPublishEventOption();

  public List<BaseInstance.StatusCode> getPublishEventStatusList();

  /**
   * Sets all three publish-event settings in one call. There are no separate setters for them.
   */
  public void setStepLevelEvent(boolean publishEvent, EventOption publishEventOption, List<BaseInstance.StatusCode> publishStatusCodeList);

  public boolean isIgnoreFailure();

  public void setIgnoreFailure(boolean value);

  public boolean isEmailEnabled();

  public void setEmail(boolean value);

  /**
   * Enumeration that represents the Step Type.
   */
  public static enum StepType
  {
    /**
     * Codes are not in declaration order and leave gaps. DIRECTIVE_STEP_102 is 19 and JMX is 18,
     * while 16 and 17 are unused, so enumValueOf(16) finds no registered type. Keep codes unique
     * and never derive them from ordinal().
     */
    ROLLING_PHASE(0, "DEP_SVC_ROLLING_PHASE", "Rolling Phase"), PARALLEL_PHASE(1, "", "Parallel Phase"), FLOW(2, "DEP_SVC_FLOW", "Flow"), GROUP(3, "DEP_SVC_GROUP", "Group"), CHOOSE(4, "DEP_SVC_CHOOSE", "Choose"), SWITCH(5, "DEP_SVC_SWITCH", "Switch"), TASK(6, "DEP_SVC_TASK", "Task"), MANUAL(7, "DEP_SVC_MANUAL", " Manual"), COMPUTE(8, "DEP_SVC_COMPUTE", "Compute"), HOST_COMMAND(9, "DEP_SVC_HOST_COMMAND", "Host Command"), DIRECTIVE(10, "DEP_SVC_DIRECTIVE", "Directive"), OPERATION(11, "DEP_SVC_OPERATION", "Operation Step"), PROCEDURE(12, "DEP_SVC_PROCEDURE", "Procedure"), COMPONENT_STEP_102(13, "DEP_SVC_COMPONENT_STEP_102", "Component 102 Step"), DIRECTIVE_STEP_102(19, "DEP_SVC_DIRECTIVE_STEP_102", "Directive 102 Step"), ENTITY_STAGE(14, "DEP_SVC_ENTITY_STAGE", "Entity Stage"), EXEC_JAVA(15, "DEP_SVC_EXEC_JAVA", "Execute Java"), JMX(18, "DEP_SVC_JMX", "JMX Step"),

    ;

    private final int m_iCode;
    private final LocalizableString m_oDisplayName;

    /**
     * Registers only by code. Unlike ErrorMode and ExecutionPrivilige, step types have no lookup
     * by name.
     */
    StepType(int code, String resourceID, String defaultName)

    {
      this.m_iCode = code;
      DSVCImplManager.instance().getStepTypes().put(code, this);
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

    public int getCode()
    {
      return m_iCode;
    }

    /**
     * @return name in String
     */
    @Override
    public String toString()
    {
      // Returns the raw default name, such as "Host Command" for HOST_COMMAND, not the constant
      // name.
      return this.getDisplayName().getRawString();
    }

    /**
     * @param code
     * @return StepType
     */
    public static StepType enumValueOf(int code)
    {
      return DSVCImplManager.instance().getStepTypes().get(code);
    }

  }

  /**
   * Option strings equal the constant names, so toString() and getEnumConstant() currently agree.
   * Only getEnumConstant() is tied to name().
   */
  public static enum EventOption
  {
    ALL("ALL"), IN("IN"), EXCEPT("EXCEPT"), NONE("NONE");

    private String m_option;

    EventOption(String opt)
    {
      m_option = opt;
    }

    /**
     * super.toString() is Enum's name(), which bypasses the override below.
     */
    public String getEnumConstant()
    {
      return super.toString();
    }

    @Override
    public String toString()
    {
      return m_option;
    }
  }
}
