/*
 * A fixed-capacity ring of objects that keeps the newest elements and overwrites the oldest once
 * capacity is reached. It stores elements in its own Object array and overrides add, clear and
 * size. mFirst marks the oldest slot and mLast the newest, and getAll reads from mFirst forward,
 * wrapping at mMaxSize. The size must be positive, because add takes a modulo by mMaxSize.
 */
package oracle.sysman.core.model.host.data.cache;

import java.util.ArrayList;
import java.util.List;

public class CircularBuffer extends ArrayList
{

  private Object[] mList                                = null;
  private int      mMaxSize;
  /**
   * Index of the newest element; -1 means the buffer is empty.
   */
  private int      mLast                                = -1;
  /**
   * Index of the oldest element; it stays 0 until the buffer first fills.
   */
  private int      mFirst                               = 0;


  public CircularBuffer(int size)
  {
    this.mMaxSize = size;
    this.initialize();
  }


  private void initialize()
  {
    this.mLast = -1;
    this.mFirst = 0;
    this.mList = new Object[this.mMaxSize];
  }


  @Override
  public synchronized boolean add(Object obj)
  {
    // With capacity 3 holding a,b,c (mFirst 0, mLast 2), adding d moves mFirst to 1 and mLast to
    // 0, so d overwrites a.
    if (this.full())
    {
      this.mFirst = (this.mFirst + 1) % this.mMaxSize;
    }
    this.mLast = (this.mLast + 1) % this.mMaxSize;
    this.mList[this.mLast] = obj;
    return true;
  }


  public synchronized boolean addNoCircular(Object obj)
  {
    // Fills slots in order without wrapping; once full it returns false and the buffer is left
    // unchanged.
    if (!this.full())
    {
      this.mList[++this.mLast] = obj;
      return true;
    }
    return false;
  }


  @Override
  public synchronized void clear()
  {
    this.initialize();
  }


  /**
   * Returns all the element from the oldest to youngest
   */
  public synchronized List getAll()
  {
    List list = null;
    if (this.mLast != -1)
    {
      // there was some element
      list = new ArrayList(mLast);
      int currentSize = this.size();
      int readIndex = this.mFirst;
      // Reads size() elements starting at the oldest, so the result comes back oldest to newest
      // even after wrapping.
      for (int k = 0; k < currentSize; k++)
      {
        list.add(this.mList[readIndex]);
        readIndex++;
        if (readIndex == this.mMaxSize)
        {
          readIndex = 0;
        }
      }
    }
    else
    {
      // no element
      if (mList != null)
      {
        list = new ArrayList();
      }
    }
    return list;
  }


  /**
   * Returns the most recently added element
   */
  public synchronized Object getLast()
  {
    if (this.mLast != -1)
    {
      return this.mList[this.mLast];
    }
    return null;
  }


  /**
   * Returns the current number of elements, or -1 if nothing has been added.
   */
  @Override
  public int size()
  {
    if (this.mLast == -1)
    {
      return -1;
    }
    // mLast falls below mFirst only after wrapping, when every slot is used; otherwise mFirst is
    // 0, so the count is mLast + 1.
    if (this.mLast < this.mFirst)
    {
      return this.mMaxSize;
    }
    else
    {
      return this.mLast + 1;
    }
  }


  public boolean full()
  {
    return this.size() == this.mMaxSize;
  }


  @Override
  public String toString()
  {
    StringBuffer str = new StringBuffer();
    str
    .append("CircularBuffer: size(): " + this.size() + " mFirst: " + this.mFirst + " mLast: " + mLast + " getLast(): "
        + this.getLast() + " contents: ");
    int currentSize = this.size();
    // Walks the storage array in slot order, not oldest-first; an empty buffer gives -1, so
    // nothing is appended.
    for (int k = 0; k < currentSize; k++)
    {
      str.append(this.mList[k] + ":");
    }
    return str.toString();
  }

}
