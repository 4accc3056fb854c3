/*
 * Describes each basic library property by the value type it is searched as and the operator a
 * filter on it is swapped to, both read through getters. The operator comes back as its enum name,
 * not as the enum.
 */
package oracle.sysman.core.pagemodel.dlib.region;

import oracle.sysman.core.pagemodel.dlib.region.FilterData.OperatorsEnum;
import oracle.sysman.provision.dlib.search.SearchableTypesEnum;

public enum DLibBasicPropertiesEnum {
	/*
	 * Basic search fields
	 * Types type of the field
	 * operator if applied to a field, it will be substituted by this operator
	 */
	DISPLAY_NAME(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	DESCRIPTION(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	COMMENTS(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	OWNER(SearchableTypesEnum.STRING, OperatorsEnum.EQUALS),
	STATUS(SearchableTypesEnum.STRING, OperatorsEnum.IN),
	MATURITY_STATUS(SearchableTypesEnum.STRING, OperatorsEnum.IN),
	TAG(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	LASTUPDATED(SearchableTypesEnum.DATE, OperatorsEnum.AFTER),
	LASTUPDATED_REV(SearchableTypesEnum.DATE, OperatorsEnum.AFTER),
	CREATEDON(SearchableTypesEnum.DATE, OperatorsEnum.AFTER),
	REVISION(SearchableTypesEnum.NUMBER, OperatorsEnum.EQUALS),
	ENTITY_TYPE(SearchableTypesEnum.STRING, OperatorsEnum.IN),
	DIRECTORY(SearchableTypesEnum.STRING, OperatorsEnum.EQUALS),
	DEPLOYABLE(SearchableTypesEnum.BOOLEAN, OperatorsEnum.DONTCARE),
	TEMPLATE(SearchableTypesEnum.BOOLEAN, OperatorsEnum.DONTCARE),
	APPLICATION(SearchableTypesEnum.STRING, OperatorsEnum.IN),
	PRODUCT_NAME(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	PRODUCT_VERSION(SearchableTypesEnum.STRING, OperatorsEnum.CONTAINS),
	/**
	 * Built with the no-argument constructor, so its type and default operator both stay null, and
	 * getType returns null for it.
	 */
	DESCENDENT;

	SearchableTypesEnum mm_type;
	OperatorsEnum mm_defaultOperator;

	public SearchableTypesEnum getType() {
		return mm_type;
	}

	/**
	 * Gives the operator's constant name, e.g. DISPLAY_NAME yields "CONTAINS"; it needs a set
	 * operator, which DESCENDENT lacks.
	 */
	public String getDefaultOperator() {
		return mm_defaultOperator.name();
	}

	DLibBasicPropertiesEnum(SearchableTypesEnum type) {
		mm_type = type;
	}

	DLibBasicPropertiesEnum() {
	}

	DLibBasicPropertiesEnum(SearchableTypesEnum type, OperatorsEnum defaultOperator) {
		// Sets the type through the one-argument constructor first, then the operator.
		this(type);
		mm_defaultOperator = defaultOperator;
	}
}
