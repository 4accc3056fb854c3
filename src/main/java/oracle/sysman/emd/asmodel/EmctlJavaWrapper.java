/*
 * Command-line launcher that runs emctl under the Oracle home in args[0], passing the verb in
 * args[1] and the component type in args[2]. It echoes the child's output and exits with the
 * child's exit code. It polls the process every 500 ms and prints whatever stdout and stderr lines
 * are ready. It exits with -1 on too few arguments or on any exception.
 */
package oracle.sysman.emd.asmodel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmctlJavaWrapper {

  private static final String EMCTL_CMD_WIN = "emctl.bat";

  private static void printMsg(String msg) {
    System.out.println(msg);
  }

  public static void main(String[] args) {
    String stepStr = "Entering EmctlJavaWrapper:main";

    
    try {
      String emctlCmd = getEmctlCommand();
      String[] cmdArgs = null;

      printMsg(stepStr);

      //flow is :
      // args[0] is : oracleHome
      // args[1] is : verb (start, stop, etc..)
      // args[2] is : comp type (emAgent)

      //make sure you have 3 input arguments:
      if (args == null || args.length < 3) {
        printMsg("Error : Number of input arguments = " + args.length);
        System.exit(-1);
      }

      // Example: args {"/opt/oh", "start", "emAgent"} run "/opt/oh/bin/emctl.bat start emAgent".
      String cmd_path = args[0] + File.separatorChar +"bin"+ File.separatorChar;

        cmdArgs = new String[3];
        cmdArgs[0] = cmd_path + emctlCmd;
        cmdArgs[1] = args[1];
        cmdArgs[2] = args[2];

      String cmdStr = "";
      for (int i = 0; i < cmdArgs.length; i++) {
        cmdStr += cmdArgs[i] + " ";
      }
      printMsg("Running command : " + cmdStr);

      BufferedReader er = null;
      BufferedReader br = null;

      Process p = Runtime.getRuntime().exec(cmdArgs);

      er = new BufferedReader(new InputStreamReader(p.getErrorStream()));
      br = new BufferedReader(new InputStreamReader(p.getInputStream()));

      boolean finished = false;
      int exitCode = 0;
      // exitValue throws IllegalThreadStateException while the child runs. The second pair of
      // drains picks up lines the child wrote just before it exited.
      while (!finished) {
        try {
          printReadyLines(br);
          printReadyLines(er);
          exitCode = p.exitValue();
          printReadyLines(br);
          printReadyLines(er);
          finished = true;
        } catch (IllegalThreadStateException e) {
          // We don't want to continue looping at 100% of the processor time so statement below should make it sleep a while before continuing
          Thread.currentThread().sleep(500);
        }
      }
      // The child's exit code becomes this JVM's exit code.
      System.exit(exitCode);
    } catch (Exception ex) {
      printMsg("Exception occurred : " + ex.getMessage());
      ex.printStackTrace();
      System.exit(-1);
    }

  }

  private static void printReadyLines(BufferedReader r) throws IOException {
    // ready() reports only data available without blocking, so this never waits; later output is
    // printed on the next poll.
    while (r.ready()) {
      printMsg(r.readLine());
    }
  }

  /**
   * Always returns the batch launcher name, whatever the operating system.
   */
  private static String getEmctlCommand() {
    String emctlCmd;
   
      emctlCmd = EMCTL_CMD_WIN;
    
    return emctlCmd;
  }
}
