/*
 * Stand-in for the vendor security platform's context factory. No security platform is configured
 * here, so there is no named context: getContext answers null, which callers take as "none".
 */
package oracle.security.jps;

public class JpsContextFactory
{
  private static final JpsContextFactory s_factory = new JpsContextFactory();

  private JpsContextFactory() {}

  public static JpsContextFactory getContextFactory() throws JpsException
  {
    return s_factory;
  }

  /** The context configured under the name, or null when there is none. */
  public JpsContext getContext(String name) throws JpsException
  {
    return null;
  }
}
