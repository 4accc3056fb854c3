/*
 * Holds the command-line options for creating the EM agent component, with args4j filling each
 * field from the option named on it. EMAGENTComponentImpl reads these values while provisioning,
 * and it writes the chosen port back through setEmdPort.
 */
package oracle.sysman.emd.asmodel;

import oracle.as.config.impl.OracleASComponentPropertiesBaseImpl;

import org.kohsuke.args4j.Option;

/**
 *
 * The meta-data of EMAGENTComponent.
 * The variables in the meta-data are the property names for each argument used during command line option
 *
 */

public class EMAGENTComponentPropertiesImpl
        extends OracleASComponentPropertiesBaseImpl {

  public EMAGENTComponentPropertiesImpl() {
  }

  /**
   * Defaults to 5155 when the option is absent, and onCreate may replace it with a free port.
   */
  @Option(name = "-EMD_PORT",
          usage = "EMAGENT listening port. (Default 5155)")
  private Integer emdPort = 5155;

  /**
   * args4j rejects a command line that omits this option.
   */
  @Option(name = "-EMD_HOSTNAME",
          usage = "EMAGENT hostname. ",
          required = true)
          
  private String emdHostname;
  
  /**
   * Kept as a String because it is joined directly into the emctl host:port argument; leaving it
   * empty triggers the MBean lookup.
   */
  @Option(name = "-CONS_SERVLET_PORT",
  usage = "OMS Console Servlet port")
  private String omsPort;
  
  /**
   * An empty or missing value triggers the MBean lookup together with the port.
   */
  @Option(name = "-OMS_HOSTNAME",
          usage = "OMS hostname. " )
  private String omstHostname;
  
  @Option(name = "-REG_PASSWORD",
  usage = "Registration password. " )
  private String regPwd;

  public Integer getEmdPort() {
    return emdPort;
  }

  public void setEmdPort(Integer emdPort) {
    this.emdPort = emdPort;
  }
  
  public  String getEmdHostname() {
    return emdHostname;
  }
  
    public void setEmdHostname(String emdHostname){
     this.emdHostname = emdHostname;
  }

  public  String getOmsPort() {
    return omsPort;
  }
  
    public void setOmsPort(String omsPort){
     this.omsPort = omsPort;
  }
  
  public  String getOmstHostname() {
    return omstHostname;
  }
  
    public void setOmstHostname(String omstHostname){
     this.omstHostname = omstHostname;
  }
   
  public String getRegPwd(){
    return regPwd;
  }
  
  public void setRegPwd(String regPwd){
    this.regPwd = regPwd;
  }

 }
