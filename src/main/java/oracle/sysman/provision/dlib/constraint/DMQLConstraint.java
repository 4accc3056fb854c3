/*
 * An instance constraint whose shown methods keep no state: the DMQL setter stores nothing, the
 * getters return null, and eval returns false for every instance without adding results.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbInstance;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;

public class DMQLConstraint extends AbstractInstanceConstraint
{
   public void setDMQLString(String s)
   {

   }

   public String getDMQLString()
   {
      return null;
   }

   @Override
   public CmdbModeledType getInstanceType()
   {
      return null;
   }

   @Override
   public CmdbTypeName getInstanceTypeName()
   {
      return null;
   }

   @Override
   public boolean eval(CmdbInstance instance, CompositeValidationResult results)
   {
      return false;
   }

}
