package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.LocalizableString;

/**
 * A Function that belongs to an Application.
 * 
 */
public interface ApplicationFunction
{

  /**
   * Get the name of this Application Function
   * 
   * @return name of application function
   */
  String getName();

  /**
   * Class name stored as a plain String rather than a loaded Class, so resolving it is left to
   * whoever uses this function.
   */
  String getClassname();

  /**
   * Get the display name of this Application Function
   * 
   * @return display name of the application function
   */
  LocalizableString getDisplayName();

  /**
   * Get the description of this Application Function
   * 
   * @return description of the application function
   */
  LocalizableString getDescription();

}
