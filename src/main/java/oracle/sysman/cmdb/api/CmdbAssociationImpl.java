package oracle.sysman.cmdb.api;

import java.util.ArrayList;

/**
 * Represents a model of an association.
 *
 */

public class CmdbAssociationImpl extends CmdbModeledType implements CmdbAssociation
{
  private String m_aggregateRole = null;
  private boolean m_isComposite = false;
  /**
   * Order of addition is kept. getReference returns the first reference whose role matches, so a
   * duplicate role later in the list is never found.
   */
  private ArrayList<CmdbAssocReference> m_references = new ArrayList<CmdbAssocReference>();

  public CmdbAssociationImpl(
    CmdbTypeName typeName, String description, String nlsId,
    CmdbQualifier[] qualifiers, String author, int version, String internalName)
  {
    super(typeName, description, nlsId, qualifiers, author, version, internalName);
  }

  /**
   * Constructor
   *
   * @param typeName The name of the type being defined
   * @param description The description
   * @param nlsId The NLS identifier, or null
   * @param qualifiers Any type qualifiers
   * @param author An arbitrary string identifying the author
   * @param version The version
   *
   */

  public CmdbAssociationImpl(
    CmdbTypeName typeName, String description, String nlsId,
    CmdbQualifier[] qualifiers, String author, int version)
  {
    this(typeName, description, nlsId, qualifiers, author, version, null);
  }

  /**
   * Copy Constructor.
   *
   * @param assocImpl A previously-defined CmdbAssociationImpl instance
   */

  public CmdbAssociationImpl(CmdbAssociationImpl assocImpl)
  {
    // Copy constructor. Each reference is copied through the CmdbAssocReference copy constructor,
    // so editing the copy's references or property maps does not affect the source.
    super(assocImpl);
    m_aggregateRole = assocImpl.m_aggregateRole;
    m_isComposite = assocImpl.m_isComposite;
    if (assocImpl.m_references != null)
    {
      m_references = new ArrayList<CmdbAssocReference>();
      for (CmdbAssocReference ref : assocImpl.m_references)
      {
        m_references.add(new CmdbAssocReference(ref));
      }
    }
  }

  public CmdbAssociationImpl cloneSelf()
  {
    return new CmdbAssociationImpl(this);
  }

  private void addReference(CmdbAssocReference reference)
  {
     m_references.add(reference);
  }

  /**
   * Get the role of the aggregating reference. This is only relevant
   * for explicit associations, and it obtains the role of the part
   * in a 1-M containment relationship.
   *
   * @return A role identifier, e.g. MachineHasCPUs
   */

  public String getAggregateRole()
  {
    return m_aggregateRole;
  }

  /**
   * Get the property maps that are used to traverse from the reference
   * in the passed role to the other reference of the association.
   *
   * @param destRoleString The role of the reference to traverse
   *   to from the other reference of the association
   *
   * @return The property maps utilized to traverse an association
   */

  public  CmdbPropertyMap[] getTraversalPropertyMaps(String destRoleString)
  {
    CmdbPropertyMap[] pms = null;

    // Decided by the runtime type, so implicit-association subclasses take the first branch.
    if (this instanceof CmdbImplicitAssociation)
    {
      CmdbImplicitAssociation ia = (CmdbImplicitAssociation)this;

      // Unless the destination is the referencing role, the property maps
      // of the destination reference are used as they are. Otherwise the
      // maps of the referenced reference are returned with referenced and
      // referencing property names swapped.

      if (! ia.getReferencingRole().equals(destRoleString))
      {
        // The role must name an existing reference; getReference returns null for an unknown role.
        pms = getReference(destRoleString).getPropertyMaps();
      }
      else
      {
        // The referenced reference must have at least one property map, because getPropertyMaps
        // returns null when there are none.
        CmdbPropertyMap referencedPms[] = getReference(ia.getReferencedRole()).getPropertyMaps();
        // New map objects hold the swapped names, and the stored maps are left unchanged. For
        // example, a map with referencing "a" and referenced "b" becomes referencing "b" and
        // referenced "a".
        pms = new CmdbPropertyMap[referencedPms.length];
        for (int j = 0; j < referencedPms.length; j++)
        {
          pms[j] = new CmdbPropertyMap();
          pms[j].setReferencedPropertyName(referencedPms[j].getReferencingPropertyName());
          pms[j].setReferencingPropertyName(referencedPms[j].getReferencedPropertyName());
        }
      }
    }
    else
    {
      pms = getReference(destRoleString).getPropertyMaps();
    }

    return pms;
  }

  /**
   * Get the evaluation of whether the association is composite, i.e. a 1-M containment
   * relationship.
   *
   * @return The evaluation of whether the association is 1-M containment
   */

  public boolean getIsComposite()
  {
    return m_isComposite;
  }

  /**
   * Get the model type of the instance
   *
   * @return The model object type
   */

  public String getModelType()
  {
    return "ASSOCIATION";
  }

  /**
   * Gets a defined model association reference of the passed role
   *
   * @param role The role of the reference
   *
   * @return A defined model reference, or null if not found
   */

  public CmdbAssocReference getReference(String role)
  {
    // Every stored reference must have a name with a non-null role, because equals is called on
    // it.
    CmdbAssocReference ref = null;
    for (int j = 0, refCount = m_references.size(); j < refCount; j++)
    {
      CmdbAssocReference cr = m_references.get(j);
      if ((cr.getReferenceName().getRole()).equals(role))
      {
        ref = cr;
        break;
      }
    }
    return ref;
  }

  /**
   * Gets the model association references which comprise the
   * association
   *
   * @return The defined model references
   */

  public CmdbAssocReference[] getReferences()
  {
    // With no references this returns a one-element array holding null, not an empty array.
    return 
      m_references.toArray(new CmdbAssocReference[1]);
  }

  /**
   * Set the role of the aggregating reference. This is only relevant
   * for explicit associations, and it defines the role of the part
   * in a 1-M containment relationship.
   *
   * @param roleName A role identifier, e.g. MachineHasCPUs
   */

  public void setAggregateRole(String roleName)
  {
    m_aggregateRole = roleName;
    return;
  }

  /**
   * Set the evaluation of whether the association is composite, i.e. a 1-M containment
   * relationship.
   *
   * @param isComposite The evaluation of whether the association is composite
   */

  public void setIsComposite(boolean isComposite)
  {
    m_isComposite = isComposite;
    return;
  }

  /**
   * Sets the model association references which comprise the
   * association
   *
   * @param ref1 A CmdbAssocReference
   * @param ref2 A CmdbAssocReference
   */

  public void setReferences(CmdbAssocReference ref1, CmdbAssocReference ref2)
  {
    // Replaces all references. The arguments are stored as given, not copied.
    m_references.clear();
    addReference(ref1);
    addReference(ref2);
  }

  /**
   * Sets the model association references which comprise the
   * association
   *
   * @param refs An array of CmdbAssocReference
   */

  public void setReferences(CmdbAssocReference[] refs)
  {
    // The array elements are stored as given, without the per-reference copying the copy
    // constructor does.
    m_references.clear();
    for (CmdbAssocReference ref : refs)
    m_references.add(ref);
  }

  /**
   * Converts the association to a string representation showing internal state
   *
   * @return The association represented in a string
   */

  public String toString()
  {
    StringBuilder
      builder = new StringBuilder()
        .append(super.toString())
        .append("\n isComposite: ").append(m_isComposite)
        .append("\n aggregateRole: '").append(m_aggregateRole).append("'")
        .append("\n references: ").append(m_references);

    return builder.toString();
  }
}
