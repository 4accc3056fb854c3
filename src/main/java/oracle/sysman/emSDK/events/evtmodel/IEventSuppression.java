package oracle.sysman.emSDK.events.evtmodel;

import java.util.Date;

import oracle.sysman.emSDK.events.metadata.SuppressionType;

/**
 * This interface provides details of suppression with type and
 * suppression till date..
 */
public interface IEventSuppression
{
  public SuppressionType getType();
  
  /**
   * Required for UNTIL_SPECIFIED_DATE, where EventFactory rejects null.
   */
  public Date getSuppressUntilDate();
}
