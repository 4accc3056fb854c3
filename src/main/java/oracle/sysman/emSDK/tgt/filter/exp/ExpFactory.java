package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.emdrep.target.filter.exp.ExpRecord;

/**
 * Static factory for filter expression nodes. It also holds createExp, which rebuilds a node from
 * a stored ExpRecord.
 */
public class ExpFactory
{

  /**
   * These strings must match the expression class names stored in ExpRecord exactly, because
   * createExp compares them case-sensitively.
   */
  private static final String EXP_LITERAL             = "LiteralExp";
  private static final String EXP_CMDBFILTERPROPERTY  = "CMDBFilterPropertyExp";
  private static final String EXP_EQ                  = "EqExp";             
  private static final String EXP_NOTEQ               = "NotEqExp";          
  private static final String EXP_GT                  = "GtExp";             
  private static final String EXP_GTE                 = "GteExp";            
  private static final String EXP_LT                  = "LtExp";             
  private static final String EXP_LTE                 = "LteExp";            
  private static final String EXP_LIKE                = "LikeExp";           
  private static final String EXP_NOTLIKE             = "NotLikeExp";        
  private static final String EXP_IN                  = "InExp";             
  private static final String EXP_NOTIN               = "NotInExp";          
  private static final String EXP_MEMBEROF            = "MemberOfExp";       
  private static final String EXP_NOTMEMBEROF         = "NotMemberOfExp";    
  private static final String EXP_OR                  = "OrExp";             
  private static final String EXP_AND                 = "AndExp";            
  
    /**
   * get a literal
   * @param type - the entity type
   * @param value - the entity value
   * @return literal exp
   */
  public static LiteralExp createLiteral(ExpType type, String value)
  { 
    return new LiteralExp(type, value);
  }

  /**
   * Create an expression representing a property, may be dereferenced to the end may stop at n-1
   * @param startingClass - the entity class to start the dereference with, may be CMDBFilter or a role
   * @param rolePath - the traverse path
   * @param property - the target property
   * @param propertyType - the type of the property
   * @return the property exp
   */
  public static CMDBFilterPropertyExp createCMDBFilterProperty(
      String startingClass, List<String> rolePath, String property, ExpType propertyType)
  {
    return new CMDBFilterPropertyExp(startingClass, rolePath, property, propertyType);
  }

  /**
   * Generate a "=" expression
   */
  public static EqExp createEqExp(Exp left, Exp right)
  {
    return new EqExp(left, right);
  }

  /**
   * Generate a "IN" expression
   */
  public static InExp createInExp(Exp source, List<Exp> values)
  {
    return new InExp(source, values);
  }

  /**
   * Generate a "NOT IN" expression
   */
  public static NotInExp createNotInExp(Exp source, List<Exp> values)
  {
    return new NotInExp(source, values);
  }

  /**
   * Generate a "Like" expression
   */
  public static LikeExp createLikeExp(Exp target, Exp pattern)
  {
    return new LikeExp(target, pattern);
  }

  /**
   * Generate a "<target> NOT LIKE <pattern>" expression
   */
  public static NotLikeExp createNotLikeExp(Exp target, Exp pattern)
  {
    return new NotLikeExp(target, pattern);
  }
  
  
  /**
   * Generate an and exp from an array of expressions.
   * Must have at least one element in the array
   * 
   * If the array is of length one, it is semantically equivalent
   * to what is inside the array.
   */
  public static <T extends Exp> Exp createAndExp(T... filters)
  {
    // A one-element array returns that element itself, not an AndExp.
    return createAndExp(Arrays.asList(filters));
  }
  
  /**
   * The result is typed Exp because a one-element list returns its element unchanged, so callers
   * must not cast it to AndExp. A null or empty list throws IllegalArgumentException.
   */
  public static Exp createAndExp(List<? extends Exp> filters)
  {
    if(filters == null)
      throw new IllegalArgumentException("list cannot be null");
    
    if(filters.size() == 0)
      throw new IllegalArgumentException("list cannot be empty");
    
    if(filters.size() == 1)
      return filters.get(0);
    
    return new AndExp(filters);
  }
  
  /**
   * Generate an or exp from an array of expressions.
   * Must have at least one element in the array
   * 
   * If the array is of length one, it is semantically equivalent
   * to what is inside the array.
   */
  public static <T extends Exp> Exp createOrExp(T... filters)
  {
    return createOrExp(Arrays.asList(filters));
  }
  
  /**
   * Same rules as createAndExp: null or empty throws, and a single element is returned unwrapped,
   * so the result need not be an OrExp.
   */
  public static Exp createOrExp(List<? extends Exp> filters)
  {
    if(filters == null)
      throw new IllegalArgumentException("list cannot be null");
    
    if(filters.size() == 0)
      throw new IllegalArgumentException("list cannot be empty");
    
    if(filters.size() == 1)
      return filters.get(0);
    else
      return new OrExp(filters);
  }

  /**
   * create greater than expression
   */
  public static Exp createGtExp(Exp left, Exp right) { return new GtExp(left, right); }

  /**
   * create greater than or equal to expression
   */
  public static Exp createGteExp(Exp left, Exp right) { return new GteExp(left, right); }

  /**
   * create less than expression
   */
  public static Exp createLtExp(Exp left, Exp right) { return new LtExp(left, right); }

  /**
   * create less than or equal to expression
   */
  public static Exp createLteExp(Exp left, Exp right) { return new LteExp(left, right); }

  /**
   * create not equals expression
   */
  public static Exp createNotEqExp(Exp left, Exp right) { return new NotEqExp(left, right); }
  
  /**
   * create MemberOf expression
   */
  public static Exp createMemberOfExp(Exp left, Exp right) { return new MemberOfExp(left, right); }
  /**
   * create NotMemberOf expression
   */
  public static Exp createNotMemberOfExp(Exp left, Exp right) { return new NotMemberOfExp(left, right); }

  /**
   * Rebuilds one node from a record whose sub-expressions are already built. Operand order in the
   * record is reversed: binary records hold right at index 0 and left at index 1, IN and NOT IN
   * hold the source last, and AND and OR hold their children last-to-first.
   */
  public static Exp createExp(ExpRecord r)
  {
      Exp      left    = null  ;
      Exp      right   = null  ;
      List<Exp> rightList  = new ArrayList<Exp>() ;

      // A null expression class throws NullPointerException here.
      if( r.getExpClass().equals(EXP_LITERAL))
      {  // LiteralExp

         // valueOf needs the exact constant name, e.g. "NUM". Any other string throws
         // IllegalArgumentException, and null throws NullPointerException.
         return   createLiteral( ExpType.valueOf(r.getAttrDataType()), r.getAttrValue()) ;
          
      }
      if( r.getExpClass().equals(EXP_CMDBFILTERPROPERTY))
      { // CMDBFilterPropertyExp
          List<String>  rp  = null ;
          String   rpStr = r.getRoleTraversePath() ;

          // A null traverse path yields a null rolePath, not an empty list.
          if( rpStr != null )
          {
              rp = new ArrayList() ;
              // Splits on the literal "->", so "a->b->c" gives [a, b, c]. Trailing empty pieces
              // are dropped, so "a->" gives [a].
              String[]  arr = rpStr.split("\\-\\>");
              
              for ( int i = 0 ; i < arr.length ; i++ )
                 rp.add(arr[i]) ;
          }
 
          return  createCMDBFilterProperty( r.getAttrClass()
                                          , rp
                                          , r.getAttrName()
                                          , ExpType.valueOf(r.getAttrDataType())
                                          ) ;
      }
      if( r.getExpClass().equals(EXP_EQ))
      { // EqExp
          
          ArrayList<Exp> subExp = r.getSubExps() ;
            // Index 0 is the right operand. Fewer than two sub-expressions throws
            // IndexOutOfBoundsException.
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
          return createEqExp( left, right )  ;

      }

      if( r.getExpClass().equals(EXP_NOTEQ))
      {// NotEqExp
          
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
           return createNotEqExp( left, right)  ;

      }

      if( r.getExpClass().equals(EXP_GT))
      {// GtExp   
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
           return createGtExp( left, right)  ;
      }

      if( r.getExpClass().equals(EXP_GTE))
      {  //GteExp 
          
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;

           return createGteExp( left, right)  ;

      }

      if( r.getExpClass().equals(EXP_LT))
      {   // LtExp 

          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
          return createLtExp( left, right)  ;

      }

      if( r.getExpClass().equals(EXP_LTE))
      { // LteExp 
          
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
            
          return createLteExp( left, right)  ;

      }
      if( r.getExpClass().equals(EXP_LIKE))
      { // LikeExp 

          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
          return createLikeExp( left, right)  ;

      }
      if( r.getExpClass().equals(EXP_NOTLIKE))
      { // NotLikeExp 
          
          ArrayList<Exp> subExp = r.getSubExps()  ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
            
          return createNotLikeExp( left, right)  ;

      }
      if( r.getExpClass().equals(EXP_IN))
      {   // InExp   

          ArrayList<Exp> subExp = r.getSubExps() ;
          // Every entry but the last is a value, kept in stored order: [v1, v2, src] gives src IN
          // (v1, v2). A single entry leaves the value list empty.
          for ( int i = 0 ; i < subExp.size() - 1  ; i++ )
          {
              rightList.add(subExp.get(i)) ;
          }
          // An empty sub-expression list makes this get(-1), which throws
          // IndexOutOfBoundsException.
          left  = subExp.get(subExp.size()-1) ;

          return createInExp( left, rightList)  ;
                    
      }

      if( r.getExpClass().equals(EXP_NOTIN))
      { // NotInExp
          ArrayList<Exp> subExp = r.getSubExps() ;
          for ( int i = 0 ; i < subExp.size() - 1 ; i++ )
              rightList.add(subExp.get(i)) ;
          left  = subExp.get(subExp.size()-1) ;
          return createNotInExp( left, rightList)  ;

      }

      if( r.getExpClass().equals(EXP_MEMBEROF))
      {// MemberOfExp
            
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
          return createMemberOfExp( left,  right) ;
            
      }
      if( r.getExpClass().equals(EXP_NOTMEMBEROF))
      {// NotMemberOfExp 
            
          ArrayList<Exp> subExp = r.getSubExps() ;
            right = subExp.get(0) ;
            left  = subExp.get(1) ;
          return createNotMemberOfExp( left,  right) ;
            
      }
      if( r.getExpClass().equals(EXP_OR))
      {// OrExp
          
          List<Exp> subExps = new ArrayList<Exp>() ;
          int        subExpSize = r.getSubExps().size() ;
          
          // Reverses the stored order, so stored [c, b, a] becomes OR(a, b, c). An empty list
          // makes createOrExp throw.
          for ( int i = 0 ; i < subExpSize ; i++ )
              subExps.add((r.getSubExps().get(subExpSize - i - 1))); // the record holds the sub-expressions of the OrExp in reverse order
          return createOrExp(subExps) ;

      }
      if( r.getExpClass().equals(EXP_AND))
      {// AndExp  


          List<Exp> subExps = new ArrayList<Exp>() ;
          int        subExpSize = r.getSubExps().size() ;
          
          // Same reversal as the OrExp branch. A single child is returned unwrapped.
          for ( int i = 0 ; i < subExpSize ; i++ )
              subExps.add((r.getSubExps().get(subExpSize - i - 1))); // the record holds the sub-expressions of the AndExp in reverse order
          return createAndExp(subExps) ;
            
      }
      
      
     // An unrecognised expression class returns null rather than throwing.
     return null ;
  }

}
