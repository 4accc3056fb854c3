package oracle.sysman.emSDK.logmgmt;

import java.util.List;

/**
 * A test of a search on a supplemental attribute (by name).
 */
public interface SupplementalSearchElement
{
	String getName();

	SearchElement.Operation getOperation();

	List<String> getValues();
}
