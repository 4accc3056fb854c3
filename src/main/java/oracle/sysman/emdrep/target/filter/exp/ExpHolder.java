package oracle.sysman.emdrep.target.filter.exp;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;

/**
 * Use for tracking the partially flattened expression during regeneration
 */
public class ExpHolder {
	/**
	 * Maps a parent expression id to its children, kept in the order addSubExp was called.
	 */
	private HashMap<Integer,ArrayList<Exp>> expStore=new HashMap<Integer,ArrayList<Exp>>();

	/**
	 * Get the sub-expression of the parent expression id(parentId) <br/>
	 * and store it in hashmap. That is it stores child details for its corresponding parent.
	 * @param parentId parent expression id
	 * @param exp expression
	 */
	public void addSubExp(int parentId, Exp exp)
	{
		ArrayList<Exp> arr=null;
		arr=expStore.get(parentId);
		if(arr==null)
		{
			arr=new ArrayList<Exp>();
			arr.add(exp);
			expStore.put(parentId, arr);
		}
		else
		{
			arr.add(exp);
			expStore.put(parentId, arr);
		}
	}

	/**
	 * Get the sub expression of the regenerated expressions tree.
	 *@param parentId parent expression id
	 * @return arraylist of expression
	 */
	public  ArrayList<Exp> getSubExps(int parentId)
	{
		// Returns null, not an empty list, for a parent id that was never added.
		return expStore.get(parentId);
	}

	/**
	 * Get the regenerated filter expressions
	 * @return Exp
	 */
	public  Exp getFinalExp()
	{
		// Parent id 0 holds the top level. A single entry there is the whole expression; zero or
		// several entries give null.
		ArrayList<Exp> exps=getSubExps(0); 
		Exp finalExp=null;
		if(exps!=null && exps.size()==1)
		{
			finalExp=exps.get(0);
		}

		return finalExp;

	}
}
