package oracle.sysman.eml.admin.rep;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.access.AccessElement;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * Stores the data required to generate the Access Thumbnail page
 */
public class AccessViewBean
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(AccessViewBean.class);

	private Locale locale = null;
	private ArrayList accessElementList = null;
	private ArrayList privArrayList = null;
	private ArrayList nlsIDList = null;
	private String sortValue = "";
	private String sortState = "";
	private String value = "";
	private String errorHeader = "";
	private String partialRenderingMode = "self";
	private String objName = "";
	private String objType = "";
	private String returnURL = "";
	private String resourceBundleName = "";
	private String openWindow = "";
	private String mode = "";
	private String showPrivCol = "";
	/**
	 * Defaults to true, so the list is re-sorted only after setSorted(false).
	 */
	private boolean sorted = true;
	private boolean gotoFlag = false;
	private boolean targetAccessFlag = false;
	private GenDataObjectList viewObjectList = null;
	private HashMap hsmSelectedValues = null;
	private HashMap defSelectedValues = null;
	private String objOwner = "";
	private String instrText = "";
	private String isSuperAdmin = "";
	private String privFlag = "N";

	/**
	 * Sets the Locale object
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	/** 
	 * Returns the saved Locale object
	 */
	public Locale getLocale()
	{
		return locale;
	}
          

	/**
	 * Sets the mode of page like view,edit
	 */
	public void setMode(String mode)
	{
		this.mode = mode;
	}

	/**
	 * returns the mode of page like view,edit
	 */
	public String getMode( )
	{
		return this.mode;
	}

  /**
	 * Sets the flag for deciding whether to show Description column or not.
	 * @param showPrivCol
	 */
	public void setShowPrivCol(String showPrivCol)
	{
		this.showPrivCol = showPrivCol;
	}

/**
	 * Returns the flag for whether to show Description column or not.
	 * @return value of this.showPrivCol.
	 */
	public String getShowPrivCol( )
	{
		return this.showPrivCol;
	}

	/**
	 * Sets the access Element list
	 * @param The list of Access Elements
	 */
	public void setAccessElementList(ArrayList accessElementList)
	{
		this.accessElementList = accessElementList;
	}

	/**
	 * Returns the access Element list
	 * @return ArrayList of access Elements list
	 */
	public ArrayList getAccessElementList( )
	{
		return this.accessElementList;
	}

	/**
	 * Sets the privileges list
	 * @param The list of Privileges
	 */
	public void setPrivArrayList(ArrayList privArrayList)
	{
		this.privArrayList = privArrayList;
	}

	/**
	 * Returns the privileges list
	 * @return ArrayList of privileges list
	 */
	public ArrayList getPrivArrayList( )
	{
		return this.privArrayList;
	}

	/**
	 * Sets the sort Value
	 * @param The sort value
	 */
	public void setSortValue(String sortValue)
	{
		this.sortValue = sortValue;
	}

	/**
	 * returns the sort value
	 * @return String value
	 */
	public String getSortValue( )
	{
		return this.sortValue;
	}

	/**
	 * Sets the sort state like ascending/descending
	 * @param The sort state
	 */
	public void setSortState(String sortState)
	{
		this.sortState = sortState;
	}

	/**
	 * returns the sort state
	 * @return sorstate like ascending/descending
	 */
	public String getSortState(  )
	{
		return this.sortState;
	}
	
	
	/**
	 * Sets the sorted flag
	 * @param the sorted flag
	 */
	public void setSorted(boolean sorted)
	{
		this.sorted = sorted;
	}

	/**
	 * returns the sorted flag
	 * @return boolean
	 */
	public boolean getSorted(  )
	{
		return this.sorted;
	}
	

	/**
	 * Sets the datalist
	 * @param The datalist
	 */
	public void setViewList(GenDataObjectList viewObjectList)
	{
		this.viewObjectList = viewObjectList;
	}

	/**
	 * returns the list
	 * @return datalist
	 */
	public GenDataObjectList getViewList(  )
	{
		return this.viewObjectList;
	}

	/**
	 * Sets the value
	 * @param String value
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * returns the value
	 * @return String the value
	 */
	public String getValue(  )
	{
		return this.value;
	}

	/**
	 * Sets the gotoFlag
	 * @param boolean gotoFlag
	 */
	public void setGotoFlag(boolean gotoFlag)
	{
		this.gotoFlag = gotoFlag;
	}

	/**
	 * returns the gotoFlag
	 * @return boolean the gotoFlag
	 */
	public boolean getGotoFlag(  )
	{
		return this.gotoFlag;
	}
	

	/**
	 * Sets the targetAccessFlag
	 * @param boolean targetAccessFlag
	 */
	public void setTargetAccessFlag(boolean targetAccessFlag)
	{
		this.targetAccessFlag = targetAccessFlag;
	}

	/**
	 * returns the targetAccessFlag
	 * @return boolean the targetAccessFlag
	 */
	public boolean getTargetAccessFlag(  )
	{
		return this.targetAccessFlag;
	}
	
	/**
	 * returns showBatchAssignText
	 */
	public boolean showBatchAssignInstruction()
	{
		int count = 0;
		boolean showBatchAssign = false;
		
		GenDataObjectList viewList = getViewList();

		if(viewList != null)
		{
			count = viewList.getLength();
		}

		// mode must not be null. View mode or an empty list never shows the batch instruction.
		if(this.targetAccessFlag && !this.mode.equals("view") && count > 0)
		{
			showBatchAssign = true;
		}

		return showBatchAssign;
	}	
	

	/**
	 * Sets the error Header
	 * @param String error
	 */
	public void setErrorHeader(String error)
	{
		this.errorHeader = error;
		// error must not be null. An "Error" header forces full rendering. A later non-error
		// header does not restore the previous mode.
		if(error.equals("Error"))
		{
			setPartialRenderingMode("full");
		}
	}

	/**
	 * returns the error header
	 * @return String ErrorHeader
	 */
	public String getErrorHeader(  )
	{
		return this.errorHeader;
	}

	/**
	 * Sets the partial rendering mode
	 * @param String partialRenderingMode
	 */
	public void setPartialRenderingMode(String partialRenderingMode)
	{
		this.partialRenderingMode = partialRenderingMode;
	}

	/**
	 * returns the partial rendering mode
	 * @return String partialRenderingMode
	 */
	public String getPartialRenderingMode(  )
	{
		return this.partialRenderingMode;
	}

	/**
	 * Sets the objectName
	 * @param String objName
	 */
	public void setObjName(String objName)
	{
		this.objName = objName;
	}

	/**
	 * returns the objectName
	 * @return String objectName
	 */
	public String getObjName(  )
	{
		return this.objName;
	}

	/**
	 * Sets the objectType
	 * @param String objectype
	 */
	public void setObjType(String objType)
	{
		this.objType = objType;
	}

	/**
	 * returns the objectType
	 * @return String objType
	 */
	public String getObjType(  )
	{
		return this.objType;
	}

	/**
	 * Sets the returnURL
	 * @param String returnURL
	 */
	public void setReturnURL(String returnURL)
	{
		this.returnURL = returnURL;
	}

	/**
	 * returns the returnURL
	 * @return String returnURL
	 */
	public String getReturnURL(  )
	{
		return this.returnURL;
	}
	
	/**
	 * Sets the resourceBundleName
	 * @param String resourceBundleName
	 */
	public void setResourceBundleName(String resourceBundleName)
	{
		this.resourceBundleName = resourceBundleName;
	}

	/**
	 * returns the resourceBundleName
	 * @return String resourceBundleName
	 */
	public String getResourceBundleName(  )
	{
		return this.resourceBundleName;
	}	


	/**
	 * Sets the Flag for populating a new window
	 * if new popup is populated passing yes else no
	 * @param String openWindow
	 */
	public void setOpenWindowFlag(String openWindow)
	{
		this.openWindow = openWindow;
	}

	/**
	 * returns the Flag
	 * @return String openWindow
	 */
	public String getOpenWindowFlag(  )
	{
		return this.openWindow;
	}


	/**
	 * Sets the NlsIDArray
	 * @param ArrayList nlsIDList
	 */
	public void setNlsIDArray(ArrayList	nlsIDList)
	{
		this.nlsIDList = nlsIDList;
	}

	/**
	 * returns the NlsIDArray
	 * @return ArrayList nlsIDList
	 */
	public ArrayList getNlsIDArray(  )
	{
		return this.nlsIDList;
	}

	/**
	 * Sets the selected values
	 * @param HashMap hsmSelectedValues
	 */
	public void setSelectedValues(HashMap hsmSelectedValues)
	{
		this.hsmSelectedValues = hsmSelectedValues;
	}

	/**
	 * returns the HashMap of selected values
	 * @return HashMap hsmSelectedValues
	 */
	public HashMap getSelectedValues(  )
	{
		return this.hsmSelectedValues;
	}

	/**
	 * Sets the objectOwner
	 * @param String objOwner
	 */
	public void setObjOwner(String objOwner)
	{
		this.objOwner = objOwner;
	}

	/**
	 * returns the ObjectOwner
	 * @return String objOwner
	 */
	public String getObjOwner(  )
	{
		return this.objOwner;
	}

	/**
	 * Gets the InstructionText
	 * @return String instrText
	 */
	public String getInstrText(  )
	{
		return this.instrText;
	}

	/**
	 * Sets the InstructionText
	 * @param String instrText
	 */
	public void setInstrText(String instrText)
	{
		this.instrText = instrText;
	}

	/**
	 * Gets the script that opens the select roles popup
	 * @return String selectUserRolePage
	 */
	public String getNewWindow(  )
	{
		String selectUserRolePage = "../../admin/rep/selectUserRole" 
									+"?uniqueID="
									+encodeParam(this.objName+this.objType)
									+"&returnURL="
									+encodeParam(this.returnURL);
		// The page URL is placed inside single quotes in a script. URLEncoder encodes a quote as
		// %27, so encoded values cannot end the string early. The trailing "return false" stops
		// the link's own navigation.
		selectUserRolePage = "openWindow(window, '" 
		+selectUserRolePage+"', " 
			+"'selectUserRoleWindow', "
			+"{width:600, height:500}, "
			+"true, "
			+"'dialog',"
		  +"{}); return false;"; 
		
		return selectUserRolePage;
	}
	
	/**
	 * URL-encodes a query parameter value
	 * @param value String
	 * @return String the encoded value
	 */
	private static String encodeParam(String value)
	{
		try
		{
			// String.valueOf turns null into the text "null", so a null value is sent as that
			// literal. Java requires every platform to support UTF-8, so the catch never runs in
			// practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Sets the the default selected values in the dropdown
	 * @param HashMap defSelectedValues
	 */
	public void setDefSelectedValues(HashMap defSelectedValues)
	{
		this.defSelectedValues = defSelectedValues;
	}

	/**
	 * Returns the default selected values in the dropdown
	 * @return HashMap defSelectedValues
	 */
	public HashMap getDefSelectedValues(  )
	{
		return this.defSelectedValues;
	}
	

	/**
	 * convert the java bean data to current page data
	 * @param request HttpServletRequest
	 * @param cacheData HashMap
	 */
	public HashMap toDataObject(HttpServletRequest request, HashMap cacheData)
	{
		HashMap accessMap = new HashMap();
		
		// This overwrites any locale set earlier, and it must run before populateColumnHeaderData
		// below, which loads its bundle with this.locale.
		locale = request.getLocale();

		ResourceBundle resourceBundle = NLSUtil.getBundle(this.resourceBundleName, request);

		ResourceBundle adminResourceBundle = 	NLSUtil.getBundle(AdminResourceBundle.class.getName(),
                                                                                 request);
		String pencilIconPath = ServletUtil.getContextPath( request, "images/updateicon_enabled.gif"  );
		GenDataObjectList viewList = null;		

    boolean delFlag = false;						

		// A cached list is reused as is. Rows are built only on the first call, and later calls
		// only re-apply headers, sorting and paging. To rebuild the rows, clear the list with
		// setViewList(null).
		if(getViewList() != null)
		{
			viewList = getViewList();
			populateColumnHeaderData(viewList);
		}
		else
		{
			viewList = new GenDataObjectList();
			populateColumnHeaderData(viewList);
			ArrayList privList = new ArrayList();

			// On this path accessElementList must not be null.
			for(int i =0 ; i < accessElementList.size(); i++)
			{				
			  DictionaryData rowData = new DictionaryData();

			  AccessElement accessElement = (AccessElement)accessElementList.get(i);

				String name = accessElement.getName();
				int typeID = accessElement.getTypeID();
				String desc =  accessElement.getDescription();
				String privilegeID = accessElement.getPrivilegeID();				
				ArrayList privilegesList = accessElement.getPrivilegesList();
        delFlag = accessElement.getDelFlag();
				ArrayList defPrivArrayList = accessElement.getDefPrivArrayList();
				ArrayList defnlsIDList = accessElement.getDefNlsIDList();

				String type = "";
				String privilege = "";

				// Only type IDs 0, 1 and 2 get a label. -1 and any other value leave the Type
				// column empty.
				if(typeID != -1)
				{
					if(typeID == 0)
					{
						type = adminResourceBundle.getString("ADMIN");
					}					
					else if(typeID == 1)
					{						
						type = adminResourceBundle.getString("SUPER_ADMIN");
	
					}
					else if(typeID == 2)
					{
						type = adminResourceBundle.getString("ROLE");
					}
				}
			
				// Outside the target access page, the element's privilegesList is ignored and only
				// privilegeID is looked up.
				if(privilegesList != null && privilegesList.size() > 0 && this.targetAccessFlag)
				{
					privilege = getPrivilegeString(cacheData, privilegesList);
				}
				else if(privilegeID != null && !"".equals(privilegeID))
				{
					int iTotal = this.privArrayList.size();

					for(int ii = 0; ii < iTotal; ii++)
					{
						String priv =  (String)this.privArrayList.get(ii);
						if(privilegeID.equals(priv))
						{
							// privArrayList and nlsIDList are parallel lists: the NLS key for the
							// privilege at index ii sits at the same index in nlsIDList. If no
							// entry matches privilegeID, privilege stays empty.
							privilege = resourceBundle.getString((String)this.nlsIDList.get(ii));
							break;
						}
					}
				}
        
				
				// defPrivArrayList must not be null. The element's own defaults take precedence
				// over the bean-wide privilege list.
				if(defPrivArrayList.size() > 0)
				{
					privList = getPrivilegeList(request, defPrivArrayList, defnlsIDList);
				}
				else
				{
					privList = getPrivilegeList(request);
				}
				
				// privFlag is a field that is rewritten on every row. Each row gets its own copy
				// in rowData, but after the loop the field holds the last row's value.
				if(privList.size() == 1)
				{
					this.privFlag = "Y";
				}
				else
				{
					this.privFlag = "N";
				}

				rowData.put("Name", name);
				rowData.put("Description", desc);
				rowData.put("Type", type);

				rowData.put("Privilige", privList);
				rowData.put("user_Priv", privilege);
        rowData.put("privFlag", this.privFlag);

				if(this.targetAccessFlag)
				{
					rowData.put("editPriv", pencilIconPath);
					// The localized type label is what goes into the edit link's userType
					// parameter.
					rowData.put("editPrivDestination", getpencilIconDest(request, name, type, this.returnURL));
					// set targetpage if in targetaccess page.
					rowData.put("isSuperAdmin", "targetpage");
				}
				else
					rowData.put("isSuperAdmin", this.isSuperAdmin);
				
				if(delFlag == true)
					rowData.put("disabled", new Boolean(true));
				else
					rowData.put("disabled", new Boolean(false));

				viewList.addItem(rowData);				
			}

			// Column 0 is Name in both header layouts.
			viewList.sort(0, true);
			setViewList(viewList);
		}

		// sortListData and paginateListData reset sorted and gotoFlag, so each request applies
		// them at most once.
		if(!this.sorted)
		{
			sortListData(viewList);
		}
		if(this.gotoFlag)
		{
			paginateListData(viewList);
		}

	  // This runs after the headers were built, so the first call used the empty value, which is
	  // not "HIDE_DESC", and gave four columns.
	  if(this.showPrivCol.equals(""))
    {
      this.showPrivCol = "many";
    }
		
		accessMap.put("list", viewList);
		accessMap.put("columnHeader", getColumnHeaderData());
		// Turns the list's zero-based start back into the one-based form that paginateListData
		// reads from value. For example, value "3" is stored as start 2 and reported here as 3.
		accessMap.put("value", new Long(viewList.getStart()+1));
		accessMap.put("max", new Long(viewList.getMax()));	
		accessMap.put("errorHeader", this.errorHeader);	
		accessMap.put("partialRendringMode", this.partialRenderingMode);
		accessMap.put("targetType", this.objType);
		accessMap.put("targetName", this.objName);
		accessMap.put("openWindow", this.openWindow);	
		accessMap.put("returnURL", this.returnURL);
		accessMap.put("mode", this.mode);
		accessMap.put("showPrivCol", this.showPrivCol);
		 
		accessMap.put("tarOwner", this.objOwner);
		accessMap.put("instrText", this.instrText);

		if(this.targetAccessFlag)
		{
			accessMap.put("targetAccessPage", "true");
			boolean showBatchAssignText = showBatchAssignInstruction();
			accessMap.put("showBatchAssignText", ""+showBatchAssignText);
		}
		// The popup flag is cleared after it is copied into the map, so the window opens on one
		// render only.
		this.openWindow = "no";

		return accessMap;
	}


	/**
	 * Function to get the Destination for the pencil icon
	 * @param request HttpServletRequest
	 * @param name String
	 * @param type String
	 * @param returnURL String
	 */
	public String getpencilIconDest(HttpServletRequest request, String name, String type, String returnURL)
	{
		String destString = request.getContextPath() + 	request.getServletPath() + "/"
								+"admin/rep/editTargetPrivs";
		
		HashMap propMap = new HashMap(); 
		propMap.put("editType", "single");
		propMap.put("accesspage", "true");
		// The link carries a hash from the "access_page_user_cache" cache instead of the user name
		// itself.
		String hashString = PrivDataHandler.convertUserNametoHash(request, "access_page_user_cache", name);
		propMap.put("userName", hashString);
		propMap.put("userType", type);
		propMap.put("objName", this.objName);
		propMap.put("objType", this.objType);
		propMap.put("returnUrl", returnURL);

		destString = URLUtil.getURL(destString, propMap, null, true);

		return destString;
	}

	/**
	 * Get selected Privileges
	 * @param selPrivsVector 
	 * @param cacheData 
	 * @return String the privilege list
	 */
	public String getPrivilegeString(HashMap cacheData, ArrayList selPrivsVector)
	{
		String selectedPriv = "";

		if(selPrivsVector != null && selPrivsVector.size() > 0)
		{
			selectedPriv = "";
			// cacheData must hold a PrivProperties for every name in selPrivsVector. A missing key
			// makes privProps null, and the next call throws a NullPointerException.
			HashMap privPropMap = (HashMap)cacheData.get("TARGET_PRIVILEGES_LIST");
			PrivProperties privProps = null;
		
			for(int i = 0; i < selPrivsVector.size(); i++)
			{
				String privName = (String)selPrivsVector.get(i);
				privProps = (PrivProperties)privPropMap.get(privName);
				privName = privProps.getPrivDispString();
			
				if("".equals(selectedPriv))
				{
					selectedPriv = privName;
				}
				else
				{
					// Display strings are joined with a bare comma, for example ["A","B"] gives
					// "dispA,dispB".
					selectedPriv = selectedPriv + "," + privName;
				}
			}
		
		}
		return selectedPriv;
	}

	/**
	 * Creates the column headers for the table
	 * @param viewList GenDataObjectList
	 */
	private void populateColumnHeaderData(GenDataObjectList viewList)
	{
		// The bundle is loaded before the null check, so this.locale must already be set even when
		// viewList is null.
		ResourceBundle adminResourceBundle = ResourceBundle.getBundle(AdminResourceBundle.class.getName(), this.locale);

		if(viewList == null)
		{
			return;
		}

		ColumnInfo[] columnInfoArray = null;

		// Column indices depend on the layout. With HIDE_DESC the privilege column is index 2,
		// otherwise it is index 3. A numeric sortValue means a different column in each layout.
		if("HIDE_DESC".equals(this.showPrivCol))
		{
			columnInfoArray = new ColumnInfo[3];
			columnInfoArray[0] = new ColumnInfo(adminResourceBundle.getString("NAME"), new NamedStringComparator("Name"), true);
			columnInfoArray[1] = new ColumnInfo(adminResourceBundle.getString("TYPE"), new NamedStringComparator("Type"), true);
			columnInfoArray[2] = new ColumnInfo(adminResourceBundle.getString("PRIVILEGE"), new NamedStringComparator("user_Priv"), true);
		}
		else
		{
			columnInfoArray = new ColumnInfo[4];
			columnInfoArray[0] = new ColumnInfo(adminResourceBundle.getString("NAME"), new NamedStringComparator("Name"), true);
			columnInfoArray[1] = new ColumnInfo(adminResourceBundle.getString("TYPE"), new NamedStringComparator("Type"), true);
			columnInfoArray[2] = new ColumnInfo(adminResourceBundle.getString("DESCRIPTION"), new NamedStringComparator("Description"), true);			
			columnInfoArray[3] = new ColumnInfo(adminResourceBundle.getString("PRIVILEGE"), new NamedStringComparator("user_Priv"), true);
		}

		viewList.setColumnInfo(columnInfoArray);
	}

	/**
	 * returns the data from list
	 * @return DataObjectList columndata
	 */
	public DataObjectList getColumnHeaderData()
	{
		GenDataObjectList viewList = null;

		if(getViewList() != null)
		{
			viewList = getViewList();
		}
		else
		{
			// With no cached list, a temporary list is built only to produce the headers. It is
			// not stored.
			viewList = new GenDataObjectList(false);
			populateColumnHeaderData(viewList);
		}

		return viewList.getColumnData();
	}

	/**
	 * Sorts the list data
	 * @param viewList GenDataObjectList
	 */
	public void sortListData(GenDataObjectList viewList)
	{
		int columnIndex = -1;
		// Blank strings are turned into null, so the checks below only need to test for null.
		if( this.sortValue != null  && this.sortValue.trim().length() <= 0)
		{
			this.sortValue = null;
		}

		if( this.sortState != null  && this.sortState.trim().length() <= 0)
		{
			this.sortState = null;
		}

		if(viewList != null)
		{
			
			if(m_log.isDebugEnabled())
			{
				m_log.debug("m_sortValue for " + this.sortValue +" m_sortState " + this.sortState );
			}

			if(this.sortValue != null)
			{
				try {
					columnIndex = Integer.parseInt(this.sortValue);							
				} catch(NumberFormatException e) {
					m_log.error("Error inside handleSort method"+ e.getMessage(), e);
				}
				if(this.sortState != null &&  !this.sortState.trim().equals("")  )
				{
					boolean ascending = false;
					if(this.sortState.equals("ascending"))
					{
						ascending = true;							
					}
				
					if(m_log.isDebugEnabled())
					{
						m_log.debug("selection for m_sortValue *****" + this.sortValue );							
					}							
           
					// Any sortState other than "ascending" leaves ascending false, so sort
					// receives true. If parseInt failed above, columnIndex is still -1 and is
					// passed as is.
					viewList.sort(columnIndex, !ascending);
				}
				else
				{
					viewList.sort(columnIndex);
				}
			}
			else
			{
				viewList.sort(0);
			}
		}

		this.sorted = true;
	}

	/**
	 * Paginates the list data
	 * @param viewList GenDataObjectList
	 */
	public void paginateListData(GenDataObjectList viewList)
	{
		int	start = 0;
		boolean showAll = false;

		// "all" shows every row. Otherwise value is a one-based start row. Empty, zero, negative
		// or non-numeric values leave the list's paging unchanged.
		if(this.value != null && this.value.equals("all"))
		{
			showAll = true;
		}
		else
		{
			try 
			{				
				if(this.value != null && this.value.length() != 0)
				{
					start = Integer.parseInt(this.value);
				}
				else
				{
					start = 0;
				}
			}
			catch(NumberFormatException e)
			{
				m_log.error("Error inside handleGoto method "+ e.getMessage(), e);
				start = 0;
			}
		}

		// Since && binds tighter than ||, this means viewList != null && (start > 0 || showAll).
		if(viewList != null && start > 0 || viewList != null && showAll == true)
		{
			if(start > 0)
			{
				// Convert to zero-based: value "11" starts the page at row index 10.
				viewList.setStart(start - 1);
				viewList.setPieceMeal(true);
			}
			else if(showAll == true)
			{
				viewList.setShowAll(true);
			}
		}
		this.gotoFlag = false;
	}

	/**
	 * Function to get the privilege List
	 * @param request HttpServletRequest
	 */
	public ArrayList getPrivilegeList(HttpServletRequest request)
	{
		ResourceBundle resourceBundle = NLSUtil.getBundle(this.resourceBundleName, request);

		ArrayList privList = new ArrayList();
		// The loop is bounded by this.privArrayList but reads nlsIDList, so nlsIDList must be at
		// least as long.
		int size = this.privArrayList.size();

		for(int i = 0; i < size; i++)
		{
			String nlsID = (String)this.nlsIDList.get(i);
			String priv = resourceBundle.getString(nlsID);

			HashMap hsmView = new HashMap();
			hsmView.put("typeName", priv);
			// Both keys hold the localized text, so the value chosen in the dropdown is the
			// display string, not a privilege ID.
			hsmView.put("typeId", priv);

			privList.add(hsmView);
		}

		return privList;
	}

	/**
	 * Function to get the privilege List
	 * @param request HttpServletRequest
	 * @param privArrayList ArrayList
	 * @param nlsIDList ArrayList
	 */
	public ArrayList getPrivilegeList(HttpServletRequest request, ArrayList privArrayList, ArrayList nlsIDList)
	{
		ResourceBundle resourceBundle = NLSUtil.getBundle(this.resourceBundleName, request);

		ArrayList privList = new ArrayList();
		int size = privArrayList.size();

		for(int i = 0; i < size; i++)
		{
			String nlsID = (String)nlsIDList.get(i);
			String priv = resourceBundle.getString(nlsID);

			HashMap hsmView = new HashMap();
			hsmView.put("typeName", priv);
			hsmView.put("typeId", priv);

			privList.add(hsmView);
		}

		return privList;
	}
	
}
