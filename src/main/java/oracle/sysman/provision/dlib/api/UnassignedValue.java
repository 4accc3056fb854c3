package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;

/**
 * Marker value of a property that is explicitly left without a value. Its text is a marker
 * that the directive steps strip from command lines (it holds no regular-expression
 * characters, as they remove it with replaceAll).
 */
public class UnassignedValue extends CmdbPropertyValue
{
  private static final UnassignedValue s_instance = new UnassignedValue();

  private static final String MARKER = "_UNASSIGNED_VALUE_";

  public UnassignedValue()
  {
  }

  public static UnassignedValue getInstance()
  {
    return s_instance;
  }

  @Override
  public String toString()
  {
    return MARKER;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof UnassignedValue;
  }

  @Override
  public int hashCode()
  {
    return MARKER.hashCode();
  }
}
