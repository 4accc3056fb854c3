package oracle.sysman.emSDK.logmgmt;

import java.util.List;

/**
 * A test of a search on one message field: the field, how it is compared and the values.
 */
public interface SearchElement
{
	/** How a field is compared with the values. */
	enum Operation
	{
		EQUALS, NOT_EQUALS, CONTAINS, NOT_CONTAINS, STARTS_WITH, ENDS_WITH
	}

	SearchTag getSearchTag();

	Operation getSearchOperation();

	List<String> getValues();
}
