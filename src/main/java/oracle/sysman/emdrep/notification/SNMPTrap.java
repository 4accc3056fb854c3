package oracle.sysman.emdrep.notification;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.snmp.SnmpAsyncSession;
import oracle.sysman.snmp.SnmpIpAddress;
import oracle.sysman.snmp.SnmpMessage;
import oracle.sysman.snmp.SnmpOString;
import oracle.sysman.snmp.SnmpOid;
import oracle.sysman.snmp.SnmpV1TrapPdu;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Sends notification content as an SNMPv1 enterprise-specific trap.
 */
public class SNMPTrap
{
    /**
     * Log4j Logger to handle all logging
     */
  static final Log4jLogger s_log
                        = Log4jLogger.getInstance(SNMPTrap.class);

/**
 * useRetryDevice is not read. Code 0 means the trap was sent; 1 means an error, with the message
 * as the status text.
 */
public static final DeliveryStatus sendTrap(String snmpHost, int port,
                                   String community, SNMPContent content, int useRetryDevice)
  {
    String error = sendTrap(snmpHost,port,community,content);
    int code = (error == null)?0:1;
    return new DeliveryStatus(code,error);
  }

  /**
   * Sends an SNMP trap to a host
   *
   * @param snmpHost The hostname of the server to send the trap to
   * @param port The port number to send the trap to
   * @param community The SNMP community string to use
   * @param content The content of the SNMP trap
   * @return An error string if if an error occurred, null if no error
   */
  public static final String sendTrap(String snmpHost, int port,
                                      String community, SNMPContent content)
  {
    // Resource Bundle
    ResourceBundle nrb = NLSUtil.getBundle(NotifMsg.class.getName(), null); //Getting the resource bundle for NLS

    try
    {
      // Begin snmp protocol
      SnmpOid         oracleOid    = new SnmpOid(content.getSnmpTrapOID());
      int             generic_trap  = 6;  //enterprise specific
      // Every trap uses specific type 1; only the enterprise OID varies with the content.
      int             specificTrapType = 1;
      // If the local host cannot be resolved, the UnknownHostException here is reported with the
      // bad-host message, not a message about the destination.
      SnmpIpAddress   trapOrigin       = new SnmpIpAddress(InetAddress.getLocalHost());
      new Date();

      // Set up pdu packet
      SnmpV1TrapPdu pdu = new SnmpV1TrapPdu(oracleOid, trapOrigin,
                            generic_trap, specificTrapType, content.getTargetUptime() );


      ContentItem[] items = content.getItems();
      for(int i = 0; i < items.length; i++)
      {
        String name  = items[i].getName();
        String value = items[i].getValue();

        if (s_log.isDebugEnabled())
        {
          s_log.debug("snmp variable:" + name + "=" + value);
        }

        // Items with a null name are skipped; a null value is sent as an empty string.
        if(name != null && value != null)
          pdu.addVar(new SnmpOid(name), new SnmpOString(value));
        else if(name != null && value == null)
          pdu.addVar(new SnmpOid(name), new SnmpOString(""));
      }

      // setup message
      SnmpMessage snmpMsg = new SnmpMessage(0, community, pdu);

      // make sure we have a valid host
      InetAddress address = InetAddress.getByName(snmpHost);

      //Use Async Session for output bufering
      SnmpAsyncSession      sess    = new SnmpAsyncSession(0);
      // Output buffer capped at 5*1024 = 5120 bytes.
      sess.setMaxOutSize(5*1024);

      // send the trap packet
      sess.sendTrap(snmpMsg, address, port);

      return(null); //null means no error
    }
    catch (SocketException ex)
    {
      // SocketException and UnknownHostException extend IOException, so their handlers must come
      // first; runtime exceptions, such as a malformed OID, are not caught here.
      return(nrb.getString("SNMP_SESSION_ERR") + ex.getMessage()); //SNMP session error
    }
    catch (UnknownHostException ex)
    {
      return(nrb.getString("SNMP_BADHOST_ERR") + ex.getMessage()); //Your host does not exist
    }
    catch (IOException ex)
    {
      return(nrb.getString("SNMP_TRAP_ERR") + ex.getMessage()); //SNMP Trap error
    }
  }
}
