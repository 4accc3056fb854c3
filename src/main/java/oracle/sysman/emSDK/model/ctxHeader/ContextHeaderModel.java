/*
 * Holds what a page's context header shows: the user and login, the time stamp and time zone, the
 * function name, and the current target's name, type, host and status. Callers fill it through
 * setters and read it back through getters, with no checks in between. Only three getters derive a
 * value. The two truncating getters share one 50-character limit, so the display name and the
 * formatted type fit together in that space. The time zone getter falls back to the JVM default
 * when no zone was set.
 */
package oracle.sysman.emSDK.model.ctxHeader;

import java.util.TimeZone;

public class ContextHeaderModel
{
  private boolean targetPage;

  private boolean functionPage = false;

  private String emPageTimeZone;

  private String userName;

  private String loggedInAs;

  /**
   * Time stamp is a String denoting date and Time
   */
  private String timeStamp;

  /**
   * Login Info is a string denoting the login information of the user
   */
  @Deprecated
  private String loginInfo;

  private String functionName;

  /**
   * Stays -1 until setTargetStatus is called; any int is stored as given.
   */
  private int targetStatus = -1;

  private String targetHostName;

  private String hostType;

  private String targetName;

  private String targetType;

  private String targetDisplayName;

  private String targetTypeFormatted;

  private String hostTypeFormatted;

  private String genInfo;
  
  private String closeGenInfo;
  
  private boolean hostTarget;

  @Deprecated
  private String targetNameAndType;

  @Deprecated
  private String targetHostNameAndType;

  /**
   * This one limit caps the display name alone, and also the display name plus the formatted type
   * together.
   */
  private static final int MAX_LENGTH_TARGET_NAME_AND_TYPE = 50;

  private String statusImage = null;

  private String statusDescription;

  public String getLoggedInAs()
  {
    return loggedInAs;
  }

  public String getGenInfo()
  {
    return genInfo;
  }

  public void setGenInfo(String genInfo)
  {
    this.genInfo = genInfo;
  }

  public String getTimeStamp()
  {
    return timeStamp;
  }

  public void setTimeStamp(String timeStamp)
  {
    this.timeStamp = timeStamp;
  }

  public void setFunctionName(String functionName)
  {
    this.functionName = functionName;
  }

  public String getFunctionName()
  {
    return functionName;
  }

  public void setTargetStatus(int targetStatus)
  {
    this.targetStatus = targetStatus;
  }

  public int getTargetStatus()
  {
    return targetStatus;
  }

  public void setTargetHostName(String targetHostName)
  {
    this.targetHostName = targetHostName;
  }

  public String getTargetHostName()
  {
    return targetHostName;
  }

  public void setTargetPage(boolean targetPage)
  {
    this.targetPage = targetPage;
  }

  public boolean isTargetPage()
  {
    return targetPage;
  }

  public void setTargetName(String targetName)
  {
    this.targetName = targetName;
  }

  public String getTargetName()
  {
    return targetName;
  }

  public void setTargetType(String targetType)
  {
    this.targetType = targetType;
  }

  public String getTargetType()
  {
    return targetType;
  }

  public void setStatusImage(String statusImage)
  {
    this.statusImage = statusImage;
  }

  public String getStatusImage()
  {
    return statusImage;
  }

  public void setFunctionPage(boolean functionPage)
  {
    this.functionPage = functionPage;
  }

  public boolean getFunctionPage()
  {
    return functionPage;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName()
  {
    return userName;
  }

  // TARGET Type
  public void setTargetTypeFormatted(String targetTypeFormatted)
  {
    this.targetTypeFormatted = targetTypeFormatted;
  }

  public String getTargetTypeFormatted()
  {
    return targetTypeFormatted;
  }

  // HOST Type
  public void setHostType(String hostType)
  {
    this.hostType = hostType;
  }

  public String getHostType()
  {
    return this.hostType;
  }

  public void setHostTypeFormatted(String hostTypeFormatted)
  {
    this.hostTypeFormatted = hostTypeFormatted;
  }

  public String getHostTypeFormatted()
  {
    return hostTypeFormatted;
  }

  public void setLoggedInAs(String loggedInAs)
  {
    this.loggedInAs = loggedInAs;
  }

  @Deprecated
  public void setLoginInfo(String loginInfo)
  {
    this.loginInfo = loginInfo;
  }

  @Deprecated
  public String getLoginInfo()
  {
    return loginInfo;
  }

  @Deprecated
  public void setTargetNameAndType(String targetNameAndType)
  {
    this.targetNameAndType = targetNameAndType;
  }

  @Deprecated
  public String getTargetNameAndType()
  {
    return targetNameAndType;
  }

  @Deprecated
  public void setTargetHostNameAndType(String targetHostNameAndType)
  {
    this.targetHostNameAndType = targetHostNameAndType;
  }

  @Deprecated
  public String getTargetHostNameAndType()
  {
    return targetHostNameAndType;
  }

  public void setStatusDescription(String newstatusDescription)
  {
    statusDescription = newstatusDescription;
  }

  public String getStatusDescription()
  {
    return statusDescription;
  }

  public void setTargetDisplayName(String newtargetDisplayName)
  {
    targetDisplayName = newtargetDisplayName;
  }

  public String getTargetDisplayName()
  {
    return targetDisplayName;
  }

  /**
   * Returns the display name cut to the maximum length, with "..." appended
   * when it was cut.
   */
  public String getTargetDisplayNameTrunc()
  {
    // A 60-character name becomes its first 50 characters plus "...", 53 in all; a name of exactly
    // 50 characters, or null, is returned unchanged.
    if (getTargetDisplayName() != null
        && getTargetDisplayName().length() > MAX_LENGTH_TARGET_NAME_AND_TYPE)
    {
      return (getTargetDisplayName()).substring(0, MAX_LENGTH_TARGET_NAME_AND_TYPE)
          + "...";
    }
    else
    {
      return getTargetDisplayName();
    }
  }

  public String getTargetTypeFormattedTrunc()
  {
    // If either value is null, the formatted type is returned whole, possibly null.
    if (getTargetDisplayName() != null && getTargetTypeFormatted() != null)
    {
      // The name alone already fills the limit and is cut by getTargetDisplayNameTrunc, so no room
      // is left for the type.
      if (getTargetDisplayName().length() > MAX_LENGTH_TARGET_NAME_AND_TYPE)
      {
        return "";
      }
      else if ((getTargetDisplayName().length() + getTargetTypeFormatted().length()) > MAX_LENGTH_TARGET_NAME_AND_TYPE)
      {
        // The name is at most 50 characters here, so length is 0 or more. Because name plus type
        // exceed 50, length is also below the type's length, so substring cannot go out of range.
        // Example: a 40-character name and a 15-character type give length 10, so the first 10
        // characters of the type are returned plus "...". A 50-character name gives just "...".
        int length = 0;
        length = MAX_LENGTH_TARGET_NAME_AND_TYPE
            - getTargetDisplayName().length();
        return (getTargetTypeFormatted()).substring(0, length) + "...";
      }
    }
    // Reached when name plus type fit within 50 characters, or when either is null.
    return getTargetTypeFormatted();
  }

  public void setEmPageTimeZone(String emPageTimeZone)
  {
    this.emPageTimeZone = emPageTimeZone;
  }

  public String getEmPageTimeZone()
  {
    // The default is read again on each call and never stored, so a later change to the JVM
    // default is picked up until a zone is set.
    if (emPageTimeZone != null)
    {
      return emPageTimeZone;
    }
    else
    {
      return TimeZone.getDefault().getID();
    }
  }

  public void setHostTarget(boolean hostTarget)
  {
    this.hostTarget = hostTarget;
  }

  public boolean isHostTarget()
  {
    return hostTarget;
  }

  public void setCloseGenInfo(String closeGenInfo)
  {
    this.closeGenInfo = closeGenInfo;
  }

  public String getCloseGenInfo()
  {
    return closeGenInfo;
  }

}
