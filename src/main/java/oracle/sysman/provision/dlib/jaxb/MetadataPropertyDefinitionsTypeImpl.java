/*
 * Represents a container of metadata property definitions, kept as a list of metadata child
 * elements. getMetadata returns the list from JaxbNode.getList at slot 0. populateNodeArray feeds
 * each metadata element in the deployment-library namespace into that slot with
 * setNodeVectorValue. createJaxbNode wraps such an element as a MetadataPropertyDefinitionTypeImpl
 * through its XMLElement constructor. The child name, namespace URI and slot 0 are repeated in all
 * three methods and must be changed together.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MetadataPropertyDefinitionsTypeImpl extends JaxbNode implements MetadataPropertyDefinitionsType
{

    public MetadataPropertyDefinitionsTypeImpl()
    {

    } // end default constructor 

    public MetadataPropertyDefinitionsTypeImpl( XMLDocument ownerDoc )
    {
        super( "metadataPropertyDefinitionsType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public MetadataPropertyDefinitionsTypeImpl ( String name,
                                                 String namespace, 
				                 XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public MetadataPropertyDefinitionsTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin child element: metadata
    public List getMetadata ( )
    {
        // This node is passed as the list's node argument, and slot 0 matches the single _Metadata
        // entry in the schema array.
        return super.getList( "metadata" , 
				  "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
            			  this , 
	    		          0 ) ;
    }
    // End child element metadata
    
    // Begin Jaxb node
    public Object createJaxbNode( XMLNode node )
    {
	String name = node.getLocalName( ) ;
	String namespace = node.getNamespaceURI( ) ;
		
	// Turning a null namespace into the empty string keeps the equals call from throwing and stops
	// an unqualified metadata element from matching.
	if ( namespace == null )
	    namespace = "" ;
		
	if ( name.equals ( "metadata" ) &&
	     namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) ) {
	    // Only here does a metadata child become a typed MetadataPropertyDefinitionTypeImpl; every
	    // other node goes to the superclass factory.
	    MetadataPropertyDefinitionTypeImpl obj = new MetadataPropertyDefinitionTypeImpl ( ( XMLElement ) node ) ;
	    return obj ;
	}
       
        return super.createJaxbNode( node ) ;        		
    }
    // End Jaxb node
    
	
    public void populateNodeArray( XMLNode node )
    {
        	
		XMLNode n = (XMLNode) node.getFirstChild( ) ;
        int i = 0 ;
      
        // step through the nodes
        while ( n != null ) {
            String name = n.getLocalName( ) ;
            String namespace = n.getNamespaceURI( ) ;
            
            // DOM returns no local name for text and comment nodes, so these are stepped over
            // before the match, and the sibling step before continue keeps the loop advancing.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;	  
	      
	  	// Each metadata child found among the siblings is handed to slot 0 with one call per
	  	// element, so repeated definitions are all registered.
	  	if (name != null && name.equals ( "metadata" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
	    		super.setNodeVectorValue (  "metadata" , 
				  "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
		    		  this , 
	   		          0 , n ) ;
	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _Metadata = new Object[0] ;
    /**
     * One entry for the one repeated child, at position 0 to match the slot used above.
     */
    protected final static Object [] _MetadataPropertyDefinitionsType =
        { MetadataPropertyDefinitionsTypeImpl._Metadata} ;

    protected Object[] getSchemaObject ( ) 
    {
        return _MetadataPropertyDefinitionsType ;
    } // end getSchemaObject( )

} //end class
