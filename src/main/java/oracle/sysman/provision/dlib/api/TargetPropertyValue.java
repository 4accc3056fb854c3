/*
 * Represents one target inside a target list value. It holds a name, an optional explicit type,
 * per-target overrides of configuration properties and child target lists, and job and preferred
 * credentials. Overrides are created lazily from the owning TargetListPropertyValue the first time
 * a property or child list is looked up, then cached in two maps keyed by canonical name. The copy
 * constructor rebuilds every override through the new owner and clones their values. Entries sort
 * by type, then by name.
 */
package oracle.sysman.provision.dlib.api;

import java.util.ArrayList;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.util.Objects;
import oracle.sysman.provision.util.SaferMap;

public final class TargetPropertyValue
  extends CmdbPropertyValue
  implements Comparable<TargetPropertyValue>, Cloneable
{
  private String m_sTargetName;
  private String m_sTargetType;

  /**
   * Per-target child list overrides, filled by getChildTargetList or by copying; each entry wraps
   * one of the owner's child target lists.
   */
  private SaferMap<CanonicalName, TargetListProperty> m_oChildTargetLists;

  /**
   * Per-target property overrides, filled by getTargetProperty or by copying, parallel to the
   * child list map.
   */
  private SaferMap<CanonicalName, ConfigurationProperty> m_oConfigProperties;

  /**
   * Owning list value; when null, the lookup methods return null or empty results and getType
   * relies on an explicit type.
   */
  private final TargetListPropertyValue m_oTargetListValue;

  /**
   * Stays null until set or copied; getJobCreds returns it unchanged, so callers must handle null.
   */
  private CmdbListPropertyValue m_oJobCredentials;
  private CmdbListPropertyValue m_oPreferredCredentials;

  public TargetPropertyValue(
      String name, 
      String type)
  {
    // The cast selects the other two-argument constructor, leaving no owner, so the type given
    // here is the only source for getType.
    this(name, (TargetListPropertyValue) null);
    m_sTargetType = type;
  }

  public TargetPropertyValue(String name, TargetListPropertyValue tlValue) {
    m_oChildTargetLists = SaferMap.getInstance();
    m_oConfigProperties = SaferMap.getInstance();
    m_sTargetName = name;
    m_oTargetListValue = tlValue;
  }
  
  public TargetPropertyValue(TargetPropertyValue value)
      throws CloneNotSupportedException, LibraryException
  {
    // The copy stays bound to the same owner as the source.
    this(value, value.m_oTargetListValue);
  }

  /**
   * Deep copy bound to tlValue. The name and any explicit type are carried over. tlValue must
   * be non-null if the source has any overrides.
   */
  public TargetPropertyValue(TargetPropertyValue value, TargetListPropertyValue tlValue)
      throws CloneNotSupportedException, LibraryException
  {
    this(value.getName(), tlValue);
    m_sTargetType = value.m_sTargetType;
    CanonicalName name;
    TargetListProperty prop, newProp;
    ConfigurationProperty cProp, newCProp;
    for(java.util.Iterator<CanonicalName>
          iter = value.m_oChildTargetLists.keySet().iterator();
        iter.hasNext();)
    {
      name = iter.next();
      prop = value.m_oChildTargetLists.get(name);
      // A new override is made through this copy's owner from the source override's parent
      // property, so the copy never shares override objects with the source.
      newProp = m_oTargetListValue.createTargetListOverrideForTargetValue(prop.getParentConfigurationProperty());
      if (prop.getValue() != null){
        // The value is cloned so later edits on the copy leave the source's value untouched.
        newProp.setValue((CmdbPropertyValue)prop.getValue().clone());
      }
      m_oChildTargetLists.put(name, newProp);
    }

    for(java.util.Iterator<CanonicalName>
          iter = value.m_oConfigProperties.keySet().iterator();
        iter.hasNext();)
    {
      name = iter.next();
      cProp = value.m_oConfigProperties.get(name);
      newCProp = m_oTargetListValue.createPropertyOverrideForTargetValue(cProp.getParentConfigurationProperty());
      if (cProp.getValue() != null) {
        newCProp.setValue((CmdbPropertyValue)cProp.getValue().clone());
      }
      m_oConfigProperties.put(name, newCProp);
    }

    if (value.m_oJobCredentials != null) {
      this.m_oJobCredentials = (CmdbListPropertyValue)value.m_oJobCredentials.clone();
    }
    if (value.m_oPreferredCredentials != null ) {
      this.m_oPreferredCredentials = (CmdbListPropertyValue)value.m_oPreferredCredentials.clone();
    }
  }
  
  public TargetListProperty getTargetListProperty() {
    if (m_oTargetListValue != null) {
      return this.m_oTargetListValue.getDelegate();
    }
    return null;
  }
  
  public String getName()
  {
    return m_sTargetName;
  }

  public void setName(String name) 
  {
    m_sTargetName = name;
  }

  public String getType()
  {
    if (m_sTargetType != null) {
      return m_sTargetType;
    }
    // Without an explicit type, the owning list's type is used for every target in it.
    return this.m_oTargetListValue.getTargetListType();
  }

  public SaferMap<CanonicalName, TargetListProperty> getChildTargetLists()
  {
    return m_oChildTargetLists;
  }

  public SaferMap<CanonicalName, ConfigurationProperty> getConfigProperties()
  {
    return m_oConfigProperties;
  }

  public Iterable<? extends CanonicalName> getPropertyNames() {
    if(m_oTargetListValue != null) {
      return this.m_oTargetListValue.getPropertyNames();
    }
    return new ArrayList<CanonicalName>();
  }

  /**
   * Lazily creates and caches an override the first time a name is looked up, so repeated calls
   * return the same object. If the owner no longer defines the name, any cached override is
   * dropped and null is returned.
   */
  public ConfigurationProperty getTargetProperty(CanonicalName name) {
    if(m_oTargetListValue == null) {
      return null;
    }
    ConfigurationProperty prop = this.m_oConfigProperties.get(name);
    ConfigurationProperty originalProperty = this.m_oTargetListValue.getProperty(name);
    if ( prop == null && originalProperty != null){
      prop = m_oTargetListValue.createPropertyOverrideForTargetValue(originalProperty);
      m_oConfigProperties.put(name, prop);
    } else if (originalProperty == null) {
      this.m_oConfigProperties.remove(name);
      prop = null;
    } 
    return prop;
  }
  
  public Iterable<? extends CanonicalName> getChildTargetListNames() {
    if( m_oTargetListValue != null) {
      return this.m_oTargetListValue.getChildTargetListNames();
    }
    return new ArrayList<CanonicalName>();
  }
 
  /**
   * Mirrors getTargetProperty for child target lists: a lazy create-and-cache, with stale entries
   * removed when the owner lacks the name.
   */
  public TargetListProperty getChildTargetList(CanonicalName name) {
    if( m_oTargetListValue == null) {
      return null;
    }
    TargetListProperty prop = this.m_oChildTargetLists.get(name);
    TargetListProperty originalProperty = this.m_oTargetListValue.getChildTargetList(name);
    if ( prop == null && originalProperty != null){
      prop = this.m_oTargetListValue.createTargetListOverrideForTargetValue(originalProperty);
      this.m_oChildTargetLists.put(name, prop);
    } else if (originalProperty == null) {
      this.m_oChildTargetLists.remove(name);
      prop = null;
    } 
    return prop;
  }
  
  @Deprecated
  public void addChildTargetList(CanonicalName name, TargetListProperty child)
    throws LibraryException
  {
    // With an owner this always throws; without one it does nothing.
    if(m_oTargetListValue != null) {
      throw new LibraryException("method not supported");
    }
  }
  
  @Deprecated
  public void removeChildTargetList(CanonicalName name)
  {
    if(m_oTargetListValue != null) {
      // Removes the property from the owner's delegate, not from this entry's override map.
      this.m_oTargetListValue.getDelegate().removeProperty(name);
    }
  }

  public CmdbListPropertyValue getJobCreds() {
    if (m_oJobCredentials == null) {
    }
    return this.m_oJobCredentials;
  }

  public void setJobCreds(CmdbListPropertyValue jobCreds) {
    this.m_oJobCredentials = jobCreds;
  }

  public CmdbListPropertyValue getPrefCreds() {
    if (m_oPreferredCredentials == null){
      // A new empty list is built on every call, so changes to it are not kept; use setPrefCreds
      // to store credentials.
      return new CmdbListPropertyValue(new PrefCredValue[0]);
    }
    return this.m_oPreferredCredentials;
  }

  public void setPrefCreds(CmdbListPropertyValue pref) {
    this.m_oPreferredCredentials = pref;
  }

  /**
   * Ordered by type first, then by name. For example, types "host" and "oracle_database" compare
   * as strings, and names are used only when the types are equal. If the other entry has a null
   * type or name, this entry ranks first.
   */
  public int compareTo(TargetPropertyValue o) {
    if(o == null) {
      return -1;
    }
    
    String name1 = getName();
    String type1 = getType();
    String name2 = o.getName();
    String type2 = o.getType();
    if (type2 == null) {
      return -1;
    }
    if (type1 == null) {
      return 1;
    }
    int retval = type1.compareTo(type2);
    if (retval == 0) {
      if (name2==null) {
        return -1;
      }
      if (name1 == null) {
        return 1;
      }
      return name1.compareTo(name2);
    } else {
        return retval;
    }
  }

  @Override
  public boolean equals(Object o) {

    if (o == null) {
      return false;
    }

    if (!(o instanceof TargetPropertyValue)) {
      return false;
    }
    TargetPropertyValue rhs = (TargetPropertyValue) o;

    // Types are compared first, and this entry's type must be non-null; names are then compared
    // with a null-aware check, matching the fields compareTo uses.
    if(! this.getType().equals(rhs.getType())) {
      return false;
    }
    return Objects.equalCheckNull(rhs.getName(), this.getName());
  }

  @Override
  public TargetPropertyValue clone()
    throws CloneNotSupportedException
  {
    try {
      return new TargetPropertyValue(this);
    } catch ( LibraryException le ) {
      // Converts the copy constructor's LibraryException into the exception clone declares,
      // keeping its message and stack trace.
      CloneNotSupportedException cnse = new CloneNotSupportedException(le.getMessage());
      cnse.setStackTrace(le.getStackTrace());
      throw cnse;
    }
  }

  @Override
  public String toString()
  {
    // Only the name is shown; the type and overrides are left out.
    return "target_name:" + this.getName();
  }
}
