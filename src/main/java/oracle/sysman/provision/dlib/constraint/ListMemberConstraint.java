package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * Evaluates each member of the list against a given constraint.
 */
public class ListMemberConstraint
  extends AbstractListConstraint
{
  /**
   * The Param constraint to apply to each member in the array.
   */
  PropertyConstraint m_pc;

  /**
   * Constructor for ListMemberConstraint which takes the name
   */
  public ListMemberConstraint (CanonicalName name)
  {
    // The member constraint stays unset here; setAllMemberConstraint must be called before eval.
    m_name = null;
    m_canonicalName = name;
  }

  /**
   * Instantiates a new list member constraint.
   * @param name the  name of the constraint
   * @param propname the property name to apply the constraint to.
   */
  public ListMemberConstraint (CanonicalName name, String propname)
  {
    m_name = propname;
    m_canonicalName = name;
  }

  /**
   * Gets the single PropertyConstraint which is applied to all members.
   * @return The param constraint.
   */
  public PropertyConstraint getAllMemberConstraint ()
  {
    return m_pc;
  }

  /**
   * Sets the single PropertyConstraint which is applied to all members.
   * @param p the constraint to set.
   */
  public void setAllMemberConstraint (PropertyConstraint p)
  {
    m_pc = p;
  }

  /**
   * Gets a constraint a given index; per-member constraints are not supported,
   * so this always returns null.
   * @param index the index of the member with the constraint to find.
   * @return always null.
   */
  public PropertyConstraint getMemberConstraintAt (int index)
  {
    return null;
  }

  /**
   * Per-member constraints are not supported; this does nothing.
   * @param index
   * @param p
   */
  public void setMemberConstaintAt (int index, PropertyConstraint p)
  {
  }

  /**
   * @return The type of the list - null if the list can be of any type.
   */
  public CmdbTypeName getListType ()
  {
    return null;
  }

  /**
   * Evaluates a value that is assumed to be a list with the constraints set on the
   * sub-constraint.
   */
  @Override
  public boolean eval (CmdbPropertyValue i, CompositeValidationResult results)
    throws ConstraintException
  {
    boolean bAll = true;
    
    LocalizableString message = LibraryResources.get("LISTMEM_CONSTRAINT_VALIDATION_MSG");
      CompositeValidationResult listResult = new CompositeValidationResult(message, ValidationResultType.WARNING, getValidationSource());

    // The value must be a CmdbListPropertyValue; any other value fails this cast with a
    // ClassCastException.
    CmdbPropertyValue[] itemArray = ((CmdbListPropertyValue)i).getValue();
    
    // Every member is evaluated even after a failure, so all member warnings are collected. An
    // empty list passes.
    for (CmdbPropertyValue curr : itemArray) 
    {
      // The same constraint instance is applied to every member, with its results gathered in
      // listResult.
      boolean bStatus = m_pc.eval(curr, listResult);
      bAll = bAll && bStatus;
    }

    // Member warnings reach the caller only when at least one member failed.
    if (!bAll) {
      results.addNestedValidationResult(getCanonicalName(), listResult);
    }
    return bAll;
  }
}
