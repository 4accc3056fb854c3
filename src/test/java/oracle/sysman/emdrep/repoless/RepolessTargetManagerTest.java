package oracle.sysman.emdrep.repoless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.url;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import agent.Agent;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * A console without a repository (repository mode repositoryless) manages the targets of the agents
 * that beat to it: an agent's first heartbeat has the target manager poll the agent for its targets
 * and their types' metadata, and the targets are kept in the state folder's targets file.
 */
public class RepolessTargetManagerTest
{
  @Test
  public void agentsTargetsArePolledAndKeptInTheTargetsFile() throws Exception
  {
    WebStart.properties();
    // a home of its own, whose state folder the manager writes
    Path home = Files.createTempDirectory("oh");
    Path source = new File("src/main/oraclehome/sysman/config").toPath();
    Files.createDirectories(home.resolve("sysman/config"));
    try (Stream<Path> files = Files.list(source))
    {
      for (Path p : (Iterable<Path>) files::iterator)
        if (Files.isRegularFile(p))
          Files.copy(p, home.resolve("sysman/config").resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
    }
    System.setProperty("ORACLE_HOME", home.toString());
    System.setProperty("oracle.sysman.emRep.repositoryMode", "repositoryless");
    Server server = WebStart.start();
    Agent agent = null;
    try
    {
      File agentHome = Files.createTempDirectory("agent").toFile();
      new File(agentHome, "sysman/emd").mkdirs();
      Files.write(new File(agentHome, "sysman/emd/targets.xml").toPath(), ("<Targets><Target TYPE=\"host\" NAME=\"repolesshost\">"
        + "<Property NAME=\"OS\" VALUE=\"Linux\"/></Target></Targets>").getBytes(StandardCharsets.UTF_8));
      new File(agentHome, "sysman/admin/metadata").mkdirs();
      Files.copy(new File("stubs/agenthome/sysman/admin/metadata/host.xml").toPath(),
        new File(agentHome, "sysman/admin/metadata/host.xml").toPath());
      agent = Agent.start(0, agentHome, url("upload"));
      File targets = home.resolve("sysman/state/targets.xml").toFile();
      RepolessTargetManager manager = RepolessTargetManager.getInstance();
      TargetInstance host = await(() -> manager.getAllEMTargets().get(new TargetKey("repolesshost", "host")), t -> t != null);
      assertNotNull(host);
      assertEquals(agent.getUrl(), host.getEmdUrl());
      assertNotNull(manager.getNewestTargetMetadata("host"));
      String saved = new String(Files.readAllBytes(targets.toPath()), StandardCharsets.UTF_8);
      assertTrue(saved, saved.contains("NAME=\"repolesshost\"") && saved.contains(agent.getUrl()));
    }
    finally
    {
      if (agent != null)
        agent.stop();
      server.stop();
    }
  }
}
