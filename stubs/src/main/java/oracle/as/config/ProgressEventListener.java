/* Stand-in for the component framework's ProgressEventListener: told of each step of a
   component's creation or removal. */
package oracle.as.config;

public interface ProgressEventListener
{
  void onProgress(ProgressEventObject event);
}
