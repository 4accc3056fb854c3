/*
 * Extends the model-type contract with a list of Unit values for a measure.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

public abstract interface MeasureT extends ModelTypeT
{
	List getUnit();
}
