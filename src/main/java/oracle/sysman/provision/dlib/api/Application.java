package oracle.sysman.provision.dlib.api;

import java.util.List;
import java.util.Map;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;

/**
 * A collection of Property definitions and Application Functions, used to define a Product Configuration.
 * 
 * For more details on Application Properties, see {@link Property}
 * 
 * For more details on Application Functions, see {@link ApplicationFunction}
 */
public interface Application
{

  /**
   * Get the name of this Application
   * 
   * @return name of the Application
   */
  String getName();

  /**
   * @return resource bundle classname
   */
  String getResourceBundleClassname();

  /**
   * Get the display name of this Application
   * 
   * @return display name of the Application
   */
  LocalizableString getDisplayName();

  /**
   * Get the description of this Application
   * 
   * @return description of the Application
   */
  LocalizableString getDescription();

  /**
   * Returns the list of functions included in this application
   * 
   * @return the set of functions in this application
   */
  List<ApplicationFunction> getFunctions();

  /**
   * Get the Application properties defined in this Application.
   * 
   * @return Map of {@link CanonicalName name of the property} and {@link Property property}
   */
  public Map<CanonicalName, Property> getApplicationProperties();

}
