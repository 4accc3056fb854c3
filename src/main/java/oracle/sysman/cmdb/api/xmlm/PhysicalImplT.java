/*
 * Declares the accessors for a physical implementation entry: one flag kept as text, four text
 * fields and a nested collection unit carrying a name and a version. PhysicalImplTImpl provides
 * the XML-backed implementation.
 */
package oracle.sysman.cmdb.api.xmlm;

public interface PhysicalImplT {
    public void setIsDataManaged(String value);

    public String getIsDataManaged();

    public void setTableOrViewName(String value);

    public String getTableOrViewName();

    public void setBaseQuery(String value);

    public String getBaseQuery();

    public void setHierarchicalQuery(String value);

    public String getHierarchicalQuery();

    public void setAccessProtocolDefinition(String value);

    public String getAccessProtocolDefinition();

    public void setCollectionUnit(PhysicalImplT.CollectionUnitType value);

    public PhysicalImplT.CollectionUnitType getCollectionUnit();

    /**
     * Reference to a collection unit, identified by its name and version strings.
     */
    public interface CollectionUnitType
    {
        public void setName(String value);

        public String getName();

        public void setVersion(String value);

        public String getVersion();
    }
}
