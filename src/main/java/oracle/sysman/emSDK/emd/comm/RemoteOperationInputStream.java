package oracle.sysman.emSDK.emd.comm;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The output of a command the agent runs, read as it comes.
 */
public class RemoteOperationInputStream extends FilterInputStream
{
	RemoteOperationInputStream(InputStream in)
	{
		super(in);
	}
}
