/*
 * Remembers which tab is open in each of three detail panels (standard, rule folder and rule),
 * which sub-tab is open, and which panels are rendered. At the start each panel shows its summary
 * tab, the sub-tab is by-target, and only the standard panel is rendered. getWhichTabDisclosed
 * reads the tab that belongs to a given entity type.
 */
package oracle.sysman.core.model.compliance.stdeval;

public class ResultsTabDisclosure 
{
	public static final int    TABSUMMARY = 0;
	public static final int    TABTRENDOVERVIEW = 1;
	public static final int    TABEVENTS = 2;
	/**
	 * The sub-tab ids, 10 and 11, lie outside the 0 to 2 range of the main tab ids.
	 */
	public static final int    TABBYTARGET = 10;
	public static final int    TABBYRULE = 11;
	
	private int    _standardTabDisclosed = TABSUMMARY;
	private int    _folderTabDisclosed = TABSUMMARY;
	private int    _ruleTabDisclosed = TABSUMMARY;
	private int    _subTabDisclosed = TABBYTARGET;
	
	/**
	 * The three render flags are independent, and nothing here stops more than one from being
	 * true.
	 */
	private boolean    _renderStandardDetails = true;
	private boolean    _renderFolderDetails = false;
	private boolean    _renderRuleDetails = false;
	
	// Getter and setter methods
	public void setStandardTabDisclosed(int tabId) {
		// No tab setter checks its value; any int is stored.
		_standardTabDisclosed = tabId;
	}

	public int getStandardTabDisclosed() {
	    return _standardTabDisclosed;
	}

	public void setFolderTabDisclosed(int tabId) {
		_folderTabDisclosed = tabId;
	}

	public int getFolderTabDisclosed() {
	    return _folderTabDisclosed;
	}
	
	public void setRuleTabDisclosed(int tabId) {
		_ruleTabDisclosed = tabId;
	}

	public int getRuleTabDisclosed() {
	    return _ruleTabDisclosed;
	}
	
	public void setSubTabDisclosed(int tabId) {
		_subTabDisclosed = tabId;
	}

	public int getSubTabDisclosed() {
	    return _subTabDisclosed;
	}

	public void setRenderStandardDetails(boolean b) {
		_renderStandardDetails = b;
	}

	public boolean isRenderStandardDetails() {
	    return _renderStandardDetails;
	}
	
	public void setRenderFolderDetails(boolean b) {
		_renderFolderDetails = b;
	}

	public boolean isRenderFolderDetails() {
	    return _renderFolderDetails;
	}
	
	public void setRenderRuleDetails(boolean b) {
		_renderRuleDetails = b;
	}

	public boolean isRenderRuleDetails() {
	    return _renderRuleDetails;
	}
	
	// Figure out which Standard, Rule Folder, or Rule disclosure tab to show
	public int getWhichTabDisclosed(int entType) {
		// For any entType other than 1 to 4, this default is returned, so 0 or 5 yields 0
		// (TABSUMMARY).
		int    tabType = TABSUMMARY;
		switch (entType) {
			case 1: // standard
			// Standards and evaluations share the standard tab state; after
			// setStandardTabDisclosed(TABEVENTS), entType 4 returns 2.
			case 4: // evaluation
			tabType = getStandardTabDisclosed();
			break;
			case 2: // rule folder
			tabType = getFolderTabDisclosed();
			break;
			case 3: // rule
			tabType = getRuleTabDisclosed();
			break;
			}
			return tabType;
	}  
}
