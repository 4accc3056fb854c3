package oracle.sysman.core.model.tgtctls.common.repos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.CommonCMDBProperties;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Column metadata representing a CMDB property (filter)
 * 
 *
 * <i>See Also: {@link ColumnMetadata}</i>
 */
public class CMDBPropertyCMD extends ColumnMetadata
{

  /**
   * Records constructor
   * @param propExp
   */
  public CMDBPropertyCMD(CMDBFilterPropertyExp propExp)
  {
    super(generateID(propExp));
    setFilterProperty(propExp);
  }

  /** 
   * Generates ID
   * @param propExp
   * @return id
   */
  private static String generateID(CMDBFilterPropertyExp propExp)
  {
   // The check must be here because this runs as the argument to the super call, before any field
   // is set.
   if(propExp == null)
   {
    RuntimeException e = new IllegalArgumentException("Property cannot be NULL!");
    m_log.error("Error constructing CMDBPropertyCMD",e);//NLS-AUDIT
    throw e;
   }
   // Example: start class Host, role path [r] and property p give Host->r.p, which escapes to
   // cmdb-Host-2d-3er-2ep.
   StringBuilder sb = new StringBuilder();
   sb.append(propExp.getStartClass());
   if(propExp.getRolePath() != null)
   {
    for(String role:propExp.getRolePath())
    {
      sb.append("->");
      sb.append(role);
    }
   }
   sb.append(".");
   sb.append(propExp.getProperty());
   return escape(sb.toString());
  }
  
  /**
   * Generates name for query parsing
   * @param generatedID
   * @return name
   */
  private static String escape(String generatedID)
  {
    String escaped = "cmdb-";
    for (int i = 0; i < generatedID.length(); i++) 
    {
      char c = generatedID.charAt(i);
      // Anything but a letter, digit or underscore becomes '-' plus its char code in lowercase hex
      // with no padding; '.' becomes -2e.
      if (!Character.isLetterOrDigit(c) && c != '_') 
      {
        escaped += "-" + Integer.toHexString(c);
      } 
      else 
      {
        escaped += c;
      }
    }
    return escaped;
  }
  
  private void setFilterProperty(CMDBFilterPropertyExp propExp)
  {
    m_propExp = propExp;
  }

  public CMDBFilterPropertyExp getFilterProperty()
  {
    return m_propExp;
  }
  
  /**
   * Build DMQL Query from the given property stored in this column metadata, optionally 
   * applying target GUID filtering
   * @param target_guids
   */
  public String buildDMQLQuery(List<String> target_guids)
  {
    CMDBFilterPropertyExp propExp = m_propExp;
    
    //Special handling for host class (we are querying target)
    //This is converting the filterproperty to the expression that matches dmql
    if(HOST_CLASS.equals(getFilterProperty().getStartClass()))
    {
      List<String> rolePath = new ArrayList<String>();
      rolePath.add("hostedByAssocTarget_r");
      // rest of the role path
      if(m_propExp.getRolePath() != null)
       rolePath.addAll(m_propExp.getRolePath());
      propExp = ExpFactory.createCMDBFilterProperty("Target",rolePath,m_propExp.getProperty(),m_propExp.getType());
    }
    
    // Example with roles [r] and guids [a, b]: select t.P as "TARGET_CMDB_VALUE", x.G as
    // "TARGET_GUID" from Target as x, x->r as t where x.G IN (raw('a'), raw('b')). Here P is the
    // property and G is the target guid property.
    StringBuilder sb = new StringBuilder();
    sb.append("select ");
    sb.append(TARGET_CMDB_VALUE_COLUMN_ALIAS);
    sb.append(".");
    sb.append(propExp.getProperty());
    sb.append(" as \"");
    sb.append(TARGET_CMDB_VALUE_COLUMN_NAME);
    sb.append("\", ");
    sb.append(TARGET_GUID_COLUMN_ALIAS);
    sb.append(".");
    sb.append(CommonCMDBProperties.TARGET_GUID.getProperty());
    sb.append(" as \"");
    sb.append(TARGET_GUID_COLUMN_NAME);
    sb.append("\" from ");
    sb.append(propExp.getStartClass());
    sb.append(" as ");
    sb.append(TARGET_GUID_COLUMN_ALIAS);
    sb.append(", ");
    // With roles, t is reached through the role path from x, so no guid equality is added. Without
    // guids, no where clause is written at all.
    if(propExp.getRolePath() != null && !propExp.getRolePath().isEmpty())
    {
      sb.append(TARGET_GUID_COLUMN_ALIAS);
      sb.append(buildRoleString(propExp));
      sb.append(" as ");
      sb.append(TARGET_CMDB_VALUE_COLUMN_ALIAS);
      if(target_guids!=null && target_guids.size()>0)
        sb.append(" where ");
    }
    else
    {
      // query is only on root class (no roles)
      sb.append(propExp.getStartClass());
      // Without roles, the start class is joined to itself on the target guid, so a where clause
      // is always present.
      sb.append(" as ");
      sb.append(TARGET_CMDB_VALUE_COLUMN_ALIAS);
      sb.append(" where ");
      sb.append(TARGET_GUID_COLUMN_ALIAS);
      sb.append(".");
      sb.append(CommonCMDBProperties.TARGET_GUID.getProperty());
      sb.append(" = ");
      sb.append(TARGET_CMDB_VALUE_COLUMN_ALIAS);
      sb.append(".");
      sb.append(CommonCMDBProperties.TARGET_GUID.getProperty());
      if(target_guids!=null && target_guids.size()>0)
        sb.append(" and ");
    }
    // A null or empty list leaves the query unfiltered over all rows of the start class.
    if(target_guids!=null && target_guids.size()>0)
    {
      sb.append(TARGET_GUID_COLUMN_ALIAS);
      sb.append(".");
      sb.append(CommonCMDBProperties.TARGET_GUID.getProperty());
      sb.append(" IN (");
      for(Iterator<String> guidIter = target_guids.iterator(); guidIter.hasNext();)
      {
        String guid = guidIter.next();
        sb.append("raw('");
        // quotes are doubled so a guid cannot end the literal
        sb.append(guid == null ? null : guid.replace("'", "''"));
        sb.append("')");
        if(guidIter.hasNext())
          sb.append(", ");
      }
      sb.append(") ");
    }
    return sb.toString();
  }
  
  /**
   * Create the role path part of the dmql query, the roles joined by "->",
   * optionally starting with "->"
   * @param propExp
   * @param bAddPrefix whether to start with "->"
   * @return role path
   */
  public static String buildRoleString(CMDBFilterPropertyExp propExp, boolean bAddPrefix)
  {
    // Roles [a, b] give ->a->b with the prefix and a->b without it. A null or empty role path
    // gives an empty string.
    StringBuilder sb = new StringBuilder();
    if(propExp.getRolePath()!=null)
    {
      for(String role:propExp.getRolePath()) 
      {
        if (sb.length() > 0) {
          sb.append("->");
        }
        else if (bAddPrefix) {
          sb.append("->");
        }
        sb.append(role);
      }
    }
    return sb.toString();
  }
  
  private static String buildRoleString(CMDBFilterPropertyExp propExp)
  {
    // Query building always uses the prefixed form because the result is appended directly after
    // the alias x.
    return buildRoleString(propExp, true);
  }

  private static Log4jLogger m_log = Log4jLogger.getLogger(CMDBPropertyCMD.class);
  
  /** Name for TargetGUID column expected in query result set from DMQL query */
  public static final String TARGET_GUID_COLUMN_NAME = "TARGET_GUID";
  /** Name for CMDB Value column expected in query result set fdom DMQL query */
  public static final String TARGET_CMDB_VALUE_COLUMN_NAME = "TARGET_CMDB_VALUE";
  
  /** Name for name of target */
  public static final String TARGET_NAME = "TARGET_NAME";
  
  /** 
   * Used internally as a Table Alias for TargetGUID column
   * Note that the column alias used in the query will be ALIAS.COLUMN_NAME
   */
  private static final String TARGET_GUID_COLUMN_ALIAS = "x";
  /** 
   * Used internally as a Table Alias for CMDBValue column
   * Note that the column alias used in the query will be ALIAS.COLUMN_NAME
   */
  private static final String TARGET_CMDB_VALUE_COLUMN_ALIAS = "t";
  
  /**
   * Target class for host
   */
  public static final String HOST_CLASS = "Host";
  
  private CMDBFilterPropertyExp m_propExp;
}
