package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;

/**
 * Client-side handle for a console object. It holds only a ref and a connection, so every getter
 * below is a remote call.
 */
public class Console extends XenEntity {

  protected Console(Ref ref, XenClientConnection connection) {
    super(ref, connection);
  }

  // API Methods
  /**
   * Class used to fetch/create the Console object
   * 
   */
  public static class ConsoleRecord extends XenEntityRecord {
    // Local memory copies of all the fields in the Console RI
    private String uuid;
    private String protocol;
    private String location;
    private Map otherConfig;

    /**
     * Used for internal proccessing.
     * 
     * @param response
     */
    private ConsoleRecord(Map response) {
      // Keys are the server's field names. A value of another type fails its cast with
      // ClassCastException.
      uuid = (String) response.get("uuid");
      protocol = (String) response.get("protocol");
      location = (String) response.get("location");
      otherConfig = (Map) response.get("other_config");
    }

    /**
     * Getter for field location *
     * 
     * @return The URI the console is located at
     */
    public String getLocation() {
      return location;
    }

    /**
     * Getter for field otherConfig *
     * 
     * @return Additional configuration
     */
    public Map getOtherConfig() {
      return otherConfig;
    }

    /**
     * Getter for field protocol *
     * 
     * @return The protocol used by this console
     */
    public String getProtocol() {
      return protocol;
    }

    /**
     * Getter for field uuid *
     * 
     * @return Unique Identifier for this return.
     */
    public String getUuid() {
      return uuid;
    }

  }

  /**
   * A null newRecord sends a null map. If handleGenericException returns instead of throwing, this
   * method returns null.
   */
  public static Console create(XenClientConnection conn,
      ConsoleNewRecord newRecord) throws XenApiServiceException {
    Console newConsole = null;
    String methodName = "console.create";
    Map newRecMap = null;
    if (newRecord != null) {
      newRecMap = newRecord.toMap();
    }
    try {
      // The session id is always the first call parameter.
      Object[] methodParams = { conn.getSession().getSessionId(), newRecMap };
      String ref = (String) conn.execute(methodName, methodParams);
      newConsole = new Console(Ref.createNew(ref), conn);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    return newConsole;
  }

  /**
   * Internal class required for the create operation.
   * 
   */
  public static class ConsoleNewRecord extends XenEntityRecord {
    // Ref to the VM for which the console has to be created.
    private Ref vmRef;
    // Protocol of the console
    private String protocol;
    // URI for console.
    private String location;
    // Any additional configuration.
    private Map otherConfig;

    /**
     * @param vm
     */
    private ConsoleNewRecord(VM vm) {
      // A null VM leaves vmRef null, so toMap omits the "VM" key.
      if (vm != null) {
        vmRef = vm.getRef();
      }
    }

    /**
     * @param location
     *          the location to set
     */
    public void setLocation(String location) {
      this.location = location;
    }

    /**
     * @param otherConfig
     *          the otherConfig to set
     */
    public void setOtherConfig(Map otherConfig) {
      this.otherConfig = otherConfig;
    }

    /**
     * @param protocol
     *          the protocol to set
     */
    public void setProtocol(String protocol) {
      this.protocol = protocol;
    }

    /**
     * Null fields are left out of the map rather than sent as null values. For example, setting
     * only the protocol gives a one-entry map keyed "protocol".
     */
    public Map toMap() {
      Map newRecordMap = new HashMap();
      if (vmRef != null) {
        newRecordMap.put("VM", vmRef.toString());
      }
      if (protocol != null) {
        newRecordMap.put("protocol", protocol);
      }
      if (location != null) {
        newRecordMap.put("location", location);
      }
      if (otherConfig != null) {
        newRecordMap.put("other_config", otherConfig);
      }
      return newRecordMap;
    }

  }

  /**
   * Sends the session id and this console's ref, and discards the call's result.
   */
  private void genAdminOperation(String methodName)
      throws XenApiServiceException {
    try {
      Object[] methodParams = { getSessionId(), getRef().toString() };
      getConnection().execute(methodName, methodParams);
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
  }

  /**
   * Destroys the specified console.
   * 
   * @throws XenApiServiceException
   */
  public void destroy() throws XenApiServiceException {
    genAdminOperation("console.destroy");
  }

  /**
   * The only way to obtain a ConsoleNewRecord, since its constructor is private.
   */
  public static ConsoleNewRecord getNewRecord(VM vm) {
    return new ConsoleNewRecord(vm);
  }

  /**
   * Returns an array of all Consoles
   * 
   * @param conn
   * @return
   * @throws XenApiServiceException
   */
  public static Console[] getAll(XenClientConnection conn)
      throws XenApiServiceException {
    String methodName = "console.get_all";
    Console[] allConsole = null;
    try {
      Object[] methodParams = { conn.getSession().getSessionId() };
      Object[] allConsoleRef = (Object[]) conn.execute(methodName, methodParams);
      // A null reply leaves the result null, while an empty reply gives an empty array.
      if (allConsoleRef != null) {
        int noOfConsoles = allConsoleRef.length;
        allConsole = new Console[noOfConsoles];
        for (int i = 0; i < noOfConsoles; i++) {
          // Each returned element is expected to be a ref string.
          allConsole[i] = new Console(Ref.createNew((String) allConsoleRef[i]),
              conn);
        }
      }
    } catch (XenApiServiceException xase) {
      FaultHandler.handleGenericException(xase);
    }
    return allConsole;
  }

  /**
   * Returns the Console whose uuid matches the uuid passed in.
   * 
   * @param conn
   * @param uuid
   * @return
   * @throws XenApiServiceException
   */
  public static Console getByUuid(XenClientConnection conn, String uuid)
      throws XenApiServiceException {
    String ref = (String) getObjectRefByKey(conn,
        "console.get_by_uuid", uuid);
    return new Console(Ref.createNew(ref), conn);
  }

  /**
   * Getter for field record *
   * 
   * @return The record of this console
   * @throws XenApiServiceException
   */
  public ConsoleRecord getRecord() throws XenApiServiceException {
    return new ConsoleRecord((Map) getFieldValue("console.get_record"));
  }

  /**
   * Getter for field uuid *
   * 
   * @return Unique Identifier for this return.
   * @throws XenApiServiceException
   */
  public String getUuid() throws XenApiServiceException {
    return (String) getFieldValue("console.get_uuid");
  }

  /**
   * Getter for field otherConfig *
   * 
   * @return Additional configuration
   * @throws XenApiServiceException
   */
  public Map getOtherConfig() throws XenApiServiceException {
    return (Map) getFieldValue("console.get_other_config");
  }

  /**
   * Getter for field location *
   * 
   * @return The URI the console is located at
   * @throws XenApiServiceException
   */
  public String getLocation() throws XenApiServiceException {
    return (String) getFieldValue("console.get_location");
  }

  /**
   * Getter for field protocol *
   * 
   * @return The protocol used by this console
   * @throws XenApiServiceException
   */
  public String getProtocol() throws XenApiServiceException {
    return (String) getFieldValue("console.get_protocol");
  }

  /**
   * Setter for field otherConfig *
   * 
   * @param otherConfig
   *          Additional configuration
   * @throws XenApiServiceException
   */
  public void setOtherConfig(Map otherConfig) throws XenApiServiceException {
    setFieldValue("console.set_other_config", otherConfig);
  }

  /**
   * Add the given key-value pair to otherConfig's field named key
   * 
   * @param key
   *          Key to add
   * @param value
   *          Value to add
   * @throws XenApiServiceException
   */
  public void addToOtherConfig(String key, String value)
      throws XenApiServiceException {
    // Sends both key and value through setMapParams. Removal below sends only the key.
    setMapParams("console.add_to_other_config", key, value);
  }

  /**
   * Remove the given key and its corresponding value from otherConfig's field
   * named key
   * 
   * @param key
   *          Key to remove
   * @throws XenApiServiceException
   */
  public void removeFromOtherConfig(String key) throws XenApiServiceException {
    setFieldValue("console.remove_from_other_config", key);
  }

  /**
   * Getter for field VM *
   * 
   * @return VM to which this console is attached
   * @throws XenApiServiceException
   */
  public VM getVM() throws XenApiServiceException {
    String ref = (String) getFieldValue("console.get_VM");
    // The new VM handle shares this console's connection.
    return new VM(Ref.createNew(ref), getConnection());
  }

}
