package oracle.sysman.eml.jobs.create;

/**
 * The beans of one task of a multi-task job while its own pages (general, parameters,
 * credentials) are shown, with the meta information of the job it belongs to.
 */
public class TaskBean
{
  private String          m_type;
  private FlagsBean       m_flagsBean;
  private GeneralBean     m_generalBean;
  private ParametersBean  m_parametersBean;
  private CredentialsBean m_credentialsBean;
  private MTJobMetaInfo   m_taskInfo;

  public TaskBean(String type, FlagsBean flagsBean, GeneralBean generalBean, ParametersBean parametersBean,
                  CredentialsBean credentialsBean, MTJobMetaInfo taskInfo)
  {
    m_type = type;
    m_flagsBean = flagsBean;
    m_generalBean = generalBean;
    m_parametersBean = parametersBean;
    m_credentialsBean = credentialsBean;
    m_taskInfo = taskInfo;
  }

  public String getType()
  {
    return m_type;
  }

  public FlagsBean getFlagsBean()
  {
    return m_flagsBean;
  }

  public GeneralBean getGeneralBean()
  {
    return m_generalBean;
  }

  public ParametersBean getParametersBean()
  {
    return m_parametersBean;
  }

  public CredentialsBean getCredentialsBean()
  {
    return m_credentialsBean;
  }

  public MTJobMetaInfo getTaskInfo()
  {
    return m_taskInfo;
  }
}
