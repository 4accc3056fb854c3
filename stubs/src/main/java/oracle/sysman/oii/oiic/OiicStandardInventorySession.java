/* Stand-in for the installer inventory library's session OiicStandardInventorySession. It opens
   the central inventory in its plainest layout: the pointer file named by the system property
   oracle.installer.invPtrLoc (default /etc/oraInst.loc) holds a line inventory_loc=<folder>, and
   <folder>/ContentsXML/inventory.xml lists the homes (see OiiiInstallInventory). A session holds a
   shared lock on <folder>/ContentsXML/inventory.lck, so a writer holding it makes initSession fail.
   A plain inventory has one home type, so the "other home type" flag opens the same inventory. */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiicStandardInventorySession
{
  private final String m_application;
  private OiicInstallAreaControl m_control;
  private FileChannel m_lockChannel;
  private FileLock m_lock;

  public OiicStandardInventorySession(String application, String version)
  {
    m_application = application;
  }

  public void initSession(int mode) throws OiitTargetLockNotAvailableException
  {
    initSession(mode, false);
  }

  public void initSession(int mode, boolean otherHomeType) throws OiitTargetLockNotAvailableException
  {
    String ptr = System.getProperty("oracle.installer.invPtrLoc", "/etc/oraInst.loc");
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(ptr))
    {
      p.load(in);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read inventory pointer " + ptr + ": " + e.getMessage(), e);
    }
    String loc = p.getProperty("inventory_loc");
    if (loc == null)
      throw new IllegalStateException("No inventory_loc in " + ptr);
    File contents = new File(loc.trim(), "ContentsXML");
    try
    {
      m_lockChannel = new RandomAccessFile(new File(contents, "inventory.lck"), "rw").getChannel();
      m_lock = m_lockChannel.tryLock(0, Long.MAX_VALUE, true);
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot lock inventory " + loc + ": " + e.getMessage(), e);
    }
    if (m_lock == null)
    {
      endSession();
      throw new OiitTargetLockNotAvailableException("Inventory " + loc + " is locked; " + m_application + " cannot open it");
    }
    m_control = new OiicInstallAreaControl(new OiiiInstallInventory(new File(contents, "inventory.xml")));
  }

  public OiicInstallAreaControl getInstallAreaControl()
  {
    return m_control;
  }

  public void endSession()
  {
    try
    {
      if (m_lock != null)
        m_lock.release();
      if (m_lockChannel != null)
        m_lockChannel.close();
    }
    catch (IOException e)
    {
      // the lock goes with the channel
    }
    m_lock = null;
    m_lockChannel = null;
    m_control = null;
  }
}
