package oracle.sysman.eml.metrics.target;

import java.io.Serializable;

import oracle.sysman.emSDK.util.error.ErrorData;

/**
 * The state of the metric thresholds page segment: the settings it edits, the segment type it
 * is shown as, and the errors of its last submit (null when there were none).
 */
public class MetricThresholdsSegmentBean implements Serializable
{
    private TargetSettings m_modelBean;
    private String         m_type;
    private ErrorData[]    m_errorData;

    public TargetSettings getModelBean()
    {
        return m_modelBean;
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
}
