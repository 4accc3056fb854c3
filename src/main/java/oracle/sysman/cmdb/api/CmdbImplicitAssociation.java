/*
 * Association built directly on CmdbAssociationImpl rather than on CmdbClass; it adds the role
 * through which one end refers to the other. Given that referencing role, getReferencedRole picks
 * the role of the other reference. Constructors that take two references install them after the
 * base and the role are set up; objects built without references need setReferences before
 * getReferencedRole is used.
 */
package oracle.sysman.cmdb.api;

public class CmdbImplicitAssociation extends CmdbAssociationImpl implements CmdbAssociation
{

   private String m_referencingRole = null;

   public CmdbImplicitAssociation(CmdbTypeName typeName, String description,
                                  String nlsId, CmdbQualifier[] qualifiers, 
                                  String author, int version,
                                  String internalName, String referencingRole)
   {
      super(typeName, description, nlsId, qualifiers, author, version, internalName);
      m_referencingRole = referencingRole;
   }

   public CmdbImplicitAssociation(CmdbTypeName typeName, String description,
                                  String nlsId, CmdbQualifier[] qualifiers, 
                                  String author, int version, String referencingRole)
   {
      this(typeName, description, nlsId, qualifiers, author, version, null, referencingRole);
   }

   public CmdbImplicitAssociation(CmdbImplicitAssociation ia)
   {
      super(ia);
      // The copy shares the role string, which is immutable.
      m_referencingRole = ia.m_referencingRole;
   }


   public CmdbImplicitAssociation(CmdbTypeName typeName, String description, String nlsId,
                       CmdbQualifier[] qualifiers, String author, int version,
                       String internalName, CmdbAssocReference ref1, CmdbAssocReference ref2,
                       String referencingRole)
   {
      this(typeName, description, nlsId, qualifiers, author, version, internalName, referencingRole);
      // The references are installed through the inherited setter, after the base has been built.
      setReferences(ref1, ref2);
   }

   public CmdbImplicitAssociation(CmdbTypeName typeName, String description, String nlsId,
                       CmdbQualifier[] qualifiers, String author, int version,
                       CmdbAssocReference ref1, CmdbAssocReference ref2,
                       String referencingRole)
   {
      this(typeName, description, nlsId, qualifiers, author, version, null, ref1, ref2, referencingRole);
   }

   public CmdbImplicitAssociation cloneSelf()
   {
      return new CmdbImplicitAssociation(this);
   }

   public String getReferencedRole()
   {
      // If the referencing role equals ref1's role, return ref2's role,
      // else return ref1's role.
      CmdbAssocReference[] refs = getReferences();
      // Needs at least one reference, and a second one when the first reference's role matches.
      // For example, with roles "source" and "target", a referencing role of "source" returns
      // "target", while "target" or null returns "source".
      String role1 = refs[0].getReferenceName().getRole();
      String refdRole = !role1.equals(getReferencingRole())
                        ? role1
                        : refs[1].getReferenceName().getRole();
      return refdRole;
   }

   public String getReferencingRole() { return m_referencingRole; }
   public void setReferencingRole(String referencingRole) { m_referencingRole = referencingRole; }

   public String toString()
   {
      return  "\n IMPLICIT ASSOCIATION:" + super.toString()
              + "\n referencingRole: " + m_referencingRole;
   }
}
