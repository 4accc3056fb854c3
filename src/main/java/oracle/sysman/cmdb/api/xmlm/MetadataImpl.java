/*
 * Typed node for the Metadata root element; the no-name constructor fixes that name in the CMDB
 * namespace, and everything else is inherited from MetadataTypeImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class MetadataImpl extends MetadataTypeImpl implements Metadata
{
    public MetadataImpl(XMLDocument ownerDoc)
    { super("Metadata","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
    }

    public MetadataImpl(String sName, String sNS, XMLDocument ownerDoc)
    {
        super(sName,sNS,ownerDoc);
    }
    
    public MetadataImpl(XMLElement elem)
    {
        super(elem);
    }
    
}
