package oracle.sysman.eml.metrics.target;

import java.io.Serializable;

/**
 * An agent-side metric that a policy is evaluated on; its collection settings are those of the
 * policy.
 */
public class PolicyAgentSideMetric implements Serializable
{
    private String m_agentSideMetricGuid;

    public PolicyAgentSideMetric(String agentSideMetricGuid)
    {
        m_agentSideMetricGuid = agentSideMetricGuid;
    }

    public String getAgentSideMetricGuid()
    {
        return m_agentSideMetricGuid;
    }
}
