package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.ITicketInfo;

/**
 * This class represent an object which contains the information about the Ticket associated to the event
 */
public class TicketInfo
  implements ITicketInfo
{
  /**
   * Cached ticket ID
   */
  private String mTicketID;

  /**
   * Cached ticket URL
   */
  private String mTicketURL;

  /**
   * Constructor
   * Creates an instance of ITicketInfo
   *
   * @param aTicketID 
   * @param aTicketURL 
   */
  public TicketInfo(String aTicketID, 
                    String aTicketURL)
  {
    // Both values are stored as given and never changed afterwards.
    mTicketID = aTicketID;
    mTicketURL = aTicketURL;
  }

  /**
   * Gets the Ticket ID for the ticket associated to the event.
   * 
   * @return 
   */
  @Override
  public String getTicketID()
  {
    return mTicketID;
  }

  /**
   * Get ticket URL.
   * 
   * @return 
   */
  @Override
  public String getTicketURL()
  {
    // Returns the URL as passed to the constructor, which may be null.
    return mTicketURL;
  }
}
