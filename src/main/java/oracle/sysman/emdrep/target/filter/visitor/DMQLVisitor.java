package oracle.sysman.emdrep.target.filter.visitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.tgt.filter.exp.AbstractBinaryExp;
import oracle.sysman.emSDK.tgt.filter.exp.AbstractCompoundExp;
import oracle.sysman.emSDK.tgt.filter.exp.AndExp;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.EqExp;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.emSDK.tgt.filter.exp.GtExp;
import oracle.sysman.emSDK.tgt.filter.exp.GteExp;
import oracle.sysman.emSDK.tgt.filter.exp.InExp;
import oracle.sysman.emSDK.tgt.filter.exp.LikeExp;
import oracle.sysman.emSDK.tgt.filter.exp.LiteralExp;
import oracle.sysman.emSDK.tgt.filter.exp.LtExp;
import oracle.sysman.emSDK.tgt.filter.exp.LteExp;
import oracle.sysman.emSDK.tgt.filter.exp.MemberOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotEqExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotInExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotLikeExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotMemberOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.OrExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.ExistentialExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.InstanceOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.IsNullExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.SearchPropertyExp;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * Class to allow generation of DMQL statements from Filter Expressions.
 */
public class DMQLVisitor implements CMDBFilterExpVisitor
{

    /**
     * Handle to DMQL generator class.
     */
    private DMQLGenerator m_DMQLGenerator;

    /**
     * Log handle.
     */
    public static final Logger m_log =
            Logger
                    .getLogger("emdrep.target.filter.visitor.DMQLVisitor");

    private boolean m_isPropagating = false;

    /**
     * Constructor to initialize DMQL Visitor.
     */
    public DMQLVisitor()
    {
        m_DMQLGenerator = new DMQLGenerator(m_isPropagating);
    }

    /**
     * Constructor to initialize DMQL Visitor.
     * @param  isPropagating     1 to specify a propagating target.
     */
    public DMQLVisitor(int isPropagating)
    {
        if (isPropagating == 1)
        {
            m_isPropagating = true;
        }
        else
        {
            m_isPropagating = false;
        }
        m_DMQLGenerator = new DMQLGenerator(m_isPropagating);
    }

    private void setAlias(final int alias)
    {
    }

    /**
     * Adds a Literal Expression to generate DMQL.
     * @param  exp   the Literal Expression to be added.
     */
    @Override
    public void visit(final LiteralExp exp)
    {

    }

    /**
     * Adds a Property Expression to generate DMQL.
     * @param  exp the Property Expression to be added.
     */
    @Override
    public void visit(final CMDBFilterPropertyExp exp)
    {

    }

    /**
     * Helper method for adding Compound Expressions(i.e those with nested
     * conditionals)
     * @param  exp the Compound Expression to be added.
     * @param  interstitial1 interstitial for INNER SELECT (class level)
     * @param  interstitial2 INTERSECTING(class level) condition.
     */
    private void visitCompoundHelper(final AbstractCompoundExp exp,
            final String interstitial1, final String interstitial2)
    {
        boolean swap = false;
        DMQLGenerator cDMQLGenerator = new DMQLGenerator(m_isPropagating);
        // check if we need to start a new SELECT block.
        if (m_DMQLGenerator.m_currentExp == null
                || m_DMQLGenerator.m_currentExp != exp.getClass().getName())
        {
            swap = true;
            cDMQLGenerator = m_DMQLGenerator;
            m_DMQLGenerator = new DMQLGenerator(
                    cDMQLGenerator.getLastUsedAlias(), interstitial1,
                    interstitial2, m_isPropagating);

            // set the current Exp expression.
            m_DMQLGenerator.m_currentExp = exp.getClass().getName();
        }

        if (m_log.isFinestEnabled())
        {
            for (int i = 0; i < exp.getExpressions().size(); i++)
            {
                m_log.finest("Subexps : "
                        + exp.getExpressions().get(i).getClass().getName());
            }
        }

        Iterator<? extends Exp> i = exp.getExpressions().iterator();
        while (i.hasNext())
        {
            i.next().accept(this);
        }

        if (m_log.isFinestEnabled())
        {
            m_log.finest("m_DMQLGenerator .getDMQL()"
                    + m_DMQLGenerator.getDMQL());
        }

        if (swap)
        {
            cDMQLGenerator
            .setLastUsedAlias(m_DMQLGenerator.getLastUsedAlias());
            cDMQLGenerator.addDmql(m_DMQLGenerator.getDMQL());
            m_DMQLGenerator = cDMQLGenerator;
        }
    }

    /**
     * generate DMQL for AND expression.
     * @param  exp the AndExp Expression to be added.
     */
    @Override
    public void visit(final AndExp exp)
    {
        visitCompoundHelper(exp, " AND ", "INTERSECT");
    }

    /**
     * generate DMQL for OR expression.
     * @param  exp the OrExp Expression to be added.
     */
    @Override
    public void visit(final OrExp exp)
    {
        visitCompoundHelper(exp, " OR ", "UNION");
    }

    /**
     * Helper method for adding binary relations.(i.e those with two operands)
     * @param  exp   the binary Expression to be added
     * @param  interstitial the comparison operator
     */
    private void visitBinaryHelper(final AbstractBinaryExp exp,
            final String interstitial)
    {

        final CMDBFilterPropertyExp left = (CMDBFilterPropertyExp) exp.getLeft();
        final LiteralExp right = (LiteralExp) exp.getRight();

        String value = null;
        // replace ' with ''
        if (right.getType() == ExpType.CHR)
        {
            value = "'" + right.getValue().replace("'", "''") + "'";
        }
        else
        {
            value = right.getValue();
        }
        m_DMQLGenerator.addProperty(left.getStartClass(),
                left.getRolePath(), left.getProperty(), interstitial,
                value, false);
    }

    /**
     * generate DMQL for Equality expression.
     * @param  exp the EqExp Expression to be added.
     */
    @Override
    public void visit(final EqExp exp)
    {
        visitBinaryHelper(exp, " = ");
    }

    /**
     * generate DMQL for Like expression.
     * @param  value      value of the LikeExp Expression to be converted
     * @return String     value in regular expression
     */
    public String makeRegExp(final String value, final char escapeChar)
    {
        final String actualValue = value;
        String returnValue = value;
        StringBuffer retBuffer = new StringBuffer();
        int length = value.length();
        int j = 0;

        char[][] charArray = new char[2][length];

        // escapeChar : Escape Character from input string
        boolean isEscape = false;
        char singleChar;

        // put all chars in char array
        for (int i = 0; i < length; i++)
        {

            singleChar = actualValue.charAt(i);
            // first get wildcards and then convert all regular expression.
            if (isEscape)
            {
                charArray[0][j] = 'Y';
                charArray[1][j] = singleChar;
                isEscape = false;
                j++;
            }
            else if (singleChar == escapeChar)
            {
                isEscape = true;
            }
            else
            {
                if (isEscape)
                {
                    charArray[0][j] = 'Y';
                }
                else
                {
                    charArray[0][j] = 'N';
                }

                charArray[1][j] = singleChar;
                j++;
                isEscape = false;
            }
        }

        // j now points at the last filled slot
        j--;

        String replaceChar = null;

        // now divide this char array chars as regular expression and
        // non-regular expression

        for (int i = 0; i <= j; i++)
        {
            switch (charArray[1][i])
            {
                case '^':
                case '$':
                case '\\':
                case '*':
                    // escape first as need to handle in oracle regex

                case '.':
                case '+':
                case '?':
                case '[':
                case ']':
                case '(':
                case ')':
                case '|':

                    replaceChar = "\\" + charArray[1][i];
                    if (i == 0)
                    {
                        replaceChar = "^" + replaceChar;
                    }
                    if (i == j)
                    {
                        replaceChar = replaceChar + "$";
                    }

                    break;

                case '%':
                case '_':

                    replaceChar = '_' == charArray[1][i] ? "." : ".*";

                    if (i == 0)
                    {
                        if (charArray[0][i] == 'N' && charArray[1][i] == '%')
                        {
                            // a leading wildcard needs no anchor
                        }
                        else if (charArray[0][i] == 'Y')
                        {
                            replaceChar = "^" + charArray[1][i] + (i == j ? "$" : "");

                        }
                        else if (charArray[0][i] == 'N')
                        {
                            replaceChar = "^" + replaceChar;
                        }
                    }

                    else if (i == j)
                    {
                        if (charArray[0][i] == 'N' && charArray[1][i] == '%')
                        {
                            // a trailing wildcard needs no anchor
                        }
                        else if (charArray[0][i] == 'Y')
                        {
                            replaceChar = charArray[1][i] + "$";

                        }
                        else if (charArray[0][i] == 'N')
                        {
                            replaceChar = replaceChar + "$";
                        }

                    }
                    else
                    {
                        if (charArray[0][i] == 'Y')
                        {
                            replaceChar = String.valueOf(charArray[1][i]);
                        }
                    }
                    break;

                default:

                    if (i == 0)
                    {
                        replaceChar = "^" + String.valueOf(charArray[1][i]);
                        if (i == j)
                        {
                            replaceChar = replaceChar + "$";
                        }
                    }

                    else if (i == j)
                    {
                        replaceChar = String.valueOf(charArray[1][i]) + "$";
                    }
                    else
                    {
                        replaceChar = String.valueOf(charArray[1][i]);
                    }

                    break;

            }

            retBuffer.append(replaceChar);

        }

        returnValue = retBuffer.toString();
        returnValue = returnValue.replace("'", "''");

        return returnValue;

    }

    /**
     * generate DMQL for Like expression.
     * @param  value      value of the Literal Expression to be converted
     * @return String     value in regular expression
     */
    private String makeRegExp(final String value)
    {
        final String actualValue = value;
        String returnValue = value;
        if (actualValue.charAt(0) != '%')
        {
            returnValue = '^' + returnValue;
        }
        if (actualValue.charAt(actualValue.length() - 1) != '%')
        {
            returnValue = returnValue + '$';
        }

        returnValue = returnValue.replace("%", ".*");

        if (m_log.isFinestEnabled())
        {
            m_log.finest(" Actual value : " + actualValue + " -  RegExp value :"
                    + returnValue);
        }

        return returnValue;
    }

    /**
     * generate DMQL for Like expression.
     * @param  exp the LikeExp Expression to be added.
     */
    @Override
    public void visit(final LikeExp exp)
    {
        final StringBuilder builder = new StringBuilder();
        final List<Exp> list = exp.getParameters();
        final CMDBFilterPropertyExp left = (CMDBFilterPropertyExp) list.get(0);
        final LiteralExp right = (LiteralExp) list.get(1);
        builder.append(" ");
        builder.append("(");
        builder.append(exp.getId());
        builder.append("(");
        builder.append("aLIAS." + left.getProperty());
        builder.append(", ");
        String value = makeRegExp(right.getValue(), '\\');

        if (right.getType() == ExpType.CHR)
        {
            value = "'" + value + "'";
        }
        builder.append(value);

        builder.append(") > 0) ");

        m_DMQLGenerator.addProperty(left.getStartClass(),
                left.getRolePath(), builder.toString(), "", "", true);
    }

    /**
     * generate DMQL for Not Like expression.
     * @param  exp the NotLikeExp Expression to be added.
     */
    @Override
    public void visit(final NotLikeExp exp)
    {
        final StringBuilder builder = new StringBuilder();
        final List<Exp> list = exp.getParameters();
        final CMDBFilterPropertyExp left = (CMDBFilterPropertyExp) list.get(0);
        final LiteralExp right = (LiteralExp) list.get(1);
        builder.append(" ");
        builder.append("(");
        builder.append(exp.getId());
        builder.append("(");
        builder.append("aLIAS." + left.getProperty());
        builder.append(", ");
        String value = makeRegExp(right.getValue(), '\\');

        if (right.getType() == ExpType.CHR)
        {
            value = "'" + value + "'";
        }
        builder.append(value);
        builder.append(") = 0) ");
        m_DMQLGenerator.addProperty(left.getStartClass(),
                left.getRolePath(), builder.toString(), "", "", true);
    }

    /**
     * generate DMQL for IN expression.
     * @param  exp the InExp Expression to be added.
     */
    @Override
    public void visit(final InExp exp)
    {
        exp.calculateExpression().accept(this);
    }

    /**
     * generate DMQL for NOT IN expression.
     * @param  exp the NotInExp Expression to be added.
     */
    @Override
    public void visit(final NotInExp exp)
    {
        exp.calculateExpression().accept(this);
    }

    /**
     * generate DMQL for Greater than expression.
     * @param  exp the GtExp Expression to be added.
     */
    @Override
    public void visit(final GtExp exp)
    {
        visitBinaryHelper(exp, " > ");
    }

    /**
     * generate DMQL for Greater than or equal to expression.
     * @param  exp the GteExp Expression to be added.
     */
    @Override
    public void visit(final GteExp exp)
    {
        visitBinaryHelper(exp, " >= ");
    }

    /**
     * generate DMQL for less than expression.
     * @param  exp the LtExp Expression to be added.
     */
    @Override
    public void visit(final LtExp exp)
    {
        visitBinaryHelper(exp, " < ");
    }

    /**
     * generate DMQL for Less than or equal expression.
     * @param  exp the LteExp Expression to be added.
     */
    @Override
    public void visit(final LteExp exp)
    {
        visitBinaryHelper(exp, " <= ");
    }

    /**
     * generate DMQL for Not equal expression.
     * @param  exp the NotEqExp Expression to be added.
     */
    @Override
    public void visit(final NotEqExp exp)
    {
        visitBinaryHelper(exp, " != ");
    }

    /**
     * Helper method for adding nested_belongs_to
     * @param  exp   the member-of Expression to be added.
     */

    public void visitNestedMemberHelper(final AbstractBinaryExp exp)
    {
        final List<Exp> aggrExps = new ArrayList<Exp>();

        // check if it is memberOf or notMemberOf expression
        if (!(exp instanceof MemberOfExp) && !(exp instanceof NotMemberOfExp))
        {
            return;
        }

        final CMDBFilterPropertyExp left = (CMDBFilterPropertyExp) exp.getLeft();
        final LiteralExp right = (LiteralExp) exp.getRight();

        final String[] propArr = left.getProperty().split(":");
        final String[] literalArr = right.getValue().split(":");

        if (propArr.length != 2 || literalArr.length != 2)
        {
            return;
        }

        if (left.getType() != ExpType.TGT || right.getType() != ExpType.TGT)
        {
            return;
        }

        final CMDBFilterPropertyExp targetNamePropExp = ExpFactory
                .createCMDBFilterProperty(left.getStartClass(),
                        left.getRolePath(), propArr[0], ExpType.CHR);
        final LiteralExp targetNameLiteralExp = ExpFactory.createLiteral(
                ExpType.CHR, literalArr[0]);

        final CMDBFilterPropertyExp targetTypePropExp = ExpFactory
                .createCMDBFilterProperty(left.getStartClass(),
                        left.getRolePath(), propArr[1], ExpType.CHR);
        final LiteralExp targetTypeLiteralExp = ExpFactory.createLiteral(
                ExpType.CHR, literalArr[1]);

        if (exp instanceof MemberOfExp)
        {
            aggrExps.add(ExpFactory.createEqExp(targetNamePropExp,
                    targetNameLiteralExp));
            aggrExps.add(ExpFactory.createEqExp(targetTypePropExp,
                    targetTypeLiteralExp));
        }
        else
        {
            aggrExps.add(ExpFactory.createNotEqExp(targetNamePropExp,
                    targetNameLiteralExp));
            aggrExps.add(ExpFactory.createNotEqExp(targetTypePropExp,
                    targetTypeLiteralExp));
        }

        final Exp finalAggrExp = (exp instanceof MemberOfExp)
                ? ExpFactory.createAndExp(aggrExps)
                : ExpFactory.createOrExp(aggrExps);
        finalAggrExp.accept(this);
        return;
    }

    /**
     * generate DMQL for  memberOf Expression
     * @param  exp the MemberOfExp Expression to be added.
     */
    @Override
    public void visit(final MemberOfExp exp)
    {
        visitNestedMemberHelper(exp);
    }

    /**
     * generate DMQL for  Not memberOf Expression
     * @param  exp the NotMemberOf Expression to be added.
     */
    @Override
    public void visit(final NotMemberOfExp exp)
    {
        visitNestedMemberHelper(exp);
    }

    /**
     * Returns the DMQL statement.
     * @return the DMQL statement
     */
    public String getDMQL()
    {
        String finalDMQLStmt = null;
        if (m_isPropagating)
        {
            finalDMQLStmt = getDMQLWithPropGrpClause(m_DMQLGenerator.getDMQL());
        }
        else
        {
            finalDMQLStmt = m_DMQLGenerator.getDMQL();
        }

        if (m_log.isFinestEnabled())
        {
            m_log.finest("DMQL : " + finalDMQLStmt);
        }
        return finalDMQLStmt;
    }

    private String getDMQLWithPropGrpClause(final String DMQLStmt)
    {
        final String propGrpStmt =
                "SELECT target_guid targetGuid  FROM mgmt_targets tgt, \"dmqlQuery\" dq  WHERE tgt.target_guid = dq.\"targetGuid\"  AND ( EXISTS (SELECT 1   FROM mgmt_type_properties p  WHERE ( tgt.target_type = p.target_type AND  (      (tgt.is_propagating = 1 AND        p.property_name = 'is_aggregate' AND       p.property_value = '1' )     OR       (p.property_name = 'is_aggregate' AND       p.property_value = '0' )    )  )    )      OR  NOT EXISTS (SELECT 1   FROM  mgmt_type_properties p   WHERE tgt.target_type = p.target_type AND         p.property_name = 'is_aggregate'   )  ) ";

        final String finalDMQLAndPropStmt =
                "DMQL: dmqlQuery as (" + DMQLStmt + ")" + " " + "SQL: "
                        + propGrpStmt;

        return finalDMQLAndPropStmt;
    }

    @Override
    public void visit(final ExistentialExp exp)
    {
    }

    @Override
    public void visit(final InstanceOfExp exp)
    {
    }

    @Override
    public void visit(final IsNullExp exp)
    {
    }

    @Override
    public void visit(final SearchPropertyExp exp)
    {
    }
}
