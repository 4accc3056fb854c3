package oracle.sysman.emSDK.testMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property metadata of one test type, looked up by property name.
 */
public class TestPropertyReader
{
  private final String testType;
  private final Map<String, TestProperty> properties = new LinkedHashMap<String, TestProperty>();

  public TestPropertyReader(String testType, TestProperty[] props)
  {
    this.testType = testType;
    if (props != null)
      for (int i = 0; i < props.length; i++)
        properties.put(props[i].getPropertyName(), props[i]);
  }

  public String getTestType()
  {
    return testType;
  }

  /** The property of that name, or null when the test type has none. */
  public TestProperty getPropertyByName(String name)
  {
    return properties.get(name);
  }

  /** All properties, by display order. */
  public TestProperty[] getAllPropertiesSorted()
  {
    List<TestProperty> list = new ArrayList<TestProperty>(properties.values());
    Collections.sort(list, new Comparator<TestProperty>()
    {
      public int compare(TestProperty a, TestProperty b)
      {
        return Integer.compare(a.getOrder(), b.getOrder());
      }
    });
    return list.toArray(new TestProperty[list.size()]);
  }
}
