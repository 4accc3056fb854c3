/*
 * Runs one worker thread that takes objects from a Queue and passes each to a wrapped
 * UnaryFunction. Its own execute only enqueues and returns null, so callers never wait for the
 * work. run loops until shutdown clears the running flag. pauseProcessing sets a flag and
 * interrupts the blocking popWait, after which the loop waits on m_lock until resumeProcessing
 * clears the flag and notifies. The copying constructor starts from a clone of another thread's
 * queue and shuts that thread down; the new thread still has to be started.
 */
package oracle.sysman.provision.dsvc.util;

import java.util.Enumeration;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A thread that queues objects and applies a UnaryFunction to each of them.
 * It can be constructed from an existing thread, taking over its queue.
 *
 */
public class UnaryFunctionThread extends Thread implements UnaryFunction
{
  private static final Log4jLogger s_oLog = Log4jLogger.getLogger("em.dsvc.engine");

  /**
   * This is required, because it's a serialisable object
   */
  static final long serialVersionUID = 7352145312132247016L;
  private  Queue myTunnel;
  private  UnaryFunction myFunction;
        
  private  boolean bIsRunning = false;
  private  boolean bIsPaused = false;
  /**
   * Pause monitor: run checks the flag and waits inside this lock, and resumeProcessing clears it
   * and notifies inside the same lock, so a resume cannot slip in between the check and the wait.
   */
  private Object m_lock = new int[0];

  public UnaryFunctionThread(UnaryFunctionThread aThread)                               
  {                                                                                                                            
    this(aThread.getName(),aThread.myFunction);
    myTunnel = (Queue)aThread.myTunnel.clone();
    myFunction = aThread.myFunction;
    aThread.bIsRunning = false;
    aThread.shutdown();
  }
                                                                                                                                                                                                                                                                                                
  public UnaryFunctionThread(String name, UnaryFunction func) 
  {
    this(null, name, func);
  }

  public UnaryFunctionThread(ThreadGroup t, String name,UnaryFunction func) 
  {
    super(t,name);
    myTunnel = new Queue();
    myFunction = func;
  }


  @Override
  public Object execute(Object obj)
  {
    myTunnel.push(obj);
    return null;
  }


  public void shutdown()
  {
    bIsRunning = false;
    // The interrupt breaks a blocking popWait or pause wait so the loop sees the cleared flag; an
    // item already inside the function still runs to completion first.
    interrupt();
  }

public int getThreadCount()
    {
	return 1;
    }
  public void pauseProcessing()
  {
    bIsPaused = true;
    // The interrupt wakes the worker from popWait; because it is still running it loops, sees the
    // flag and parks on m_lock.
    interrupt();
  }

  public void resumeProcessing()
  {
    synchronized(m_lock)
    {
      bIsPaused = false;
      m_lock.notify();
    }
  }

  public int getQueueSize()
  {
    return myTunnel.size();
  }

  public Enumeration elements()
  {
    return myTunnel.elements();
  }

  @Override
  public void run()
  {
    bIsRunning = true;
    while(bIsRunning)
    {
      if (!bIsPaused)
      {
        try
        {
          Object anObject = myTunnel.popWait();


          try
          {
            myFunction.execute(anObject);
          }
          catch(ThreadDeath td)
          {
            s_oLog.error("Thread death encountered during execution", td);
            // ThreadDeath is rethrown so the thread really stops; any other Throwable is logged
            // and the loop moves on to the next item.
            throw td;
          }
          catch(Throwable t)
          {
            s_oLog.error("Exception during execution of : " + anObject, t);
          }

          anObject  = null;
        }
        catch(InterruptedException ie)
        {
          // interrupted by shutdown or pause - leave the loop once
          // the thread is no longer running.
          if(!bIsRunning)
          {
            break;
          }
        }
      }
      else
      {
        synchronized(m_lock)
        {
          try
          {
            if (bIsPaused)
            {
              // Returns on notify or on a swallowed interrupt; either way the loop re-checks both
              // flags.
              m_lock.wait();
            }
          }
          catch(InterruptedException ie)
          {
          }
        }
      }

    }
  }
}
