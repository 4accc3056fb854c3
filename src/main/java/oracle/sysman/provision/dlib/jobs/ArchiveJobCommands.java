package oracle.sysman.provision.dlib.jobs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emdrep.jobs.commands.CommandHelper;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The steps of the library's archive jobs, which run in the console (their job type definitions
 * name this class): "export" writes the entity revisions of urnList, with what they refer to, to
 * an archive in dirPath (DLibExportArchive, as the library pages submit it); "import" loads the
 * archive at archivePath into the library (DLibImportArchive). The step's output is what the
 * archive manager reported.
 */
public class ArchiveJobCommands implements CommandExecutor
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("dlib.jobs");

  private static final int COMPLETED = 5;
  private static final int FAILED = 4;

  public int[] executeCommand(String commandName, HashMap commandParameters, CommandManager manager)
  {
    ByteArrayOutputStream report = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(report, true);
    String[] errors = new String[1];
    int status = COMPLETED;
    try
    {
      LibraryManagerFactory.setLibraryContext(manager.getConnection(), manager.getConnection().getMetaData().getUserName());
      if ("export".equals(commandName))
      {
        String dir = CommandHelper.getStringParam(commandParameters, "dirPath", errors);
        Object urns = commandParameters.get("urnList");
        List<LibraryEntityRevision> revisions = new ArrayList<LibraryEntityRevision>();
        EntityManager em = LibraryManagerFactory.getEntityManager();
        for (String urn : urns instanceof String[] ? (String[]) urns : new String[] { (String) urns })
          revisions.add(em.getEntityRevision(URN.valueOf(urn)));
        LibraryManagerFactory.getArchiveManager().exportEntityRevisionsToArchive(revisions, new File(dir),
          Boolean.parseBoolean(CommandHelper.getStringParam(commandParameters, "metadataOnly", errors)), out);
      }
      else
      {
        LibraryManagerFactory.getArchiveManager().loadArchive(new File(CommandHelper.getStringParam(commandParameters, "archivePath", errors)),
          false, out);
      }
    }
    catch (Exception e)
    {
      s_log.error("Library archive job step " + commandName + " failed", e);
      out.println(errors[0] != null ? errors[0] : e.toString());
      status = FAILED;
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(null);
    }
    try
    {
      manager.writeOutput(report.toString());
    }
    catch (java.sql.SQLException e)
    {
      s_log.debug(e, e);
    }
    return new int[] { status, status == COMPLETED ? 0 : 1 };
  }
}
