/*
 * Declares a job credential record on top of AbstractCredRecordType: target name, container
 * location and target type strings, plus values and pdpvalues lists.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface JobCredRecordType extends AbstractCredRecordType
{

    public abstract void setTargetName(String value);

    public abstract String getTargetName();

    public abstract void setContainerLocation(String value);

    public abstract String getContainerLocation();

    public abstract void setTargetType(String value);

    public abstract String getTargetType();

    public abstract List getValues();

    public abstract List getPdpvalues();
}
