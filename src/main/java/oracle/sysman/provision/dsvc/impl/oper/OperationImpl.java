/*
 * Models a deployment operation as three stores: named string attributes kept by the base element,
 * an ordered map of string headers, and a container of child steps. Typed accessors read and write
 * attributes under the key constants. Header accessors use fixed dotted keys and can fall back to
 * service-wide defaults from the deployment service manager. unmarshall copies a JAXB
 * OperationType into these stores and links each step back to this operation; marshall writes them
 * out again. Both directions reject an operation whose step names repeat, and clone and createLike
 * build copies whose steps and headers no longer belong to the source.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.jaxb.HeaderType;
import oracle.sysman.provision.dlib.jaxb.HeaderTypeImpl;
import oracle.sysman.provision.dlib.jaxb.OperationType;
import oracle.sysman.provision.dlib.jaxb.OperationTypeImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.oper.BaseElement;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;
import oracle.xml.parser.v2.XMLDocument;

public class OperationImpl extends BaseElementImpl implements Operation
{

  /**
   * Keys into the base element's attribute store; each typed getter and setter below reads or
   * writes exactly one of them, and unmarshall fills them from the matching JAXB fields.
   */
  public static final String TYPE = "type";
  public static final String JAVA_RSC_BNDL = "javaRscBndl";
  public static final String STATUS_URL = "statusURL";
  public static final String ERROR_MODE = "errorMode";
  public static final String CREATED_BY = "createdBy";
  public static final String DLF_SUB_SYSTEM = "DLFSubSystem";
  public static final String VERSION = "version";
  public static final String HIDDEN = "hidden";

  /**
   * LinkedHashMap keeps insertion order, so allHeaderNames and marshalling emit headers in the
   * order they were first set. Setting an existing key replaces its value without moving it.
   */
  private Map<String, String> m_oHeaders = Collections.synchronizedMap(new LinkedHashMap<String, String>());
  /**
   * All step and child-element methods of this class delegate to this container.
   */
  private StepContainerImpl m_oSteps = new StepContainerImpl();

  /**
   * super.clone copies field references, so the step container and header map would otherwise be
   * shared with the source; both are replaced before the copy is returned.
   */
  public Object clone()
  {
    OperationImpl clonedObj = (OperationImpl) super.clone();
    clonedObj.m_oSteps = (StepContainerImpl) m_oSteps.clone();
    clonedObj.m_oSteps.setParentForSteps(clonedObj);
    // A new map filled entry by entry, so setting a header on the copy never changes the source's
    // headers.
    clonedObj.m_oHeaders = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    Set<Map.Entry<String, String>> entrySet = this.m_oHeaders.entrySet();
    for (Map.Entry<String, String> entry : entrySet)
      {
        clonedObj.m_oHeaders.put(entry.getKey(), entry.getValue());
      }

    //Set the operation object in the steps if present
    Iterator<? extends BaseStep> stepsIter = clonedObj.allSteps();
    // setParentForSteps fixes the parent, but each step's owning operation still points at the
    // source until this loop repoints it to the copy.
    while (stepsIter.hasNext())
      {
        BaseStepImpl step = (BaseStepImpl) stepsIter.next();
        step.setOperation(clonedObj);
      }

    return clonedObj;
  }

  /**
   * With no stored attribute, the raw display string of STOP_ON_ERROR is used and converted
   * through enumValueOf, so an operation that never set a mode reports stop-on-error.
   */
  public BaseElement.ErrorMode getErrorMode()
  {
    String err = getAttributeValue(ERROR_MODE);
    if (err == null)
      {
        err = BaseElement.ErrorMode.STOP_ON_ERROR.getDisplayName().getRawString();
      }

    return (err == null ? null : BaseElement.ErrorMode.enumValueOf(err));
  }

  public void setErrorMode(BaseElement.ErrorMode errMode)
  {
    // Stores the enum's String.valueOf form, which getErrorMode later turns back into an enum
    // through enumValueOf.
    setErrorMode(String.valueOf(errMode));
  }

  public void setErrorMode(String errMode)
  {
    setAttributeValue(ERROR_MODE, errMode);
  }

  public String getType()
  {
    return getAttributeValue(TYPE);
  }

  public void setType(String type)
  {
    setAttributeValue(TYPE, type);
  }

  /**
   * @deprecated
   */
  @Deprecated
  public String getGUID()
  {
    // The GUID is just the operation's name as a string; setGUID ignores its argument, so nothing
    // but setName changes this value.
    return getName().toString();
  }

  /**
   * GUID is not Supported
   * 
   * @deprecated
   */
  @Deprecated
  public void setGUID(String guid)
  {
  }

  public String getStatusURL()
  {
    return getAttributeValue(STATUS_URL);
  }

  public void setStatusURL(String url)
  {
    setAttributeValue(STATUS_URL, url);
  }

  public String getCreatedBy()
  {
    return getAttributeValue(CREATED_BY);
  }

  public void setCreatedBy(String user)
  {
    setAttributeValue(CREATED_BY, user);
  }

  public String getResourceBundleClass()
  {
    return getAttributeValue(JAVA_RSC_BNDL);
  }

  public void setResourceBundleClass(String rscBndlClass)
  {
    setAttributeValue(JAVA_RSC_BNDL, rscBndlClass);
  }

  public String getDLFSubSystem()
  {
    return getAttributeValue(DLF_SUB_SYSTEM);
  }

  public void setDLFSubSystem(String dlfSubSystem)
  {
    setAttributeValue(DLF_SUB_SYSTEM, dlfSubSystem);
  }

  public String getVersion()
  {
    return getAttributeValue(VERSION);
  }

  public void setVersion(String ver)
  {
    setAttributeValue(VERSION, ver);
  }

  public Iterator<String> allHeaderNames()
  {
    // Iterates the live key set in insertion order, one name per setHeader key, with no
    // duplicates.
    return m_oHeaders.keySet().iterator();
  }

  public String getHeader(String key)
  {
    return m_oHeaders.get(key);
  }

  public void setHeader(String key, String value)
  {
    m_oHeaders.put(key, value);
  }

    public String getSudoCommand()
    {
        return getSudoCommand(false);
    }

    /**
     * Reads the em.prov.dsvc.sudo header and asks the service params manager only when
     * useDefaultIfNull is true and the header is absent. With the header unset,
     * getSudoCommand(false) gives null and getSudoCommand(true) gives the default; a stored empty
     * string is not null and is returned as is.
     */
    public String getSudoCommand(boolean useDefaultIfNull)
    {
        String command = getHeader("em.prov.dsvc.sudo");
        if(useDefaultIfNull && command == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultSudoCommand();
        }
        else
        {
            return command;
        }
    }

    public void setSudoCommand(String command)
    {
        setHeader("em.prov.dsvc.sudo", command);
    }

    public String getPAMCommand()
    {
        return getPAMCommand(false);
    }

    /**
     * Same lookup as the sudo command, on the em.prov.dsvc.pam header with the default PAM command
     * as fallback.
     */
    public String getPAMCommand(boolean useDefaultIfNull)
    {
        String command = getHeader("em.prov.dsvc.pam");
        if(useDefaultIfNull && command == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultPAMCommand();
        }
        else
        {
            return command;
        }
    }

    public void setPAMCommand(String command)
    {
        setHeader("em.prov.dsvc.pam", command);
    }

    public String getStagingLocation()
    {
        return getStagingLocation(false);
    }

    /**
     * Same lookup on em.prov.dsvc.stagingArea, falling back to the default staging location only
     * on request.
     */
    public String getStagingLocation(boolean useDefaultIfNull)
    {
        String stageLocation = getHeader("em.prov.dsvc.stagingArea");
        if(useDefaultIfNull && stageLocation == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultStagingLocation();
        }
        else
        {
            return stageLocation;
        }
    }

    public void setStagingLocation(String stageLocation)
    {
        setHeader("em.prov.dsvc.stagingArea", stageLocation);
    }

    public String getExportEnv()
    {
        return getExportEnv(false);
    }

    /**
     * Same lookup on em.prov.dsvc.setupEnvVar, falling back to the default export environment only
     * on request.
     */
    public String getExportEnv(boolean useDefaultIfNull)
    {
        String exportEnv = getHeader("em.prov.dsvc.setupEnvVar");
        if(useDefaultIfNull && exportEnv == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultExportEnv();
        }
        else
        {
            return exportEnv;
        }
    }

    public void setExportEnv(String exportEnv)
    {
        setHeader("em.prov.dsvc.setupEnvVar", exportEnv);
    }

    public String getInterpreterType()
    {
        return getInterpreterType(false);
    }

    /**
     * Same lookup on em.prov.dsvc.interpreterType; the fallback is the service's default shell
     * type.
     */
    public String getInterpreterType(boolean useDefaultIfNull)
    {
        String type = getHeader("em.prov.dsvc.interpreterType");
        if(useDefaultIfNull && type == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultShellType();
        }
        else
        {
            return type;
        }
    }

    public void setInterpreterType(String type)
    {
        setHeader("em.prov.dsvc.interpreterType", type);
    }

    public String getInterpreterCommand()
    {
        return getInterpreterCommand(false);
    }

    /**
     * Same lookup on em.prov.dsvc.interpreterCommand; the fallback is the service's default shell
     * command.
     */
    public String getInterpreterCommand(boolean useDefaultIfNull)
    {
        String command = getHeader("em.prov.dsvc.interpreterCommand");
        if(useDefaultIfNull && command == null)
        {
            return DeploymentServiceManager.instance().getServiceParamsManager().getDefaultShellCommand();
        }
        else
        {
            return command;
        }
    }

    public void setInterpreterCommand(String command)
    {
        setHeader("em.prov.dsvc.interpreterCommand", command);
    }

  public XMLDocument getAsXMLDocument()
  {
    return null; // not supported
  }

  public boolean isHidden()
  {
    // Boolean.valueOf is true only for "true" in any case; a missing attribute or any other text
    // gives false, so operations are visible by default.
    return Boolean.valueOf(getAttributeValue(HIDDEN));
  }

  public void setHidden(boolean hidden)
  {
    setHidden(String.valueOf(hidden));
  }

  /**
   * The string form lets unmarshall store the JAXB value verbatim, with parsing left to isHidden.
   */
  protected void setHidden(String hidden)
  {
    setAttributeValue(HIDDEN, hidden);
  }

  @Override
  public BaseStep getChildStep(String name)
  {
    return m_oSteps.getChildStep(name);
  }

  @Override
  public BaseElement getChildElement(String name)
  {
    return m_oSteps.getChildElement(name);
  }

  @Override
  public void addChildStep(BaseStep elem)
  {
    // The cast comes before the add, so a step of another implementation fails with
    // ClassCastException and never enters the container.
    BaseStepImpl stepImpl = (BaseStepImpl) elem;
    m_oSteps.addChildElement(elem);
    // Parent and owning operation are both set so the step can navigate back to this operation.
    stepImpl.setParent(this);
    stepImpl.setOperation(this);
  }

  @Override
  public void insertChildStep(String referenceStepName, int position, BaseStep elem)
  {
    BaseStepImpl stepImpl = (BaseStepImpl) elem;
    // The container decides how the position relates to the named reference step; afterwards the
    // step is linked back exactly as in addChildStep.
    m_oSteps.insertChildStep(referenceStepName, position, elem);
    stepImpl.setParent(this);
    stepImpl.setOperation(this);
  }

  @Override
  public Iterator<? extends BaseStep> allSteps()
  {
    return m_oSteps.allSteps();
  }

  @Override
  public Iterator<? extends BaseStep> allSteps(BaseStep.StepType[] type)
  {
    return m_oSteps.allSteps(type);
  }

  @Override
  public Iterator<? extends BaseStep> allEnabledSteps()
  {
    return m_oSteps.allEnabledSteps();
  }

  @Override
  public Iterator<? extends BaseStep> allEnabledSteps(BaseStep.StepType[] type)
  {
    return m_oSteps.allEnabledSteps(type);
  }

  @Override
  public Iterator<? extends BaseElement> allElements()
  {
    return m_oSteps.allElements();
  }

  @Override
  public void addChildElement(BaseElement elem)
  {
    // Unlike addChildStep, this sets neither parent nor operation on the element.
    m_oSteps.addChildElement(elem);
  }

  @Override
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
  {
    // Base attributes are read first; the rest runs only when the JAXB object is an OperationType,
    // so any other type leaves headers, steps and operation attributes untouched.
    super.unmarshall(jaxb);

    if (jaxb instanceof OperationType)
      {
        OperationType impl = (OperationType) jaxb;

        setCreatedBy(impl.getCreatedBy());
        setErrorMode(impl.getErrorMode());
        setStatusURL(impl.getStatusURL());
        setType(impl.getType());
        setVersion(impl.getVersion());
        // Hidden is copied only when present, so a missing value keeps whatever attribute was
        // already stored.
        if (impl.getHidden() != null)
          {
            setHidden(impl.getHidden());
          }
        //headers
        List<HeaderType> headers = impl.getHeader();
        // Headers are merged through setHeader: existing headers absent from the JAXB stay, and
        // same-named ones are overwritten.
        setHeaders(headers);

        //Steps
        if (impl.getSteps() != null)
          //if there are any steps
          {
            if (m_oSteps != null)
              {
                // The container is refilled from the JAXB steps and then reparented, so every
                // step's parent is this operation before the loop below runs.
                m_oSteps.setSteps(impl.getSteps());

                /*
                 * Iterate through all the steps
                 * Set the parent element of all the steps to the Operation
                 */
                m_oSteps.setParentForSteps(this);
              }

          }
        //Set the operation object in the steps if present
        Iterator<? extends BaseStep> stepsIter = allSteps();
        // Each name is checked against the names seen so far; for steps A, B, A, A, stepNames ends
        // as [A, B] and duplicateStepNames as [A, A], which the exception message lists.
        List<String> stepNames = new ArrayList<String>();
        List<String> duplicateStepNames = new ArrayList<String>();

        while (stepsIter.hasNext())
          {
            BaseStepImpl step = (BaseStepImpl) stepsIter.next();
            step.setOperation(this);
            String stepName = step.getName().toString();
            if (stepNames.contains(stepName))
              {
                duplicateStepNames.add(stepName);
              }
            else
              {
                stepNames.add(stepName);
              }
          }

        if (duplicateStepNames.size() > 0)
          {
            // Thrown only after headers and steps are loaded and each step linked to this
            // operation, so a failed unmarshall leaves this object populated.
            throw new DeplSvcUnmarshallException("DuplicateStepNames found in operation: " + this.getName().toString() + " " + duplicateStepNames);
          }

      }

  }

  @Override
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    OperationType impl;

    // A null target gets a new OperationTypeImpl from createJaxbObject; otherwise the given object
    // is filled and later passed on to super.marshall.
    if (jaxb == null)
      {
        impl = (OperationTypeImpl) createJaxbObject(OperationTypeImpl.class, doc);
        jaxb = impl;
      }
    else
      {
        impl = (OperationType) jaxb;
      }

    // Attributes that are null are left unset on the target rather than written as empty.
    if (getErrorMode() != null)
      {

        impl.setErrorMode(String.valueOf(getErrorMode()));
      }

    if (getCreatedBy() != null)
      {
        impl.setCreatedBy(this.getCreatedBy());
      }

    if (getStatusURL() != null)
      {
        impl.setStatusURL(this.getStatusURL());
      }

    if (getType() != null)
      {
        impl.setType(this.getType());
      }

    if (getVersion() != null)
      {
        impl.setVersion(this.getVersion());
      }

    //setting hidden tag
    impl.setHidden(String.valueOf(this.isHidden()));

    //headers

    marshalllHeaders(doc, impl);

    //Steps
    if (m_oSteps != null)
      {
        impl.setSteps(m_oSteps.marshallSteps(doc));
      }

    // Same duplicate-name rule as unmarshall, but checked after the target is filled, so on
    // failure the target already holds this operation's values.
    Iterator<? extends BaseStep> stepsIter = allSteps();
    List<String> stepNames = new ArrayList<String>();
    List<String> duplicateStepNames = new ArrayList<String>();

    while (stepsIter.hasNext())
      {
        BaseStepImpl step = (BaseStepImpl) stepsIter.next();
        String stepName = step.getName().toString();
        if (stepNames.contains(stepName))
          {
            duplicateStepNames.add(stepName);
          }
        else
          {
            stepNames.add(stepName);
          }
      }

    if (duplicateStepNames.size() > 0)
      {
        throw new DeplSvcMarshallException("DuplicateStepNames found in operation: " + this.getName().toString() + " " + duplicateStepNames);
      }

    // Base attributes are written last, and the base result is what marshall returns.
    return super.marshall(doc, jaxb);
  }

  /**
   * A null list leaves the headers unchanged; entries go through setHeader, so a later entry with
   * the same name wins over an earlier one.
   */
  private void setHeaders(List<HeaderType> headers)
  {
    if (headers != null)
      //if there are any headers
      {
        Iterator<HeaderType> it = headers.iterator();
        HeaderType header = null;

        while (it.hasNext())
          {
            header = it.next();
            setHeader(header.getName(), header.getValue());
          }

      }
  }

  /**
   * Appends one new HeaderType per map entry, in map order, to the list returned by
   * oper.getHeader(), after any headers the target already held. A failure creating a JAXB object
   * is rethrown as DeplSvcMarshallException with the cause attached.
   */
  private void marshalllHeaders(Object doc, OperationType oper) throws DeplSvcMarshallException
  {
    if (oper.getHeader() != null)
      {
        HeaderType header;
        if (m_oHeaders != null)
          {
            String key;
            Iterator<String> it = m_oHeaders.keySet().iterator();

            while (it.hasNext())
              {
                key = it.next();
                try
                  {
                    header = (HeaderType) OperJAXBAdapter.instance().createJaxbObject(HeaderTypeImpl.class, doc);
                  }
                catch (Exception ex)
                  {
                    throw new DeplSvcMarshallException("Unabled to create JAXB Object", ex);
                  }
                header.setName(key);
                header.setValue(m_oHeaders.get(key));

                List<HeaderType> headers = oper.getHeader();
                headers.add(header);
              }
          }
      }
  }

  @Override
  public Iterator<? extends BaseStep> steps()
  {
    return m_oSteps.steps();
  }

  @Override
  public Iterator<? extends BaseStep> steps(BaseStep.StepType[] type)
  {
    return m_oSteps.steps(type);
  }

  @Override
  public Iterator<? extends BaseStep> enabledSteps()
  {
    return m_oSteps.enabledSteps();
  }

  @Override
  public Iterator<? extends BaseStep> enabledSteps(BaseStep.StepType[] type)
  {
    return m_oSteps.enabledSteps(type);
  }

  public Operation createLike(CanonicalName name)
  {
    // Starts from clone, so steps and headers are independent copies, then gives the copy the new
    // name while step names stay the same.
    OperationImpl oper = (OperationImpl) clone();
    oper.setName(name);

    Iterator steps = oper.allSteps();
    while (steps.hasNext())
      {
        BaseStepImpl step = (BaseStepImpl) steps.next();
      }

    return oper;
  }

  public BaseStep getParentStep()
  {
    // An operation sits at the top of the tree: it has no parent step, and setParentStep ignores
    // its argument.
    return null;
  }

  public void setParentStep(BaseStep parent)
  {

  }

  public void removeChildStep(BaseStep step)
  {
    // Removal only changes the container; the step keeps its own parent and operation links.
    m_oSteps.remove(step);
  }

}
