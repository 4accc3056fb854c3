package oracle.sysman.cmdb.api;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.core.model.cmdb.util.CmdbUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.resources.cmdb.api.CmdbResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLevel;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
   CmdbInstance is a concrete instance of a {@link CmdbClass}, {@link
   CmdbAssociation}, or {@link CmdbAssociation}. 
*/
public class CmdbInstance implements Cloneable
{

  /**
   * Only the deprecated constructors and setInstanceUId set this; equals ignores it and clone
   * leaves the same object in both copies.
   */
  private CmdbTypeName m_typeName = null;
  private CmdbPropertyValueSet m_propertyValues = null;
  private UniversalId m_instanceUId = null;
  private CmdbCollectionGroup m_collectionGroup = null;
  private static final Log4jLogger s_log = Log4jLogger.getLogger(CmdbInstance.class);

  /**
     Default constructor.
  */
  public CmdbInstance()
  {
  }

  /**
     Constructor to construct a CmdbInstance from the given parameters.
     @param typeName The TypeName of this instance.
     @param propertyValues The property values for this instance.
     @param instanceUId The UniversalId for this instance.
     @param collectionGroup The collection group for this instance.
     @deprecated
  */
  @Deprecated
  public CmdbInstance(CmdbTypeName typeName,
                      CmdbPropertyValueSet propertyValues,
                      UniversalId instanceUId,
                      CmdbCollectionGroup collectionGroup)
  {
    m_typeName = typeName;
    m_propertyValues = propertyValues;
    m_instanceUId = instanceUId;
    m_collectionGroup = collectionGroup;
  }

  /**
   * Builds the type name from the three strings; like the other deprecated constructor, it also
   * stores the universal id.
   */
  @Deprecated
  public CmdbInstance(String packageName, 
                      String name, 
                      String type,
                      CmdbPropertyValueSet propertyValues,
                      UniversalId instanceUId,
                      CmdbCollectionGroup collectionGroup)
  {
    m_typeName = new CmdbTypeName (packageName, name, type);
    m_propertyValues = propertyValues;
    m_instanceUId = instanceUId;
    m_collectionGroup = collectionGroup;
  }

  /**
     Constructor to construct a CmdbInstance from the given parameters.
     @param typeName The TypeName of this instance.
     @param propertyValues The property values for this instance.
     @param collectionGroup The collection group for this instance.
  */
  public CmdbInstance(CmdbTypeName typeName,
                      CmdbPropertyValueSet propertyValues,
                      CmdbCollectionGroup collectionGroup)
  {
    // The universal id stays null here; only the deprecated paths set it.
    m_typeName = typeName;
    m_propertyValues = propertyValues;
    m_collectionGroup = collectionGroup;
  }

  /**
   * Same as the constructor above, but the type name is built from package, name and type strings.
   */
  public CmdbInstance(String packageName, 
                      String name,
                      String type,
                      CmdbPropertyValueSet propertyValues,
                      CmdbCollectionGroup collectionGroup)
  {
    m_typeName = new CmdbTypeName (packageName, name, type);
    m_propertyValues = propertyValues;
    m_collectionGroup = collectionGroup;
  }

  /**
     Returns the CmdbCollectionGroup.
     @return the CmdbCollectionGroup.
  */
  public CmdbCollectionGroup getCollectionGroup()
  {
    return m_collectionGroup;
  }

  /**
     Returns the InstanceTime.
     @return the InstanceTime.
  */
  public Timestamp getInstanceTimestamp()
  {
    // The timestamp lives on the collection group, not the instance, so a null group throws
    // NullPointerException here.
    return m_collectionGroup.getCollectionTimestamp();
  }

  /**
     Returns the CmdbInstance UniversalId.
     @return the CmdbInstance Universal Id.
     @deprecated
  */
  @Deprecated
  public UniversalId getInstanceUId()
  {
    return m_instanceUId;
  }

  /**
     Returns the CmdbPropertyValueSet.
     @return the CmdbPropertyValueSet.
  */
  public CmdbPropertyValueSet getProperties()
  {
    return m_propertyValues;
  }

  /**
     Returns the CmdbTypeName.
     @return The CmdbTypeName.
  */
  public CmdbTypeName getTypeName()
  {
    return m_typeName;
  }

  /**
     Sets the CmdbCollectionGroup for this instance.
     @param collectionGroup The CmdbCollectionGroup object.
  */
  public void setCollectionGroup(CmdbCollectionGroup collectionGroup)
  {
    m_collectionGroup = collectionGroup;
  }

  /**
     Sets the InstanceTime for this instance.
     @param instanceTime The instance timestamp.
  */
  public void setInstanceTimestamp(Timestamp instanceTime)
  {
    // Writes through to the shared collection group, so every instance holding the same group
    // object sees the new timestamp.
    m_collectionGroup.setCollectionTimestamp(instanceTime);
  }
 
  /**
     Sets the UniversalId for this instance.
     @param instanceUId The UniversalId.
     @deprecated
  */
  @Deprecated
  public void setInstanceUId(UniversalId instanceUId)
  {
    m_instanceUId = instanceUId;
  }

  /**
     Sets the CmdbPropertyValueSet for this instance.
     @param propertyValues The CmdbPropertyValueSet object.
  */
  public void setProperties(CmdbPropertyValueSet propertyValues)
  {
    m_propertyValues = propertyValues;
  }

  /**
     Sets the CmdbTypeName for this instance.
     @param typeName The CmdbTypeName.
  */
  public void setTypeName(CmdbTypeName typeName)
  {
    m_typeName = typeName;
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Type name and property values must be non-null here; only the collection group is allowed to
    // be null.
    CmdbInstance cloneInstance = (CmdbInstance)super.clone();
    cloneInstance.m_typeName = (CmdbTypeName)m_typeName.clone();
    cloneInstance.m_propertyValues = (CmdbPropertyValueSet)m_propertyValues.clone();

    cloneInstance.m_collectionGroup = null != m_collectionGroup? (CmdbCollectionGroup) m_collectionGroup.clone(): null;
    
    // the universal id is not deep-cloned

    return cloneInstance;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Equality covers type name, property values and collection group only; the universal id plays
    // no part. Two null collection groups count as equal.
    if(o instanceof CmdbInstance)
    {
      CmdbInstance ci = (CmdbInstance)(o);
      if(ci != null && m_typeName.equals(ci.m_typeName)
         && m_propertyValues.equals(ci.m_propertyValues))
      {
        if(m_collectionGroup == null && ci.m_collectionGroup == null ||
           (m_collectionGroup != null && m_collectionGroup.equals(ci.m_collectionGroup)))
        {
          return true;
        }
      }
    }
    
    return false;
  }
  
  /**
     Returns a string representation of {@link CmdbInstance}.
     @return The string representation of this instance. 
  */
  @Override
  public String toString()
  { 
    // Always three lines (type, group, properties); a null group or property set yields an empty
    // line, but a null type name throws.
    String str = "";
    str += m_typeName.toString() + "\n";
    str += (null != m_collectionGroup? m_collectionGroup.toString(): "") + "\n";
    str += (null != m_propertyValues ? m_propertyValues.toString(): "") + "\n";

    return str;
  }

  /**
     Returns a string representation of {@link CmdbInstance}.
     @param locale The locale of the caller.
     @return The string representation of this instance.
     @deprecated
  */
  @Deprecated
  public String toString(Locale locale)
  {
    // With no class and no connection, the class is looked up by type name on the execution
    // context's connection, and the class name is prepended.
    return toString(locale, null, null, true);
  }

  /**
     Builds a string representation of {@link CmdbInstance} that is translated but
     not nlsSorted. Caller must be in a DB transaction before invoking this method. 
     @param locale The locale to translate to.
     @param cmdbClass The cmdb class of this instance, can be null.
     @param conn The DB connection to use.
     @param showClassName If true, will prepend the class name to the property list.
     @return The display string of this instance.
     @deprecated
  */
  @Deprecated
  public String toString(Locale locale, 
                         CmdbClass cmdbClass, 
                         Connection conn, 
                         boolean showClassName)
  {
    String value = null;
    // Loaded outside the try, so a missing bundle propagates instead of falling back to
    // toString().
    ResourceBundle msgs = ResourceBundle.getBundle(CmdbResourceBundle.class.getName(), locale);

    try
    {
      CmdbRepositoryContext crc = new CmdbRepositoryContext();
      
      // A null connection needs a live EMExecutionContext to borrow one from.
      if(conn == null)
        conn = EMExecutionContext.getExecutionContext().getConnection();

      crc.setConnection(conn);
      // The thread's CMDB context is replaced so the model manager created next reads through
      // conn.
      CmdbManagerFactory.setThreadsCmdbContext(crc);

      CmdbModelManager cmm = CmdbManagerFactory.createCmdbModelManager();


      if(cmdbClass == null)
        cmdbClass = (CmdbClass)cmm.getModelType(m_typeName);

      // Key names from all key definitions are merged, so a property shared by two keys is listed
      // once.
      CmdbClassKey[] keys = cmdbClass.getKeyDefinitions();
      HashSet<String> keyProps  = new HashSet<String>();
      if(keys != null)
      {
        for(int i=0; i<keys.length; i++)
        {
          String[] keyNames = keys[i].getPropertyNames();
          for(int j=0; j<keyNames.length; j++)
          {
            keyProps.add(keyNames[j]);
          }
        }
      }

      // if key props were found, use these
      value = addDisplayProperties(cmdbClass, keyProps, cmm, locale, msgs);

      // no key props were selected to be displayed
      if(value == null)
        value = addDisplayProperties(cmdbClass, null, cmm, locale, msgs);

      // CLASSNAME_PROPERTIES_MSG takes {0} as the translated class name and {1} as the property
      // list; a null list is printed as "null".
      if(showClassName)
      {
        // now, need to get the translated class name
        String transClass = CmdbUtil.getClassDisplayName(cmdbClass, locale);

        MessageFormat classFmt = new MessageFormat(msgs.getString("CLASSNAME_PROPERTIES_MSG"));
        String[] args = {transClass, value};
        value = classFmt.format(args);
      }
    }
    catch(Exception e)
    {
      if (s_log.isEnabledFor(Log4jLevel.ERROR))
      {
        s_log.error("Error translating instance", e);
      }
      // Any failure, including a missing message key, falls back to the untranslated form.
      value = toString();
    }

    return value;
  }

  private String addDisplayProperties(CmdbClass cmdbClass, 
                                      HashSet<String> keyProps, 
                                      CmdbModelManager cmm,
                                      Locale locale, 
                                      ResourceBundle msgs) throws CmdbException
  {
    // Returns null when the class has no properties or none pass the filter, which sends the
    // caller to its all-properties retry.
    CmdbClassProperty[] properties = cmdbClass.getProperties();
    if (properties == null)
      return null;

    // An empty key set means every visible property is shown, so the caller's retry only matters
    // when key properties exist but none is visible.
    boolean useAll = (keyProps == null || keyProps.isEmpty());
    MessageFormat propFmt = new MessageFormat(msgs.getString("LABEL_VALUE_MSG"));
    MessageFormat propListFmt = new MessageFormat(msgs.getString("LIST_OF_LABEL_VALUES"));

    String value = null;
    CmdbPropertyValueSet vals = getProperties();
    for(int i=0; i<properties.length; i++)
    {
      String propName = properties[i].getName();
      CmdbProperty cmdbProp = vals.getProperty(propName);
      // Properties with the UI flag off are skipped even when they are keys.
      boolean isVisible = CmdbUtil.getUiOn(properties[i]);
      if(isVisible && (useAll || keyProps.contains(propName)) )
      {
        CmdbClassProperty propMeta = cmdbClass.getProperty(propName);
        String transName = CmdbUtil.getPropertyDisplayName(propName, 
                                                           propMeta.getOriginClassName(), cmm, locale);

        // A property with no value in this instance still appears, with an empty value.
        String transVal = "";
        if(cmdbProp != null)
          transVal = CmdbUtil.formatCmdbPropVal(cmdbProp.getPropertyValue(), locale);

        String[] args = {transName, transVal};
        String transProp = propFmt.format(args);
        // Entries are folded left in class-definition order: for a, b, c the result is
        // LIST(LIST(a, b), c).
        if(value != null)
        {
          String[] listArgs = {value, transProp};
          value = propListFmt.format(listArgs);
        }
        else
        {
          value = transProp;
        }
      }
    }

    return value;
  }
}
