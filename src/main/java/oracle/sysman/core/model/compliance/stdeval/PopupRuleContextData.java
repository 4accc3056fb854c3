package oracle.sysman.core.model.compliance.stdeval;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.eml.ecm.compliance.api.RqsByRule;

/**
 * This class encapsulates all the data required to render the "popup by rule" events
 * for an evaluation details displayed target event compliance page.
 *
 */
public final class PopupRuleContextData  
{

	/**
	 * Title string for rules targets events.
	 */
	private String    _titleByRule = null;

	/**
	 * List of problem targets for and associated rule.
	 * List member type is the RqsByRule.RuleTarget inner class.
	 */
	private ArrayList<RqsByRule.RuleTarget> _popupByRuleTargetList = null;
	
	/**
	 * Display name of selected rule.
	 */
	private String    _selectedRuleDName= null;

    /**
     * ruleGuid and rulesTableData must be non-null; the rule list is only fetched when conn is
     * non-null.
     */
    public PopupRuleContextData(RAW ruleGuid, int status,
                           String ruleDName,
                           ArrayList<RqsByRule> rulesTableData,
                           Locale locale, Connection conn, boolean showSupp) throws SQLException {
		ArrayList<RqsByRule.RuleTarget>    popupByRuleTargetList = null;
        
        // Initialize the resources ResourceBundle
        ResourceBundle rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(),
                                                     locale);
        
        // Determine the line that will appear at the top of the sub-table
        if (showSupp) {
         	_titleByRule = rb.getString("DIALOG_TITLE_TARGETSSUPPRESSED");
        }
        else if (status == 1)  {
        	_titleByRule = rb.getString("DIALOG_TITLE_TARGETSCOMPLIANT");
        }
        else {
        	_titleByRule = rb.getString("DIALOG_TITLE_TARGETSNONCOMPLIANT");
        }
        
        // Determine the rule targets to be displayed.  This should result in one case 
        // only for the most recently executed evaluation.
        _selectedRuleDName = ruleDName;
    	// The whole list is scanned with no early exit, so when several entries match, the last
    	// match fetched wins.
    	int                  cnt = rulesTableData.size();

        popupByRuleTargetList = new ArrayList<RqsByRule.RuleTarget>();

    	for (int i=0; i < cnt; i++) {
    		// GUIDs are matched by their string form, not by object identity.
    		if (rulesTableData.get(i).getRuleGuid().toString().equals(ruleGuid.toString())) {
    			RqsByRule      ruleData = rulesTableData.get(i);

        		// With no matching rule or a null connection, the target list stays null.
        		if (conn != null) {
        			_popupByRuleTargetList = ruleData.getByRuleTargets(conn, status, showSupp);
        		}
    		}
    	}  
    }
    
    // Getter methods
    public String getTitleByRule() {
      return _titleByRule;
    }
    public ArrayList<RqsByRule.RuleTarget> getPopupByRuleTargetList() {
      return _popupByRuleTargetList;
    }
    public String getSelectedRuleDName() {
      return _selectedRuleDName;
    }
    
    // Setter methods
    public void getTitleByRule(String s) {
    	_titleByRule = s;
    }
    public void getPopupByRuleTargetList(ArrayList<RqsByRule.RuleTarget> l) {
    	_popupByRuleTargetList = l;
    }
    public void getSelectedRuleDName(String s) {
    	_selectedRuleDName = s;
    }
}
