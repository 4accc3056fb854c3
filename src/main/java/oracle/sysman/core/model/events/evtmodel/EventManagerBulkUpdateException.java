/*
 * Bulk update failure that reports its problems as a list of ErrorInstance entries rather than as
 * one cause.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.util.List;

import oracle.sysman.emSDK.events.evtmodel.EventModelBaseException;

public  class EventManagerBulkUpdateException extends EventModelBaseException
{
  private List<ErrorInstance> mErrors = null;
  
  public EventManagerBulkUpdateException(String msg, String resourceBundle, String nlsID, String[] args, 
                                         List<ErrorInstance> errors, int errorCode)
  {
    // The cause is passed as null because the failures are in the list. The list is kept as given
    // and may be null.
    super(msg, resourceBundle, nlsID, args, null, errorCode);
    mErrors = errors;
  }
  
  public List<ErrorInstance> getErrors()
  {
    return mErrors;
  }
}
