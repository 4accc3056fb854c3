/*
 * Unpacks a seven-attribute database STRUCT describing a notification device into plain fields,
 * read back through package-private getters. The constructor rejects a null struct or any other
 * attribute count. A null attribute leaves its field at the Java default (null, 0 or false).
 * Attribute 4 becomes a string array, attribute 5 a table of name/value pairs and attribute 6 a
 * flag. The OS command, Java callback class and PL/SQL procedure getters all return the same
 * program field, so they always agree.
 */
package oracle.sysman.emdrep.notification;

import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

class DeviceDetail 
{
  private String m_program;
  private String m_snmpHost;
  private int m_snmpPort;
  private String m_snmpCommunity;
  private String[] m_deviceParams;
  private String[][] m_deviceNVPairCtxt;
  private boolean m_is102Device;
 
DeviceDetail( STRUCT dObj) throws IllegalArgumentException, SQLException
  {
 
    if(dObj == null)
    {
      throw new IllegalArgumentException("Null argument");
    }
 
    // The index positions used below follow the attribute order of the database object type, so
    // reordering that type breaks every lookup here.
    Datum[] members = dObj.getOracleAttributes();
 
    if(members.length != 7)
    {
      throw new IllegalArgumentException("Invalid column count: " + members.length);
    }
 
    //get program
    if(members[0] != null)
    {
      m_program = members[0].stringValue();
    }
 
    //get snmp host
    if(members[1] != null)
    {
      m_snmpHost = members[1].stringValue();
    }
 
    //get snmp port
    if(members[2] != null)
    {
      m_snmpPort = members[2].intValue();
    }
 
    //get snmp community
    if(members[3] != null)
    {
      m_snmpCommunity = members[3].stringValue();
    }
 
    //get the device parameters
    if(members[4] != null)
    {
      ARRAY paramsArr = (ARRAY)members[4];
      Object[] o = (Object[])paramsArr.getArray();
 
      m_deviceParams = new String[o.length];
 
      for(int i=0; i<o.length; i++)
      {
        // Each element is cast straight to String, so a non-string element throws
        // ClassCastException.
        m_deviceParams[i] = (String)o[i];
      }
    }
    
    //get the name-value device context
    if(members[5] != null)
    {
      ARRAY paramsArr = (ARRAY)members[5];
      Object[] o = (Object[])paramsArr.getArray();
 
      // Row i keeps the pair's name in column 0 and its value in column 1; a null name or value
      // leaves that slot null.
      m_deviceNVPairCtxt = new String[o.length][2];
 
      STRUCT  nvPair = null;      
      Datum[] d      = null;
      for(int i=0; i<o.length; i++)
      {
        nvPair = (STRUCT)o[i];      
        d = nvPair.getOracleAttributes();
        if( d[0] != null )
        {
          m_deviceNVPairCtxt[i][0] = d[0].stringValue();
        }
        
        if( d[1] != null )
        {
          m_deviceNVPairCtxt[i][1] = d[1].stringValue();
        }
      }
    }
    
    if (members[6] != null) 
    {
      // Only the exact value 1 sets the flag; any other number, or a null attribute, leaves it
      // false.
      if (members[6].intValue() == 1)
      {
        m_is102Device = true;
      }
    }
    
  }
 
  //we'll use the same column for os & java
 
  String getOSCommandName()
  {
    return m_program;
  }
 
  String getJavaCallbackClassName()
  {
    return m_program;
  }
 
  String getPLSQLProcName()
  {
    return m_program;
  }
 
  String getSNMPHost()
  {
    return m_snmpHost;
  }
 
  int getSNMPPort()
  {
    return m_snmpPort;
  }
 
  String getSNMPCommunity()
  {
    return m_snmpCommunity;
  }
 
  String[] getCommandLineArgs()
  {
    return m_deviceParams;
  }
  String[] getDeviceContext()
  {
    // Returns the same array as getCommandLineArgs; the name/value context comes from
    // getNVPairDeviceContext.
    return m_deviceParams;
  }
  
  String[][] getNVPairDeviceContext()
  {
    return  m_deviceNVPairCtxt;
  }
  
  boolean is102Device()
  {
    return m_is102Device;
  }
  
 public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append("Program : ");
    sb.append(getPLSQLProcName());
    sb.append("\n DeviceParam : ");
    // A null array fails the loop test at once, so an unset attribute prints only its heading.
    for (int i=0; m_deviceParams != null && i<m_deviceParams.length; i++ )
    {
      sb.append("\n     DeviceParam_" + i + "  : " +m_deviceParams[i] );
    }
    sb.append("\n DeviceContext : ");
    for (int i=0; m_deviceNVPairCtxt != null && i<m_deviceNVPairCtxt.length; i++ )
    {
      sb.append("\n     DeviceContext_" + i + "  : " +m_deviceNVPairCtxt[i][0] + ":" + m_deviceNVPairCtxt[i][1] );
    }
    sb.append("\n m_is102Device : " + is102Device());
    
    return sb.toString();
  }

}
