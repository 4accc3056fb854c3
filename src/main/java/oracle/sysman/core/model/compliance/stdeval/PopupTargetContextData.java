/*
 * Builds the data for a per-target event popup in a single pass inside the constructor. It loads
 * the compliance message bundle for the caller's locale and maps the severity code to a title key,
 * an icon path and a localized severity label. It then finds the row whose GUID matches the
 * selected target and fetches that target's events through the given connection. Afterwards the
 * getters only read the result, and the setters overwrite it.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.eml.ecm.compliance.api.RqsByTarget;

/**
 * This class encapsulates all the data required to render the "popup by target" events
 * for an evaluation details displayed target event compliance page.
 *
 */
public final class PopupTargetContextData  
{
    private String    _titleByTarget = null;
    private ArrayList<RqsByTarget.TargetEvent>    _popupByTargetRuleList = null; 
    private String    _selectedTargetName = null;
    /**
     * Set only by the severity switch in the constructor.
     */
    private String    _selectedSeverityImage = null;
    private String    _selectedSeverityImageDesc = null;

    public PopupTargetContextData(RAW targetGuid, String targetName, 
                           int severity, ArrayList<RqsByTarget> targetsTableData,
                           Locale locale, Connection conn, boolean showSupp) throws SQLException {
        
        // Initialize the resources ResourceBundle
        ResourceBundle rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(),
                                                     locale);
        
        // Determine the line that will appear at the top of the sub-table
        String   titleId = null;
        // Only 18, 20 and 25 are handled. For any other value titleId stays null, and the
        // getString call after the switch throws NullPointerException, so callers must pass one of
        // these three codes.
        switch (severity) {
            case 18 : // informational
            titleId = "DIALOG_TITLE_INFOEVENTS";
            _selectedSeverityImage = "/images/info.png";  
            _selectedSeverityImageDesc = rb.getString("INFORMATIONAL");
            break;
            case 20 : // warning
            titleId = "DIALOG_TITLE_WARNEVENTS";  
            _selectedSeverityImage = "/images/warning.png";
            _selectedSeverityImageDesc = rb.getString("WARNING");
            break;
            case 25 : // critical
            titleId = "DIALOG_TITLE_CRITEVENTS";
            _selectedSeverityImage = "/images/error.png";
            _selectedSeverityImageDesc = rb.getString("CRITICAL");
            break;
        }
        // This must run after the switch, because the switch is what chooses the key.
        _titleByTarget = rb.getString(titleId);
        
        // Determine the events to be displayed for the selected target
    	int                  cnt = targetsTableData.size();

        // Starts as an empty list so the getter returns an empty list, not null, when no row
        // matches or there is no connection.
        _popupByTargetRuleList = new ArrayList<RqsByTarget.TargetEvent>();

    	for (int i=0; i < cnt; i++) {
    		// GUIDs are compared by their string forms. If several rows match, each assignment
    		// replaces the last, so the last match wins.
    		if (targetsTableData.get(i).getTargetGuid().toString().equals(targetGuid.toString())) {
    			RqsByTarget      targetData = targetsTableData.get(i);
    			
        		// When conn is null no query runs and the empty list is kept.
        		if (conn != null) {
        			_popupByTargetRuleList = targetData.getByTargetEvents(conn, severity, showSupp);   
        		}
    		}
    	}  
    	
    	_selectedTargetName = targetName;
    }
        
    // Getter methods
    public String getTitleByTarget() {
      return _titleByTarget;
    }
    public ArrayList<RqsByTarget.TargetEvent> getPopupByTargetRuleList() {
      return _popupByTargetRuleList;
    }
    public String getSelectedTargetName() {
      return _selectedTargetName;
    }
    public String getSelectedSeverityImage() {
      return _selectedSeverityImage;
    }
    public String getSelectedSeverityImageDesc() {
      return _selectedSeverityImageDesc;
    }
    
    // Setter methods
    public void setTitleByTarget(String s) {
      _titleByTarget = s;
    }
    public void setPopupByTargetRuleList(ArrayList<RqsByTarget.TargetEvent> l) {
      _popupByTargetRuleList = l;
    }
    public void setSelectedTargetName(String s) {
      _selectedTargetName = s;
    }
    public void setSelectedSeverityImage(String s) {
      _selectedSeverityImage = s;
    }
    public void setSelectedSeverityImageDesc(String s) {
      _selectedSeverityImageDesc = s;
    }
}
