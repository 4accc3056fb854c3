package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;

/**
 * Accepts uploaded files into the receive directory, naming each one by load designator plus a
 * per-designator counter, and hands them to loader threads one designator at a time.
 */
public class MemoryCounterLC extends LoadCoordinator
{
  private static final int MIN_LOADERS = 1;
  private static final int MAX_LOADERS = 10;
  private static final int DEFAULT_LOADERS = 1;

  /**
   * Each character is one load designator, so there are ten of them, matching the
   * MAX_LOADERS-sized counter arrays.
   */
  private static final String MEM_COUNTER_LOAD_DESIGNATORS = "0123456789";

  private static final Logger m_log = Logger.getLogger(
    "loader.LoadCoordinator", LoaderResourceBundle.class.getName());

  /**
   * Pads the counter to ten digits so names sort by counter. For example, designator "3" and
   * counter 42 give "30000000042.xml".
   */
  private final static DecimalFormat m_format =
    new DecimalFormat("0000000000");

  // keep track of number of files received and loaded per load designator
  private static int[] m_recvCounters = null;
  private static int[] m_loadCounters = null;

  // keep track of aggregate values of counters
  private static int m_aggregateRecvCount = 0;
  private static int m_aggregateLoadCount = 0;

  /**
   * One lock per designator. It serialises receive-counter increments, so two uploads never get
   * the same counter.
   */
  private static Object [] m_counterLocks = null;

  // names of the XML files that are currently being written
  private static Hashtable m_currentFiles = new Hashtable();

  private static String [] m_load_designator_array;  // array of load designator strings
  private static LinkedList m_load_queue;  // queue of load designator strings


  @Override
  public void init(ServletContext sContext)
  {
    // The designators must be set before the cleanup and recovery below, and the counters must be
    // recovered before any loader thread starts reading them.
    super.init(sContext);
    //first set the unique identifiers that identify where to write a file
    setLoadDesignators(MEM_COUNTER_LOAD_DESIGNATORS, MIN_LOADERS, MAX_LOADERS);

    // cleanup recv dir to delete the XML files from last time
    JLoadFileUtils.cleanupRecvDir(m_recvDir.getAbsolutePath(), true);

    //when initializing we must recover the counters
    recoverCounters();

    setInitialized(true);

     //set the number of threads used for loading the metric data
    ConfigManager mgr = ConfigManager.getInstance(sContext);
    // Clamped to the range 1..10, with a default of 1.
    m_loaderThreadCount = mgr.getIntProperty("em.loader.threadPoolSize",
        MIN_LOADERS, new Integer(DEFAULT_LOADERS), new Integer(MAX_LOADERS));

    if(m_log.isConfigEnabled())
      m_log.config("EM-00065", m_loaderThreadCount);

     //Loop to spawn the threads that do the loading
    for(int i=0; i<m_loaderThreadCount; i++)
    {
      try
      {
        XMLLoader xmlLoader = new XMLLoader(sContext, i);

        if(m_log.isConfigEnabled())
          m_log.config("EM-00053", i);

        xmlLoader.startLoading();
      }
      catch(Exception e)
      {
        m_log.incident("EM-00054", i, e);

        // Any loader that fails to start aborts init. Only the message of the cause is carried
        // into the RuntimeException.
        throw new RuntimeException(e.getMessage());
      }
    }
  }


  /**
  * Saves an uploaded file under the next counter for the load designator.
  * @param tempFile  Temporary save location for uploaded file
  * @return File Where file was renamed to. If null, the rename failed.
  */
  @Override
  public File saveFile(String loadDesignator, File tempFile, String emdURL)
  {
    // The finally block clears the in-progress mark whether or not the rename worked. Otherwise a
    // loader would wait on this name in isFileReady forever.
    File xmlFile = null;
    try
    {
      //First mark the new file as being written.
      //getXMLFile will return the file for the next counter and
      // add the filename of this new file to the m_currentFiles hashtable
      //the hashtable entry will be removed after the file is renamed
      xmlFile = getXMLFile(loadDesignator);
      if (tempFile.renameTo(xmlFile))
        return xmlFile;

      if(m_log.isFineEnabled())
        m_log.fine("Error renaming " + tempFile + " to " + xmlFile + " for " + emdURL);

      return null;
    }
    finally
    {
      if (xmlFile != null)
        m_currentFiles.remove(xmlFile.getName());
    }
  }

  // private function to get the file object in the next memory counter for upload
  private File getXMLFile(String loadDesignator)
  {
    int counter = 0;
    File xmlFile = null;

    // Each pass uses up a counter. A name that already exists on disk stays counted and is loaded
    // like any other file.
    while (true)
    {
      counter   = getNextCounter(loadDesignator);
      xmlFile   = getFileFromCounter(loadDesignator, counter);

      if (!xmlFile.exists())
        return xmlFile;

      if (m_log.isFineEnabled())
          m_log.fine("File already exists " + xmlFile.getName() +
             "; will retry with a different filename ");

      // The existing file is not being written by this call, so its mark is dropped to let a
      // loader pick it up.
      m_currentFiles.remove(xmlFile.getName());
    }
   }


  // return whether a file is ready for loading
  @Override
  public boolean isFileReady(File xmlFile)
  {
    if (xmlFile != null)
    {
      // A name still registered is being written, whatever exists on disk. An unregistered name
      // counts as ready even if the file is absent.
      if((m_currentFiles.get(xmlFile.getName()) == null))
        return true;
    }
    return false;
  }




  // get the next load designator in the queue that has files to load
  @Override
  public String getLoadDesignator()
  {
    // Handing out a designator removes it from the queue, so only one loader works on it until
    // returnLoadDesignator puts it back.
    synchronized (m_load_queue)
    {
      for (int i=0; i < m_load_queue.size(); i++)
      {
        String loadDesignator = (String)m_load_queue.get(i);

        int idx = LoadCoordinator.designatorToIndex(loadDesignator);

        int loaderCount  = m_loadCounters[idx];

        int recvrCount = m_recvCounters[idx];

        if (loaderCount < recvrCount)
        {
          // remove from load queue and pick up file from this location
          m_load_queue.remove(i);

          return loadDesignator;
        }
      }
      // "$" is the sentinel for no designator with pending files.
      return "$"; // no valid designator
    }
  }

  // loader wants to load a file; give it the next file for this particular
  // loadDesignator. If no file to return for this loadDesignator then null
  // should be returned
  @Override
  public File getFileForLoading(XMLLoaderContext ctxt, String loadDesignator)
  {
     File loadFile = null;

     int processedCount = 0;

    int idx = LoadCoordinator.designatorToIndex(loadDesignator);

    int recvrCount = m_recvCounters[idx];

    int loaderCount = m_loadCounters[idx];

     if (m_log.isFinestEnabled())
	  m_log.finest("For loadDesignator " + loadDesignator+" loader count = " +
         loaderCount + " recvr count = " + recvrCount);

     processedCount = 0;

     // loop till we find a XML file
     while ((loaderCount +  processedCount) < recvrCount)
     {
       loadFile    = getFileFromCounter(loadDesignator,
                                   loaderCount + processedCount + 1);

       ctxt.keepAlive();

       // Waits for the writer's finally block to clear the name, polling every 2 seconds.
       // Interrupts are ignored and the loader context is kept alive on each wake-up.
       while(!isFileReady(loadFile))
       {
         if (m_log.isFinestEnabled())
           m_log.finest(loadFile.getName() + " still being created");
         // sleep for 2 seconds more and wait for the file to be written
         try
         {
           Thread.sleep(2*1000);
         }
         catch (InterruptedException ie)
         {
         }

         ctxt.keepAlive();
       }

       // exists on disk; this file is ready for loading
       if (loadFile.exists())
         break;

       // file does not exist on disk; skip it
       if (m_log.isFinestEnabled())
         m_log.finest("Skipping loadFile .. " + loadFile.getName()  + " as it " +
                      "doesnt exist");

       processedCount++;
       loadFile = null;

       // This is unsynchronised, relying on the caller holding this designator exclusively. The
       // file that is returned is not counted here; processedFileForDesignator counts it.
       m_loadCounters[idx]++;

       incAggregateLoadCounter(1);
     } // while

     // loadFile is null means cant process this load designator any more
     return loadFile;
  }

  @Override
  public void processedFileForDesignator(XMLLoaderContext ctx,
                                         String loadDesignator)
  {
    int idx = LoadCoordinator.designatorToIndex(loadDesignator);

    if (m_log.isFinestEnabled())
      m_log.finest("For loadDesignator " + loadDesignator + "  changing " +
		   "the load count to  = " + (m_loadCounters[idx] + 1));

    m_loadCounters[idx]++;

    incAggregateLoadCounter(1);
  }


  // return the load designator to be back on the queue so other loading thread
  // can pick it up; synchronized with picking up for load
  @Override
  public void returnLoadDesignator(String loadDesignator)
  {
    synchronized (m_load_queue)
    {
      int idx = LoadCoordinator.designatorToIndex(loadDesignator);

      // Re-queues the shared string from the designator array at the tail, so other designators
      // get their turn first.
      m_load_queue.addLast(m_load_designator_array[idx]);
    }
  }


  // return backlog file count and oldest file age in seconds
  @Override
  public List getLoaderBacklog(Connection conn) 
  {
    List ret = new ArrayList();

    // The backlog is the total number of files received minus the total loaded, across all
    // designators.
    ret.add(new Integer(m_aggregateRecvCount - m_aggregateLoadCount));

    ret.add(new Long(
      JLoadFileUtils.getOldestLoadFileAgeSeconds(MEM_COUNTER_LOAD_DESIGNATORS,
        m_loadCounters)));

    return ret;
  }


  // --- these are private utility functions below ---


  // recover the counters
  private void recoverCounters()
  {
    m_recvCounters = new int[MAX_LOADERS];
    m_loadCounters = new int[MAX_LOADERS];

    JLoadFileUtils.recoverCounters(m_recvDir,
                           MEM_COUNTER_LOAD_DESIGNATORS,
                           m_recvCounters,
                           m_loadCounters);
    //populate the load queue after the counters have been recovered
    initLoadCounters();

    m_counterLocks = new Object[MAX_LOADERS];

    for (int i=0; i < MAX_LOADERS; i++)
    {
      m_counterLocks[i]       = new Object();

      m_aggregateRecvCount    += m_recvCounters[i];

      if (m_log.isFinestEnabled())
        m_log.finest("Recovered counters for " +
                         LoadCoordinator.indexToDesignator(i) +
                         "; recv counter = " + m_recvCounters[i] +
                         "; load counter = " + m_loadCounters[i]);

    }
  }


 /**
  * Adds to the aggregate rather than resetting it, and rebuilds the queue with every designator.
  * It is expected to run once, after recovery.
  */
 public void initLoadCounters()
 {
    for (int i = 0; i < m_loadCounters.length; i++)
    {
      m_aggregateLoadCount  += m_loadCounters[i];
    }

    m_load_queue = new LinkedList();
    int numLD = MEM_COUNTER_LOAD_DESIGNATORS.length();
    m_load_designator_array = new String[numLD];

    for (int i=0; i < numLD; i++)
    {
       m_load_designator_array[i] = indexToDesignator(i);
       m_load_queue.add(m_load_designator_array[i]);  // add to load queue
    }
 }

  private int getNextCounter(String loadDesignator)
  {
    int idx = designatorToIndex(loadDesignator);

    synchronized (m_counterLocks[idx])
    {
      // The name is registered before the counter is advanced, both under the designator lock. A
      // loader that sees the new count therefore also sees the file as still being written.
      File f = getFileFromCounter(loadDesignator, m_recvCounters[idx] + 1);

      if(m_log.isFinestEnabled())
        m_log.finest("Adding " + f.getName() + " to current list being created");

      m_currentFiles.put(f.getName(), Boolean.TRUE);

      synchronized (MemoryCounterLC.class)
      {
        m_aggregateRecvCount++;
      }

      m_recvCounters[idx]++;

      return m_recvCounters[idx];
    }
  }

  /**
   * Synchronised on the instance, while the counter itself is static.
   */
  private synchronized void incAggregateLoadCounter(int count)
  {
    m_aggregateLoadCount += count;
  }


  // return output file at the given count for this loadDesignator
  public static File getFileFromCounter(String loadDesignator, int counter)
  {
    String formatted;
    synchronized (m_format)
    {
      formatted = m_format.format(counter);
    }
    return new File(m_recvDir, loadDesignator + formatted + ".xml");
  }


}
