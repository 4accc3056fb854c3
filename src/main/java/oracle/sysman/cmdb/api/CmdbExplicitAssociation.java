/*
 * Models an association that is also a full class: it inherits class behaviour from CmdbClass and
 * forwards every association method to a separate CmdbAssociationImpl built from the same
 * constructor arguments. References, the composite flag, the aggregate role and the model type
 * therefore live only in that inner object. The copy constructor duplicates the inner object, so a
 * copy does not share association state with its source.
 */
package oracle.sysman.cmdb.api;

/**
 * Class describing an explicit association class in CMDB.
 */
public class CmdbExplicitAssociation extends CmdbClass
   implements CmdbAssociation
{
   /**
    * Set by the main constructor; the copy constructor copies it only when the source has one and
    * leaves it null otherwise.
    */
   private CmdbAssociationImpl m_association = null;

   public CmdbExplicitAssociation(CmdbTypeName typeName, String description,
                                  String nlsId, CmdbQualifier[] qualifiers, 
                                  String author, int version,
                                  String internalName)
   {
      super(typeName, description, nlsId, qualifiers, author, version, internalName);
      // The same arguments go to both the parent and the delegate, so the class-level and
      // association-level naming start out alike but are held in two objects afterwards.
      m_association = new CmdbAssociationImpl(typeName, description, nlsId, qualifiers, 
                                              author, version, internalName);
   }

   public CmdbExplicitAssociation(CmdbTypeName typeName, String description,
                                  String nlsId, CmdbQualifier[] qualifiers, 
                                  String author, int version)
   {
      this(typeName, description, nlsId, qualifiers, author, version, null);
   }

   public CmdbExplicitAssociation(CmdbExplicitAssociation ea)
   {
      super (ea);
      if (ea.m_association != null)
         m_association = new CmdbAssociationImpl(ea.m_association);
   }

   public CmdbExplicitAssociation cloneSelf()
   {
      return new CmdbExplicitAssociation(this);
   }

   /**
    * Each of these methods forwards to the inner association unchanged, so results and side
    * effects are exactly those of CmdbAssociationImpl.
    */
   public String getAggregateRole()                              { return m_association.getAggregateRole(); }
   public CmdbPropertyMap[] getTraversalPropertyMaps(String r)   { return m_association.getTraversalPropertyMaps(r); }
   public boolean getIsComposite()                               { return m_association.getIsComposite();  }
   public CmdbAssocReference getReference(String role)           { return m_association.getReference(role); }
   public CmdbAssocReference[] getReferences()                   { return m_association.getReferences(); }
   public String getModelType()                                  { return m_association.getModelType(); }
   public void setAggregateRole(String roleName)                 { m_association.setAggregateRole(roleName); }
   public void setIsComposite(boolean isComposite)               { m_association.setIsComposite(isComposite);              }
   public void setReferences(CmdbAssocReference ref1, CmdbAssocReference  ref2) { m_association.setReferences(ref1, ref2); }
   public void setReferences(CmdbAssocReference[] refs)                         { m_association.setReferences(refs); }
   
   public String toString()
   {
      // String concatenation calls the inner association's toString, so its text follows the class
      // text.
      return  "\n EXPLICIT ASSOCIATION:" + super.toString() + m_association;
   }

}
