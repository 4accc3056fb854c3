/*
 * Provisions an agent component in an Oracle instance. onCreate picks and records the agent port,
 * then calls emdProvision. It then registers the component's process control with OPMN through a
 * snippet file, and onRemove removes that snippet. emdProvision takes the OMS host and console
 * port from the properties. When either is missing, it reads both over JMX from the WebLogic
 * runtime MBean server. It then runs "emctl deploy agent" as a child process and streams its
 * output to the progress listener. Last, it tries to secure the agent with the admin credentials
 * and reports, but does not rethrow, a failure there. A single ProgressEventObject from onCreate
 * carries every progress message.
 */
package oracle.sysman.emd.asmodel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.as.config.DomainConnectionInfo;
import oracle.as.config.OracleASComponentProperties;
import oracle.as.config.ProgressEventListener;
import oracle.as.config.ProgressEventObject;
import oracle.as.config.ProvisionException;
import oracle.as.config.ProxyMBeanRegistrationInfo;
import oracle.as.config.impl.OracleASComponentBaseImpl;
import oracle.as.config.utl.FileUtil;
import oracle.sysman.emctl.secure.agent.SecureFMAgentCmd;
import oracle.sysman.emctl.util.ctxt.CommandContext;
import oracle.sysman.emctl.util.passwd.Password;

public class EMAGENTComponentImpl
        extends OracleASComponentBaseImpl {

  /**
   * Filled lazily by getResourceDirectory and shared by all instances; it stays null while the
   * property is unset, so each later call reads the property again.
   */
  private static File resourceDirectory;
  /**
   * Keys passed to the OMS properties MBean's getProperty operation to read the console host and
   * the console port.
   */
  private static final String PROP_HOSTNAME = "oracle.sysman.emSDK.svlt.ConsoleServerHost";
  private static final String PROP_CONS_SER_PORT = "oracle.sysman.emSDK.svlt.ConsoleServerPort";
  /**
   * ",*" is appended at query time, so it matches registered names that carry extra key properties
   * beyond these two.
   */
  private static final String OMS_PROPS_MBEAN_OBJ_NAME = "emoms.props:type=Properties,name=emoms.properties";
  
  public EMAGENTComponentImpl(File oracleInstance, String componentName, DomainConnectionInfo domainConnectionInfo) {
    super(oracleInstance, componentName, domainConnectionInfo);
  }

  /**
   * Read once at class load; getEmctlCommand matches it to choose between the batch and shell
   * launcher.
   */
  private static String osName = System.getProperties().getProperty("os.name");
  private static final String EMCTL_CMD_UNIX = "emctl";
  private static final String EMCTL_CMD_WIN = "emctl.bat";

  /**
   * Gets the resource directory from the demo.resource.location system property.
   */
  public static File getResourceDirectory() {
    if (resourceDirectory == null) {
      String dirStr = System.getProperty("demo.resource.location");
      if (dirStr != null) {
        resourceDirectory = new File(dirStr);

      }
    }
    return resourceDirectory;
  }

 /**
   * Install Agent
   */
  private void emdProvision(EMAGENTComponentPropertiesImpl emdProperties, ProgressEventObject progressEventObject)
          throws Exception {

    // stepStr always names the step in progress, so the outer catch can wrap any failure in a
    // ProvisionException that says where provisioning stopped.
    String stepStr="Creating the main instance directories for emagent";
    try {
      String emctlCmd = getEmctlCommand();
      String[] cmdArgs = null;

      File oracleHome = emdProperties.getOracleHome();
      File ih         = getOracleInstance();
      String compType = emdProperties.getComponentType();
      String compName = emdProperties.getComponentName();
      String omsHostname = emdProperties.getOmstHostname();

      String consoleSrvPort = emdProperties.getOmsPort();

      String emdHostname = emdProperties.getEmdHostname();
      // onCreate has already replaced this port with the one it chose, so emctl receives the
      // checked port.
      String emdPort     = emdProperties.getEmdPort().toString();

      // The component's directory under the instance; it is given to emctl deploy and, later, as
      // EMSTATE when securing the agent.
      File ihConfig = FileUtil.getComponentDir(ih, compType, compName);

      
      progressEventObject.setProgressMessage("Creating EMAGENT instance directories in ORACLE_INSTANCE");
      getEventListener().onProgress(progressEventObject);
      getLogger().fine(progressEventObject.getProgressMessage());

      // Example: an Oracle home of "/opt/oh" on Unix gives "/opt/oh/bin/", to which the emctl
      // launcher name is appended.
      String cmd_path = oracleHome.toString() + File.separatorChar + "bin" + File.separatorChar;
      
            //call emctl
            stepStr = "Check if agent hostname is null";
            getLogger().fine(stepStr);
             // The agent hostname is required because it forms both the host:port argument and the
             // last argument of the deploy command.
             if (emdHostname == null || emdHostname.length() <= 0) {
                throw new IOException("EMD Hostname cannot be NULL");
              }
             stepStr = "Deploying the agent.";
            progressEventObject.setProgressMessage(stepStr);
            getEventListener().onProgress(progressEventObject);
            getLogger().fine(progressEventObject.getProgressMessage());
            
          
           
            // The admin server address and credentials are used twice: for the JMX lookup below
            // and for securing the agent at the end.
            DomainConnectionInfo domConInfo = getDomainConnectionInfo();
            String login = domConInfo.getUsername();
            String passwd = domConInfo.getPassword();
            String wls_host = domConInfo.getHost();
            String wls_port = String.valueOf(domConInfo.getPort());
            
             
              // The JMX lookup runs when either OMS value is null or empty, and then both are
              // replaced by the MBean's values, even one that was supplied.
              if ((omsHostname == null ) || (omsHostname.length() <= 0 ) ||
                 (consoleSrvPort == null) || (consoleSrvPort.length() <= 0 )) { 
                         
                                     ObjectName  oname         = new ObjectName(OMS_PROPS_MBEAN_OBJ_NAME + ",*");
                                     HashMap<String,Object> env = new HashMap<String,Object>();
                                     //set the credentials
                                     String[] credentials = new String[]{ login, passwd };
                                     String jmx_srv_url = "service:jmx:rmi:///jndi/iiop://" + wls_host + ":" + wls_port + "/weblogic.management.mbeanservers.runtime";
                                     
                         
                                      // The provider package lets JMXConnectorFactory load the
                                      // WebLogic protocol provider; the credentials go as a
                                      // two-element {user, password} array.
                                      env.put("jmx.remote.protocol.provider.pkgs", "weblogic.management.remote");
                                      env.put("jmx.remote.credentials", credentials);
                     
                                     //create a service URL
                                    JMXServiceURL serviceUrl = new JMXServiceURL(jmx_srv_url);

                                   // connect to the mbean server

                                   JMXConnector jmxCon = JMXConnectorFactory.newJMXConnector(serviceUrl, env);
                                   // The connection is made before the try, so close runs only for
                                   // a connector that did connect, and on every path after that.
                                   jmxCon.connect();
                                   try {

                                   MBeanServerConnection mbserv = jmxCon.getMBeanServerConnection();

                                   if (mbserv == null) {
                                      stepStr = "Error : MBean Server is not running as part of the managed server.";
                                      progressEventObject.setProgressMessage(stepStr);
                                      getEventListener().onProgress(progressEventObject);
                                      getLogger().fine(progressEventObject.getProgressMessage());
                                     throw new IOException("MBean Server is not running as part of the managed server");

                                    }
                                  //query for the mbean     
                                     Set<ObjectName> onames = mbserv.queryNames(oname, null);   
                                     // Without a matching MBean the OMS address cannot be
                                     // discovered, so provisioning fails here.
                                     if (onames == null || onames.size()==0) {
                                      stepStr = "Error : EM config mbean is not registered";
                                      progressEventObject.setProgressMessage(stepStr);
                                      getEventListener().onProgress(progressEventObject);
                                      getLogger().fine(progressEventObject.getProgressMessage());
                                     throw new IOException("EM config mbean is not registered");

                                    }
                                      // When several names match, only the first returned by the
                                      // set's iterator is used.
                                      Iterator onameIterator = onames.iterator();
                                    if (onameIterator.hasNext()){
                                       ObjectName on =(ObjectName)onameIterator.next();
                                        oname =  on;
                                    }
                                                            
                                   // Each call invokes the MBean's getProperty operation with one
                                   // String argument and casts the result to String.
                                   omsHostname = (String)mbserv.invoke(oname, "getProperty", 
                                                                                  new Object[]{ PROP_HOSTNAME }, 
                                                                                  new String[]{ String.class.getName()});
                                   consoleSrvPort = (String)mbserv.invoke(oname, "getProperty", 
                                                                                  new Object[]{ PROP_CONS_SER_PORT }, 
                                                                                  new String[]{ String.class.getName()});
                                   } finally {
                                     jmxCon.close();
                                   }
            

            }
              // This fails only after a JMX lookup, because the lookup is skipped only when both
              // values were already non-empty; the MBean may still return null or empty values.
              if ((omsHostname == null ) || (omsHostname.length() <= 0 ) ||
                      (consoleSrvPort == null) || (consoleSrvPort.length() <= 0 )) { 
                        stepStr = "Error : OMS Hostname and port could not be obtained from the EM config mbean";
                        progressEventObject.setProgressMessage(stepStr);
                        getEventListener().onProgress(progressEventObject);
                        getLogger().fine(progressEventObject.getProgressMessage());
                        throw new IOException("OMS Hostname and port could not be obtained from the EM config mbean");
			                       }
                                        
            
             stepStr = "running $ORACLE_HOME/bin/emctl deploy agent -o omshost:consrvport ...";
            
            getLogger().fine(stepStr);

            //deploy agent
            cmdArgs = new String[8];
            // The array form passes each argument as is, with no shell parsing. Example: OMS "h1",
            // port "p1", agent "a1", port "p2" give "emctl deploy agent -o h1:p1 <component dir>
            // a1:p2 a1".
            cmdArgs[0] = cmd_path + emctlCmd;
            cmdArgs[1] = "deploy";
            cmdArgs[2] = "agent";
            cmdArgs[3] = "-o";
            cmdArgs[4] = omsHostname + ":" + consoleSrvPort;
            cmdArgs[5] = ihConfig.toString();
            cmdArgs[6] = emdHostname + ":" + emdPort;
            cmdArgs[7] = emdHostname;

            BufferedReader er = null;
            BufferedReader br = null;

            Process p = Runtime.getRuntime().exec(cmdArgs);

            er = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // stderr is drained on its own thread while stdout is read here, so neither pipe fills.
            final BufferedReader errReader = er;
            // StringBuffer is synchronized; errThread writes it and this thread reads it only
            // after join.
            final StringBuffer errBuf = new StringBuffer();
            Thread errThread = new Thread() {
              public void run() {
                try {
                  String outputE;
                  while ((outputE = errReader.readLine()) != null) {
                    errBuf.append(outputE + "\n" );
                  }
                } catch (IOException e) {
                } finally {
                  try {
                    errReader.close();
                  } catch (IOException e) {
                  }
                }
              }
            };
            errThread.start();
          
            try {
              //report deploy agent stdout
              String outputLine;
              // Each stdout line becomes a progress message and a log entry; the loop ends at end
              // of stream, when the child closes its output.
              while ((outputLine = br.readLine()) != null) {
                stepStr = "Output : " + outputLine;
                progressEventObject.setProgressMessage(stepStr);
                getEventListener().onProgress(progressEventObject);
                getLogger().fine(stepStr);
              }
            } finally {
              br.close();
            }

            try {
              // Joining first ensures all stderr text is in errBuf; waitFor ensures exitValue
              // below returns rather than throwing.
              errThread.join();
              p.waitFor();
            } catch (InterruptedException e) {
              e.printStackTrace();
              // The interruption becomes an IOException, which the outer catch then wraps in a
              // ProvisionException with the current step.
              throw new IOException("Caught a InterruptedException :\n" + e.getMessage());
            }
            
            
            String errorStr = errBuf.toString();
            // The exit code is checked whether or not stderr has text. Stderr text with exit code 0 is
            // reported, and provisioning continues.
            if(errorStr.length()>0){
              // Here stepStr becomes the whole stderr text, so a following exit failure is
              // reported with that text as its step.
              stepStr = errorStr;
              progressEventObject.setProgressMessage("Error : "+stepStr);
              getEventListener().onProgress(progressEventObject);
              getLogger().fine("Error : "+stepStr);

            }
            // The ProvisionException thrown here has no message; the outer catch wraps it with
            // stepStr: the stderr text, or else the last "Output :" line, or else the "running"
            // step.
            int ret = p.exitValue();
            if (ret != 0){
              throw new ProvisionException();
            }           
            
            
            //secure agent
            stepStr = "Invoking operation to register the agent";
            progressEventObject.setProgressMessage(stepStr);
            getEventListener().onProgress(progressEventObject);
            getLogger().fine(progressEventObject.getProgressMessage());
            
            // Every Throwable from securing is caught and only reported, so provisioning finishes
            // even if the agent is not registered.
            try {
            CommandContext cmdCtxt = new CommandContext();
            cmdCtxt.setEnvParameter("EMSTATE", ihConfig.toString()) ;
            cmdCtxt.setParameter("admin_host", wls_host); 
            cmdCtxt.setParameter("admin_port", wls_port); 
            cmdCtxt.setParameter("admin_user", login );
            // The admin password is passed as a Password built from a char array through
            // setSensitiveParam, not as a plain parameter.
            cmdCtxt.setSensitiveParam("admin_pwd", new Password(passwd.toCharArray()));
            SecureFMAgentCmd.doSecure(cmdCtxt);
                
      }
      catch (Throwable t) {
         String msg = "Ignoring the error that occured while securing agent: " + t.getMessage();
	 progressEventObject.setProgressMessage(msg);
         getEventListener().onProgress(progressEventObject);
         getLogger().fine(progressEventObject.getProgressMessage());
      }
      
    } catch (Throwable t) {
      // Every Throwable, including the ProvisionException for a non-zero exit, is wrapped again
      // with the step text.
      throw new ProvisionException("Exception :" + stepStr ,t);
    }

  }

  /**
   * Create Agent Component Instance
   *
   * @param oracleASComponentProperties
   * @param proxyMBeanRegistrationInfo
   * @throws ProvisionException
   */
  protected void onCreate(OracleASComponentProperties oracleASComponentProperties,
          ProxyMBeanRegistrationInfo proxyMBeanRegistrationInfo)
          throws ProvisionException {

    // Updated before each phase so the catch can say which phase failed.
    String stepStr = null;

    Logger logger = getLogger();

    logger.entering(this.getClass().getCanonicalName(), "onCreate");
    try {
      //Invoke the ProgressEventListener and pass it the ProgressEventObject
      ProgressEventObject progressEventObject = new ProgressEventObject(this);
      ProgressEventListener progressEventListener = getEventListener();

      EMAGENTComponentPropertiesImpl emdProperties = (EMAGENTComponentPropertiesImpl) oracleASComponentProperties;

      //determine what port will be used
      stepStr = "determine available port.";
      // If the requested port is free it is kept. Otherwise findAvailablePort is asked for one
      // between the bounds 5155 and 5165. Example: with 4000 busy and 5156 returned, the agent
      // uses 5156.
      int DEFAULT_PROXY_PORT = 5155;
      int input_port = emdProperties.getEmdPort();
      InetAddress addr = InetAddress.getLocalHost();
      int avai_port = input_port;
      if (isPortAvailable(addr, avai_port) == false) {
         avai_port = findAvailablePort(addr, DEFAULT_PROXY_PORT, 5165);
         // A result of 0 means no port was found; the busy input port is then kept, with a
         // warning.
         if (avai_port == 0){
            logger.warning("The input port is unavailable and could not find a free port in default range. Defaulting to " + input_port);
             avai_port = input_port;
         }
      }
      
      // The final port is recorded under "emd-port" whether it was chosen or kept.
      recordPortUsage("emd-port", avai_port);
      //set the new proxy port to emdProperties obj again.
      Integer avai_port_integer = new Integer(avai_port);
      // Written back before emdProvision, which reads the port from these properties to build the
      // deploy command.
      emdProperties.setEmdPort(avai_port_integer);

      //BEGIN Provision:
      //create and populate the home and instance dirs
      stepStr = "create main directories and deploy the agent instance.";
      emdProvision(emdProperties, progressEventObject);

      //OPMN registration
      stepStr = "update OPMN configuration";
      progressEventObject.setProgressMessage("Adding component's process control to OPMN...");
      progressEventListener.onProgress(progressEventObject);

      String compType = emdProperties.getComponentType();
      File oraHome = emdProperties.getOracleHome();

      //call the utility to update the opmn.xml
     
      File snippetFile = new File(oraHome, "/sysman/admin/adminserver" + "/opmnSnippet-" + compType + ".xml");
      addOPMNSnippet(snippetFile.toString());
      
      
    } catch (Throwable e) {
      // The message joins the cause's message with the phase text, e.g. "...\n Unable to update
      // OPMN configuration".
      throw new ProvisionException(e.getMessage() + "\n Unable to " + stepStr, e);
    } finally {
      logger.exiting(this.getClass().getCanonicalName(), "onCreate");
    }
  }



  /**
   * Removal undoes only the OPMN snippet registration; any failure is wrapped in a
   * ProvisionException, and the exit log entry is written either way.
   */
  @Override
  public void onRemove() throws ProvisionException {

    Logger logger = getLogger();
    logger.entering(this.getClass().getCanonicalName(), "onRemove");

    try {
      removeOPMNSnippet();
    } catch (Throwable e) {
      throw new ProvisionException("Unable to remove OPMN snippet from opmn.xml", e);
    } finally {
      logger.exiting(this.getClass().getCanonicalName(), "onRemove");
    }

  }

  private String getEmctlCommand() {
    String emctlCmd;
    // Names beginning "Windows" or "windows" select emctl.bat; other names select emctl.
    if (osName.matches("[W|w]indows*.*")) {
      emctlCmd = EMCTL_CMD_WIN;
    } else {
      emctlCmd = EMCTL_CMD_UNIX;
    }
    return emctlCmd;
  }


}
