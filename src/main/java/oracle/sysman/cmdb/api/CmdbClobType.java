/*
 * Describes the character large object data type; it adds no state to its length-aware parent, and
 * cloneSelf builds an independent copy through the copy constructor.
 */
package oracle.sysman.cmdb.api;

/**
 * Class describing a CLOB data type in CMDB.
 */
public class CmdbClobType extends CmdbTypeWithLengths
{
   public CmdbClobType(CmdbTypeName typeName, String description,
                       String nlsId, CmdbQualifier[] qualifiers, String author, int version)
   {
      super(typeName, description, nlsId, qualifiers, author, version);
   }

   public CmdbClobType(CmdbClobType source)
   {
      super(source);
   }

   public CmdbClobType cloneSelf()
   {
      return new CmdbClobType(this);
   }
}
