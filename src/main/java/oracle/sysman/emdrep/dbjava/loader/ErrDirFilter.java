package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 *  Filter used to parse error files on error directory searcing for older files to be cleared.
 */
class ErrDirFilter implements FileFilter, Comparator
{
  private long            m_maxAge;
  private long            m_time;
  private ArrayList       m_remainingFiles;

  public ErrDirFilter(long maxAge)
  {
    // maxAge is in seconds; for example, 3600 becomes 3,600,000 ms.
    m_maxAge = maxAge * 1000;
    // The reference time is taken once, so every file is aged against the moment this filter was
    // built.
    m_time = new Date().getTime();
    m_remainingFiles = new ArrayList();
  }

  /**
   * Never accepts a file; deletes ".err_" files older than maxAge and
   * remembers the remaining ones.
   */
  public boolean accept(File pathname)
  {
    String name = pathname.getName();

    if (pathname.isFile() && name.matches(".*\\.err_.*"))
    {
      long lastModified = pathname.lastModified();

      if (m_time - lastModified > m_maxAge)
      {
        // Only report when the file could not be deleted and still exists
        if (pathname.delete() == false && pathname.exists() == true)
        {
          XMLLoader.m_log.info("EM-00056",
                               pathname.getAbsolutePath());
        }
      }
      else
      {
        //we cache the remaining files to order them.
        m_remainingFiles.add(new Object[]{new Long(lastModified),name});
      }
    }

    // The filter is used for its deletions and the remaining list, so listFiles with it returns an
    // empty array.
    return false;
  }

  public int getRemainingFilesCount()
  {
    return m_remainingFiles.size();
  }

  public String[] getOrderedRemainigFiles()
  {
    Object[] remainObj = m_remainingFiles.toArray();

    Arrays.sort(remainObj, this);

    String[] sortedList = new String[remainObj.length];

    for (int i = 0; i < sortedList.length; ++i)
    {
      sortedList[i] = (String)((Object[])remainObj[i])[1];
    }
        
    return sortedList;
  }

  public int compare(Object o1, Object o2) {
    // Orders by lastModified, oldest first. The difference is reduced to its sign because casting
    // a long to int could flip it.
    long result = ((Long)((Object[])o1)[0]).longValue() - ((Long)((Object[])o2)[0]).longValue();
    return((result > 0) ? 1 : ((result < 0) ? -1 : 0));
  }
}
