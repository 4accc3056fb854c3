/*
 * Describes the date data type; it adds no state to its basic parent, and cloneSelf returns an
 * independent copy built by the copy constructor.
 */
package oracle.sysman.cmdb.api;

/**
 * Class describing a DATE type in CMDB.
 */
public class CmdbDateType extends CmdbBasicType
{
   public CmdbDateType(CmdbTypeName typeName, String description,
                       String nlsId, CmdbQualifier[] qualifiers, String author, int version)
   {
      super(typeName, description, nlsId, qualifiers, author, version);
   }

   public CmdbDateType(CmdbDateType source)
   {
      super(source);
   }

   public CmdbDateType cloneSelf()
   {
      return new CmdbDateType(this);
   }
}
