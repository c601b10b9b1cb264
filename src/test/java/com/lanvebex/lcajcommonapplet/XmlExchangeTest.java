package com.lanvebex.lcajcommonapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.lcajnavmessage.ProcessMessageIF;
import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajnavmessage.xml.BaseXmlRequest;
import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * XML exchange with the server.
 */
class XmlExchangeTest
{
    @Test
    void sendsEachMessageAndStopsAtFirstFalse() throws Exception
    {
        final List received = new ArrayList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/srv", exchange ->
        {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body.trim());
            byte[] answer = ("<Answer n=\"" + received.size() + "\"/>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try
        {
            BaseXmlRequest request = new BaseXmlRequest(AppletXmlNode.createNode(
                    new StringReader("<Request><A x=\"1\"/><B/><C/></Request>")));
            final List answers = new ArrayList();
            boolean ok = CommonApplet.sendReceiveAndProcess(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/srv", "cmd=go", request,
                    new ProcessMessageIF()
                    {
                        public boolean processMessage(BaseXmlResponse response)
                        {
                            answers.add(response.toString());
                            return answers.size() < 2;
                        }
                    });

            assertEquals(false, ok);
            assertEquals(2, received.size());
            assertEquals("POST cmd=go <?xml version=\"1.0\"  encoding=\"UTF-8\"?>\r\n<A x=\"1\"/>", received.get(0));
            assertEquals("POST cmd=go <?xml version=\"1.0\"  encoding=\"UTF-8\"?>\r\n<B/>", received.get(1));
            assertEquals("[<Answer n=\"1\"/>, <Answer n=\"2\"/>]", answers.toString());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    void unreachableServerGivesNullResponse() throws Exception
    {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();

        BaseXmlRequest request = new BaseXmlRequest(new AppletXmlNode("Ping"));
        assertNull(CommonApplet.sendReceiveXml("http://127.0.0.1:" + port + "/srv", null, request));
        assertNull(CommonApplet.sendReceive("http://127.0.0.1:" + port + "/srv", "a=b", null));
    }
}
