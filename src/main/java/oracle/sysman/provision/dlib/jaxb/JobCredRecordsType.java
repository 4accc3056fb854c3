/*
 * Declares a container exposing a list of job credential records.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface JobCredRecordsType
{

    public abstract List getJobCredRecord();
}
