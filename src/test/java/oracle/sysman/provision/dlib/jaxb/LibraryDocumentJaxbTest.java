package oracle.sysman.provision.dlib.jaxb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import oracle.xml.jaxb.JaxbUnmarshaller;

import org.junit.Test;

/**
 * A library document read into the generated classes and written back, through the JAXB context
 * and calls that impl/JaxbAdaptor makes.
 */
public class LibraryDocumentJaxbTest
{
    private static final String NS = "http://www.oracle.com/Provisioning/DeploymentLibrary";

    @Test
    public void documentReadAndWrittenBack() throws Exception
    {
        String xml = "<?xml version=\"1.0\"?>\n<document xmlns=\"" + NS + "\">\n"
                     + "  <typeDefinitions>t1</typeDefinitions><typeDefinitions>t2</typeDefinitions>\n"
                     + "  <directories defaultResourceLocation=\"/lib\"/>\n"
                     + "  <comments urn=\"urn:c\"><comment user=\"ann\" timestamp=\"2020-01-02T03:04:05Z\">"
                     + "a &amp; b</comment></comments>\n</document>";
        JAXBContext context = JAXBContext.newInstance("oracle.sysman.provision.dlib.jaxb",
                                                      Document.class.getClassLoader());
        Unmarshaller unmarshaller = context.createUnmarshaller();
        ((JaxbUnmarshaller) unmarshaller).setValidating(true);
        Document doc = (Document) unmarshaller.unmarshal(new ByteArrayInputStream(xml.getBytes("UTF-8")));

        assertEquals(Arrays.asList("t1", "t2"), doc.getTypeDefinitions());
        assertEquals("/lib", doc.getDirectories().getDefaultResourceLocation());
        CommentsType comments = (CommentsType) doc.getComments().get(0);
        CommentType comment = (CommentType) comments.getComment().get(0);
        assertEquals("a & b", comment.getValue());
        assertEquals("ann", comment.getUser());
        assertEquals(1577934245000L, comment.getTimestamp().getTimeInMillis());

        CommentType added = new ObjectFactory().createCommentType("c < d");
        added.setUser("bob");
        comments.getComment().add(added);
        doc.getDirectories().setDefaultResourceLocation("/lib2");

        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        marshaller.marshal(doc, out);
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document xmlns=\"" + NS + "\">\n"
                     + "  <typeDefinitions>t1</typeDefinitions>\n  <typeDefinitions>t2</typeDefinitions>\n"
                     + "  <directories defaultResourceLocation=\"/lib2\"/>\n"
                     + "  <comments urn=\"urn:c\">\n"
                     + "    <comment timestamp=\"2020-01-02T03:04:05Z\" user=\"ann\">a &amp; b</comment>\n"
                     + "    <comment user=\"bob\">c &lt; d</comment>\n  </comments>\n</document>\n",
                     out.toString("UTF-8"));
    }
}
