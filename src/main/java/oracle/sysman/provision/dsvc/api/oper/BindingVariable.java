package oracle.sysman.provision.dsvc.api.oper;

import oracle.sysman.provision.common.CanonicalPath;

/**
 * A Binding Variable.
 */
public interface BindingVariable extends BaseElement
{
  /**
   * Returns the canonical path.
   *
   * @return Canonical Path.
   */
  public CanonicalPath getPath();

  /**
   * Sets the canonical path
   *
   * @param pPath The CanonicalPath.
   */
  public void setPath(CanonicalPath pPath);

  /**
   * Returns the value of the Binding Variable.
   *
   * @return Value of Binding Variable.
   */
  public String getValue();

  /**
   * Sets the value of the binding variable.
   *
   * @param pValue String that represents the value of the binding variable
   */
  public void setValue(String pValue);

  /**
   * Returns true if the binding value is secret
   *
   * @return boolean
   */
  public boolean isSecret();

  /**
   * Sets whether the value is secret.
   *
   * @param pIsSecret true if the binding contains secret. False otherwise.
   */
  public void setIsSecret(boolean pIsSecret);
}
