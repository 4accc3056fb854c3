/*
 * Builds DMQL query text from filter criteria. Callers register criteria with addProperty, which
 * hands out t-numbered aliases from one shared counter and groups each criterion under a key.
 * getDMQL then turns each group into one SELECT ... FROM ... WHERE statement. Criteria inside a
 * group are joined with the first interstitial operator, and groups, plus any raw DMQL added
 * through addDmql, are joined with the second. All criteria must be added before getDMQL is
 * called, since it only reads the stored groups.
 */
package oracle.sysman.emdrep.target.filter.visitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DMQLGenerator {

	public static final Log4jLogger m_log = Log4jLogger.getLogger("emdrep.target.filter.visitor");

	/**
	 * Next alias number to hand out; getNextAlias and getPropaGrpFromClause both advance it.
	 */
	private   int m_alias  = 0;
	private   String m_columnName = "targetGuid";
	/**
	 * Maps a class name or role-path string to its alias; insertion order is kept.
	 */
	private   LinkedHashMap<String,String> classAliasMap = new LinkedHashMap<String,String>();
	/**
	 * Key is the grouping key chosen in addProperty; each key yields one SELECT in getDMQL.
	 * ExpElementArray has no equals override, so every added element is kept even if its content
	 * repeats.
	 */
	private   Map<String,LinkedHashSet<ExpElementArray>> m_classPropertyRefs = new HashMap<String,LinkedHashSet<ExpElementArray>>();
	private   List<String>dmqlList = null;
	private   String m_interstitial1 = null;
	private   String m_interstitial2 = null;
	
	private   boolean m_isPropagating = false;
	
	private   String m_frmClauseForPropGrp = null;
	private   String m_propGrpAlias1 = null;
	private   String m_propGrpAlias2 = null;
	private   String m_propGrpAlias3 = null;
	private   String AND_CONSTANT = "INTERSECT";
	private   String OR_CONSTANT  = "UNION";
	public    String m_currentExp = null; 

	/**
	 * DMQL Generator without interstitial operators
	 * @param isPropagating boolean - TRUE/FALSE
	 */
	public DMQLGenerator(boolean isPropagating)
	{
		// m_interstitial2 stays null, so addProperty takes the AND branch. Criteria in a SELECT are
		// joined by AND.
		m_interstitial1 = "AND";
		m_isPropagating = isPropagating;
	}
	
	/**
	 * DMQL Generator with a starting alias and interstitial operators
	 * @param alias int
	 * @param interstitialOperator1 String
	 * @param interstitialOperator2 String
	 * @param isPropagating boolean - TRUE/FALSE
	 */
	public DMQLGenerator(int alias, String interstitialOperator1, String interstitialOperator2,boolean isPropagating)
	{
		// interstitialOperator1 joins criteria within one WHERE, interstitialOperator2 joins whole
		// SELECTs, and alias sets the first alias number.
		this.m_interstitial1 = interstitialOperator1;
		this.m_interstitial2 = interstitialOperator2;
		this.m_alias = alias;
		m_isPropagating = isPropagating;
	}

	/**
	 * Passing a value from another generator's getLastUsedAlias continues its numbering without
	 * reusing aliases.
	 */
	public void setLastUsedAlias(int lastUsedAlias)
	{
		this.m_alias = lastUsedAlias;
	}

	public int getLastUsedAlias()
	{
		// This is the next number to be issued, not the last one: after t0 and t1 are handed out
		// it returns 2.
		return this.m_alias;
	}

	/**
	 * Post-increment: with m_alias 3 this returns "t3" and leaves 4.
	 */
	private String getNextAlias()
	{
		return "t"+m_alias++;
	} 

	public void addDmql(String dmql)
	{
		if(dmqlList == null)
		{
			dmqlList = new ArrayList<String>();
		}
		dmqlList.add(dmql);
	}

	public List<String> getDmqlList()
	{
		return dmqlList;
	}

	/**
	 * Only the first registration of a name gets an alias; later calls keep the existing one.
	 */
	public void addClassAlias(String className)
	{
		if( !(classAliasMap.containsKey(className.trim()) ) )
		{
			classAliasMap.put(className,getNextAlias());	
		}	
	}	

	public String getClassAlias(String className)
	{
		return classAliasMap.get(className);			
	}	
		
	/**
	 * Null gives ""; ["a","b"] gives "->a->b".
	 */
	private String getRolePathString(List<String> rp)
	{
		StringBuilder sb = new StringBuilder("");
		if(rp == null)
		{
			return sb.toString();
		}
		for(String role :rp)
		{
			sb.append("->");
			sb.append(role);
		}	
		return sb.toString();
	}
	
  /**
   * Add a minimal criteria for generating DMQL
   * @param startClass String
   * @param rolePath List<String>
   * @param propName String
   * @param oper String
   * @param literal String
   * @param isFunctionExp boolean
   */
  public void addProperty(String startClass, List<String> rolePath, String propName, String oper, String literal, boolean isFunctionExp)
	{
		String propClassWRP = null;
		String aliasForPropClassWRP = null;
		String propClause = propName+" "+oper+" "+literal;
		String startClassAlias = null;
		String startClassName = null;
		String propFromClause = null;
		String propWhereClause = null;
		String keyName = null;

    // UNION case, taken only when m_interstitial2 is the very String object held in OR_CONSTANT.
    // Each role path becomes its own group with a fresh start-class alias. Example from alias 0
    // with startClass A and role path ["r"]: start alias t0, key "->r" gets alias t1, and getDMQL
    // emits "SELECT t0.targetGuid FROM A as t0 , t0->r as t1 WHERE ( (t1.name = 'x') )".
    if(m_interstitial2 == OR_CONSTANT)
    {
    	if(rolePath != null)
    	{
    		startClassAlias = getNextAlias();
    		startClassName = startClass;
    		propClassWRP = getRolePathString(rolePath);
    		addClassAlias(propClassWRP);
    		aliasForPropClassWRP = getClassAlias(propClassWRP);
    	}
    	else
    	{
    		startClassAlias = null;
    		startClassName =null;
    		propClassWRP = startClass;
    		addClassAlias(propClassWRP);
    		aliasForPropClassWRP = getClassAlias(propClassWRP);
    	}	 

    	keyName = propClassWRP;
    }	
    else // AND
    {
    	// AND case: all criteria for one start class share its alias and one SELECT. Role paths
    	// are prefixed with that alias, for example "t0->r", so a repeated path reuses its alias.
    	addClassAlias(startClass);
    	if(rolePath != null)
    	{
    		propClassWRP = getClassAlias(startClass)+getRolePathString(rolePath);
    		addClassAlias(propClassWRP);
    		aliasForPropClassWRP = getClassAlias(propClassWRP);
    	}
    	else
    	{
    		propClassWRP = startClass;	
    		aliasForPropClassWRP = getClassAlias(propClassWRP);	
    	}
    	keyName = startClass;
    }

	
    
		if (m_log.isDebugEnabled())
            m_log.debug("Adding property : " +
                       "propClassWRP : " + propClassWRP + " - " +
                       "aliasForPropClassWRP : " + aliasForPropClassWRP + " - " +
                       "propClause : " + propClause + " - "+
                       "startClassName : " + startClassName + " - "+
                       "startClassAlias : " + startClassAlias + " - "+
                       "isFunctionExp : " + isFunctionExp + " - "+
                       "propFromClause : " + propFromClause + " - "+
                       "propWhereClause : " + propWhereClause + " - "+
                       "keyName : " + keyName);
		// addProperty passes both propFromClause and propWhereClause as null.
		ExpElementArray where = new ExpElementArray(propClassWRP,aliasForPropClassWRP,propClause,startClassName,startClassAlias,isFunctionExp,propFromClause,propWhereClause);
			
		
  		if(m_classPropertyRefs.containsKey(keyName))
  		{
  			m_classPropertyRefs.get(keyName).add(where);
  		}
  		else
  		{
  			LinkedHashSet<ExpElementArray> set  = new LinkedHashSet<ExpElementArray>();
  				set.add(where);
  				m_classPropertyRefs.put(keyName,set);
  		}
	}

	/**
	 * Reserves three tProp aliases, moving the counter on by 3, and must run before
	 * getPropaGrpWhereClause, which reads them.
	 */
	private String  getPropaGrpFromClause()
	{
		m_propGrpAlias1 = "tProp"+(m_alias++);
		m_propGrpAlias2 = "tProp"+(m_alias++);
		m_propGrpAlias3 = "tProp"+(m_alias++);
		return " , EMTarget "+m_propGrpAlias1;

	}

	/**
	 * Joins the target under alias to EMTarget and keeps it when its type has is_aggregate 1 and
	 * the target is propagating, or has is_aggregate 0, or has no is_aggregate property at all.
	 */
	private String  getPropaGrpWhereClause(String alias)
	{
			String l_propGrpClause = null;
			l_propGrpClause = "AND (  " + alias + ".targetGuid = "+m_propGrpAlias1+".targetGuid AND "+ 
			                  "(( atLeastOne "+m_propGrpAlias2+" in "+
							                 	 m_propGrpAlias1+"->targetType_r->typeProperties_r "+
							                   " satisfies (   ("+m_propGrpAlias1+".isPropagating = 1 AND "+
							         					 m_propGrpAlias2 + ".propertyName = '" + "is_aggregate" + "' AND " +
							      						 m_propGrpAlias2+".propertyValue = '" + "1" + "' ) "+
							         					 " OR ("+m_propGrpAlias2+".propertyName = '" + "is_aggregate" + "' AND " +
							         					 m_propGrpAlias2+".propertyValue = '0') " +
							         					 " )  ) "+
							         					 " OR  ( NOT ( atLeastOne "+m_propGrpAlias3+" in "+m_propGrpAlias1+"->targetType_r->typeProperties_r  "+
							         					 " satisfies " 
							         					 + m_propGrpAlias3 + ".propertyName = '" + "is_aggregate" + "' " +
							         					 ")  ) ) ) ";
		return l_propGrpClause;
	}

	public String getDMQL()
		{
		// Shared across all groups, so a class or path already put in an earlier SELECT's FROM is
		// not added to a later one.
		Set<String> uniqueClass = new HashSet<String>();
		StringBuilder builder = new StringBuilder();
		boolean firstRecord = true;
		// Key order follows HashMap iteration, not the order criteria were added.
		for(String startClass : m_classPropertyRefs.keySet())
		{
			String selectClause = null;
			String fromClause = null;
			String whereClause = null;
			String m_propFromClause = null;
			String m_propWhereClause = null;
			if(!firstRecord)
			{
				builder.append("\n "+m_interstitial2+"\n ");
			}
			firstRecord = false;

			for(ExpElementArray e : m_classPropertyRefs.get(startClass))
			{
		   		 	// The first element of a group builds SELECT and FROM; each later one only
		   		 	// prefixes m_interstitial1.
		   		 	if(whereClause != null)
		   			{
		   				whereClause = whereClause+" "+m_interstitial1;
		   			}
		   			else
		   			{
							// A start alias is set only by the UNION branch with a role path;
							// otherwise the group key's own alias is selected.
							if(e.getStartClassAlias() != null)
							{
									selectClause = "SELECT "+e.getStartClassAlias()+"."+m_columnName;
									fromClause = "FROM "+e.getStartClassName()+" as "+e.getStartClassAlias();
							}
							else
							{
									selectClause = "SELECT "+classAliasMap.get(startClass)+"."+m_columnName;
									fromClause = "FROM "+startClass+" as "+classAliasMap.get(startClass);
									uniqueClass.add(startClass);
							}

							whereClause = "WHERE ( ";
		   			}
							
							if(!uniqueClass.contains(e.getPropClassWRP()))
							{
								// Role-path strings from the UNION branch lack an alias prefix, so
								// the start alias is glued on here, as in "t0->r".
								if(e.getStartClassAlias() != null)
									fromClause = fromClause+" , "+e.getStartClassAlias()+e.getPropClassWRP()+" as "+
											 			e.getAliasForPropClassWRP();
								else
									fromClause = fromClause+" , "+e.getPropClassWRP()+" as "+
											 			e.getAliasForPropClassWRP();	
                uniqueClass.add(e.getPropClassWRP());	
							}

		   				if(e.getIsFunctionExp())
							{			
										// function clauses carry an "aLIAS" placeholder for the class alias
										whereClause = whereClause+"("+e.getPropClause().replace("aLIAS",
																						e.getAliasForPropClassWRP())+")";
							}
							else
							{	
								whereClause = whereClause+"("+e.getAliasForPropClassWRP()+"."+
																		e.getPropClause()+")";
							}
			}
			// Closes the "WHERE ( " opened by the group's first element.
			whereClause = whereClause+" )";
			 
			builder.append(selectClause+" "+fromClause+" "+whereClause);

		}

			// If no SELECT was emitted, the first raw DMQL entry is appended bare; every other
			// entry is parenthesised and preceded by m_interstitial2.
			if(dmqlList != null)
			{

				for(int i =0 ;i<dmqlList.size();i++)
				{
					if(firstRecord)
						{
							firstRecord = false;
							builder.append(" "+dmqlList.get(i)+" ");
						}
					else
						{
							builder.append(" "+m_interstitial2+" ");
							builder.append("( "+dmqlList.get(i)+" )");
						}

				}
			}
			return(builder.toString());
	}

	/**
	 * One stored criterion, created by addProperty and read by getDMQL.
	 */
	public class ExpElementArray
	{
			private String m_propClassWRP = null;
			private String m_aliasForPropClassWRP = null;
			private String m_propClause = null;
			private String m_startClassName = null; 
			private String m_startClassAlias = null;
			private boolean m_isFunctionExp = false;
			private String m_propFromClause = null;
			private String m_propWhereClause = null;

			ExpElementArray(String propClassWRP, String aliasForPropClassWRP, String propClause, 
									String startClassName, String startClassAlias, boolean isFunctionExp,
									String propFromClause, String propWhereClause)
			{
				
				
				this.m_propClassWRP = propClassWRP;
				this.m_aliasForPropClassWRP = aliasForPropClassWRP;
				this.m_propClause = propClause;
				this.m_startClassName = startClassName;
				this.m_startClassAlias = startClassAlias;
				this.m_isFunctionExp = isFunctionExp;
				this.m_propWhereClause = propWhereClause;
				this.m_propFromClause = propFromClause;
				
			}

			public   String getPropClassWRP()
			{
				return m_propClassWRP; 
			}

			public  String getAliasForPropClassWRP()
			{
				return m_aliasForPropClassWRP; 
			}

			public  String  getPropClause()
			{
			  return m_propClause;
			}	

			public  String  getStartClassAlias()
			{
			  return m_startClassAlias;
			}

			public  String  getStartClassName()
			{
			  return m_startClassName;
			}

			public  boolean  getIsFunctionExp()
			{
			  return m_isFunctionExp;
			}

			public String getPropFromClause()
			{
				return m_propFromClause;
			}

			public String getPropWhereClause()
			{
				return m_propWhereClause;
			}
	}
}
