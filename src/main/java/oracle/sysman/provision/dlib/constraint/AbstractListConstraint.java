/*
 * Base for property constraints over lists, which must name their list element type.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbTypeName;

public abstract class AbstractListConstraint extends AbstractPropertyConstraint
      implements ListConstraint
{
   @Override
   abstract public CmdbTypeName getListType();
}
