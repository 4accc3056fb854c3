package oracle.sysman.provision.virtualization.xen.api;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

/**
 * The VBD class is an abstraction of a virtual block device. A VBD represents the association between a VM and a VDI.
 * The Xen API defines the properties of the link between a VM and a VDI.
 *
 */
public class VBD extends XenEntity
{
    /**
     * VBD constructor. Creates a VBD object.
     *
     * @param ref
     *            The Ref object that identifies the VBD.
     * @param connection
     *            The XenClientConnection that will be used to communicate with XM.
     */
    protected VBD(Ref ref, XenClientConnection connection)
    {
        // Protected so that the static methods here create instances, wrapping each server
        // reference string in a Ref with the connection they were given.
        super(ref, connection);
    }

    /**
     * VBDType - An enumeration class that specifies the type of VBD being used.
     *
     */
    public static class VBDType
    {
        /**
         * These are the strings valueOf accepts and that toString returns. toMap sends the same
         * text as the "type" value.
         */
        private static final String CD_ID = "CD"; //$NON-NLS-1$
        private static final String DISK_ID = "Disk"; //$NON-NLS-1$

        /** Provides a VBD object that represents a CD type. */
        public static final VBDType CD = new VBDType(CD_ID, CD_ID);

        /** Provides a VBD object that represents a Disk type. */
        public static final VBDType DISK = new VBDType(DISK_ID, DISK_ID);

        String typeId;

        String typeName;

        /**
         * The second argument is stored as typeName, which toString returns. The first is kept
         * separately as typeId.
         */
        private VBDType(String typeId, String typeName)
        {
            this.typeId = typeId;
            this.typeName = typeName;
        }

        /**
         * the string representation of the VBD Type
         *
         * @return A String containing the VBD Type
         */
        public String toString()
        {
            return this.typeName;
        }

        /**
         * Retrieves the id of the VBDType.
         *
         * @return The VBDTypeId.
         */
        public String getVBDTypeId()
        {
            return this.typeId;
        }

        /**
         * Retrieves a VBDType instance from the VBD value passed to it.
         *
         * @param vbdTypeId
         *            A type id (Specified as "CD" or "Disk").
         * @return A VBDType instance, or null if the vbdTypeId parameter was neither "CD" or "Disk".
         */
        public static VBDType valueOf(String vbdTypeId)
        {
            // Matching is exact and case-sensitive, so "cd", "disk" or null all yield null. The
            // two ids differ, so at most one branch assigns.
            VBDType type = null;
            if (CD_ID.equals(vbdTypeId))
            {
                type = CD;
            }
            if (DISK_ID.equals(vbdTypeId))
            {
                type = DISK;
            }
            return type;
        }
    }

    /**
     * VBDMode - An enumeration class that specifies the type of Access on the VBD.
     *
     */
    public static class VBDMode
    {
        /**
         * These are the strings valueOf accepts and that toString returns. A mode parsed from a
         * record and sent back through toMap keeps the same text.
         */
        private static final String READ_ONLY_ID = "RO"; //$NON-NLS-1$
        private static final String READ_WRITE_ID = "RW"; //$NON-NLS-1$

        /** Provides a VBDMode object that represents a READ_ONLY mode. */
        public static final VBDMode READ_ONLY = new VBDMode("READ_ONLY", READ_ONLY_ID); //$NON-NLS-1$

        /** Provides a VBDMode object that represents a READ_WRITE mode. */
        public static final VBDMode READ_WRITE = new VBDMode("READ_WRITE", READ_WRITE_ID); //$NON-NLS-1$

        String modeId;

        String modeName;

        /**
         * The second argument is stored as modeName, which toString returns. The first is kept
         * separately as modeId.
         */
        private VBDMode(String modeId, String modeName)
        {
            this.modeId = modeId;
            this.modeName = modeName;
        }

        /**
         * the string representation of the VBD Mode. Will be "RO" or "RW".
         *
         * @return A String containing the VBD Mode.
         */
        public String toString()
        {
            return this.modeName;
        }

        /**
         * Retrieves the id of the VBDMode.
         *
         * @return The VBDMode Id.
         */
        public String getVBDModeId()
        {
            return this.modeId;
        }

        /**
         * Retrieves a VBDMode instance from a VBD value passed to it.
         *
         * @param vbdModeId
         *            A mode id (Specified as either "RO" or "RW".)
         * @return A VBDMode instance, or null if the passed in modeId was neither "RO", or "RW".
         */
        public static VBDMode valueOf(String vbdModeId)
        {
            // Matching is exact and case-sensitive, so "ro", "rw" or null all yield null. The two
            // ids differ, so at most one branch assigns.
            VBDMode mode = null;
            if (READ_ONLY_ID.equals(vbdModeId))
            {
                mode = READ_ONLY;
            }
            if (READ_WRITE_ID.equals(vbdModeId))
            {
                mode = READ_WRITE;
            }
            return mode;
        }
    }

    /**
     * VBDRecord - A record containing all of the data held by a VBD.
     *
     */
    public static class VBDRecord extends XenEntity.XenEntityRecord
    {
        private String uuid;

        private String device;

        private Boolean bootable;

        private VBDMode mode;

        private VBDType type;

        private Boolean currentlyAttached;

        private Long statusCode;

        private String statusDetail;

        private Map runtimeProperties;

        private String qosAlgorithmType;

        private Map qosAlgorithmParams;

        private String[] qosSupportedAlgorithms;

        /**
         * Each value is cast to the type the server is expected to send, so a key holding another
         * type throws ClassCastException here, inside getRecord. A missing key leaves that field
         * null. An unrecognised mode or type string also becomes null rather than an error. A null
         * response map throws NullPointerException before any field is set.
         */
        private VBDRecord(Map response)
        {
            this.uuid = (String) response.get("uuid"); //$NON-NLS-1$
            this.device = (String) response.get("device"); //$NON-NLS-1$
            this.bootable = (Boolean) response.get("bootable"); //$NON-NLS-1$
            this.mode = VBDMode.valueOf((String) response.get("mode")); //$NON-NLS-1$
            this.type = VBDType.valueOf((String) response.get("type")); //$NON-NLS-1$
            this.currentlyAttached = (Boolean) response.get("currently_attached"); //$NON-NLS-1$
            // status_code is expected as a string and converted with XenApiUtils.toLong. The other
            // fields keep the raw values.
            this.statusCode = XenApiUtils.toLong((String) response.get("status_code")); //$NON-NLS-1$
            this.statusDetail = (String) response.get("status_detail"); //$NON-NLS-1$
            // These maps are stored as returned by response.get. The getters hand out the same
            // objects, so a caller's changes show through this record.
            this.runtimeProperties = (Map) response.get("runtime_properties"); //$NON-NLS-1$
            this.qosAlgorithmType = (String) response.get("qos_algorithm_type"); //$NON-NLS-1$
            this.qosAlgorithmParams = (Map) response.get("qos_algorithm_params"); //$NON-NLS-1$
            this.qosSupportedAlgorithms = XenApiUtils.toArrayOfString(response.get("qos_supported_algorithms")); //$NON-NLS-1$
        }

        /**
         * Getter for the uuid property.
         *
         * @return The uuid.
         */
        public String getUuid()
        {
            return this.uuid;
        }

        /**
         * Getter for the device property.
         *
         * @return The device.
         */
        public String getDevice()
        {
            return this.device;
        }

        /**
         * Getter for the bootable property.
         *
         * @return The bootable property of the VBD.
         */
        public Boolean getBootable()
        {
            return this.bootable;

        }

        /**
         * Getter for the mode property.
         *
         * @return A VBDMode object that represents the mode property.
         */
        public VBDMode getMode()
        {
            return this.mode;
        }

        /**
         * Getter for the VBDType.
         *
         * @return A VBD Type record.
         */
        public VBDType getType()
        {
            return this.type;
        }

        /**
         * Getter for the currentlyAttached property.
         *
         * @return Whether the VBD is currently attached.
         */
        public Boolean getCurrentlyAttached()
        {
            return this.currentlyAttached;
        }

        /**
         * Getter for the status code.
         *
         * @return The statusCode.
         */
        public Long getStatusCode()
        {
            return this.statusCode;
        }

        /**
         * Getter for the statusDetail property.
         *
         * @return The statusDetail.
         */
        public String getStatusDetail()
        {
            return this.statusDetail;
        }

        /**
         * Getter for the runtimeProperties property.
         *
         * @return The runtimeProperties.
         */
        public Map getRuntimeProperties()
        {
            return this.runtimeProperties;
        }

        /**
         * Getter for the qosAlgorithmType property.
         *
         * @return The qosAlgorithmType.
         */
        public String getQosAlgorithmType()
        {
            return this.qosAlgorithmType;
        }

        /**
         * Getter for the qosAlgorithmParams property.
         *
         * @return The qosAlgorithmParams.
         */
        public Map getQosAlgorithmParams()
        {
            return this.qosAlgorithmParams;
        }

        /**
         * Getter for the qosSupportedAlgorithms property.
         *
         * @return The qosSupportedAlgorithms
         */
        public String[] getQosSupportedAlgorithms()
        {
            return this.qosSupportedAlgorithms;
        }
    }

    /**
     * VBDNewRecord - A record containing all fields of a VBD object that are required to create a new VBD object.
     *
     */
    public static class VBDNewRecord extends XenEntity.XenEntityRecord
    {
        /**
         * Any field left null here is left out of the map toMap builds, so the server receives
         * only the fields that were set.
         */
        private Ref vmRef;

        private Ref vdiRef;

        private String device;

        private Boolean bootable;

        private VBDMode mode;

        private VBDType type;

        private String qosAlgorithmType;

        private Map qosAlgorithmParams;

        /**
         * A null vm or vdi, or one whose getRef returns null, leaves that ref unset. toMap then
         * omits the "VM" or "VDI" key entirely.
         */
        private VBDNewRecord(VM vm, VDI vdi)
        {
            if (vm != null)
            {
                this.vmRef = vm.getRef();
            }

            if (vdi != null)
            {
                this.vdiRef = vdi.getRef();
            }

        }

        /**
         * Setter for the device property.
         *
         * @param value
         *            The new value for the device property.
         */
        public void setDevice(String value)
        {
            this.device = value;
        }

        /**
         * Setter for the bootable property.
         *
         * @param value
         *            The new value for the bootable property.
         */
        public void setBootable(Boolean value)
        {
            this.bootable = value;
        }

        /**
         * Setter for the mode property.
         *
         * @param value
         *            The new value for the mode property.
         */
        public void setMode(VBDMode value)
        {
            this.mode = value;
        }

        /**
         * Setter for the type property.
         *
         * @param value
         *            The new value for the type property.
         */
        public void setType(VBDType value)
        {
            this.type = value;
        }

        /**
         * Setter for the qosAlgorithmType property.
         *
         * @param value
         *            The new value for the qosAlgorithmType property.
         */
        public void setQosAlgorithmType(String value)
        {
            this.qosAlgorithmType = value;
        }

        /**
         * Setter for the qosAlgorithmParams property.
         *
         * @param value
         *            The new values for the qosAlgorithmParams property.
         */
        public void setQosAlgorithmParams(Map value)
        {
            this.qosAlgorithmParams = value;
        }

        /**
         * Method for creating the object representing the new record.
         *
         * @return the object representing the new record.
         */
        public Map toMap()
        {
            // A fresh map is built on each call. Setter calls made after toMap do not change a map
            // already returned.
            Map newRecordMap = new HashMap();

            if (this.device != null)
            {
                newRecordMap.put("device", this.device); //$NON-NLS-1$
            }

            if (this.vmRef != null)
            {
                newRecordMap.put("VM", this.vmRef.toString()); //$NON-NLS-1$
            }
            if (this.vdiRef != null)
            {
                newRecordMap.put("VDI", this.vdiRef.toString()); //$NON-NLS-1$
            }
            if (this.bootable != null)
            {
                newRecordMap.put("bootable", this.bootable); //$NON-NLS-1$
            }

            if (this.mode != null)
            {
                // mode and type are sent through toString, which gives "RO"/"RW" and "CD"/"Disk".
                // These are the same strings valueOf parses, so a record read back maps to the
                // same constants.
                newRecordMap.put("mode", this.mode.toString()); //$NON-NLS-1$
            }
            if (this.type != null)
            {
                newRecordMap.put("type", this.type.toString()); //$NON-NLS-1$
            }
            if (this.qosAlgorithmType != null)
            {
                newRecordMap.put("qos_algorithm_type", this.qosAlgorithmType); //$NON-NLS-1$
            }
            if (this.qosAlgorithmParams != null)
            {
                newRecordMap.put("qos_algorithm_params", this.qosAlgorithmParams); //$NON-NLS-1$
            }

            return newRecordMap;
        }
    }

    /**
     * Creates a new VBD object.
     *
     * @param conn
     *            The XenClientConnection to be used for communicating with the XM.
     * @param newRecord
     *            A NewRecord Object containing the new details of the VBD to be created.
     * @return A VBD object having the details that were specified in the record parameter.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public static VBD create(XenClientConnection conn, VBDNewRecord newRecord)
            throws XenApiServiceException
    {
        VBD newVBD = null;
        String methodName = "VBD.create"; //$NON-NLS-1$
        Map newRecMap = null;
        // A null newRecord is not rejected. A null map is sent as the record parameter, and the
        // server decides the outcome.
        if (newRecord != null)
        {
            newRecMap = newRecord.toMap();
        }
        // Only XenApiServiceException is caught. A NullPointerException from a null conn or
        // session propagates unchanged.
        try
        {
            Object[] methodParams =
                { conn.getSession().getSessionId(), newRecMap };
            String ref = (String) conn.execute(methodName, methodParams);
            newVBD = new VBD(Ref.createNew(ref), conn);

        }
        catch (XenApiServiceException xase)
        {
            // If FaultHandler returns instead of throwing, newVBD is still null and create returns
            // null, so callers cannot assume a non-null result.
            FaultHandler.handleGenericException(xase);
        }
        return newVBD;
    }

    /**
     * Changes a VBD to the specified VDI.
     *
     * @param vdi
     *            The VDI to change the CD VBD to.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void mediaChange(VDI vdi) throws XenApiServiceException
    {
        String methodName = "VBD.media_change"; //$NON-NLS-1$
        String ref = null;

        // A null vdi, or one without a ref, sends null as the VDI argument instead of failing
        // locally.
        if ((vdi != null) && (vdi.getRef() != null))
        {
            ref = vdi.getRef().toString();
        }
        try
        {
            Object[] methodParams =
                { getSessionId(), getRef().toString(), ref };
            getConnection().execute(methodName, methodParams);
        }
        catch (XenApiServiceException xase)
        {
            FaultHandler.handleGenericException(xase);
        }

    }

    /**
     * plug, unplug and destroy all take only the session id and this VBD's ref, so methodName is
     * the only thing that differs between them.
     */
    private void genAdminOperation(String methodName) throws XenApiServiceException
    {
        try
        {
            Object[] methodParams =
                { getSessionId(), getRef().toString() };
            getConnection().execute(methodName, methodParams);
        }
        catch (XenApiServiceException xase)
        {
            // As in create, the call returns normally if the handler does not rethrow. The caller
            // then gets no sign that the operation failed.
            FaultHandler.handleGenericException(xase);
        }
    }

    /**
     * Attaches the VBD to the VM that has been assigned to it.
     *
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void plug() throws XenApiServiceException
    {
        genAdminOperation("VBD.plug"); //$NON-NLS-1$
    }

    /**
     * Detaches the VBD from the VM to which it is attached.
     *
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void unplug() throws XenApiServiceException
    {
        genAdminOperation("VBD.unplug"); //$NON-NLS-1$
    }

    /**
     * Destroys the VBD. This does not destroy the VDI associated with the VBD.
     *
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void destroy() throws XenApiServiceException
    {
        genAdminOperation("VBD.destroy"); //$NON-NLS-1$
    }

    /**
     * Static method to get a VBDNewRecord object.
     *
     * @param vm
     *            The Virtual Machine to which the VBD being created will be assigned.
     * @param vdi
     *            The Virtual Disk Image associated with the VBD.
     * @return A VBDNewRecord object that has a new VBD on the specified VM and VDI.
     */
    public static VBDNewRecord getNewRecord(VM vm, VDI vdi)
    {
        // Only a local record is built here. Nothing reaches the server until create is called
        // with it.
        return new VBDNewRecord(vm, vdi);
    }

    /**
     * Retrieves all of the virtual block devices on the inner XenServer that is referenced by the XenClientConnection
     * object.
     *
     * @param conn
     *            The XenClientConnection to be used to communicate with XM.
     * @return A VBD array containing references to all of the VBD object on the inner XenServer that is referenced by
     *         the XenClientConnection object.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public static VBD[] getAll(XenClientConnection conn) throws XenApiServiceException
    {
        String methodName = "VBD.get_all"; //$NON-NLS-1$
        VBD[] allVBD = null;

        try
        {
            Object[] methodParams =
                { conn.getSession().getSessionId() };
            Object[] allVBDRef = (Object[]) conn.execute(methodName, methodParams);
            // A null reply leaves allVBD null rather than empty, so callers must handle both null
            // and a zero-length array.
            if (allVBDRef != null)
            {
                int noOfVBDs = allVBDRef.length;
                allVBD = new VBD[noOfVBDs];
                for (int i = 0; i < noOfVBDs; i++)
                {
                    // Each element is cast to String, and a non-string entry throws
                    // ClassCastException. Every wrapper shares the same conn.
                    allVBD[i] = new VBD(Ref.createNew((String) allVBDRef[i]), conn);
                }
            }
        }
        catch (XenApiServiceException xase)
        {
            FaultHandler.handleGenericException(xase);
        }
        return allVBD;
    }

    /**
     * Retrieves the VBD with the uuid specified by the uuid parameter.
     *
     * @param conn
     *            A XenClientConnection used to communicate with the XM.
     * @param uuid
     *            The universely unique identifier of the required VBD.
     * @return The VBD identified by the uuid of the uuid parameter.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public static VBD getByUuid(XenClientConnection conn, String uuid) throws XenApiServiceException
    {
        // Each call builds a new wrapper, so two lookups of the same uuid return distinct VBD
        // objects.
        String ref = (String) getObjectRefByKey(conn, "VBD.get_by_uuid", uuid); //$NON-NLS-1$
        return new VBD(Ref.createNew(ref), conn);
    }

    /**
     * Retrieves all of the record data held by the VBD object.
     *
     * @return A VBDRecord containing all of the record data held by the VBD Object.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VBDRecord getRecord() throws XenApiServiceException
    {
        // One call fetches every field. Use it instead of several single-field getters when more
        // than one value is needed, so the values come from the same reply.
        return new VBDRecord((Map) getFieldValue("VBD.get_record")); //$NON-NLS-1$
    }

    /**
     * Retrieves the uuid (universally unique identifier) of the VBD.
     *
     * @return The uuid of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public String getUuid() throws XenApiServiceException
    {
        return (String) getFieldValue("VBD.get_uuid"); //$NON-NLS-1$
    }

    /**
     * Retrieves a VM object to which this VBD is attached.
     *
     * @return The VM object to which this VBD is attached.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VM getVM() throws XenApiServiceException
    {
        // Each call returns a new VM wrapper on this VBD's connection.
        String ref = (String) getFieldValue("VBD.get_VM"); //$NON-NLS-1$
        return new VM(Ref.createNew(ref), getConnection());
    }

    /**
     * Retrieves a reference to the VDI associated with this VBD.
     *
     * @return A VDI object associated with the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VDI getVDI() throws XenApiServiceException
    {
        String ref = (String) getFieldValue("VBD.get_VDI"); //$NON-NLS-1$
        return new VDI(Ref.createNew(ref), getConnection());
    }

    /**
     * Retrieves the device field of the VBD. This is the device name within the VM of the VBD (e.g. "sda".)
     *
     * @return The device field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public String getDevice() throws XenApiServiceException
    {
        return (String) getFieldValue("VBD.get_device"); //$NON-NLS-1$
    }

    /**
     * Retrieves the bootable flag of the VBD.
     *
     * @return The bootable flag of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Boolean getBootable() throws XenApiServiceException
    {
        return (Boolean) getFieldValue("VBD.get_bootable"); //$NON-NLS-1$
    }

    /**
     * Retrieves the mode of the VBD.
     *
     * @return A VBDMode object representing the mode of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VBDMode getMode() throws XenApiServiceException
    {
        // A mode string other than "RO" or "RW" comes back as null rather than throwing.
        return VBDMode.valueOf((String) getFieldValue("VBD.get_mode")); //$NON-NLS-1$
    }

    /**
     * Retrieves the type of the VBD.
     *
     * @return The type of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VBDType getType() throws XenApiServiceException
    {
        // A type string other than "CD" or "Disk" comes back as null rather than throwing.
        return VBDType.valueOf((String) getFieldValue("VBD.get_type")); //$NON-NLS-1$
    }

    /**
     * Retrieves the currentlyAttached field of the VBD.
     *
     * @return The currentlyAttached field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Boolean getCurrentlyAttached() throws XenApiServiceException
    {
        return (Boolean) getFieldValue("VBD.get_currently_attached"); //$NON-NLS-1$
    }

    /**
     * Retrieves the statusCode field of the VBD.
     *
     * @return The statusCode field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Long getStatusCode() throws XenApiServiceException
    {
        // Parsed from the string form, as in VBDRecord.
        return XenApiUtils.toLong((String) getFieldValue("VBD.get_status_code")); //$NON-NLS-1$
    }

    /**
     * Retrieves the statusDetail field of the VBD.
     *
     * @return The statusDetail field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful
     */
    public String getStatusDetail() throws XenApiServiceException
    {
        return (String) getFieldValue("VBD.get_status_detail"); //$NON-NLS-1$
    }

    /**
     * Retrieves the runtimeProperties field of the VBD.
     *
     * @return The runtimeProperties field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Map getRuntimeProperties() throws XenApiServiceException
    {
        return (Map) getFieldValue("VBD.get_runtime_properties"); //$NON-NLS-1$
    }

    /**
     * Retrieves the qosAlgorithmType field of the VBD.
     *
     * @return The qosAlgorithmType field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public String getQosAlgorithmType() throws XenApiServiceException
    {
        return (String) getFieldValue("VBD.get_qos_algorithm_type"); //$NON-NLS-1$
    }

    /**
     * Retrieves the qosAlgorithmParams field of the VBD.
     *
     * @return The qosAlgorithmParams of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public Map getQosAlgorithmParams() throws XenApiServiceException
    {
        return (Map) getFieldValue("VBD.get_qos_algorithm_params"); //$NON-NLS-1$
    }

    /**
     * Retrieves the qosSupportedAlgorithms field of the VBD.
     *
     * @return The qosSupportedAlgorithms of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public String[] getQosSupportedAlgorithms() throws XenApiServiceException
    {
        return XenApiUtils.toArrayOfString(getFieldValue("VBD.get_qos_supported_algorithms")); //$NON-NLS-1$
    }

    /**
     * Retrieves the metrics of the VBD.
     *
     * @return A VBDMetrics reference holding the metrics that were captured for the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public VBDMetrics getMetrics() throws XenApiServiceException
    {
        // The metrics wrapper reuses this VBD's connection, so it talks to the same server and
        // session.
        String ref = (String) getFieldValue("VBD.get_metrics"); //$NON-NLS-1$
        return new VBDMetrics(Ref.createNew(ref), getConnection());
    }

    /**
     * Sets the device field of the VBD to the logical device name within the virtual machine (e.g. "sda").
     *
     * @param value
     *            The name of the new device that will be in the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void setDevice(String value) throws XenApiServiceException
    {
        setFieldValue("VBD.set_device", value); //$NON-NLS-1$
    }

    /**
     * Sets the bootable field of the VBD.
     *
     * @param value
     *            The new state of the bootable field of the VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void setBootable(Boolean value) throws XenApiServiceException
    {
        setFieldValue("VBD.set_bootable", value); //$NON-NLS-1$
    }

    /**
     * Sets the mode field of the VBD.
     *
     * @param value
     *            The new mode to be used for this VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void setMode(VBDMode value) throws XenApiServiceException
    {
        // A null value sends null as the new mode.
        String id = null;
        if (value != null)
        {
            id = value.toString();
        }

        setFieldValue("VBD.set_mode", id); //$NON-NLS-1$
    }

    /**
     * Sets the type field of the VBD.
     *
     * @param value
     *            The new type to be set for this VBD.
     * @throws XenApiServiceException
     *             If the call to inner Xen API method was unsuccessful.
     */
    public void setType(VBDType value) throws XenApiServiceException
    {
        // A null value sends null as the new type.
        String id = null;
        if (value != null)
        {
            id = value.getVBDTypeId();
        }
        setFieldValue("VBD.set_type", id); //$NON-NLS-1$
    }

}
