/*
 * Keeps the page context and a list of selection contexts for the request being handled. One
 * instance is bound to the current thread through a static ThreadLocal, so code on that thread can
 * reach it without passing it along. The thread's slot keeps whatever was last set until
 * clearEMContext removes it.
 */
package oracle.sysman.emSDK.pagemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current context for the page request
 *
 */
public class EMContext
{

  private ContextObject pageContext;
  private List selectionContexts = new ArrayList();

  private static ThreadLocal currentEMContext = new ThreadLocal();

  public EMContext()
  {
    super();
  };

  // Get the current context on the current thread
  public static EMContext getCurrentEMContext()
  {
    // Returns null when nothing was set on this thread, or after clearEMContext.
    return (EMContext) currentEMContext.get();
  }

  // Set the current context on the current thread
  public static void setCurrentEMContext(EMContext emContext)
  {
    currentEMContext.set(emContext);
  }

  public ContextObject getPageContext()
  {
    return pageContext;
  }

  public void setPageContext(ContextObject pageContext)
  {
    this.pageContext = pageContext;
  }

  public List getSelectionContexts()
  {
    return selectionContexts;
  }

  public void setSelectionContexts(List selectionContexts)
  {
    this.selectionContexts = selectionContexts;
  }

  public ContextObject getSelectionContext()
  {
    ContextObject co = null;
    // Gives the first entry as the single selection, or null when the list is null or empty.
    if(selectionContexts != null && selectionContexts.size() >0)
    {
       co = (ContextObject) selectionContexts.get(0);
    }
    return co;
  }

  public void setSelectionContext(ContextObject co)
  {
    // Builds a new one-element list instead of clearing the current one, so a list passed earlier
    // to setSelectionContexts is left unchanged.
    selectionContexts = new ArrayList();
    selectionContexts.add(co);
  }
  
  public void clearSelectionContexts()
  {
    selectionContexts.clear();
  }

  // Clear state set by setCurrentEMContext
  public static void clearEMContext()
  {
    currentEMContext.remove();
  }

  public String toString()
  {
    if (this.pageContext != null)
    {
      return "pageContext: " + this.pageContext;
    }
    else
    {
      return "pageContext: null";
    }
  }
}
