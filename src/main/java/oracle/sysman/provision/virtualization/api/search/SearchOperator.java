package oracle.sysman.provision.virtualization.api.search;

/**
 * The operators each data type accepts are fixed by SearchType.getApplicableSearchOperators.
 */
public enum SearchOperator {
    //Used in all datatype search STRING, INTEGER, NUMBER
    EQUALS, NOT_EQUALS, 

    //Used in STRING data type
    STARTS_WITH, ENDS_WITH, CONTAINS, LIKE, 

    //Used in INTEGER and NUMBER data types
    LESS_THAN, GREATER_THAN, LESS_THAN_EQUAL_TO, GREATER_THAN_EQUAL_TO;

}
