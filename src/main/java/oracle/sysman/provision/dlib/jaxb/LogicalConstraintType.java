package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Holds an operand attribute and a repeatable constraint child element list.
 */
public interface LogicalConstraintType {

    // Begin attribute: operand ; type is string
    void setOperand ( String value );
    String getOperand ( );
    // End attribute: operand
    


    // Begin child element: constraint
    List getConstraint ( );
    // End child element constraint
    

}
