/*
 * Contract for checking a package entity revision, where findings are added to the supplied
 * results summary instead of being returned.
 */
package oracle.sysman.provision.dlib.spi;

import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;

public interface PackageValidator
{

	public void validate(PackageEntityRevision rev, ValidationResultsSummary results);

}
