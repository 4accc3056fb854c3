package oracle.sysman.eml.app;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.emSDK.sec.targetauth.EMTargetAuthConfigInfo;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Reads the target-auth plug-in files (*.xml) of a directory for EMTargetAuthConfigService.
 */
public class EMTargetAuthConfigHelper
{
  private static final Log4jLogger m_log = Log4jLogger.getLogger(EMTargetAuthConfigHelper.class);

  public EMTargetAuthConfigHelper()
  {
  }

  /**
   * One EMTargetAuthConfigInfo for each *.xml file of the directory, in file-name order. A file
   * that fails to parse or validate is logged and left out; a missing directory gives an empty
   * list.
   */
  public Vector<EMTargetAuthConfigInfo> readTargetXMLFiles(String dir)
  {
    Vector<EMTargetAuthConfigInfo> list = new Vector<EMTargetAuthConfigInfo>();
    File[] files = new File(dir).listFiles();
    if (files == null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("No target auth directory " + dir);
      return list;
    }
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++)
    {
      if (!files[i].isFile() || !files[i].getName().endsWith(".xml"))
        continue;
      try
      {
        list.addElement(EMTargetAuthConfigInfo.deserialize(files[i].getPath()));
      }
      catch (Exception e)
      {
        m_log.error("Cannot load target auth file " + files[i].getPath(), e);
      }
    }
    return list;
  }
}
