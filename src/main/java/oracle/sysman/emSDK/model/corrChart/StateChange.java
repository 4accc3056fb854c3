/*
 * Records when a state changed and the new state entered; both values are set only in the
 * constructor.
 */
package oracle.sysman.emSDK.model.corrChart;

import java.util.Date;

public class StateChange
{

  private Date m_time;

  private int  m_newState = -1;

  public StateChange(Date time,
                     int newState)
  {
    m_time = time;
    m_newState = newState;
  }

  public Date getTime()
  {
    return m_time;
  }

  public int getNewState()
  {
    return m_newState;
  }

}
