/*
 * Exposes the application entries as one raw, untyped List from getApplication.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface ApplicationsType
{
        List  getApplication();
}
