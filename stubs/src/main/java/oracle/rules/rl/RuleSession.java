/*
 * Stand-in for the rule engine's session. A plain, minimal replacement: it checks that rule-language
 * text is balanced (braces, brackets, parentheses, string quotes), records the rulesets and
 * functions the text declares (qualified by their enclosing rulesets), keeps asserted facts and
 * the ruleset stack, and answers calls of the built-in functions (assert, run, reset, pushRuleset,
 * clearRule). It does not evaluate rule conditions or function bodies: run fires no rule, and a
 * call of a declared function returns null; a call of an undeclared one throws UndefinedException.
 */
package oracle.rules.rl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.rules.rl.exceptions.RLException;
import oracle.rules.rl.exceptions.UndefinedException;

public class RuleSession
{
  private static final Pattern TOKEN =
    Pattern.compile("\\b(ruleset|function|rule)\\s+([A-Za-z_][\\w]*)|([{}])");

  private final Set<String> m_rulesets = new HashSet<String>();
  private final Set<String> m_functions = new HashSet<String>();
  private final Set<String> m_rules = new HashSet<String>();
  private final List<Object> m_facts = new ArrayList<Object>();
  private final LinkedList<String> m_rulesetStack = new LinkedList<String>();

  /** Checks the text and records its declarations. */
  public synchronized void executeRuleset(String text) throws RLException
  {
    parseRuleset(text);
    declare(text);
  }

  /** Checks the text without loading it. */
  public void parseRuleset(String text) throws RLException
  {
    if (text == null)
      throw new RLException("no rule-language text");
    LinkedList<Character> open = new LinkedList<Character>();
    char quote = 0;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (quote != 0)
      {
        if (c == '\\')
          i++;
        else if (c == quote)
          quote = 0;
        continue;
      }
      if (c == '"' || c == '\'')
        quote = c;
      else if (c == '{' || c == '(' || c == '[')
        open.push(c);
      else if (c == '}' || c == ')' || c == ']')
      {
        char expected = (c == '}') ? '{' : (c == ')') ? '(' : '[';
        if (open.isEmpty() || open.pop() != expected)
          throw new RLException("unbalanced '" + c + "' at offset " + i);
      }
    }
    if (quote != 0)
      throw new RLException("unterminated string");
    if (!open.isEmpty())
      throw new RLException("unclosed '" + open.peek() + "'");
  }

  private void declare(String text)
  {
    LinkedList<String> scope = new LinkedList<String>();
    LinkedList<Boolean> isRuleset = new LinkedList<Boolean>();
    String pending = null;
    Matcher m = TOKEN.matcher(text);
    while (m.find())
    {
      if (m.group(1) != null)
      {
        String name = qualify(scope, m.group(2));
        if ("ruleset".equals(m.group(1)))
        {
          m_rulesets.add(name);
          pending = m.group(2);
        }
        else if ("function".equals(m.group(1)))
          m_functions.add(name);
        else
          m_rules.add(name);
      }
      else if ("{".equals(m.group(3)))
      {
        isRuleset.push(pending != null);
        if (pending != null)
          scope.addLast(pending);
        pending = null;
      }
      else if (!isRuleset.isEmpty() && isRuleset.pop())
        scope.removeLast();
    }
  }

  private static String qualify(List<String> scope, String name)
  {
    StringBuilder sb = new StringBuilder();
    for (String s : scope)
      sb.append(s).append('.');
    return sb.append(name).toString();
  }

  public Object callFunction(String name) throws RLException
  {
    return callFunctionWithArgumentArray(name, new Object[0]);
  }

  public Object callFunctionWithArgument(String name, Object arg) throws RLException
  {
    return callFunctionWithArgumentArray(name, new Object[] { arg });
  }

  public synchronized Object callFunctionWithArgumentArray(String name, Object[] args) throws RLException
  {
    if ("assert".equals(name))
      m_facts.add(args[0]);
    else if ("reset".equals(name))
    {
      m_facts.clear();
      m_rulesetStack.clear();
    }
    else if ("run".equals(name))
      m_rulesetStack.clear();
    else if ("pushRuleset".equals(name))
      m_rulesetStack.push(String.valueOf(args[0]));
    else if ("clearRule".equals(name))
      m_rules.remove(String.valueOf(args[0])); // clearing an unknown rule is not an error
    else if (!m_functions.contains(name) && !endsWithDeclared(name))
      throw new UndefinedException("function " + name + " is not defined");
    return null;
  }

  // the engine names functions "<ruleset>.<function>"; the ruleset may sit inside others
  private boolean endsWithDeclared(String name)
  {
    for (String f : m_functions)
      if (f.endsWith("." + name))
        return true;
    return false;
  }
}
