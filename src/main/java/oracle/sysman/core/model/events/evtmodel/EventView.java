/*
 * Holds one event view definition: its ID, owner, name, localized label keys, system flag,
 * timestamps and an EventFilter. It converts that definition to and from the MGMT_EV_CVIEW_OBJ
 * database object. toPLSQLObject packs the fields into fixed slots of a 12-element array, and
 * createEventView reads the same slots back. The two methods and the database type therefore have
 * to change together. The filter crosses over as three condition arrays that EventFilter builds
 * and parses.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

public class EventView
{  
  private String mID;
  private String mName;
  private String mNLSID;
  private String mLabel;
  private String mResourceBundle;
  private String mUser;
  private EventFilter mFilter;
  private boolean mSystemView;
  private Date mCreationDate;
  private Date mLastUpdated;

  public EventView()
  {
    
  }

  public EventView(String id)
  {
    mID = id; 
  }
  
  public String getID()
  {
    return mID;
  }  
  /**
   * @param name the name to set
   */
  public void setName(String name)
  {
    mName = name;
  }
  /**
   * @return the name
   */
  public String getName()
  {
    return mName;
  }
  /**
   * @param nlsid the nlsid to set
   */
  public void setNLSID(String nlsid)
  {
    mNLSID = nlsid;
  }
  /**
   * @return the nlsid
   */
  public String getNLSID()
  {
    return mNLSID;
  }
  /**
   * @param label the label to set
   */
  public void setLabel(String label)
  {
    mLabel = label;
  }
  /**
   * @return the label
   */
  public String getLabel()
  {
    return mLabel;
  }
  
  /**
   * The display label is resolved through EventMessageUtil from the raw label, its NLS id and the
   * resource bundle, so all three feed the result.
   */
  public String getDisplayLabel()
  {
    return EventMessageUtil.getLabel(mLabel, mNLSID, mResourceBundle);
  }
  
  /**
   * @param resourceBundle the resourceBundle to set
   */
  public void setResourceBundle(String resourceBundle)
  {
    mResourceBundle = resourceBundle;
  }
  /**
   * @return the resourceBundle
   */
  public String getResourceBundle()
  {
    return mResourceBundle;
  }
  /**
   * @param user the user to set
   */
  public void setUser(String user)
  {
    mUser = user;
  }
  /**
   * @return the user
   */
  public String getUser()
  {
    return mUser;
  }
  /**
   * @param filter the filter to set
   */
  public void setFilter(EventFilter filter)
  {
    mFilter = filter;
  }
  /**
   * @return the filter
   */
  public EventFilter getFilter()
  {
    return mFilter;
  }
  /**
   * @param systemView the systemView to set
   */
  public void setSystemView(boolean systemView)
  {
    mSystemView = systemView;
  }
  /**
   * @return the systemView
   */
  public boolean isSystemView()
  {
    return mSystemView;
  }
  /**
   * @param creationDate the creationDate to set
   */
  public void setCreationDate(Date creationDate)
  {
    mCreationDate = creationDate;
  }
  /**
   * @return the creationDate
   */
  public Date getCreationDate()
  {
    return mCreationDate;
  }
  /**
   * @param lastUpdated the lastUpdated to set
   */
  public void setLastUpdated(Date lastUpdated)
  {
    mLastUpdated = lastUpdated;
  }
  /**
   * @return the lastUpdated
   */
  public Date getLastUpdated()
  {
    return mLastUpdated;
  }
  
  /**
   * The struct descriptor is looked up by this type name, and its attribute order fixes the slot
   * positions used below.
   */
  private static final String MGMT_EV_CVIEW_OBJ = "MGMT_EV_CVIEW_OBJ";
  /**
   * Slot layout: 0 is the ID, 1 the user, 2 the system flag, 3 the name, 4 the label, 5 the NLS
   * id, 6 the resource bundle, 7 the created time, 8 the last updated time, and 9 to 11 the filter
   * condition arrays. A missing field leaves its slot null.
   */
  static STRUCT toPLSQLObject(Connection conn, EventView eView) throws SQLException
  {
    STRUCT viewStruct = null;
    EventFilter eFilter = eView.getFilter();
    Object[] viewObj = new Object[12];
    if (eView.getID() != null)
    {
      // The ID is held as a hex string and sent as raw bytes. A null ID leaves slot 0 null.
      viewObj[0] = RAW.hexString2Bytes(eView.getID());
    }
    viewObj[1] = eView.getUser();
    // The boolean travels as 1 or 0, and createEventView maps only 1 back to true.
    viewObj[2] = new Integer((eView.isSystemView()?1:0));
    viewObj[3] = eView.getName();
    viewObj[4] = eView.getLabel();
    viewObj[5] = eView.getNLSID();
    viewObj[6] = eView.getResourceBundle();
    Date crDate = eView.getCreationDate();
    if (crDate != null)
    {
      // The Date becomes a Timestamp with the same millisecond value.
      viewObj[7] = new Timestamp(crDate.getTime());
    }
    crDate = eView.getLastUpdated();
    if (crDate != null)
    {
      viewObj[8] = new Timestamp(crDate.getTime());
    }
    // Without a filter, slots 9 to 11 stay null, and on the way back createEventView hands those
    // nulls to EventFilter.createFilter.
    if (eFilter != null)
    {
      viewObj[9] = EventFilter.getSysAttribConditions(eFilter, conn);
      viewObj[10] = EventFilter.getDateAttribConditions(eFilter, conn);
      viewObj[11] = EventFilter.getNamedParamConditions(eFilter, conn);      
    }
    // The descriptor is looked up through the given connection on every call.
    StructDescriptor viewDesc = StructDescriptor.createDescriptor(MGMT_EV_CVIEW_OBJ, conn);
    viewStruct = new STRUCT(viewDesc, conn, viewObj);
    return viewStruct;
  }
  
  /**
   * Reverses toPLSQLObject by reading each attribute from the same slot position it was written
   * to.
   */
  static EventView createEventView(STRUCT viewObj) throws SQLException
  {
    Datum[] members = viewObj.getOracleAttributes();
    String id = members[0].stringValue();
    EventView eView = new EventView(id);
    eView.setUser(members[1].stringValue());
    if (members[2] != null)
    {
      // Only 1 gives true. Any other number, such as 0 or 2, gives false, and a null slot leaves
      // the default of false.
      eView.setSystemView((((NUMBER)members[2]).intValue()==1?true:false));
    }
    if (members[3] != null)
    {
      eView.setName(members[3].stringValue());
    }
    
    if (members[4] != null)
    {
      eView.setLabel(members[4].stringValue());
    }
    
    if (members[5] != null)
    {
      eView.setNLSID(members[5].stringValue());
    }
    
    if (members[6] != null)
    {
      eView.setResourceBundle(members[6].stringValue());
    }
    
    if (members[7] != null)
    {
      // Each Timestamp is turned back into a Date with the same millisecond value.
      eView.setCreationDate(new Date(members[7].timestampValue().getTime()));
    }
    
    if (members[8] != null)
    {
      eView.setLastUpdated(new Date(members[8].timestampValue().getTime()));
    }
    ARRAY sysAttrArray = null;
    
    if (members[9] != null)
    {
      sysAttrArray = (ARRAY)members[9];
    }
    ARRAY dateAttrArray = null;
    if (members[10] != null)
    {
      dateAttrArray = (ARRAY)members[10];
    }
    
    ARRAY namedAttrArray = null;
    if (members[11] != null)
    {
      namedAttrArray = (ARRAY)members[11];
    }
    // createFilter may receive any mix of null arrays. A null result leaves the view with no
    // filter set.
    EventFilter eFilter = EventFilter.createFilter(sysAttrArray, dateAttrArray, namedAttrArray);
    if (eFilter != null)
    {
      eView.setFilter(eFilter);
    }

    return eView;
  }
  
  /**
   * Multi-line text for logging. Both dates are formatted in GMT using the default locale.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("View ID: "+getID());
    sb.append("\n\t name: "+getName());
    sb.append("\n\t System view: "+isSystemView());
    sb.append("\n\t user: "+getUser());
    sb.append("\n\t Label: "+getLabel());
    sb.append("\n\t Label NLSID: "+getNLSID());
    sb.append("\n\t Label Rsc Bundle: "+getResourceBundle());
    sb.append("\n\t Created Date: "+NLSUtil.getFormattedDateWithTZ(Locale.getDefault(), getCreationDate(), "GMT"));
    sb.append("\n\t Last Updated Date: "+NLSUtil.getFormattedDateWithTZ(Locale.getDefault(), getLastUpdated(), "GMT"));
    sb.append("\n\t Filter: "+getFilter());
    return sb.toString();
  }
}
