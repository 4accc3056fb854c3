package oracle.sysman.cmdb.api;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** 
 * Contains relationship information. Some members are only
 * applicable to implicit associations.
 *
 */

public class CmdbAssocReference
{
  private CmdbReferenceName m_referenceName = null;
  /**
   * Maximum cardinality -1 means unlimited; the defaults (-1 maximum, 0 minimum) allow any number
   * of links.
   */
  private int m_maxCardinality = -1;
  private int m_minCardinality = 0;
  /**
   * Keyed by the referenced property name, so at most one map exists per referenced property.
   * Insertion order is kept, and getPropertyMaps returns the maps in that order.
   */
  private LinkedHashMap<String, CmdbPropertyMap> m_referencedPropertyMapPairs = new LinkedHashMap<String, CmdbPropertyMap>();
  private String m_referencedKeyName = null;

  public CmdbAssocReference(CmdbReferenceName referenceName) 
  {
    m_referenceName = referenceName;
  }

  /**
   * Copy constructor. Each property map is rebuilt, so changing a map in the copy leaves the
   * source untouched. The reference name object is shared, not copied.
   */
  public CmdbAssocReference(CmdbAssocReference ref) 
  {
    m_referenceName = ref.m_referenceName;
    m_maxCardinality = ref.m_maxCardinality;
    m_minCardinality = ref.m_minCardinality;
    m_referencedKeyName = ref.m_referencedKeyName;
    m_referencedPropertyMapPairs = new LinkedHashMap<String, CmdbPropertyMap>();
	CmdbPropertyMap srcPropMap;
	CmdbPropertyMap newPropMap;
	// Only the referenced and referencing names go into each new map; the map keys are reused as
	// they stand.
	for (String key : ref.m_referencedPropertyMapPairs.keySet())
	{
		srcPropMap = ref.m_referencedPropertyMapPairs.get(key);
		newPropMap = new CmdbPropertyMap();
		newPropMap.setReferencedPropertyName(srcPropMap.getReferencedPropertyName());
		newPropMap.setReferencingPropertyName(srcPropMap.getReferencingPropertyName());
		m_referencedPropertyMapPairs.put(key, newPropMap);
	}
  }

  /**
   * Adds a property map to the edge.
   * This is always done for object-valued edges.
   * In addition, if no scalar valued edges have
   * been defined, any property-valued properties
   * must be explicitly added to the reference via property maps,
   * just like they must for object-valued implicit edges.
   * When this is done, the CmdbQualifier.PROPERTY_REFERENCE
   * qualifier should be added to the property to indicate
   * that it is defined in this immediate subclass by
   * property maps in the reference.
   *
   * @param propertyMap The property map to be added
   */

  public void addPropertyMap(
    CmdbPropertyMap propertyMap)
  {
    // A map whose referenced name is already present replaces the earlier one, which keeps its
    // original position in the order.
    m_referencedPropertyMapPairs.put(propertyMap.getReferencedPropertyName(), propertyMap);
  }

  /**
   * Adds a property map pair to the edge.
   * This is always done for object-valued edges. In addition, if no
   * scalar valued edges have been defined, any property-valued properties
   * must be explicitly added to the reference via property maps, just
   * like they must for object-valued implicit edges. When this is done,
   * the CmdbQualifier.PROPERTY_REFERENCE qualifier should be added to
   * the property to indicate that it is defined in this immediate subclass
   * by property maps in the reference.
   *
   * @param referencingPropertyName The name of the property in the
   *   referencing reference (i.e. the reference in this instance) that
   *   is to be the source of the value of the destination property
   * @param referencedPropertyName The name of the property in the
   *   referenced reference (i.e. the reference in the "other side" of
   *   the association in the reference maintaining link target instance)
   * @return The created property map
   */

  public CmdbPropertyMap addPropertyMap(
    String referencingPropertyName, String referencedPropertyName)
  {
    CmdbPropertyMap pm = new CmdbPropertyMap();
    pm.setReferencingPropertyName(referencingPropertyName);
    pm.setReferencedPropertyName(referencedPropertyName);
    // Goes through addPropertyMap(CmdbPropertyMap), so the same replace-on-duplicate rule applies.
    addPropertyMap(pm);
    return pm;
  }

  /**
   * Deletes a property map from the edge
   *
   * @param referencedPropertyName The name of the referenced
   *   property within the map to delete
   */

  public void deletePropertyMap(String referencedPropertyName)    
  {
    // Removing a name that is not mapped leaves the maps unchanged.
    m_referencedPropertyMapPairs.remove(referencedPropertyName);
  }

  /**
   * Gets the reference maximum cardinality within the association
   *
   * @return If -1, the max cardinality is unlimited. Otherwise,
   *   an integer.
   */

  public int getMaxCardinality()
  {
    return m_maxCardinality;
  }

  /**
   * Gets the reference minimum cardinality within the association
   *
   * @return The minimum cardinality
   */

  public int getMinCardinality()
  {
    return m_minCardinality;
  }

  /**
   * Gets the property maps relating the reference being maintained to a
   * reference being pointed to.
   *
   * @return If there are no property maps, null, else a CmdbPropertyMap
   *   array.
   */

  public CmdbPropertyMap[] getPropertyMaps()
  {
    // Returns null rather than an empty array when there are no maps, so callers must check for
    // null. The non-empty check also keeps toArray from returning a one-element array holding
    // null.
    return 
        (null == m_referencedPropertyMapPairs || 0 >= m_referencedPropertyMapPairs.size())? null:
        m_referencedPropertyMapPairs.values().toArray(new CmdbPropertyMap[1]);
  }

  /**
   * Gets the referenced property name, in the reference being referenced, that is
   * mapped to the referencing property name in the reference maintaining the link.
   *
   * @param referencingPropertyName The referencing property name
   *
   * @return The referenced property name, or null if not found
   */

  public String getReferencedPropertyName(String referencingPropertyName)
  {
  // Scans in insertion order and returns the key of the first map whose referencing name matches.
  // Every stored map must have a non-null referencing name, since equals is called on it.
  String rp = null;
  Iterator it = m_referencedPropertyMapPairs.keySet().iterator();
  while (it.hasNext())
  {
    String key = (String)it.next();
    if (m_referencedPropertyMapPairs.get(key).getReferencingPropertyName().equals(referencingPropertyName))
    {
      rp = key;
      break;
    }
  }
  return rp;
  }

  /**
   * Gets the referenced key name, in the reference being referenced, that is
   * used to represent the referencing side of the association.
   *
   * @return The referenced key name
   */

  public String getReferencedKeyName()
  {
    return m_referencedKeyName;
  }

  /**
   * Gets the referencing property name, in the reference that is maintaining
   * the link, that is mapped to the referenced property name in the reference
   * being referenced.
   *
   * @param referencedPropertyName The referenced property name
   *
   * @return The referencing property name
   */

  public String getReferencingPropertyName(String referencedPropertyName)
  {
    // The name must be mapped: an unknown name gives a null lookup and a NullPointerException,
    // unlike getReferencedPropertyName, which returns null.
    return m_referencedPropertyMapPairs.get(referencedPropertyName).getReferencingPropertyName();
  }

  /**
   * Gets the reference name.
   *
   * @return A CmdbReferenceName instance
   */

  public CmdbReferenceName getReferenceName()
  {
    return m_referenceName;
  }

  /**
   * Sets the reference name.
   *
   * @param referenceName A CmdbReferenceName instance
   */

  public void setReferenceName(CmdbReferenceName referenceName)
  {
    m_referenceName = referenceName;
  }

  /**
   * Sets the reference maximum cardinality within the association
   *
   * @param maxCardinality If -1, the max cardinality is unlimited.
   *   Otherwise, an integer.
   */

  public void setMaxCardinality(int maxCardinality)
  {
    m_maxCardinality = maxCardinality;
  }

  /**
   * Sets the reference minimum cardinality within the association
   *
   * @param minCardinality The minimum cardinality
   */

  public void setMinCardinality(int minCardinality)
  {
    m_minCardinality = minCardinality;
  }

  /**
   * Sets the referenced key name
   *
   * @param referencedKeyName The referenced key name
   */

  public void setReferencedKeyName(String referencedKeyName)
  {
    m_referencedKeyName = referencedKeyName;
  }

  /**
   * Converts the reference to a string representation showing internal
   * state
   *
   * @return The reference represented in a string
   */

  public String toString()
  {
    StringBuilder
      builder = new StringBuilder()
        .append("\n ASSOCIATION REFERENCE:")
        .append("\n maxCardinality: ").append(m_maxCardinality)
        .append("\n minCardinality: ").append(m_minCardinality)
        .append("\n referenceName: ").append(m_referenceName)
        .append("\n referencedKeyName: ").append(m_referencedKeyName)
        .append("\n REFERENCED_PROPERTY_MAP_PAIRS: ")
        .append(m_referencedPropertyMapPairs)
        ;

    return builder.toString();
  }
}
