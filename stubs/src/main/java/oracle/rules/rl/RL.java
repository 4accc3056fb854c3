/*
 * Stand-in for the rule engine's rule-language reader and evaluator, used by RuleSession: the
 * subset of the language that the console's rule generator writes. A text holds nested rulesets;
 * a ruleset holds rulesets, rules and functions. A rule has an optional priority and one
 * "if ( fact Type var && ... && condition ) { actions }"; a function has typed parameters and a
 * body. Statements: blocks, if/else, local declarations "Type name = expr ;", expression
 * statements. Expressions: || && ! == != < <= > >= + -, literals (string, int, long with L, true,
 * false, null), variables, public fields, method calls on objects and classes, static fields,
 * "new Class(args)"; Java members are reached by reflection.
 */
package oracle.rules.rl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.rules.rl.exceptions.RLException;

final class RL
{
  /** Evaluation context: the variables in scope and the session (for assert and functions). */
  interface Env
  {
    Map<String, Object> vars();

    Object call(String name, Object[] args) throws RLException;
  }

  interface Node
  {
    Object eval(Env env) throws RLException;
  }

  static final class Rule
  {
    String ruleset;
    String name;
    int priority;
    int order;
    List<String[]> facts = new ArrayList<String[]>(); // { class name, variable }
    Class<?>[] factClasses;
    Node condition;
    Node action;

    String qualified()
    {
      return ruleset + "." + name;
    }
  }

  static final class Function
  {
    String ruleset;
    String name;
    List<String> params = new ArrayList<String>();
    Node body;

    String qualified()
    {
      return ruleset + "." + name;
    }
  }

  final List<String> rulesets = new ArrayList<String>();
  final List<Rule> rules = new ArrayList<Rule>();
  final List<Function> functions = new ArrayList<Function>();

  private final List<String> tok = new ArrayList<String>();
  private int p;

  /** Reads a text; throws on the first syntax error. */
  RL(String text) throws RLException
  {
    if (text == null)
      throw new RLException("no rule-language text");
    lex(text);
    while (p < tok.size())
      ruleset(null);
  }

  // ---- lexer: tokens are words, numbers, "quoted strings" (kept with their leading quote) and operators
  private void lex(String s) throws RLException
  {
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (Character.isWhitespace(c))
        i++;
      else if (c == '"')
      {
        StringBuilder sb = new StringBuilder("\"");
        for (i++; ; i++)
        {
          if (i >= s.length())
            throw new RLException("unterminated string");
          char d = s.charAt(i);
          if (d == '"')
            break;
          if (d == '\\' && i + 1 < s.length())
          {
            char e = s.charAt(++i);
            sb.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
          }
          else
            sb.append(d);
        }
        i++;
        tok.add(sb.toString());
      }
      else if (Character.isJavaIdentifierStart(c) || Character.isDigit(c))
      {
        // A token that starts with a digit takes only identifier characters, so "1.5" splits into
        // 1, "." and 5 and then fails in primary when 5 is read as a member name; the full rule
        // language reads decimal literals, which this reader does not.
        int j = i;
        while (j < s.length() && Character.isJavaIdentifierPart(s.charAt(j)))
          j++;
        tok.add(s.substring(i, j));
        i = j;
      }
      else
      {
        // Any character outside these operators, such as '*', '/', '%', '?', '[' or a single '&'
        // or '|', ends the read with an RLException, so the comments and arithmetic operators of
        // the full rule language are rejected here.
        String two = i + 1 < s.length() ? s.substring(i, i + 2) : "";
        if (Arrays.asList("==", "!=", "<=", ">=", "&&", "||").contains(two))
        {
          tok.add(two);
          i += 2;
        }
        else if ("{}();,.=<>!+-".indexOf(c) >= 0)
        {
          tok.add(String.valueOf(c));
          i++;
        }
        else
          throw new RLException("unexpected character '" + c + "' at offset " + i);
      }
    }
  }

  private String peek(int k)
  {
    return p + k < tok.size() ? tok.get(p + k) : "";
  }

  private boolean at(String t)
  {
    return peek(0).equals(t);
  }

  private String next() throws RLException
  {
    if (p >= tok.size())
      throw new RLException("unexpected end of rule-language text");
    return tok.get(p++);
  }

  private void expect(String t) throws RLException
  {
    String n = next();
    if (!n.equals(t))
      throw new RLException("expected '" + t + "' but found '" + n + "'");
  }

  private static boolean isName(String t)
  {
    return t.length() > 0 && Character.isJavaIdentifierStart(t.charAt(0));
  }

  private String name() throws RLException
  {
    String n = next();
    if (!isName(n))
      throw new RLException("expected a name but found '" + n + "'");
    return n;
  }

  private String qualifiedName() throws RLException
  {
    StringBuilder sb = new StringBuilder(name());
    while (at(".") && isName(peek(1)))
    {
      p++;
      sb.append('.').append(name());
    }
    return sb.toString();
  }

  // ---- declarations
  private void ruleset(String outer) throws RLException
  {
    expect("ruleset");
    String rs = outer == null ? name() : outer + "." + name();
    rulesets.add(rs);
    expect("{");
    while (!at("}"))
    {
      if (at("ruleset"))
        ruleset(rs);
      else if (at("rule"))
        rule(rs);
      else if (at("function"))
        function(rs);
      else
        throw new RLException("unexpected '" + peek(0) + "' in ruleset " + rs);
    }
    expect("}");
  }

  private void rule(String rs) throws RLException
  {
    expect("rule");
    Rule r = new Rule();
    r.ruleset = rs;
    r.name = name();
    expect("{");
    if (at("priority"))
    {
      p++;
      expect("=");
      boolean minus = at("-");
      if (minus)
        p++;
      r.priority = (minus ? -1 : 1) * Integer.parseInt(next());
      expect(";");
    }
    expect("if");
    expect("(");
    while (at("fact"))
    {
      p++;
      r.facts.add(new String[] { qualifiedName(), name() });
      if (!at("&&"))
        break;
      p++;
    }
    r.condition = at(")") ? constant(Boolean.TRUE) : expr();
    expect(")");
    r.action = block();
    expect("}");
    rules.add(r);
  }

  private void function(String rs) throws RLException
  {
    expect("function");
    Function f = new Function();
    f.ruleset = rs;
    f.name = name();
    expect("(");
    while (!at(")"))
    {
      qualifiedName();
      f.params.add(name());
      if (at(","))
        p++;
    }
    expect(")");
    f.body = block();
    functions.add(f);
  }

  // ---- statements
  private Node block() throws RLException
  {
    expect("{");
    final List<Node> list = new ArrayList<Node>();
    while (!at("}"))
      list.add(statement());
    expect("}");
    return new Node()
    {
      public Object eval(Env env) throws RLException
      {
        for (Node n : list)
          n.eval(env);
        return null;
      }
    };
  }

  private Node statement() throws RLException
  {
    if (at("{"))
      return block();
    if (at(";"))
    {
      p++;
      return constant(null);
    }
    if (at("if"))
    {
      p++;
      expect("(");
      final Node c = expr();
      expect(")");
      final Node then = statement();
      Node otherwise = null;
      if (at("else"))
      {
        p++;
        otherwise = statement();
      }
      final Node other = otherwise;
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          if (truth(c.eval(env)))
            then.eval(env);
          else if (other != null)
            other.eval(env);
          return null;
        }
      };
    }
    // Only blocks, if/else, declarations and expression statements are recognised; a loop keyword
    // of the full language is taken as a name and a call, and the read then fails at its body.
    if (isDeclaration())
    {
      qualifiedName();
      final String var = name();
      expect("=");
      final Node value = expr();
      expect(";");
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          env.vars().put(var, value.eval(env));
          return null;
        }
      };
    }
    Node e = expr();
    expect(";");
    return e;
  }

  /** Type name, variable name, then "=" (not "=="). */
  private boolean isDeclaration()
  {
    int k = 0;
    if (!isName(peek(k)))
      return false;
    k++;
    while (peek(k).equals(".") && isName(peek(k + 1)))
      k += 2;
    return isName(peek(k)) && peek(k + 1).equals("=");
  }

  // ---- expressions, lowest precedence first
  private Node expr() throws RLException
  {
    Node l = and();
    while (at("||"))
    {
      p++;
      final Node a = l, b = and();
      l = new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return truth(a.eval(env)) || truth(b.eval(env));
        }
      };
    }
    return l;
  }

  private Node and() throws RLException
  {
    Node l = compare();
    while (at("&&"))
    {
      p++;
      final Node a = l, b = compare();
      l = new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return truth(a.eval(env)) && truth(b.eval(env));
        }
      };
    }
    return l;
  }

  private Node compare() throws RLException
  {
    Node l = sum();
    while (Arrays.asList("==", "!=", "<", "<=", ">", ">=").contains(peek(0)))
    {
      final String op = next();
      final Node a = l, b = sum();
      l = new Node()
      {
        public Object eval(Env env) throws RLException
        {
          Object x = a.eval(env), y = b.eval(env);
          if (op.equals("==") || op.equals("!="))
          {
            boolean eq = x instanceof Number && y instanceof Number ? cmp(x, y) == 0 : x == null ? y == null : x.equals(y);
            return op.equals("==") == eq;
          }
          int c = cmp(x, y);
          return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
        }
      };
    }
    return l;
  }

  private Node sum() throws RLException
  {
    Node l = unary();
    while (at("+") || at("-"))
    {
      final boolean plus = next().equals("+");
      final Node a = l, b = unary();
      l = new Node()
      {
        public Object eval(Env env) throws RLException
        {
          Object x = a.eval(env), y = b.eval(env);
          if (plus && (x instanceof String || y instanceof String))
            return String.valueOf(x) + y;
          return arith(x, y, plus);
        }
      };
    }
    return l;
  }

  private Node unary() throws RLException
  {
    if (at("!"))
    {
      p++;
      final Node a = unary();
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return !truth(a.eval(env));
        }
      };
    }
    if (at("-"))
    {
      p++;
      final Node a = unary();
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return arith(0, a.eval(env), false);
        }
      };
    }
    return postfix(primary());
  }

  private Node postfix(Node target) throws RLException
  {
    while (at("."))
    {
      p++;
      final String member = name();
      final Node t = target;
      if (at("("))
      {
        final List<Node> args = args();
        target = new Node()
        {
          public Object eval(Env env) throws RLException
          {
            return invoke(t.eval(env), member, values(args, env));
          }
        };
      }
      else
        target = new Node()
        {
          public Object eval(Env env) throws RLException
          {
            return field(t.eval(env), member);
          }
        };
    }
    return target;
  }

  private Node primary() throws RLException
  {
    String t = next();
    if (t.equals("("))
    {
      Node e = expr();
      expect(")");
      return e;
    }
    if (t.startsWith("\""))
      return constant(t.substring(1));
    if (Character.isDigit(t.charAt(0)))
    {
      if (t.endsWith("L") || t.endsWith("l"))
        return constant(Long.valueOf(t.substring(0, t.length() - 1)));
      long v = Long.parseLong(t);
      return constant(v == (int) v ? (Object) Integer.valueOf((int) v) : (Object) Long.valueOf(v));
    }
    if (t.equals("true") || t.equals("false"))
      return constant(Boolean.valueOf(t));
    if (t.equals("null"))
      return constant(null);
    if (t.equals("new"))
    {
      final String cls = qualifiedName();
      final List<Node> args = args();
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return construct(type(cls), values(args, env));
        }
      };
    }
    if (!isName(t))
      throw new RLException("unexpected '" + t + "'");
    // a chain of names: a variable, or a class (the shortest prefix that names one) and its static members
    final List<String> parts = new ArrayList<String>();
    parts.add(t);
    while (at(".") && isName(peek(1)) && !peek(2).equals("("))
    {
      p++;
      parts.add(next());
    }
    if (parts.size() == 1 && at("("))
    {
      final List<Node> args = args();
      return new Node()
      {
        public Object eval(Env env) throws RLException
        {
          return env.call(parts.get(0), values(args, env));
        }
      };
    }
    return new Node()
    {
      public Object eval(Env env) throws RLException
      {
        return chain(env, parts);
      }
    };
  }

  private List<Node> args() throws RLException
  {
    expect("(");
    List<Node> args = new ArrayList<Node>();
    while (!at(")"))
    {
      args.add(expr());
      if (!at(")"))
        expect(",");
    }
    expect(")");
    return args;
  }

  private static Node constant(final Object v)
  {
    return new Node()
    {
      public Object eval(Env env)
      {
        return v;
      }
    };
  }

  // ---- evaluation helpers
  private static Object[] values(List<Node> args, Env env) throws RLException
  {
    Object[] v = new Object[args.size()];
    for (int i = 0; i < v.length; i++)
      v[i] = args.get(i).eval(env);
    return v;
  }

  static boolean truth(Object v) throws RLException
  {
    if (v instanceof Boolean)
      return (Boolean) v;
    throw new RLException("not a boolean: " + v);
  }

  private static int cmp(Object x, Object y) throws RLException
  {
    if (x instanceof Number && y instanceof Number)
    {
      if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float)
        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
      return Long.compare(((Number) x).longValue(), ((Number) y).longValue());
    }
    if (x instanceof Comparable && y != null && x.getClass() == y.getClass())
      return ((Comparable) x).compareTo(y);
    throw new RLException("cannot compare " + x + " with " + y);
  }

  private static Object arith(Object x, Object y, boolean plus) throws RLException
  {
    if (!(x instanceof Number) || !(y instanceof Number))
      throw new RLException("not numbers: " + x + ", " + y);
    // Both operands go through longValue, so 1.5 + 1 gives a = 1, b = 1 and the Integer 2; a
    // double result never comes out of this stub, while the full rule language adds doubles as
    // doubles.
    long a = ((Number) x).longValue(), b = ((Number) y).longValue();
    long r = plus ? a + b : a - b;
    return x instanceof Long || y instanceof Long ? (Object) r : (Object) (int) r;
  }

  private static Object chain(Env env, List<String> parts) throws RLException
  {
    Object v;
    int i;
    if (env.vars().containsKey(parts.get(0)))
    {
      v = env.vars().get(parts.get(0));
      i = 1;
    }
    else
    {
      Class<?> c = null;
      for (i = 1; i <= parts.size() && c == null; i++)
        c = load(String.join(".", parts.subList(0, i)));
      if (c == null)
        throw new RLException(parts.get(0) + " is not defined");
      v = c;
      i--;
    }
    for (; i < parts.size(); i++)
      v = field(v, parts.get(i));
    return v;
  }

  static Class<?> type(String name) throws RLException
  {
    Class<?> c = load(name);
    if (c == null)
      throw new RLException("class " + name + " is not found");
    return c;
  }

  private static Class<?> load(String name)
  {
    for (String n : new String[] { name, "java.lang." + name })
      try
      {
        return Class.forName(n);
      }
      catch (ClassNotFoundException e)
      {
        // try the next form
      }
      catch (LinkageError e)
      {
        // try the next form
      }
    return null;
  }

  private static Object field(Object target, String name) throws RLException
  {
    if (target == null)
      throw new RLException("null has no field " + name);
    boolean statik = target instanceof Class;
    Class<?> c = statik ? (Class<?>) target : target.getClass();
    try
    {
      Field f = c.getField(name);
      if (statik && !Modifier.isStatic(f.getModifiers()))
        throw new RLException(name + " is not a static field of " + c.getName());
      return f.get(statik ? null : target);
    }
    catch (NoSuchFieldException e)
    {
      throw new RLException(c.getName() + " has no field " + name);
    }
    catch (IllegalAccessException e)
    {
      throw new RLException(name + " of " + c.getName() + " is not accessible");
    }
  }

  private static Object invoke(Object target, String name, Object[] args) throws RLException
  {
    if (target == null)
      throw new RLException("method " + name + " called on null");
    boolean statik = target instanceof Class;
    Class<?> c = statik ? (Class<?>) target : target.getClass();
    for (Method m : c.getMethods())
      if (m.getName().equals(name) && (!statik || Modifier.isStatic(m.getModifiers())) && fits(m.getParameterTypes(), args))
        return call(m, statik ? null : target, args);
    throw new RLException(c.getName() + " has no method " + name + " for " + Arrays.toString(args));
  }

  private static Object construct(Class<?> c, Object[] args) throws RLException
  {
    for (Constructor<?> k : c.getConstructors())
      if (fits(k.getParameterTypes(), args))
        return call(k, null, args);
    throw new RLException(c.getName() + " has no constructor for " + Arrays.toString(args));
  }

  private static Object call(Member m, Object target, Object[] args) throws RLException
  {
    Class<?>[] types = m instanceof Method ? ((Method) m).getParameterTypes() : ((Constructor<?>) m).getParameterTypes();
    Object[] a = new Object[args.length];
    for (int i = 0; i < a.length; i++)
      a[i] = convert(types[i], args[i]);
    try
    {
      return m instanceof Method ? ((Method) m).invoke(target, a) : ((Constructor<?>) m).newInstance(a);
    }
    catch (InvocationTargetException e)
    {
      RLException x = new RLException(m.getName() + ": " + e.getCause());
      x.initCause(e.getCause());
      throw x;
    }
    catch (ReflectiveOperationException e)
    {
      RLException x = new RLException(m.getName() + ": " + e);
      x.initCause(e);
      throw x;
    }
  }

  private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();
  static
  {
    BOXES.put(int.class, Integer.class);
    BOXES.put(long.class, Long.class);
    BOXES.put(boolean.class, Boolean.class);
    BOXES.put(double.class, Double.class);
  }

  private static boolean fits(Class<?>[] types, Object[] args)
  {
    if (types.length != args.length)
      return false;
    for (int i = 0; i < types.length; i++)
    {
      Object a = args[i];
      // Only int, long, boolean and double parameters accept boxed arguments here, and only
      // Integer and Long widen, so a method whose parameter is float, short, byte or char never
      // matches; Java reflection itself would widen or unbox into those types.
      if (a == null ? types[i].isPrimitive() : !(types[i].isInstance(a) || BOXES.get(types[i]) == a.getClass()
        || (types[i] == long.class || types[i] == double.class) && a instanceof Integer
        || types[i] == double.class && a instanceof Long))
        return false;
    }
    return true;
  }

  private static Object convert(Class<?> type, Object a)
  {
    if (a instanceof Number && type == long.class)
      return ((Number) a).longValue();
    if (a instanceof Number && type == double.class)
      return ((Number) a).doubleValue();
    return a;
  }
}
