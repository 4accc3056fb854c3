package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class represents the metadata information related to the uniquification feature of the events. It gives
 * a way to uniquify the different events of the same event type. 
 */
public class EventSignature
{
  /** The Log4jLogger object. */
  private static final Log4jLogger m_log = Log4jLogger.getLogger(EventSignature.class);

  /**
   * Format string for calculating the signature the event based on its data values.
   */
  private String mFormatStr = null;

  /**
   * List of the attribute names which are part of the signature of the event.
   */
  private List<String> mAttribList = null;

  /**
   * Constructor
   */
  public EventSignature()
  {
  }

  /**
   * Constructor.
   * 
   * @param aSignFormat 
   * @param aList 
   */
  public EventSignature(String aSignFormat, 
                        List<String> aList)
  {
    // Both arguments are stored as given, with no validation or copying.
    mFormatStr = aSignFormat;
    mAttribList = aList;
  }

  /**
   * Set the format string for generating the signature for the event.
   * 
   * @param aFormat 
   */
  public void addSignatureFormat(String aFormat)
  {
    mFormatStr = aFormat;
  }

  /**
   * Set the list of attrib names as part of signature.
   * 
   * @param aList 
   */
  public void addAttribList(List<String> aList)
  {
    mAttribList = aList;
  }

  /**
   * Get the format string.
   * 
   * @return 
   */
  public String getSignatureFormat()
  {
    return mFormatStr;
  }

  /**
   * Get the attribute names defined for the signature.
   * 
   * @return 
   */
  public List<String> getAttribNameList()
  {
    // Returns the configured list, which can differ from the names inside the format string. See
    // getDisplayList.
    return mAttribList;
  }

  /**
   * Get the attribute names associated with the configured display format. If display format has malformed string then returns
   * empty list.
   * 
   * @return ArrayList containing attributes to be used in the configured display format.
   */
  public List<String> getDisplayList()
  {
    // Never returns null. A null or malformed format, or one with no attributes, gives an empty
    // list.
    List<String> retval = new ArrayList<String>();
    try
    {
      // Names are taken from the format string itself, in the order EventType returns them.
      String[] attribs = EventType.extractAttribNames(mFormatStr);
      if (attribs != null)
      {
        for (int i = 0; i < attribs.length; i++)
        {
          retval.add(attribs[i]);
        }
      }
    }
    catch (InvalidDisplayFormatException dfe)
    {
      // A malformed format is reported only at debug level, and the caller just sees an empty
      // list.
      if (m_log.isDebugEnabled())
      {
        m_log.debug("Method getDisplayList():" + "Error using DisplayFormat string.");
      }
    }
    return retval;
  }
}
