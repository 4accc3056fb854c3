/*
 * Contract for a step that extends BaseType. It adds string-valued settings such as enabled,
 * pinned, condition and errorMode, plus a nested PublishEventType. Flags like enabled and pinned
 * are typed as String, not boolean, so callers compare text.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface AbstractStepType extends BaseType {

    public void setStatusURL(String value);

    public String getStatusURL();

    public void setGuid(String value);

    public String getGuid();

    public void setEnabled(String value);

    public String getEnabled();

    public void setCondition(String value);

    public String getCondition();

    public void setRunAuto(String value);

    public String getRunAuto();

    public void setPinned(String value);

    public String getPinned();

    public void setIgnoreFailure(String value);

    public String getIgnoreFailure();

    public void setEnableEmail(String value);

    public String getEnableEmail();

    public void setPurpose(String value);

    public String getPurpose();

    public void setErrorMode(String value);

    public String getErrorMode();


    public void setUser(String value);

    public String getUser();

    public void setPublishEvent(PublishEventType value);

    public PublishEventType getPublishEvent();
}
