package oracle.sysman.cmdb.dmql.compiler;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.dmql.api.LocationRange;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.compiler.generated.SimpleNode;

/**
 * Tracks query aliases in nested levels. An alias is visible while its level or any enclosing
 * level is open. A name may be declared only once over the whole life of the stack.
 */
class ScopeStack
{
    ////
    // Members
    ////
  private HashMap<String, CmdbModeledType> m_currentAliases = new HashMap<String, CmdbModeledType>();
    /**
     * Every alias ever added. removeCurrentLevel leaves this map alone, so a name stays taken
     * after its level closes.
     */
    private HashMap<String, CmdbModeledType> m_allAliases         = new HashMap<String, CmdbModeledType>();
    private ArrayList<ArrayList<String>>    m_aliasesByLevel  = new ArrayList<ArrayList<String>>();
    private ArrayList<SimpleNode>           m_declNodeByLevel = new ArrayList<SimpleNode>();
    /**
     * Index of the innermost open level, or -1 when none is open. It always equals the size of
     * each per-level list minus one.
     */
    private int                             m_level           = -1;

    ////
    // Methods
    ////
    void addAlias(String name, CmdbModeledType type, LocationRange lr) throws QueryDiagnostic
    {
        ////
        // throw RTE if no level has been started
        ////
        if (m_level < 0)
            throw new CompilationRTException("Attempt to add alias when level is " + m_level);

        ////
        // check for duplicates
        ////
        if (m_allAliases.get(name) != null)
        {
            // The check runs against all aliases ever added, so reusing a name from an already
            // closed level also fails.
            throw new QueryDiagnostic("DUPLICATE_ALIAS", new String[] { name }, lr);
        }

        ////
        // add alias
        ////

        m_allAliases.put(name, type);
        
        m_currentAliases.put(name, type);

        ////
        // add into current level's list
        ////
        m_aliasesByLevel.get(m_level).add(name);
    }

    ////
    // returns null if unknown
    ////
    CmdbModeledType getAliasType(String name)
    {
        return m_currentAliases.get(name);
    }

    /**
     * Returns the decl node of the level that declared the alias. Throws if no open level holds
     * the name.
     */
    SimpleNode getAliasDeclNode(String name)
    {
        int level = getAliasLevel(name);

        if (level == -1)
            throw new CompilationRTException("Alias is not available: " + name);

        return m_declNodeByLevel.get(level);
    }

    void startNewLevel(SimpleNode declNode)
    {
        ////
        // increase level and create a new array list for the current level
        //
        m_level++;

        ////
        // maintain decl node list
        ////
        m_declNodeByLevel.add(declNode);

        m_aliasesByLevel.add(new ArrayList());
    }

    ////
    // throw RTE if alias not found in current level
    ////
    void removeCurrentLevel()
    {
        ////
        // throw RTE if there is no level to remove
        ////
        if (m_level < 0)
            throw new CompilationRTException("Attempt to remove current level but level count is " + m_level);

        ////
        // get name list for current level
        ////
        ArrayList<String> nameList = m_aliasesByLevel.get(m_level);

        ////
        // remove alias names
        ////
        for (String name : nameList)
        {
            // Each name on this level must still be in the visible map; a missing one means the
            // two maps no longer agree.
            CmdbModeledType t = m_currentAliases.remove(name);

            if (t == null)
                throw new CompilationRTException("While popping scope level, removed non-existent name = " + name);
        }

        ////
        // decrease level and clear current level's decl node and array list
        //
        m_declNodeByLevel.remove(m_level);
        m_aliasesByLevel.remove(m_level);

        m_level--;
    }

    ////
    // returns list of aliases declared on current level
    ////
    ArrayList<String> getLevelAliases()
    {
        // Needs an open level; with m_level at -1 the get throws.
        return m_aliasesByLevel.get(m_level);
    }

    ////
    // returns level number or -1 if not found
    ////
    int getAliasLevel(String name)
    {
        // Searches from the innermost level outward. Names are unique, so at most one level
        // matches.
        for (int i = m_level; i >= 0; i--)
        {
            ArrayList<String> aliasesAtALevel = m_aliasesByLevel.get(i);

            for (String alias :  aliasesAtALevel)
            {
                if (alias.equals(name))
                    return i;
            }
        }

        return -1;
    }

    int getCurrentLevel()
    {
        return m_level;
    }
}
