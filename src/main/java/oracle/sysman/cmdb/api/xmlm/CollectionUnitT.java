/*
 * Declares a collection unit with name and version attributes and three text child elements: the
 * target type, its metaver and the collection item, all carried as strings.
 */
package oracle.sysman.cmdb.api.xmlm;

public interface CollectionUnitT
{
         public void setName (String value);
    
         public String getName ();
    
         public void setVersion (String value);
    
         public String getVersion ();
    

    

    public void setTargetType (String value);

    public String getTargetType ();


    

    public void setTargetTypeMetaver (String value);

    public String getTargetTypeMetaver ();


    

    public void setCollectionItem (String value);

    public String getCollectionItem ();


    
}
