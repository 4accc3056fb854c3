package oracle.sysman.provision.dsvc.util;

import java.io.Serializable;

/**
 * This is a top level interface that denotes a set of methods with one input
 *
 */
public interface UnaryFunction extends Serializable 
{
  /**
   * Applies the function to the given object.
   *
   * @param oObj An object.
   * @return A handle to object processed.
   */
  Object execute(Object oObj);

}
