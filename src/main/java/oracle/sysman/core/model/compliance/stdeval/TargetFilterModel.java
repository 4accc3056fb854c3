/*
 * Keeps the state of a target filter: the full target list, the chosen targets, a rollback
 * snapshot, the all/some radio choice, a selected row and a flag set when the list is replaced.
 * doRefresh takes the snapshot from the current list, and setPreFilterList seeds the list and
 * switches the choice to "some". populateTargetTypes queries the repository for target types to
 * offer as filters.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.compliance.util.ComplianceSQLUtil;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.model.tgtsel.filter.AbstractTargetFilter;
import oracle.sysman.util.jdbc.JDBCUtil;

public class TargetFilterModel extends EMObject
{
	List<TargetsTableData> _targetsList = null;
	List<TargetsTableData> _selectedTargets = null;
	List<TargetsTableData> _rollBackTargetList = null;
	/**
	 * Holds "all" by default and after initData; setPreFilterList switches it to "some".
	 */
	String	   _radioOpt = "all";
	boolean	   _someTargets = false;
	
	private TargetsTableData     _data = null;
	
	private boolean _changeFlag = false;
	
	
	public TargetFilterModel()
	{
		initData();
	}
	
	/**
	 * Resets every field and gives each list an empty value rather than null, so the list getters
	 * return empty lists after construction.
	 */
	private void initData()
	{
		_targetsList = new ArrayList<TargetsTableData>();
		_selectedTargets = new ArrayList<TargetsTableData>();
		_rollBackTargetList = new ArrayList<TargetsTableData>();
		_data = null;
		_radioOpt = "all";
		_someTargets = false;
		_changeFlag = false;
	}

   /**
    * Copies the current members into a new list, so later adds or removes on _targetsList leave
    * the snapshot alone; the TargetsTableData objects themselves are shared.
    */
   public void doRefresh()
   {
	    if(_targetsList != null)
	    {
	    	_rollBackTargetList = new ArrayList<TargetsTableData>();
	        _rollBackTargetList.addAll(_targetsList);
	    }
   }

   /**
    * Each row must hold a target name at index 0 and a type at index 1. A null array changes
    * nothing. Otherwise the radio option becomes "some" and the rows are appended to the existing
    * list, even when the array is empty.
    */
   public void setPreFilterList(String preFilterTargets[][])
   {
	   if(preFilterTargets == null)
	   {
		   return;
	   }
	   int cnt = Array.getLength(preFilterTargets) ;
	   setRadioOpt("some");
	   _someTargets = true;
	   for(int i = 0; i< cnt ; i++)
	   {
		   String name = preFilterTargets[i][0];
		   String type = preFilterTargets[i][1];
		   
		   TargetsTableData dataBean = new TargetsTableData();
		   dataBean.setTargetName(name);
		   dataBean.setTargetType(type);
		   _targetsList.add(dataBean);
	   }
   }
   
	
	public void setSelectedData(TargetsTableData data)
	{
		_data = data;
	}
	
	public TargetsTableData getSelectedData()
	{
		return _data;		
	}
	
	/**
	 * @param targetsList the _targetsList to set
	 */
	public void setTargetsList(List<TargetsTableData> targetsList)
	{
		// Marks a change even when the given list is null. The list itself is stored, not copied,
		// so later edits by the caller show through.
		_changeFlag = true;
		if(targetsList == null)
		{
			targetsList = new ArrayList<TargetsTableData>();
		} 
			_targetsList = targetsList;
	}

	/**
	 * @return the _targetsList
	 */
	public List<TargetsTableData> getTargetsList()
	{
		return _targetsList;
	}

	/**
	 * @param selectedTargets the _selectedTargets to set
	 */
	public void setSelectedTargets(List<TargetsTableData> selectedTargets)
	{
		if(selectedTargets == null)
		{
			selectedTargets = new ArrayList<TargetsTableData>();
		}
		_selectedTargets = selectedTargets;
	}

	/**
	 * @return the _selectedTargets
	 */
	public List<TargetsTableData> getSelectedTargets()
	{
		return _selectedTargets;
	}

	public List<AbstractTargetFilter> populateTargetTypes(String csTargetType)
	{
		List<AbstractTargetFilter> targetFilters = new ArrayList<AbstractTargetFilter>();;

		Connection conn = null;
		PreparedStatement stmt = null;
		// We hvae to select the target type which is seleted for std. eval.
		// And also selct the traget which is the member of composite target selected for std eval.
	    String sql1 = "select distinct t.target_type "                         + 
				 "from mgmt_targets t "                               +
		     "where t.target_type = ? ";

		String sql2 = "union all ";
		
		// The first branch returns the given type if any target of that type exists. The second
		// returns the types of the source targets of membership associations whose associated
		// target has that type. UNION ALL keeps duplicates, so a type found by both branches
		// appears twice.
		String sql =  sql1 + sql2 +  
        "select distinct t.target_type "                         + 
        "from mgmt_targets t, " +
        "     (select unique a.source_target_guid as source_target_guid " +
        "        from mgmt_flat_target_assoc a, " +
        "             mgmt_targets t " +
        "       where a.is_membership = 1 " +
        "         and   a.assoc_target_guid = t.target_guid " +
        "         and   t.target_type = ? ) b " +
        " where b.source_target_guid = t.target_guid";

		ResultSet rset = null;
		
		try
		{
			conn = getConnection();
			stmt = conn.prepareStatement( sql);
			int i = 1;
			// The same type is bound to both placeholders, one for each branch.
			stmt.setString(i++, csTargetType);
			stmt.setString(i++, csTargetType);
			
			rset = stmt.executeQuery();
			while (rset != null && rset.next())
			{
				String tType = rset.getString(1);

				// Each row becomes a filter whose display name is the raw type string.
				AbstractTargetFilter tFilter =  new MyTargetFilter();
				tFilter.setDisplayName(tType);
				targetFilters.add(tFilter);
			}
		
		}catch(SQLException e)
		{
			e.printStackTrace();
			// Any exception is rethrown as the wrapped one these helpers build; the statement and
			// result set are closed in finally either way.
			throw ComplianceSQLUtil.setSQLException(e);			
		}catch(Exception e)
		{
			e.printStackTrace();
			throw ComplianceUtil.setSystemException(getLocale(), e);				

		} finally
		{
			JDBCUtil.close(stmt, rset);
		}
		
	   
		return targetFilters;
	}
	

	
	/**
	 * An empty subclass gives populateTargetTypes a type to instantiate. Being non-static, each
	 * instance holds a reference to its enclosing model.
	 */
	public class MyTargetFilter extends AbstractTargetFilter
	{

	}


	/**
	 * @param radioOpt the _radioOpt to set
	 */
	public void setRadioOpt(String radioOpt)
	{
		_radioOpt = radioOpt;
	}

	/**
	 * @return the _radioOpt
	 */
	public String getRadioOpt()
	{
		return _radioOpt;
	}

	/**
	 * @param some the _someTargets to set
	 */
	public void setSomeTargets(boolean some)
	{
		_someTargets = some;
	}

	/**
	 * @return the _someTargets
	 */
	public boolean isSomeTargets()
	{
		return _someTargets;
	}

	/**
	 * @param rollBackTargetList the rollBackTargetList to set
	 */
	public void setRollBackTargetList(List<TargetsTableData> rollBackTargetList)
	{
		if(rollBackTargetList == null)
		{
			rollBackTargetList = new ArrayList<TargetsTableData>();
		}
		_rollBackTargetList = rollBackTargetList;
	}

	/**
	 * @return the rollBackTargetList
	 */
	public List<TargetsTableData> getRollBackTargetList()
	{
		return _rollBackTargetList;
	}

	/**
	 * @param changeFlag the _changeFlag to set
	 */
	public void setChangeFlag(boolean changeFlag)
	{
		_changeFlag = changeFlag;
	}

	/**
	 * @return the _changeFlag
	 */
	public boolean isChangeFlag()
	{
		return _changeFlag;
	}

}
