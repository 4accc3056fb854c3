package oracle.sysman.provision.dsvc.api;

import oracle.sysman.provision.dlib.api.ApplicationFunction;

/**
 *  interface for function methods written in OA packages
 */
public interface DSVCFunction extends ApplicationFunction 
{
    
}
