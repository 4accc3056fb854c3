package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 *  A override for a targets properties.
 */
public interface OverriddenTargetPropertiesType
{
	/**
	 * members for the targetListPropertyOverride repeating element
	 */
	public List getTargetListPropertyOverride();
	/**
	 * members for the propertyOverride repeating element
	 */
	public List getPropertyOverride();
}
