/*
 * Ordered list of a function call's parsed arguments, filled by the parser in source order.
 * getExpression rebuilds the argument text by joining each argument's own expression with ", ", so
 * arguments a and b give "a, b" and an empty list gives "". get uses list indexes, so an index
 * outside 0 to size-1 throws.
 */
package oracle.sysman.provision.el.parser;

import java.util.ArrayList;
import java.util.Iterator;

public
class ArgumentList{


    ArrayList<StandaloneArgument> m_argList = null;

    public
    ArgumentList()
    {
        m_argList = new ArrayList<StandaloneArgument>();
    }

    public
    Iterator<StandaloneArgument> 
    getArguments()
    {
        return( m_argList.iterator() );
    }

    public
    void
    addArgument( StandaloneArgument stdArg )
    {
        m_argList.add( stdArg );
    }

    public
    StandaloneArgument 
    get(int idx )
    {
        return( m_argList.get( idx ));
    }

    public
    int
    getSize()
    {
        return (m_argList.size());
    }

    public
    String
    toString()
    {
        return m_argList.toString();
    }

    public
    String
    getExpression( boolean format11g)
    {
        StringBuffer sBuf = new StringBuffer();
        for( int i = 0; i < m_argList.size(); i++ )
        {
            StandaloneArgument arg = m_argList.get( i );
            sBuf.append(arg.getExpression(format11g));
            if ((i + 1) != m_argList.size() )
            {
                sBuf.append(", ");
            }
        }
        return( sBuf.toString() );
    }


}
