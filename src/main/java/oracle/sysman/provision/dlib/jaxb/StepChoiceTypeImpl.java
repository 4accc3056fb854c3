/*
 * Binds the StepChoiceType content, an unbounded choice of step and phase elements, to Java
 * objects over an XML DOM tree. Eighteen nested classes each tie one element name in the
 * DeploymentLibrary namespace to a step or phase implementation type. When a document is read,
 * populateNodeArray registers each recognised child element in property slot 0, and createJaxbNode
 * turns a child node into the matching nested class by local name and namespace.
 * getFlowOrSwitchOrChoose reads slot 0 back as one mixed list. Slot 0 lines up with the only entry
 * of the schema table returned by getSchemaObject.
 */
package oracle.sysman.provision.dlib.jaxb;

/**
 * <p>Java content class for StepChoiceType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * <pre>
 * &lt;complexType name="StepChoiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="flow" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}FlowStepType"/>
 *         &lt;element name="switch" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}SwitchStepType"/>
 *         &lt;element name="choose" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}ChooseStepType"/>
 *         &lt;element name="task" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}TaskStepType"/>
 *         &lt;element name="computeStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}ComputeStepType"/>
 *         &lt;element name="manualStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}ManualStepType"/>
 *         &lt;element name="hostCommandStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}HostCommandStepType"/>
 *         &lt;element name="component102Step" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}Component102StepType"/>
 *         &lt;element name="directive102Step" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}Directive102StepType"/>
 *         &lt;element name="entityStageStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}EntityStageStepType"/>
 *         &lt;element name="directiveStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}DirectiveStepType"/>
 *         &lt;element name="procedureStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}ProcedureStepType"/>
 *         &lt;element name="operationStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}OperationStepType"/>
 *         &lt;element name="jmxStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}JMXStepType"/>
 *         &lt;element name="execJavaStep" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}ExecJavaStepType"/>
 *         &lt;element name="rollingPhase" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}PhaseType"/>
 *         &lt;element name="parallelPhase" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}PhaseType"/>
 *         &lt;element name="group" type="{http://www.oracle.com/Provisioning/DeploymentLibrary}GroupType"/>
 *         &lt;choice>
 *           &lt;any/>
 *         &lt;/choice>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public class StepChoiceTypeImpl extends oracle.xml.jaxb.JaxbNode
    implements StepChoiceType {

    /**
     * Wraps a flow element: the content comes from FlowStepTypeImpl and the type is marked with
     * the Flow interface. Every nested class below has the same four constructors, which differ
     * only in the fixed element name and the base type.
     */
    public static class FlowImpl extends oracle.sysman.provision.dlib.jaxb.FlowStepTypeImpl
        implements Flow {


        /**
         * No-arg form: passes no name, namespace or owner document to the base type.
         */
        public FlowImpl() {
            super();
        }

        /**
         * Creates a new element named flow in the DeploymentLibrary namespace owned by ownerDoc;
         * it is the same name and namespace pair that createJaxbNode tests, so an element built
         * this way maps back to FlowImpl when read again.
         */
        public FlowImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("flow", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        /**
         * Lets a caller give another element name and namespace while keeping the flow step
         * content; createJaxbNode will not map such a node back to FlowImpl unless the pair is
         * flow plus the DeploymentLibrary namespace.
         */
        public FlowImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        /**
         * Wraps an already parsed element; this is the form createJaxbNode calls after casting the
         * node to XMLElement.
         */
        public FlowImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the switch element to SwitchStepTypeImpl content under the Switch interface;
     * createJaxbNode builds it for switch children in the DeploymentLibrary namespace.
     */
    public static class SwitchImpl extends oracle.sysman.provision.dlib.jaxb.SwitchStepTypeImpl
        implements Switch {


        public SwitchImpl() {
            super();
        }

        public SwitchImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("switch", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public SwitchImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public SwitchImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the choose element to ChooseStepTypeImpl content under the Choose interface.
     */
    public static class ChooseImpl extends oracle.sysman.provision.dlib.jaxb.ChooseStepTypeImpl
        implements Choose {


        public ChooseImpl() {
            super();
        }

        public ChooseImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("choose", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ChooseImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ChooseImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the task element to TaskStepTypeImpl content; a task child read from a document
     * becomes one of these through createJaxbNode.
     */
    public static class TaskImpl extends oracle.sysman.provision.dlib.jaxb.TaskStepTypeImpl
        implements Task {


        public TaskImpl() {
            super();
        }

        public TaskImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("task", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public TaskImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public TaskImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the computeStep element to ComputeStepTypeImpl content under the ComputeStep
     * interface.
     */
    public static class ComputeStepImpl extends oracle.sysman.provision.dlib.jaxb.ComputeStepTypeImpl
        implements ComputeStep {


        public ComputeStepImpl() {
            super();
        }

        public ComputeStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("computeStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ComputeStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ComputeStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the manualStep element to ManualStepTypeImpl content under the ManualStep interface.
     */
    public static class ManualStepImpl extends oracle.sysman.provision.dlib.jaxb.ManualStepTypeImpl
        implements ManualStep {


        public ManualStepImpl() {
            super();
        }

        public ManualStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("manualStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ManualStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ManualStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the hostCommandStep element to HostCommandStepTypeImpl content under the
     * HostCommandStep interface.
     */
    public static class HostCommandStepImpl extends oracle.sysman.provision.dlib.jaxb.HostCommandStepTypeImpl
        implements HostCommandStep {


        public HostCommandStepImpl() {
            super();
        }

        public HostCommandStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("hostCommandStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public HostCommandStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public HostCommandStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the component102Step element to Component102StepTypeImpl content; the name test is
     * case-sensitive, so the digits and capital S must match exactly.
     */
    public static class Component102StepImpl extends oracle.sysman.provision.dlib.jaxb.Component102StepTypeImpl
        implements Component102Step {


        public Component102StepImpl() {
            super();
        }

        public Component102StepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("component102Step", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public Component102StepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public Component102StepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds directive102Step to Directive102StepTypeImpl, a different base type from the one
     * directiveStep uses below, so the two element names yield unrelated content objects.
     */
    public static class Directive102StepImpl extends oracle.sysman.provision.dlib.jaxb.Directive102StepTypeImpl
        implements Directive102Step {


        public Directive102StepImpl() {
            super();
        }

        public Directive102StepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("directive102Step", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public Directive102StepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public Directive102StepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the entityStageStep element to EntityStageStepTypeImpl content under the
     * EntityStageStep interface.
     */
    public static class EntityStageStepImpl extends oracle.sysman.provision.dlib.jaxb.EntityStageStepTypeImpl
        implements EntityStageStep {


        public EntityStageStepImpl() {
            super();
        }

        public EntityStageStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("entityStageStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public EntityStageStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public EntityStageStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the directiveStep element to DirectiveStepTypeImpl content, separate from the
     * directive102Step binding above.
     */
    public static class DirectiveStepImpl extends oracle.sysman.provision.dlib.jaxb.DirectiveStepTypeImpl
        implements DirectiveStep {


        public DirectiveStepImpl() {
            super();
        }

        public DirectiveStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("directiveStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public DirectiveStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public DirectiveStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the procedureStep element to ProcedureStepTypeImpl content under the ProcedureStep
     * interface.
     */
    public static class ProcedureStepImpl extends oracle.sysman.provision.dlib.jaxb.ProcedureStepTypeImpl
        implements ProcedureStep {


        public ProcedureStepImpl() {
            super();
        }

        public ProcedureStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("procedureStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ProcedureStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ProcedureStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the operationStep element to OperationStepTypeImpl content under the OperationStep
     * interface.
     */
    public static class OperationStepImpl extends oracle.sysman.provision.dlib.jaxb.OperationStepTypeImpl
        implements OperationStep {


        public OperationStepImpl() {
            super();
        }

        public OperationStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("operationStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public OperationStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public OperationStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the jmxStep element to JMXStepTypeImpl content; the interface is spelled JmxStep and
     * the base type JMXStepTypeImpl, while the element name tested is jmxStep.
     */
    public static class JmxStepImpl extends oracle.sysman.provision.dlib.jaxb.JMXStepTypeImpl
        implements JmxStep {


        public JmxStepImpl() {
            super();
        }

        public JmxStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("jmxStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public JmxStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public JmxStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the execJavaStep element to ExecJavaStepTypeImpl content under the ExecJavaStep
     * interface.
     */
    public static class ExecJavaStepImpl extends oracle.sysman.provision.dlib.jaxb.ExecJavaStepTypeImpl
        implements ExecJavaStep {


        public ExecJavaStepImpl() {
            super();
        }

        public ExecJavaStepImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("execJavaStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ExecJavaStepImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ExecJavaStepImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds rollingPhase to the same PhaseTypeImpl content that parallelPhase uses, so only the
     * element name and the RollingPhase marker interface set a rolling phase apart from a parallel
     * one.
     */
    public static class RollingPhaseImpl extends PhaseTypeImpl
        implements RollingPhase {


        public RollingPhaseImpl() {
            super();
        }

        public RollingPhaseImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            // The name rollingPhase written here is the name that createJaxbNode tests when it
            // selects this class.
            super("rollingPhase", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public RollingPhaseImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public RollingPhaseImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds parallelPhase to PhaseTypeImpl content under the ParallelPhase interface; code that
     * consumes the list must test for this interface, not for the content type, to tell it from a
     * rolling phase.
     */
    public static class ParallelPhaseImpl extends PhaseTypeImpl
        implements ParallelPhase {


        public ParallelPhaseImpl() {
            super();
        }

        public ParallelPhaseImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("parallelPhase", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public ParallelPhaseImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public ParallelPhaseImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }
    /**
     * Binds the group element to GroupTypeImpl content under the Group interface.
     */
    public static class GroupImpl extends oracle.sysman.provision.dlib.jaxb.GroupTypeImpl
        implements Group {


        public GroupImpl() {
            super();
        }

        public GroupImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super("group", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public GroupImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
            super(name,namespace,ownerDoc);
        }

        public GroupImpl (oracle.xml.parser.v2.XMLElement node){
            super(node);
        }

    }





    /**
     * No-arg form: passes no name, namespace or owner document to JaxbNode.
     */
    public StepChoiceTypeImpl() {
        super();
    }

    /**
     * Creates a fresh node named StepChoiceType in the DeploymentLibrary namespace inside
     * ownerDoc; the three-argument form below lets a caller choose another element name.
     */
    public StepChoiceTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc ) {
        super("StepChoiceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public StepChoiceTypeImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc ) {
        super(name,namespace,ownerDoc);
    }

    /**
     * Wraps an already parsed element, the form used when binding an existing DOM tree.
     */
    public StepChoiceTypeImpl (oracle.xml.parser.v2.XMLElement node){
        super(node);
    }


    /**
     * Returns all step and phase children as one raw list taken from slot 0 with an empty name and
     * namespace, the same slot populateNodeArray fills; callers must test each item's type
     * themselves, for example with instanceof Task or RollingPhase.
     */
    public java.util.List getFlowOrSwitchOrChoose() {
        return (java.util.List) super.getList("", "", this, 0);
    }

    /**
     * Maps one DOM node to its bound Java object: the first branch whose local name and namespace
     * both match wraps the node in the nested class, and any node left unmatched goes to the
     * superclass. For example, a task child in the DeploymentLibrary namespace yields a TaskImpl,
     * while a task child with no namespace matches no branch and falls through to
     * super.createJaxbNode.
     */
    public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node) {
        Object obj = null;
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        // A node without a namespace URI compares as the empty string, so no namespace test below
        // ever runs on null; the local name, however, is used directly and must be non-null.
        if (namespace == null) namespace = "";
        // Each test needs both the exact local name and the DeploymentLibrary namespace, and the
        // cast means a matching node must be an XMLElement.
        if (name.equals("flow") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new FlowImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("switch") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new SwitchImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("choose") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ChooseImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("task") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new TaskImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("computeStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ComputeStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("manualStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ManualStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("hostCommandStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new HostCommandStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("component102Step") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new Component102StepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("directive102Step") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new Directive102StepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("entityStageStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new EntityStageStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("directiveStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new DirectiveStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("procedureStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ProcedureStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("operationStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new OperationStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("jmxStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new JmxStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("execJavaStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ExecJavaStepImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("rollingPhase") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new RollingPhaseImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("parallelPhase") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new ParallelPhaseImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("group") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
            obj = (Object) new GroupImpl ((oracle.xml.parser.v2.XMLElement)node);
            return obj;
        }
        else if (name.equals("FlowOrSwitchOrChoose") && namespace.equals("")) {
             obj = (Object) super.createSimpleType("java.lang.Object", node.getText());
             return obj;
        }

        else obj = super.createJaxbNode(node);

        // Every matching branch above has already returned, so obj reaching this point holds the
        // superclass result.
        return obj;

    }

/**
 * Walks the direct children of node in document order and passes each recognised step or phase
 * element to setNodeVectorValue for slot 0, the slot getFlowOrSwitchOrChoose reads. Only after
 * that does the superclass process the same node. For example, children flow, a text node, then
 * task give two calls, for flow and then task, and the text node is stepped over.
 */
public void populateNodeArray(oracle.xml.parser.v2.XMLNode node) {
        int index = 0;
        String name;
        String namespace;
        // Only direct children are visited, through getFirstChild and then getNextSibling.
        oracle.xml.parser.v2.XMLNode child = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();

        while (null != child) {
            name = child.getLocalName();
            namespace = child.getNamespaceURI();

            // Nodes without a local name, such as text nodes, are stepped over before the
            // namespace is used; this early advance must move to the next sibling just as the loop
            // end does, or the loop would not end.
            if (name ==null) {
                child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
                index++;
                continue;
            }

            // Unqualified children compare as the empty namespace and so match none of the tests
            // below.
            if (namespace == null) namespace = "";
            if (name !=null) {
                // The tests are separate ifs rather than else-ifs, but the names are all distinct,
                // so at most one fires per child; each passes the child's own name and namespace,
                // slot 0 and the child node.
                if (name.equals("flow") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("flow", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("switch") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("switch", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("choose") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("choose", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("task") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("task", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("computeStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("computeStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("manualStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("manualStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("hostCommandStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("hostCommandStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("component102Step") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("component102Step", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("directive102Step") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("directive102Step", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("entityStageStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("entityStageStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("directiveStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("directiveStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("procedureStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("procedureStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("operationStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("operationStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("jmxStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("jmxStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("execJavaStep") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("execJavaStep", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("rollingPhase") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("rollingPhase", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("parallelPhase") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("parallelPhase", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                if (name.equals("group") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                    super.setNodeVectorValue("group", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                }
                
            }
            // Moves to the next sibling; a child whose name matches no test gets no call at this
            // level.
            child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
            index++;
        }
        // The superclass pass runs after the local registrations and gets the original parent
        // node, not the last child visited.
        super.populateNodeArray(node);
        return;
    }
    /**
     * Returns the table whose index 0 holds _FlowOrSwitchOrChoose, matching the slot 0 that
     * getList and setNodeVectorValue use in this class.
     */
    protected Object[] getSchemaObject () {
        return _StepChoiceType;
    }

    /**
     * Empty entry for the single FlowOrSwitchOrChoose property; it lists no names.
     */
    protected static final Object[] _FlowOrSwitchOrChoose = 
        {
        };

    /**
     * Its only element sits at index 0, the index the accessor and populateNodeArray pass;
     * inserting an entry ahead of it would break that match.
     */
    protected static final Object[] _StepChoiceType = 
        {
            _FlowOrSwitchOrChoose
        };
}
