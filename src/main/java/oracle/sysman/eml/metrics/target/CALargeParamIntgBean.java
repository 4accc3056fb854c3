package oracle.sysman.eml.metrics.target;

import oracle.sysman.eml.jobs.create.MTJobMetaInfo;
import oracle.sysman.eml.jobs.create.ParametersBean;

/**
 * What a corrective action keeps of the job create pages so that its large parameters can be
 * shown and saved again later: the parameters bean and source job of a single-task job, or the
 * meta information of a multi-task job.
 */
public class CALargeParamIntgBean
{
  private ParametersBean m_parametersBean;
  private String         m_sourceJobId;
  private MTJobMetaInfo  m_mtJobMetaInfo;

  public CALargeParamIntgBean(ParametersBean parametersBean, String sourceJobId)
  {
    m_parametersBean = parametersBean;
    m_sourceJobId = sourceJobId;
  }

  public CALargeParamIntgBean(MTJobMetaInfo mtJobMetaInfo)
  {
    m_mtJobMetaInfo = mtJobMetaInfo;
  }

  public ParametersBean getParametersBean()
  {
    return m_parametersBean;
  }

  public MTJobMetaInfo getMTJobMetaInfo()
  {
    return m_mtJobMetaInfo;
  }
}
