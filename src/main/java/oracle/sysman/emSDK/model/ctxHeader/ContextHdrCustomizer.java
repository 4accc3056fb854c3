package oracle.sysman.emSDK.model.ctxHeader;

/**
 * Lets a target type change the context header of its pages (host name, host type and so on)
 * before it is shown.
 */
public interface ContextHdrCustomizer
{
  public void customizeContextHeader(ContextHeaderModel model) throws Exception;
}
