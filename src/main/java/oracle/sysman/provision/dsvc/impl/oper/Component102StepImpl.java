/*
 * Represents a component step that, when turned into a job, resolves its component URN to a
 * package entity revision in the software library and adds job variables built from it.
 * addJobVariables fixes the order: addComponentURNVariable stores the package revision in m_oPER,
 * applyComponentBindings reads it to build m_oProps, and addComponentFileNameVariable reads it
 * again, before the inherited directive variables are added. addComponentProperties102 reads both
 * fields, so it depends on that sequence having run first. Marshalling copies the component,
 * directive, execution and cleanup flags and the bindings between this object and a JAXB
 * Component102StepType.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.Component102StepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Component102Step;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

public class Component102StepImpl extends Directive102StepImpl implements Component102Step
{

  
  /**
   * Configuration properties of the component package, filled by applyComponentBindings and read
   * by addComponentProperties102.
   */
  private ConfigurationPropertyFolder       m_oProps;
  /**
   * Package revision found by addComponentURNVariable; it is null until that runs, and the later
   * steps dereference it.
   */
  protected PackageEntityRevision           m_oPER;

  public static final String                JOB_NAME = "DeploymentServiceComponentJob";
  public static final String                COMPONENT = "component";
  
  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.Component102Step#getComponent()
   */
  public String getComponent ()
  {
    return getAttributeValue (COMPONENT);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.Component102Step#setComponent(java.lang.String)
   */
  public void setComponent (String component)
  {
    setAttributeValue (COMPONENT, component);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.api.oper.BaseStep#getType()
   */
  
  public BaseStep.StepType getType ()
  {
    return BaseStep.StepType.COMPONENT_STEP_102;
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.impl.oper.Directive102StepImpl#unmarshall(java.lang.Object)
   */
  
  public void unmarshall (Object jaxb) throws DeplSvcUnmarshallException
  {
    super.unmarshall (jaxb);
    
    if (jaxb instanceof Component102StepType)
    {
      // Each setter receives whatever the JAXB object holds, so absent values replace existing
      // ones; bindings are then loaded from the JAXB binding list.
      Component102StepType impl = (Component102StepType)jaxb;
      
      setComponent (impl.getComponent ());
      setDirective (impl.getDirective ());
      setExecuteDirective (impl.getExecuteDirective ());
      setDoCleanup (impl.getDoCleanup ());
      
      List<BindingType> bindings = impl.getBinding ();
      setBindingsFromJaxb (bindings);
    }
  }


  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.impl.oper.Directive102StepImpl#marshall(java.lang.Object, java.lang.Object)
   */
  
  public Object marshall (Object doc, Object jaxb) throws DeplSvcMarshallException
  {
    Component102StepType impl = null;
    
    if (jaxb == null)
    {
      impl = (Component102StepType)createJaxbObject (StepChoiceTypeImpl.Component102StepImpl.class, doc);
      jaxb = impl;
    }
    else
    {
      impl = (Component102StepType)jaxb;
    }
    
    if (getComponent () != null)
    {
      impl.setComponent (getComponent ());
    }
    
    if (getDirective () != null)
    {
      impl.setDirective (getDirective ());
    }

    // Both flags are always written, as the string "true" or "false", while component and
    // directive are written only when set.
    impl.setExecuteDirective (Boolean.valueOf (isExecuteDirective ()).toString ());
    impl.setDoCleanup (Boolean.valueOf (isDoCleanup ()).toString ());
     
    List<BindingType> bindings = impl.getBinding ();
    marshallBindings (doc, bindings);
    
    return super.marshall (doc, jaxb);
  }
  
  /**
   * Adds job specific variables to the specified job
   * 
   * @param job
   * @param dCtxt
   * @param bInst 
   * @throws DeplSvcExecutionException
   */
  
  public void addJobVariables (Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
  {
    // The URN step must run first because the next two read the package revision it stores.
    addComponentURNVariable (job, dCtxt, bInst);
    applyComponentBindings (dCtxt, bInst);
    addComponentFileNameVariable (job);
    
    super.addJobVariables (job, dCtxt, bInst);
  }

  protected void addComponentURNVariable (Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
  {
    try
    {
      // The component attribute is resolved through get11gURNFrom102Or11gURN before the library
      // lookup; a revision that is not a package, null included, ends in
      // DeplSvcExecutionException.
      URN urn = get11gURNFrom102Or11gURN (dCtxt, bInst, getComponent ());
      LibraryEntityRevision ler = LibraryManagerFactory.getEntityManager ().getEntityRevision (urn);

      if (!(ler instanceof PackageEntityRevision))
      {
        throw new DeplSvcExecutionException ("Expecting PackageEntityRevision got : " + ler + " for urn : " + urn);
      }

      m_oPER = (PackageEntityRevision)ler;
      
      // The job variable carries the resolved URN, not the raw component attribute.
      addJobVariable (job, createJobVariable ("component_entity_urn", urn.toString ()));
    }
    catch (LibraryException le)
    {
      throw new DeplSvcExecutionException ("Failed to get Library Entity Revision", le);
    }
  }
  
  protected void applyComponentBindings (DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
  {
    try
    {
      // Properties come from the package's deployment-instance properties and are then updated
      // under the "Component." prefix through updateProperties.
      m_oProps = LibraryAccessUtil.createDepInstPropertiesFromPackage (m_oPER).getConfigurationProperties ();
      updateProperties (m_oProps, dCtxt, bInst, "Component.");
    }
    catch (LibraryException le)
    {
      throw new DeplSvcExecutionException ("Error updating configuration properties [" + le.getMessage () + "]", le);
    }
  }

  protected void addComponentFileNameVariable (Job job) throws DeplSvcExecutionException
  {
    try
    {
      FileSet fSet = m_oPER.getFileSet ();
      
      if (fSet != null)
      {
        // Only the first file entry is used; a file set with no entries still adds the variable
        // with a null value, and a null file set adds none.
        Iterator<FileEntry> entries = fSet.getFileEntries ().iterator ();
        String fileName = null;
        
        if (entries.hasNext ())
        {
          FileEntry entry = entries.next ();
          fileName = entry.getPath ();
        }

        addJobVariable (job, createJobVariable ("comp_file_name_102", fileName));
      }
    }
    catch (LibraryException le)
    {
      // Library and SQL failures while reading the file set are both reported as
      // DeplSvcExecutionException with the same message.
      throw new DeplSvcExecutionException ("Error extracting component file name", le);
    }
    catch (SQLException sqe)
    {
      throw new DeplSvcExecutionException ("Error extracting component file name", sqe);
    }
  }

  protected void addComponentProperties102 (List<String> props102, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst)
    throws DeplSvcExecutionException
  {
    // Uses "Component" as the label; m_oPER and m_oProps must already have been set by the URN and
    // binding steps.
    addPropertiesAsNameValue102 (m_oPER, "Component", m_oProps, props102, dCtxt, bInst);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.impl.oper.StepImpl#addPostJobSubmissionVariables(oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl, oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl, oracle.sysman.provision.dsvc.api.inst.JobExecution)
   */
  
  public void addPostJobSubmissionVariables (BaseInstanceImpl bInst, DSVCExecutionContextImpl dCtxt, JobExecution jExec) throws JobSubmissionException
  {
    // Adds nothing beyond what the parent class adds.
    super.addPostJobSubmissionVariables (bInst, dCtxt, jExec);

  }

  /* (non-Javadoc)
   * @see oracle.sysman.provision.dsvc.impl.oper.StepImpl#getJobType()
   */
  
  public String getJobType ()
  {
    return JOB_NAME;
  }

}
