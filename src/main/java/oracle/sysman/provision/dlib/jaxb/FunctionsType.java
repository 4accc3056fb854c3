/*
 * Gives access to a function container's repeated function entries as a List.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface FunctionsType   
{
  public List getFunction();
}
