/*
 * Common contract for parse-tree nodes: evaluate against an ELContext, assign a value through it,
 * and render back to expression text, plain or with format11g set. Expression subclasses and
 * QualifiedName nodes both serve as this type in the parser.
 */
package oracle.sysman.provision.el.parser;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;

public
interface ExpressionInterface {

    public
    Object
    eval( ELContext eCtxt )
        throws ELEvaluationException;


    public
    void
    assign( ELContext eCtxt,
	    Object    value )
	    throws ELEvaluationException;

	public
	String
	get11gExpressionValue();


	/**
     * @return The corresponding expression string
     */
    public
    String
    getExpression();

    /**
     * @return The corresponding expression string
     */
    public
    String
    getExpression(boolean format11g);

}
