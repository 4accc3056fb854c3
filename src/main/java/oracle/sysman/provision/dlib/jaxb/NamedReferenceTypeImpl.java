/*
 * Represents a named reference: the content handled by BasicReferenceTypeImpl plus an unqualified
 * name attribute and two LocalizedStringType children, displayName and description. The attribute
 * goes through JaxbDatatypeConverter with setJaxbAttr and getJaxbAttr. Each child is stored and
 * read with setElement and getElement at a fixed slot, 4 for displayName and 5 for description.
 * populateNodeArray binds parsed children to those slots before the superclass handles the rest.
 * NamedReferencesTypeImpl builds one of these for each reference element it reads.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class NamedReferenceTypeImpl extends BasicReferenceTypeImpl implements NamedReferenceType
{

    public NamedReferenceTypeImpl()
    {

    } // end default constructor 

    public NamedReferenceTypeImpl( XMLDocument ownerDoc )
    {
        // New nodes made this way are named namedReferenceType in the deployment-library
        // namespace.
        super( "namedReferenceType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public NamedReferenceTypeImpl ( String name,
                                    String namespace, 
				    XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public NamedReferenceTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin attribute: name ; type is string
    public void setName ( String value )
    {
        String lexval = JaxbDatatypeConverter.printString(value) ;;
        // The empty namespace argument keeps name an unqualified attribute.
        super.setJaxbAttr( "name", 
            		   "", 
            		   lexval ) ;
    }
    public String getName ( )
    {
        String lexval = super.getJaxbAttr( "name", "" );
        return JaxbDatatypeConverter.parseString(lexval) ;
    }
    // End attribute: name
    

    // Begin child element: displayName
    public void setDisplayName ( LocalizedStringType value )
    {
        // The cast requires a JaxbNode subclass such as LocalizedStringTypeImpl; any other
        // LocalizedStringType implementation throws ClassCastException.
        super.setElement ( "displayName" , 
			   "http://www.oracle.com/Provisioning/DeploymentLibrary" ,
			   ( JaxbNode) value ,
			   4);	
    }
    public LocalizedStringType getDisplayName ( )
    {
        // Each read builds a new LocalizedStringTypeImpl in the owner document and passes it with
        // slot 4, the same index that setDisplayName writes.
        LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl( getOwnerDocument() );
        return (LocalizedStringType)super.getElement ( "displayName" , 
				      "http://www.oracle.com/Provisioning/DeploymentLibrary",
							obj,
				      4 ) ;
    }
    // End child element displayName
    

    // Begin child element: description
    public void setDescription ( LocalizedStringType value )
    {
        super.setElement ( "description" , 
			   "http://www.oracle.com/Provisioning/DeploymentLibrary" ,
			   ( JaxbNode) value ,
			   5);	
    }
    public LocalizedStringType getDescription ( )
    {
        // Same pattern as getDisplayName, but at slot 5, the index that setDescription writes.
        LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl( getOwnerDocument() );
        return (LocalizedStringType)super.getElement ( "description" , 
				      "http://www.oracle.com/Provisioning/DeploymentLibrary",
							obj,
				      5 ) ;
    }
    // End child element description
    

    public void populateNodeArray( XMLNode node )
    {
        	
		XMLNode n = (XMLNode) node.getFirstChild( ) ;
        int i = 0 ;
      
        // step through the nodes
        while ( n != null ) {
            String name = n.getLocalName( ) ;
            String namespace = n.getNamespaceURI( ) ;
            
            // Children without a local name, which DOM returns for text and comment nodes, are
            // skipped before either name test.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;

	   		    
	    	// A child can match at most one of the two names, and each match goes to the slot its
	    	// accessors use: displayName to 4, description to 5.
	    	if (name != null && name.equals ( "displayName" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
			super.setNodeArrayValue ( 4, n ) ;
	   		    
	    	if (name != null && name.equals ( "description" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
			super.setNodeArrayValue ( 5, n ) ;
	   		    
            // step to next node
            n = (XMLNode) n.getNextSibling( ) ;
            i++ ; 
        } // end while
	
	super.populateNodeArray( node ) ;		
    } // end populateNodeArray( )

	
    // For schema derivation support
    protected final static Object [] _NamedReferenceType = { NamedReferenceTypeImpl._Constraint,
NamedReferenceTypeImpl._PropertyOverride,NamedReferenceTypeImpl._TargetListPropertyOverride,
NamedReferenceTypeImpl._ImportedPropertyOverride,"displayName","description"} ;

    /**
     * The schema array lists four entries reached through this class but declared in its
     * supertypes, then displayName and description at positions 4 and 5, the same indexes that the
     * accessors and populateNodeArray use.
     */
    protected Object[] getSchemaObject ( ) 
    {
        return _NamedReferenceType ;
    } // end getSchemaObject( )

} //end class
