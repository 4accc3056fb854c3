/*
 * Pairs the reason a library item cannot be deleted with the URN of the item that depends on it.
 * Both values are set only by the constructor and never change afterward.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.URN;

public class DeleteDependence
{
  private LibraryDeleteException.CannotDeleteReason m_reason;
  private URN m_depURN;

  public DeleteDependence(LibraryDeleteException.CannotDeleteReason reason, URN urn)
  {
    m_reason = reason;
    m_depURN = urn;
  }

  public LibraryDeleteException.CannotDeleteReason getReasonCode()
  {
    return m_reason;
  }

  public URN getDependentItemURN()
  {
    return m_depURN;
  }
}
