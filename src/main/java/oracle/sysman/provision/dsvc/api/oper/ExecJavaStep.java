package oracle.sysman.provision.dsvc.api.oper;

import java.util.List;

/**
 * Step that executes a Java method.
 */
public interface ExecJavaStep extends BaseStep
{
  /**
   * Returns constructor arguments.
   *
   * @return oracle.sysman.provision.dsvc.api.oper.Argument
   */
  public List<? extends Argument> getConstructorArguments();

  /**
   * Adds an argument.
   *
   * @param pArg Argument object
   */
  public void addConstructorArgument(Argument pArg);

  /**
   * Returns Java class to be used to instantiate
   *
   * @return classname
   */
  public String getJavaClassname();

  /**
   * Sets Java classname
   *
   * @param pClassname classname
   */
  public void setJavaClassname(String pClassname);

  /**
   * Returns method name
   *
   * @return methodname
   */
  public String getMethodName();

  /**
   * Sets method name
   *
   * @param pMethodName methodname
   */
  public void setMethodName(String pMethodName);

  /**
   * Returns arguments.
   *
   * @return oracle.sysman.provision.dsvc.api.oper.Argument
   */
  public List<? extends Argument> getArguments();

  /**
   * Adds an argument.
   *
   * @param pArg Argument
   */
  public void addArgument(Argument pArg);

}
