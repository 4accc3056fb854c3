/*
 * Describes one UI page: its id, resource bundle, title resource id, a map from segment id to
 * segment type, and the segment ids in display order. Segment types can be looked up by id or by
 * display position. A per-instance map caches customization objects by string key, and
 * loadCustomizations starts from the cached entry for the first request's key and adds metadata
 * rows read through the database connection.
 */
package oracle.sysman.eml.gensvc.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.util.jdk.EMException;
import oracle.sysman.eml.console.PageCustmznUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Service UI Page Details.
 * 
 */
public class ServiceUIPageDetail
{

  private static final Log4jLogger m_log = Log4jLogger.getInstance(ServiceUIPageDetail.class);

  private String                   pageId;
  private String                   resourceBundle;
  private String                   titleResId;
  private HashMap                  pageSegmentsMap;
  private ArrayList                pageSegDisplayOrder;
  /**
   * Starts empty; filled only through setPageCustmznData.
   */
  private HashMap                  uiCustmznMap = new HashMap();

  public ServiceUIPageDetail(String pageId,
                      String rscBundle,
                      String titleResId,
                      HashMap pageSegMap,
                      ArrayList pageSegDisplayOrder) throws EMException
  {

    // Every argument must be non-null and the map and list non-empty, so the index-based lookups
    // below always have a list to read. The map and list are kept as given, not copied.
    if ((pageId == null) || (rscBundle == null) || (titleResId == null) ||
        (pageSegMap == null) || (pageSegMap.size() == 0) || pageSegDisplayOrder == null || (pageSegDisplayOrder.size() == 0))
 {
  throw new EMException("Invalid argument exception");
}
    this.pageId = pageId;
    this.resourceBundle = rscBundle;
    this.titleResId = titleResId;
    this.pageSegmentsMap = pageSegMap;
    this.pageSegDisplayOrder = pageSegDisplayOrder;
  }

  /**
   * @return the segment type for the given segmentName.
   */
  public String getPageSegmentType(String pageSegId)
  {
    if (this.pageId == null || pageSegId == null)
 {
  return null;
}
    return (String) this.pageSegmentsMap.get(pageSegId);
  }

  /**
   * @return the ResourceBundle
   */
  public String getResourceBundle()
  {
    return this.resourceBundle;
  }

  /**
   * @return the title resource ID.
   */
  public String getTitleResId()
  {
    return this.titleResId;
  }

  /**
   * @return the page id.
   */
  public String getPageId()
  {
    return this.pageId;
  }

  /**
   * Maps a display position to a segment id, then to its type; e.g. order ["a","b"] and map
   * {a:"chart", b:"table"} give "table" for 1 and null for 2 or -1.
   */
  public String getPageSegmentType(int index)
  {
    if ((index >= 0) && (index < this.pageSegDisplayOrder.size()))
 {
  return (String) this.pageSegmentsMap.get(this.pageSegDisplayOrder.get(index));
}
 else
 {
  return null;
}
  }

  public String[] getPageSegmentTypes()
  {
    // One slot per display-order entry; a slot is null when its id has no entry in the segment
    // map.
    String[] psTypes = new String[this.pageSegDisplayOrder.size()];
    for (int i = 0; i < psTypes.length; i++)
    {
      psTypes[i] = getPageSegmentType(i);
    }
    return psTypes;
  }

  /**
   * The array must have at least one row, since element [0][1] is read before the try block.
   */
  public HashMap loadCustomizations(OracleConnection conn, String[][] customizations) throws SQLException
  {
    // custmznData starts with the data already stored for the first customization's key
    HashMap custmznData = (HashMap)getPageCustmznData(customizations[0][1]);

    // Now fetch the customizations
    try
    {
      ArrayList custmznList = new ArrayList();
      int index;

      for (index = 0; index < customizations.length; ++index)
        custmznList.add(customizations[index]);

      // Each returned element is read as an Object[] with the key at 0 and the value at 1.
      ArrayList custData = (ArrayList)PageCustmznUtil.getPageCustmznMetaData(conn, this.getPageId(), custmznList);
      // Load all the customizations in to Page Detail
      if (custData != null)
      {
        for (index = 0; index < custData.size(); ++index)
        {
            // A new map is made only when nothing was cached and rows came back, so with no cache
            // and no rows the result is null. A cached map is filled in place.
            if (custmznData == null)
             custmznData = new HashMap();

          Object arr[] = (Object[])custData.get(index);
          custmznData.put(arr[0], arr[1]);
        }
      }
    }
    catch (SQLException sqex)
    {
      // Logged here, then rethrown so the caller still sees the failure.
      m_log.error(sqex);
      throw sqex;
    }

    return custmznData;

  }

  /**
   * Get's the UI Customizations.
   */
  public Object getPageCustmznData(String targetType)
  {
    return this.uiCustmznMap.get(targetType);
  }

  /**
   * Set's Page Customization object.
   */
  public void setPageCustmznData(String targetType, Object p_uiCustmznMap)
  {
    this.uiCustmznMap.put(targetType, p_uiCustmznMap);
  }
}
