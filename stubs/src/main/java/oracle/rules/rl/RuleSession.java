/*
 * Stand-in for the rule engine's session: a small forward-chaining engine for the part of the rule
 * language that the console's rule generator writes (read by RL). It keeps the loaded rulesets,
 * rules and functions (named "<ruleset>.<name>", the ruleset qualified by its enclosing rulesets; a
 * reloaded name replaces the old one), the asserted facts and the ruleset stack. Asserting a fact
 * (again) evaluates the condition of every rule for each binding of its fact patterns that uses
 * that fact, and puts the true ones on the agenda (an already asserted fact's old activations are
 * dropped first). run fires, while the stack is not empty, the agenda's activation of highest
 * priority (then earliest loaded rule) among the rules of the ruleset on top of the stack, and pops
 * the stack when none is left. Built-in functions: assert, run, reset, pushRuleset, clearRule; a
 * call of a loaded function runs its body with the arguments bound to its parameters.
 */
package oracle.rules.rl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.rules.rl.exceptions.RLException;
import oracle.rules.rl.exceptions.UndefinedException;

public class RuleSession
{
  private final List<String> m_rulesets = new ArrayList<String>();
  private final Map<String, RL.Rule> m_rules = new LinkedHashMap<String, RL.Rule>();
  private final Map<String, RL.Function> m_functions = new HashMap<String, RL.Function>();
  private final Map<Object, Boolean> m_facts = new IdentityHashMap<Object, Boolean>();
  private final List<Object> m_factOrder = new ArrayList<Object>();
  private final List<Activation> m_agenda = new ArrayList<Activation>();
  private final LinkedList<String> m_rulesetStack = new LinkedList<String>();
  private int m_loaded = 0;

  private static final class Activation
  {
    RL.Rule rule;
    Object[] facts;
  }

  /** Reads the text and loads its rulesets, rules and functions. */
  public synchronized void executeRuleset(String text) throws RLException
  {
    RL rl = new RL(text);
    for (String rs : rl.rulesets)
      if (!m_rulesets.contains(rs))
        m_rulesets.add(rs);
    for (RL.Rule r : rl.rules)
    {
      r.factClasses = new Class<?>[r.facts.size()];
      for (int i = 0; i < r.factClasses.length; i++)
        r.factClasses[i] = RL.type(r.facts.get(i)[0]);
      remove(r.qualified());
      r.order = m_loaded++;
      m_rules.put(r.qualified(), r);
    }
    for (RL.Function f : rl.functions)
      m_functions.put(f.qualified(), f);
  }

  /** Checks the text without loading it. */
  public void parseRuleset(String text) throws RLException
  {
    new RL(text);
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
      assertFact(args[0]);
    else if ("reset".equals(name))
    {
      m_facts.clear();
      m_factOrder.clear();
      m_agenda.clear();
      m_rulesetStack.clear();
    }
    else if ("run".equals(name))
      run();
    else if ("pushRuleset".equals(name))
      m_rulesetStack.push(String.valueOf(args[0]));
    else if ("clearRule".equals(name))
    {
      String rule = find(m_rules, String.valueOf(args[0]));
      if (rule != null) // clearing an unknown rule is not an error
        remove(rule);
    }
    else
    {
      String f = find(m_functions, name);
      if (f == null)
        throw new UndefinedException("function " + name + " is not defined");
      RL.Function fn = m_functions.get(f);
      if (fn.params.size() != args.length)
        throw new RLException("function " + name + " takes " + fn.params.size() + " arguments");
      Map<String, Object> vars = new HashMap<String, Object>();
      for (int i = 0; i < args.length; i++)
        vars.put(fn.params.get(i), args[i]);
      fn.body.eval(env(vars));
    }
    return null;
  }

  // a name matches a loaded one that equals it or ends with "." and it (the ruleset may sit inside others)
  private static String find(Map<String, ?> loaded, String name)
  {
    if (loaded.containsKey(name))
      return name;
    for (String n : loaded.keySet())
      if (n.endsWith("." + name))
        return n;
    return null;
  }

  private static boolean inRuleset(RL.Rule r, String ruleset)
  {
    return r.ruleset.equals(ruleset) || r.ruleset.endsWith("." + ruleset);
  }

  private void remove(String rule)
  {
    RL.Rule r = m_rules.remove(rule);
    for (Iterator<Activation> i = m_agenda.iterator(); i.hasNext();)
      if (i.next().rule == r)
        i.remove();
  }

  private RL.Env env(final Map<String, Object> vars)
  {
    return new RL.Env()
    {
      public Map<String, Object> vars()
      {
        return vars;
      }

      public Object call(String name, Object[] args) throws RLException
      {
        return callFunctionWithArgumentArray(name, args);
      }
    };
  }

  private void assertFact(Object fact) throws RLException
  {
    if (m_facts.containsKey(fact))
    {
      for (Iterator<Activation> i = m_agenda.iterator(); i.hasNext();)
        if (uses(i.next(), fact))
          i.remove();
    }
    else
    {
      m_facts.put(fact, Boolean.TRUE);
      m_factOrder.add(fact);
    }
    for (RL.Rule r : new ArrayList<RL.Rule>(m_rules.values()))
      match(r, new Object[r.factClasses.length], 0, fact);
  }

  private static boolean uses(Activation a, Object fact)
  {
    for (Object f : a.facts)
      if (f == fact)
        return true;
    return false;
  }

  // binds the rule's fact patterns in turn; a complete binding that uses the fact is evaluated
  private void match(RL.Rule r, Object[] bound, int i, Object fact) throws RLException
  {
    if (i == bound.length)
    {
      Activation a = new Activation();
      a.rule = r;
      a.facts = bound.clone();
      if (!uses(a, fact))
        return;
      Map<String, Object> vars = new HashMap<String, Object>();
      for (int k = 0; k < bound.length; k++)
        vars.put(r.facts.get(k)[1], bound[k]);
      if (RL.truth(r.condition.eval(env(vars))))
        m_agenda.add(a);
      return;
    }
    for (Object f : new ArrayList<Object>(m_factOrder))
      if (r.factClasses[i].isInstance(f))
      {
        bound[i] = f;
        match(r, bound, i + 1, fact);
      }
  }

  private void run() throws RLException
  {
    while (!m_rulesetStack.isEmpty())
    {
      Activation next = null;
      for (Activation a : m_agenda)
        if (inRuleset(a.rule, m_rulesetStack.peek()) && (next == null || a.rule.priority > next.rule.priority
          || a.rule.priority == next.rule.priority && a.rule.order < next.rule.order))
          next = a;
      if (next == null)
      {
        m_rulesetStack.pop();
        continue;
      }
      m_agenda.remove(next);
      Map<String, Object> vars = new HashMap<String, Object>();
      for (int k = 0; k < next.facts.length; k++)
        vars.put(next.rule.facts.get(k)[1], next.facts[k]);
      next.rule.action.eval(env(vars));
    }
  }
}
