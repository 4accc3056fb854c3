package oracle.sysman.cmdb.api.xmlm;

/**
 * Model type with five optional child elements. AnyTImpl stores them at schema slots 1 to 5.
 */
public interface AnyT extends ModelTypeT{
    /**
     * Sets the <code>classType</code> attribute. 
     *
     * @param value a <code>ClassTypeT</code> value
     */
    void setClassType(ClassTypeT value);

    /**
     * Gets the <code>classType</code> attribute.
     */
    ClassTypeT getClassType();

    /**
     * Sets the <code>basic</code> attribute. 
     *
     * @param value a <code>BasicT</code> value
     */
    void setBasic(BasicT value);

    /**
     * Gets the <code>basic</code> attribute.
     */
    BasicT getBasic();

    /**
     * Sets the <code>explicitAssociation</code> attribute. 
     *
     * @param value a <code>ExplicitAssociationT</code> value
     */
    void setExplicitAssociation(ExplicitAssociationT value);

    /**
     * Gets the <code>explicitAssociation</code> attribute.
     */
    ExplicitAssociationT getExplicitAssociation();

    /**
     * Sets the <code>implicitAssociation</code> attribute. 
     *
     * @param value a <code>ImplicitAssociationT</code> value
     */
    void setImplicitAssociation(ImplicitAssociationT value);

    /**
     * Gets the <code>implicitAssociation</code> attribute.
     */
    ImplicitAssociationT getImplicitAssociation();

    /**
     * Sets the <code>list</code> attribute. 
     *
     * @param value a <code>ListT</code> value
     */
    void setList(ListT value);

    /**
     * Gets the <code>list</code> attribute.
     */
    ListT getList();

}
