package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Interface to handle the URLType element
 */
public interface UrlType
{
  
  /**
   * @return List of url elements
   */
  public List getUrl();
  
}
