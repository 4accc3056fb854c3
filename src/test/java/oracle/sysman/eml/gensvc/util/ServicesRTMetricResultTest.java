/*
 * Runs a small JDK HTTP server as the agent, on a port the system picks, and points a
 * ServicesRTMetricResult at it through a remote EMDClient. The server records the request body and
 * answers with a fixed three-row metric result. The test queries that result by column value and
 * by row index.
 */
package oracle.sysman.eml.gensvc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

import oracle.sysman.emSDK.emd.comm.EMDClient;

import org.junit.Test;

/**
 * ServicesRTMetricResult fetches a metric from an agent over HTTP through EMDClient; the agent
 * here is a small HTTP server answering the getMetric request.
 */
public class ServicesRTMetricResultTest
{
  @Test
  public void rowsOfTheAgentsMetricAreFoundByColumnValue() throws Exception
  {
    // A one-element array lets the handler lambda hand the request body back to the test thread.
    final String[] request = new String[1];
    HttpServer agent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    agent.createContext("/emd/main", exchange -> {
      InputStream in = exchange.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // Reads the request body to its end, one byte at a time.
      for (int c; (c = in.read()) >= 0;)
        body.write(c);
      request[0] = body.toString("UTF-8");
      byte[] answer = ("<EMDResponse><MetricResult TYPE_ID=\"2\" COMPUTE_DATE=\"2030-01-01 00:00:00\">"
        + "<ColType NAME=\"Beacon\"/><ColType NAME=\"Status\"/>"
        + "<Row><Value>b1</Value><Value>Up</Value></Row>"
        + "<Row><Value>b2</Value><Value>Down</Value></Row>"
        + "<Row><Value>b3</Value><Value>Up</Value></Row>"
        + "</MetricResult></EMDResponse>").getBytes("UTF-8");
      exchange.sendResponseHeaders(200, answer.length);
      OutputStream out = exchange.getResponseBody();
      out.write(answer);
      out.close();
    });
    agent.start();
    try
    {
      String url = "http://127.0.0.1:" + agent.getAddress().getPort() + "/emd/main";
      ServicesRTMetricResult result = new ServicesRTMetricResult("svc1", "generic_service",
        EMDClient.createRemoteEMDClient(url), "Beacon_Status", null, null);

      // Status is Up in rows 0 and 2, counted from zero; row 1 is Down.
      assertArrayEquals(new int[] { 0, 2 }, result.findRows("Status", "Up"));
      assertEquals("b2", result.getStringMetricColumn("Beacon", 1));
      // The request must be a getMetric operation asking for svc1's Beacon_Status metric.
      assertTrue(request[0], request[0].contains("OP=\"getMetric\"")
        && request[0].contains("<MetricQuery TARGET_TYPE=\"generic_service\" TARGET_NAME=\"svc1\" METRIC=\"Beacon_Status\">"));
    }
    finally
    {
      // A delay of 0 stops the server at once.
      agent.stop(0);
    }
  }
}
