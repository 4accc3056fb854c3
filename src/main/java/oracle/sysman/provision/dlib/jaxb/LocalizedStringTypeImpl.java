/*
 * Binds a localized string of the deployment-library schema onto an Oracle XML DOM element through
 * JaxbNode. It holds a string value and two unqualified string attributes, NLSID and resource. The
 * attribute accessors wrap setJaxbAttr and getJaxbAttr in the JaxbDatatypeConverter print/parse
 * pair, while the value goes through the node's own string-value accessors. NamedReferenceTypeImpl
 * builds instances of this class when it reads its displayName and description children.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class LocalizedStringTypeImpl extends JaxbNode implements LocalizedStringType
{

    public LocalizedStringTypeImpl()
    {

    } // end default constructor 

    /**
     * Creates a new element named localizedStringType in the deployment-library namespace, owned
     * by the given document. NamedReferenceTypeImpl uses this form in getDisplayName and
     * getDescription.
     */
    public LocalizedStringTypeImpl( XMLDocument ownerDoc )
    {
        super( "localizedStringType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    /**
     * Lets a caller choose another element name and namespace while keeping the same accessors.
     */
    public LocalizedStringTypeImpl ( String name,
                                     String namespace, 
				     XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    /**
     * Wraps an element that already exists in a parsed document instead of creating one.
     */
    public LocalizedStringTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin attribute: value ; type is string
    public void setValue ( String value )
    {
    	// Unlike NLSID and resource, the value is not stored with setJaxbAttr, so it never shows
    	// up as an attribute named value.
    	super.setJaxbStringValue( value ) ;
    }
    public String getValue ( )
    {
    	return super.getJaxbStringValue( ) ;
    }
    // End attribute: value
    

    // Begin attribute: NLSID ; type is string
    public void setNLSID ( String value )
    {
        String lexval = JaxbDatatypeConverter.printString(value) ;;
        // The empty namespace argument makes NLSID an unqualified attribute, while child elements
        // in this package carry the deployment-library URI.
        super.setJaxbAttr( "NLSID", 
            		   "", 
            		   lexval ) ;
    }
    public String getNLSID ( )
    {
        String lexval = super.getJaxbAttr( "NLSID", "" );
        return JaxbDatatypeConverter.parseString(lexval) ;
    }
    // End attribute: NLSID
    

    // Begin attribute: resource ; type is string
    public void setResource ( String value )
    {
        String lexval = JaxbDatatypeConverter.printString(value) ;;
        super.setJaxbAttr( "resource", 
            		   "", 
            		   lexval ) ;
    }
    public String getResource ( )
    {
        String lexval = super.getJaxbAttr( "resource", "" );
        return JaxbDatatypeConverter.parseString(lexval) ;
    }
    // End attribute: resource
    
    public void populateNodeArray( XMLNode node )
    {
        	
		XMLNode n = (XMLNode) node.getFirstChild( ) ;
        int i = 0 ;
      
        // step through the nodes
        while ( n != null ) {
            String name = n.getLocalName( ) ;
            String namespace = n.getNamespaceURI( ) ;
            
            // DOM gives text and comment nodes no local name, so they are stepped over; the
            // sibling step must come before continue, or the loop would never advance.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;

	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	// The walk above claims no child of its own, so every child is left to this superclass pass.
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _LocalizedStringType = new Object[0] ;

    protected Object[] getSchemaObject ( ) 
    {
        // The empty schema array means this type declares no ordered child elements.
        return _LocalizedStringType ;
    } // end getSchemaObject( )

} //end class
