/* Stand-in for the vendor JAXB 1.0-style runtime's context: named as the context factory in the
 * jaxb.properties of each generated package, it holds one ObjectFactory per package of the context
 * path and hands element nodes to them to be bound. */
package oracle.xml.jaxb;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;

import org.w3c.dom.Node;

public class JaxbContextImpl extends JAXBContext
{
    private final List<Object> factories = new ArrayList<Object>();

    /** Called by JAXBContext.newInstance for a package whose jaxb.properties names this class. */
    public static JAXBContext createContext(String contextPath, ClassLoader loader, Map properties)
        throws JAXBException
    {
        JaxbContextImpl context = new JaxbContextImpl();
        for (String pkg : contextPath.split(":"))
        {
            try
            {
                context.factories.add(Class.forName(pkg.trim() + ".ObjectFactory", true, loader)
                                           .getDeclaredConstructor().newInstance());
            }
            catch (ReflectiveOperationException e)
            {
                throw new JAXBException("no ObjectFactory in package " + pkg, e);
            }
        }
        return context;
    }

    public Unmarshaller createUnmarshaller()
    {
        return new JaxbUnmarshaller(this);
    }

    public Marshaller createMarshaller()
    {
        return new JaxbMarshaller();
    }

    public Validator createValidator()
    {
        throw new UnsupportedOperationException("validation on demand is not supported");
    }

    /** Binds a root element through the first ObjectFactory that knows its name. */
    Object bind(Node root) throws JAXBException
    {
        for (Object factory : factories)
        {
            Object bound = call(factory, "unmarshal", root);
            if (bound != null)
                return bound;
        }
        throw new UnmarshalException("unexpected element " + root.getNodeName());
    }

    /** Schema locations (URLs) that the packages' factories give, for validation. */
    List<Object> schemaLocations() throws JAXBException
    {
        List<Object> result = new ArrayList<Object>();
        for (Object factory : factories)
        {
            Object url = call(factory, "getSchemaLocation", null);
            if (url != null)
                result.add(url);
        }
        return result;
    }

    private static Object call(Object factory, String method, Node arg) throws JAXBException
    {
        try
        {
            if (arg == null)
                return factory.getClass().getMethod(method).invoke(factory);
            return factory.getClass().getMethod(method, Node.class).invoke(factory, arg);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof JAXBException)
                throw (JAXBException) e.getCause();
            throw new JAXBException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new JAXBException(e);
        }
    }
}
