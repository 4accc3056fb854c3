/*
 * Collects, while one statement is processed, the parameter names, query names and DMQL subquery
 * names it references, plus flags for references to this and to external functions. Parameter and
 * query names are each kept once, in first-seen order, while subquery names are appended as given.
 * isRefsQuerySetFeatures folds the this flag and the parameter and query lists into one answer.
 */
package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;

////
// holds info about names the statement being processed references
//
// Besides names we also collect various 'statement references' about which
// information is needed later on.
////
public class StatementInfo
{
    ////
    // Members
    ////
    private boolean     m_refsThis            = false;
    private boolean     m_refsExtFuncs        = false;
    private ArrayList<String>    m_params;
    private ArrayList<String>    m_queries;
    private ArrayList<String>    m_refdSubqInDMQLPart;

    ////
    // post-construction; m_refdSubqInDMQLPart stays null until a reference is added
    ////
    {
        m_params  = new ArrayList<String>();
        m_queries = new ArrayList<String>();
    }

    ////
    // Methods
    ////

    public void setRefsThis(boolean refsThis)
    {
        this.m_refsThis = refsThis;
    }

    public boolean isRefsThis()
    {
        return m_refsThis;
    }

    public void setRefsExtFuncs(boolean refsExtFuncs)
    {
        this.m_refsExtFuncs = refsExtFuncs;
    }

    public boolean isRefsExtFuncs()
    {
        return m_refsExtFuncs;
    }

    public void addParam(String param)
    {
        // contains does a linear equals scan, so adding "a", "b", "a" leaves [a, b].
        if (! m_params.contains(param))
        {
            m_params.add(param);
        }
    }

    public ArrayList<String> getParams()
    {
        // Returns the internal list itself, so a caller's changes show up here and skip addParam's
        // duplicate check.
        return m_params;
    }

    public void addQuery(String query)
    {
        if (! m_queries.contains(query))
        {
            m_queries.add(query);
        }
    }

    public ArrayList<String> getQueries()
    {
        return m_queries;
    }
 
    void addDMQLsubqueryRefedInDMQL(String subqName)
    {
       if (m_refdSubqInDMQLPart == null)
       {
            m_refdSubqInDMQLPart =  new  ArrayList<String>(1);
       }
        // Unlike addParam and addQuery, no duplicate check is made, so a name added twice appears
        // twice.
        m_refdSubqInDMQLPart.add(subqName);
    }
    
    public ArrayList<String>  getDMQLsubqueriesRefedInDMQL()
    {
        return  m_refdSubqInDMQLPart;
    }
    
    public boolean isRefsQuerySetFeatures()
    {
        // The external-functions flag is ignored here; e.g. one parameter with m_refsThis false
        // still gives true.
        return  m_refsThis ||  (! m_queries.isEmpty()) ||  (! m_params.isEmpty());
    }     
   
}
