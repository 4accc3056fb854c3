/*
 * Represents a logical constraint: an operand attribute plus a repeated list of constraint
 * children, each wrapped as an AnyConstraintTypeImpl. getConstraint exposes the list through
 * JaxbNode.getList at slot 0. populateNodeArray registers each matching child element into that
 * same slot with setNodeVectorValue. createJaxbNode is the factory that turns a matching DOM
 * element into its typed wrapper. The element name, namespace and slot must stay the same across
 * these three methods, or parsed children will not reach the list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class LogicalConstraintTypeImpl extends JaxbNode implements LogicalConstraintType
{

    public LogicalConstraintTypeImpl()
    {

    } // end default constructor 

    public LogicalConstraintTypeImpl( XMLDocument ownerDoc )
    {
        super( "logicalConstraintType" , 
        	   "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
	       ownerDoc ) ;
    } // end constructor

    public LogicalConstraintTypeImpl ( String name,
                                       String namespace, 
				       XMLDocument ownerDoc ) 
    {
        super( name, namespace, ownerDoc ) ;
    } // end constructor 

    public LogicalConstraintTypeImpl ( XMLElement node ) 
    {
        super ( node ) ;
    } // end constructor


    // Begin attribute: operand ; type is string
    public void setOperand ( String value )
    {
        String lexval = JaxbDatatypeConverter.printString(value) ;;
        // The empty namespace argument keeps operand an unqualified attribute rather than one in
        // the deployment-library URI.
        super.setJaxbAttr( "operand", 
            		   "", 
            		   lexval ) ;
    }
    public String getOperand ( )
    {
        String lexval = super.getJaxbAttr( "operand", "" );
        return JaxbDatatypeConverter.parseString(lexval) ;
    }
    // End attribute: operand
    

    // Begin child element: constraint
    public List getConstraint ( )
    {
        // Slot 0 is the position of _Constraint in _LogicalConstraintType, and it is also the slot
        // that populateNodeArray fills.
        return super.getList( "constraint" , 
				  "http://www.oracle.com/Provisioning/DeploymentLibrary" , 
            			  this , 
	    		          0 ) ;
    }
    // End child element constraint
    
    // Begin Jaxb node
    public Object createJaxbNode( XMLNode node )
    {
	String name = node.getLocalName( ) ;
	String namespace = node.getNamespaceURI( ) ;
		
	// A missing namespace becomes the empty string, so the equals test below can run and an
	// unqualified constraint element does not match the schema namespace.
	if ( namespace == null )
	    namespace = "" ;
		
	if ( name.equals ( "constraint" ) &&
	     namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) ) {
	    // Only a constraint element in the deployment-library namespace becomes an
	    // AnyConstraintTypeImpl; any other node falls through to the superclass factory.
	    AnyConstraintTypeImpl obj = new AnyConstraintTypeImpl ( ( XMLElement ) node ) ;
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
            
            // DOM gives text and comment nodes no local name, so they are skipped; the step to the
            // next sibling comes first so the loop keeps moving.
            if ( name == null ) {
                n = (XMLNode) n.getNextSibling( ) ;
                i++ ;
                continue ;
            }
                        
            if (namespace == null)
                namespace = "" ;	  
	      
	  	// Each matching child is passed to setNodeVectorValue for slot 0, with one call per
	  	// constraint element met while walking the siblings from first to last.
	  	if (name != null && name.equals ( "constraint" ) && 
                    namespace.equals ( "http://www.oracle.com/Provisioning/DeploymentLibrary" ) )
	    		super.setNodeVectorValue (  "constraint" , 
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
    protected final static Object [] _Constraint = new Object[0] ;
    /**
     * The schema layout has a single entry, the empty _Constraint marker, for the one repeated
     * child.
     */
    protected final static Object [] _LogicalConstraintType =
        { LogicalConstraintTypeImpl._Constraint} ;

    protected Object[] getSchemaObject ( ) 
    {
        return _LogicalConstraintType ;
    } // end getSchemaObject( )

} //end class
