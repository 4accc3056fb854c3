/*
 * Lists the properties a virtualization search can filter on, each pairing a property name, a
 * value type and a column alias. getFilter hands the property to its SearchType, which converts
 * the raw value and builds the Filter, so the type fixed here decides how a value given as text is
 * parsed.
 */
package oracle.sysman.provision.virtualization.api.search;

public enum SearchProperty {

    //put here all entities supported by search
    VIRTUALIZATION_SERVER_NAME("SERVER_NAME", SearchType.STRING, "VIRTSERVERNAME"),
    VIRTUALIZATION_SERVER_STATUS("VIRTUALIZATION_SERVER_STATUS", SearchType.STRING, "STATUS"),
    OPERATING_SYSTEM("OPERATING_SYSTEM", SearchType.STRING, "OPERATINGSYSTEM"),
    TOTAL_MEMORY("TOTAL_MEMORY", SearchType.NUMBER, "TOTALMEMORY"),
    TOTAL_CPU("TOTAL_CPU", SearchType.INTEGER, "TOTALCPU"),
    MEMORY_UTILIZATION("MEMORY_UTILIZATION", SearchType.NUMBER, "MEMORYUTIL"),
    CPU_UTILIZATION("CPU_UTILIZATION", SearchType.NUMBER, "CPUUTIL");

    /**
     * Each constant's alias differs from its property name; for example, CPU_UTILIZATION has the
     * alias CPUUTIL.
     */
    private String m_columnAlias;
    private String m_propertyName;
    private SearchType m_searchType;

    SearchProperty(String name, SearchType searchType, String columnAlias) {
        m_propertyName = name;
        m_searchType = searchType;
        m_columnAlias = columnAlias;
    }

    /**
     * The property name need not match the constant name: VIRTUALIZATION_SERVER_NAME returns
     * SERVER_NAME.
     */
    public String getName() {
        return m_propertyName;
    }

    public SearchType getSearchType() {
        return m_searchType;
    }

    public String getColumnAlias() {
        return m_columnAlias;
    }

    /**
     * For example, TOTAL_CPU with the value "4" goes to INTEGER, which parses it to Integer 4
     * before building the filter.
     */
    public Filter getFilter(SearchOperator searchOperator, Object value) {
        return getSearchType().getFilter(this, searchOperator, value);
    }
}
