/*
 * Describes a callable function by optional container, name, parameter types and optional return
 * type, and resolves a call against candidate signatures. match turns this signature into a
 * regular expression, with null-literal parameters as wildcards, and requires it to match the
 * whole user-friendly signature of exactly one candidate. Both textual forms come from the private
 * signatureString, and displayString adds the return type. containsNullLiterals caches its scan in
 * a tri-state int. main builds sample candidates and patterns and prints each resolution result or
 * diagnostic.
 */
package oracle.sysman.cmdb.dmql.api;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbModeledType;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.cmdb.dmql.compiler.SymbolTable;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;

public class FunctionMetadata
{
  private String m_container = null;
  private String m_functionName = null;
  /**
   * The constructor keeps the caller's array reference and the getter returns it, so changing the
   * array after containsNullLiterals has run leaves its cached answer stale.
   */
  private CmdbModeledType m_parameterTypes[] = null;
  private CmdbBasicType m_returnType = null;
  /**
   * Once computed it holds 0 (no null-literal parameter) or 1 (at least one).
   */
  private int m_containsNullLiteral = -1;  // -1 indicates the value has not been computed yet
  /**
   * Only ever set to true through setDuplicatesExist; nothing resets it.
   */
  private boolean m_duplicatesExist = false;
  
  public FunctionMetadata(String container, String functionName, CmdbModeledType[] parameterTypes)
  {
    this(container, functionName, parameterTypes, null);
  }

  /**
   * A null container means an unqualified name, and a null return type makes displayString omit
   * the arrow part; only the name is validated.
   */
  public FunctionMetadata(String container, String functionName, CmdbModeledType[] parameterTypes, CmdbBasicType returnType)
  {
    if (functionName == null || functionName.length() == 0) {
      throw (new IllegalArgumentException("Null or zero-length function name"));
    }
    m_container = container;
    m_functionName = functionName;
    m_parameterTypes = parameterTypes;
    m_returnType = returnType;
  }
  
  public CmdbModeledType[] getParameterTypes()
  {
    return (m_parameterTypes);
  }
  
  public CmdbBasicType getReturnType()
  {
    return (m_returnType);
  }

  public String getContainer()
  {
    return (m_container);
  }
  
  public String getFunctionName()
  {
    return (m_functionName);
  }
  
  /**
   * A null array counts as zero parameters, the same as an empty array.
   */
  public int getNumOfParams()
  {
    return (m_parameterTypes == null ? 0 : m_parameterTypes.length);
  }

  public boolean containsNullLiterals()
  {
    if (m_containsNullLiteral == -1) {
      // Storing 0 before the scan means later calls skip the loop even when no null literal is
      // found; the early return below first upgrades it to 1.
      m_containsNullLiteral = 0;
      if (m_parameterTypes != null) {
        for (CmdbModeledType arg : m_parameterTypes) {
          if (SymbolTable.NULL_LITERAL_TYPE_NAME.equals((arg).getTypeName())) {
            m_containsNullLiteral = 1;
            return (true);
          }
        }
      }
      return (false);
    }
    return (m_containsNullLiteral == 1);
  }
  
  private enum NullLiteralTreatment
  {
    USER_FRIENDLY,
    PATTERN_MATCHING
  };
  
  public String signatureString()
  {
    return (signatureString(NullLiteralTreatment.USER_FRIENDLY));
  }
  
  /**
   * Parameter types are ignored, so overloads of the same arity give the same key: container
   * "pkg", name "foo", two parameters gives "pkg.foo_2", and with no container just "foo_2".
   */
  public String toNameAndNumParamsString()
  {
    return ((m_container == null ? "" : m_container + ".") + m_functionName
            + "_" + getNumOfParams());
  }
  
  public String displayString()
  {
    String returnTypeStr = null;
    if (m_returnType != null) {
      // BASIC return types are normalized through toTopBasicCmdbType, as parameters are in
      // signatureString, so display and matching use the same spelling of basic types.
      if ("BASIC".equals((m_returnType).getModelType())) {
        returnTypeStr = CompilerUtils.toTopBasicCmdbType(m_returnType).getName();
      }
      else {
        returnTypeStr = CompilerUtils.typeNameDisplayName((m_returnType).getTypeName());
      }
    }
    // With no return type the output is identical to signatureString().
    return (signatureString(NullLiteralTreatment.USER_FRIENDLY) + (m_returnType == null ? "" : " -> " + returnTypeStr));
  }
  
  public String toString()
  {
    return (displayString());
  }
  
  public String toPatternString()
  {
    return (signatureString(NullLiteralTreatment.PATTERN_MATCHING));
  }
  
  /**
   * Builds "container.name(T1, T2)". In PATTERN_MATCHING form the container, "." and name are
   * quoted literally; type names go in unescaped, so any regex metacharacters in them act as such.
   */
  private String signatureString(final NullLiteralTreatment nullLiteralTreatment)
  {
    String qualifiedName = (m_container == null ? "" : m_container + ".") + m_functionName;
    // Pattern.quote keeps a "." in the qualified name from matching any character, so "pkg.foo"
    // cannot match a candidate such as "pkgXfoo".
    StringBuilder signatureBldr = new StringBuilder(nullLiteralTreatment == NullLiteralTreatment.PATTERN_MATCHING
                                                    ? Pattern.quote(qualifiedName) : qualifiedName);
    
    // parentheses are escaped when the signature is used as a regular expression
    if (nullLiteralTreatment == NullLiteralTreatment.PATTERN_MATCHING) {
      signatureBldr.append("\\(");
    }
    else {
      signatureBldr.append("(");
    }
    if (m_parameterTypes != null && m_parameterTypes.length > 0) {
      for (int i = 0; i < m_parameterTypes.length; i++) {
        if (i > 0) {
          signatureBldr.append(", ");
        }
        // The null-literal check comes before the BASIC check, so a null-literal type is never
        // rendered as a basic type name even when it is modeled as one.
        if (SymbolTable.NULL_LITERAL_TYPE_NAME.equals(m_parameterTypes[i].getTypeName())) {
          switch (nullLiteralTreatment) {
            case USER_FRIENDLY:
              signatureBldr.append("null");
              break;
            case PATTERN_MATCHING:
              // Parameters are joined by ", ", so "[^,]+" covers exactly one parameter's text,
              // whatever its type; a pattern foo(null, T) thus matches candidate text foo(A, T)
              // for any single name A.
              signatureBldr.append("[^,]+");
              break;
            default:
              // Reachable only if a NullLiteralTreatment constant is added without a case here.
              throw (new CompilationRTException("FunctionMetadata: toString: unknown null literal treatment: "
                                                + nullLiteralTreatment));
          }
        }
        else if ("BASIC".equals((m_parameterTypes[i]).getModelType())) {
          // The cast assumes any type whose model type is "BASIC" is a CmdbBasicType.
          signatureBldr.append(CompilerUtils.toTopBasicCmdbType((CmdbBasicType)m_parameterTypes[i]).getName());
        }
        else {
          signatureBldr.append(CompilerUtils.typeNameDisplayName(m_parameterTypes[i].getTypeName()));
        }
      }
    }
    if (nullLiteralTreatment == NullLiteralTreatment.PATTERN_MATCHING) {
      signatureBldr.append("\\)");
    }
    else {
      signatureBldr.append(")");
    }
    return (signatureBldr.toString());
  }
  
  /*
   * Match this FunctionMetadata object against the candidates.  This
   * FunctionMetadata is the "pattern" on whose basis null literals match any
   * parameter type and non-null literals match parameters of the same type.
   * If no match is found, a FUNCTION_NOT_FOUND QueryDiagnostic is thrown.
   * If multiple matches are found, an AMBIGUOUS_FUNCTION QueryDiagnostic is thrown.
   * If a single match is found, return it.
   */
  public FunctionMetadata match(ArrayList<FunctionMetadata> candidates)
    throws QueryDiagnostic
  {
    // Capacity 1 because a successful resolution holds exactly one entry.
    ArrayList<FunctionMetadata> resultList = new ArrayList<FunctionMetadata>(1);
    int numMatches = 0;
    
    if (candidates != null) {
      // The pattern is compiled once and reused for every candidate.
      Pattern p = Pattern.compile(toPatternString());
      
      for (FunctionMetadata fs : candidates) {
        // Candidates are rendered in user-friendly form and matches() needs the whole string to
        // match, so container, name, parameter count and non-null type names must all agree; a
        // pattern with no container never matches "pkg.foo(...)" candidates.
        Matcher m = p.matcher(fs.signatureString());
        
        if (m.matches()) {
          ++numMatches;
          resultList.add(fs);
        }
      }
    }
    // Zero matches also covers null or empty candidates, in which case the listed functions read
    // "none".
    if (numMatches == 0) {
      throw (new QueryDiagnostic("FUNCTION_NOT_FOUND", new String[] {signatureString(), listOfFunctions(candidates)}, null));
    }
    if (numMatches > 1) {
      // Unlike the not-found case, only the matching candidates are listed; for example, foo(null)
      // against foo(STRING) and foo(NUMBER) matches both and lands here.
      throw (new QueryDiagnostic("AMBIGUOUS_FUNCTION", new String[] {signatureString(), listOfFunctions(resultList)}, null));
    }
    
    return (resultList.get(0));
  }
  
  /**
   * Entries are separated by newlines and the list ends with a trailing newline; a null or empty
   * list gives "none" without one.
   */
  public static String listOfFunctions(ArrayList<FunctionMetadata> functionList)
  {
    StringBuilder result = new StringBuilder();

    if (functionList == null || functionList.isEmpty()) {
      result.append("none");
    }
    else {
      int num = functionList.size();
      
      for (int i = 0; i < num; i++) {
        if (i > 0) {
          result.append("\n");
        }
        result.append((functionList.get(i)).displayString());
      }
      result.append("\n");
    }
    return (result.toString());
  }

  /**
   * Do equivalent functions exist?
   * @return true if setDuplicatesExist has been called
   */
    public boolean duplicatesExist()
    {
      // The flag only reports whether the setter was called and is not consulted anywhere in this
      // class.
      return (m_duplicatesExist);
    }
  
    public void setDuplicatesExist()
    {
      m_duplicatesExist = true;
    }

    /**
     * Builds fourteen candidates (unqualified foo and bar overloads plus "pkg"-qualified foo
     * overloads) and runs twenty-two patterns against them, printing the single match or the
     * diagnostic for each.
     */
    public static void main(String[] args)
    {
      ArrayList<FunctionMetadata> fsList = new ArrayList<FunctionMetadata>();
      CmdbModeledType stringType = CmdbRepositoryModelManager.PreDefinedTypes.STRING;
      CmdbModeledType numberType = CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
      CmdbModeledType rawType = CmdbRepositoryModelManager.PreDefinedTypes.RAW;
      String pkgName = null;
      String functionName = "foo";
      
      fsList.add(new FunctionMetadata(pkgName, functionName, null));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {numberType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType, stringType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {numberType, numberType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType, rawType}));
      functionName = "bar";
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType, stringType}));
      pkgName = "pkg";
      functionName = "foo";
      fsList.add(new FunctionMetadata(pkgName, functionName, null));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {numberType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType, stringType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {numberType, numberType}));
      fsList.add(new FunctionMetadata(pkgName, functionName, new CmdbModeledType[] {stringType, rawType}));
      
      // now the patterns which may or may not match the above
      CmdbModeledType nullType = new CmdbNumberType(SymbolTable.NULL_LITERAL_TYPE_NAME, "descr", "nlsid", null, "author", 1);
      pkgName = "pkg";
      FunctionMetadata patternFSList[] =
      {
        new FunctionMetadata(null, "foo", null),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {stringType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {rawType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {numberType, numberType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {stringType, numberType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {stringType, stringType, stringType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {numberType, numberType}),
        new FunctionMetadata(null, "bar", new CmdbModeledType[] {stringType}),
        new FunctionMetadata(null, "bar", new CmdbModeledType[] {stringType, stringType}),
        new FunctionMetadata(null, "bar", new CmdbModeledType[] {numberType, numberType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {nullType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {nullType, nullType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {nullType, stringType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {stringType, nullType}),
        new FunctionMetadata(null, "foo", new CmdbModeledType[] {nullType, rawType}),
        new FunctionMetadata(null, "bar", new CmdbModeledType[] {nullType}),
        new FunctionMetadata(null, "bar", new CmdbModeledType[] {nullType, nullType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {nullType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {nullType, nullType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {nullType, stringType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {stringType, nullType}),
        new FunctionMetadata(pkgName, "foo", new CmdbModeledType[] {nullType, rawType})
      };

      for (FunctionMetadata patternFS : patternFSList) {
        System.out.println("Matching\t\t" + patternFS.toString());
        // Each pattern is resolved independently; a diagnostic is printed and the loop moves on to
        // the next pattern.
        try {
          FunctionMetadata result = patternFS.match(fsList);
          System.out.println("found single match:\t" + result.toString());
        }
        catch (QueryDiagnostic e) {
          System.out.println("Exception:\n" + e.toString());
        }
        System.out.println("--------------------------------------");
      }
    }
}
