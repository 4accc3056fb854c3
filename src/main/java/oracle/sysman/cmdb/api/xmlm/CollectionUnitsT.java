/*
 * Declares a list of collection units, each a CollectionUnitT that is also a JAXB Element.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import javax.xml.bind.Element;

public interface CollectionUnitsT
{
          

    public interface CollectionUnit extends  CollectionUnitT, Element
    {
    }


         public List getCollectionUnit ();
}
