/*
 * Step type that names a Java class and method as attributes, with one "constructor" element and a
 * list of "argument" elements.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ExecJavaStepType extends AbstractStepType
{
  // The attribute accessors
  public void setJavaClassname(String value);
  public String getJavaClassname();
  public void setMethodName(String value);
  public String getMethodName();

  // The element accessors
  public void setConstructor(ConstructorArgType value);
  public ConstructorArgType getConstructor();
  public java.util.List getArgument();
}
