package oracle.sysman.cmdb.api;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * CmdbMeasure is an extension of the CmdbModeledType that represents a measure type together
 * with the set of units that belong to it.
 * <p>Each Measure type created can have any number of associated Units, each identified by its name
 * within that measure.
 */

public class CmdbMeasure extends CmdbModeledType
  {
  /**
   * A dictionary of Unit instances that are associated with this MEASURE instance. The
   * list is maintained in a LinkedHashMap so that the units keep the order in which they were added.
   * 
   * @see CmdbUnit
   */
  private LinkedHashMap<String, CmdbUnit> m_units = new LinkedHashMap<String, CmdbUnit>();

  /**
   * Instantiates a MEASURE using another MEASURE as a source.
   * 
   * @param source a pre-existing instance of a CmdbMeasure. Should not be null.
   */
  public CmdbMeasure(CmdbMeasure source)
  {
	// source must not be null, because the superclass copy reads its fields before this
	// constructor does.
	super(source);
	if (source.m_units != null)
	{
	  // A new map holding the same CmdbUnit objects. Adding units to the copy leaves the source
	  // unchanged, but changes inside a shared unit are seen by both.
	  m_units = new LinkedHashMap(source.m_units);
	}
  }

  /**
   * Instantiates a MEASURE with the specified arguments.
   * 
   * @param typeName the TypeName instance that identifies this type by Package:name
   * @param description a textual description of this MEASURE
   * @param nlsId an external string identifier that can be used for translation purposes.
   * @param qualifiers zero or more qualifiers that capture metadata properties about this measure type.
   * @param author the identifier for the individual who was responsible for creating this type in the model
   * @param version The version number for the model type.
   * @see CmdbTypeName 
   * @see CmdbQualifier
   */
  public CmdbMeasure(CmdbTypeName typeName, String description, String nlsId, CmdbQualifier[] qualifiers, String author, int version)
  {
    super(typeName, description, nlsId, qualifiers, author, version);
  }
  
  /**
   * Overrides the corresponding supertype method by returning a new CmdbMeasure instances, using the existing one as a source.
   * The unit dictionary is copied as part of this operation.
   * 
   * @return a new CmdbMeasure instance made from this one.
   * @see CmdbModeledType#cloneSelf()
   */
  @Override
  public CmdbMeasure cloneSelf()
  {
  	// The clone shares its unit objects with this measure, as the copy constructor does.
  	return(new CmdbMeasure(this));
  }
  
  
  /**
   * Adds the specified unit to this measure, if the measure doesn't already contain
   * a unit with this name.
   *  
   * @param unit the CmdbUnit instance to be added to this measure
   * @throws CmdbException if a unit with the same name already exists
   */
  public void addUnit(CmdbUnit unit) throws CmdbException
  {
	// Units are keyed by getName(), so the unit must not be null. An existing unit is never
	// replaced: the call throws and leaves the map unchanged.
	if (m_units.containsKey(unit.getName()))
	{
	  throw (new CmdbException("CMDB_ERR_ALREADY_EXISTS", new String[]{unit.getName()}));
	}
	
	m_units.put(unit.getName(), unit);
  }
  
  /**
   * Overrides the corresponding method in the supertype.
   * 
   * @return the string identifier of the modeled type designation for a Measure. 
   * @see CmdbModeledType#getModelType()
   */
  @Override
  public String getModelType()
  {
  	return (Kinds.MEASURE);
  }
  
  /**
   * Finds the unit with the specified name in this measure instance and returns it.
   * 
   * @param unitName the name of the unit to be found.
   * @return the instance of the CmdbUnit that matched the specified name; null means no such Unit found.
   * @see CmdbUnit
   */
  public CmdbUnit getUnit(String unitName)
  {
	return (m_units.get(unitName));
  }
  
  /**
   * Finds all units associated with this measure instance and returns an array of the instances.
   * 
   * @return an array of instances of the CmdbUnit objects currently held by this measure instance.
   * @see CmdbUnit
   */
  public CmdbUnit[] getUnits()
  {
	return m_units.values().toArray(new CmdbUnit[0]);
  }
  
  
  /**
   * This method is overridden and returns a String that describes this measure instance. 
   * 
   * @return a String representation of this instance's identifying content.
   * @see CmdbModeledType#toString()
   */
  @Override
  public String toString()
  {
	String out = "\n MEASURE:"+super.toString();
	out = out +"\n UNITS: ";
	Iterator it = m_units.values().iterator();
	while(it.hasNext())
	{
		// Units are appended in insertion order, back to back, with no separator beyond what each
		// unit's toString supplies.
		out = out + ""+it.next();
	}
	return(out);
  }
   
}
