package oracle.sysman.provision.dsvc.api.oper;

/**
 * An interface for an Argument
 */
public interface Argument
{
  /**
   * Gets java class name
   *
   * @return java class name
   */
  public String getJavaClassname();

  /**
   * Sets java class name
   *
   * @param pJavaClassname java class name
   */
  public void setJavaClassname(String pJavaClassname);

  /**
   * Gets value
   *
   * @return value
   */
  public String getValue();

  /**
   * Sets Value
   *
   * @param pValue value
   */
  public void setValue(String pValue);
}
