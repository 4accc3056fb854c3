/*
 * Holds the advanced console's search context and marks the view as ADVANCED; DLibConsolePage
 * keeps one of these beside a basic one and swaps between them.
 */
package oracle.sysman.core.pagemodel.dlib;

import oracle.sysman.core.pagemodel.dlib.region.search.AdvancedSearchContext;

public class AdvancedConsoleViewDetail extends ConsoleViewDetail
{
  private AdvancedSearchContext ctx;
  
  /**
   * Default Constructor
   */
  public AdvancedConsoleViewDetail()
  {
    ctx = new AdvancedSearchContext();
  }

  public AdvancedConsoleViewDetail(AdvancedSearchContext ctx)
  {
    this.ctx = ctx;
  }

  /**
   * @return AdvancedSearchContext
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#getSearchContext()
   */
  public AdvancedSearchContext getSearchContext()
  {
    return ctx;
  }
  
  /**
   *
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#setConsoleMode()
   */
  protected final void setConsoleMode()
  {
    setConsoleMode(ConsoleMode.ADVANCED);;
  }
  
  /**
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#clone()
   */
  public AdvancedConsoleViewDetail clone()
  {
    // The copy shares this search context object rather than copying it, while its inherited
    // selection lists start out empty.
    return new AdvancedConsoleViewDetail(ctx);
  }
}
