/*
 * Carries the search context a console page should open with, fixed at construction, plus an
 * optional saved entity revision and job id that are set and cleared as a pair.
 */
package oracle.sysman.core.pagemodel.dlib;

import oracle.sysman.core.pagemodel.dlib.region.search.SearchContext;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

public class DLibConsolePageContext
{
  private SearchContext searchContext = null;

  private LibraryEntityRevision savedEntityRev;

  private String jobId;

  /**
   * DLibConsolePage chooses basic or advanced mode by whether this context is a
   * BasicSearchContext.
   */
  public DLibConsolePageContext(SearchContext searchContext)
  {
    this.searchContext = searchContext;
  }

  public SearchContext getSearchContext()
  {
    return searchContext;
  }

  public void setSavedEntityInfo(LibraryEntityRevision savedEntityRev, String jobId)
  {
    this.savedEntityRev = savedEntityRev;
    this.jobId = jobId;
  }

  public LibraryEntityRevision getSavedEntityRev()
  {
    return savedEntityRev;
  }

  public String getJobId()
  {
    return jobId;
  }

  public void clearSavedEntityInfo()
  {
    this.savedEntityRev = null;
    this.jobId = null;
  }
}
