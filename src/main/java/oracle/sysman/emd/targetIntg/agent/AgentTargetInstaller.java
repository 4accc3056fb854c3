package oracle.sysman.emd.targetIntg.agent;

/**
 * Facts about the agent installed in an Oracle home.
 */
public class AgentTargetInstaller
{
  /**
   * The agent's state directory for the home: system property EMSTATE, else the environment
   * variable EMSTATE, when it names an existing directory; null otherwise (the home is then its
   * own state directory).
   */
  public static String getAgentState(String oracleHome)
  {
    String state = System.getProperty("EMSTATE");
    if (state == null || state.length() == 0)
      state = System.getenv("EMSTATE");
    if (state == null || state.length() == 0 || !new java.io.File(state).isDirectory())
      return null;
    return state;
  }
}
