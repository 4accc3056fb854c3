/*
 * Supplies target data to target-control views through two implementations, one backed by the
 * repository and one used when Enterprise Manager runs without it; getDataProvider picks between
 * them. Public final methods split ids into target name and type, or turn guid-to-member maps into
 * graph arcs, and then hand the work to abstract hooks that each subclass fills in. Static helpers
 * read the user and locale from the current execution context. The class also builds the default
 * leading columns and defines a name/type shortcut value that the abstract methods for recent
 * targets load and save.
 */
package oracle.sysman.core.model.tgtctls.common.dataprovider;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.core.model.tgtctls.common.repos.TargetPropertyCMD;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Arc;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Graph;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.resources.eml.tgtctls.TargetControlsMsg;

public abstract class DataProvider
{
	/**
	 * The repositoryless check runs on every call, and each branch returns whatever that
	 * subclass's getInstance gives.
	 */
	public static final DataProvider getDataProvider()
	{
		if(EMServletUtil.isEMRepositoryless()) return RepositorylessDataProvider.getInstance();
		return RepositoryDataProvider.getInstance();
	}
	
	protected static final String getUser()
	{
		EMExecutionContext context=EMExecutionContext.getExecutionContext();
		return   context.getEMUser();
	} 
	
	
	protected static final Locale getLocale()
	{
		EMExecutionContext context=EMExecutionContext.getExecutionContext();
		return context.getLocale();
	}
	
	private boolean isDefaultRootContextKey(String key)
	{
		return false;
	}
	
	
	/**
	 * A null id returns the graph untouched; otherwise the graph returned by the abstract overload
	 * replaces the argument.
	 */
	public final Graph<String> getDefaultContext(Graph<String> graph,String id)
	{
		if(id!=null)
		{
			String targetName=TargetControlsStandards.extractTargetName(id);
			String targetType=TargetControlsStandards.extractTargetType(id);
			graph=getDefaultContext(graph,targetName,targetType);
		}
		
		return graph;
	} 
		
	
	/**
	 * A null id comes back as null, and if either extracted part is null the id itself is
	 * returned, so callers get either the subclass key or the original id.
	 */
	public String getDefaultRootContextKey(String id)
	{ 
		String rootKey=id;	    	
		if(isDefaultRootContextKey(rootKey)) return rootKey;
		
		if(rootKey!=null)
		{
			String targetName=TargetControlsStandards.extractTargetName(rootKey);
			String targetType=TargetControlsStandards.extractTargetType(rootKey);
			
			if(targetName!=null && targetType!=null) rootKey=getDefaultRootContextKey(targetName,targetType);
		}
		 
		return rootKey;
	} 
	
	protected abstract String getDefaultRootContextKey(String targetName,String targetType);

	
	protected abstract Graph<String> getDefaultContext(Graph<String> graph,String targetName,String targetType);
	
	
	 
	/**
	 * Each key with a non-empty collection adds one "member-of" arc from the key to each member;
	 * keys with null or empty collections are added as bare nodes, so they still show up. A null
	 * map leaves the graph unchanged.
	 */
	public final Graph<String> getDirectMembers(Graph<String> graph,List<String> targetGuids)
	{
		Map<String,Collection<String>> results=getDirectMembers(targetGuids);
		if(results==null) return graph;
		
		Set<String> nodes=results.keySet();
		
		for(String node:nodes)
		{ 
			Collection<String> members=results.get(node);
			if(members!=null && !members.isEmpty())
			for(String member:members)
			{
				graph.addArc(new Arc<String>("member-of",node,member));
			}
			else graph.addNode(node);
			
		}
		
		return graph;
	} 
	
	protected abstract Map<String,Collection<String>> getDirectMembers(List<String> targetGUIDs);



	/**
	* @return a list of ColumnMetadata instances that describe how column is drawn.
	*/ 
	public abstract List<ColumnMetadata> getColumnMetadataFromName(String metadataName, String spaceDelimitedProperyNames) throws DataProviderException;
	
	/**
	 * Inserts the name, type and status columns at positions 0, 1 and 2, shifting existing entries
	 * right, so a list [A] becomes [name, type, status, A]; the list must accept inserts. Labels
	 * come from the TargetControlsMsg bundle for the request locale. Only the name column gets a
	 * width of 360 and ascending sort on tier 0.
	 */
	public void getDefaultColumnMetadata(List<ColumnMetadata> cmdList)
	{
		ResourceBundle rb=ResourceBundle.getBundle(TargetControlsMsg.class.getName(), getLocale());
		
        TargetPropertyCMD tnamecmd = new TargetPropertyCMD(TargetPropertyCMD.Property.TARGET_NAME);
        tnamecmd.setColumnWidth(360);
        tnamecmd.setColumnLabel(rb.getString("TARGET"));
        tnamecmd.setColumnSorted(true);
        tnamecmd.setColumnSortAscending(true);
        tnamecmd.setColumnSortTier(0);
        cmdList.add(0,tnamecmd);
        
        TargetPropertyCMD ttypecmd = new TargetPropertyCMD(TargetPropertyCMD.Property.TARGET_TYPE);
        ttypecmd.setColumnLabel(rb.getString("TYPE"));
        cmdList.add(1,ttypecmd);
        
        TargetPropertyCMD statuscmd = new TargetPropertyCMD(TargetPropertyCMD.Property.TARGET_STATUS);
        statuscmd.setColumnLabel(rb.getString("STATUS"));
        cmdList.add(2,statuscmd);
	}

	public abstract Map<String,Map<String,Object>> getData(List<String> targetGuids, List<ColumnMetadata> cmdList);
	
	public abstract List<String> getTargetGuidsFromIds(List<String> ids);

	
 
    
    /**
     * Pairs a target name with its type; either may be null.
     */
    public static class TargetShortcut
    {
    	private String _type=null;
    	
    	private String _name=null;
    	
    	public TargetShortcut(String name, String type)
    	{
    		_name=name;
    		_type=type; 
    	}
    	 
    	public String getName()
    	{ 
    		return _name;
    	}
    	
    	public String getType()
    	{
    		return _type;
    	} 
    	
    	/**
    	 * Two shortcuts are equal when both names and both types match, with null matching only
    	 * null.
    	 */
    	public boolean equals(Object o)
    	{
    		if(o==this) return true;
    		
    		if(o==null || !(o instanceof TargetShortcut)) return false;
    		
    		TargetShortcut ts=(TargetShortcut)o;
    		
    		return (_name==null?ts.getName()==null:_name.equals(ts.getName()))
    			&& 
    			   (_type==null?ts.getType()==null:_type.equals(ts.getType()));
    	}
    	
    	/**
    	 * XORs the two hashes, counting null as 0, so equal shortcuts always hash alike.
    	 */
    	public int hashCode()
    	{
    		return (_name==null?0:_name.hashCode())^(_type==null?0:_type.hashCode());
    	} 
    }
    
    public abstract List<TargetShortcut> getMRUTargets();
    
    public abstract void saveMRUTargets(List<TargetShortcut> mruTargets);
 
}
