package oracle.sysman.eml.mntr.util;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Comparator to compare based on a named String value
 * works for list widget
 */
public class NamedStringComparator implements Comparator, Serializable
{
  /**
   * Supply the name by which to compare.
   *
   * @param name Name in DataObject lookup
   */
  public NamedStringComparator(String name)
  {
    // A null name keeps the default key "".
    if (name != null)
      keyName = name;
    // Collation follows the locale NLSUtil.getClientLocale() gives at construction. It replaces
    // the default-locale collator from the field initializer.
    collator = Collator.getInstance(NLSUtil.getClientLocale()); 
  }
  
  /**
   * Compare based on the name in the DataObject.  If neither
   * Data object's selectValue returns a String, this
   * will call toString() to attempt to perform the 
   * comparison.  If the Data object's selectValue does
   * not return a value, the value is treated as null.
   * 
   * If both values are null, 0 is returned.  If one is 
   * null and not other, the null object is less than.
   * 
   * The strings are compared with a collator for the 
   * current client locale.
   * 
   * @param o1 DataObject to compare
   * @param o2 DataObject to compare
   * @return negative, zero or positive as o1 is less than, equal to or greater than o2
   */
  public int compare(Object o1,
                     Object o2)
  {
    DataObject obj1 = (DataObject) o1;
    DataObject obj2 = (DataObject) o2;
    
    String name1 = null;
    String name2 = null;
    
    // If either value is a String, both are cast. A String on one side with a non-String, non-null
    // value on the other therefore throws ClassCastException. Otherwise both sides use toString().
    if ((obj1.selectValue(null, keyName)instanceof String) || (obj2.selectValue(null, keyName)instanceof String))
    {
      name1 = (String) obj1.selectValue(null, keyName);
      name2 = (String) obj2.selectValue(null, keyName);
    }
    else
    {
      if (obj1.selectValue(null, keyName) != null)
        name1 = obj1.selectValue(null, keyName).toString();
      if (obj2.selectValue(null, keyName) != null)
        name2 = obj2.selectValue(null, keyName).toString();
    }

    // Missing values sort first, and two missing values compare equal.
    if ((name1 == null) && (name2 == null))
      return 0;
    else if ((name1 == null) && (name2 != null))
      return -1;
    else if ((name1 != null) && (name2 == null))
      return 1;
    else
      return collator.compare(name1,name2);
  }
  
  private String keyName=""; 
  private Collator collator=Collator.getInstance();
}
