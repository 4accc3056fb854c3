package oracle.sysman.core.model.events.evtmodel;

import java.util.Date;

import oracle.sysman.emSDK.events.evtmodel.IEventSuppression;
import oracle.sysman.emSDK.events.metadata.SuppressionType;

/** This class is an implementation of IEventSuppression.
 */
public class Suppression
  implements IEventSuppression
{
  /**
   * Supression type
   */
  private SuppressionType mType;

  /**
   * Date till which the event is suppressed
   */
  private Date mSuppressUntil;

  /**
   * Constructor.
   * 
   * @param aType The suppression type
   * @param aDate The suppress till date
   */
  public Suppression(SuppressionType aType, 
                     Date aDate)
  {
    // The Date is kept as passed, so later changes the caller makes to that object show through
    // getSuppressUntilDate.
    mType = aType;
    mSuppressUntil = aDate;
  }

  /**
   * Get Suppression type.
   * 
   * @return 
   */
  @Override
  public SuppressionType getType()
  {
    // Returns whatever type was given to the constructor, including null.
    return mType;
  }

  /**
   * Get the Supress Until date for the suppression.
   * 
   * @return 
   */
  @Override
  public Date getSuppressUntilDate()
  {
    return mSuppressUntil;
  }
}
