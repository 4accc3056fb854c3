package oracle.sysman.core.model.tgtctls.ctxtpane;

import java.util.Collections;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMNode;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.EMRegistry;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.RegistryHandler;

/**
 * The context pane's integration (WEB-INF/config/intg/ctxtpane.xml): registers in namespace
 * "ctxtpane" the registry through which each node of a context pane tree shows its default
 * context, the children that CPModel's data provider linked to it.
 */
public class CPIntegration extends Integration
{
  /** The relation of a target to the targets of its default context (RepositoryDataProvider's arcs). */
  static final String DEFAULT_CONTEXT = "default-context";

  public void init(ServletContext context)
  {
    RegistryHandler.getInstance().register("ctxtpane", new DefaultContextRegistry(),
      Collections.singleton(DEFAULT_CONTEXT));
  }

  /** Makes every node follow its default context; the graph holds the children already. */
  static class DefaultContextRegistry implements EMRegistry
  {
    public EMNode modifyNode(EMNode node)
    {
      node.setHKey(DEFAULT_CONTEXT);
      return node;
    }

    public void modifyChildren(EMNode node)
    {
    }
  }
}
