/*
 * Exposes the list of operation entries held by an operations container.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public abstract interface OperationsType
{
  public abstract List getOperation();
}
