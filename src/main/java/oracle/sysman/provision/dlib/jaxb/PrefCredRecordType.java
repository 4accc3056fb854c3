/*
 * Describes one credential record: setName, user and containerLocation strings, plus a list of
 * columns.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface PrefCredRecordType
{
    public abstract void setSetName(String value);

    public abstract String getSetName();

    public abstract void setUser(String value);

    public abstract String getUser();

    public abstract void setContainerLocation(String value);

    public abstract String getContainerLocation();

    public abstract List getColumns();
}
