package oracle.sysman.eml.chronos;

import oracle.sysman.emSDK.tgt.TargetConfigHandler;

/**
 * Target configuration (add, modify, delete links) of the website target type, as registered by
 * ChronosIntegration; a website is configured from its home page.
 */
public class WebsiteTargetConfigHandler extends TargetConfigHandler
{
  public WebsiteTargetConfigHandler()
  {
    super(true);
  }
}
