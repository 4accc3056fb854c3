package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbPropertyValue;

/**
 * Marker value of a property that holds no value of its own and defers to the property it
 * inherits from. One shared instance; callers test it with instanceof.
 */
public class UseDefaultValue extends CmdbPropertyValue
{
  private static final UseDefaultValue s_instance = new UseDefaultValue();

  private UseDefaultValue()
  {
  }

  public static UseDefaultValue getInstance()
  {
    return s_instance;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof UseDefaultValue;
  }

  @Override
  public int hashCode()
  {
    return UseDefaultValue.class.getName().hashCode();
  }
}
