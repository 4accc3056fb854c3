package oracle.sysman.cmdb.api;

/**
 * Represents a model of an association.
 *
 */

public interface CmdbAssociation
{

  /**
   * Get the role of the aggregating reference. This is only relevant
   * for explicit associations, and it obtains the role of the part
   * in a 1-M containment relationship.
   *
   * @return A role identifier, e.g. MachineHasCPUs
   */

  public String getAggregateRole();

  /**
   * Get the property maps that are used to traverse from the reference
   * in the passed role to the other reference of the association.
   *
   * @param destRoleString The role of the reference to traverse
   *   to from the other reference of the association
   *
   * @return The property maps utilized to traverse an association
   */

  public CmdbPropertyMap[] getTraversalPropertyMaps(String destRoleString);

  /**
   * Get the evaluation of whether the association is composite
   *
   * @return The evaluation of whether the association is 1-M containment
   */

  public boolean getIsComposite();

  /**
   * Gets a defined model association reference of the passed role
   *
   * @param role The role of the reference
   *
   * @return A defined model reference, or null if not found
   */

  public CmdbAssocReference getReference(String role);

  /**
   * Gets the model association references which comprise the
   * association
   *
   * @return The defined model references
   */

  public CmdbAssocReference[] getReferences();

  /**
   * Set the role of the aggregating reference. This is only relevant
   * for explicit associations, and it defines the role of the part
   * in a 1-M containment relationship.
   *
   * @param aggregateRole A role identifier, e.g. MachineHasCPUs
   */

  public void setAggregateRole(String aggregateRole);

  /**
   * Set the evaluation of whether the association is composite, i.e. a 1-M containment
   * relationship.
   *
   * @param isComposite The evaluation of whether the association is composite
   */

  public void setIsComposite(boolean isComposite);

  /**
   * Sets the model association references which comprise the
   * association
   *
   * @param ref1 A CmdbAssocReference
   * @param ref2 A CmdbAssocReference
   */

  public void setReferences(CmdbAssocReference ref1, CmdbAssocReference ref2);

  /**
   * Sets the model association references which comprise the
   * association
   *
   * @param refs An array of CmdbAssocReference
   */

  public void setReferences(CmdbAssocReference[] refs);

}
