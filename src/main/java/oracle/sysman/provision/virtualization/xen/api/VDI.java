package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * This class provides methods to access the XenAPI family of VDI functions.
 */
public class VDI extends XenEntity {

	/**
	 * Constructor
	 * 
	 * @param ref
	 *            XenServer VDI reference.
	 */
	protected VDI(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * VDI Type
	 * 
	 */
	public static class VDIType {
		/**
		 * The constructor is private, so the five constants below are the only instances that can
		 * exist.
		 */
		private static final String SYSTEM_ID = "system";
		private static final String USER_ID = "user";
		private static final String EPHEMERAL_ID = "ephemeral";
		private static final String SUSPENDED_ID = "suspend";
		private static final String CRASHDUMP_ID = "crashdump";
		public static final VDIType SYSTEM = new VDIType("SYSTEM", SYSTEM_ID);
		public static final VDIType USER = new VDIType("USER", USER_ID);
		public static final VDIType EPHEMERAL = new VDIType("EPHEMERAL",
				EPHEMERAL_ID);
		public static final VDIType SUSPENDED = new VDIType("SUSPENDED",
				SUSPENDED_ID);
		public static final VDIType CRASHDUMP = new VDIType("CRASHDUMP",
				CRASHDUMP_ID);

		String typeId;
		String typeName;

		/**
		 * Arguments are stored in the order given, and every caller passes the upper-case label
		 * first and the lower-case string second. For SYSTEM, typeId is "SYSTEM" and typeName is
		 * "system".
		 */
		private VDIType(String typeId, String typeName) {
			this.typeId = typeId;
			this.typeName = typeName;
		}

		/**
		 * Returns the second constructor argument, the lower-case string that valueOf matches,
		 * e.g. "suspend" for SUSPENDED.
		 */
		public String toString() {
			return typeName;
		}

		/**
		 * Returns the first constructor argument, the upper-case label, e.g. "SYSTEM". valueOf
		 * does not recognise this value and returns null for it.
		 */
		public String getVDITypeId() {
			return typeId;
		}

		/**
		 * Maps vdiTypeId to VDIType enum object.
		 * 
		 * @param vdiTypeId
		 *            VDI type ID.
		 * @return VDIType enum object.
		 */
		public static VDIType valueOf(String vdiTypeId) {
			// Matching is case-sensitive. A null or unmatched string, including any upper-case
			// label, gives null. A match always returns one of the five shared constants, so ==
			// comparison holds.
			VDIType type = null;
			if (SYSTEM_ID.equals(vdiTypeId)) {
				type = VDIType.SYSTEM;
			} else if (USER_ID.equals(vdiTypeId)) {
				type = VDIType.USER;
			} else if (EPHEMERAL_ID.equals(vdiTypeId)) {
				type = VDIType.EPHEMERAL;
			} else if (SUSPENDED_ID.equals(vdiTypeId)) {
				type = VDIType.SUSPENDED;
			} else if (CRASHDUMP_ID.equals(vdiTypeId)) {
				type = VDIType.CRASHDUMP;
			}
			return type;
		}
	}

	/**
	 * This class encapsulates all the properties for VDI.
	 */
	public static class VDIRecord extends XenEntityRecord {
		/**
		 * A null response throws NullPointerException here. A key missing from the map leaves its
		 * field null.
		 */
		private VDIRecord(Map response) {
			uuid = (String) response.get("uuid");
			nameLabel = (String) response.get("name_label");
			nameDescription = (String) response.get("name_description");
			// virtual_size and physical_utilisation arrive as strings and are converted with
			// XenApiUtils.toLong.
			virtualSize = XenApiUtils.toLong((String) response
					.get("virtual_size"));
			physicalUtilisation = XenApiUtils.toLong((String) response
					.get("physical_utilisation"));
			// Null when the server sends a type string outside the five known ones, so callers of
			// getType must handle null.
			type = VDIType.valueOf((String) response.get("type"));
			sharable = (Boolean) response.get("sharable");
			readOnly = (Boolean) response.get("read_only");
			otherConfig = (Map) response.get("other_config");
		}

		/**
		 * Unique identifier/object reference
		 */
		private String uuid;

		/**
		 * A human readable name
		 */
		private String nameLabel;

		/**
		 * A notes field containing human-readable description
		 */
		private String nameDescription;

		/**
		 * Size of disk as presented to the guest (in bytes).
		 */
		private Long virtualSize;

		/**
		 * Amount of physical space that this disk image is currently taking up
		 * on the storage repository (in bytes).
		 */
		private Long physicalUtilisation;

		/**
		 * Type of the VDI.
		 */
		private VDIType type;

		/**
		 * True if this VDI may be shared
		 */
		private Boolean sharable;

		/**
		 * True if this VDI is read-only.
		 */
		private Boolean readOnly;

		/**
		 * Additional configuration
		 */
		private Map otherConfig;

		public String getUuid() {
			return uuid;
		}

		public String getNameLabel() {
			return nameLabel;
		}

		public String getNameDescription() {
			return nameDescription;
		}

		public Long getVirtualSize() {
			return virtualSize;
		}

		public Long getPhysicalUtilisation() {
			return physicalUtilisation;
		}

		public VDIType getType() {
			return type;
		}

		public Boolean getSharable() {
			return sharable;
		}

		public Boolean getReadOnly() {
			return readOnly;
		}

		public Map getOtherConfig() {
			return otherConfig;
		}
	}

	/**
	 * This class holds a new VDIRecord information. This attributes within this
	 * class have no default, all values will be specified by the client.
	 */
	public static class VDINewRecord extends XenEntityRecord {
		/**
		 * A null SR leaves srRef unset, and toMap then omits the "SR" key. A null type is likewise
		 * left out.
		 */
		private VDINewRecord(SR sr, VDIType type) {
			if (sr != null) {
				this.srRef = sr.getRef();
			}
			this.type = type;
		}

		private String nameLabel;
		private String nameDescription;
		private Long virtualSize;
		private Boolean sharable;
		private Boolean readOnly;
		private Map otherConfig;
		private VDIType type;
		private Ref srRef;

		public void setNameLabel(String nameLabel) {
			this.nameLabel = nameLabel;
		}

		public void setNameDescription(String nameDescription) {
			this.nameDescription = nameDescription;
		}

		public void setVirtualSize(Long virtualSize) {
			this.virtualSize = virtualSize;
		}

		public void setSharable(Boolean sharable) {
			this.sharable = sharable;
		}

		public void setReadOnly(Boolean readOnly) {
			this.readOnly = readOnly;
		}

		public void setOtherConfig(Map otherConfig) {
			this.otherConfig = otherConfig;
		}

		public Map toMap() {
			Map newRecordMap = new HashMap();

			// Only fields that were set go into the map. A null field is left out rather than sent
			// as null.
			if (nameLabel != null) {
				newRecordMap.put("name_label", nameLabel);
			}

			if (nameDescription != null) {
				newRecordMap.put("name_description", nameDescription);
			}

			if (srRef != null) {
				newRecordMap.put("SR", srRef.toString());
			}

			if (virtualSize != null) {
				// XenAPI carries 64-bit integers as strings over XML-RPC, whose int is 32-bit. For
				// example, 10 GiB is 10737418240, which is above 2147483647.
				newRecordMap.put("virtual_size", virtualSize.toString());
			}

			if (type != null) {
				// Puts the lower-case string that toString returns, e.g. "system" for
				// VDIType.SYSTEM.
				newRecordMap.put("type", type.toString());
			}

			if (sharable != null) {
				newRecordMap.put("sharable", sharable);
			}

			if (readOnly != null) {
				newRecordMap.put("read_only", readOnly);
			}

			if (otherConfig != null) {
				newRecordMap.put("other_config", otherConfig);
			}

			return newRecordMap;
		}
	}

	/**
	 * Creates and returns a new VDI with the given record information.
	 * 
	 * @param conn
	 *            The connection object.
	 * @param newRecord
	 *            The new record information for the VDI.
	 * @return VDI The newly created VDI
	 * @throws XenApiServiceException
	 */
	public static VDI create(XenClientConnection conn, VDINewRecord newRecord)
			throws XenApiServiceException {
		VDI newVDI = null;
		String methodName = "VDI.create";
		Map newRecMap = null;
		// A null newRecord sends a null map as the record argument.
		if (newRecord != null) {
			newRecMap = newRecord.toMap();
		}
		try {
			Object[] methodParams = { conn.getSession().getSessionId(),
					newRecMap };
			// The call returns the new VDI's reference as a string.
			String ref = (String) conn.execute(methodName, methodParams);
			newVDI = new VDI(Ref.createNew(ref), conn);
		} catch (XenApiServiceException xase) {
			// If the handler returns instead of throwing, newVDI stays null and null is returned.
			FaultHandler.handleGenericException(xase);
		}
		return newVDI;
	}

	/**
	 * Destroy the specified VDI.
	 * 
	 * @throws XenApiServiceException
	 */
	public void destroy() throws XenApiServiceException {
		String methodName = "VDI.destroy";
		try {
			Object[] methodParams = { getSessionId(), getRef().toString() };
			getConnection().execute(methodName, methodParams);
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
	}

	/**
	 * Return a VDINewRecord information object.
	 * 
	 * @param sr
	 *            The information of the SR instace to be used to construct the
	 *            VDINewRecord object.
	 * @param type
	 *            The vdi Type to be used to construct the VDINewRecord object.
	 * @return An instance of VDINewRecord object.
	 */
	public static VDINewRecord getNewRecord(SR sr, VDIType type) {
		return new VDINewRecord(sr, type);
	}

	/**
	 * Return an array of VDI belonging to this connection object.
	 * 
	 * @param conn
	 *            Session
	 * @return VDI[]
	 * @throws XenApiServiceException
	 */
	public static VDI[] getAll(XenClientConnection conn)
			throws XenApiServiceException {
		String methodName = "VDI.get_all";
		VDI[] allVDI = null;
		try {
			Object[] methodParams = { conn.getSession().getSessionId() };
			Object[] allVDIRef = (Object[]) conn.execute(methodName,
					methodParams);
			// A null response yields a null array, not an empty one. An empty response gives a
			// zero-length array.
			if (allVDIRef != null) {
				int noOfVDIs = allVDIRef.length;
				allVDI = new VDI[noOfVDIs];
				for (int i = 0; i < noOfVDIs; i++) {
					allVDI[i] = new VDI(Ref.createNew((String) allVDIRef[i]),
							conn);
				}
			}
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return allVDI;
	}

	/**
	 * Returns a VDI object with the supplied UUID.
	 * 
	 * @param conn
	 *            The connection this VDI object to operate on.
	 * @param uuid
	 *            The UUID of the VDI that should be returned.
	 * @return VDI The VDI object representing the XenServer VDI.
	 * @throws XenApiServiceException
	 */
	public static VDI getByUuid(XenClientConnection conn, String uuid)
			throws XenApiServiceException {
		// There is no catch here, so any XenApiServiceException from the lookup propagates
		// unchanged.
		String ref = (String) getObjectRefByKey(conn, "VDI.get_by_uuid", uuid);
		return new VDI(Ref.createNew(ref), conn);
	}

	/**
	 * Returns an array of VDI from the supplied name_label.
	 * 
	 * @param conn
	 *            The connection this VDI object to operate on.
	 * @param label
	 *            The name_label of the VDIs to return.
	 * @return An array of VDI objects.
	 * @throws XenApiServiceException
	 */
	public static VDI[] getByNameLabel(XenClientConnection conn, String label)
			throws XenApiServiceException {
		String methodName = "VDI.get_by_name_label";
		VDI[] allVDI = null;
		try {
			Object[] methodParams = { conn.getSession().getSessionId(), label };
			Object obj = conn.execute(methodName, methodParams);
			// Converted through XenApiUtils.toArrayOfString, unlike getAll, which casts the
			// response straight to Object[].
			String[] allVDIRef = XenApiUtils.toArrayOfString(obj);
			if (allVDIRef != null) {
				int noOfVDIs = allVDIRef.length;
				allVDI = new VDI[noOfVDIs];
				for (int i = 0; i < noOfVDIs; i++) {
					allVDI[i] = new VDI(Ref.createNew(allVDIRef[i]), conn);
				}
			}
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return allVDI;
	}

	/*
	 * Accessor Methods ------------------------------------------------------
	 */

	/**
	 * Returns a record holding all the VDI values.
	 * 
	 */
	public VDIRecord getRecord() throws XenApiServiceException {
		// The record is a snapshot taken by one call. Fields missing from the returned map stay
		// null.
		return new VDIRecord((Map) getFieldValue("VDI.get_record"));
	}

	/**
	 * Get the uuid field of the given VDI.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getUuid() throws XenApiServiceException {
		return (String) getFieldValue("VDI.get_uuid");
	}

	/**
	 * Get the name_label field of the given VDI.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getNameLabel() throws XenApiServiceException {
		return (String) getFieldValue("VDI.get_name_label");
	}

	/**
	 * Get the name_description field of the given VDI.
	 * 
	 * @return String value of the given field.
	 * @throws XenApiServiceException
	 */
	public String getNameDescription() throws XenApiServiceException {
		return (String) getFieldValue("VDI.get_name_description");
	}

	/**
	 * Get the virtual_size field of the given VDI.
	 * 
	 * @return Long value of the given field.
	 * @throws XenApiServiceException
	 */
	public Long getVirtualSize() throws XenApiServiceException {
		return XenApiUtils.toLong((String) getFieldValue("VDI.get_virtual_size"));
	}

	/**
	 * Get the physical_utilisation field of the given VDI.
	 * 
	 * @return Long value of the given field.
	 * @throws XenApiServiceException
	 */
	public Long getPhysicalUtilisation() throws XenApiServiceException {
		return XenApiUtils
				.toLong((String) getFieldValue("VDI.get_physical_utilisation"));
	}

	/**
	 * Get type field of the given VDI.
	 * 
	 * @return VDIType value of the given field.
	 * @throws XenApiServiceException
	 */
	public VDIType getType() throws XenApiServiceException {
		return VDIType.valueOf((String) getFieldValue("VDI.get_type"));
	}

	/**
	 * Get the sharable field of the given VDI.
	 * 
	 * @return Boolean value of the given field.
	 * @throws XenApiServiceException
	 */
	public Boolean getSharable() throws XenApiServiceException {
		return (Boolean) getFieldValue("VDI.get_sharable");
	}

	/**
	 * Get the read_only field of the given VDI.
	 * 
	 * @return Boolean value of the given field.
	 * @throws XenApiServiceException
	 */
	public Boolean getReadOnly() throws XenApiServiceException {
		return (Boolean) getFieldValue("VDI.get_read_only");
	}

	/**
	 * Get the other_config field of the given VDI.
	 * 
	 * @return Map value of the given field.
	 * @throws XenApiServiceException
	 */
	public Map getOtherConfig() throws XenApiServiceException {
		return (Map) getFieldValue("VDI.get_other_config");
	}

	/*
	 * Set Methods -------------------------------------------------------
	 */

	/**
	 * Set the name_label field of the given VDI.
	 * 
	 * @param nameLabel
	 * @throws XenApiServiceException
	 */
	public void setNameLabel(String nameLabel) throws XenApiServiceException {
		setFieldValue("VDI.set_name_label", nameLabel);
	}

	/**
	 * Set the name_description field of the given VDI.
	 * 
	 * @param nameDescription
	 * @throws XenApiServiceException
	 */
	public void setNameDescription(String nameDescription)
			throws XenApiServiceException {
		setFieldValue("VDI.set_name_description", nameDescription);
	}

	/**
	 * Set the virtual_size field of the given VDI.
	 * 
	 * @param virtualSize
	 * @throws XenApiServiceException
	 */
	public void setVirtualSize(Long virtualSize) throws XenApiServiceException {
		// A null virtualSize throws NullPointerException before any call is made. The size is sent
		// as a string, as in create.
		setFieldValue("VDI.set_virtual_size", virtualSize.toString());
	}

	/**
	 * Set the sharable field of the given VDI.
	 * 
	 * @param sharable
	 * @throws XenApiServiceException
	 */
	public void setSharable(Boolean sharable) throws XenApiServiceException {
		setFieldValue("VDI.set_sharable", sharable);
	}

	/**
	 * Set the read_only field of the given VDI.
	 * 
	 * @param readOnly
	 * @throws XenApiServiceException
	 */
	public void setReadOnly(Boolean readOnly) throws XenApiServiceException {
		setFieldValue("VDI.set_read_only", readOnly);
	}

	/**
	 * Set the other_config field of the given VDI.
	 * 
	 * @param otherConfig
	 * @throws XenApiServiceException
	 */
	public void setOtherConfig(Map otherConfig) throws XenApiServiceException {
		setFieldValue("VDI.set_other_config", otherConfig);
	}

	/**
	 * Add the given key-value pair to the other_config field of the given VDI.
	 * 
	 * @param key
	 *            Map key.
	 * @param value
	 *            Map value.
	 * @throws XenApiServiceException
	 */
	public void addToQosAlgorithmParams(String key, String value)
			throws XenApiServiceException {
		// Despite the method name, this writes to other_config through VDI.add_to_other_config.
		setMapParams("VDI.add_to_other_config", key, value);
	}

	/**
	 * Remove the given key from the other_config field of the given VDI.
	 * 
	 * @param key
	 *            Map key.
	 * @throws XenApiServiceException
	 */
	public void removeFromQosAlgorithmParams(String key)
			throws XenApiServiceException {
		// Also acts on other_config. The key is passed as the single value argument of
		// setFieldValue.
		setFieldValue("VDI.remove_from_other_config", key);
	}

	/*
	 * Container Methods
	 * ---------------------------------------------------------------
	 */
	/**
	 * Return the Storage Repository that contains the VDI instance.
	 * 
	 * @return The SR that contains the VDI instance.
	 * @throws XenApiServiceException
	 */
	public SR getSR() throws XenApiServiceException {
		String method_name = "VDI.get_SR";
		try {
			Object[] methodParams = { getSessionId(), getRef().toString() };
			Ref ref = XenApiUtils.toRef(getConnection().execute(method_name,
					methodParams));
			// A null reference from the server gives null rather than an SR wrapping nothing.
			if (ref == null)
				return null;

			return new SR(ref, getConnection());
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		// Reached only when the fault handler returns without throwing.
		return null;
	}

	/**
	 * Return the list of VBDs attached to this VDI.
	 * 
	 * @return An array of VBD object.
	 * 
	 * @throws XenApiServiceException
	 */
	public VBD[] getVBDs() throws XenApiServiceException {
		String method_name = "VDI.get_VBDs";
		try {
			Object[] methodParams = { getSessionId(), getRef().toString() };
			Ref arr[] = XenApiUtils.toArrayOfRefs(getConnection().execute(
					method_name, methodParams));
			// A null response gives null. Each returned reference becomes a VBD on this same
			// connection.
			if (arr == null)
				return null;

			VBD vbds[] = new VBD[arr.length];
			for (int i = 0; i < arr.length; i++) {
				vbds[i] = new VBD(arr[i], getConnection());
			}
			return vbds;
		} catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		return null;
	}

}
