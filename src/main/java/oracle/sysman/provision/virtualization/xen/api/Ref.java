package oracle.sysman.provision.virtualization.xen.api;

/**
 * Holds the Xen Reference for all Xen API calls.
 */
public class Ref {

	/**
	 * Null if createNew was given null, and toString then returns null.
	 */
	private String ref;

	/**
	 * Clients should use {@link Ref#createNew(String)} in order to get a new instance of a Ref.
	 */
	private Ref() {
	}

	/**
	 * Creates a new {@link Ref}.
	 *
	 * @param ref
	 *            The ref.
	 */
	public static Ref createNew(final String ref) {
		Ref ref_obj = new Ref();
		ref_obj.ref = ref;
		return ref_obj;
	}

	/**
	 * This raw string is what the entity classes send as a call parameter. equals is not
	 * overridden, so compare toString() values, not Ref objects.
	 */
	@Override
	public String toString() {
		return ref;
	}
}
