package oracle.sysman.provision.dlib.constraint;

import java.util.List;

/**
 * A constraint combining its sub-constraints under a single Operand.
 */
public interface LogicalConstraint extends Constraint
{
  // Defines the constants for the "logical operand" contained in a logical constraint:
  public enum Operand {
    and,
    or;
    /**
     * Yields the lowercase constant name, "and" or "or".
     */
    public String toString () { return name(); }
    }
    
  public List<Constraint> getConstraints ();

  public void removeConstraint (Constraint c);

  public void addConstraint (Constraint c);

  public Operand getOperand ();
  
  public void setOperand (Operand oper);
}
