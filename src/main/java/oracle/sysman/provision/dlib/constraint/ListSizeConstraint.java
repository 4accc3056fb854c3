package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.ConstraintException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;

/**
 * Evaluates the size of the list of PropertyValues against a a size constraint
 * Can either be a an exact size requirement or a min and max size requirement 
 */
public class ListSizeConstraint
  extends AbstractListConstraint
{
  /**
   * -1 serves as the sentinel because a real list size is never negative.
   */
  public static final int UNASSIGNED = -1;

  /**
   * The exact size the list must have, or UNASSIGNED to use the min and max sizes.
   */
  private int m_exactSize = UNASSIGNED;

  /**
   * With min unassigned, the size < -1 test below can never hold, so every list meets the lower
   * bound.
   */
  private int m_minSize = UNASSIGNED;

  private int m_maxSize = UNASSIGNED;
  /**
   * Constructor for ListSizeConstraint which takes the name
   */
  public ListSizeConstraint (CanonicalName name)
  {
    m_name = null;
    m_canonicalName = name;
  }

  /**
   * Instantiates a new list size constraint.
   * @param name the  name of the constraint
   * @param propname the property name to apply the constraint to.
   */
  public ListSizeConstraint (CanonicalName name, String propname)
  {
    m_name = propname;
    m_canonicalName = name;
  }

  public int getExactSize ()
  {
    return m_exactSize;
  }

  public void setExactSize (int size)
  {
    m_exactSize = size;
  }

  public int getMaxSize ()
  {
    return m_maxSize;
  }

  public void setMaxSize (int i)
  {
    m_maxSize = i;
  }

  public int getMinSize ()
  {
    return m_minSize;
  }

  public void setMinSize (int i)
  {
    m_minSize = i;
  }
  /**
   * @return The type of the list - null if the list can be of any type.
   */
  public CmdbTypeName getListType ()
  {
    return null;
  }

  /**
   * Evaluates the size of a value that must be a list against the exact size,
   * or otherwise against the min and max sizes.
   */
  @Override
  public boolean eval (CmdbPropertyValue i, CompositeValidationResult results)
    throws ConstraintException
  {
    // A non-list value raises a ConstraintException with no message instead of producing a
    // warning.
    if (! CmdbListPropertyValue.class.isInstance(i) )
      throw new ConstraintException();

    
    CmdbListPropertyValue listVal = (CmdbListPropertyValue) i;
    
    CmdbPropertyValue[] items = listVal.getValue();
    
    int size = items.length;
    
    // An exact size takes precedence, and min and max are then ignored. For example, exact 3 with
    // min 5 lets a list of 3 pass.
    if (m_exactSize != UNASSIGNED)
    {
      if (size != m_exactSize)
      {
        LocalizableString arg1 = LocalizableStringLiteral.getInstance(String.valueOf(size));
        LocalizableString arg2 = LocalizableStringLiteral.getInstance(String.valueOf(m_exactSize));
      LocalizableString message = LibraryResources.get("LISTSIZE_CONSTRAINT_VALIDATION_MSG", arg1, arg2);

      ValidationResult result = new SingleValidationResult(message, ValidationResultType.WARNING, getValidationSource());
        result.setConstraintType("List Size Constraint");
        results.addNestedValidationResult(getCanonicalName(), result);
        return false;
      }
      else
        return true;
    }
    else
    {
      LocalizableString arg1 = LocalizableStringLiteral.getInstance(String.valueOf(size));
      LocalizableString arg2 = null;
      LocalizableString message = null;

      // The min check comes first; if min exceeds max, a size below min reports only the min
      // message.
      if (size < m_minSize) 
      {
        arg2 = LocalizableStringLiteral.getInstance(String.valueOf(m_minSize));
        message = LibraryResources.get("MIN_LISTSIZE_CONSTRAINT_VALIDATION_MSG", arg1, arg2);
      }
      else if (m_maxSize != UNASSIGNED && size > m_maxSize) 
      {
          arg2 = LocalizableStringLiteral.getInstance(String.valueOf(m_maxSize));
          message = LibraryResources.get("MAX_LISTSIZE_CONSTRAINT_VALIDATION_MSG", arg1, arg2);
      }
      // an unassigned max size places no upper bound on the list
      if (size >= m_minSize && (m_maxSize == UNASSIGNED || size <= m_maxSize) )
        return true;
      else {
        ValidationResult result = new SingleValidationResult(message,ValidationResultType.WARNING, getValidationSource());
        result.setConstraintType("List Size Constraint");
        results.addNestedValidationResult(getCanonicalName(), result);
        return false;
      }  
        
    }
  }
}
