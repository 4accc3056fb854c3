/*
 * Tests the WSDL parser through ParsedWSDLFactory and through the SOAP test page's
 * SoapProxyGenerator, each time writing a small WSDL to a temporary file and loading it by file
 * URI. Parser tests walk service, port, operation and argument types, set values on the typed
 * arguments and check the XML of the built SOAP request. Page tests instead pass a map from dotted
 * parameter paths to strings and check the rendered payload. A missing port, mutual imports, rpc
 * wrappers, a document-style choice and a repeated element reference are covered.
 */
package oracle.sysman.emSDK.webservices.wsdlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.xml.namespace.QName;

import oracle.sysman.emSDK.webservices.wsdlapi.ArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ArrayArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ComplexArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.OperationInfo;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDL;
import oracle.sysman.emSDK.webservices.wsdlapi.ParsedWSDLFactory;
import oracle.sysman.emSDK.webservices.wsdlapi.SimpleArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.SoapTestException;
import oracle.sysman.eml.chronos.data.SoapProxyGenerator;

import org.junit.Test;

/**
 * The WSDL parser that the SOAP test page loads by name: an rpc-style operation's request (its
 * wrapper element, typed parts, a repeated element, the values the page gives it), and a port
 * that the service lacks refused.
 */
public class ParsedWSDLFactoryImplTest
{
  @Test
  public void rpcRequestHasTheOperationsElementWithItsPartsAndRepeatedValues() throws Exception
  {
    Path wsdl = Files.createTempFile("stock", ".wsdl");
    // An rpc-style service: operation quote takes a Symbols part whose element s repeats without
    // bound, plus a dateTime part, with body namespace urn:stock.
    Files.write(wsdl, ("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:stock\" targetNamespace=\"urn:stock\"><types>"
      + "<xsd:schema targetNamespace=\"urn:stock\"><xsd:complexType name=\"Symbols\"><xsd:sequence>"
      + "<xsd:element name=\"s\" type=\"xsd:string\" maxOccurs=\"unbounded\"/></xsd:sequence></xsd:complexType></xsd:schema></types>"
      + "<message name=\"quoteIn\"><part name=\"symbols\" type=\"tns:Symbols\"/><part name=\"when\" type=\"xsd:dateTime\"/></message>"
      + "<message name=\"quoteOut\"><part name=\"price\" type=\"xsd:double\"/></message>"
      + "<portType name=\"Stock\"><operation name=\"quote\"><input message=\"tns:quoteIn\"/><output message=\"tns:quoteOut\"/>"
      + "</operation></portType><binding name=\"StockBinding\" type=\"tns:Stock\"><soap:binding style=\"rpc\""
      + " transport=\"http://schemas.xmlsoap.org/soap/http\"/><operation name=\"quote\"><soap:operation soapAction=\"\"/>"
      + "<input><soap:body use=\"literal\" namespace=\"urn:stock\"/></input><output><soap:body use=\"literal\""
      + " namespace=\"urn:stock\"/></output></operation></binding><service name=\"StockService\"><port name=\"StockPort\""
      + " binding=\"tns:StockBinding\"><soap:address location=\"http://localhost:1/stock\"/></port></service></definitions>")
      .getBytes(StandardCharsets.UTF_8));
    // The document declares one service, one port and one operation, so each get(0) below picks
    // the only one.
    ParsedWSDL parsed = ParsedWSDLFactory.newInstance().getParsedWSDL(wsdl.toUri().toString());
    QName service = parsed.getServiceNames().get(0);
    QName port = parsed.getPortNamesForService(service).get(0);
    OperationInfo op = parsed.getOperations(port, service).get(0);
    // Checks the operation name, the endpoint taken from soap:address, and that the second part's
    // xsd:dateTime type is reported as "datetime".
    assertEquals("quote http://localhost:1/stock datetime", op.getOperationNameStr() + " " + op.getEndpointURL() + " "
      + op.getOperationArguments().get(1).getArgumentType().getType());
    // The Symbols part is a complex type whose only child, the unbounded element s, comes back as
    // an ArrayArgType.
    ArrayArgType symbols = (ArrayArgType) ((ComplexArgType) op.getOperationArguments().get(0).getArgumentType())
      .getAllChildElements().get(0);
    // The array's element type serves as a template: it is given a value and then set as the
    // array's single element.
    SimpleArgType s = (SimpleArgType) symbols.getElementType();
    s.setValue("ORCL");
    symbols.setArrayElements(new ArgType[] { s });
    ((SimpleArgType) op.getOperationArguments().get(1).getArgumentType()).setValue("2026-12-17T08:00:00");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    op.getSOAPMessage().writeTo(out);
    String msg = out.toString("UTF-8");
    // In rpc style the parts are wrapped in an element named after the operation in the body
    // namespace, with the part elements unqualified inside it.
    assertTrue(msg, msg.contains("<ns:quote xmlns:ns=\"urn:stock\"><symbols><s>ORCL</s></symbols><when>2026-12-17T08:00:00</when></ns:quote>"));

    try
    {
      // A port name the service lacks must raise SoapTestException rather than return an empty
      // list.
      parsed.getOperations(new QName("urn:stock", "NoPort"), service);
      fail("a port that the service lacks");
    }
    catch (SoapTestException e)
    {
      // refused
    }
  }

  @Test
  public void soapPageGivesEachCommaSeparatedValueOfARepeatedElementItsOwnElement() throws Exception
  {
    Path wsdl = Files.createTempFile("quote", ".wsdl");
    Files.write(wsdl, ("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:stock\" targetNamespace=\"urn:stock\"><types>"
      + "<xsd:schema targetNamespace=\"urn:stock\"><xsd:complexType name=\"Symbols\"><xsd:sequence>"
      + "<xsd:element name=\"s\" type=\"xsd:string\" maxOccurs=\"unbounded\"/></xsd:sequence></xsd:complexType></xsd:schema></types>"
      + "<message name=\"quoteIn\"><part name=\"symbols\" type=\"tns:Symbols\"/></message>"
      + "<portType name=\"Stock\"><operation name=\"quote\"><input message=\"tns:quoteIn\"/></operation></portType>"
      + "<binding name=\"StockBinding\" type=\"tns:Stock\"><soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
      + "<operation name=\"quote\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\" namespace=\"urn:stock\"/></input>"
      + "</operation></binding><service name=\"StockService\"><port name=\"StockPort\" binding=\"tns:StockBinding\">"
      + "<soap:address location=\"http://localhost:1/stock\"/></port></service></definitions>").getBytes(StandardCharsets.UTF_8));
    SoapProxyGenerator proxy = new SoapProxyGenerator(wsdl.toUri().toString());
    HashMap<String, String> values = new HashMap<String, String>();
    // The key is the operation name, then "Parameter 1" for the first part, then the element path;
    // the one value holds three comma-separated symbols.
    values.put("quote.Parameter 1.symbols.s", "ORCL,IBM,SAP");
    // updateParamValues applies the map and getPayload renders the request; each of the three
    // values must become its own s element.
    String msg = proxy.getPayload(proxy.updateParamValues(values));
    assertTrue(msg, msg.contains("<symbols><s>ORCL</s><s>IBM</s><s>SAP</s></symbols>"));
  }

  @Test
  public void soapPageWritesTheOneAlternativeOfAChoiceThatWasGivenAValue() throws Exception
  {
    Path wsdl = Files.createTempFile("find", ".wsdl");
    // A document-style WSDL whose body element find holds a choice between byId and byName, with
    // local elements qualified.
    Files.write(wsdl, ("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:find\" targetNamespace=\"urn:find\"><types>"
      + "<xsd:schema targetNamespace=\"urn:find\" elementFormDefault=\"qualified\"><xsd:element name=\"find\"><xsd:complexType>"
      + "<xsd:choice><xsd:element name=\"byId\" type=\"xsd:int\"/><xsd:element name=\"byName\" type=\"xsd:string\"/></xsd:choice>"
      + "</xsd:complexType></xsd:element></xsd:schema></types><message name=\"findIn\"><part name=\"body\" element=\"tns:find\"/></message>"
      + "<portType name=\"Find\"><operation name=\"find\"><input message=\"tns:findIn\"/></operation></portType>"
      + "<binding name=\"FindBinding\" type=\"tns:Find\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
      + "<operation name=\"find\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\"/></input></operation></binding>"
      + "<service name=\"FindService\"><port name=\"FindPort\" binding=\"tns:FindBinding\">"
      + "<soap:address location=\"http://localhost:1/find\"/></port></service></definitions>").getBytes(StandardCharsets.UTF_8));
    SoapProxyGenerator proxy = new SoapProxyGenerator(wsdl.toUri().toString());
    HashMap<String, String> values = new HashMap<String, String>();
    // byId is given an empty string and byName a value; only byName may be written, since a choice
    // allows one alternative.
    values.put("find.Parameter 1.find.byId", "");
    values.put("find.Parameter 1.find.byName", "alice");
    String msg = proxy.getPayload(proxy.updateParamValues(values));
    // With elementFormDefault qualified, find and byName both take the default namespace urn:find.
    assertTrue(msg, msg.contains("<find xmlns=\"urn:find\"><byName>alice</byName></find>"));
  }

  @Test
  public void wsdlsThatImportEachOtherAreRead() throws Exception
  {
    Path dir = Files.createTempDirectory("wsdl");
    String head = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"urn:";
    // a.wsdl imports b.wsdl and b.wsdl imports a.wsdl; reading must finish despite the cycle, and
    // since neither declares a service the list is empty.
    Files.write(dir.resolve("a.wsdl"), (head + "a\"><import namespace=\"urn:b\" location=\"b.wsdl\"/></definitions>")
      .getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("b.wsdl"), (head + "b\"><import namespace=\"urn:a\" location=\"a.wsdl\"/></definitions>")
      .getBytes(StandardCharsets.UTF_8));
    assertEquals(0, ParsedWSDLFactory.newInstance().getParsedWSDL(dir.resolve("a.wsdl").toUri().toString())
      .getServiceNames().size());
  }

  @Test
  public void documentRequestRepeatsAnElementThatARepeatedReferenceNames() throws Exception
  {
    Path wsdl = Files.createTempFile("order", ".wsdl");
    // The order element holds a repeated reference to the global element line, which has one sku
    // child.
    Files.write(wsdl, ("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:order\" targetNamespace=\"urn:order\"><types>"
      + "<xsd:schema targetNamespace=\"urn:order\"><xsd:element name=\"line\"><xsd:complexType><xsd:sequence>"
      + "<xsd:element name=\"sku\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>"
      + "<xsd:element name=\"order\"><xsd:complexType><xsd:sequence><xsd:element ref=\"tns:line\" maxOccurs=\"unbounded\"/>"
      + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
      + "<message name=\"orderIn\"><part name=\"body\" element=\"tns:order\"/></message>"
      + "<portType name=\"Order\"><operation name=\"order\"><input message=\"tns:orderIn\"/></operation></portType>"
      + "<binding name=\"OrderBinding\" type=\"tns:Order\"><soap:binding style=\"document\""
      + " transport=\"http://schemas.xmlsoap.org/soap/http\"/><operation name=\"order\"><soap:operation soapAction=\"\"/>"
      + "<input><soap:body use=\"literal\"/></input></operation></binding><service name=\"OrderService\"><port name=\"OrderPort\""
      + " binding=\"tns:OrderBinding\"><soap:address location=\"http://localhost:1/order\"/></port></service></definitions>")
      .getBytes(StandardCharsets.UTF_8));
    ParsedWSDL parsed = ParsedWSDLFactory.newInstance().getParsedWSDL(wsdl.toUri().toString());
    QName service = parsed.getServiceNames().get(0);
    OperationInfo op = parsed.getOperations(parsed.getPortNamesForService(service).get(0), service).get(0);
    // The repeated reference becomes an ArrayArgType whose element type is the complex line.
    ArrayArgType lines = (ArrayArgType) ((ComplexArgType) op.getOperationArguments().get(0).getArgumentType())
      .getAllChildElements().get(0);
    ComplexArgType line = (ComplexArgType) lines.getElementType();
    ((SimpleArgType) line.getAllChildElements().get(0)).setValue("A1");
    lines.setArrayElements(new ArgType[] { line });
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    op.getSOAPMessage().writeTo(out);
    String msg = out.toString("UTF-8");
    // line takes urn:order as a global element, while sku, a local element under a schema without
    // elementFormDefault, is written with xmlns="" to keep it out of that namespace.
    assertTrue(msg, msg.contains("<order xmlns=\"urn:order\"><line><sku xmlns=\"\">A1</sku></line></order>"));
  }
}
