package oracle.sysman.eml.metrics.target;

import java.io.Serializable;

import oracle.sysman.emSDK.util.error.ErrorData;

/**
 * The state of the policies page segment: the settings it edits, the segment type it is shown
 * as, and the messages of its last submit with their type ("error" or "info"), kept until read.
 */
public class PoliciesSegmentBean implements Serializable
{
    private TargetSettings m_modelBean;
    private String         m_type;
    private ErrorData[]    m_errorData;
    private String         m_messageType = "error";

    public PoliciesSegmentBean(TargetSettings modelBean, String type)
    {
        m_modelBean = modelBean;
        m_type = type;
    }

    public void setModelBean(TargetSettings modelBean)
    {
        m_modelBean = modelBean;
    }

    public void setType(String type)
    {
        m_type = type;
    }

    public ErrorData[] getErrorData()
    {
        return m_errorData;
    }

    public String getMessageType()
    {
        return m_messageType;
    }

    public void clearErrorData()
    {
        m_errorData = null;
        m_messageType = "error";
    }
}
