/*
 * Constraint type holding a list of "cmdbTypeName" elements, read through getCmdbTypeName.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ExtendsConstraintType extends AbstractConstraintType
{
  // The element accessors
  public java.util.List getCmdbTypeName();
}
