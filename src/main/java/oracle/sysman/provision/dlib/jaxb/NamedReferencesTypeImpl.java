/*
 * Represents a list of named references: repeated reference child elements, each wrapped as a
 * NamedReferenceTypeImpl. getReference returns the list from JaxbNode.getList at slot 0.
 * populateNodeArray puts every reference element in the deployment-library namespace into that
 * slot with setNodeVectorValue. createJaxbNode is the factory that turns such an element into its
 * typed wrapper. The name, namespace and slot must agree across the three methods for parsed
 * references to appear in the list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class NamedReferencesTypeImpl extends JaxbNode implements NamedReferencesType
{

    public NamedReferencesTypeImpl()
    {

    } // end default constructor 

    public NamedReferencesTypeImpl( XMLDocument ownerDoc )
    {
        super( "namedReferencesType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public NamedReferencesTypeImpl ( String name,
                                     String namespace, 
				     XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public NamedReferencesTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin child element: reference
    public List getReference ( )
    {
        // Slot 0 matches _Reference, the only entry of _NamedReferencesType, and it is the slot
        // that populateNodeArray fills.
        return super.getList( "reference" , 
				  "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
            			  this , 
	    		          0 ) ;
    }
    // End child element reference
    
    // Begin Jaxb node
    public Object createJaxbNode( XMLNode node )
    {
	String name = node.getLocalName( ) ;
	String namespace = node.getNamespaceURI( ) ;
		
	// A null namespace is replaced by the empty string, so the equals test cannot throw and
	// unqualified reference elements do not match.
	if ( namespace == null )
	    namespace = "" ;
		
	if ( name.equals ( "reference" ) &&
	     namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) ) {
	    // Reference elements are wrapped through the XMLElement constructor of
	    // NamedReferenceTypeImpl; other nodes fall through to the superclass factory.
	    NamedReferenceTypeImpl obj = new NamedReferenceTypeImpl ( ( XMLElement ) node ) ;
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
            
            // Text and comment nodes have no local name in DOM and are skipped; the step comes
            // first so the loop cannot stall.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;	  
	      
	  	// Each reference element met is passed to setNodeVectorValue for slot 0 with one call per
	  	// element; nodes with other names or namespaces are not registered here.
	  	if (name != null && name.equals ( "reference" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
	    		super.setNodeVectorValue (  "reference" , 
				  "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
		    		  this , 
	   		          0 , n ) ;
	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	// The superclass pass runs only after every sibling has been checked by the loop above.
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _Reference = new Object[0] ;
    protected final static Object [] _NamedReferencesType =
        { NamedReferencesTypeImpl._Reference} ;

    protected Object[] getSchemaObject ( ) 
    {
        return _NamedReferencesType ;
    } // end getSchemaObject( )

} //end class
