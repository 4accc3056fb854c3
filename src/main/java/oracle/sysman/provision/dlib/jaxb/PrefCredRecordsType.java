/*
 * Gives access to a list of prefCredRecord entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface PrefCredRecordsType
{
    public abstract List getPrefCredRecord();
}
