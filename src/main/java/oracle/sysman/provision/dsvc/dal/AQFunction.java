/*
 * Marker type for the function objects a queued command payload can carry.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.Serializable;

public interface AQFunction extends Serializable
{

}
