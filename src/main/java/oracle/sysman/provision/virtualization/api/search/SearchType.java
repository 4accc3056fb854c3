/*
 * Defines the three value types a search property can have. Each type fixes which search operators
 * apply to it and turns a raw value into a FilterImpl of the matching Java type. The public
 * getFilter converts the Object value, then calls a private overload taking the converted type.
 * Callers reach this through SearchProperty.getFilter, so the property's type decides the
 * conversion.
 */
package oracle.sysman.provision.virtualization.api.search;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oracle.sysman.provision.virtualization.impl.search.FilterImpl;

public enum SearchType {

    /**
     * Each constant is an anonymous subclass with its own operator set, filled by an instance
     * initializer when the constant is created.
     */
    STRING {
        private Set<SearchOperator> m_applicableSearchOperator;

        {
            Set<SearchOperator> searchOperators = null;
            searchOperators = new HashSet<SearchOperator>();
            searchOperators.add(SearchOperator.EQUALS);
            searchOperators.add(SearchOperator.NOT_EQUALS);
            searchOperators.add(SearchOperator.STARTS_WITH);
            searchOperators.add(SearchOperator.ENDS_WITH);
            searchOperators.add(SearchOperator.CONTAINS);
            searchOperators.add(SearchOperator.LIKE);
            // Wrapped as unmodifiable, so callers of getApplicableSearchOperators cannot change
            // the shared set.
            m_applicableSearchOperator = Collections.unmodifiableSet(searchOperators);
        }

        public Set<SearchOperator> getApplicableSearchOperators() {
            return m_applicableSearchOperator;
        }

        private Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, String value) {
            return new FilterImpl(searchProperty, searchOperator, value);
        }

        // The local is declared as String, so the call below resolves to the private String
        // overload rather than recursing into this one.
        public Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Object value) {
            String strValue = null;
            // Any non-String value becomes its toString text, e.g. Integer 4 becomes "4". A null
            // value throws NullPointerException at toString.
            if (value instanceof String) {
                strValue = (String)value;
            } else {
                strValue = value.toString();
            }
            return getFilter(searchProperty, searchOperator, strValue);
        }
    },

    /**
     * Uses the same six comparison operators as NUMBER, with no string-pattern operators.
     */
    INTEGER {
        private Set<SearchOperator> m_applicableSearchOperator;

        {
            Set<SearchOperator> searchOperators = null;
            searchOperators = new HashSet<SearchOperator>();
            searchOperators.add(SearchOperator.EQUALS);
            searchOperators.add(SearchOperator.NOT_EQUALS);
            searchOperators.add(SearchOperator.LESS_THAN);
            searchOperators.add(SearchOperator.GREATER_THAN);
            searchOperators.add(SearchOperator.LESS_THAN_EQUAL_TO);
            searchOperators.add(SearchOperator.GREATER_THAN_EQUAL_TO);
            m_applicableSearchOperator = Collections.unmodifiableSet(searchOperators);
        }

        public Set<SearchOperator> getApplicableSearchOperators() {
            return m_applicableSearchOperator;
        }

        private Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Integer value) {
            return new FilterImpl(searchProperty, searchOperator, value);
        }

        public Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Object value) {
            Integer intValue = null;
            // Text is parsed with Integer.valueOf: "4" gives 4, while "4.5" throws
            // NumberFormatException.
            if (value instanceof String) {
                intValue = Integer.valueOf((String)value);
            } else {
                // Any non-String value is cast, so a Long or Double throws ClassCastException,
                // while null passes through as a null value.
                intValue = (Integer)value;
            }
            return getFilter(searchProperty, searchOperator, intValue);
        }
    },


    NUMBER {
        private Set<SearchOperator> m_applicableSearchOperator;

        {
            Set<SearchOperator> searchOperators = null;
            searchOperators = new HashSet<SearchOperator>();
            searchOperators.add(SearchOperator.EQUALS);
            searchOperators.add(SearchOperator.NOT_EQUALS);
            searchOperators.add(SearchOperator.LESS_THAN);
            searchOperators.add(SearchOperator.GREATER_THAN);
            searchOperators.add(SearchOperator.LESS_THAN_EQUAL_TO);
            searchOperators.add(SearchOperator.GREATER_THAN_EQUAL_TO);
            m_applicableSearchOperator = Collections.unmodifiableSet(searchOperators);
        }

        public Set<SearchOperator> getApplicableSearchOperators() {
            return m_applicableSearchOperator;
        }

        private Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Double value) {
            return new FilterImpl(searchProperty, searchOperator, value);
        }

        public Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Object value) {
            Double dblValue = null;
            // Text is parsed with Double.valueOf: "2.5" gives 2.5.
            if (value instanceof String) {
                dblValue = Double.valueOf((String)value);
            } else {
                // The cast accepts only Double, so an Integer such as 4 throws ClassCastException,
                // while null passes through.
                dblValue = (Double)value;
            }
            return getFilter(searchProperty, searchOperator, dblValue);
        }
    };

    /**
     * The applicable operators are returned as fixed, unmodifiable sets.
     */
    public abstract Set<SearchOperator> getApplicableSearchOperators();

    /**
     * Each constant overrides this to convert the value to its own type before building the
     * filter.
     */
    public abstract Filter getFilter(SearchProperty searchProperty, SearchOperator searchOperator, Object value);
}
