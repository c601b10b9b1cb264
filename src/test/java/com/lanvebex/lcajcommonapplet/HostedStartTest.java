package com.lanvebex.lcajcommonapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The hosted start through the example host.
 */
class HostedStartTest
{
    @Test
    void hostedStartReachesTheLogicAndTheServer() throws Exception
    {
        final List requests = new ArrayList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/res/", exchange ->
        {
            requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "served text".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        CommonApplet applet;
        try
        {
            ExampleHost.main(new String[] { base + "/pages/page.html", "ApplicationLogic=example.ExampleLogic",
                    "ResourceURI=/app/res", "JSESSIONID=s-42", "cmdHTML=/pages/next.html" });
            applet = CommonApplet.getCurrentInstance();
            applet.refreshAppletFrame();
            applet.stop();
            applet.destroy();
        }
        finally
        {
            System.setOut(saved);
            server.stop(0);
        }

        assertFalse(applet.isStandalone());
        assertEquals(base + "/app/res/", applet.getResourceURI());
        assertTrue(requests.contains("/app/res/resources/example.txt JSESSIONID=s-42"), requests.toString());
        JTextArea text = (JTextArea)((JScrollPane)applet.getContentPane().getComponent(1)).getViewport().getView();
        assertEquals("served text\n", text.getText());
        String printed = out.toString();
        assertTrue(printed.contains("showDocument: " + base + "/pages/next.html in _self"), printed);
        assertTrue(printed.contains("ExampleLogic: stopped") && printed.contains("ExampleLogic: destroyed"), printed);
    }

    @Test
    void unknownLogicLeavesStartStopAndDestroyHarmless() throws Exception
    {
        PrintStream saved = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try
        {
            ExampleHost.main(new String[] { "http://127.0.0.1/page.html", "ApplicationLogic=example.NoSuchLogic" });
            CommonApplet applet = CommonApplet.getCurrentInstance();
            applet.stop();
            applet.start();
            applet.destroy();
        }
        finally
        {
            System.setErr(saved);
        }
        assertTrue(err.toString().contains("Exception encountered trying to establish applet application logic."));
    }
}
