/*
 * Names the two operators, AND and OR, for joining search filters.
 */
package oracle.sysman.provision.virtualization.api.search;

public enum FilterConcatenationOperator {
    AND, OR;
}
