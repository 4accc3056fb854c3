package oracle.sysman.emSDK.job;

import java.util.HashMap;

/**
 * A job command run in the console.
 */
public interface CommandExecutor
{
	/** Runs the command; returns its status and an error code. */
	int[] executeCommand(String commandName, HashMap commandParameters, CommandManager manager);
}
