/*
 * Wraps one of four parse-tree node kinds and records, as an integer tag, which constructor built
 * it. eval checks that an argument was supplied and that the tag is known, then delegates to the
 * wrapped node. toString and getExpression delegate to the wrapped node without those checks.
 * Assignment always throws.
 */
package oracle.sysman.provision.el.parser;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;

public class StandaloneArgument
{
    /**
     * Type tags held in m_iType. Each typed constructor sets its own tag, and the no-arg
     * constructor leaves SA_UNKNOWN_TYPE.
     */
    public static final int SA_IMPLICIT_OBJECT_TYPE     = 0;
    public static final int SA_QUALIFIED_NAME_TYPE      = 1;
    public static final int SA_VARIABLE_EXPRESSION_TYPE = 2;
    public static final int SA_FUNCTION_EXPRESSION_TYPE = 3;
    public static final int SA_UNKNOWN_TYPE             = -1;

    private static final String SA_IMPLICIT_OBJECT_TYPE_STR = "Implicit Object";
    private static final String SA_QUALIFIED_NAME_TYPE_STR = "Qualified Name";
    private static final String SA_VARIABLE_EXPRESSION_TYPE_STR = "Variable Expr";
    private static final String SA_FUNCTION_EXPRESSION_TYPE_STR = "Function Expr";
    private static final String SA_UNKNOWN_TYPE_STR = "Unknown Type";

    private int                             m_iType;
    private ExpressionInterface             m_oArg;

    /**
     * Produces an instance with no argument and the unknown tag, so eval on it fails at the
     * null-object check.
     */
    public StandaloneArgument()
    {
        super();
        m_iType = SA_UNKNOWN_TYPE;
        m_oArg = null;
    }

    /**
     * Each typed constructor runs this() first to reset the defaults, then overwrites the tag and
     * the argument. Passing null still sets the tag, but eval later throws "Null object
     * encountered".
     */
    public StandaloneArgument(ImplicitObject implObj)
    {
        this();
        m_iType = SA_IMPLICIT_OBJECT_TYPE;
        m_oArg = implObj;
    }

    public StandaloneArgument(QualifiedName qualName)
    {
        this();
        m_iType = SA_QUALIFIED_NAME_TYPE;
        m_oArg = qualName;
    }

    public StandaloneArgument(VariableExpression vExpr)
    {
        this();
        m_iType = SA_VARIABLE_EXPRESSION_TYPE;
        m_oArg = vExpr;
    }

    public StandaloneArgument(FunctionExpression fExpr)
    {
        this();
        m_iType = SA_FUNCTION_EXPRESSION_TYPE;
        m_oArg = fExpr;
    }

    public Object eval(ELContext eCtxt) throws ELEvaluationException
    {
        // The null check runs before the tag check, so a default-constructed instance reports the
        // null object rather than the unknown type.
        if (m_oArg == null) {
            throw new ELEvaluationException("Null object encountered");
        }
        if(m_iType == SA_UNKNOWN_TYPE) {
            throw new ELEvaluationException("Invalid argument type: " + m_iType);
        }

        return m_oArg.eval(eCtxt);
    }

    public void assign(ELContext eCtxt, Object value) throws ELEvaluationException {
        
        throw new ELEvaluationException("Assignment for Standalone Argument is not supported.");
    }


    public ExpressionInterface getArgument()
    {
        return m_oArg;
    }

    public int getType()
    {
        return m_iType;
    }

    @Override
    public String toString()
    {
        // Delegates straight to the wrapped node, so it needs an argument to have been set.
        return m_oArg.toString();
    }

    /**
     * Maps the tag to a label in parentheses: SA_QUALIFIED_NAME_TYPE gives "(Qualified Name)", and
     * any value outside the four known tags gives "(Unknown Type)".
     */
    private String getTypeNameString()
    {
        String retVal = null;

        switch(m_iType) {
         case SA_FUNCTION_EXPRESSION_TYPE:
             retVal = SA_FUNCTION_EXPRESSION_TYPE_STR;
             break;
         case SA_IMPLICIT_OBJECT_TYPE:
             retVal = SA_IMPLICIT_OBJECT_TYPE_STR;
             break;
         case SA_QUALIFIED_NAME_TYPE:
             retVal = SA_QUALIFIED_NAME_TYPE_STR;
             break;
         case SA_VARIABLE_EXPRESSION_TYPE:
             retVal = SA_VARIABLE_EXPRESSION_TYPE_STR;
             break;
         default:
             retVal = SA_UNKNOWN_TYPE_STR;
             break;
        }

        return "(" + retVal + ")";
    }

    public String getExpression(boolean format11g)
    {
        // The format flag goes to the wrapped node unchanged, so that node alone decides the text.
        return m_oArg.getExpression(format11g);
    }
}
