/*
 * Recursive-descent parser that turns a "${...}" string into an Expression tree of function calls,
 * variable paths, qualified names and nested expressions. parseString hands the text to
 * parseReader, which sets up a StreamTokenizer and calls getExpr. getExpr chooses a function call
 * (getFuncExpr, getArgList, getStdaloneArg) or a variable path (getVarExpr, getIdentList). Each of
 * these calls back into getExpr wherever a '$' starts a nested expression. All of them share one
 * tokenizer through ELParserContext: on entry its current token is the first one they consume, and
 * on return it is the first one they left.
 */
package oracle.sysman.provision.el.parser;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.regex.Pattern;

import oracle.sysman.provision.el.ELParseException;

public
class ELParser
{
    /**
     * Shared parser; each parseReader call builds its own tokenizer and context, so no per-parse
     * state is kept in fields.
     */
    private static final ELParser S_ELP = new ELParser();
    /**
     * Static, so enabling it through any reference turns tracing on for every parse in the JVM.
     */
    private static boolean s_debug = false;
    /**
     * Matches a name as long as it has no line terminator, so checkName turns away mainly null
     * names.
     */
    private static final String IDENT_REG_EXP = ".*";
    private static Pattern s_identPattern = Pattern.compile( IDENT_REG_EXP );

    private static final char   DOLLAR         = '$';
    private static final char LT_CBRACE      = '{';
    private static final char RT_CBRACE      = '}';
    private static final char DOT            = '.';
    private static final char LT_BRACE       = '(';
    private static final char RT_BRACE       = ')';
    private static final char FWD_SLASH      = '/';
    private static final char COMMA          = ',';
    private static final char UNDER_SCORE    = '_';
    private static final char COLON          = ':';
    private static final char ZERO           = '0';
    private static final char NINE           = '9';
    private static final char SINGLE_QUOTE   = '\'';
    private static final char DOUBLE_QUOTE   = '\"';

    private static      String  NUMERIC_VALUE      = "Numeric value";
    private static      String  TEXT_VALUE         = "Text value";


    /**
     * Private; the parser is reached only through getELParser().
     */
    private
    ELParser()
    {

    }

    public static
    ELParser
    getELParser()
    {
        return( S_ELP );
    }

    /**
     * The result covers the whole input; any text after the closing "}" is a parse error, and so
     * is input with no tokens.
     */
    public
    Expression
    parseString( String input )
        throws ELParseException
    {
        trace("Parsing String: " + input);
        Expression expr = parseReader( new StringReader( input ));
        if( expr == null )
        {
            throw( new ELParseException( "No expression in: '" + input + "'" ));
        }
        trace(expr.toString());
        trace("");
        return( expr );
    }


    Expression
    parseReader( Reader rdr )
        throws ELParseException
    {
        Expression expr = null;
        // With the settings below, words are runs of letters, digits, '_' and ':', so "a1:b_2" is
        // one word. The listed punctuation comes back as single-character tokens, and quoted text
        // comes back with the quote character as its type and its contents in sval. Whitespace
        // between tokens is skipped, so "${ a . b }" parses like "${a.b}".
        StreamTokenizer st = new StreamTokenizer( rdr );
        st.ordinaryChar( DOLLAR );
        st.ordinaryChar( LT_CBRACE );
        st.ordinaryChar( RT_CBRACE );
        st.ordinaryChar( LT_BRACE );
        st.ordinaryChar( RT_BRACE );
        // Making '/' ordinary also clears its default role as a comment start, so text after '/'
        // is not discarded.
        st.ordinaryChar( FWD_SLASH );
        // '.' is ordinary, so it always separates path elements and is never read as part of a
        // number.
        st.ordinaryChar( DOT );
        st.ordinaryChar( COMMA );
        // Digits lose number parsing and then become word characters, so "123" or "x2" arrives as
        // a word in sval.
        st.ordinaryChars( ZERO, NINE );
        st.wordChars( COLON, COLON);
        st.wordChars( UNDER_SCORE, UNDER_SCORE );
        st.wordChars( ZERO, NINE );


        st.quoteChar( SINGLE_QUOTE );
        st.quoteChar( DOUBLE_QUOTE );
        ELParserContext eCtxt = new ELParserContext( st );
        try
        {
            // Loads the first token; empty or all-whitespace input leaves expr null, which
            // parseString reports.
            if( st.nextToken() != StreamTokenizer.TT_EOF )
            {
                expr = getExpr( eCtxt );
                // Requires end of input after the outer '}'.
                matchToken( StreamTokenizer.TT_EOF, eCtxt.sTok );
            }

        }
        catch( IOException ioe )
        {
            throw( new ELParseException( "IO Error", ioe ));
        }

        return( expr );
    }

    private
    Expression 
    getExpr( ELParserContext eCtxt )
        throws ELParseException, IOException
    {

        // On entry the current token must be '$'; after both matches the current token is the one
        // following '{'.
        matchToken( DOLLAR, eCtxt.sTok );
        matchToken( LT_CBRACE, eCtxt.sTok );
        Expression expr = null;
        // Read before anything advances; sval is null when that token is punctuation.
        String name = eCtxt.sTok.sval;
        ExpressionInterface exprIn = null;			
		
        int token;
        boolean isImplObjExpr = false;

        // A nested "${...}" directly after "${" names the base object.
        if( eCtxt.sTok.ttype == DOLLAR ) 
        {
            exprIn = getExpr( eCtxt );
            isImplObjExpr = true;
            token = eCtxt.sTok.ttype;
        }
        else
        {
            token = eCtxt.sTok.nextToken();
            // Checked after advancing, so "${}" fails here with a null name rather than in the
            // switch.
            checkName(name);
        }

        // Example: in "${a.b}" name is "a" and token is '.', so a variable path is built; in
        // "${f(x)}" token is '(' and a function call is parsed.
        switch( token )
        {
        case LT_BRACE:
            expr = getFuncExpr( name, eCtxt );
            matchToken( RT_BRACE, eCtxt.sTok ) ;
            // A call must close with ")}" directly; "${f(x).y}" fails here on the '.'.
            matchToken( RT_CBRACE, eCtxt.sTok );
            break;
        case DOT:
        case RT_CBRACE:
            // At '}' getVarExpr adds no identifiers.
            if (isImplObjExpr)
            {
                expr = getVarExpr( exprIn, eCtxt );
            }
            else
            {
                expr = getVarExpr( name, eCtxt );
            }
            matchToken( RT_CBRACE, eCtxt.sTok );
            break;
        default:
            throw( new ELParseException("Unexpected input: " + (char)token +" expecting . or ( or }" ));
        }
        return( expr );
    }

    private
    FunctionExpression
    getFuncExpr( String      name,
                 ELParserContext eCtxt )
        throws IOException, ELParseException
    {
        FunctionExpression fExpr = new FunctionExpression( name);
        // Steps past '(' so getArgList starts at the first argument or at ')'; the caller consumes
        // ')' and '}'.
        eCtxt.sTok.nextToken();
        ArgumentList argList = getArgList( eCtxt );
        fExpr.setArgList( argList );
        return( fExpr );
    }


    private
    ArgumentList 
    getArgList( ELParserContext eCtxt )
        throws IOException, ELParseException
    {
        ArgumentList argList = new ArgumentList();
        // An immediate ')' means no arguments; the ')' is left for the caller.
        if( eCtxt.sTok.ttype == RT_BRACE )
        {
            return( argList );
        }

        StandaloneArgument sa = null;
        String argName = null;
        boolean validateName = false;
        // A '$' starts a nested expression argument; getExpr consumes it through its '}'.
        if( eCtxt.sTok.ttype == DOLLAR )
        {
            Expression expr = getExpr( eCtxt );
            if( expr instanceof FunctionExpression )
            {
                sa = new StandaloneArgument((FunctionExpression)expr);
            }
            else if( expr instanceof VariableExpression)
            {
                sa = new StandaloneArgument((VariableExpression)expr);
            }
            else
            {
                throw( new ELParseException( "Unexpected input: " + expr ));
            }
        }
        else
        {
            // sval holds the word or quoted contents; for punctuation it is null, and matchToken
            // then throws before checkName sees it.
            argName = eCtxt.sTok.sval;
            // Quoted arguments are taken as they are.
            validateName = !((eCtxt.sTok.ttype == SINGLE_QUOTE) || 
                             (eCtxt.sTok.ttype == DOUBLE_QUOTE));

            matchToken( StreamTokenizer.TT_WORD, eCtxt.sTok );
            if (validateName) checkName(argName);
            sa = getStdaloneArg( argName, eCtxt );
        }
        argList.addArgument( sa );
        // Each ',' adds one more argument parsed the same way. Any other token ends the loop, and
        // the caller requires it to be ')'. For "f(a, 'b c', ${x.y})" the list gets the names a
        // and "b c" and then a variable expression.
        while( eCtxt.sTok.ttype == COMMA )
        {
            eCtxt.sTok.nextToken();
            if( eCtxt.sTok.ttype == DOLLAR )
            {
                Expression expr = getExpr( eCtxt );
                if( expr instanceof FunctionExpression )
                {
                    sa = new StandaloneArgument((FunctionExpression)expr);
                }
                else if( expr instanceof VariableExpression)
                {
                    sa = new StandaloneArgument((VariableExpression)expr);
                }
                else
                {
                    throw( new ELParseException( "Unexpected input: " + expr ));
                }
            }
            else
            {
                argName = eCtxt.sTok.sval;
                validateName = !((eCtxt.sTok.ttype == SINGLE_QUOTE) || 
                                 (eCtxt.sTok.ttype == DOUBLE_QUOTE));
                matchToken( StreamTokenizer.TT_WORD, eCtxt.sTok );
                if (validateName) checkName(argName);
                sa = getStdaloneArg( argName, eCtxt );
            }
            argList.addArgument( sa );
        }
        return( argList );
    }

    private
    StandaloneArgument
    getStdaloneArg( String      argName, 
                    ELParserContext  eCtxt )
        throws IOException, ELParseException
    {
        StandaloneArgument sa = null;
        // A '.' after the name makes the argument a variable path rooted at that name, such as
        // "obj.prop"; otherwise the name or quoted text becomes a QualifiedName.
        if( eCtxt.sTok.ttype == DOT )
        {
            sa = new StandaloneArgument(getVarExpr( argName, eCtxt ));
        }
        else
        {
            sa = new StandaloneArgument( new QualifiedName( argName ));
        }
        return( sa );
    }

    private
    VariableExpression
    getVarExpr( ExpressionInterface implObj,
                ELParserContext eCtxt )
        throws IOException, ELParseException
    {
        VariableExpression vExpr = new VariableExpression( implObj );
        // Callers arrive with the current token at '.' or '}'; at '}' the result has no
        // identifiers, so "${a}" is only the implicit object a.
        if (eCtxt.sTok.ttype != RT_CBRACE) 
        {
            ExpressionInterface identObj = null;

            // Steps past the '.' to the first path element.
            eCtxt.sTok.nextToken();
            if ( eCtxt.sTok.ttype == DOLLAR)
            {
                // A path element can itself be a nested expression, as in "${a.${b}}".
                identObj = getExpr( eCtxt );
            } else
            {
                String identName = eCtxt.sTok.sval;
                matchToken( StreamTokenizer.TT_WORD, eCtxt.sTok );
                checkName(identName);
                identObj = new QualifiedName( identName );
            }
            vExpr.addIdentifier( identObj );
            getIdentList( vExpr, eCtxt );
        }
        return( vExpr );
    }

    private
    VariableExpression
    getVarExpr( String name, 
                ELParserContext eCtxt )
        throws IOException, ELParseException
    {
        ImplicitObject implObj = new ImplicitObject(name);
        return (getVarExpr(implObj, eCtxt));
    }

    private
    void
    getIdentList( VariableExpression expr, 
                  ELParserContext eCtxt )
        throws ELParseException, IOException
    {
        // Each level handles one '.'-prefixed element and then recurses. The recursive call
        // consumes every later '.', so each loop runs once and the depth grows with path length.
        // For "${a.b.c}", getVarExpr adds b, this method adds c, and parsing stops at '}'.
        while( eCtxt.sTok.ttype == DOT )
        {
            ExpressionInterface identObj = null;

            eCtxt.sTok.nextToken();
            if ( eCtxt.sTok.ttype == DOLLAR)
            {
                identObj = getExpr( eCtxt );
            } else
            {
                String identName = eCtxt.sTok.sval;
                matchToken( StreamTokenizer.TT_WORD, eCtxt.sTok );
                checkName(identName);
                identObj = new QualifiedName( identName );
            }
            expr.addIdentifier(identObj);
            getIdentList(expr, eCtxt);
        }
    }

    private 
    static 
    void
    matchToken( int ttype, 
                StreamTokenizer st)
        throws ELParseException, IOException
    {
        // On a match the tokenizer advances, except at end of input, where the current token stays
        // EOF.
        if( st.ttype == ttype)
        {
            if (st.ttype != StreamTokenizer.TT_EOF)
            {
                st.nextToken();
            }
        }
        else
        {
            // A quoted string is accepted where a word is expected.
            if ( (ttype == StreamTokenizer.TT_WORD) && 
                 ( (st.ttype == '\'') || (st.ttype == '\"') ))
            {

                // Callers read sval before calling, so advancing past the quoted token loses
                // nothing.
                if (st.ttype != StreamTokenizer.TT_EOF)
                {
                    st.nextToken();
                }
            }
            else
            {
                // The message names the expected token: a description for word or number types,
                // otherwise the character itself.
                String expectedInput = null;
                switch( ttype )
                {
                case StreamTokenizer.TT_NUMBER:
                    expectedInput = NUMERIC_VALUE;
                    break;
                case StreamTokenizer.TT_WORD:
                    expectedInput = TEXT_VALUE;
                    break;
                default:
                    expectedInput = String.valueOf( (char)ttype );
                    break;
                }
                throw( new ELParseException("Unexpected input expecting: " + 
                                            expectedInput +
                                            " found: " + (char)st.ttype));
            }
        }	
    }

    /**
     * Print messages to stderr when debugging is enabled.
     **/
    private static
    void
    trace( String str )
    {
        if( s_debug == true)
        {
            System.err.println( str );
        }
    }

    /**
     * Enable trace messages for debugging.
     **/
    public 
    void
    enableDebugging()
    {
        // The flag is static, so this affects every thread and every parse until disableDebugging
        // is called.
        s_debug = true;
    }

    /**
     * Disable tracing (by default tracing is turned off).
     **/
    public 
    void
    disableDebugging()
    {
        s_debug = false;
    }

    private
    void
    checkName( String name )
        throws ELParseException
    {
        // A null name means the token was neither a word nor a quoted string.
        if (name == null)
        {
            throw( new ELParseException("Unexpected input expecting: " + 
                                        IDENT_REG_EXP +
                                        " found: NULL"));
        }
        // Without DOTALL, '.' does not match line terminators, so a non-null name is rejected only
        // if it contains one.
        if( s_identPattern.matcher(name).matches() == false)
        {
            throw( new ELParseException("Unexpected input expecting: " + 
                                        IDENT_REG_EXP +
                                        " found: NULL"));
        }

    }

}
