/*
 * Describes one node of a query: its name, an optional package, a value text, a modeled CMDB type,
 * what kind of name it is, and an untyped extra slot. Every type check is an instanceof test on
 * the modeled type, so a null type answers false to all of them, and getTopBasicType returns null.
 * Display and debug strings combine the package and the name.
 */
package oracle.sysman.cmdb.dmql.compiler;

import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbStringType;

public class NodeInfo
{
  
  public enum NameKind {ALIAS, PARAMETER, CLASS, PROPERTY}
  
  private String m_name;
  private String m_packageName = null;
  private String m_value;
  private CmdbModeledType m_modeledType;
  private NameKind m_kind = null;
  /**
   * Set only from within the package.
   */
  private Object m_special = null; // can be useful to store extra info for some relevant kinds
  
  public NodeInfo(String name, String value, CmdbModeledType modeledType)
  {
    this(name, value, modeledType, (NameKind) null);
  }

  public NodeInfo(String name, String value, CmdbModeledType modeledType, NameKind kind)
  {
    this(name, (String) null, value, modeledType, kind);
  }

  public NodeInfo(String name, String packageName, String value, CmdbModeledType modeledType, 
                  NameKind kind)
  {
    m_name = name;
    m_packageName = packageName;
    m_value = value;
    m_modeledType = modeledType;
    m_kind = kind;
  }

  public NodeInfo(NodeInfo ni)
  {
    // The copy shares the same modeled type object and does not carry m_special, which starts out
    // null.
    this(ni.m_name, ni.m_packageName, ni.m_value, ni.m_modeledType, ni.m_kind);
  }
  
  public void setName(String s)
  {
    m_name = s; 
  }

  public void setPackageName(String packageName)
  {
    m_packageName = packageName; 
  }

  public String getPackageName()
  {
    return m_packageName; 
  }

  public void setValue(String s)
  {
    m_value = s;
  }

  public void setModeledType(CmdbModeledType mt)
  {
    m_modeledType = mt;
  }
  
  public String getName()
  {
    return m_name;
  }
  
  public String getValue()
  {
    return m_value;
  }

  public CmdbModeledType getModeledType()
  {
    return m_modeledType;
  }

  public CompilerUtils.TopBasicType getTopBasicType()
  {
    // Any failure of the mapping, such as an unsupported type, returns null instead of
    // propagating.
    try
    {
      return CompilerUtils.toTopBasicType(m_modeledType);
    }
    catch (Throwable t)
    {
      return null;
    }
  }

  public void setKind(NameKind kind)
  {
    m_kind = kind; 
  }

  public NameKind getKind()
  {
    return m_kind; 
  }
  
  boolean isNullLiteral()
  {
    // Compares the type's name with the symbol table's null-literal type name; a node with no
    // modeled type is never a null literal.
    return (m_modeledType != null) && (m_modeledType.getTypeName().equals(SymbolTable.NULL_LITERAL_TYPE_NAME));
  }
  
  public boolean isBasicNumber()
  {
    return m_modeledType instanceof CmdbNumberType;
  }
  
  public boolean isBasicString()
  {
    return m_modeledType instanceof CmdbStringType;
  }

  public boolean isBasicBoolean()
  {
    return m_modeledType instanceof CmdbBooleanType;
  }

  public boolean isBasicType(CompilerUtils.TopBasicType type)
  {
    // The default branch matches no current enum value; a null argument fails in the switch with
    // NullPointerException.
    switch (type)
    {
      case STRING  : return m_modeledType instanceof CmdbStringType;
      case NUMBER  : return m_modeledType instanceof CmdbNumberType;
      case BOOLEAN : return m_modeledType instanceof CmdbBooleanType;
      case CLOB    : return m_modeledType instanceof CmdbClobType;
      case DATE    : return m_modeledType instanceof CmdbDateType;
      case RAW     : return m_modeledType instanceof CmdbRawType;
      default      : return false;
    }
  }
  
  public String getDisplayName()
  {
    // For example, a null package and the name Host give "Host" in double quotes; the special
    // subquery and reusable packages give their display words.
    return CompilerUtils.qualifiedIdDisplayName(m_packageName, m_name);
  }

  void setSpecial(Object special)
  {
    m_special = special;
  }
  
  public Object getSpecial()
  {
    return m_special;
  }
  
  public String toString()
  {
    // Shows package:name, the value, and the type name wrapped in tn<…>; m_special is not
    // included.
    String modeledType = (m_modeledType == null) ? "null" : "tn<" + m_modeledType.getTypeName() + ">";
    
    String kind = (m_kind == null) ? "null" : m_kind.toString();

    String name = (m_packageName != null) ? m_packageName + ":" + m_name : m_name;
    
    return "NodeInfo(" + 
           name + "," +
           m_value + "," +
           modeledType + "," +
           kind + ")"; 
  }
}
