package oracle.sysman.emSDK.job.spi;

import oracle.sysman.emSDK.job.AbortException;
import oracle.sysman.emSDK.job.JobExecutionContext;
import oracle.sysman.emSDK.job.model.StructuredObject;

/**
 * A function that job definitions can call on values.
 */
public interface Function
{
	StructuredObject operate(JobExecutionContext context, StructuredObject... parameters) throws AbortException;
}
