/*
 * Holds the basic console's search context and the directories picked in it, marking the view as
 * BASIC; DLibConsolePage passes the directory list to its basic search result parameters.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.model.dlib.DirectoryData;
import oracle.sysman.core.pagemodel.dlib.region.search.BasicSearchContext;

public class BasicConsoleViewDetail extends ConsoleViewDetail
{
  private List<DirectoryData> selectedDirectory = new ArrayList<DirectoryData>();

  private BasicSearchContext ctx;

  /**
   * Default constructor
   */
  public BasicConsoleViewDetail()
  {
    // A fresh view starts on the latest-revision filter with both packages and templates chosen as
    // entity types.
    ctx = new BasicSearchContext(true, true, RevisionOptionsFilter.REVISION_FILTER_LATEST_REVISION, null);
    List<EntityTypeFilter> list = new ArrayList<EntityTypeFilter>();
    list.add(EntityTypeFilter.ALL_PACKAGES);
    list.add(EntityTypeFilter.ALL_TEMPLATES);
    ctx.setSelectedEntityTypeFilterList(list);
  }

  public BasicConsoleViewDetail(BasicSearchContext ctx)
  {
    this.ctx = ctx;
  }

  /**
   * @return BasicConsoleViewDetail
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#clone()
   */
  public BasicConsoleViewDetail clone()
  {
    // The context built by the default constructor is replaced below; the copy shares this
    // object's directory list and search context, and its inherited selections start empty.
    BasicConsoleViewDetail cvd = new BasicConsoleViewDetail();
    cvd.selectedDirectory = this.selectedDirectory;
    cvd.ctx = this.ctx;
    return cvd;
  }

  /**
   * @return BasicSearchContext
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#getSearchContext()
   */
  public BasicSearchContext getSearchContext()
  {
    return ctx;
  }

  public List<DirectoryData> getSelectedDirectory()
  {
    return selectedDirectory;
  }

  public void setSelectedDirectory(List<DirectoryData> selectedDirectory)
  {
    // Refills the existing list instead of replacing it, so holders of the old reference see the
    // change; passing that same list empties it, and null throws after the clear.
    this.selectedDirectory.clear();
    this.selectedDirectory.addAll(selectedDirectory);
  }

  /**
   *
   * @see oracle.sysman.core.pagemodel.dlib.ConsoleViewDetail#setConsoleMode()
   */
  protected final void setConsoleMode()
  {
    setConsoleMode(ConsoleMode.BASIC);
  }
}
