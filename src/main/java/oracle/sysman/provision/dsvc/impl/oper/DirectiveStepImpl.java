package oracle.sysman.provision.dsvc.impl.oper;

import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sql.CLOB;
import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.Attachment;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityProperty;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.MapPropertyElementValue;
import oracle.sysman.provision.dlib.api.MapPropertyValue;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.jaxb.BindingType;
import oracle.sysman.provision.dlib.jaxb.DirectiveStepType;
import oracle.sysman.provision.dlib.jaxb.StepChoiceTypeImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.DirectiveStep;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.lal.PropertyAccessUtil;
import oracle.sysman.provision.dsvc.xml.DeplSvcMarshallException;
import oracle.sysman.provision.dsvc.xml.DeplSvcUnmarshallException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * An implementation of the <code>oracle.sysman.provision.dsvc.api.oper.DirectiveStep</code> interface.
 *<p>
 *
 * Following are the job variables which are set to run a directive step:
 *<ul>
 * <li><code>entry_script</code> -  the main file of the directive</li>
 * 
 * <li><code>directive_path</code> -  path to the directive (string).</li>
 * 
 * <li><code>directive_command</code> - the command used to run the directive, this may be empty</li>
 * 
 * <li><code>directive_args</code> - either the arguments to the command as defined by the property, 
 *                                    or for the special case 10.2 directives, is the series of
 *                                    name-value property pairs to be staged to a property file 
 *                                    (if stage_102_properties_file is 'true')</li>
 * 
 * <li><code>stage_102_properties_file</code> - if "true", the properties in 'directive_args' should
 *                                               be written to a 'properties' file</li>
 * 
 * <li><code>package_path</code> - the path to the package (string) - not applicable for 10.2. </li>
 *           
 * <li><code>do_cleanup</code> - "true" or "false": determines whether the directive is cleaned up after execution </li>
 * 
 * <li><code>entity_urn</code> - the URN of the directive; not set for 10.2 directive steps</li>
 * 
 *</ul>
 */

public class DirectiveStepImpl
  extends LibraryStepImpl
  implements DirectiveStep
{
   // Prefixes used for property names when converting 10.2 properties
   protected static final String EM_PROV_102_SWLIB_PREFIX_DIRECTIVE  = "Directive";
   protected static final String EM_PROV_102_SWLIB_PREFIX_COMPONENT  = "Component";
   protected static final String EM_PROV_102_SWLIB_PREFIX_NETWORK    = "Network";
   protected static final String EM_PROV_102_SWLIB_PREFIX_IMAGE      = "Image";
   protected static final String EM_PROV_102_SWLIB_PREFIX_SUITE      = "Suite";
   protected static final String EM_PROV_102_SWLIB_TYPE              = "swlib_type";

   // These are the values extracted from the PROPERTIES doc for 10.2 directives
   protected static final String EM_PROV_102_DIR_NAME_ARGS_LIST         = "NAME_ArgsList";
   protected static final String EM_PROV_102_DIR_NAME_EXECUTOR          = "NAME_Executor";
   protected static final String EM_PROV_102_DIR_PROPERTIES             = "properties";
   protected static final String EM_PROV_102_DIR_NAME                   = "name";
   protected static final String EM_PROV_102_DIR_VALUE                  = "Value";
   protected static final String EM_PROV_102_DIR_PROPERTY_VALUE         = "PropertyValue";
   protected static final String EM_PROV_102_DIR_NAME_CMD_LINE_VARS     = "NAME_CmdLineVars";
   protected static final String EM_PROV_102_DIR_NAME_CMD_LINE          = "NAME_CmdLine";
   protected static final String EM_PROV_102_DIR_CMD_LINE_TYPE_ID       = "DirectivesCommandLineTypeId";
   
   // Text in 10.2 argument values that is replaced by a space
   protected static final String EM_PROV_102_WHITESPACE_HACK            = "&#xA0;";

   /**
    * entity revision of the directive being executed
    */
   protected DirectiveEntityRevision m_oDER;
   
   /**
    * fully resolved directive path
    */
   private String m_sPath;

   /**
    * The name of the job to be used to run a Directive. 
    */
   public static final String JOB_NAME = "DeploymentServiceDirectiveJob";
   
   /**
    * Constant for the name of the attribute to get/set a Directive Name 
    */
   public static final String DIRECTIVE_NAME =  "directive_name";
   
   /**
    * Constant for the name of the attribute to get/set the directive to execute
    */
   public static final String EXECUTE_DIRECTIVE = "execute_directive";

   /**
    * Constant for the name of the attribute to get/set the do_cleanup 
    * flag 
    */
   public static final String DO_CLEANUP = "do_cleanup";
   
   /**
    * Maps a package's swlib_type value to the prefix used in 10.2 property names.
    */
   private static final Map<String, String> SWLIB_TYPE_PREFIX_MAP =
                                    new HashMap<String, String>();
   
   static {
      SWLIB_TYPE_PREFIX_MAP.put("COMP_Directives",   EM_PROV_102_SWLIB_PREFIX_DIRECTIVE);
      SWLIB_TYPE_PREFIX_MAP.put("COMP_Components",   EM_PROV_102_SWLIB_PREFIX_COMPONENT);
      SWLIB_TYPE_PREFIX_MAP.put("COMP_Networks",     EM_PROV_102_SWLIB_PREFIX_NETWORK);
      SWLIB_TYPE_PREFIX_MAP.put("COMP_Images",       EM_PROV_102_SWLIB_PREFIX_IMAGE);
      SWLIB_TYPE_PREFIX_MAP.put("COMP_Suites",       EM_PROV_102_SWLIB_PREFIX_SUITE);
   }

   // -------------------- Attribute getters & setters ------------------------

   /** 
    * Optional attribute if you chose to use an explicit path within the package.
    *   @return if directive Name attribute is set then it returns it else null
    */
   public String getDirectiveName() 
   {
      return getAttributeValue(DIRECTIVE_NAME );
   }

   /** 
    * Optional attribute if you chose to use an explicit path within the package.
    * @param directiveName name to be set 
    */
   public void setDirectiveName(String  directiveName)
   {
      setAttributeValue(DIRECTIVE_NAME , directiveName);
      
   }

   /** 
    * The Boolean attribute that specifies whether the specified directive should be executed or not.
    * By default directive will be executed.
    * 
    * @return  boolean true if execute directive 
    */
   public boolean isExecuteDirective() 
   {
      // An absent attribute means true. Any stored text other than "true", ignoring case, reads as
      // false.
      boolean isExecute =true;
     if (getAttributeValue(EXECUTE_DIRECTIVE ) != null)
        isExecute =  Boolean.valueOf(getAttributeValue(EXECUTE_DIRECTIVE ));
      return isExecute;
   }

   /** 
    * The Boolean attribute that specifies whether the specified directive should be executed or not.
    * @param isExecute boolean true if execute directive
    */
   public void setExecuteDirective(boolean  isExecute) 
   {
      // Stored as the text "true" or "false", the same form marshall and the job variables read
      // back.
      setExecuteDirective(Boolean.valueOf(isExecute).toString());
   }
   
   
   
   /**
    * The Boolean attribute that specifies whether the specified directive should be executed or not.
    * @param isExecuteStr
    */
   protected void setExecuteDirective(String  isExecuteStr)
   {
    
       setAttributeValue(EXECUTE_DIRECTIVE , isExecuteStr);

   }

   /**
    * The Boolean attribute that specifies whether the specified directive should be cleaned up or not.
    * By default directive will be cleaned up.
    * @return isCleanup boolean true if clean up directive is set
    */
   public boolean isDoCleanup() 
   {
    // An absent attribute means true. Any stored text other than "true", ignoring case, reads as
    // false.
    boolean isCleanup =true;
    if (getAttributeValue(DO_CLEANUP ) != null)
      isCleanup =  Boolean.valueOf(getAttributeValue(DO_CLEANUP ));
     return isCleanup;

   }

   /**
    * The Boolean attribute that specifies whether the specified directive should be cleaned up or not.
    * @param isCleanup boolean true if clean up needs to be done 
    */
   public void setDoCleanup(boolean isCleanup) 
   {
      setDoCleanup(Boolean.valueOf(isCleanup).toString());
   }

   
  /**
    * The Boolean attribute that specifies whether the specified directive should be cleaned up or not.
    * @param isCleanupStr
    */
   protected void setDoCleanup(String  isCleanupStr)
   {
    
      setAttributeValue(DO_CLEANUP , isCleanupStr);

   }

   /** 
    * Returns the type of step (DIRECTIVE).
    */
   public oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType getType()
   {
      return BaseStep.StepType.DIRECTIVE ;
   }
    
   /** 
    * Bring in a JAXB-generated object for a step and set the values for the implementation.  Sub-classes
    * may wish to override this.
    *  
    * @param jaxb a JAXB definition of the step
    * @throws DeplSvcUnmarshallException
    */
   public void unmarshall(Object jaxb) throws DeplSvcUnmarshallException
   {
      // The base fields are unmarshalled first. Directive fields are copied only from a
      // DirectiveStepType.
      super.unmarshall(jaxb);
      if (jaxb instanceof DirectiveStepType)
      {
         DirectiveStepType impl = (DirectiveStepType) jaxb;
         setDirectiveName(impl.getDirectiveName());
         setExecuteDirective(impl.getExecuteDirective());
         setDoCleanup(impl.getDoCleanup());
         List<BindingType> bindings = impl.getBinding();
         setBindingsFromJaxb(bindings);

      }
   }
   
   /** 
    * Sets the values implemented by this object into an existing JAXB-generated object.
    *  
    * @param jaxb a JAXB definition of the step
    * @return the Step as a JAXB object
    * @throws DeplSvcMarshallException
    */
   public Object marshall(Object doc, Object jaxb) throws DeplSvcMarshallException
   {
      DirectiveStepType impl = null;
      if (jaxb == null)
      {
         impl = (DirectiveStepType) createJaxbObject(StepChoiceTypeImpl.DirectiveStepImpl.class, doc);
         jaxb = impl;
      }
      else if (jaxb instanceof DirectiveStepType)
      {
         impl = (DirectiveStepType) jaxb;
      }
      // impl stays null when a non-null jaxb of another type is passed. Then only the base fields
      // are marshalled.
      if (impl instanceof DirectiveStepType)
      {
         // An unset directive name is not written. Both flags are always written, with their
         // defaults made explicit.
         if (getDirectiveName() != null)
            impl.setDirectiveName(getDirectiveName());
         impl.setExecuteDirective (Boolean.valueOf(isExecuteDirective()).toString());
         impl.setDoCleanup (Boolean.valueOf(isDoCleanup()).toString());

         List<BindingType> bindings = impl.getBinding();
         marshallBindings(doc, bindings);

      }
      return super.marshall(doc, jaxb);
   }

   /** <i> Do not call-- for Internal use only by the API.</i>
    * Add any job variables that are required by this step type.
    * @param bInst the instance within which the job will be executed
    * @param dCtxt the execution context to be used for the job
    * @param jExec the job execution instance which will be modified
    * @throws JobSubmissionException
    */
   public void addPostJobSubmissionVariables(BaseInstanceImpl bInst, DSVCExecutionContextImpl dCtxt,
                                             JobExecution jExec)
          throws JobSubmissionException
   {
      super.addPostJobSubmissionVariables(bInst, dCtxt, jExec);
      
      // 10.2 steps and migrated directives get no config_props. m_oDER is read here, so
      // initializeExecution must already have set it for non-10.2 steps.
      if(!(this instanceof Directive102StepImpl) && (!m_oDER.isMigratedFrom102()))
      {
         try
         {
            String pkgUrn = bInst.getParentDeploymentInstance().getPackageURN().toString();
            String pkgConfigProps = null;
            try
            {
               pkgConfigProps = PropertyAccessUtil.getDumpablePropertyTree(dCtxt, pkgUrn, false);
            }
            catch (Throwable t)
            {
               // Any failure while building the property tree is reported as a submission failure.
               throw new JobSubmissionException("Unable to get Configuration properties [" + t.getMessage() + "]", t);
            }

            if (pkgConfigProps != null)
            {
               // Store the package's property tree in the large job parameter
               bInst.log(Level.CONFIG, "Adding post job submission variable config_props");
               // This large parameter can only be fetched once the job has an execution ID.
               // addJobVariables declares config_props empty so that this write has a slot to
               // fill.
               CLOB configPropsParam = JobManager.instance().getLargeParameterForUpdate(DSVCDepot.instance().getRepoConnection(), jExec.getJobID(), 
                                          jExec.getExecID(), "config_props");
               // CLOB positions start at 1, so 1L writes the property tree from the start of the
               // parameter.
               configPropsParam.setString(1L, pkgConfigProps);
            }
         }
         catch (SQLException sqe)
         {
            throw new JobSubmissionException("Error submitting job: Unable to set config_props param for directive step." + sqe.getMessage() + "]", sqe);
         }
      }
   }

   /** 
    * Add any job variables that are required by this step type.
    * @param job the job definition to be modified
    * @param dCtxt the execution context from which values are obtained
    * @param bInst the instance used for any services needed.
    * @throws DeplSvcExecutionException
    */
    public void addJobVariables(Job job, DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) 
    throws DeplSvcExecutionException
   {
      String dirUrn           = (m_oDER == null ? null : m_oDER.getRevisionURN().toString());
      // m_oDER is dereferenced unconditionally from here on, so it must be set before this method
      // runs.
      String cmd              = m_oDER.getCommand();
      ConfigurationPropertyFolder cpf = null; 
      List<String> argList    = m_oDER.getCommandLineArguments();
      List<String> commandLineInputList = m_oDER.getStandardInput();
      
      
      //clone the context because its properties are replaced by
      //the configuration properties of the directive
      DSVCExecutionContextImpl myCtxt = (DSVCExecutionContextImpl) dCtxt.clone();
      //the context used when resolving expressions holds
      //the properties related to the directive
      if(!(this instanceof Directive102StepImpl)) {
         try {
            // Narrows the cloned context to the directive's own sub folder at m_sPath. Expressions
            // below then resolve against the directive's properties, and the caller's context is
            // left untouched.
            cpf = LibraryAccessUtil.getSubConfigPropertyFolder(myCtxt.getProperties(), m_sPath);
            myCtxt.setProperties(cpf);
         }
         catch (DeploymentServiceException dse) {
            throw new DeplSvcExecutionException("Error setting configuration properties in the context", dse);
         }
      }

      // resolve the expression
      Object obj = resolveExpression("directive_command", cmd, myCtxt, bInst, false);

      // If resolution yields null, the unresolved command text is kept.
      cmd = (obj == null ? cmd : obj.toString());

         
      //get the file that is the main entry
      String entryScript = m_oDER.getMainFile();

      if(!(this instanceof Directive102StepImpl)) {
         //add the directive urn
         addJobVariable(job,
               createJobVariable("entity_urn", dirUrn));
      }
      
      //resolve the command for hard-coded script path replacement
      if("SUB_Perl".equals(cmd)) {
         //set the base command to be the perl binary
         cmd = "%perlbin%/perl";
      }
      else if("SUB_Base".equals(cmd)) {
         cmd = "%job_default_shell%";
      }
      else if("SUB_Exec".equals(cmd)) {
         // SUB_Exec leaves directive_command set to null.
         cmd = null;
      }
      
      //add the command itself
      addJobVariable(job,
            createJobVariable("directive_command", cmd));
      
      if(!(this instanceof Directive102StepImpl)) {
         //resolve the command line arguments
         List<Object> translatedArgs = resolveExpressions(argList, myCtxt, bInst, true);
   
         // An empty or null argument list adds no directive_args variable.
         if(translatedArgs != null && translatedArgs.size() > 0 ) {
            //add the variable to the job
            addJobVariable(job, createJobVariable("directive_args",
                                                  translatedArgs));
         }
         //resolve the commandLineInput present in the Directive revision
         List<Object> translatedCommandLineInputs = resolveExpressions(commandLineInputList,
               myCtxt, bInst, true);
         
         if(translatedCommandLineInputs != null && translatedCommandLineInputs.size() > 0) {
            //add the variable to the job
            addJobVariable(job, createJobVariable("command_line_inputs", 
                  translatedCommandLineInputs));
         }

         //add 10.2 properties if necessary
         addProperties102Variable(job, myCtxt, bInst);
      }
      
      if(entryScript != null) {
         addJobVariable(job, 
               createJobVariable("entry_script", entryScript));
      }
         
      if(!(this instanceof Directive102StepImpl)) {
         //add directive and package paths
         String resDirPath = getResolvedDirectivePath().replace('/', '.');
         
         addJobVariable(job, createJobVariable("directive_path", resDirPath));
         
         String packagePath = 
            bInst.getParentDeploymentInstance().getPackageEntity().getLibraryEntity().getCanonicalName().toString();
         
         addJobVariable(job, createJobVariable("package_path", packagePath));
      }
      
      // Both flags are always sent, with an unset attribute sent as "true".
      addJobVariable(job, createJobVariable("execute_directive", Boolean.valueOf(isExecuteDirective()).toString()));
      
      addJobVariable(job, createJobVariable("do_cleanup", Boolean.valueOf(isDoCleanup()).toString()));

      // Declared empty here; addPostJobSubmissionVariables fills it with the package property tree
      // after submission.
      job.addVariable(new JobVariable("config_props"));

      // The base class variables are added last, after all directive variables.
      super.addJobVariables(job, dCtxt, bInst);
   }

    
    /**
    * Job type.
    * @return the job type (String). 
    */
   public String getJobType() {
      return JOB_NAME;
      
   }
   
   public void initializeExecution(DSVCExecutionContextImpl dCtxt, BaseInstanceImpl bInst) 
   throws DeplSvcExecutionException
   {
      // 10.2 style directives are not initialized here
      if(this instanceof Directive102StepImpl)
         return;
      
      // The order matters: the entity and the properties are both looked up by the resolved path,
      // so the path must be resolved first.
      try {
         //get the fully resolved directive path
         m_sPath = resolvePath (getDirectiveName(), dCtxt, bInst);
         
         //fetch the directive entity
         m_oDER  = LibraryAccessUtil.getDirectiveEntity(dCtxt.getPackage(), m_sPath);
         
         //get the properties
         updateProperties(m_sPath, dCtxt, bInst);
      }
      catch (DeploymentServiceException dse) {
         throw new DeplSvcExecutionException("Error initializing [" + dse.getMessage() + "]", dse);
      }
   }

    /**
    * Gets resolved directive path from the step 
    * @return returns the resolved directive path (string).
    */
   public String getResolvedDirectivePath() {
      return m_sPath;
      
   }

   //helper function that adds to 10.2 property variable if necessary
  protected void addProperties102Variable(Job job, 
                                           DSVCExecutionContextImpl dCtxt,
                                           BaseInstanceImpl oBInst)
  throws DeplSvcExecutionException
  {
     PackageEntityRevision per = dCtxt.getPackage();
     
     // "Directive" is the default. Only a migrated package that has a swlib_type property switches
     // to the mapped prefix, e.g. "COMP_Components" gives "Component".
     String prefix = EM_PROV_102_SWLIB_PREFIX_DIRECTIVE;
     if(per.isMigratedFrom102())
     {
        EntityProperty eProp = per.getEntityRevisionProperties().getProperty(CanonicalName.valueOf(EM_PROV_102_SWLIB_TYPE));
        if(eProp != null)
           prefix = SWLIB_TYPE_PREFIX_MAP.get(eProp.getValue().toString());
     }
     
     ConfigurationPropertyFolder props = dCtxt.getProperties();
     
     // if this has been converted from 10.2, set the properties as job args
     if (m_oDER.isMigratedFrom102())
     {
        List<String> props102  = new ArrayList<String>();
        addPropertiesAsNameValue102Recursive(per, prefix, props, props102, dCtxt, oBInst);
        addJobVariable(job, createJobVariable("directive_args", props102));
        addJobVariable(job, createJobVariable("stage_102_properties_file", "true"));
     }
  }

  /**
   * Builds the 10.2 name=value list for a migrated directive. It covers the command line, each
   * property as a command-line variable, and the executor and argument entries read from the
   * "properties" XML inside the documents zip.
   */
  protected void addDirectiveProperties102(DirectiveEntityRevision der,                                          
                                           String prefix, 
                                           ConfigurationPropertyFolder props,
                                           List<String> props102,
                                           DSVCExecutionContextImpl dCtxt,
                                           BaseInstanceImpl oBInst)
  throws DeplSvcExecutionException
  {
     ZipInputStream zip  = null;
   try
      {
            // Unzip the 'documents documents.zip' file
            Attachment attachment = der.getAttachment("documents/documents.zip");
            zip = new ZipInputStream(attachment.getFileContent());        
            ZipEntry zipEntry     = null;
            // Find the 'properties' entry in the docs zip file
            while( (zipEntry = zip.getNextEntry()) != null )
            {
               if( zipEntry.getName().equals(EM_PROV_102_DIR_PROPERTIES) )
                  break;
            }
            
            if( zipEntry == null )
            {
               // This exception is caught below and wrapped again in the generic 10.2 properties
               // error.
               throw new DeplSvcExecutionException("Unable to extract properties file from the entity: " +
                                                   der.getRevisionURN().toString());
            }
            String cmdLine = getCommandLineFromArgs(oBInst, dCtxt, der, props);
            
            // Remove the unassigned params
            cmdLine = cmdLine.replaceAll(new UnassignedValue().toString(), "");
            // This is the new name/value pair added as the directive command line
            props102.add(   prefix 
                          + "."
                          + EM_PROV_102_DIR_CMD_LINE_TYPE_ID 
                          + "=" 
                          + cmdLine);
            // This is the original name/value pair added as the directive command line
            props102.add(   prefix 
                          + "." 
                          + EM_PROV_102_DIR_NAME_CMD_LINE 
                          + "=" 
                          + cmdLine);
            // Add each property as an arg 
            for (Iterator<? extends CanonicalName> propNames = props.getPropertyNames().iterator(); propNames.hasNext();)
            {
               CanonicalName propName = propNames.next();
               String name = propName.toString();
               // Lists are flattened here as comma-joined text, not expanded per index as in
               // addCmdbPropertyValueAsString102.
               String value = cmdbValueToString(props.getProperty(propName).evaluateAssignment());
               // Remove the unassigned params
               value = value.replaceAll(new UnassignedValue().toString(), "");
               // For example, prefix "Directive", property "port" and value "80" give
               // "Directive.NAME_CmdLineVars.port=80".
               props102.add(   prefix 
                             +"." 
                             + EM_PROV_102_DIR_NAME_CMD_LINE_VARS
                             +"." 
                             + name 
                             + "=" 
                             + value);
            }         
            
            DocumentBuilder dom = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Do not resolve external entities of the properties document
            dom.setEntityResolver(new EntityResolver() {
               public InputSource resolveEntity(String publicId, String systemId) {
                  return new InputSource(new StringReader(""));
               }
            });
            // The zip stream is still positioned on the "properties" entry found above, so the
            // parser reads only that entry's bytes; nothing between the search and this call may
            // read from zip.
            Document xml = dom.parse(zip);
            Element element = xml.getDocumentElement();
            NodeList nodes = element.getChildNodes();
            Node node = null;
            Element elem = null;
            String propertyName = null;
            for (int i = 0; i < nodes.getLength(); i++) {
               node = nodes.item(i);
               if (node.getNodeType() == Node.ELEMENT_NODE) {
                  elem = (Element)node;
                  // A missing name attribute yields an empty string, which matches neither branch
                  // below.
                  propertyName = elem.getAttribute(EM_PROV_102_DIR_NAME);
                  if (propertyName == null)
                     continue;
                  if (propertyName.equals(EM_PROV_102_DIR_NAME_EXECUTOR)) {
                     // For example, "Directive.NAME_Executor=" followed by the text of the first
                     // Value element.
                     props102.add(prefix + "." + 
                           propertyName + "=" + getValueNodeValue(elem));
                     } else if (propertyName.equals(EM_PROV_102_DIR_NAME_ARGS_LIST)) {
                        // add the argument name and the property tag name to the property name
                        NodeList children = elem.getChildNodes();
                        Node arg = null;
                        Element argElem = null;
                        for (int j = 0; j < children.getLength(); j++) {
                           arg = children.item(j);
                           if (arg.getNodeType() == Node.ELEMENT_NODE) {
                              argElem = (Element)arg;
                              String argCountName = argElem.getAttribute(EM_PROV_102_DIR_NAME);
                              // getElementsByTagName matches PropertyValue elements at any depth
                              // below the argument element, in document order.
                              NodeList tuple = argElem.getElementsByTagName(EM_PROV_102_DIR_PROPERTY_VALUE);
                              for (int k = 0; k < tuple.getLength(); k++) {
                                 Element p = (Element)tuple.item(k);
                                 String name = p.getAttribute(EM_PROV_102_DIR_NAME);
                                 // Preserve whitespace
                                 String argValue = getValueNodeValue(p).replaceAll(EM_PROV_102_WHITESPACE_HACK," ");
                                 // For example, argument "1" with tuple "flag" and value "-v"
                                 // gives "Directive.NAME_ArgsList1.flag=-v".
                                 props102.add(prefix + "." + propertyName + argCountName + "." + name+ "=" + argValue);
                              }
                           }
                        }
                     }
               }
            }
      }
      catch(Throwable t)
      {
         // Any failure, including a missing attachment or malformed XML, is reported as this one
         // exception type.
         throw new DeplSvcExecutionException("Unable to generate 10.2 Properties files [" + t.getMessage() + "]", t);
      }
      finally
      {
         // Errors while closing are ignored so they do not hide an exception already being thrown.
         try {
            if(zip != null)
               zip.close();
         }
         catch(IOException ioe) {}
      }
  }
  
   /**
    * Returns the text of the first Value descendant at any depth, or "" when there is none.
    */
   private String getValueNodeValue(Element elem) {
      String ret = "";
      NodeList child = elem.getElementsByTagName(EM_PROV_102_DIR_VALUE);
      if (child.getLength() > 0) {
         Node i = child.item(0); 
         ret = i.getTextContent();
      }
      return ret;
   }
   
   /**
    * Helper function that will convert the list of command line args to the 10.2 style
    * command line, to be stored separately.
    * @param oBInst
    * @param dCtxt
    * @param der
    * @param props
    * @return
    * @throws DeplSvcExecutionException
    */
   private String getCommandLineFromArgs(BaseInstanceImpl oBInst, DSVCExecutionContextImpl dCtxt,
                                      DirectiveEntityRevision der,
                                      ConfigurationPropertyFolder props)
         throws DeplSvcExecutionException {

      // The context is cloned so that setProperties does not change the caller's context.
      DSVCExecutionContextImpl myCtxt = (DSVCExecutionContextImpl)dCtxt.clone();
      myCtxt.setProperties(props);
      List<String> argList = der.getCommandLineArguments();  
      List<Object> cmdLineArgs = resolveExpressions(argList, myCtxt, oBInst, true, true);
      //join the resolved arguments, separated by spaces
      StringBuffer sBuf = new StringBuffer();
      // Every argument is followed by a space, including the last one. Null or empty arguments add
      // only the space, so ["-a", "", "b"] gives "-a  b ".
      for (Object cmdLineArg : cmdLineArgs) {
         if (cmdLineArg != null && !cmdLineArg.equals(""))
            sBuf.append(cmdLineArg.toString());
         else
            sBuf.append("");
         sBuf.append(" ");
      }

      return sBuf.toString();
   }


   /** 
    * Get's all the properties and returns them as name/value pairs to be passed
    * into all 10.2 steps. 
    * 
    * @param cer The ConfigurableEntityRevision potentially containing properties
    * @param prefix
    * @param properties
    * @param props102 A string array that is to be written out to the properties file.
    * 
    * @throws DeplSvcExecutionException
    */
   public void addPropertiesAsNameValue102(ConfigurableEntityRevision cer,
                                        String prefix, 
                                        ConfigurationPropertyFolder properties,
                                        List<String> props102,
                                        DSVCExecutionContextImpl dCtxt,
                                        BaseInstanceImpl oBInst)
         throws DeplSvcExecutionException
   {
      // A migrated directive is handled entirely by addDirectiveProperties102. Every other
      // revision lists its own properties below.
      boolean done = false;
      
      if(cer instanceof DirectiveEntityRevision) {
         DirectiveEntityRevision der = (DirectiveEntityRevision)cer; 
         if(der.isMigratedFrom102()) {
            done = true;
            addDirectiveProperties102(der, prefix, properties, props102, dCtxt, oBInst);
         }
      }
      if(!done){
         try
         {
   
               for (Iterator<? extends CanonicalName> names = properties.getPropertyNames().iterator(); names.hasNext();)
               {
                  CanonicalName name = names.next();
                  
                  // Only expression values are resolved. Other values are formatted as evaluated.
                  CmdbPropertyValue value = properties.getProperty(name).evaluateAssignment();
                  try {
                     if(value instanceof ExpressionValue) {
                        //replace the expression with a real string value
                        ExpressionValue expression = (ExpressionValue)value;
                        String exprString = expression.getExpression();
                        DSVCExecutionContextImpl myCtxt = (DSVCExecutionContextImpl)dCtxt.clone();
                        myCtxt.setProperties(properties);
                        value = getCmdbPropertyValue(name.toString(), 
                              resolveExpression(name.toString(), exprString, myCtxt, oBInst, false));
                     }
                  }
                  catch(DeplSvcExecutionException dsee) {
                    // A failed resolution is only logged. The unresolved expression value is still
                    // written below.
                    oBInst.log(Level.CONFIG, "Error evaluating property: " + name.toString() + " [" + dsee.toString() + "]", dsee);
                  }
                  addCmdbPropertyValueAsString102(prefix, name.toString(), value, props102);
               
               }
   
         }
         catch(LibraryException le)
         {
            throw new DeplSvcExecutionException("Unable to get 10.2 format name-value [" + le.getMessage() + "]", le);
         }
         catch(Throwable t)
         {
            throw new DeplSvcExecutionException("Unable to get 10.2 format name-value [" + t.getMessage() + "]", t);
         }
      }
   }
   
   /** 
    * Get's all the properties and returns them as name/value pairs to be passed
    * into all 10.2 steps.  This resolves the sub properties and those 
    * sub properties within sub properties, etc.
    * 
    * @param per The PackageEntityRevision potentially containing properties
    * @param props102 A string array that is to be written out to the properties file.
    * 
    * @throws DeplSvcExecutionException
    */
   public void addPropertiesAsNameValue102Recursive(PackageEntityRevision per,
                                        String prefix, 
                                        ConfigurationPropertyFolder properties,
                                        List<String> props102,
                                        DSVCExecutionContextImpl dCtxt,
                                        BaseInstanceImpl oBInst)
         throws DeplSvcExecutionException
   {
      try
      {
         addPropertiesAsNameValue102(per, prefix, properties, props102, dCtxt, oBInst);
         
         for (Iterator<? extends CanonicalName> subFolders = properties.getSubfolderNames().iterator(); subFolders.hasNext();)
         {
            CanonicalName subFolder                      = subFolders.next();
            // Every sub folder must have a matching reference in the package, otherwise the whole
            // conversion fails.
            ConfigurableEntityReference<? extends ConfigurableEntityRevision> cfgEntRef = per.getReference(subFolder);
            if(cfgEntRef == null)
               throw new DeplSvcExecutionException("Unable to find referencedEntity: " + subFolder);
            ConfigurableEntityRevision cer =  cfgEntRef.getReferencedEntity();
            if(cer instanceof PackageEntityRevision) {

               PackageEntityRevision subPer =(PackageEntityRevision)cer;
               // Nested prefixes grow per level. For example, "Directive" with sub folder "db"
               // becomes "Directive.REF_db".
               addPropertiesAsNameValue102Recursive(subPer,
                                                    prefix + "." + "REF_" + subFolder.toString(), 
                                                    properties.getSubfolder(subFolder),
                                                    props102,
                                                    dCtxt,
                                                    oBInst);
            }
            else {
               addPropertiesAsNameValue102(cer,
                                           prefix + "." + "REF_" + subFolder.toString(), 
                                           properties.getSubfolder(subFolder),
                                           props102,
                                           dCtxt,
                                           oBInst);
            }
         }
      }
      catch(LibraryException le)
      {
         throw new DeplSvcExecutionException("Unable to get 10.2 format name-value [" + le.getMessage() + "]", le);
      }
      catch(DeplSvcExecutionException dsee)
      {
         //rethrow
         throw dsee;
      }
      catch(Throwable t)
      {
         throw new DeplSvcExecutionException("Unable to get 10.2 format name-value [" + t.getMessage() + "]", t);
      }
   }

   /** 
    * Adds name-value pairs to the list of passed-in string array, formatting each according to how
    * it should look for 10.2 Directives and EMO steps.
    * 
    * Each entry has the form [prefix].name=value. List elements are added as
    * name[index], class and map members as name.member; an unset value gives
    * an empty value.
    * 
    * @param prefix
    * @param name
    * @param value
    * @param nameValues
    */ 
   public void addCmdbPropertyValueAsString102(
         String prefix, 
         String name, 
         CmdbPropertyValue value,
         List<String> nameValues)
{
   // A null or unassigned value still produces an entry with an empty value, e.g.
   // "Directive.port=".
   if(value == null || value instanceof UnassignedValue) {
      nameValues.add(prefix + "." + name + "=");
   }
   else if(value instanceof CmdbListPropertyValue) {
      CmdbListPropertyValue listValue = (CmdbListPropertyValue)value;
      
      CmdbPropertyValue[] listElements = listValue.getValue();
      // List elements are indexed from 0. For example, "hosts" holding [a, b] gives "P.hosts[0]=a"
      // and "P.hosts[1]=b". An empty list adds nothing.
      int idx = 0;
      for(CmdbPropertyValue listElem : listElements) {
         addCmdbPropertyValueAsString102(prefix, name + "[" + idx + "]", listElem, nameValues);
         idx++;
      }
   }
   else if(value instanceof CmdbClassPropertyValue) {
      CmdbClassPropertyValue classValue = (CmdbClassPropertyValue)value;
      
      CmdbProperty[] properties = classValue.getValue().getProperties().getProperties();
      for(CmdbProperty property : properties) {
         // Class members nest by dot, e.g. "cred.user=...", and recurse for nested lists, classes
         // and maps.
         addCmdbPropertyValueAsString102(prefix, name + "." + property.getPropertyName(), property.getPropertyValue(), nameValues);
      }
   }
   else if(value instanceof MapPropertyValue) {
      MapPropertyValue mapValue = (MapPropertyValue)value;
      
      MapPropertyElementValue[] properties = mapValue.getPropertyElements();
      for(MapPropertyElementValue property : properties) {
         addCmdbPropertyValueAsString102(prefix, name + "." + property.getName(), property.getValue(), nameValues);
      }
   }
   else  {
      nameValues.add(prefix + "." + name + "=" + value.toString());
   }
}
    
   /** 
    * Helper function that take a property value and converts it to a string for
    * use within the 10.2 Properties file.
    * 
    * @param value The property value.
    * @return String representation of the CMDB property value.
    */ 
   private String cmdbValueToString(CmdbPropertyValue value)
   {
      // Returns "" for null. List elements are joined by commas with no trailing comma, so [a, b,
      // c] gives "a,b,c", and nested lists are flattened the same way.
      if( value == null)
         return "";
       
      if (value instanceof CmdbListPropertyValue)
      {
         StringBuffer sBuf = new StringBuffer();
         CmdbPropertyValue[] arr = ((CmdbListPropertyValue) value).getValue();
         for (int i = 0; i < arr.length; i++)
         {
            sBuf.append(cmdbValueToString(arr[i]));
            if (i+1 != arr.length)
               sBuf.append(",");
         }
         return sBuf.toString();
      }
      return value.toString();
   }
}
