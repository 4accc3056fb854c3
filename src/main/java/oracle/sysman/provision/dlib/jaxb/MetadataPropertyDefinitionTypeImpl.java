/*
 * Represents a metadata property definition: the content handled by
 * AbstractPropertyDefinitionTypeImpl plus one assignment child typed as AnyCmdbValueType.
 * setAssignment and getAssignment go through JaxbNode's setElement and getElement at slot 3.
 * populateNodeArray binds a parsed assignment element to that slot before the superclass walks the
 * remaining children. MetadataPropertyDefinitionsTypeImpl creates one of these for each metadata
 * child it reads.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MetadataPropertyDefinitionTypeImpl extends AbstractPropertyDefinitionTypeImpl implements MetadataPropertyDefinitionType
{

    public MetadataPropertyDefinitionTypeImpl()
    {

    } // end default constructor 

    public MetadataPropertyDefinitionTypeImpl( XMLDocument ownerDoc )
    {
        super( "metadataPropertyDefinitionType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public MetadataPropertyDefinitionTypeImpl ( String name,
                                                String namespace, 
				                XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public MetadataPropertyDefinitionTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin child element: assignment
    public void setAssignment ( AnyCmdbValueType value )
    {
        // The cast means the argument must be a JaxbNode subclass such as AnyCmdbValueTypeImpl;
        // any other implementation of AnyCmdbValueType fails with ClassCastException, while null
        // passes the cast.
        super.setElement ( "assignment" , 
			   "http://www.oracle.com/Provisioning/DeploymentLibrary" ,
			   ( JaxbNode) value ,
			   3);	
    }
    public AnyCmdbValueType getAssignment ( )
    {
        // Each call builds a new AnyCmdbValueTypeImpl in this node's owner document and passes it
        // to getElement with the same slot 3 that the setter uses.
        AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl( getOwnerDocument() );
        return (AnyCmdbValueType)super.getElement ( "assignment" , 
				      "http://www.oracle.com/Provisioning/DeploymentLibrary",
							obj,
				      3 ) ;
    }
    // End child element assignment
    

    public void populateNodeArray( XMLNode node )
    {
        	
		XMLNode n = (XMLNode) node.getFirstChild( ) ;
        int i = 0 ;
      
        // step through the nodes
        while ( n != null ) {
            String name = n.getLocalName( ) ;
            String namespace = n.getNamespaceURI( ) ;
            
            // Children that DOM gives no local name, such as text and comments, are skipped, and
            // the sibling step happens before continue.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;

	   		    
	    	// Slot 3 is the position of "assignment" in _MetadataPropertyDefinitionType, so this
	    	// match, both accessors and the schema array must agree.
	    	if (name != null && name.equals ( "assignment" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
			super.setNodeArrayValue ( 3, n ) ;
	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _MetadataPropertyDefinitionType = { "displayName",
"description","customMetadata","assignment"} ;

    /**
     * Returns the child order, with "assignment" at index 3 after displayName, description and
     * customMetadata.
     */
    protected Object[] getSchemaObject ( ) 
    {
        return _MetadataPropertyDefinitionType ;
    } // end getSchemaObject( )

} //end class
