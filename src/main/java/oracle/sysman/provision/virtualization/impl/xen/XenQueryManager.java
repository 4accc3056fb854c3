/*
 * Builds the query strings that read Xen virtual servers (VM hosts), their virtual machines and
 * related configuration from a repository that is queried in two languages. The static initializer
 * assembles the fixed fragments once and stores them in private static strings. The public methods
 * splice those fragments together with caller values, which pass through escapeLiteral before they
 * are placed inside quoted literals. Composite queries have a section labelled dmql that defines a
 * named result such as VMHOST_Q, followed by a section labelled sql that selects from that quoted
 * name and outer-joins current memory and CPU utilization by target GUID. Search filters become
 * either DMQL comparisons (EQ, LT, …) or SQL comparisons (=, <, …) and regular-expression matches.
 * Every method only returns text; nothing here runs a query.
 */
package oracle.sysman.provision.virtualization.impl.xen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.cmdb.api.CmdbTypeNamePattern;
import oracle.sysman.provision.virtualization.api.search.Filter;
import oracle.sysman.provision.virtualization.api.search.FilterConcatenationOperator;
import oracle.sysman.provision.virtualization.api.search.SearchOperator;
import oracle.sysman.provision.virtualization.api.search.SearchProperty;
import oracle.sysman.provision.virtualization.api.search.SearchType;
import oracle.sysman.provision.virtualization.entity.VirtualizationServerStatus;
import oracle.sysman.provision.virtualization.entity.VirtualizationServerType;
import oracle.sysman.provision.virtualization.entity.xen.XenBlockDeviceBackingType;
import oracle.sysman.provision.virtualization.entity.xen.XenRootFileSystemType;
import oracle.sysman.provision.virtualization.util.VirtualizationUtils;

/**
 * Holds only static state and static methods. Only the static initializer's builders assign the
 * query fragments, so every getter reads the same strings for the life of the class.
 */
public class XenQueryManager
{
	/**
	 * Complete DMQL select over every Xen virtual server, joined to its host, computer and OS
	 * installation, with no where clause. Callers either use it as-is for all hosts or append
	 * their own where clause on alias v.
	 */
	private static String m_allVmHostsQuery = null;
	/**
	 * SQL select list read over VMHOST_Q. The columns pass through unchanged because the DMQL host
	 * query already converts ids and numbers with string().
	 */
	private static String m_vmHostSelectList = null;
	/**
	 * DMQL select for VMs that have a linked Computer. It ends right after the from clause, so
	 * callers append a where clause that filters on the running server alias v.
	 */
	private static String m_allVirtualMachinesQuery = null;
	/**
	 * DMQL select for VMs with no linked Computer. It already ends in a where clause, so callers
	 * extend it with "and", not "where".
	 */
	private static String m_allUMVirtualMachinesQuery = null;
	/**
	 * SQL select list over VM_Q. It may name only columns that both the managed and the unmanaged
	 * DMQL selects produce under the same aliases.
	 */
	private static String m_virtualMachineSelectList = null;

	/**
	 * Outer DMQL select list over the derived table ftab. It lists the 23 columns of the two
	 * filter queries in the same order.
	 */
	private static String m_allVirtualizationServersSelectList = null;
	/**
	 * DMQL rows for VM hosts in the 23-column layout shared with the VM filter query, with the
	 * VM-only columns set to null. Values keep their native types; m_allServersSQLSelectList
	 * converts them to text later.
	 */
	private static String m_allVMHostsFilterQuery = null;
	/**
	 * DMQL rows for managed and unmanaged VMs, joined by union all, in the same 23-column layout
	 * as the host filter query.
	 */
	private static String m_allVirtualMachinesFilterQuery = null;
	/**
	 * SQL select list used over every 23-column result. It converts raw ids with rawtohex and
	 * numbers with to_char, because the filter queries leave those values unconverted.
	 */
	private static String m_allServersSQLSelectList = null;
	/**
	 * SQL subquery that yields TARGETGUID and CPUUTIL from the cpu_util metric column. It is
	 * outer-joined by every composite query.
	 */
	private static String m_cpuUtilSQLQuery = null;
	/**
	 * SQL subquery that yields TARGETGUID and MEMORYUTIL from the mem_util metric column. It is
	 * used the same way as the CPU subquery.
	 */
	private static String m_memUtilSQLQuery = null;

	/**
	 * Property names read by getXmlRPCConnectionDetailsQuery, which matches propertyName against
	 * exactly these four strings.
	 */
	public static final String XML_RPC_CONN_PROPERTY_PORT = "port";
	public static final String XML_RPC_CONN_PROPERTY_USER_NAME = "username";
	public static final String XML_RPC_CONN_PROPERTY_PASSWORD = "password";
	public static final String XML_RPC_CONN_PROPERTY_PROTOCOL = "protocol";

	/**
	 * Prefixes that mark each section of a composite query string. A dmql section defines a named
	 * result, and the sql section after it selects from that result by its quoted name.
	 */
	public static final String DMQL_QUERY_LABEL = "dmql";
	public static final String SQL_QUERY_LABEL = "sql";

	/**
	 * Literal values written into the VMMANAGED column: M for VMs reached through a linked
	 * Computer, U for VMs found to have none.
	 */
	public static final String MANAGED_VIRTUAL_MACHINE = "M";
	public static final String UNMANAGED_VIRTUAL_MACHINE = "U";

	/**
	 * Runs once at class initialization, before any static method can read the fields, so each
	 * getter sees fully built fragments. The builders do not read each other's fields; each uses
	 * only enum names and constants, so their order here does not matter.
	 */
	static
	{
		// build vm host queries
		buildAllVMHostsQuery();
		// Fills three fields in one call: the ftab select list, the host filter query and the VM
		// filter query.
		buildAllVirtualizationServersQuery();
		buildAllVirtualMachinesQuery();
		buildAllUMVirtualMachinesQuery();

		buildVMHostSQLSelectList();
		buildVirtualMachineSQLSelectList();
		buildAllServersSQLSelectList();
		buildMemUtilSQLQuery();
		buildCpuUtilSQLQuery();
	}
	
	/**
	 * Every column is converted to text with string() where needed, so the SQL list can pass it
	 * through. RUNNINGVM counts the host's VMs whose powerState equals the RUNNING name, ignoring
	 * case; TOTALVM counts all of them. TOTALNIC counts only the physical NICs of the host's
	 * computer. Memory is truncated to two decimals, so 2047.999 becomes 2047.99.
	 */
	private static void buildAllVMHostsQuery()
	{
		StringBuilder _query = new StringBuilder();

		_query.append("select ")
			  .append(" string(v.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" v.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" v.status ")
			  .append("STATUS")
			  .append(", ")
			  .append(" string(v.virtServerID) ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" string(count(select xr.virtComputerID ")
			  .append(" from v->virtualComputer_r=>\"oracle.sysman.xen\":\"XenVirtualComputer\" xr ")
			  .append(" where upper(xr.powerState) = upper('")
			  .append(VirtualizationServerStatus.RUNNING.getName())
			  .append("') )) ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" string(count(select xt.virtComputerID ")
			  .append(" from v->virtualComputer_r=>\"oracle.sysman.xen\":\"XenVirtualComputer\" xt)) ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" string(v.vtEnabled) ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" string(trunc(c.hardwareMemoryInMB ,2)) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" string(c.cpuCount) ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" c.machineArchitecture ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" string(count(select * from  c-> networkInterfaceCards_r n  where n.isNICPhysical=true)) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" o.name ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" h.addressLengthInBits ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->hostOfVirtualsServer_r h, ")
			  .append(" h->computer_r=>\"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" h->osInstallation_r o");

		m_allVmHostsQuery = _query.toString();
	}

	/**
	 * Builds the three pieces used by getAllVirtualizationServersQuery and the by-identifier
	 * queries. These pieces must keep the same 23 column names in the same order, because they are
	 * combined with union all and read by position.
	 */
	private static void buildAllVirtualizationServersQuery()
	{
		// build common select list query
		buildAllVirtualizationServersSelectList();
		// build filter for vm hosts
		buildAllVMHostsFilterQuery();
		// build filter for virtual machines
		buildAllVirtualMachinesFilterQuery();
	}

	/**
	 * Each DMQL column is referenced as d."NAME" with its quoted upper-case alias and renamed to
	 * itself. MEMORYUTIL and CPUUTIL come from the outer-joined metric subqueries and go through
	 * to_char, which gives null where a host has no metric row.
	 */
	private static void buildVMHostSQLSelectList()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETNAME")
			  .append("\" ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETTYPE")
			  .append("\" ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" d.\"")
			  .append("STATUS")
			  .append("\" ")
			  .append("STATUS")
			  .append(", ")
			  .append(" d.\"")
			  .append("VMHOSTID")
			  .append("\" ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" d.\"")
			  .append("RUNNINGVM")
			  .append("\" ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALVM")
			  .append("\" ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" d.\"")
			  .append("VTENABCHIP")
			  .append("\" ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALMEMORY")
			  .append("\" ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALCPU")
			  .append("\" ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" d.\"")
			  .append("CPUARCH")
			  .append("\" ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALNIC")
			  .append("\" ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" d.\"")
			  .append("OPERATINGSYSTEM")
			  .append("\" ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" d.\"")
			  .append("OSARCH")
			  .append("\" ")
			  .append("OSARCH")
			  .append(", ")
			  .append(" to_char(memutil.")
			  .append("MEMORYUTIL")
			  .append(") ")
			  .append("MEMORYUTIL")
			  .append(", ")
			  .append(" to_char(cpuutil.")
			  .append("CPUUTIL")
			  .append(") ")
			  .append("CPUUTIL")
			  .append(" ");

		m_vmHostSelectList = _query.toString();
	}

	/**
	 * Differs from the host list by VIRTCOMPUTERID, VMMANAGED, VIRTSERVERNAME and VNCURL, which
	 * replace the host-only VM counts, VMHOSTID and VTENABCHIP. The utilization columns follow the
	 * same outer-join rule.
	 */
	private static void buildVirtualMachineSQLSelectList()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETNAME")
			  .append("\" ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETTYPE")
			  .append("\" ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" d.\"")
			  .append("STATUS")
			  .append("\" ")
			  .append("STATUS")
			  .append(", ")
			  .append(" d.\"")
			  .append("VIRTCOMPUTERID")
			  .append("\" ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" d.\"")
			  .append("VMMANAGED")
			  .append("\" ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" d.\"")
			  .append("VIRTSERVERNAME")
			  .append("\" ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" d.\"")
			  .append("VNCURL")
			  .append("\" ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALMEMORY")
			  .append("\" ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALCPU")
			  .append("\" ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" d.\"")
			  .append("CPUARCH")
			  .append("\" ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" d.\"")
			  .append("TOTALNIC")
			  .append("\" ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" d.\"")
			  .append("OPERATINGSYSTEM")
			  .append("\" ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" d.\"")
			  .append("OSARCH")
			  .append("\" ")
			  .append("OSARCH")
			  .append(", ")
			  .append(" to_char(memutil.")
			  .append("MEMORYUTIL")
			  .append(") ")
			  .append("MEMORYUTIL")
			  .append(", ")
			  .append(" to_char(cpuutil.")
			  .append("CPUUTIL")
			  .append(") ")
			  .append("CPUUTIL")
			  .append(" ");

		m_virtualMachineSelectList = _query.toString();
	}

	/**
	 * rawtohex turns the raw identifiers (VERSERVERID, TARGETGUID, VIRTCOMPUTERID, VMHOSTID,
	 * PARENTTRGGUI) into hex text. to_char turns counts, flags, memory, CPU and NIC figures into
	 * text. As a result, every column reaches the caller as a string, as it does with the other
	 * select lists.
	 */
	private static void buildAllServersSQLSelectList()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select ")
			  .append(" d.\"")
			  .append("VIRTSERVERTYPE")
			  .append("\" ")
			  .append("VIRTSERVERTYPE")
			  .append(", ")
			  .append(" rawtohex(d.\"")
			  .append("VERSERVERID")
			  .append("\") ")
			  .append("VERSERVERID")
			  .append(", ")
			  .append(" rawtohex(d.\"")
			  .append("TARGETGUID")
			  .append("\") ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETNAME")
			  .append("\" ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" d.\"")
			  .append("TARGETTYPE")
			  .append("\" ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" d.\"")
			  .append("STATUS")
			  .append("\" ")
			  .append("STATUS")
			  .append(", ")
			  .append(" rawtohex(d.\"")
			  .append("VIRTCOMPUTERID")
			  .append("\") ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" d.\"")
			  .append("VMMANAGED")
			  .append("\" ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" d.\"")
			  .append("VIRTSERVERNAME")
			  .append("\" ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" rawtohex(d.\"")
			  .append("VMHOSTID")
			  .append("\") ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" rawtohex(d.\"")
			  .append("PARENTTRGGUI")
			  .append("\") ")
			  .append("PARENTTRGGUI")
			  .append(", ")
			  .append(" d.\"")
			  .append("PARENTTRGNAM")
			  .append("\" ")
			  .append("PARENTTRGNAM")
			  .append(", ")
			  .append(" d.\"")
			  .append("PARENTTRGTYP")
			  .append("\" ")
			  .append("PARENTTRGTYP")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("RUNNINGVM")
			  .append("\") ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("TOTALVM")
			  .append("\") ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" d.\"")
			  .append("VNCURL")
			  .append("\" ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("VTENABCHIP")
			  .append("\") ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("TOTALMEMORY")
			  .append("\") ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("TOTALCPU")
			  .append("\") ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" d.\"")
			  .append("CPUARCH")
			  .append("\" ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" to_char(d.\"")
			  .append("TOTALNIC")
			  .append("\") ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" d.\"")
			  .append("OPERATINGSYSTEM")
			  .append("\" ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" d.\"")
			  .append("OSARCH")
			  .append("\" ")
			  .append("OSARCH")
			  .append(", ")
			  .append(" to_char(memutil.")
			  .append("MEMORYUTIL")
			  .append(") ")
			  .append("MEMORYUTIL")
			  .append(", ")
			  .append(" to_char(cpuutil.")
			  .append("CPUUTIL")
			  .append(") ")
			  .append("CPUUTIL")
			  .append(" ");

		m_allServersSQLSelectList = _query.toString();
	}

	/**
	 * Refers to ftab columns by their plain names, because this list runs in the DMQL section over
	 * the inline union, not in SQL over a named result.
	 */
	private static void buildAllVirtualizationServersSelectList()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select ")
			  .append(" ftab.")
			  .append("VIRTSERVERTYPE")
			  .append(" ")
			  .append("VIRTSERVERTYPE")
			  .append(", ")
			  .append(" ftab.")
			  .append("VERSERVERID")
			  .append(" ")
			  .append("VERSERVERID")
			  .append(", ")
			  .append(" ftab.")
			  .append("TARGETGUID")
			  .append(" ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" ftab.")
			  .append("TARGETNAME")
			  .append(" ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" ftab.")
			  .append("TARGETTYPE")
			  .append(" ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" ftab.")
			  .append("STATUS")
			  .append(" ")
			  .append("STATUS")
			  .append(", ")
			  .append(" ftab.")
			  .append("VIRTCOMPUTERID")
			  .append(" ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" ftab.")
			  .append("VMMANAGED")
			  .append(" ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" ftab.")
			  .append("VIRTSERVERNAME")
			  .append(" ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" ftab.")
			  .append("VMHOSTID")
			  .append(" ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" ftab.")
			  .append("PARENTTRGGUI")
			  .append(" ")
			  .append("PARENTTRGGUI")
			  .append(", ")
			  .append(" ftab.")
			  .append("PARENTTRGNAM")
			  .append(" ")
			  .append("PARENTTRGNAM")
			  .append(", ")
			  .append(" ftab.")
			  .append("PARENTTRGTYP")
			  .append(" ")
			  .append("PARENTTRGTYP")
			  .append(", ")
			  .append(" ftab.")
			  .append("RUNNINGVM")
			  .append(" ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" ftab.")
			  .append("TOTALVM")
			  .append(" ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" ftab.")
			  .append("VTENABCHIP")
			  .append(" ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" ftab.")
			  .append("VNCURL")
			  .append(" ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" ftab.")
			  .append("TOTALMEMORY")
			  .append(" ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" ftab.")
			  .append("TOTALCPU")
			  .append(" ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" ftab.")
			  .append("CPUARCH")
			  .append(" ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" ftab.")
			  .append("TOTALNIC")
			  .append(" ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" ftab.")
			  .append("OPERATINGSYSTEM")
			  .append(" ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" ftab.")
			  .append("OSARCH")
			  .append(" ")
			  .append("OSARCH")
			  .append(" ");

		m_allVirtualizationServersSelectList = _query.toString();
	}

	/**
	 * Each row is tagged with the VM host type name. VERSERVERID and VMHOSTID both hold the server
	 * id, and VIRTSERVERNAME repeats the target name. Unlike m_allVmHostsQuery, nothing here is
	 * wrapped in string(), so rawtohex and to_char are needed in the SQL section.
	 */
	private static void buildAllVMHostsFilterQuery()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select ")
			  .append(" '")
			  .append(VirtualizationServerType.VM_HOST.getName())
			  .append("' ")
			  .append("VIRTSERVERTYPE")
			  .append(", ")
			  .append(" v.virtServerID ")
			  .append("VERSERVERID")
			  .append(", ")
			  .append(" v.targetGuid ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" v.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" v.status ")
			  .append("STATUS")
			  .append(", ")
			  .append(" null ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" null ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" v.virtServerID ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" null ")
			  .append("PARENTTRGGUI")
			  .append(", ")
			  .append(" null ")
			  .append("PARENTTRGNAM")
			  .append(", ")
			  .append(" null ")
			  .append("PARENTTRGTYP")
			  .append(", ")
			  .append(" count(select xr.virtComputerID from v->virtualComputer_r=>\"oracle.sysman.xen\":\"XenVirtualComputer\" xr ")
			  .append(" where upper(xr.powerState) = upper('")
			  .append(VirtualizationServerStatus.RUNNING.getName())
			  .append("') ) ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" count(select xt.virtComputerID from v->virtualComputer_r=>\"oracle.sysman.xen\":\"XenVirtualComputer\" xt) ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" v.vtEnabled ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" null ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" trunc(c.hardwareMemoryInMB ,2) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" c.cpuCount ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" c.machineArchitecture ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" count(select * from  c-> networkInterfaceCards_r n  where n.isNICPhysical=true) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" o.name ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" h.addressLengthInBits ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->hostOfVirtualsServer_r h, ")
			  .append(" h->computer_r=>\"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" h-> osInstallation_r o ");

		m_allVMHostsFilterQuery = _query.toString();
	}

	/**
	 * In the first branch, managed VMs take TARGETGUID, TARGETNAME and TARGETTYPE from their own
	 * host target h1, and take VMHOSTID and the PARENTTRG columns from the server v1 that runs
	 * them. STATUS is the VM's powerState, and VERSERVERID repeats the VM id.
	 */
	private static void buildAllVirtualMachinesFilterQuery()
	{
		StringBuilder _query = new StringBuilder();

		// The second branch finds unmanaged VMs with the NOT atLeastOne test, which holds only
		// when the VM has no linked Computer. For these rows the target, hardware and OS columns
		// are null, and the parent columns still come from the running server vum.
		_query.append("select ")
			  .append(" '")
			  .append(VirtualizationServerType.VIRTUAL_MACHINE.getName())
			  .append("' ")
			  .append("VIRTSERVERTYPE")
			  .append(", ")
			  .append(" x1.virtComputerID ")
			  .append("VERSERVERID")
			  .append(", ")
			  .append(" h1.targetGuid ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" h1.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" h1.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" x1.powerState ")
			  .append("STATUS")
			  .append(", ")
			  .append(" x1.virtComputerID ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" '")
			  .append(MANAGED_VIRTUAL_MACHINE)
			  .append("' ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" x1.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" v1.virtServerID ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" v1.targetGuid ")
			  .append("PARENTTRGGUI")
			  .append(", ")
			  .append(" v1.targetName ")
			  .append("PARENTTRGNAM")
			  .append(", ")
			  .append(" v1.targetType ")
			  .append("PARENTTRGTYP")
			  .append(", ")
			  .append(" null ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" null ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" x1.vnc_url ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" trunc(c1.hardwareMemoryInMB ,2) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" c1.cpuCount ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" c1.machineArchitecture ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" count(select * from  c1-> networkInterfaceCards_r n1  where n1.isNICPhysical=true) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" o1.name ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" h1.addressLengthInBits ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x1, ")
			  .append(" x1-> computer_r => \"oracle.sysman.host\":\"Computer\" c1, ")
			  .append(" x1->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" v1, ")
			  .append(" c1->host_r h1,h1-> osInstallation_r o1 ")
			  .append(" union all ")
			  .append(" select ")
			  .append(" '")
			  .append(VirtualizationServerType.VIRTUAL_MACHINE.getName())
			  .append("' ")
			  .append("VIRTSERVERTYPE")
			  .append(", ")
			  .append(" xum.virtComputerID ")
			  .append("VERSERVERID")
			  .append(", ")
			  .append(" null ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" null ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" null ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" xum.powerState ")
			  .append("STATUS")
			  .append(", ")
			  .append(" xum.virtComputerID ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" '")
			  .append(UNMANAGED_VIRTUAL_MACHINE)
			  .append("' ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" xum.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" vum.virtServerID ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" vum.targetGuid ")
			  .append("PARENTTRGGUI")
			  .append(", ")
			  .append(" vum.targetName ")
			  .append("PARENTTRGNAM")
			  .append(", ")
			  .append(" vum.targetType ")
			  .append("PARENTTRGTYP")
			  .append(", ")
			  .append(" null ")
			  .append("RUNNINGVM")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALVM")
			  .append(", ")
			  .append(" null ")
			  .append("VTENABCHIP")
			  .append(", ")
			  .append(" xum.vnc_url ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" null ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" null ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" null ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" xum, ")
			  .append(" xum->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" vum ")
			  .append(" where NOT ( atLeastOne cum in xum-> computer_r => \"oracle.sysman.host\":\"Computer\" satisfies true) ");

		m_allVirtualMachinesFilterQuery = _query.toString();
	}

	/**
	 * For a managed VM, the computer c leads to the VM's own host target h, whose GUID, name and
	 * type describe the VM. The alias v is the server that runs it, and getAllVirtualMachinesQuery
	 * filters on v. STATUS is the VM's powerState, not a target status.
	 */
	private static void buildAllVirtualMachinesQuery()
	{
		StringBuilder _query = new StringBuilder();

		_query.append("select ")
			  .append(" string(h.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" h.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" h.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" x.powerState ")
			  .append("STATUS")
			  .append(", ")
			  .append(" string(x.virtComputerID) ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" '")
			  .append(MANAGED_VIRTUAL_MACHINE)
			  .append("' ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" x.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" x.vnc_url ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" string(trunc(c.hardwareMemoryInMB,2)) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" string(c.cpuCount) ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" c.machineArchitecture ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" string(count(select * from  c-> networkInterfaceCards_r n  where n.isNICPhysical=true)) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" o.name ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" h.addressLengthInBits ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x-> computer_r => \"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" x->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" v, ")
			  .append(" c->host_r h,h-> osInstallation_r o ");

		m_allVirtualMachinesQuery = _query.toString();
	}

	/**
	 * Has the same 14 columns, in the same order, as buildAllVirtualMachinesQuery, so the two can
	 * be joined by union all. TARGETGUID is null, so the metric outer joins in the SQL section
	 * yield null utilization for these rows.
	 */
	private static void buildAllUMVirtualMachinesQuery()
	{
		StringBuilder _query = new StringBuilder();

		_query.append("select ")
			  .append(" null ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" null ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" null ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" xum.powerState ")
			  .append("STATUS")
			  .append(", ")
			  .append(" string(xum.virtComputerID) ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" '")
			  .append(UNMANAGED_VIRTUAL_MACHINE)
			  .append("' ")
			  .append("VMMANAGED")
			  .append(", ")
			  .append(" xum.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" xum.vnc_url ")
			  .append("VNCURL")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" null ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" null ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" null ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" null ")
			  .append("OSARCH")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" xum, ")
			  .append(" xum->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" vum ")
			  .append(" where NOT ( atLeastOne cum in xum-> computer_r => \"oracle.sysman.host\":\"Computer\" satisfies true) ");

		m_allUMVirtualMachinesQuery = _query.toString();
	}

	private static void buildMemUtilSQLQuery()
	{
		StringBuilder _query = new StringBuilder();

		// Turns the text value of the metric into a number truncated to two decimals, or null when
		// it is not numeric. The inner regexp_instr gives 1 only when the whole value is an
		// optional sign, digits, an optional dot and digits; otherwise the value is replaced by
		// 'A'. The outer check then keeps the value only if it contains a digit, because the first
		// pattern also accepts '.', '+' or '-'. So '42.678' gives 42.67, 'n/a' gives null, and '.'
		// gives null.
		_query.append(" select target_guid ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" trunc(to_number(decode(sign(regexp_instr(decode( ")
			  .append("  regexp_instr(value,'^[+\\-]?[0-9]*\\.?[0-9]*$'),1,value,'A'), ")
			  .append(" '[0-9]')), 1, value, null)),2) ")
			  .append("MEMORYUTIL")
			  .append(" ")
			  .append(" from mgmt$metric_current where metric_column ='mem_util' ");

		m_memUtilSQLQuery = _query.toString();
	}

	/**
	 * Applies the same numeric cleanup as the memory subquery, but to cpu_util. Its TARGETGUID
	 * output is what the composite queries join on.
	 */
	private static void buildCpuUtilSQLQuery()
	{
		StringBuilder _query = new StringBuilder();

		_query.append(" select target_guid ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" trunc(to_number(decode(sign(regexp_instr(decode( ")
			  .append("  regexp_instr(value,'^[+\\-]?[0-9]*\\.?[0-9]*$'),1,value,'A'), ")
			  .append(" '[0-9]')), 1, value, null)),2) ")
			  .append("CPUUTIL")
			  .append(" ")
			  .append(" from mgmt$metric_current where metric_column ='cpu_util' ");

		m_cpuUtilSQLQuery = _query.toString();
	}

	/**
	 * Returns the composite query for all VM hosts with current utilization. The dmql section
	 * names the host result VMHOST_Q. The sql section selects from "VMHOST_Q" as d and joins the
	 * memory and CPU subqueries with (+) outer joins on TARGETGUID, so a host without metric rows
	 * still appears, with null MEMORYUTIL and CPUUTIL.
	 */
	public static String getAllVMHostsQuery()
	{
		StringBuilder _query = new StringBuilder();

		// get all vm host query
		_query.append(DMQL_QUERY_LABEL)
			  .append(": VMHOST_Q as ")
			  .append(m_allVmHostsQuery)
			  .append(" ");

		// append sql query
		_query.append(SQL_QUERY_LABEL)
			  .append(": ")
			  .append(m_vmHostSelectList)
			  .append(" ")
			  .append(" from \"VMHOST_Q\" d, ")
			  .append(" (")
			  .append(m_memUtilSQLQuery)
			  .append(") memutil ,  ")
			  .append(" (")
			  .append(m_cpuUtilSQLQuery)
			  .append(") cpuutil    ")
			  .append(" where ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = memutil.")
			  .append("TARGETGUID")
			  .append(" (+) ")
			  .append(" and ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = cpuutil.")
			  .append("TARGETGUID")
			  .append(" (+) ");
			
		return _query.toString();
	}

	/**
	 * Builds the composite query for every VM on one host, managed and unmanaged. The managed
	 * select gets a where clause on the running server v. The unmanaged select already ends in a
	 * where clause, so it gets the same test on vum through "and". The two are joined by union all
	 * under the name VM_Q, and the sql section adds utilization, which stays null for unmanaged
	 * rows.
	 */
	public static String getAllVirtualMachinesQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		// Both values are escaped once here and then written twice, once for each branch. For
		// example, db'1 becomes db''1.
		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get all virtual machine dmql query
		_query.append(DMQL_QUERY_LABEL)
			  .append(": VM_Q as ")
			  .append(m_allVirtualMachinesQuery)
			  .append(" ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ")
			  .append(" union all ")
			  .append(m_allUMVirtualMachinesQuery)
			  .append(" ")
			  .append(" and vum.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and vum.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		// append sql query
		_query.append(SQL_QUERY_LABEL)
			  .append(": ")
			  .append(m_virtualMachineSelectList)
			  .append(" ")
			  .append(" from \"VM_Q\" d, ")
			  .append(" (")
			  .append(m_memUtilSQLQuery)
			  .append(") memutil ,  ")
			  .append(" (")
			  .append(m_cpuUtilSQLQuery)
			  .append(") cpuutil    ")
			  .append(" where ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = memutil.")
			  .append("TARGETGUID")
			  .append(" (+) ")
			  .append(" and ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = cpuutil.")
			  .append("TARGETGUID")
			  .append(" (+) ");

		return _query.toString();
	}
	
	/**
	 * Works like getAllVMHostsQuery but is limited to the given host names of one target type. For
	 * names a and b with type t, the dmql section gains: where ( v.targetName = 'a' or
	 * v.targetName = 'b' ) and v.targetType = 't'. With a null or empty list no where clause is
	 * written, so every host is returned and the type is not used.
	 */
	public static String getPopulateVMHostsQuery(List<String> vmHostTargetNames, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetType = escapeLiteral(vmHostTargetType);
			
		_query.append(DMQL_QUERY_LABEL)
		  	  .append(": VMHOST_Q as ")
		  	  .append(m_allVmHostsQuery)
		  	  .append(" ");
		
		if (vmHostTargetNames != null && !vmHostTargetNames.isEmpty())
		{
			_query.append(" where (");
			
			// Counts the names written so far, so that "or" goes before every name except the
			// first.
			int j = 0;
			
			for (String vmHostTargetName : vmHostTargetNames)
			{
				if (j > 0)
				{
					_query.append(" or ");
				}
				
				// Each name is escaped on its own, because the list is not escaped up front the
				// way the type is.
				_query.append(" v.targetName = '")
					  .append(escapeLiteral(vmHostTargetName))
					  .append("' ");
				
				j++;
			}
			
			// The type test sits outside the closing parenthesis, so it applies to every listed
			// name rather than only to the last alternative of the "or" chain.
			_query.append(") and v.targetType = '")
			  	  .append(vmHostTargetType)
			  	  .append("' ");
		}
		
		// append sql query
		_query.append(SQL_QUERY_LABEL)
			  .append(": ")
			  .append(m_vmHostSelectList)
			  .append(" ")
			  .append(" from \"VMHOST_Q\" d, ")
			  .append(" (")
			  .append(m_memUtilSQLQuery)
			  .append(") memutil ,  ")
			  .append(" (")
			  .append(m_cpuUtilSQLQuery)
			  .append(") cpuutil    ")
			  .append(" where ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = memutil.")
			  .append("TARGETGUID")
			  .append(" (+) ")
			  .append(" and ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = cpuutil.")
			  .append("TARGETGUID")
			  .append(" (+) ");

		return _query.toString();
	}
	
	/**
	 * Finds the Xen server that runs a managed VM. It starts from the VM's own host target, given
	 * by name and type, and walks Host to Computer to XenVirtualComputer to XenVirtualServer. It
	 * returns plain DMQL with no section labels and four columns that describe the server.
	 */
	public static String getVMHostBasicInfoForVM(String vmTargetName, String vmTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmTargetName = escapeLiteral(vmTargetName);
		vmTargetType = escapeLiteral(vmTargetType);

		// get vm host basic info
		_query.append("select ")
			  .append(" string(v.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" v.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" string(v.virtServerID) ")
			  .append("VMHOSTID")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.host\":\"Host\" h, ")
			  .append(" h->computer_r => \"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" c->virtComputer_r => \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" v ")
			  .append(" where h.targetName = '")
			  .append(vmTargetName)
			  .append("' ")
			  .append(" and h.targetType = '")
			  .append(vmTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns the same four server columns as the name-based overload, but finds the VM directly
	 * by virtComputerID. Because no Computer is joined, VMs without a linked Computer can match
	 * too. The escaped id text is passed to raw(...) for the comparison.
	 */
	public static String getVMHostBasicInfoForVM(String vmId)
	{
		StringBuilder _query = new StringBuilder();

		vmId = escapeLiteral(vmId);

		// get vm host basic info
		_query.append("select ")
			  .append(" string(v.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" v.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" string(v.virtServerID) ")
			  .append("VMHOSTID")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" v ")
			  .append(" where x.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ");

		return _query.toString();
	}

	/**
	 * Returns every VM host, every VM, or both, in the 23-column layout. The dmql section selects
	 * from an inline union named ftab and defines ALL_Q. The sql section converts ids and numbers
	 * to text and outer-joins utilization by TARGETGUID, which gives null utilization for
	 * unmanaged VMs.
	 */
	public static String getAllVirtualizationServersQuery(boolean vmHostType, boolean vmType)
	{
		StringBuilder _query = new StringBuilder();

		// get all virtualization servers dmql query
		_query.append(DMQL_QUERY_LABEL)
			  .append(": ")
			  .append("ALL_Q as ")
			  .append(m_allVirtualizationServersSelectList)
			  .append(" from ( ");

		if (vmHostType)
		{
			_query.append(m_allVMHostsFilterQuery);
		}

		// "union all" is written only between the two parts. With a single flag, the result is a
		// single select with no separator.
		if (vmHostType && vmType)
		{
			_query.append(" union all ");
		}

		if (vmType)
		{
			_query.append(m_allVirtualMachinesFilterQuery);
		}

		// The alias ftab must match the prefix used throughout
		// m_allVirtualizationServersSelectList.
		_query.append(" ) ftab ");

		// append sql query
		_query.append(" ")
		  	  .append(SQL_QUERY_LABEL)
		  	  .append(": ")
		  	  .append(m_allServersSQLSelectList)
		  	  .append(" ")
		  	  .append(" from \"ALL_Q\" d, ")
		  	  .append(" (")
		  	  .append(m_memUtilSQLQuery)
		  	  .append(") memutil ,  ")
		  	  .append(" (")
		  	  .append(m_cpuUtilSQLQuery)
		  	  .append(") cpuutil    ")
		  	  .append(" where ")
		  	  .append(" d.\"")
		  	  .append("TARGETGUID")
		  	  .append("\" = memutil.")
		  	  .append("TARGETGUID")
		  	  .append(" (+) ")
		  	  .append(" and ")
		  	  .append(" d.\"")
		  	  .append("TARGETGUID")
		  	  .append("\" = cpuutil.")
		  	  .append("TARGETGUID")
		  	  .append(" (+) ");

		return _query.toString();
	}

	/**
	 * Works like getAllVirtualizationServersQuery, but applies search filters and a target list in
	 * the sql section. Each requested kind gets its own dmql result (VMHOST_Q, VM_Q) and its own
	 * sql select, joined by union all, and the same filter text is appended to both. Filters on
	 * memory and CPU utilization compare against the memutil and cpuutil subqueries, and all other
	 * filters compare against d. The groups are joined with concatOper, then combined with the
	 * target list using serverIdToFilterConcatOper.
	 */
	public static String getAllVirtualizationServersByTargetQuery(List<String[]> serverIdList, List<Filter> filters,
																  FilterConcatenationOperator concatOper,
																  FilterConcatenationOperator serverIdToFilterConcatOper,
																  boolean vmHostType, boolean vmType)
	{
		String otherFiltersStr = null;
		String serverIdFiltersStr = null;

		StringBuilder _query = new StringBuilder();

		// get all virtualization servers (with all properties) dmql query
		if (vmHostType)
		{
			// The leading space separates this section from anything before it. When both flags
			// are set, the string holds two dmql sections one after the other.
			_query.append(" ")
				  .append(DMQL_QUERY_LABEL)
				  .append(": VMHOST_Q as ")
				  .append(m_allVMHostsFilterQuery);
		}

		if (vmType)
		{
			_query.append(" ")
				  .append(DMQL_QUERY_LABEL)
				  .append(": VM_Q as ")
				  .append(m_allVirtualMachinesFilterQuery);
		}

		// get other filters
		List<Filter> memUtilFilters = null;
		// Each list is created only when its first filter arrives, so a null list below means the
		// group is absent.
		List<Filter> cpuUtilFilters = null;
		List<Filter> otherFilters = null;

		// Null entries and filters without a search property are dropped here and join no group.
		if (filters != null && !filters.isEmpty())
		{
			SearchProperty property = null;

			for (Filter filter : filters)
			{
				if (filter != null && (property = filter.getSearchProperty()) != null)
				{
					// Utilization values exist only in the metric subqueries, not in the dmql
					// result. They must therefore be compared on the memutil and cpuutil aliases
					// rather than on d.
					switch (property)
					{
						case MEMORY_UTILIZATION:

							if (memUtilFilters == null)
							{
								memUtilFilters = new ArrayList<Filter>();
							}

							memUtilFilters.add(filter);
							break;

						case CPU_UTILIZATION:

							if (cpuUtilFilters == null)
							{
								cpuUtilFilters = new ArrayList<Filter>();
							}

							cpuUtilFilters.add(filter);
							break;

						// all other properties
						default:

							if (otherFilters == null)
							{
								otherFilters = new ArrayList<Filter>();
							}

							otherFilters.add(filter);
							break;
					}
				}
			}
		}

		// get other filters string
		boolean otherFilterSet = false;
		// Starts empty so the groups can be concatenated. otherFilterSet, not the string itself,
		// records whether any group was added.
		otherFiltersStr = "";
		// Both separators fall back to AND when their operator is null, through
		// getConcatenationOperatorStr.
		String operStr = " " + getConcatenationOperatorStr(concatOper) + " ";
		String serverIdOperStr = " " + getConcatenationOperatorStr(serverIdToFilterConcatOper) + " ";

		// For example, one memory filter and one name filter with concatOper OR give ( <memutil
		// test> ) OR ( <d test> ). Inside each group, the filters are joined by the same
		// concatOper.
		if (memUtilFilters != null)
		{
			otherFiltersStr += " (" +
							   getWhereClauseCriteria(memUtilFilters, concatOper, "memutil", null, false) +
							   ") ";
			otherFilterSet = true;
		}

		if (cpuUtilFilters != null)
		{
			// The separator is written only when an earlier group exists, so the string never
			// starts with an operator.
			if (otherFilterSet)
			{
				otherFiltersStr += operStr;
			}

			otherFiltersStr += " (" +
							   getWhereClauseCriteria(cpuUtilFilters, concatOper, "cpuutil", null, false) +
							   ") ";
			otherFilterSet = true;
		}

		if (otherFilters != null)
		{
			if (otherFilterSet)
			{
				otherFiltersStr += operStr;
			}

			// isDmql is false, so these tests use SQL operators and quoted column names, which
			// suits the sql section they are placed in.
			otherFiltersStr += " (" +
							   getWhereClauseCriteria(otherFilters, concatOper, "d", null, false) +
							   ") ";
			otherFilterSet = true;
		}

		// get server identifiers
		if (serverIdList != null && !serverIdList.isEmpty())
		{
			// Uses alias d with the unquoted TARGETNAME and TARGETTYPE columns. When the list is
			// null or empty, serverIdFiltersStr stays null and no target condition is added.
			serverIdFiltersStr = getByTargetWhereClause(serverIdList, "d");
		}

		// append sql query
		_query.append(" ")
			  .append(SQL_QUERY_LABEL)
			  .append(": ");

		// check if vm host filter is true
		if (vmHostType)
		{
			// Reuses the 23-column SQL list, so host rows and VM rows line up for the union all
			// below.
			_query.append(" ")
				  .append(m_allServersSQLSelectList)
				  .append(" ")
				  .append(" from \"VMHOST_Q\" d, ")
				  .append(" (")
				  .append(m_memUtilSQLQuery)
				  .append(") memutil ,  ")
				  .append(" (")
				  .append(m_cpuUtilSQLQuery)
				  .append(") cpuutil    ")
				  .append(" where ")
				  .append(" d.\"")
				  .append("TARGETGUID")
				  .append("\" = memutil.")
				  .append("TARGETGUID")
				  .append(" (+) ")
				  .append(" and ")
				  .append(" d.\"")
				  .append("TARGETGUID")
				  .append("\" = cpuutil.")
				  .append("TARGETGUID")
				  .append(" (+) ");
			
			boolean filterSet = false;

			// The whole filter block goes inside "and ( … )" after the outer-join conditions, so
			// an OR among the filters cannot loosen the TARGETGUID joins. With filter group F,
			// target clause T and serverIdToFilterConcatOper OR, the result is: and ( (F) OR (T)
			// ).
			if (otherFilterSet || serverIdFiltersStr != null)
			{
				// append and operator
				_query.append(" and ( ");

				if (otherFilterSet)
				{
					_query.append(" (")
						  .append(otherFiltersStr)
						  .append(") ");

					filterSet = true;
				}

				if (serverIdFiltersStr != null)
				{
					// serverIdOperStr is written only when both the filter part and the target
					// part are present.
					if (filterSet)
					{
						_query.append(" ")
							  .append(serverIdOperStr)
							  .append(" ");
					}

					_query.append(" (")
						  .append(serverIdFiltersStr)
						  .append(") ");

					filterSet = true;
				}

				_query.append(" ) ");
			}
		}

		// Both sql selects use the same 23-column list, which union all requires.
		if (vmHostType && vmType)
		{
			_query.append(" union all ");
		}

		// check if vm filter is true
		if (vmType)
		{
			// Repeats the host block against VM_Q with the same filter text. The filter steps
			// appear in both blocks, so a change to one needs the same change in the other.
			_query.append(" ")
				  .append(m_allServersSQLSelectList)
				  .append(" ")
				  .append(" from \"VM_Q\" d, ")
				  .append(" (")
				  .append(m_memUtilSQLQuery)
				  .append(") memutil ,  ")
				  .append(" (")
				  .append(m_cpuUtilSQLQuery)
				  .append(") cpuutil    ")
				  .append(" where ")
				  .append(" d.\"")
				  .append("TARGETGUID")
				  .append("\" = memutil.")
				  .append("TARGETGUID")
				  .append(" (+) ")
				  .append(" and ")
				  .append(" d.\"")
				  .append("TARGETGUID")
				  .append("\" = cpuutil.")
				  .append("TARGETGUID")
				  .append(" (+) ");

			boolean filterSet = false;

			if (otherFilterSet || serverIdFiltersStr != null)
			{
				// append and operator
				_query.append(" and ( ");

				if (otherFilterSet)
				{
					_query.append(" (")
						  .append(otherFiltersStr)
						  .append(") ");

					filterSet = true;
				}

				if (serverIdFiltersStr != null)
				{
					if (filterSet)
					{
						_query.append(" ")
							  .append(serverIdOperStr)
							  .append(" ");
					}

					_query.append(" (")
						  .append(serverIdFiltersStr)
						  .append(") ");

					filterSet = true;
				}

				_query.append(" ) ");
			}
		}

		return _query.toString();
	}

	/**
	 * Shared by the two public by-identifier methods. It builds ALL_Q from the chosen filter
	 * queries, restricts it in the dmql section with serverIdWhereClause, and then adds the sql
	 * section with text conversion and utilization. The restriction is applied before any rawtohex
	 * or to_char conversion, so it compares the unconverted columns.
	 */
	private static String getAllVirtualizationServersByIdentifierQuery(String selectList, String serverIdWhereClause,
																	   String tableAlias, boolean vmHostType,
																	   boolean vmType)
	{
		StringBuilder _query = new StringBuilder();

		// get all virtualization servers dmql query
		_query.append(DMQL_QUERY_LABEL)
			  .append(": ")
			  .append("ALL_Q as ")
			  .append(selectList)
			  .append(" from ( ");

		if (vmHostType)
		{
			_query.append(m_allVMHostsFilterQuery);
		}

		if (vmHostType && vmType)
		{
			_query.append(" union all ");
		}

		if (vmType)
		{
			_query.append(m_allVirtualMachinesFilterQuery);
		}

		// tableAlias names the inline union. The where clause and selectList must use that same
		// alias, and both callers pass ftab.
		_query.append(" ) ")
			  .append(tableAlias)
			  .append(" ");

		// The parentheses keep the "or" terms of the id clause grouped as one condition.
		_query.append(" where ( ");
		_query.append(serverIdWhereClause);
		_query.append(" ) ");

		// append sql query
		_query.append(SQL_QUERY_LABEL)
			  .append(": ")
			  .append(m_allServersSQLSelectList)
			  .append(" ")
			  .append(" from \"ALL_Q\" d, ")
			  .append(" (")
			  .append(m_memUtilSQLQuery)
			  .append(") memutil ,  ")
			  .append(" (")
			  .append(m_cpuUtilSQLQuery)
			  .append(") cpuutil    ")
			  .append(" where ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = memutil.")
			  .append("TARGETGUID")
			  .append(" (+) ")
			  .append(" and ")
			  .append(" d.\"")
			  .append("TARGETGUID")
			  .append("\" = cpuutil.")
			  .append("TARGETGUID")
			  .append(" (+) ");

		return _query.toString();
	}

	/**
	 * Looks up servers by internal id (VERSERVERID) within the chosen kinds. It returns an empty
	 * string, not a query, when the list is null or empty.
	 */
	public static String getAllVirtualizationServersByInternalIdQuery(List<String> serverIdList, boolean vmHostType,
																	   boolean vmType)
	{
		String _query = "";

		// get all virtualization servers dmql query
		if (serverIdList != null && !serverIdList.isEmpty())
		{
			// get server identifiers
			String serverIdWhereClause = getByInternalIdWhereClause(serverIdList, "ftab");
			_query = getAllVirtualizationServersByIdentifierQuery(m_allVirtualizationServersSelectList, serverIdWhereClause,
																  "ftab", vmHostType, vmType);
		}

		return _query;
	}

	/**
	 * Does the same as the internal-id form, but is keyed by target pairs: each array holds the
	 * name at index 0 and the type at index 1.
	 */
	public static String getAllVirtualizationServersByTargetQuery(List<String[]> serverIdList, boolean vmHostType,
																   boolean vmType)
	{
		String _query = "";

		// get all virtualization servers dmql query
		if (serverIdList != null && !serverIdList.isEmpty())
		{
			// get server identifiers
			String serverIdWhereClause = getByTargetWhereClause(serverIdList, "ftab");
			_query = getAllVirtualizationServersByIdentifierQuery(m_allVirtualizationServersSelectList, serverIdWhereClause,
																  "ftab", vmHostType, vmType);
		}

		return _query;
	}

	/**
	 * Builds two "or" groups, one over names and one over types, joined by AND. For
	 * [["a","t1"],["b","t2"]] with alias d, the result is ( d.TARGETNAME = 'a' or d.TARGETNAME =
	 * 'b' ) AND ( d.TARGETTYPE = 't1' or d.TARGETTYPE = 't2' ). A row therefore matches when its
	 * name is any listed name and its type is any listed type.
	 */
	private static String getByTargetWhereClause(List<String[]> serverIdList, String tableAlias)
	{
		int j = 0;
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		sb1.append(" ( ");
		sb2.append(" ( ");

		for (String[] serverId : serverIdList)
		{
			// Entries that are null or have fewer than two elements are skipped and do not advance
			// j. Elements after index 1 are ignored.
			if (serverId != null && serverId.length >= 2)
			{
				// Both builders get the separator together, which keeps the name and type lists
				// the same length and in the same order.
				if (j > 0)
				{
					sb1.append(" or ");
					sb2.append(" or ");
				}

				sb1.append(tableAlias)
				   .append(".")
				   .append("TARGETNAME")
				   .append(" = '")
				   .append(escapeLiteral(serverId[0]))
				   .append("' ");

				sb2.append(tableAlias)
				   .append(".")
				   .append("TARGETTYPE")
				   .append(" = '")
				   .append(escapeLiteral(serverId[1]))
				   .append("' ");

				j++;
			}
		}

		sb1.append(" ) ");
		sb2.append(" ) ");

		return sb1.toString() + " AND " + sb2.toString();
	}

	/**
	 * Returns one test per id, each of the form ( alias.VERSERVERID = raw('id') ), joined by "or".
	 * Null ids are skipped. For ["x","y"] with ftab the result is ( ftab.VERSERVERID = raw('x') )
	 * or ( ftab.VERSERVERID = raw('y') ). The caller's where ( … ) provides the outer grouping.
	 */
	private static String getByInternalIdWhereClause(List<String> serverIdList, String tableAlias)
	{
		StringBuilder sb = new StringBuilder();
		int j = 0;

		for (String serverId : serverIdList)
		{
			if (serverId != null)
			{
				if (j > 0)
				{
					sb.append(" or ");
				}

				sb.append(" ( ")
				  .append(tableAlias)
				  .append(".")
				  .append("VERSERVERID")
				  .append(" = raw('")
				  .append(escapeLiteral(serverId))
				  .append("') ")
				  .append(" ) ");

				j++;
			}
		}

		return sb.toString();
	}

	/**
	 * Returns plain DMQL with one host's hardware and OS configuration: platform version, the
	 * repository GUIDs of the computer and OS, board count, clock speed, disk size, swap and OS
	 * vendor. Numbers are wrapped in string(), and memory and maxSwap are truncated to two
	 * decimals.
	 */
	public static String getVMHostConfigDetailsQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get vm host config details query
		_query.append("select ")
			  .append(" string(v.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" v.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" v.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" v.status ")
			  .append("STATUS")
			  .append(", ")
			  .append(" string(v.virtServerID) ")
			  .append("VMHOSTID")
			  .append(", ")
			  .append(" v.platformVersion ")
			  .append("PLATFORMVER")
			  .append(", ")
			  .append(" string(c.cmdbTargetGuid) ")
			  .append("HWREPID")
			  .append(", ")
			  .append(" c.systemConfig ")
			  .append("SYSCONFIG")
			  .append(", ")
			  .append(" c.vendorName ")
			  .append("HWPROVIDER")
			  .append(", ")
			  .append(" string(c.ioCardCount) ")
			  .append("TOTALIODEV")
			  .append(", ")
			  .append(" string(trunc(c.hardwareMemoryInMB ,2)) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" string(c.cpuCount) ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" c.machineArchitecture ")
			  .append("CPUARCH")
			  .append(", ")
			  .append(" string(c.cpuBoardCount) ")
			  .append("TOTCPUBOARD")
			  .append(", ")
			  .append(" string(c.clockSpeed) ")
			  .append("CLOCKSPEED")
			  .append(", ")
			  .append(" string(c.localDiskSpaceInGB) ")
			  .append("LOCALDISKCAP")
			  .append(", ")
			  .append(" string(count(select * from  c->networkInterfaceCards_r n  where n.isNICPhysical=true)) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" string(trunc(h.maxSwap,2)) ")
			  .append("MAXSWAP")
			  .append(", ")
			  .append(" string(o.cmdbTargetGuid) ")
			  .append("OSREPID")
			  .append(", ")
			  .append(" o.name ")
			  .append("OPERATINGSYSTEM")
			  .append(", ")
			  .append(" o.distributorVersion ")
			  .append("OSVERSION")
			  .append(", ")
			  .append(" h.addressLengthInBits ")
			  .append("OSARCH")
			  .append(", ")
			  .append(" o.vendorName ")
			  .append("OSVENDOR")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->hostOfVirtualsServer_r h,")
			  .append(" h->computer_r=>\"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" h-> osInstallation_r o ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns one CLOCKSPEED row per processor of the host's computer, so a host with four
	 * processors yields four rows. The host is matched by targetGuid, passed inside raw(...).
	 */
	public static String getCPUClockSpeed(String targetGuid)
	{
		StringBuilder _query = new StringBuilder();

		targetGuid = escapeLiteral(targetGuid);

		// get vm host config details query for cpu clock speed
		_query.append("select ")
			  .append(" string(p.clockSpeed) ")
			  .append("CLOCKSPEED")
			  .append(" ")
			  .append(" from \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->hostOfVirtualsServer_r h,")
			  .append(" h->computer_r=>\"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" c->processors_r p")
			  .append(" where v.targetGuid = raw('")
			  .append(targetGuid)
			  .append("') ");

		return _query.toString();
	}
	
	/**
	 * distinct removes identical rows, and the install date is rendered as text with the pattern
	 * DD-MM-YYYY HH24:MI:SS TZD.
	 */
	public static String getOSRegisteredSoftwareForVMHostQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get vm host os registered software query
		_query.append("select distinct ")
			  .append(" string(rs.cmdbTargetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" rs.name ")
			  .append("OSREGSWNAME")
			  .append(", ")
			  .append(" rs.vendorName ")
			  .append("OSREGSWVEND")
			  .append(", ")
			  .append(" rs.installedLocation ")
			  .append("OSREGSWLOC")
			  .append(", ")
			  .append(" string(rs.installationDate,'DD-MM-YYYY HH24:MI:SS TZD') ")
			  .append("OSREGSWDATE")
			  .append(", ")
			  .append(" rs.version ")
			  .append("OSREGSWVER")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->hostOfVirtualsServer_r h, ")
			  .append(" h-> osInstallation_r o, o->osRegisteredSoftware_r rs ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns only the id and label of each VM on the host. Because no Computer is joined, VMs
	 * without a linked Computer are included too.
	 */
	public static String getBasicInfoForAllVMOnVMHostQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get basic vm info on vm host
		_query.append("select ")
			  .append(" string(x.virtComputerID) ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" x.label ")
			  .append("VIRTSERVERNAME")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x->virtCompOfVirtSvr_r => \"oracle.sysman.xen\":\"XenVirtualServer\" v ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns details of a managed VM, found through its own host target name and type. A VM
	 * without a linked Computer cannot match; getUnmanagedVirtualMachineDetailsQuery covers that
	 * case by id.
	 */
	public static String getVirtualMachineDetailsQuery(String vmTargetName, String vmTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmTargetName = escapeLiteral(vmTargetName);
		vmTargetType = escapeLiteral(vmTargetType);

		// get virtual machine details query
		_query.append(" select ")
			  .append(" string(h.targetGuid) ")
			  .append("TARGETGUID")
			  .append(", ")
			  .append(" h.targetName ")
			  .append("TARGETNAME")
			  .append(", ")
			  .append(" h.targetType ")
			  .append("TARGETTYPE")
			  .append(", ")
			  .append(" string(x.virtComputerID) ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" x.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" string(trunc(c.hardwareMemoryInMB,2)) ")
			  .append("TOTALMEMORY")
			  .append(", ")
			  .append(" string(c.cpuCount) ")
			  .append("TOTALCPU")
			  .append(", ")
			  .append(" string(count(select * from  c-> networkInterfaceCards_r n  where n.isNICPhysical=true)) ")
			  .append("TOTALNIC")
			  .append(", ")
			  .append(" string(trunc(h.maxSwap,2)) ")
			  .append("MAXSWAP")
			  .append(", ")
			  .append(" x.onCrash ")
			  .append("ONCRASH")
			  .append(", ")
			  .append(" x.onReboot ")
			  .append("ONREBOOT")
			  .append(", ")
			  .append(" x.onShutdown ")
			  .append("ONSHUTDOWN")
			  .append(", ")
			  .append(" x.kernelPath ")
			  .append("KERNELPATH")
			  .append(", ")
			  .append(" x.initrdPath ")
			  .append("INITRDPATH")
			  .append(", ")
			  .append(" x.autoStart ")
			  .append("AUTOSTART")
			  .append(", ")
			  .append(" x.virtualizationType ")
			  .append("VMVIRTYPE")
			  .append(", ")
			  .append(" x.vnc_url ")
			  .append("VNCURL")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x-> computer_r => \"oracle.sysman.host\":\"Computer\" c, ")
			  .append(" c->host_r h ")
			  .append(" where h.targetName = '")
			  .append(vmTargetName)
			  .append("' ")
			  .append(" and h.targetType = '")
			  .append(vmTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns the VM settings stored on the virtual computer itself. Hardware, swap and target
	 * columns are absent because no Computer or host is joined.
	 */
	public static String getUnmanagedVirtualMachineDetailsQuery(String vmId)
	{
		StringBuilder _query = new StringBuilder();

		vmId = escapeLiteral(vmId);

		// get unmanaged virtual machine details query
		_query.append(" select ")
			  .append(" string(x.virtComputerID) ")
			  .append("VIRTCOMPUTERID")
			  .append(", ")
			  .append(" x.label ")
			  .append("VIRTSERVERNAME")
			  .append(", ")
			  .append(" x.onCrash ")
			  .append("ONCRASH")
			  .append(", ")
			  .append(" x.onReboot ")
			  .append("ONREBOOT")
			  .append(", ")
			  .append(" x.onShutdown ")
			  .append("ONSHUTDOWN")
			  .append(", ")
			  .append(" x.kernelPath ")
			  .append("KERNELPATH")
			  .append(", ")
			  .append(" x.initrdPath ")
			  .append("INITRDPATH")
			  .append(", ")
			  .append(" x.autoStart ")
			  .append("AUTOSTART")
			  .append(", ")
			  .append(" x.virtualizationType ")
			  .append("VMVIRTYPE")
			  .append(", ")
			  .append(" x.vnc_url ")
			  .append("VNCURL")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x ")
			  .append(" where x.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ");

		return _query.toString();
	}

	/**
	 * Lists a VM's virtual block devices in two branches joined by union all. File-backed images
	 * report fileLocation and device-backed images report deviceName, both in BLKDEVBPATH, and
	 * BLKDEVBTYPE is set to the matching type name.
	 */
	public static String populateXenBlockDevicesQuery(String vmId)
	{
		StringBuilder _query = new StringBuilder();

		// The escaped id is written into both branches.
		vmId = escapeLiteral(vmId);

		// get xen block devices query
		_query.append(" select ")
			  .append(" string(vbd.xenVirtualBlockDeviceID) ")
			  .append("BLKDEVID")
			  .append(", ")
			  .append(" vbd.device ")
			  .append("BLKDEVNAME")
			  .append(", ")
			  .append(" vbd.mode ")
			  .append("BLKDEVMODE")
			  .append(", ")
			  .append(" '")
			  .append(XenBlockDeviceBackingType.FILE.getName())
			  .append("' ")
			  .append("BLKDEVBTYPE")
			  .append(", ")
			  .append(" vdi.fileLocation ")
			  .append("BLKDEVBPATH")
			  .append(" ")
			  .append("from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, x->xenVirtualBlockDevice_r vbd, ")
			  .append(" vbd->XenVirtualDiskImage_r=> \"oracle.sysman.xen\":\"XenFileBackedImage\" vdi ")
			  .append(" where x.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ")
			  .append(" union all ")
			  .append(" select ")
			  .append(" string(vbd1.xenVirtualBlockDeviceID) ")
			  .append("BLKDEVID")
			  .append(", ")
			  .append(" vbd1.device ")
			  .append("BLKDEVNAME")
			  .append(", ")
			  .append(" vbd1.mode ")
			  .append("BLKDEVMODE")
			  .append(", ")
			  .append(" '")
			  .append(XenBlockDeviceBackingType.DEVICE.getName())
			  .append("' ")
			  .append("BLKDEVBTYPE")
			  .append(", ")
			  .append(" vdi1.deviceName ")
			  .append("BLKDEVBPATH")
			  .append(" ")
			  .append("from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x1, x1->xenVirtualBlockDevice_r vbd1, ")
			  .append(" vbd1->XenVirtualDiskImage_r=> \"oracle.sysman.xen\":\"XenDeviceBackedImage\"  vdi1 ")
			  .append(" where x1.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ");

		return _query.toString();
	}

	/**
	 * Returns a VM's root file system as local or NFS rows in one 12-column layout. Each branch
	 * fills its own columns and sets the other kind's columns to null, so both branches have the
	 * same shape for union all.
	 */
	public static String populateXenRootFileSystemQuery(String vmId)
	{
		StringBuilder _query = new StringBuilder();

		vmId = escapeLiteral(vmId);

		// get xen root file system query
		_query.append(" select ")
			  .append(" string(rfs.xenRootFileSystemID) ")
			  .append("RFSID")
			  .append(", ")
			  .append(" '")
			  .append(XenRootFileSystemType.LOCAL.getName())
			  .append("' ")
			  .append("RFSTYPE")
			  .append(", ")
			  .append(" rfs.deviceName ")
			  .append("RFSDEVNAME")
			  .append(", ")
			  .append(" rfs.mountMode ")
			  .append("RFSMNTMODE")
			  .append(", ")
			  .append(" null ")
			  .append("RFSDHCP")
			  .append(", ")
			  .append(" null ")
			  .append("RFSGATEWAY")
			  .append(", ")
			  .append(" null ")
			  .append("RFSLOCALHN")
			  .append(", ")
			  .append(" null ")
			  .append("RFSLOCALIP")
			  .append(", ")
			  .append(" null ")
			  .append("RFSMNTPT")
			  .append(", ")
			  .append(" null ")
			  .append("RFSNETMASK")
			  .append(", ")
			  .append(" null ")
			  .append("RFSNIC")
			  .append(", ")
			  .append(" null ")
			  .append("RFSNFSIP")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x->xenRootFileSystem_r=>\"oracle.sysman.xen\":\"XenLocalRootFileSystem\" rfs ")
			  .append(" where x.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ")
			  .append(" union all ")
			  .append(" select ")
			  .append(" string(rfs1.xenRootFileSystemID) ")
			  .append("RFSID")
			  .append(", ")
			  .append(" '")
			  .append(XenRootFileSystemType.NFS.getName())
			  .append("' ")
			  .append("RFSTYPE")
			  .append(", ")
			  .append(" null ")
			  .append("RFSDEVNAME")
			  .append(", ")
			  .append(" null ")
			  .append("RFSMNTMODE")
			  .append(", ")
			  .append(" rfs1.dhcp ")
			  .append("RFSDHCP")
			  .append(", ")
			  .append(" rfs1.gateway ")
			  .append("RFSGATEWAY")
			  .append(", ")
			  .append(" rfs1.localHostName ")
			  .append("RFSLOCALHN")
			  .append(", ")
			  .append(" rfs1.localIP ")
			  .append("RFSLOCALIP")
			  .append(", ")
			  .append(" rfs1.mountPoint ")
			  .append("RFSMNTPT")
			  .append(", ")
			  .append(" rfs1.netmask ")
			  .append("RFSNETMASK")
			  .append(", ")
			  .append(" rfs1.networkInterfaceCard ")
			  .append("RFSNIC")
			  .append(", ")
			  .append(" rfs1.nfsServerIP ")
			  .append("RFSNFSIP")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x1, ")
			  .append(" x1->xenRootFileSystem_r=>\"oracle.sysman.xen\":\"XenNFSRootFileSystem\" rfs1 ")
			  .append(" where x1.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ");

		return _query.toString();
	}

	/**
	 * Returns one row per virtual network adapter, with the bridge label of the attached virtual
	 * network and the address settings of the linked network interface card.
	 */
	public static String populateXenNetworkInterfacesQuery(String vmId)
	{
		StringBuilder _query = new StringBuilder();

		vmId = escapeLiteral(vmId);

		// get xen network interface cards query
		_query.append(" select ")
			  .append(" string(vna.virtualNetworkID) ")
			  .append("NWINTID")
			  .append(", ")
			  .append(" vna.interfaceName ")
			  .append("NWINTNAME")
			  .append(", ")
			  .append(" vna.macAddress ")
			  .append("NWINTMACADD")
			  .append(", ")
			  .append(" vn.label ")
			  .append("NWINTBRNAME")
			  .append(", ")
			  .append(" nic.dhcpEnabled ")
			  .append("NWINTISDYN")
			  .append(", ")
			  .append(" nic.hostNameAliases ")
			  .append("NWINTHONAME")
			  .append(", ")
			  .append(" nic.inetAddress ")
			  .append("NWINTIPADD")
			  .append(", ")
			  .append(" nic.mask ")
			  .append("NWINTSMASK")
			  .append(", ")
			  .append(" nic.defaultGateway ")
			  .append("NWINTGATEWAY")
			  .append(" ")
			  .append(" from ")
			  .append(" \"oracle.sysman.xen\":\"XenVirtualComputer\" x, ")
			  .append(" x->xenVirtualNetworkAdapter_r vna,vna->xenVirtualNetwork_r vn, ")
			  .append(" vna->networkInterfaceCard_r nic ")
			  .append(" where x.virtComputerID = raw('")
			  .append(vmId)
			  .append("') ");

		return _query.toString();
	}

	/**
	 * Returns each distinct bridge label defined on the host, whether or not a VM uses it.
	 */
	public static String getAllNetworkBridgesQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get all network bridges query 
		_query.append(" select distinct ")
			  .append(" vn.label ")
			  .append("NWINTBRNAME")
			  .append(" ")
			  .append(" from \"oracle.sysman.xen\":\"XenVirtualServer\" v, v->xenVirtualNetwork_r=>XenVirtualNetwork vn ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Returns name/value rows for the four connection properties stored on the host target, with
	 * the property rows tied to the server through targetGuid. A property that is not set produces
	 * no row.
	 */
	public static String getXmlRPCConnectionDetailsQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get xml rpc connection details query
		_query.append(" select ")
			  .append(" p.propertyName ")
			  .append("PROPERTYNAME")
			  .append(", ")
			  .append(" p.propertyValue ")
			  .append("PROPERTYVALUE")
			  .append(" ")
			  .append(" from \"oracle.sysman.xen\":\"XenVirtualServer\" v, EMTargetProperty p ")
			  .append(" where v.targetGuid=p.targetGuid ")
			  .append(" and v.targetName='")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType='")
			  .append(vmHostTargetType)
			  .append("' ")
			  .append(" and (    p.propertyName = '")
			  .append(XML_RPC_CONN_PROPERTY_PORT)
			  .append("' ")
			  .append("       or p.propertyName = '")
			  .append(XML_RPC_CONN_PROPERTY_USER_NAME)
			  .append("' ")
			  .append("       or p.propertyName = '")
			  .append(XML_RPC_CONN_PROPERTY_PASSWORD)
			  .append("' ")
			  .append("       or p.propertyName = '")
			  .append(XML_RPC_CONN_PROPERTY_PROTOCOL)
			  .append("' ")
			  .append("     ) ");

		return _query.toString();
	}

	/**
	 * Returns the hostedByName of the named host target as MONSERVER.
	 */
	public static String getMonitoringServerQuery(String vmHostTargetName, String vmHostTargetType)
	{
		StringBuilder _query = new StringBuilder();

		vmHostTargetName = escapeLiteral(vmHostTargetName);
		vmHostTargetType = escapeLiteral(vmHostTargetType);

		// get monitoring server query
		_query.append(" select ")
			  .append(" v.hostedByName ")
			  .append("MONSERVER")
			  .append(" ")
			  .append(" from \"oracle.sysman.xen\":\"XenVirtualServer\" v ")
			  .append(" where v.targetName = '")
			  .append(vmHostTargetName)
			  .append("' ")
			  .append(" and v.targetType = '")
			  .append(vmHostTargetType)
			  .append("' ");

		return _query.toString();
	}

	/**
	 * Doubles each single quote so the value stays inside the quoted literal it is written into;
	 * for example, it's becomes it''s. null stays null, and StringBuilder.append then writes it as
	 * the text null.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Normalizes a filter value before it is written into a query. Numbers are parsed by
	 * BigDecimal and written without an exponent, so " 1E+3 " becomes 1000, while non-numeric text
	 * throws NumberFormatException. Strings are escaped, and any other type is returned unchanged.
	 */
	private static Object toLiteralValue(SearchType type, Object value)
	{
		if (type == SearchType.INTEGER || type == SearchType.NUMBER)
		{
			return new BigDecimal(value.toString().trim()).toPlainString();
		}

		if (type == SearchType.STRING)
		{
			return escapeLiteral(value.toString());
		}

		return value;
	}

	/**
	 * Maps the operator to the text AND or OR. null, and any value other than OR, gives AND.
	 */
	private static String getConcatenationOperatorStr(FilterConcatenationOperator concatOper)
	{
		String operStr = "AND";

		if (concatOper == null)
		{
			concatOper = FilterConcatenationOperator.AND;
		}

		switch (concatOper)
		{
			case AND:
				operStr = "AND";
				break;

			case OR:
				operStr = "OR";
				break;

			default:
				break;
		}

		return operStr;
	}

	/**
	 * Joins the criteria of each non-null filter with the operator. A null list gives null, and an
	 * empty list gives an empty string. The counter, not the list position, decides when to write
	 * the separator, so skipped nulls never leave a leading operator.
	 */
	private static String getWhereClauseCriteria(List<Filter> filters, FilterConcatenationOperator concatOper,
												 String tableAlias, String columnName, boolean isDmql)
	{
		String criteria = null;

		if (filters != null)
		{
			String operStr = getConcatenationOperatorStr(concatOper);
			int count = 0;

			criteria = "";

			for (Filter filter : filters)
			{
				if (filter != null)
				{
					if (count > 0)
					{
						criteria += " " + operStr + " ";
					}

					// Delegates to the single-filter overload, which chooses DMQL or SQL syntax
					// from isDmql.
					criteria += getWhereClauseCriteria(filter, tableAlias, columnName, isDmql);
					count++;
				}
			}
		}

		return criteria;
	}

	/**
	 * This method appends filter criteria to where clause by processing individually each token.
	 * 
	 * @param filter - filter object
	 * @param tableAlias - table alias string, if columnName is not provided explicitly
	 * @param columnName - explicit column name
	 * @param isDmql - flag indicating is dmql or sql query
	 * @return - filter criteria string
	 */
	private static String getWhereClauseCriteria(Filter filter, String tableAlias, String columnName, boolean isDmql)
	{
		String criteria = null;

		if (filter != null)
		{
			SearchProperty searchProperty = filter.getSearchProperty();

			if (searchProperty != null)
			{
				// An explicit column name takes priority; otherwise the property's column alias is
				// used. If neither is present, criteria stays null.
				if (VirtualizationUtils.isEmpty(columnName))
				{
					columnName = searchProperty.getColumnAlias();
				}

				if (!VirtualizationUtils.isEmpty(columnName))
				{
					if (isDmql)
					{
						// DMQL form: an unquoted alias.column, compared with EQ, NE, LT and the
						// like.
						columnName = tableAlias + "." + columnName;
						criteria = getWhereClauseCriteria(columnName, filter.getSelectedSearchOperator(), searchProperty.getSearchType(),
														  filter.getValue());
					}

					else
					{
						// SQL form: the column is quoted, as in d."TARGETNAME", the same way the
						// SQL select lists refer to dmql result columns.
						columnName = tableAlias + "." + "\"" + columnName + "\"";
						criteria = getSQLWhereClauseCriteria(columnName, filter.getSelectedSearchOperator(),
															 searchProperty.getSearchType(), filter.getValue());
					}
				}
			}
		}

		return criteria;
	}

	/**
	 * Builds a DMQL comparison. It returns null when the column is empty or the value is null, and
	 * also for any operator and type pair that is not handled, such as LESS_THAN on a string. Text
	 * comparisons apply upper to both sides, so they ignore case.
	 */
	private static String getWhereClauseCriteria(String columnName, SearchOperator oper, SearchType type, Object columnValue)
	{
		String criteria = null;

		if (!VirtualizationUtils.isEmpty(columnName) && columnValue != null)
		{
			// The value is normalized before the switch, so numbers are plain decimal text and
			// strings already have their quotes doubled.
			columnValue = toLiteralValue(type, columnValue);
			switch (oper)
			{
				// case - regex like
				case LIKE:

					// LIKE anchors the pattern at both ends, so the whole column value must match.
					// Regex metacharacters in the value are escaped first, and then each % is
					// replaced by .*.
					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());

							// substitute % with .*
							columnValue = ((String) columnValue).replaceAll("\\%", ".*");

							criteria = " regexp_instr(upper(" + columnName + "), upper('^" + columnValue + "$')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - starts with
				case STARTS_WITH:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());
							// The caret is added after escaping, so it stays a pattern anchor
							// instead of becoming a literal caret.
							columnValue = "^" + columnValue;

							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - ends with
				case ENDS_WITH:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());
							// The dollar sign is added after escaping, so it anchors the match at
							// the end of the column value.
							columnValue = columnValue + "$";

							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - contains
				case CONTAINS:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());

							// CONTAINS adds no anchors, so the value may match anywhere in the
							// column.
							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - equals
				case EQUALS:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							// Numeric values are written without quotes; for example, value 8 on
							// d.TOTALCPU gives d.TOTALCPU EQ 8.
							criteria = " " + columnName + " EQ " + columnValue + " ";
							break;

						case STRING:
							// Both sides are upper-cased, so WEB01 and web01 compare as equal.
							criteria = " upper(" + columnName + ") EQ upper('" + columnValue + "') ";
							break;

						default:
							break;
					}

					break;

				case NOT_EQUALS:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " NE " + columnValue + " ";
							break;

						case STRING:
							criteria = " upper(" + columnName + ") NE upper('" + columnValue + "') ";
							break;

						default:
							break;
					}

					break;

				case LESS_THAN:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							// Ordering comparisons are built only for numeric types. A string
							// value falls through to the default and leaves criteria null.
							criteria = " " + columnName + " LT " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case LESS_THAN_EQUAL_TO:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " LE " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case GREATER_THAN:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " GT " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case GREATER_THAN_EQUAL_TO:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " GE " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				default:
					break;
			}
		}

		return criteria;
	}

	/**
	 * SQL counterpart of the DMQL builder, with the same cases and escaping. It differs only in
	 * writing =, <>, <, <=, > and >= where that builder writes EQ, NE, LT, LE, GT and GE, so the
	 * two must be kept in step.
	 */
	private static String getSQLWhereClauseCriteria(String columnName, SearchOperator oper, SearchType type, Object columnValue)
	{
		String criteria = null;

		if (!VirtualizationUtils.isEmpty(columnName) && columnValue != null)
		{
			// Normalized before the switch, exactly as in the DMQL builder.
			columnValue = toLiteralValue(type, columnValue);
			switch (oper)
			{
				// case - regex like
				case LIKE:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());

							// substitute % with .*
							columnValue = ((String) columnValue).replaceAll("\\%", ".*");

							// For example, a STRING LIKE on d."TARGETNAME" yields
							// regexp_instr(upper(d."TARGETNAME"), upper('^pattern$')) > 0.
							// regexp_instr returns a position of 1 or more on a match and 0
							// otherwise.
							criteria = " regexp_instr(upper(" + columnName + "), upper('^" + columnValue + "$')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - starts with
				case STARTS_WITH:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());
							columnValue = "^" + columnValue;

							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - ends with
				case ENDS_WITH:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());
							columnValue = columnValue + "$";

							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - contains
				case CONTAINS:

					switch (type)
					{
						case STRING:

							// escape reg exp meta characters
							columnValue = CmdbTypeNamePattern.escapeRegexpMetachars(columnValue.toString());

							criteria = " regexp_instr(upper(" + columnName + "), upper('" + columnValue + "')) > 0 ";
							break;

						default:
							break;
					}

					break;

				// case - equals
				case EQUALS:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							// Numbers go in unquoted; for example, value 50 on memutil."X" gives
							// memutil."X" = 50.
							criteria = " " + columnName + " = " + columnValue + " ";
							break;

						case STRING:
							criteria = " upper(" + columnName + ") = upper('" + columnValue + "') ";
							break;

						default:
							break;
					}

					break;

				case NOT_EQUALS:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							// In SQL, <> is not true when the column is null, so rows with a null
							// value are excluded as well.
							criteria = " " + columnName + " <> " + columnValue + " ";
							break;

						case STRING:
							criteria = " upper(" + columnName + ") <> upper('" + columnValue + "') ";
							break;

						default:
							break;
					}

					break;

				case LESS_THAN:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " < " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case LESS_THAN_EQUAL_TO:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " <= " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case GREATER_THAN:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " > " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				case GREATER_THAN_EQUAL_TO:

					switch (type)
					{
						case INTEGER:
						case NUMBER:
							criteria = " " + columnName + " >= " + columnValue + " ";
							break;

						default:
							break;
					}

					break;

				default:
					break;
			}
		}

		return criteria;
	}
}
