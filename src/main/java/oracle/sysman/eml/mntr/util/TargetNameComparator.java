package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;

/**
 * Comparator on the "targetName" value of the list widget's DataObjects; null names sort first.
 */
public class TargetNameComparator implements Comparator, Serializable
{
  public int compare(Object o1, Object o2)
  {
    Object name1 = ((DataObject) o1).selectValue(null, "targetName");
    Object name2 = ((DataObject) o2).selectValue(null, "targetName");
    if (name1 == null)
      return (name2 == null) ? 0 : -1;
    if (name2 == null)
      return 1;
    return name1.toString().compareTo(name2.toString());
  }
}
