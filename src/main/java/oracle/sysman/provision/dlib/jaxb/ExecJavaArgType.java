package oracle.sysman.provision.dlib.jaxb;

/**
 * Argument made of text content plus a javaClassname attribute.
 */
public interface ExecJavaArgType
{
  // The character data accessors
  public void setValue( String data );
  public String getValue();

  // The attribute accessors
  public void setJavaClassname(String value);
  public String getJavaClassname();
}
