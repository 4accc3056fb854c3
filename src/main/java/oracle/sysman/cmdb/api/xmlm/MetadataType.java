/*
 * Declares the Metadata root content: one mixed list of Types and CollectionUnits entries.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import javax.xml.bind.Element;

public interface MetadataType 
{
	List getTypesAndCollectionUnits();
	
	public interface Types extends TypesT, Element {
	}
	
	
	public interface CollectionUnits extends CollectionUnitsT , Element {
	}
	
	
}
