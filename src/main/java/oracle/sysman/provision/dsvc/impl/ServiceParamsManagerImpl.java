/*
 * Keeps one shared instance that reads and writes deployment-service parameters stored in the
 * repository. Each read, write and restore method passes straight through to
 * `DepSvcDataSource.instance()` and wraps any `SQLException` in a `DeploymentServiceException`.
 * The `getDefault*` accessors each look up one named parameter through `getParameter`. They log a
 * failed lookup at debug level and never throw. When the parameter or its value is null, they
 * return a hard-coded fallback; the integer ones also fall back when the value does not parse.
 */
package oracle.sysman.provision.dsvc.impl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.dsvc.api.DSVCParameter;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.ServiceParamsManager;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ServiceParamsManagerImpl implements ServiceParamsManager
{
   /**
    * Written to only at debug level, by the default accessors when a lookup or number parse fails.
    */
   private static Log4jLogger LOGGER = Log4jLogger.getLogger(ServiceParamsManagerImpl.class);

  //Make overall management class effectively a singleton
   private static ServiceParamsManager s_oSvcParamMgr = new ServiceParamsManagerImpl();

   /**
    * Being private, other classes cannot construct this class, so `getInstance` always hands out
    * the one eagerly built static object.
    */
   private ServiceParamsManagerImpl()
   {
   }
   
   public static ServiceParamsManager getInstance()
   {
     return s_oSvcParamMgr;
   }

   public Iterator<? extends DSVCParameter> getAllParameter() throws DeploymentServiceException 
   {
     try
     {
       return DepSvcDataSource.instance().getAllParameters();
     }
     catch(SQLException sqe)
     {
       // Every SQL failure becomes the checked `DeploymentServiceException`, with the cause kept
       // so the original database error is still reachable.
       throw new DeploymentServiceException("Error getting functions", sqe);
     }
   }
  
   public DSVCParameter getParameter(String paramName) throws DeploymentServiceException
   {
     try
     {
       return DepSvcDataSource.instance().getParameter(paramName);
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error getting parameter", sqe);
     }     
   }
  
   public void setParameter(String paramName, String value) throws DeploymentServiceException
   {
     try
     {
      DepSvcDataSource.instance().setParameter(paramName, value);
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error setting parameter", sqe);
     }             
   }
  
   public void setParameters(Map<String, String> params) throws DeploymentServiceException
   {
     try
     {
      // The whole map goes to the data source in a single call rather than one `setParameter` per
      // entry.
      DepSvcDataSource.instance().setParameters(params);
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error setting parameter", sqe);
     }                  
   }
  
   public void restoreDefaultValue(String paramName) throws DeploymentServiceException
   {
     try
     {
      DepSvcDataSource.instance().restoreParameter(paramName);
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error restoring parameter", sqe);
     }                   
   }
  
   public void restoreDefaultValues(List<String> paramNameList) throws DeploymentServiceException
   {
     try
     {
      DepSvcDataSource.instance().restoreParameters(paramNameList);
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error restoring parameters", sqe);
     }                    
   } 
  
   public void restoreDefaultValues() throws DeploymentServiceException
   {
     try
     {
      DepSvcDataSource.instance().restoreParameters();
     }
     catch(SQLException sqe)
     {
       throw new DeploymentServiceException("Error restoring parameters", sqe);
     }           
   }
   
   /**
    * Never throws: a lookup failure is logged and treated like a missing parameter. An empty
    * stored value is not null, so it is returned unchanged rather than replaced by "sudo".
    */
   public String getDefaultSudoCommand()
   { 
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_sudo_command");       
     }
     catch (DeploymentServiceException dse)
     {
       // Debug level keeps repository outages quiet here, because the caller still receives a
       // usable fallback below.
       LOGGER.debug("Unable to get default parameter value from repository for default_sudo_command", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     // Covers two cases: the lookup failed or found nothing (`param` is null), or the parameter
     // exists but holds a null value.
     if (retval == null)
     {
       retval = "sudo";
     }

     return retval;
   }
   
   /**
    * Same lookup-then-fallback sequence as `getDefaultSudoCommand`, with "pbrun" as the fallback.
    */
   public String getDefaultPAMCommand()
   {
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_pam_command");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_pam_command", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     if (retval == null)
     {
       retval = "pbrun";
     }

     return retval;
   }

   /**
    * The fallback is returned as literal text; its %emd_state% token is not expanded in this
    * method.
    */
   public String getDefaultStagingLocation() 
   { 
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_staging_folder");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_staging_folder", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     if (retval == null)
     {
       retval = "%emd_state%/EMStage";
     }

     return retval;
   }

   public String getDefaultShellType()
   {
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_shell_type");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_shell_type", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     if (retval == null)
     {
       retval = "perl";
     }

     return retval;
   }

   /**
    * The fallback again carries a %perlbin% token, returned as literal text.
    */
   public String getDefaultShellCommand() 
   { 
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_shell_command");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_shell_command", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     if (retval == null)
     {
       retval = "%perlbin%/perl";
     }

     return retval;
   }

   /**
    * Starts from 8192 and replaces it only with a value that parses. For example, "16384" gives
    * 16384, while "16k" throws `NumberFormatException`, is logged, and leaves 8192. Zero or
    * negative values parse and are returned as they are.
    */
   public int getDefaultStreamBufferSize() 
   {
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_stream_buffer_size");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_stream_buffer_size", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     int size = 8192;

     if (retval != null)
     {
       try 
       {
         size = Integer.parseInt(retval);
       }
       catch(NumberFormatException nfe)
       {
         LOGGER.debug("Invalid format for buffer size", nfe);
       }
     }

     return size;
   }

   /**
    * Unlike the other accessors there is no fallback: a missing parameter, a null value or a
    * failed lookup all return null.
    */
   public String getDefaultExportEnv()   
   { 
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_export_env");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_export_env", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     return retval;
   }

   /**
    * Same parse pattern as the buffer size, with 2 as the fallback. For example, "abc" is logged
    * and yields 2.
    */
   public int getDefaultNumberOfTaggedProperties()
   {
     DSVCParameter param = null;
     
     try 
     {
       param = getParameter("default_total_tagged_properties");       
     }
     catch (DeploymentServiceException dse)
     {
       LOGGER.debug("Unable to get default parameter value from repository for default_total_tagged_properties", dse);
     }

     String retval = null;
     
     if (param != null)
     {
       retval = param.getValue();
     }

     int total = 2;
  
     if (retval != null)
     {
       try 
       {
         total = Integer.parseInt(retval);
       }
       catch(NumberFormatException nfe)
       {
         LOGGER.debug("Invalid format for number of tagged properties", nfe);
       }
     }

     return total;    
   }

}
