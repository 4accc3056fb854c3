package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.util.Comparator;
import java.sql.Timestamp;

import oracle.cabo.ui.data.DataObject;

/**
 * Comparator on a named Timestamp value of the list widget's DataObjects; null values sort first.
 */
public class TimestampComparator implements Comparator, Serializable
{
  public TimestampComparator(String newName)
  {
    name = (newName == null) ? "" : newName;
  }

  public int compare(Object o1, Object o2)
  {
    Timestamp value1 = (Timestamp) ((DataObject) o1).selectValue(null, name);
    Timestamp value2 = (Timestamp) ((DataObject) o2).selectValue(null, name);
    if (value1 == null)
      return (value2 == null) ? 0 : -1;
    if (value2 == null)
      return 1;
    return value1.compareTo(value2);
  }

  private String name = "";
}
