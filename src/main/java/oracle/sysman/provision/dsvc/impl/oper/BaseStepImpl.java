/*
 * Deployment-procedure steps keep every setting as a text attribute through the inherited
 * attribute accessors. Typed getters and setters parse and format that text, and they supply
 * defaults when an attribute is absent. The evaluated getters climb from the parent StepContainer
 * to its parent step, so a step can inherit enabled, pinned and error-mode settings. unmarshall
 * and marshall copy settings to and from a JAXB AbstractStepType. Static resolveExpression helpers
 * evaluate expression-language text against cloned execution contexts, and isConditionTrue uses
 * them to decide a step's condition, which may depend on the status of the previous sibling
 * instance.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.jaxb.AbstractStepType;
import oracle.sysman.provision.dlib.jaxb.ObjectFactory;
import oracle.sysman.provision.dlib.jaxb.PublishEventType;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.oper.Phase;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.StepInstanceContainerImpl;
import oracle.sysman.provision.dsvc.util.ScheduleHelper;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;

/**
 * Abstract base for steps: it holds the parent container and the owning operation, and it keeps
 * every other setting as a named text attribute.
 */
public abstract class BaseStepImpl extends BaseElementImpl implements
    BaseStep
{
  /**
   * Attribute keys for the getters and setters below; each setting is stored and read under one of
   * these names.
   */
  public static final String USER =            "user";
  public static final String RUN_AUTO =        "runAuto";
  public static final String ENABLED =         "enabled";
  public static final String PINNED =          "pinned";
  public static final String IGNORE_FAILURE =  "ignoreFailure";
  public static final String PURPOSE =         "purpose";
  public static final String CONDITION =       "condition";
  public static final String STATUS_URL =      "statusURL";
  public static final String ERROR_MODE =      "errorMode";
  /**
   * Condition keywords that isConditionTrue checks against the status of the instance just before
   * this one.
   */
  public static final String PREV_STEP_SUCCESS =  "previousStepSuccess";
  public static final String PREV_STEP_FAILED  =  "previousStepFailed";
  public static final String PREV_STEP_SKIPPED =  "previousStepSkipped";

  /**
   * Keys for the schedule and publish-event attributes; the event status codes are kept as one
   * comma-separated string under PUBLISH_EVENT_STATUSES.
   */
  public static final String SCHEDULE =        "schedule";
  public static final String PUBLISH_EVENT =   "publish_event";
  public static final String PUBLISH_EVENT_OPTION = "publish_event_option";
  public static final String PUBLISH_EVENT_STATUSES = "publish_event_statuses";

  public static final String ENABLE_EMAIL = "enable_email";

  /**
   * Container that holds this step. It is set through setParent, and the evaluated getters and
   * getParentPhase walk upward from it.
   */
  public StepContainer  m_oParent = null;
  /**
   * Operation that owns this step. getEvaluatedErrorMode falls back to its error mode when no step
   * in the chain sets one.
   */
  public OperationImpl   m_oOper     = null;

	public BaseStepImpl()
  {
	}

  /**
   * Copy constructor: each setting goes through its setter, so the copy stores the same attribute
   * text. The parent and the operation are copied as references, so the copy sits under the same
   * container and operation as the source.
   */
  public BaseStepImpl(BaseStepImpl baseStep)
  {
    super(baseStep);
    setUser(baseStep.getUser());
    setScheduleString(baseStep.getScheduleString()); // don't clone schedule
    setRunAuto(baseStep.isRunAuto());
    setEnabled(baseStep.isEnabled());
    setPinned(baseStep.isPinned());
    setIgnoreFailure(baseStep.isIgnoreFailure());
    setErrorMode(baseStep.getErrorMode()); // enum
    setCondition(baseStep.getCondition());
    setPurpose(baseStep.getPurpose());
    setStatusURL(baseStep.getStatusURL());
    setParent(baseStep.getParent());
    setOperation((OperationImpl) baseStep.getOperation());
  }

  @Deprecated
  public String getGUID()
  {
    // The step's name serves as its GUID.
    return getName().toString();
  }

  @Deprecated
  public void setGUID(String newName)
  {
    return;
  }

  public String getUser()
  {
    return getAttributeValue(USER);
  }
  public void setUser(String user)
  {
    setAttributeValue(USER, user);
  }
  
  public String getScheduleString()
  {
  	return getAttributeValue(SCHEDULE);
  }
  
  public void setScheduleString(String schedule)
  {
  	setAttributeValue(SCHEDULE, schedule);
  }

  
  
  /**
   * The schedule is rebuilt from the stored string on each call, so changes to a returned Schedule
   * are not kept unless it is passed back to setSchedule.
   */
  public Schedule getSchedule()
  {
  	return ScheduleHelper.StringToSchedule(getScheduleString());
  }
  /**
   * Set the schedule.
   */
  @Override
	public void setSchedule(Schedule s)
  {
  	// The schedule is stored only in its string form, produced by ScheduleHelper.
  	this.setScheduleString(ScheduleHelper.ScheduleToString(s));
  }
  public boolean isRunAuto()
  {
    // Boolean.valueOf yields true only for "true" in any case, so an unset attribute or any other
    // text reads as false.
    return Boolean.valueOf(getRunAutoString()).booleanValue();
  }
  
  private String getRunAutoString()
  {
    return getAttributeValue(RUN_AUTO);
  }
  
  /** 
   * Set the runAuto status for this step.
   * Default is false.
   * @param runAuto
   */
  public void setRunAuto(boolean runAuto)
  {
    setRunAuto(String.valueOf(runAuto));
  }

  /** 
   * Set the string representation of the truth 
   * value for this step's 'runAuto' flag.
   * @param runAuto
   */
  private void setRunAuto(String runAuto)
  {
    // Because the argument is a String, String.valueOf returns it unchanged, except that null
    // becomes the text "null", which isRunAuto still reads as false.
    setAttributeValue(RUN_AUTO, String.valueOf(runAuto));
  }
  
  /**
   * Return true if this step is enabled.
   * @return boolean
   */
  @Override
  public boolean isEnabled()
  {
    // default value if not set is true
    if (getAttributeValue(ENABLED) == null)
    {
      return true;
    }
    // Once the attribute is present, only "true" in any case enables the step; for example, "yes"
    // disables it.
    return Boolean.valueOf(getAttributeValue(ENABLED)).booleanValue();
  }

  /**
   * Return true if this step is enabled.This would first check this step enable flag and then parent step
   * till top level phase. If any one of them is enable false, we would return false. This is to make sure, if parent
   * deselected, then child also should not be given any chance to execute.
   * 
   * @return boolean
   */
  @Override
  public boolean getEvaluatedIsEnabled()
  {
    // A false at any level ends the climb, so a disabled ancestor disables every step beneath it.
    // Example: this step is enabled, and its container's parent step has enabled=false, so the
    // result is false. When the container has no parent step, this step's own flag is the result.
    boolean isEnabled = this.isEnabled();
    if (isEnabled && this.getParent() != null)
    {
      if (this.getParent() instanceof BaseStep)
      {
        BaseStep parent = (BaseStep) this.getParent();
        isEnabled = parent.getEvaluatedIsEnabled();
      }
      else if (this.getParent() instanceof StepContainer)
      {
        StepContainer sc = this.getParent();
        BaseStep parent = sc.getParentStep();
        if (parent != null)
        {
          isEnabled = parent.getEvaluatedIsEnabled();
        }
      }
    }
    return isEnabled;
  }

  /**
   * Set the enabled status for this step.
   * Default is true.
   * @param enable
   */
  @Override
  public void setEnabled(boolean enable)
  {
    setEnabled(String.valueOf(enable));
  }

  /**
   * Set the string representation of the truth 
   * value for this step's 'enabled' flag.
   * @param enable
   */
  private void setEnabled(String enable)
  {
    setAttributeValue(ENABLED, enable);
  }

  /**
   * Return true if this step is pinned.
   * This flag is used to indicate whether a component in the tree is pinned or not.
   * Default is false.
   * @return boolean
   */
  @Override
  public boolean isPinned()
  {
    // default value if not set is false
    if (getAttributeValue(PINNED) == null)
    {
      return false;
    }
    else
    {
      return Boolean.valueOf(getAttributeValue(PINNED)).booleanValue();
    }
  }

  /**
   * Return true if this step is pinned.
   * If this step is not pinned itself, the evaluated setting of the
   * parent step is returned.
   * @return boolean
   */
  @Override
  public boolean getEvaluatedIsPinned()
  {
    // Pinning is inherited the other way round from enabling: a true on this step wins at once,
    // and otherwise the first pinned ancestor makes the result true. If the climb reaches a
    // container with no parent step, the result is false.
    boolean isPinned = this.isPinned();
    if (!this.isPinned() && this.getParent() != null)
    {
      if (this.getParent() instanceof BaseStep)
      {
        BaseStep parent = (BaseStep) this.getParent();
        isPinned = parent.getEvaluatedIsPinned();
      }
      else if (this.getParent() instanceof StepContainer)
      {
        StepContainer sc = this.getParent();
        BaseStep parent = sc.getParentStep();
        if (parent != null)
        {
          isPinned = parent.getEvaluatedIsPinned();
        }
      }
    }
    return isPinned;
  }

  /**
   * Set the pinned status for this step.
   * This flag is used to indicate whether a component in the tree is pinned or not.
   * @param pin
   */
  @Override
  public void setPinned(boolean pin)
  {
    setPinned(String.valueOf(pin));
  }

  /**
   * Set the string representation of the truth
   * value for this step's 'pinned' flag.
   * @param pin
   */
  private void setPinned(String pin)
  {
    // A null argument is stored as the text "null", which isPinned reads as false.
    setAttributeValue(PINNED, String.valueOf(pin));
  }

  @Override
  public boolean isIgnoreFailure()
  {
    // default value if not set is false
    if (getAttributeValue(IGNORE_FAILURE) == null)
    {
      return false;
    }
    // Unset means false; a set value is true only for "true" in any case.
    return Boolean.valueOf(getAttributeValue(IGNORE_FAILURE)).booleanValue();
  }

  @Override
  public void setIgnoreFailure(boolean ignoreFailure)
  {
    setIgnoreFailure(String.valueOf(ignoreFailure));
  }

  private void setIgnoreFailure(String ignoreFailure)
  {
    setAttributeValue(IGNORE_FAILURE, String.valueOf(ignoreFailure));
  }

  @Override
  public ErrorMode getErrorMode()
  {
    String err = getAttributeValue(ERROR_MODE);
    // An unset attribute returns null rather than a default, and getEvaluatedErrorMode treats that
    // null as "inherit".
    return (err == null) ? null : ErrorMode.enumValueOf(err);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.BaseStep#getEvaluatedErrorMode()
   */
  @Override
  public ErrorMode getEvaluatedErrorMode()
  {
    // Resolution order: this step's own mode first, then the evaluated mode of the parent step,
    // and, at a top-level container with no parent step, the operation's mode. Example: a step
    // with no mode, inside a container with no parent step, under an operation set to some mode,
    // gets that operation mode. The result is null only when every level in the chain leaves the
    // mode unset.
    ErrorMode errorMode = this.getErrorMode();
    if (errorMode == null && this.getParent() != null)
    {
      if (this.getParent() instanceof BaseStep)
      {
        BaseStep parent = (BaseStep) this.getParent();
        errorMode = parent.getEvaluatedErrorMode();
      }
      else if (this.getParent() instanceof StepContainer)
      {
        StepContainer sc = this.getParent();
		 BaseStep parent = sc.getParentStep();
        if (parent != null &&
        		parent instanceof BaseStep) {
        	BaseStep stepParent = parent;
        	
          errorMode = stepParent.getEvaluatedErrorMode();
        }
        // The fallback to the operation applies only at the top of the chain, where the container
        // has no parent step.
        if (parent == null &&
        		this.getOperation() != null)
        {
          errorMode = this.getOperation().getErrorMode();
        }
      }
    }
    return errorMode;
  }

  @Override
  public void setErrorMode(ErrorMode errMode)
  {
    setErrorMode(String.valueOf(errMode));
  }

  private void setErrorMode(String errMode)
  {
    setAttributeValue(ERROR_MODE, errMode);
  }

  @Override
  public String getCondition()
  {
    return getAttributeValue(CONDITION);
  }

  @Override
  public void setCondition(String expr)
  {
    setAttributeValue(CONDITION, expr);
  }

  @Override
  public String getPurpose()
  {
    return getAttributeValue(PURPOSE);
  }

  @Override
  public void setPurpose(String purpose)
  {
    setAttributeValue(PURPOSE, purpose);
  }

  @Override
  public String getStatusURL()
  {
    return getAttributeValue(STATUS_URL);
  }

  @Override
  public void setStatusURL(String url)
  {
    setAttributeValue(STATUS_URL, url);
  }
  
	/**
	 * Unmarshall the step attributes from the given object when it
	 * is an AbstractStepType instance.
	 * @param jaxb
	 * @throws DeplSvcUnmarshallException
	 */

  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    // The superclass reads the common element attributes first; the step-specific attributes
    // follow only when the object is an AbstractStepType, and any other type is left to the
    // superclass alone.
    super.unmarshall(jaxb);

    if (jaxb instanceof AbstractStepType) {
    	AbstractStepType impl = (AbstractStepType) jaxb;

    	setCondition(impl.getCondition());
    	// For the boolean flags, the String overloads store the XML text as given, so an absent
    	// value is kept rather than turned into the default; the getters apply the defaults on
    	// read.
    	setEnabled(impl.getEnabled());
    	setPinned(impl.getPinned());
    	setIgnoreFailure(impl.getIgnoreFailure());
    	setPurpose(impl.getPurpose());
    	setRunAuto(impl.getRunAuto());
    	setStatusURL(impl.getStatusURL());
    	setUser(impl.getUser());
    	setErrorMode(impl.getErrorMode());
    	// The publish-event element is converted into the flag, option and code-string attributes;
    	// see setStepLevelEvent(PublishEventType).
    	setStepLevelEvent(impl.getPublishEvent());
    	setEnableEmail(impl.getEnableEmail());

    }
  }

  /**
	 * Marshall the step attributes into the given object when it
	 * is an AbstractStepType instance.
	 * @param jaxb
	 * @throws DeplSvcMarshallException
	 */

  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {
	    if (jaxb instanceof AbstractStepType) {
      AbstractStepType impl = (AbstractStepType) jaxb;

      // Text settings are written only when set, which keeps unset ones out of the element.
      if (getCondition() != null)
      {
    	  impl.setCondition(getCondition());
      }

      if (getPurpose() != null)
      {
    	  impl.setPurpose(getPurpose());
      }

      if (getStatusURL() != null)
      {
    	  impl.setStatusURL(getStatusURL());
      }

      if (getUser() != null)
      {
    	  impl.setUser(getUser());
      }

      // These flags are always written using their read defaults. For example, an unset enabled is
      // written as "true" and an unset runAuto as "false".
      impl.setEnabled(String.valueOf(isEnabled()));
      impl.setRunAuto(String.valueOf(isRunAuto()));
      impl.setIgnoreFailure(String.valueOf(isIgnoreFailure()));

      if (getErrorMode() != null)
      {
    	  impl.setErrorMode(String.valueOf(getErrorMode()));
      }
      // A null is returned when publishing is off, so the publish-event element is then left out.
      impl.setPublishEvent(getPublishEventObject());
      impl.setEnableEmail(getEnableEmail());
    }

    // Step fields are filled before the superclass adds the common element attributes, and the
    // superclass result is returned.
    return super.marshall(doc, jaxb);
  }
  
  @Override
  public StepContainer getParent()
  {
    return m_oParent;
  }

  /**
   * Parse up the containment tree of steps until we find a
   * <CODE>Phase</CODE> object.
   * @return Phase
   */
	@Override
  public Phase getParentPhase()
	{
    // A direct parent that is a Phase is returned at once. Otherwise the method climbs container
    // by container through each container's parent step, stopping at the first Phase found or at a
    // missing link, and returns null if no Phase is found.
    if (m_oParent instanceof Phase)
    {
      return (Phase) m_oParent;
    }
    if (m_oParent != null)
    {
      // while looking for the phase
      BaseStep parentStep = m_oParent.getParentStep();
      while (parentStep != null && !(parentStep instanceof Phase))
      {
    	  // Each round checks the container of the current step, then moves up to that container's
    	  // own parent step.
    	  StepContainer parentContainer = parentStep.getParent();
        if (parentContainer == null)
        {
          break;  // no phase
        }
        if (parentContainer instanceof Phase)
        {
          return (Phase) parentContainer;
        }
        parentStep = parentContainer.getParentStep();
      }
      // The loop also stops when the parent step is itself a Phase, and that step is then
      // returned.
      if (parentStep instanceof Phase)
      {
        return (Phase) parentStep;
      }
    }
    return null;
	}

  public void setParent(StepContainer parent)
  {
    m_oParent = parent;
  }

  public Operation getOperation()
  {
    return m_oOper;
  }
  
  public OperationImpl getOperationImpl()
  {
    return m_oOper;
  }

  public void setOperation(OperationImpl oper)
  {
    m_oOper = oper;
  }

  /**
   * A null element means publishing is off. Otherwise the option text is kept, and the status
   * names are turned into a sorted code string. If any name fails validation, the stack trace is
   * printed and no statuses are stored, but the flag and option are still set. Example: names for
   * codes 3 and 1 give "1,3,".
   */
  void setStepLevelEvent(PublishEventType pEvt)
  {
    boolean publishEvent = pEvt != null;
    String  option = null;
    String  statuses = null;;

    if (publishEvent)
    {
      option = pEvt.getOption();

      List statusList = pEvt.getStatus();
      if (statusList != null && !statusList.isEmpty())
      {
        try
        {
          // validate
          Integer[] sCode = validateStatusList(statusList);
          statuses = arrayToString(sCode);
        }
        catch (IllegalArgumentException iae)
        {
          iae.printStackTrace(System.out);
        }
      }
    }

    // This reaches the String overload, which stores the three attributes.
    setStepLevelEvent(publishEvent, option, statuses);
  }

  @Override
  public void setStepLevelEvent(boolean publishEvent, EventOption option,
                                List<BaseInstance.StatusCode> statusList)
  {
    String  statuses = null;

    if (publishEvent)
    {
      // A null option defaults to ALL when publishing is on.
      option = (option != null) ? option : EventOption.ALL;

      // Status codes are recorded only for options other than ALL and NONE; under those two, any
      // list passed in is dropped and the statuses attribute is set to null.
      if (!option.equals(EventOption.ALL) &&
          !option.equals(EventOption.NONE) &&
          statusList != null)
      {
        List<Integer> sCodeList = new ArrayList<Integer>();

        for (BaseInstance.StatusCode sCode: statusList)
        {
          // Null entries in the list are skipped, so a list made only of nulls stores an empty
          // string.
          if (sCode != null)
          {
            sCodeList.add(sCode.getCode());
          }
        }

        statuses = arrayToString(sCodeList.toArray((new Integer[0])));
      }
    }
    setStepLevelEvent(publishEvent, (option != null) ? option.toString() : null, statuses);
  }

  /**
   * Validates the given status names and returns their codes.
   * @param statusList
   * @return the status codes
   * @throws IllegalArgumentException
   */
  Integer[] validateStatusList(List statusList)
    throws IllegalArgumentException
  {
  	// Each entry is cast to String and converted to a code by StatusCode.addPrefixAndValidate. A
  	// null list gives an empty array. The first invalid name ends the call with an
  	// IllegalArgumentException that names the value and carries the original cause, and no codes
  	// are returned.
  	List<Integer> sCode = new ArrayList<Integer>();

    if (statusList == null)
    {
      return  sCode.toArray(new Integer[0]);
    }

    for (Object obj:statusList)
    {
      String val = (String)obj;
      try
      {
        sCode.add(BaseInstance.StatusCode.addPrefixAndValidate(val));
      }
      catch (IllegalArgumentException iae)
      {
        throw new IllegalArgumentException("Unexpected Status Code:" + val, iae);
      }
    }

    return  sCode.toArray(new Integer[0]);
  }

  /**
   * The flag is always written. The option and statuses are written only when publishing is on, so
   * turning it off leaves the earlier option and statuses in place; getPublishEventObject ignores
   * them while the flag is false.
   */
  public void setStepLevelEvent(boolean publishEvent, String option,
                                String statuses)
  {
    setAttributeValue(
        PUBLISH_EVENT,
        Boolean.toString(publishEvent));

    if (publishEvent)
    {
      setAttributeValue(PUBLISH_EVENT_OPTION, option);
      setAttributeValue(PUBLISH_EVENT_STATUSES, statuses);
    }
  }

  @Override
  public boolean getPublishEvent()
  {
    String val = getAttributeValue(PUBLISH_EVENT);
    // Unset means false.
    return (val == null) ? false : Boolean.valueOf(val).booleanValue();
  }

  @Override
  public EventOption getPublishEventOption()
  {
    String optStr = getAttributeValue(PUBLISH_EVENT_OPTION);

    if (optStr != null)
    {
      // Enum valueOf throws IllegalArgumentException for text that matches no constant name.
      return (EventOption.valueOf(optStr));
    }

    return null;
  }

  @Override
  public List<BaseInstance.StatusCode> getPublishEventStatusList()
  {
    // Unset statuses give an empty list rather than null.
    return stringToStatusList(getPublishEventStatuses());
  }

  public String getPublishEventStatuses()
  {
    return getAttributeValue(PUBLISH_EVENT_STATUSES);
  }

  /**
   * Builds the JAXB publish-event element from the stored attributes: it returns null when
   * publishing is off, sets the option only when one is stored, and lists the statuses by their
   * names without prefix.
   */
  PublishEventType getPublishEventObject()
  {
    if (!getPublishEvent())
    {
      return null;
    }

    ObjectFactory factory = new ObjectFactory();
    PublishEventType pEvent = factory.createPublishEventType();

    if (pEvent == null)
    {
      return null;
    }

    EventOption opt = getPublishEventOption();
    if (opt != null)
    {
      pEvent.setOption(opt.toString());
    }

    List<String> statusList = stringToUnprefixedStatusList(getPublishEventStatuses());
    List<String> pEventStatusList = pEvent.getStatus();
    // In JAXB the status getter returns the element's live list, so adding to it fills the
    // element.
    pEventStatusList.addAll(statusList);
    return pEvent;
  }

  /**
   * The caller's array is sorted in place, and each code is followed by a comma, including the
   * last. Example: [3, 1] becomes "1,3,". An empty array gives "", and null gives null.
   */
  String arrayToString(Integer[] sCode)
  {
    String statuses = null;
    if (sCode != null)
    {
      Arrays.sort(sCode);
      statuses = "";
      for (int code:sCode)
      {
        statuses += String.valueOf(code) + ",";
      }
    }
    return statuses;
  }

  /**
   * Stored codes are mapped back to status names without their prefix, which is the form used in
   * the XML element.
   */
  List<String>  stringToUnprefixedStatusList(String statuses)
  {
    List<Integer> sCodeList = stringToList(statuses);
    if (sCodeList == null)
    {
      return new ArrayList<String>();
    }

    List<String> statusList = new ArrayList<String>();
    for (int code:sCodeList)
    {
      statusList.add(
          BaseInstance.StatusCode.getEnumConstantWithoutPrefix(code));
    }
    return statusList;
  }

  /**
   * Stored codes are mapped to StatusCode constants through enumValueOf, keeping the order of the
   * stored string.
   */
  List<BaseInstance.StatusCode>  stringToStatusList(String statuses)
  {
    List<Integer> sCodeList = stringToList(statuses);

    if (sCodeList == null)
    {
      return new ArrayList<BaseInstance.StatusCode>();
    }

    List<BaseInstance.StatusCode> statusList = new ArrayList<BaseInstance.StatusCode>();
    for (int code:sCodeList)
    {
      statusList.add(BaseInstance.StatusCode.enumValueOf(code));
    }
    return statusList;
  }

  /**
   * Splits on commas and keeps only the parts that parse as integers. String.split drops trailing
   * empty parts, so "1,3," gives [1, 3]. An empty string gives one empty part, which fails to
   * parse and is skipped, so the result is an empty list. A null input also gives an empty list.
   */
  List<Integer> stringToList(String statuses)
  {
    List<Integer>  statusList = new ArrayList<Integer>();

    if (statuses != null )
    {
      try
      {
        String[] statusArray = statuses.split(",");
        
        for (String status:statusArray)
        {
          try
          {
            statusList.add(Integer.parseInt(status));
          }
          catch (NumberFormatException nfe)
          {
            // entries that are not numbers are skipped
          }
        }
      }
      catch (PatternSyntaxException pse)
      {
        // Can be ignored
      }
    }

    return statusList;
  }
  
  /**
   * Evaluates the expression and returns the result.
   *
   *  @param name
   *  @param expr
   *  @param dCtxt
   *  @param bInst
   *  @param resolveEmbededExpression
   *  
   *  @return Object representation
   *  @throws DeplSvcExecutionException
   *
   */
  public static Object resolveExpression(String name,
                                          String expr, 
                                          DSVCExecutionContextImpl  dCtxt,
            								                 BaseInstanceImpl bInst,
                                           boolean resolveEmbededExpression) 
    throws DeplSvcExecutionException
  {
    // by default any accumulated exceptions resolving embeded expression will be thrown
    return resolveExpression( name,
                                          expr, 
                                          dCtxt,
            								                 bInst,
                                           resolveEmbededExpression,
                                           false);
  }
  
  /**
   * Evaluates the expression and returns the result.
   *
   *  @param name
   *  @param expr
   *  @param dCtxt
   *  @param bInst
   *  @param resolveEmbededExpression
   *  @param ignoreExceptionFromEmbededExpression
   *  
   *  @return Object representation
   *  @throws DeplSvcExecutionException
   *
   */
  public static Object resolveExpression(String name,
                                          String expr, 
                                          DSVCExecutionContextImpl  dCtxt,
            								                 BaseInstanceImpl bInst,
                                           boolean resolveEmbededExpression, 
                                           boolean ignoreExceptionFromEmbededExpression) 
    throws DeplSvcExecutionException
  {
    // Special CMDB value conversion is off in this overload.
    return resolveExpression(
          name,
          expr, 
          dCtxt, 
          bInst,resolveEmbededExpression, 
          ignoreExceptionFromEmbededExpression, false
        );
  }
  /**
   * Evaluates the expression on a copy of the given context and returns the result.
   *
   *  @param name
   *  @param expr
   *  @param dCtxt
   *  @param bInst
   *  @param resolveEmbededExpression
   *  @param ignoreExceptionFromEmbededExpression
   *  @param specialCmdbValueToString
   *  
   *  @return Object representation
   *  @throws DeplSvcExecutionException
   *
   */
  public static Object resolveExpression(String name,
                                          String expr, 
                                          DSVCExecutionContextImpl  dCtxt,
					                                 BaseInstanceImpl bInst,
                                           boolean resolveEmbededExpression, 
                                           boolean ignoreExceptionFromEmbededExpression,
                                           boolean specialCmdbValueToString) 
    throws DeplSvcExecutionException
  {
    try
    {
        // a null name becomes the string "null"
	    name = name + "";

	    // The instance argument is not passed to the evaluator.
	    bInst = null;
		
        // Plain text is returned unchanged without cloning the context, but only when embedded
        // resolution is off. With embedded resolution on, every string goes to the evaluator.
        if (resolveEmbededExpression==false && 
            ExpressionManager.instance().isExprLangString(expr)==false)
        {
            return expr;
          
        }
        // The evaluator receives a clone rather than the caller's context object.
        dCtxt = (DSVCExecutionContextImpl) dCtxt.clone();
        Object retval = ExpressionManager.instance().evaluateExpression(
                                  expr, 
                                  dCtxt, resolveEmbededExpression, ignoreExceptionFromEmbededExpression, specialCmdbValueToString);
        return retval;        
    }
    catch(ELEvaluationException eve)
    {
      throw new DeplSvcExecutionException("Error evaluating expression: " + expr, eve);
    }
    catch(Throwable t)
    {
      throw new DeplSvcExecutionException("Error evaluating expression: " + expr, t);
    }
  }
  
  /**
   * Evaluates a list of expressions and returns the results.
   * 
   *  @param expressions
   *  @param dCtxt
   *  @param bInst
   *  @param resolveEmbededExpression
   *  
   *  @return List<Object> containes Object representations corresponding to the expressions
   *  @throws DeplSvcExecutionException
   *
   */
  public static List<Object> resolveExpressions( List<String> 
                                                expressions, DSVCExecutionContextImpl  dCtxt,
												 BaseInstanceImpl bInst,
        boolean resolveEmbededExpression)
   throws DeplSvcExecutionException
  {
      return resolveExpressions(expressions,dCtxt,bInst, resolveEmbededExpression, false);
  }
  /**
   * Null or empty input gives a new empty list. Each expression is evaluated against its own clone
   * of the context, with embedded-expression errors not ignored and the expression text also used
   * as its name. Results keep the input order, and the first failure ends the whole call with the
   * exception.
   */
  public static List<Object> resolveExpressions( List<String> 
                                                expressions, DSVCExecutionContextImpl  dCtxt,
                                                    BaseInstanceImpl bInst,
                                                    boolean resolveEmbededExpression, boolean specialCmdbValueToString)
      throws DeplSvcExecutionException
    {
    if(expressions == null || expressions.size() <=0)
        return new ArrayList<Object>();
       
    List<Object> retvals = new ArrayList();
    
    for(int i =0; i<expressions.size(); i++)
    {
      String expr = expressions.get(i);
      DSVCExecutionContextImpl myContext = (DSVCExecutionContextImpl) dCtxt.clone();
      retvals.add(resolveExpression( expr, expr, myContext,bInst, resolveEmbededExpression, false, specialCmdbValueToString )); 
    }
    
    return retvals;
  }
  
  public boolean hasCondition()
  {
    // Only a null condition counts as absent; an empty string is still a condition and reaches the
    // final exception in isConditionTrue.
    return getCondition() != null;
  }
  
  /**
   * return true: condition true
   *        false: condition false
   *        Exception: not understood
   *
   */
  public boolean isConditionTrue(DSVCExecutionContextImpl eCtxt, BaseInstanceImpl state)
    throws DeplSvcExecutionException
  {
    String cond = getCondition();
    if(cond == null)
      return true;
      
    String value = null;
    if(ExpressionManager.instance().isExprLangString(cond)==false)
    {
      value = cond;
    }
    else
      value = String.valueOf(resolveExpression(cond, cond, eCtxt,state, false));
      
    if(value !=null && (value.equalsIgnoreCase(Boolean.TRUE.toString()) || value.equalsIgnoreCase(Boolean.FALSE.toString())))
    {
      return Boolean.valueOf(value).booleanValue();
    }
    
    // Finds the sibling instance just before this one in the parent container's order. The
    // condition holds when that sibling succeeded or completed with errors. Example: children A,
    // B, with state B, means previous is A. If B is first, or B's parent is not a
    // StepInstanceContainerImpl, the result is false.
    if (value != null && value.equals(PREV_STEP_SUCCESS)) {
    	if (state != null && state.getParent() != null && state.getParent() instanceof StepInstanceContainerImpl) {
    		StepInstanceContainerImpl parent = (StepInstanceContainerImpl)state.getParent();
    		Iterator children = parent.stepInstances();
    		BaseInstanceImpl previous = null;
    		BaseInstanceImpl current = null;
    		while (children.hasNext()) {
    			previous = current;
    			current = (BaseInstanceImpl)children.next();
    			// Instances are matched by identity, not equals. If state is not among the
    			// children, the loop ends with previous holding the second-to-last child.
    			if (current == state) {
    				break;
    			}
    		}
    		if (previous != null && previous.getStatusCode() != null &&
    		   (previous.getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) || previous.getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS))
    		  )
    		{
    			return true;
    		}
    		else {
    			return false;
    		}
    	}
    	else {
    		return false;
    	}
    }
    
    // Same search for the previous sibling; only STATUS_FAILED makes this keyword true.
    if (value != null && value.equals(PREV_STEP_FAILED)) {
    	if (state != null && state.getParent() != null && state.getParent() instanceof StepInstanceContainerImpl) {
    		StepInstanceContainerImpl parent = (StepInstanceContainerImpl)state.getParent();
    		Iterator children = parent.stepInstances();
    		BaseInstanceImpl previous = null;
    		BaseInstanceImpl current = null;
    		while (children.hasNext()) {
    			previous = current;
    			current = (BaseInstanceImpl)children.next();
    			if (current == state) {
    				break;
    			}
    		}
    		if (previous != null && previous.getStatusCode() != null &&
    		    previous.getStatusCode().equals(BaseInstance.StatusCode.STATUS_FAILED)
    		   )
    		{
    			return true;
    		}
    		else {
    			return false;
    		}
    	}
    	else {
    		return false;
    	}
    }
    // Same search for the previous sibling; only STATUS_SKIPPED makes this keyword true.
    if (value != null && value.equals(PREV_STEP_SKIPPED)) {
    	if (state != null && state.getParent() != null && state.getParent() instanceof StepInstanceContainerImpl) {
    		StepInstanceContainerImpl parent = (StepInstanceContainerImpl)state.getParent();
    		Iterator children = parent.stepInstances();
    		BaseInstanceImpl previous = null;
    		BaseInstanceImpl current = null;
    		while (children.hasNext()) {
    			previous = current;
    			current = (BaseInstanceImpl)children.next();
    			if (current == state) {
    				break;
    			}
    		}
    		if (previous != null && previous.getStatusCode() != null &&
        	    previous.getStatusCode().equals(BaseInstance.StatusCode.STATUS_SKIPPED)
        	   )
        	{
        		return true;
        	}
    		else {
    			return false;
    		}
    	}
    	else {
    		return false;
    	}
    }
    
    // The message carries the resolved value, so a condition expression that resolved to
    // unexpected text shows that text rather than the expression.
    throw new DeplSvcExecutionException("Invalid condition: " + value);
  }
  
    /**
     * Returns a copy made by clone() under the new name; the source step keeps its own name.
     */
    @Override
	public BaseStep createLike(CanonicalName name) {
    	BaseStepImpl step = (BaseStepImpl) this.clone();
    	step.setName(name);
    	return step;
	}
    
    /**
     * The text is stored as given; isEmailEnabled interprets it on read.
     */
    public void setEnableEmail(String enableEmail){
    	setAttributeValue(ENABLE_EMAIL, enableEmail);
    }
    public String getEnableEmail(){
    	return getAttributeValue(ENABLE_EMAIL);
    }
    
    @Override
    public boolean isEmailEnabled()
    {
      // Boolean.parseBoolean returns false for null, so unset or any text other than "true" in any
      // case means email is off.
      return Boolean.parseBoolean(getEnableEmail());
    }
    
    @Override
    public void setEmail(boolean enable)
    {
      setEnableEmail(Boolean.toString(enable));
    }
    
}
