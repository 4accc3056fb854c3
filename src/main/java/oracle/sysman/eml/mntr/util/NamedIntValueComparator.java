package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;

/**
 * Comparator to compare based on a named integer value
 * works for list widget
 */
public class NamedIntValueComparator implements Comparator, Serializable
{

  /**
   * default constructor
   */
  public NamedIntValueComparator()
  {
  }

  /**
   * Supply the name by which to compare.
   *
   * @param newName Name in DataObject lookup
   */
  public NamedIntValueComparator(String newName)
  {
    name = newName;

    // A null name becomes "", so the lookup key is never null.
    if (name == null)
      name = "";
  }

  /**
   * Compare based on the name in the DataObject.  If the
   * Data object's selectValue returns an object that
   * cannot be cast to Integer, an exception is
   * thrown; null values sort first.
   *
   * @param o1 DataObject to compare
   * @param o2 DataObject to compare
   * @return negative, zero or positive as o1 is less than, equal to or greater than o2
   */
  public int compare(Object o1, Object o2)
  {
    DataObject obj1 = (DataObject) o1;
    DataObject obj2 = (DataObject) o2;

    // Values must be Integer or null. Any other type throws ClassCastException.
    Integer value1 = (Integer) obj1.selectValue(null, name);
    Integer value2 = (Integer) obj2.selectValue(null, name);

    // Null values sort before every number, and two nulls compare equal.
    if ((value1 != null) && (value2 != null))
      return value1.compareTo(value2);
    else if ((value1 == null) && (value2 == null))
      return 0;
    else if (value1 == null)
      return -1;
    else
      return 1;
  }

  private String name = "";
}
