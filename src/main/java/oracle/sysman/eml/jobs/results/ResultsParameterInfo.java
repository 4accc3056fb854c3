package oracle.sysman.eml.jobs.results;

/**
 * A parameter of a job run as the results page shows it: name and label, type (0 vector, 1 scalar,
 * 2 large value), value or large value id, and whether it is encrypted.
 */
public class ResultsParameterInfo
{
  private String parameterName;
  private int parameterType;
  private String parameterValue;
  private boolean encrypted;
  private String nlsId;
  private String defaultParameterName;
  private String largeValue;

  public String getParameterName()
  {
    return parameterName;
  }

  public void setParameterName(String parameterName)
  {
    this.parameterName = parameterName;
  }

  public int getParameterType()
  {
    return parameterType;
  }

  public void setParameterType(int parameterType)
  {
    this.parameterType = parameterType;
  }

  public String getParameterValue()
  {
    return parameterValue;
  }

  public void setParameterValue(String parameterValue)
  {
    this.parameterValue = parameterValue;
  }

  public boolean getEncrypted()
  {
    return encrypted;
  }

  public void setEncrypted(boolean encrypted)
  {
    this.encrypted = encrypted;
  }

  public String getNlsId()
  {
    return nlsId;
  }

  public void setNlsId(String nlsId)
  {
    this.nlsId = nlsId;
  }

  public String getDefaultParameterName()
  {
    return defaultParameterName;
  }

  public void setDefaultParameterName(String defaultParameterName)
  {
    this.defaultParameterName = defaultParameterName;
  }

  public String getLargeValue()
  {
    return largeValue;
  }

  public void setLargeValue(String largeValue)
  {
    this.largeValue = largeValue;
  }
}
