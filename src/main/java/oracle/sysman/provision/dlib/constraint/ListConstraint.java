package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * A property constraint for list-valued properties; getListType may restrict the element type.
 */
public interface ListConstraint extends PropertyConstraint
{
  /**
   * Gets the data type of this list
   * @return The type name CmdbTypeName - null if the list can be a list of anything
   */
  public CmdbTypeName getListType();
}
