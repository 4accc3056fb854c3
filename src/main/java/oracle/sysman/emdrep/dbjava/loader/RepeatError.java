package oracle.sysman.emdrep.dbjava.loader;

/**
 * The last load error of an agent, how many times it repeated and when it last occurred.
 */
class RepeatError
{
  private String m_message;
  private int m_count;
  private long m_lastOccurrence;

  RepeatError(String message)
  {
    setMessage(message);
  }

  String getMessage()
  {
    return m_message;
  }

  /** Starts over with another message. */
  void setMessage(String message)
  {
    m_message = message;
    m_count = 0;
    m_lastOccurrence = System.currentTimeMillis();
  }

  long getLastOccurrence()
  {
    return m_lastOccurrence;
  }

  /** Counts one more occurrence now; returns the count of repeats. */
  int incrementCount()
  {
    m_lastOccurrence = System.currentTimeMillis();
    return ++m_count;
  }
}
