package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;

/**
 * Comparator on a named severity code (an Integer: 15 clear, 20 warning, 25 critical) of the
 * list widget's DataObjects; null values sort first.
 */
public class SeverityCodeComparator implements Comparator, Serializable
{
  public SeverityCodeComparator(String newName)
  {
    name = (newName == null) ? "" : newName;
  }

  public int compare(Object o1, Object o2)
  {
    Integer value1 = (Integer) ((DataObject) o1).selectValue(null, name);
    Integer value2 = (Integer) ((DataObject) o2).selectValue(null, name);
    if (value1 == null)
      return (value2 == null) ? 0 : -1;
    if (value2 == null)
      return 1;
    return value1.compareTo(value2);
  }

  private String name = "";
}
