package oracle.sysman.emSDK.tgt.sel;

/**
 * The settings of the target selection popup: where it returns to, which columns its table shows
 * and how it searches.
 */
public class TargetSelectionUIBean
{
	private String m_returnURL = null;
	private boolean m_showOnHost = true;
	private String[] m_tableColumns = null;
	private boolean m_showAllTargetType = false;
	private boolean m_showAllChildType = false;
	private boolean m_searchOnLoad = false;
	private boolean m_keepPreviousSelection = true;

	public void setReturnURL(String url)
	{
		m_returnURL = url;
	}

	public void setShowOnHost(boolean show)
	{
		m_showOnHost = show;
	}

	public void setTableColumns(String[] columns)
	{
		m_tableColumns = columns;
	}

	public void setShowAllTargetType(boolean show)
	{
		m_showAllTargetType = show;
	}

	public void setShowAllChildType(boolean show)
	{
		m_showAllChildType = show;
	}

	public void setSearchOnLoad(boolean search)
	{
		m_searchOnLoad = search;
	}

	public void setKeepPreviousSelection(boolean keep)
	{
		m_keepPreviousSelection = keep;
	}
}
