/*
 * Represents a manual step: the step content handled by AbstractStepTypeImpl plus a single text
 * child element holding a string. setText and getText convert the value through
 * JaxbDatatypeConverter and store its lexical form with setJaxbElement and getJaxbElement at slot
 * 3. populateNodeArray attaches a parsed text child to that same slot before handing the rest of
 * the children to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ManualStepTypeImpl extends AbstractStepTypeImpl implements ManualStepType
{

    public ManualStepTypeImpl()
    {

    } // end default constructor 

    public ManualStepTypeImpl( XMLDocument ownerDoc )
    {
        super( "ManualStepType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public ManualStepTypeImpl ( String name,
                                String namespace, 
				XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public ManualStepTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin child element: text
    public void setText ( String value )
    {
        // Text is a namespace-qualified child element, not an unqualified attribute like the
        // string attributes elsewhere in this package.
        String lexval = JaxbDatatypeConverter.printString(value) ;;
        super.setJaxbElement( "text" , 
        		      "http://www.oracle.com/Provisioning/DeploymentLibrary" ,
        		      lexval,
        		      3);
    }
    public String getText ( )
    {
    	// The read uses the same name, namespace and slot 3 as setText; if any of them differs, a
    	// value that was set cannot be read back.
    	String lexval = super.getJaxbElement( "text" , 
    					      "http://www.oracle.com/Provisioning/DeploymentLibrary",
    					      3 ) ;
    	
        return JaxbDatatypeConverter.parseString(lexval) ;
    }
    // End child element text
    

    public void populateNodeArray( XMLNode node )
    {
        	
		XMLNode n = (XMLNode) node.getFirstChild( ) ;
        int i = 0 ;
      
        // step through the nodes
        while ( n != null ) {
            String name = n.getLocalName( ) ;
            String namespace = n.getNamespaceURI( ) ;
            
            // Nodes without a local name, such as text and comment nodes, are stepped over before
            // any name test.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;

	   		    
	    	// Slot 3 is the position of "text" in _ManualStepType, after displayName, description
	    	// and publishEvent, so this match, the accessors and the schema array must change
	    	// together.
	    	if (name != null && name.equals ( "text" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
			super.setNodeArrayValue ( 3, n ) ;
	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _ManualStepType = { "displayName","description",
"publishEvent","text"} ;

    /**
     * Returns the ordered child names, where "text" sits at index 3 after the three entries that
     * come before it.
     */
    protected Object[] getSchemaObject ( ) 
    {
        return _ManualStepType ;
    } // end getSchemaObject( )

} //end class
