/*
 * Declares access to a list of constructor arguments.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ConstructorArgType
{
  public java.util.List getArgument();
}
