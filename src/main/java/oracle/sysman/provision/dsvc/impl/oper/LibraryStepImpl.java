/*
 * Abstract base for library-backed deployment steps. It holds a set of binding variables plus two
 * attributes, an export environment and a staging area, and reads and writes them through the JAXB
 * `LibraryStepType`. At execution time the bindings are written into a configuration-property
 * folder: the path overload of `updateProperties` picks the folder, the folder overload filters
 * and walks the bindings, and `updateProperty` sets each value, resolving expression-language
 * values first. The staging area and the export environment are each taken from the first non-null
 * source in a fallback chain. Job setup declares `target_dir` and an empty `setup_env_script`
 * before submission, and `addPostJobSubmissionVariables` fills the script after submission.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.sql.CLOB;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.DeploymentInstanceProperties;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.LibraryStepType;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.api.oper.BindingVariable;
import oracle.sysman.provision.dsvc.api.oper.LibraryStep;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcJAXBException;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;
import oracle.sysman.provision.dsvc.xml.OperJAXBAdapter;
import oracle.sysman.provision.el.ExpressionManager;

public abstract class LibraryStepImpl extends SudoStepImpl implements LibraryStep
{
    protected static final String DOT                   = ".";
    protected static final String EQUALS                = "=";
    protected static final String REF                   = "REF_";

    /**
     * Attribute keys passed to `getAttributeValue` and `setAttributeValue`, which back the
     * export-environment and staging-area accessors.
     */
    public static final String EXPORT_ENV          = "exportEnv";
    public static final String STAGE_AREA          = "stage_area";
    /**
     * Splits a folder path from a property name in `updateProperty`, and marks the last path
     * segment in `resolvePath`.
     */
    public static final String SEPARATOR = "/";


    /**
     * Bindings owned by this step and applied by `updateProperties`. `clone` replaces this
     * reference, so a cloned step does not hold the same container field.
     */
    protected BindingContainerImpl m_oBindings = new BindingContainerImpl();


    @Override
   public Object clone()
   {
      LibraryStepImpl clonedObj = (LibraryStepImpl) super.clone();
      // `super.clone` leaves the copy pointing at this step's container. Assigning the container's
      // own clone keeps binding changes on one step from going through the other step's reference.
      clonedObj.m_oBindings = (BindingContainerImpl) m_oBindings.clone();
      return clonedObj;
   }     

    @Override
    public String getExportEnv()
    {
        return getAttributeValue(EXPORT_ENV);
    }


    @Override
    public void setExportEnv(String env)
    {
        setAttributeValue(EXPORT_ENV, env);
    }

    @Override
    public String getStageArea()
    {
        return getAttributeValue(STAGE_AREA);
    }


    @Override
    public void setStageArea(String stageArea)
    {
       setAttributeValue(STAGE_AREA, stageArea);
    }

    @Override
    public Iterator<? extends BindingVariable> allBindings()
    {
        return(m_oBindings.allBindings());
    }


    @Override
    public BindingVariable getBinding(CanonicalName name)
    {
        return(m_oBindings.getBinding(name));
    }


    @Override
    public void addBinding(BindingVariable var)
    {
        m_oBindings.addBinding(var);
    }


    @Override
    public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
    {
        // Base attributes are read first. Only a `LibraryStepType` supplies the export environment
        // and staging area; any other JAXB type leaves them as they were. Bindings are not read
        // here: `setBindingsFromJaxb` is the separate hook for that.
        super.unmarshall(jaxb);
        if (jaxb instanceof LibraryStepType)
        {
            LibraryStepType impl = (LibraryStepType) jaxb;
            setExportEnv(impl.getExportEnv());
            setStageArea(impl.getStageArea());
        }
    }


    @Override
    public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
    {
       if (jaxb instanceof LibraryStepType)
        {
            LibraryStepType impl = (LibraryStepType) jaxb;

            // Unset attributes are skipped, so whatever the JAXB object already holds for that
            // field is not overwritten with null.
            if (getExportEnv() != null)
            {
                impl.setExportEnv(getExportEnv());
            }

            if (getStageArea() != null)
            {
                impl.setStageArea(getStageArea());
            }
        }

        // The library-specific fields are filled before delegating, and the result is whatever the
        // superclass marshall returns.
        return(super.marshall(doc, jaxb));
    }


    protected void setBindingsFromJaxb(List<BindingType> bindings) throws DeplSvcUnmarshallException
    {
        // A null binding list is a no-op, and the container keeps its current bindings. Adapter
        // failures are wrapped as unmarshall errors.
        if (bindings != null)
        {
            try
            {
                OperJAXBAdapter.instance().unmarshall(bindings, m_oBindings);
            }
            catch (DeplSvcJAXBException dsje)
            {
                throw new DeplSvcUnmarshallException("Error marshalling Steps", dsje);
            }
        }
    }


    protected void marshallBindings(Object doc, List<BindingType> bindings) throws DeplSvcMarshallException
    {
        // Nothing is written when either the target list or the container is null.
        if (bindings != null && m_oBindings != null)
        {
            try
            {
                OperJAXBAdapter.instance().marshall(doc, m_oBindings, bindings);
            }
            catch (Exception ex)
            {
                throw new DeplSvcMarshallException("Error marshalling Steps", ex);
            }
        }
    }


    public String resolvePath(String path, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        try
        {
            // The path text serves as both the identifier and the expression. `String.valueOf`
            // turns a null result into the string "null" rather than failing.
            String evalPath = String.valueOf(resolveExpression(path, path, dCtxt, bInst, true));
            int index = evalPath.lastIndexOf(SEPARATOR);
            // Traced: "a/b/c" splits into prefix "a/b" and suffix "/c", giving back "a/b/c". With
            // no slash the index becomes the length, so the prefix is the whole string and the
            // suffix is "". The joined result always equals `evalPath`.
            index = (index < 0) ? evalPath.length() : index;

            final String prefix = evalPath.substring(0, index);
            final String suffix = evalPath.substring(index, evalPath.length());
            String retPath = prefix + suffix;

            return(retPath);

        }
        catch (Throwable t)
        {
            // Any failure, including runtime errors from the resolver, surfaces as one checked
            // exception that carries the unresolved path.
            throw new DeplSvcExecutionException("Error evaluating expression: "+path, t);
        }
    }


    public void updateProperties(String path, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        // A null prefix means every binding applies, whatever its `name102`.
        updateProperties(path, dCtxt, bInst, null);
    }


    public void updateProperties(String path, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst, String prefix) throws DeplSvcExecutionException
    {
        try
        {
            // Work on a copy so that no one changes the properties under us here.
            DeploymentInstanceProperties dInstProps = dCtxt.getDeploymentInstanceProperties().clone();

            // Navigation is two-level: first the current deployment instance's own folder, then
            // `path` relative to it.
            String deplInstPropPath = ((DeploymentInstanceImpl)dCtxt.getDeploymentInstance()).getPath();
            ConfigurationPropertyFolder cpf = LibraryAccessUtil.getSubConfigPropertyFolder(dInstProps.getConfigurationProperties(),
                                                                                           deplInstPropPath);
            

            cpf = LibraryAccessUtil.getSubConfigPropertyFolder(cpf, path);

            // A cloned context carries `cpf` as its properties for expression resolution, while
            // `dCtxt` keeps its own properties until the write-back below.
            DSVCExecutionContextImpl dCtxtCl = (DSVCExecutionContextImpl) dCtxt.clone();
            dCtxtCl.setProperties(cpf);
            updateProperties(cpf, dCtxtCl, bInst, prefix);
            // The edited copy is stored only after every binding has been applied. If any binding
            // throws, this line is never reached and the context is not given the copy.
            dCtxt.setDeploymentInstanceProperties(dInstProps, deplInstPropPath);
        }
        catch (DeplSvcExecutionException dsee)
        {
            // Rethrown unchanged so it is not wrapped a second time by the `Throwable` handler.
            throw dsee;
        }
        catch (Throwable t)
        {
            throw new DeplSvcExecutionException("Error updating configuraiton properties", t);
        }
    }


    public void updateProperties(ConfigurationPropertyFolder cpf, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        updateProperties(cpf, dCtxt, bInst, null);
    }


    public void updateProperties(ConfigurationPropertyFolder cpf, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst, String prefix) throws DeplSvcExecutionException
    {
        try
        {
            // Bindings are applied in the container's iteration order. The first failure stops the
            // loop, and properties set by earlier bindings in `cpf` stay set.
            Iterator<? extends BindingVariable> iter = m_oBindings.allBindings();

            while (iter.hasNext())
            {
                BindingVariableImpl var = (BindingVariableImpl) iter.next();

                String name = var.getName().toString();
                // A binding's path, when present, replaces its name as the property location. The
                // prefix rule below can replace it again with part of `name102`.
                String path = var.getPath() == null ? null : var.getPath().toString();
                String name102 = var.getName102();
                if (path != null)
                {
                   name = path;
                }
                // If a prefix has been specified, the binding only applies when its
                // variable lies under a folder starting with the prefix; otherwise the
                // binding is skipped for this scope.
                if (prefix != null && name102 != null)
                {
                    if (!name102.startsWith(prefix))
                    {
                        continue;
                    }

                    // Because of the `startsWith` check, `indexOf` returns 0 here, so `idx` equals
                    // the prefix length. For example, `name102` "db/listener/port" with prefix
                    // "db/" gives name "listener/port".
                    int idx = name102.indexOf(prefix) + prefix.length();

                    name = name102.substring(idx);
                }

                String value = var.getValue();
                updateProperty(dCtxt, bInst, cpf, name, value);
            }
        }
        catch (DeplSvcExecutionException dsee)
        {
            throw dsee;
        }
        catch (DeploymentServiceException dse)
        {
            throw new DeplSvcExecutionException("Error updating configuraiton properties[" + dse.getMessage() + "]", dse);
        }
        catch (LibraryException le)
        {
            throw new DeplSvcExecutionException("Error updating configuraiton properties[" + le.getMessage() + "]", le);
        }
        catch (Throwable t)
        {
            throw new DeplSvcExecutionException("Error updating configuraiton properties[" + t.getMessage() + "]", t);
        }
    }

    /**
     * Resolves `name` relative to `cpf` and sets that property's value. For example,
     * "listener/port" looks up "port" in sub-folder "listener", while "port" alone is looked up
     * directly in `cpf`. A property that does not exist is an error rather than being created.
     */
    public void updateProperty(DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst, 
                               ConfigurationPropertyFolder cpf, String name, String value) 
                               throws LibraryException, DeploymentServiceException 
    {
      ConfigurationPropertyFolder folder = cpf;
      int idx = name.lastIndexOf(SEPARATOR);
      String folderPath = null;
      String propName = name;
      if (idx >= 0)
      {
        folderPath = name.substring(0, idx);
        folder = LibraryAccessUtil.getSubConfigPropertyFolder(cpf, folderPath);
        propName = name.substring(idx + 1, name.length());
      }

      ConfigurationProperty cp = folder.getProperty(CanonicalName.valueOf(propName));
      if ( cp == null)
      {
         throw new DeploymentServiceException("Invalid property name : " + propName);               
      }

      if ( ExpressionManager.instance().isExprLangString(value) )
      {
         // The value string is passed as both the identifier and the expression, with the final
         // flag false (`resolvePath` passes true).
         Object retValue = resolveExpression(value, value, dCtxt, bInst, false);
         // If the value is already of type CmdbPropertyValue then simply
         // assign it to ConfigurationProperty
         cp.setValue(getCmdbPropertyValue(name, retValue));
      }
      else
      {
         // Values that are not expressions are stored verbatim as string values.
         cp.setValue(new CmdbStringValue(value));
      }
    }

    /**
     * Precedence order: the step's own attribute; then, if a parent deployment instance exists,
     * its staging area or else the operation's staging location; then the package's location; then
     * `getStagingLocation(true)` on the operation. Whatever is found is then resolved.
     */
    public String getStageAreaLibrary(DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        String stageArea = getStageArea();
        if (stageArea == null && bInst.getParentDeploymentInstance() != null)
        {
           /*If there is a deployment instance level stage area it takes precedence*/
           if (bInst.getParentDeploymentInstance().getStagingArea() != null)
           {
              stageArea = bInst.getParentDeploymentInstance().getStagingArea();
           }
           else if (getOperation() != null)
           {
              stageArea = getOperation().getStagingLocation();
           }
        }
        if (stageArea == null && dCtxt.getPackage() != null)
        {
            stageArea = dCtxt.getPackage().getStagingLocation();
        }
        if (stageArea == null && getOperation() != null)
        {
            stageArea = getOperation().getStagingLocation(true);
        }

        // Resolves the expression for the staging location at execution time,
        // passing "target_dir" as the identifier for the expression resolver.
        if ( stageArea != null )
        {
           Object stageLocObj = resolveExpression("target_dir", stageArea, dCtxt, bInst, false);
           // A null resolution stays null instead of becoming the string "null", so callers can
           // skip the variable.
           stageArea = stageLocObj == null ? null : String.valueOf(stageLocObj);
        }
        return(stageArea);
    }


    @Override
    public synchronized void removeBinding(BindingVariable var)
    {
        m_oBindings.removeBinding(var);
    }

    
    @Override
    public void setBindings(List<? extends BindingVariable> bindings)
    {
        // Replacement is total: a null list leaves the step with no bindings. Adding goes through
        // `addBinding`, so any override of it also runs here.
        removeAllBindings();

        if(bindings != null)
        {
            for(BindingVariable var: bindings)
            {
                addBinding(var);
            }
        }
    }

    
    @Override
    public void removeAllBindings()
    {
        m_oBindings.clear();
    }


    @Override
    public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) throws DeplSvcExecutionException
    {
        Object retVal = getStageAreaLibrary(dCtxt, bInst);

        String stageArea = retVal == null ? null : retVal.toString();

        // `target_dir` is added only when a staging area was found and resolved to non-null.
        if (stageArea != null)
        {
           addJobVariable(job, createJobVariable("target_dir", stageArea));
        }
        
        // Declared with no value here. Its content is written after submission by
        // `addPostJobSubmissionVariables`, which needs the job and execution ids.
        job.addVariable(new JobVariable("setup_env_script"));
        super.addJobVariables(job, dCtxt, bInst); 
    }
    
    @Override
    public void addPostJobSubmissionVariables(BaseInstanceImpl bInst, DSVCExecutionContextImpl dCtxt, JobExecution jExec) throws JobSubmissionException
    {
        try
        {
            // Fallback order: the step's own attribute, then the operation, then the package when
            // the context has one, then `getExportEnv(true)` on the operation.
            String exportEnv = getExportEnv();
            if (exportEnv == null)
            {
                exportEnv = getOperation().getExportEnv();
            }
            if (exportEnv == null && dCtxt.getPackage() != null )
            {
                exportEnv = dCtxt.getPackage().getExportEnv();
            }
            if (exportEnv == null)
            {
                exportEnv = getOperation().getExportEnv(true);
            }

            if(exportEnv != null)
            {
                bInst.log(Level.CONFIG, "Adding post job submission variable: setup_env_script");
                   // Opens the stored `setup_env_script` parameter for this job execution through
                   // the repository connection. The string is written starting at position 1, the
                   // first character of a JDBC CLOB.
                   CLOB setupEnvParam =
                                      JobManager.instance().getLargeParameterForUpdate(DSVCDepot.instance().getRepoConnection(),
                                                                                    jExec.getJobID(),
                                                                                    jExec.getExecID(), "setup_env_script");
                   setupEnvParam.setString(1L, exportEnv);               

            }
        }
        catch(SQLException sqe)
        {
            // Database errors during the write are reported as job submission failures, keeping
            // the SQL message.
            throw new JobSubmissionException("Error submitting job: Unable to set config_props param for directive step."+sqe.getMessage()+"]", sqe);
        }
    }
    protected CmdbPropertyValue getCmdbPropertyValue(String name, Object value) 
        throws DeplSvcExecutionException 
    {
       // A null resolution is rejected here, with the property name in the message.
       if ( value == null)
       {
          throw new DeplSvcExecutionException("Null value for property : " + name);
       }
       CmdbPropertyValue cmdbValue = null;
       if ( value instanceof CmdbPropertyValue)
       {
          cmdbValue = (CmdbPropertyValue) value;
       }
       else
       {
          // Any other result is stored as its string form; for example, an Integer 8080 becomes a
          // string value "8080". A `CmdbPropertyValue` result passes through unchanged.
          cmdbValue = new CmdbStringValue(String.valueOf(value)); 
       }
       return cmdbValue;  
    }
}
