/*
 * Declares a library entity with a cmdbTypeName string and one logical constraint child, each with
 * a setter and a getter.
 */
package oracle.sysman.provision.dlib.jaxb;

public abstract interface ProfileType extends LibraryEntityType
{
  public abstract void setCmdbTypeName(String paramString);

  public abstract String getCmdbTypeName();

  public abstract void setLogical(LogicalConstraintType paramLogicalConstraintType);

  public abstract LogicalConstraintType getLogical();
}
