/*
 * Holds the values a compliance results tree page shows for the selected node: description, target
 * and rule counts, severity scores, a localized summary sentence and the row lists behind its pie
 * charts. Most members are plain getters and setters. setSummary and the three pie setters instead
 * derive text or rows from other state and from a resource bundle. setSummary reads the target and
 * rule counts, so setTargetsTested and setRulesTested must run before it. The pie setters take
 * their labels from the bundle returned by the superclass's getResourceBundle and rebuild their
 * lists on every call.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import oracle.sysman.core.compliance.util.ComplianceTreeData2;

/**
 * Model For rendering the tools:tree
 */

public class ResultsTreeData extends ComplianceTreeData2
{

	private String		_description 		= "";
	private String		_selectedNodeTitle	= "";
	private int   		_targetsTested 		= 0;
	private int   		_rulesTested   		= 0;
	private int 		_score 				= 0;
	private int   		_rulesViolated      = 0;
	private int         _rulesNotEvaluated  = 0;
	private String      _targetType         = "";
	private String      _dTargetType        = "";
	private String      _summary            = "";
	private String      _importanceLevel    = "";
	private boolean     _showCA             = false;
	private int     _scoreCritical      = 0;  // Score for violations with importance level critical
	private int			_scoreWarning		= 0;  // Score for violations with importance level warning
	private int			_scoreInfo			= 0;  // Score for violations with importance level informational
	private int			_scoreOK			= 0;  // Score for violations with importance level ok
	/**
	 * Null unless assigned; getRenderHelpIcon decides its answer from whether this is null.
	 */
	private String			_descrDest			= null;  // this node icon description destination
	private String			_descrImg			= null;  // this node image description
	private String			_descrNoteImg		= null;
	private boolean			_renderNoteIcon		= false;
	private String			_noteWarning		= "";
	private String			_contextPath		= null;
	private String		_rulesEvaluatedLabel = null;  // label for the rules evaluated column
	private int			_rulesEvaluatedCount = 0;
	private int   		_sumRulesViolated 		= 0;
	private int   		_sumRulesCompliant      = 0;
	private int         _sumRulesNotEvaluated  	= 0;
	/**
	 * Each pie list holds rows of three entries: the chart's title label, the slice label and an
	 * Integer count. A set call replaces the list rather than appending to it, and leaves it empty
	 * when every count is zero.
	 */
	private ArrayList<Object[]>_evalPieRows 	= new ArrayList<Object[]>();
	private ArrayList<Object[]>_targetsPieRows 	= new ArrayList<Object[]>();
	private ArrayList<Object[]>_standardTargetsPieRows 	= new ArrayList<Object[]>();

	public void setNoteWarning(String warningTxt)
	{
		_noteWarning = warningTxt;
	}
	
	public String getNoteWarning()
	{
		return _noteWarning;
	}
	
	public void setDescription(String desc)
	{
		_description = desc;
	}

	public String getDescription()
	{
		return _description;
	}

	/**
	 * set the faces context path
	 * @param contextPath
	 */
	public void setContextPath(String contextPath)
	{
		_contextPath = contextPath;	
	}
	
	public String getContextPath()
	{
		return _contextPath;
	}
	
	public void setSelectedNodeTitle(String title)
	{
		_selectedNodeTitle = title;
	}

	public String getSelectedNodeTitle()
	{
		return _selectedNodeTitle;
	}
	
	@Override
	public void setTargetType(String tType)
	{
		_targetType = tType;
	}

	@Override
	public String getTargetType()
	{
		return _targetType;
	}

	/**
	 * return the dynamic display version of the target type
	 * @return
	 */
	public String getDTargetType()
	{
		return _dTargetType;
	}
	
	// as above
	public void setDTargetType(String dType)
	{
		_dTargetType = dType;
	}


	/**
	 * the text here varies depending on wether or not we are dealing with
	 * a Folder, Standard or Rule
	 * @param objType ObjectType (use ComplianceObjectType)
	 */
	public void setSummary(ResourceBundle rb, int objType)
	{
		// Stays null unless objType is 1, 2, 3 or 4, so callers must pass one of those values.
		MessageFormat  mf = null;

		// Four slots, but only the first two are filled, with the targets tested count and the
		// rules tested count; slots 2 and 3 stay null.
		Object[] s_args = new Object[4];

		s_args[0] = _targetsTested; // {0} may need to show folder name
		s_args[1] = _rulesTested; 
		
		// Each branch picks a pattern key by whether exactly one target and exactly one rule were
		// tested, so singular and plural wording can differ, and a count of 0 takes the plural
		// path. For example, objType 2 with 1 target and 5 rules selects MSG_FSUMMARY_STMR, while
		// 3 targets and 5 rules selects MSG_FSUMMARY.
		switch(objType)
		{
			case 2 :
                    if(_targetsTested == 1)
                    {
                        if(_rulesTested == 1)
                        {
                            mf =  new MessageFormat(rb.getString("MSG_FSUMMARY_STSR"));
                        } 
                        else
                        {
                            mf =  new MessageFormat(rb.getString("MSG_FSUMMARY_STMR"));
                        }
                    }
                    else
                    {
                        if(_rulesTested == 1)
                        {
                            mf =  new MessageFormat(rb.getString("MSG_FSUMMARY_MTSR"));
                        } 
                        else
                        {
                            mf =  new MessageFormat(rb.getString("MSG_FSUMMARY"));
                        }
                    }

                    break;
			case 3 :
					// Type 3 ignores the rule count and chooses only on whether exactly one target
					// was tested.
					mf =  ((_targetsTested == 1)?new  MessageFormat(rb.getString("MSG_RSUMMARY_ST")):new MessageFormat(rb.getString("MSG_RSUMMARY")));
                    break;
			// Types 4 and 1 share the same MSG_SSUMMARY keys.
			case 4:
			case 1:
                    if(_targetsTested == 1)
                    {
                        if(_rulesTested == 1)
                        {
                            mf =  new MessageFormat(rb.getString("MSG_SSUMMARY_STSR"));
                        } 
                        else
                        {
                            mf =  new MessageFormat(rb.getString("MSG_SSUMMARY_STMR"));
                        }
                    }
                    else
                    {
                        if(_rulesTested == 1)
                        {
                            mf =  new MessageFormat(rb.getString("MSG_SSUMMARY_MTSR"));
                        } 
                        else
                        {
                            mf =  new MessageFormat(rb.getString("MSG_SSUMMARY"));
                        }
                    }

                    break;

		}

		// The text is stored once here; later count changes do not alter it until setSummary runs
		// again.
		_summary = mf.format(s_args);
	}

	public String getSummary()
	{
		return _summary;
	}
	
	public String getDescrDest()
	{
		return _descrDest;
	}
	
	public String getDescrImg()
	{
		return _descrImg;
	}
	
	public boolean getRenderNoteIcon()
	{
		return _renderNoteIcon;
	}
	
	public String getDescrNoteImg()
	{
		return _descrNoteImg;
	}

	public void setTargetsTested(int targetsTested)
	{
		_targetsTested = targetsTested;
	}

	public int getTargetsTested()
	{
		return _targetsTested;
	}

	public String getRenderHelpIcon()
	{
		// Answers with the strings "true" or "false" rather than a boolean, "true" only when
		// _descrDest is non-null.
		return ( _descrDest != null) ? "true" : "false";
	}

	public void setScore(int score)
	{
		_score = score;
	}

	@SuppressWarnings("synthetic-access")
	public int getScore()
	{
		return _score;
	}

	public void setRulesViolated(int rulesViolated)
	{
		_rulesViolated = rulesViolated;
	}

	public int getRulesViolated()
	{
		return _rulesViolated;
	}
	
	public void setSumRulesViolated(int sumRulesViolated)
	{
		_sumRulesViolated = sumRulesViolated;
	}

	public int getSumRulesViolated()
	{
		return _sumRulesViolated;
	}
	
	
	public void setSumRulesCompliant(int sumRulesCompliant)
	{
		_sumRulesCompliant = sumRulesCompliant;
	}

	public int getSumRulesCompliant()
	{
		return _sumRulesCompliant;
	}
	
	public void setEvaluationsPie(int compliant, int info, int warn, int crit, int noteval)
	{
		// Rows go in the order critical, warning, informational, compliant, all under the
		// TOTALEVALUATIONS label. The list stays empty only when compliant is 0 and info + warn +
		// crit is 0. For example, compliant 0, info 0, warn 2, crit 0 still yields four rows,
		// three of them with count 0.
		ResourceBundle rb = super.getResourceBundle();
		String lbl_totEval = rb.getString("TOTALEVALUATIONS");
		String lbl_compliant = rb.getString("COMPLIANT");
		String lbl_info = rb.getString("INFORMATIONAL");
		String lbl_warn = rb.getString("WARNING");
		String lbl_crit = rb.getString("CRITICAL");
		// A new list replaces the old one, so a list handed out earlier by getEvaluationsPie keeps
		// its old rows.
		_evalPieRows = new ArrayList<Object[]>();
		
		if((compliant!=0) || (info+warn+crit!=0) )
		{
			_evalPieRows.add(new Object[] {lbl_totEval, lbl_crit, new Integer(crit)});
			_evalPieRows.add(new Object[] {lbl_totEval, lbl_warn, new Integer(warn)});
			_evalPieRows.add(new Object[] {lbl_totEval, lbl_info, new Integer(info)});
			_evalPieRows.add(new Object[] {lbl_totEval, lbl_compliant, new Integer(compliant)});
		}
	}
	              
	public ArrayList<Object[]> getEvaluationsPie()
	{
		return _evalPieRows;
	}
	
	/**
	 * set the data for criticality level of targets
	 * @param crit
	 * @param warn
	 * @param ok
	 */
	public void setStandardTargetsPie(int crit, int warn, int ok)
	{
		// Three slices under TARGETSBYSEVERITY: critical, warning, then ok under the ACCEPTABLE
		// label. The list stays empty when all three counts are 0.
		ResourceBundle rb = super.getResourceBundle();
		String lbl_totEvents = rb.getString("TARGETSBYSEVERITY");
		String lbl_crit = rb.getString("CRITICAL");
		String lbl_warn = rb.getString("WARNING");
		String lbl_acceptable = rb.getString("ACCEPTABLE");
		_standardTargetsPieRows = new ArrayList<Object[]>();
		if((ok!=0)|| (warn!=0) || (crit!=0) )
		{
			_standardTargetsPieRows.add(new Object[] {lbl_totEvents, lbl_crit, new Integer(crit)});
			_standardTargetsPieRows.add(new Object[] {lbl_totEvents, lbl_warn, new Integer(warn)});
			_standardTargetsPieRows.add(new Object[] {lbl_totEvents, lbl_acceptable, new Integer(ok)});
		}
	}
	
	public ArrayList<Object[]> getStandardTargetsPie()
	{
		return _standardTargetsPieRows;
	}
	
	/**
	 * set the data for criticality level of targets
	 * @param crit
	 * @param warn
	 * @param info
	 * @param ok
	 */
	public void setTargetsPie(int crit, int warn, int info, int ok)
	{
		// Four slices under MAXSEVERITY in the order critical, warning, informational, then ok
		// under ACCEPTABLE; empty when all four counts are 0.
		ResourceBundle rb = super.getResourceBundle();
		String lbl_maxRule = rb.getString("MAXSEVERITY");
		String lbl_crit = rb.getString("CRITICAL");
		String lbl_warn = rb.getString("WARNING");
		String lbl_info = rb.getString("INFORMATIONAL");
		String lbl_acceptable = rb.getString("ACCEPTABLE");
		_targetsPieRows = new ArrayList<Object[]>();
		if((ok!=0)|| (info!=0) || (warn!=0) || (crit!=0) )
		{
			_targetsPieRows.add(new Object[] {lbl_maxRule, lbl_crit, new Integer(crit)});
			_targetsPieRows.add(new Object[] {lbl_maxRule, lbl_warn, new Integer(warn)});
			_targetsPieRows.add(new Object[] {lbl_maxRule, lbl_info, new Integer(info)});
			_targetsPieRows.add(new Object[] {lbl_maxRule, lbl_acceptable, new Integer(ok)});
		}
	}
	
	public ArrayList<Object[]> getTargetsPie()
	{
		return _targetsPieRows;
	}
	
	public void setScoreCritical(int scoreCritical)
	{
		_scoreCritical = scoreCritical;
	}

	@SuppressWarnings("synthetic-access")
	public int getScoreCritical()
	{
		return _scoreCritical;
	}
	
	public void setScoreWarning(int scoreWarning)
	{
		_scoreWarning = scoreWarning;
	}

	@SuppressWarnings("synthetic-access")
	public int getScoreWarning()
	{
		return _scoreWarning;
	}
	
	public void setScoreInfo(int scoreInfo)
	{
		_scoreInfo = scoreInfo;
	}

	@SuppressWarnings("synthetic-access")
	public int getScoreInfo()
	{
		return _scoreInfo;
	}
	
	public void setScoreOK(int scoreOK)
	{
		_scoreOK = scoreOK;
	}

	@SuppressWarnings("synthetic-access")
	public int getScoreOK()
	{
		return _scoreOK;
	}
	
	public void setImportanceLevel(String importanceLevel)
	{
		_importanceLevel = importanceLevel;
	}
	
	public String getImportanceLevel()
	{
		return _importanceLevel;
	}
	
	public void setRulesEvaluatedCount(int rulesEvaluatedCount)
	{
		_rulesEvaluatedCount = rulesEvaluatedCount;
	}
	
	public int getRulesEvaluatedCount()
	{
		return _rulesEvaluatedCount;
	}
	
	public void setRulesTested(int rulesTested)
	{
		_rulesTested = rulesTested;
	}

	public int getRulesTested()
	{
		return _rulesTested;
	}

	public void setShowCA(boolean showCA)
	{
		_showCA = showCA;
	}

	public boolean getShowCA()
	{
		return _showCA;
	}
	
	/**
	 * @param rulesEvaluatedLabel
	 */
	public void setRulesEvaluatedLabel(String rulesEvaluatedLabel)
	{
		_rulesEvaluatedLabel = rulesEvaluatedLabel;
	}
	
	/**
	 * the text for rules evaluated column header
	 * @return text for rules evaluated
	 */
	public String getRulesEvaluatedLabel()
	{
		return _rulesEvaluatedLabel;
	}
}
