package oracle.sysman.provision.dlib.constraint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * Evaluates to true if the metadata object being tested extends a list of
 * model types.
 * 
 */
public class ExtendsTypeConstraint extends AbstractTypeConstraint
{

  String       m_desc;
  /**
   * The types the tested type must extend.
   */
  List<CmdbTypeName> m_extendsFrom = new ArrayList<CmdbTypeName>();

  /**
   * Instantiates a new extends type constraint.
   * 
   * @param name the name of the constraint
   * @param extendsFrom the list of types it must extend
   * @throws ConstraintException the constraint exception
   */
  public ExtendsTypeConstraint (CanonicalName name, List<CmdbTypeName> extendsFrom)
    throws ConstraintException
  {
    // The list is kept by reference, so later addExtendsType and removeExtendsType calls also
    // change the caller's list.
    m_canonicalName = name;

    // An empty list is refused here, but the single-argument constructor starts empty; with no
    // types added, eval always passes.
    if (extendsFrom.size() < 1)
      throw new ConstraintException("Unable to create ExtendsTypeConstraint "+name+": " + "cant have an empty list. ");

    m_extendsFrom = extendsFrom;
  }

  /**
   * Constructor for ExtendsTypeConstraint.
   */
  public ExtendsTypeConstraint (CanonicalName name)
  {
    m_canonicalName = name;
  }

  /**
   * Adds a type to the list.
   * @param t
   */
  public void addExtendsType (CmdbTypeName t)
  {
    m_extendsFrom.add(t);
  }

  /**
   * Removes  a type in the list.
   * @param t
   */
  public void removeExtendsType (CmdbTypeName t)
  {
    // Removes only the first equal entry; an absent type is ignored.
    m_extendsFrom.remove(t);
  }

  /**
   * Gets the types it is expected to extend.
   * @return Iterable<CmdbTypeName>
   */
  public Iterable<CmdbTypeName> getExtendsType ()
  {
    return m_extendsFrom;
  }

  /**
   * Evaluates the constraint to see if the tested Modeled type satifies the
   * constraint.
   * 
   * @param type the type getting tested.
   * @return true if the tested model type satisfies the constraint.
   * @throws ConstraintException the constraint exception
   */
  @Override
  public boolean eval (CmdbModeledType type, CompositeValidationResult results) throws ConstraintException
  {
    List<CmdbTypeName> extendedTypesList = null;
    ValidationResult result = null;

    // A class type is tested against the names returned by getExtends. A basic type stands in for
    // itself, so it satisfies only a constraint that lists exactly its own name.
    if (type.isClassType())
    {
      CmdbClass currClass=(CmdbClass)type;
      CmdbTypeName[] extendedClasses = currClass.getExtends();
      extendedTypesList = Arrays.asList(extendedClasses);
    }
    else if (type.isBasicType())
    {
        CmdbTypeName basicname = type.getTypeName();
        extendedTypesList = new ArrayList<CmdbTypeName>();
        extendedTypesList.add(basicname);
    }

    boolean bSuccess = true;
    // Every required type must be present. For example, requiring [A, B] against extends [A]
    // fails. The loop does not stop at the first miss, but the result is the same.
    for (CmdbTypeName curr : m_extendsFrom) {
      if (!(extendedTypesList.contains(curr)))
        bSuccess = false; 
    }
        
    if (!bSuccess)
    {
      // The message takes no arguments, so the warning does not say which type was missing.
      LocalizableString message = LibraryResources.get("EXTENDS_CONSTRAINT_VALIDATION_MSG");
      result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
      results.addNestedValidationResult(getCanonicalName(), result);
      return false;
    }
    else return true;
  }
  
}
