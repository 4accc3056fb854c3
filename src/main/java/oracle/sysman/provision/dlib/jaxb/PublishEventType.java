/*
 * Declares an event-publishing setting with a string option and a list of status values.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public abstract interface PublishEventType
{
  public abstract void setOption(String paramString);

  public abstract String getOption();

  public abstract List getStatus();
}
