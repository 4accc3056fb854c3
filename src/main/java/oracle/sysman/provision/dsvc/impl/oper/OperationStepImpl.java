/*
 * Models a step that invokes another operation by name, with a clone flag and bindings, and
 * converts it to and from the JAXB OperationStepType. Before execution, initializeExecution
 * resolves the name through the execution context and the library, caching the package entity
 * revision, the resolved operation name and the package path; the three getters return those
 * cached values and are null until it has run. The step is not run as a job itself:
 * addJobVariables always throws and the job type is a fixed constant.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.OperationStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class OperationStepImpl extends LibraryStepImpl implements OperationStep
{

  /**
   * These three fields are set only by initializeExecution.
   */
  private String m_sPackagePath;
  private String m_sOperName;

  private PackageEntityRevision m_oPER;

  public static final String JOB_NAME = "TO_BE_DEFINED";
  public static final String OPERATION_NAME = "operation_name";
  public static final String CLONE = "clone";

  public String getOperationName()
    {
      return getAttributeValue(OPERATION_NAME);
    }

  public void setOperationName(String directiveName)
    {
      setAttributeValue(OPERATION_NAME, directiveName);
    }

  public void setClone(String clone)
    {
      setAttributeValue(CLONE, clone);
    }

  public void setClone(boolean clone)
    {
      setClone(Boolean.toString(clone));
    }

  public boolean getClone()
    {
      // Boolean.valueOf yields true only for "true" in any case, so an absent attribute means
      // false.
      String retVal = getAttributeValue(CLONE);
      return Boolean.valueOf(retVal);
    }

  public String getCloneString()
    {
      // Because of this, marshall always writes "true" or "false" for clone, never leaves it
      // unset.
      return Boolean.toString(getClone());
    }
    
  public BaseStep.StepType getType()
    {
      return BaseStep.StepType.OPERATION;
    }

  @Override
  public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
    {
      super.unmarshall(jaxb);

      if (jaxb instanceof OperationStepType)
        {
          OperationStepType impl = (OperationStepType) jaxb;
          setOperationName(impl.getOperationName());
          setClone(impl.getClone());
          
          List<BindingType> bindings = impl.getBinding();
          // Bindings are read through the inherited helper after the name and clone flag.
          setBindingsFromJaxb(bindings);
        }
    }

  @Override
  public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
    {
      OperationStepType impl;

      if (jaxb == null)
        {
          // Creating the operation-step element here means super.marshall receives this concrete
          // type.
          impl = (OperationStepType) createJaxbObject(StepChoiceTypeImpl.OperationStepImpl.class, doc);
          jaxb = impl;
        }
      else
        {
          impl = (OperationStepType) jaxb;
        }

      if (getOperationName() != null)
        {
          impl.setOperationName(getOperationName());
        }

      impl.setClone(getCloneString());
      
      List<BindingType> bindings = impl.getBinding();
      // Bindings are appended to the JAXB object's live list, so a passed-in object with bindings
      // gains more.
      marshallBindings(doc, bindings);

      return super.marshall(doc, jaxb);
    }

  @Override
  public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
                       throws DeplSvcExecutionException 
  {
    //Not supported for operation steps
    throw new DeplSvcExecutionException("Not Supported");
    
  }

  @Override
  public String getJobType() 
  {
    return JOB_NAME;  
  }
    
  public void initializeExecution(DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) 
                      throws DeplSvcExecutionException
  {
    try
      {
        String operation;
        // The stored name is first resolved against the context and instance, and the resolved
        // string is what the library lookup uses.
        operation = resolvePath(this.getOperationName(), dCtxt, bInst);

        // The lookup returns a pair: index 0 is the package entity revision and index 1 the
        // operation name within it.
        Object[] ret = LibraryAccessUtil.getPackageEntityOperationReferenceName(dCtxt.getPackage(), operation);
        m_oPER = (PackageEntityRevision)ret[0];
        m_sOperName = (String)ret[1];
        
        // The package path is the text before the last slash, for example "pkg/sub/deploy" gives
        // "pkg/sub"; with no slash, or one only at index 0, the field keeps its previous value
        // (null on a fresh step) and updateProperties receives that.
        int idx = operation.lastIndexOf("/");

        if(idx > 0)
          {
            m_sPackagePath = operation.substring(0, idx);
          }
        
        /*
         * update the execution context properties
         * with the properties of this operation step
         */
        updateProperties(m_sPackagePath, dCtxt, bInst);
      }
    catch (DeploymentServiceException dse)
      {
        // DeploymentServiceException is rewrapped with its message in brackets and the cause kept.
        throw new DeplSvcExecutionException("Error initializing [" + dse.getMessage() + "]", dse);
      }

  }

  public PackageEntityRevision getResolvedPackageEntityRevision()
    {
      return m_oPER;
    }
    
  public String getResolvedPackagePath()
    {
      return m_sPackagePath;
    }

  public String getResolvedOperationName()
    {
      return m_sOperName;
    }

}
