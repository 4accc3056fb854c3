package oracle.sysman.eml.gensvc;

import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.util.help.Help;

/**
 * Help topics of the service pages: a page's topic is the last part of its path, and a test
 * page's topic adds the test type.
 */
public class GenSvcHelp
{
  public static void setHelpTopic(ServletRequest request, String pagePath)
  {
    Help.setHelpTopic(request, getPageTopic(pagePath));
  }

  public static void setTestHelpTopic(ServletRequest request, String pagePath, String testType)
  {
    String topic = getPageTopic(pagePath);
    if (testType != null && testType.length() > 0)
      topic = topic + "_" + testType;
    Help.setHelpTopic(request, topic);
  }

  private static String getPageTopic(String pagePath)
  {
    if (pagePath == null)
      return "";
    String path = pagePath.endsWith("/") ? pagePath.substring(0, pagePath.length() - 1) : pagePath;
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
