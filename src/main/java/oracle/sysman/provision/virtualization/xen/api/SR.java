/*
 * Stands for a remote storage repository through its Ref and connection. It can look repositories
 * up by uuid, by name label, or all at once. It can read fields one by one or as one SRRecord
 * snapshot, set the label and description, and list the repository's PBD and VDI objects. The
 * three size fields go through XenApiUtils.toLong, both in the record and in their getters,
 * instead of a plain cast. Every lookup sends a session id first: the static finders take it from
 * the connection's session, and the instance methods use getSessionId. Lookup failures go to
 * FaultHandler, and null is returned if the handler does not throw.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

public class SR extends XenEntity {

	/**
	 * Clients should normally use {@link SR#getByUUID(XenClientConnection, String)} to retrieve
	 * an instance of an SR.
	 * 
	 * @param ref
	 *            the ref
	 * @param connection
	 *            the connection
	 */
	protected SR(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/** A class used to record the current state of the SR with regards to XEN. */
	public static class SRRecord extends XenEntity.XenEntityRecord {

		public String	uuid;
		public String	nameLabel;
		public String	nameDescription;
		public Long		virtualAllocation;
		public Long		physicalUtilisation;
		public Long		physicalSize;
		public String	type;
		public String	contentType;

		@SuppressWarnings( { "unchecked" })
		private SRRecord(Map response) {
			super();
			uuid = (String) response.get("uuid");
			nameLabel = (String) response.get("name_label");
			nameDescription = (String) response.get("name_description");
			virtualAllocation = XenApiUtils.toLong(response.get("virtual_allocation"));
			physicalUtilisation = XenApiUtils.toLong(response.get("physical_utilisation"));
			physicalSize = XenApiUtils.toLong(response.get("physical_size"));
			type = (String) response.get("type");
			contentType = (String) response.get("content_type");
		}

		/**
		 * @return the contentType
		 */
		public String getContentType() {
			return contentType;
		}

		/**
		 * @return the nameDescription
		 */
		public String getNameDescription() {
			return nameDescription;
		}

		/**
		 * @return the nameLabel
		 */
		public String getNameLabel() {
			return nameLabel;
		}

		/**
		 * @return the physicalSize
		 */
		public Long getPhysicalSize() {
			return physicalSize;
		}

		/**
		 * @return the physicalUtilisation
		 */
		public Long getPhysicalUtilisation() {
			return physicalUtilisation;
		}

		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}

		/**
		 * @return the uuid
		 */
		public String getUuid() {
			return uuid;
		}

		/**
		 * @return the virtualAllocation
		 */
		public Long getVirtualAllocation() {
			return virtualAllocation;
		}

	}

	public SRRecord getRecord() throws XenApiServiceException {
		String method_name = "SR.get_record";
		// This is one remote call for the whole record; the reply must be a Map or the cast below
		// throws.
		Object result = getFieldValue(method_name);

		SRRecord record = new SRRecord((Map) result);
		return record;
	}

	public static SR getByUUID(XenClientConnection conn, String uuid) throws XenApiServiceException {

		String method_name = "SR.get_by_uuid";

		try {
			Object[] methodParams = { conn.getSession().getSessionId(), uuid };

			// If toRef yields null for the reply, the lookup counts as not found and null is
			// returned.
			Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

			if (ref == null) {
				return null;
			}

			return new SR(ref, conn);
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		// This line is reached only if FaultHandler returns without throwing.
		return null;
	}

	public static SR[] getAll(XenClientConnection conn) throws XenApiServiceException {

		String method_name = "SR.get_all";
		try {
			Object[] methodParams = { conn.getSession().getSessionId() };

			Object obj = conn.execute(method_name, methodParams);
			// Plain reference strings are wrapped with Ref.createNew, so building the array needs
			// no further remote calls.
			String[] refs = XenApiUtils.toArrayOfString(obj);
			// A null conversion result means null for the whole call, not an empty array.
			if (refs == null) {
				return null;
			}

			SR[] rtn = new SR[refs.length];

			for (int i = 0; i < refs.length; i++) {
				rtn[i] = new SR(Ref.createNew(refs[i]), conn);
			}
			return rtn;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return null;
	}

	/**
	 * The reply is a list, so a label can match zero, one or several repositories. For example,
	 * two matching references give a two-element array of SR objects sharing this connection.
	 */
	public static SR[] getByNameLabel(XenClientConnection conn, String nameLabel) throws XenApiServiceException {
		String method_name = "SR.get_by_name_label";
		try {
			Object[] methodParams = { conn.getSession().getSessionId(), nameLabel };

			Object obj = conn.execute(method_name, methodParams);
			String[] refs = XenApiUtils.toArrayOfString(obj);
			if (refs == null) {
				return null;
			}

			SR[] rtn = new SR[refs.length];

			for (int i = 0; i < refs.length; i++) {
				rtn[i] = new SR(Ref.createNew(refs[i]), conn);
			}

			return rtn;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		return null;
	}

	/**
	 * Note: returns a string
	 */
	public String getUUID() throws XenApiServiceException {
		String method_name = "SR.get_uuid";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	/**
	 * Note: returns a string
	 */
	public String getNameDescription() throws XenApiServiceException {
		String method_name = "SR.get_name_description";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	/**
	 * Note: returns a string
	 */
	public String getNameLabel() throws XenApiServiceException {
		String method_name = "SR.get_name_label";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	/**
	 * Note: returns a string
	 */
	public String getType() throws XenApiServiceException {
		String method_name = "SR.get_type";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	/**
	 * Note: returns a string
	 */
	public String getContentType() throws XenApiServiceException {
		String method_name = "SR.get_content_type";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	/**
	 * Note: returns a long
	 */
	public Long getVirtualAllocation() throws XenApiServiceException {
		String method_name = "SR.get_virtual_allocation";

		Object obj = getFieldValue(method_name);
		// toLong converts the raw reply value into a Long, in the same way the record constructor
		// does.
		return XenApiUtils.toLong(obj);
	}

	/**
	 * Note: returns a long
	 */
	public Long getPhysicalUtilization() throws XenApiServiceException {
		// The remote method name uses the spelling "utilisation", which also matches the record's
		// key.
		String method_name = "SR.get_physical_utilisation";

		Object obj = getFieldValue(method_name);
		return XenApiUtils.toLong(obj);
	}

	/**
	 * Note: returns a long
	 */
	public Long getPhysicalSize() throws XenApiServiceException {
		String method_name = "SR.get_physical_size";

		Object obj = getFieldValue(method_name);
		return XenApiUtils.toLong(obj);
	}

	public void setNameLabel(String nameLabel) throws XenApiServiceException {
		String method_name = "SR.set_name_label";

		// setFieldValue gets the remote setter name and the new value; this object keeps no local
		// copy to update.
		setFieldValue(method_name, nameLabel);
	}

	public void setNameDescription(String nameDescription) throws XenApiServiceException {
		String method_name = "SR.set_name_description";

		setFieldValue(method_name, nameDescription);
	}

	public PBD[] getPDBs() throws XenApiServiceException {
		String method_name = "SR.get_PBDs";
		try {
			// The call passes this object's own session id and its Ref string, not those of the
			// connection's session.
			Object[] methodParams = { getSessionId(), getRef().toString() };

			// Here the reply is turned into Ref objects directly by toArrayOfRefs, unlike the
			// static finders, which build Refs from strings.
			Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
			if (arr == null) {
				return null;
			}

			PBD[] pbds = new PBD[arr.length];
			for (int i = 0; i < arr.length; i++) {
				// Each PBD shares this repository's connection, so its later calls use the same
				// session.
				pbds[i] = new PBD(arr[i], getConnection());
			}

			return pbds;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		return null;
	}

	public VDI[] getVDIs() throws XenApiServiceException {
		String method_name = "SR.get_VDIs";
		try {
			Object[] methodParams = { getSessionId(), getRef().toString() };

			Ref[] arr = XenApiUtils.toArrayOfRefs(getConnection().execute(method_name, methodParams));
			if (arr == null) {
				return null;
			}

			VDI[] vdis = new VDI[arr.length];
			for (int i = 0; i < arr.length; i++) {
				// As with getPDBs, each VDI is only a wrapper around its Ref, and no per-disk call
				// is made here.
				vdis[i] = new VDI(arr[i], getConnection());
			}

			return vdis;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		return null;
	}
}
