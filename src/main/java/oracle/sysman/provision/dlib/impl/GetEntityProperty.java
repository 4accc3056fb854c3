/*
 * Callback EntityPropertyImpl uses to find its parent property; null means none.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.LibraryException;

public interface GetEntityProperty {
	EntityPropertyImpl invoke() throws LibraryException;
}
