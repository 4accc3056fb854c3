package oracle.sysman.emSDK.testMetadata;

/**
 * The metadata of one property of a test type: its name, display order and whether it holds a
 * password.
 */
public class TestProperty
{
  private final String propertyName;
  private final boolean isPassword;
  private final int order;

  public TestProperty(String propertyName, boolean isPassword, int order)
  {
    this.propertyName = propertyName;
    this.isPassword = isPassword;
    this.order = order;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public boolean getIsPassword()
  {
    return isPassword;
  }

  public int getOrder()
  {
    return order;
  }
}
