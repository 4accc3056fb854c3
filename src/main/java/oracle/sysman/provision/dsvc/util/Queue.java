package oracle.sysman.provision.dsvc.util;

import java.util.Enumeration;

/**
 * FIFO list with one lock for the head (pop side) and one for the tail (push side), so producers
 * and consumers rarely block each other. Nulls are never stored, which lets pop() use null to mean
 * empty.
 */
class Queue implements Cloneable {

  // linked list of nodes.
  private QueueNode m_first;
  private QueueNode m_last;
  // objects to coordinate the access.
  private Object m_firstLock;
  private Object m_lastLock;
  private Object m_countLock;

  private int m_count = 0;
  private int m_waitCount = 0;

  /**
   * The Queue constructor.
   */
  public Queue() {
    m_first = null;
    m_last = null;
    // Zero-length arrays serve as private lock objects.
    m_firstLock = new int[0];
    m_lastLock = new int[0];
    m_countLock = new int[0];
  }

  /**
   * Shallow copy: the clone shares nodes and lock objects with this queue.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      return null;
    }
  }


  // acquires the m_lastLock lock
  public void push(Object obj) {
    if (obj == null) {
      return;
    }

    // Takes the tail lock first and the head lock only when the queue was empty; clear() uses the
    // same order.
    synchronized (m_lastLock) {
      // first check if the queue is empty
      if (m_last != null) {
        try {
          // one possible NPE
          synchronized (m_last) {
            if (m_last != null) {
              // if the last is not null, add it to its next so it
              // follows last.
              m_last.next = new QueueNode(obj);
              m_last = m_last.next;
            } else {
              // the retried push updates the count itself
              push(obj);
              return;
            }
          }
        } catch (NullPointerException e) {
          push(obj);
          return;
        }
      } else {
        // the whole queue is empty, push on first
        // which is also the last node
        m_last = new QueueNode(obj);
        // while holding the first lock, check if any one is waiting.
        synchronized (m_firstLock) {
          // start with the first one
          m_first = m_last;
          // notify only if some one's waiting
          if (m_waitCount > 0) m_firstLock.notify();
        }
      }
      // update the number of nodes.
      synchronized (m_countLock) {
        // Counted after linking, so size() can briefly lag behind the list.
        m_count++;
      }
    }
  }

  public synchronized boolean isEmpty() {
    return m_first == null;
  }

  public Object popWait() throws InterruptedException {
    return popWait(-1);
  }

  // acquires the m_firstLock lock.
  public Object popWait(long timeout) throws InterruptedException {
    Object ret = null;
    synchronized (m_firstLock) {
      while (m_first == null) {
        // m_waitCount lets push skip notify when no consumer is waiting; every exit path
        // decrements it.
        m_waitCount++;
        if (m_first == null) { // recheck under lock
          try {
            // A timeout of zero or less waits without limit; popWait() passes -1.
            if (timeout <= 0) {
              m_firstLock.wait();
            } else {
              // One timed wait per loop, and null is returned if the queue is still empty after
              // it.
              m_firstLock.wait(timeout);
              // If the timeout timed out return null.
              if (m_first == null) {
                m_waitCount--;
                return null;
              }
            }
          } catch (InterruptedException e) {
            m_waitCount--;
            throw e;
          }
        }
        m_waitCount--;
      }
      // _pop will remove the first node.
      ret = _pop();
      // since a node was consumed update the number of nodes.
      synchronized (m_countLock) {
        m_count--;
      }
    }
    return ret;
  }

  /**
   * Never blocks; returns null when the queue is empty.
   */
  public Object pop() {
    Object ret = null;
    synchronized (m_firstLock) {
      if (m_first != null) {
        ret = _pop();
      }
      if (ret != null) {
        // decrement the node count.
        synchronized (m_countLock) {
          m_count--;
        }
      }
    }
    return ret;
  }

  public int size() {
    synchronized(m_countLock) {
      return m_count;
    }
  }

  /**
   * Clear the queue.
   */
  public void clear() {
    synchronized (m_lastLock) {
      synchronized(m_firstLock) {
        m_first = m_last = null;
        synchronized (m_countLock) {
          m_count = 0;
        }
      }
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Queue[");
    QueueNode node = m_first;
    while (node != null) {
      sb.append(node.data);
      node = node.next;
      if (node != null)
        sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }

  public Enumeration elements() {
    return new QueueEnum(this);
  }

  // Enumerates the objects in the queue by walking its
  // nodes directly, without copying the list.
  static class QueueEnum implements Enumeration {

    QueueNode node;

    QueueEnum(Queue n) {
      node = n.m_first;
    }

    public boolean hasMoreElements() {
      boolean ret = node != null;
      return ret;
    }

    public Object nextElement() {
      Object ret = node.data;
      // set the node to point to the next node.
      node = node.next;
      return ret;
    }
  }

  /**
   * Callers hold m_firstLock. Removing the only node also clears m_last.
   */
  private Object _pop() {
    if (m_first == null) {
      return null;
    }
    Object ret = m_first.data;
    if (m_first == m_last) {
      // only one node in the Queue, clear it.
      synchronized (m_first) {
        m_first = m_first.next;
        if (m_first == null) {
          m_last = null;
        }
      }
    } else {
      m_first = m_first.next;
    }
    return ret;
  }

  private class QueueNode {
    Object data;
    QueueNode next;

    public QueueNode(Object obj) {
      data = obj;
      next = null;
    }
  }
}
