/*
 * Filter contract exposing the URN whose descendant revisions are searched.
 */
package oracle.sysman.provision.dlib.search;

import oracle.sysman.provision.common.URN;

public interface DescendentFilter extends Filter
{
    public URN getParentUrn();
}
