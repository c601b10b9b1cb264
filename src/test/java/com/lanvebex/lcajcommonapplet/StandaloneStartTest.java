package com.lanvebex.lcajcommonapplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone start with the example logic, and what it gives the logic.
 */
class StandaloneStartTest
{
    private static CommonApplet applet;
    private static String errors;

    @BeforeAll
    static void startStandalone(@TempDir Path dir) throws Exception
    {
        Path props = dir.resolve("debug.properties");
        Files.write(props, "Color=red\nSize=9\n".getBytes());
        System.setProperty("DebugPropertyFile", props.toString());
        System.setProperty("Color", "blue");

        PrintStream saved = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try
        {
            CommonApplet.main(new String[] { "ApplicationLogic=example.ExampleLogic", "ResourceURI=file:example/",
                    "example/data.xml", "junk", "Given=cmd" });
        }
        finally
        {
            System.setErr(saved);
        }
        applet = CommonApplet.getCurrentInstance();
        errors = err.toString();
    }

    @Test
    void mainHandsTheDataFileToTheLogic()
    {
        JTextArea text = (JTextArea)((JScrollPane)applet.getContentPane().getComponent(1)).getViewport().getView();
        assertTrue(text.getText().contains("<LoadXmlData addDataToModel=\"true\"><Model name=\"example\">"
                + "<Part id=\"P-1\" label=\"Bracket\">steel</Part><Part id=\"P-2\" label=\"Bolt &amp; nut\"/>"
                + "</Model></LoadXmlData>"), text.getText());
        assertTrue(errors.contains("Unrecognized parameter: junk (ignored)"), errors);
        assertTrue(applet.isStandalone());
    }

    @Test
    void parametersComeFromCommandLineThenSystemPropertyThenFile()
    {
        assertEquals("cmd", applet.getParameter("Given"));
        assertEquals("common", applet.getParameter("GraphType"));
        assertEquals("blue", applet.getParameter("Color"));
        assertEquals("9", applet.getParameter("Size"));
        assertNull(applet.getParameter("Nothing"));
    }

    @Test
    void resourcesAndIconsUnderResourceURI() throws Exception
    {
        assertEquals("file:example/", applet.getResourceURI());
        assertEquals(Files.readString(Paths.get("example/resources/example.txt")), applet.getResource("/example.txt"));
        assertNull(applet.getResource("missing.txt"));
        assertEquals(32, applet.getIcon("example").getIconWidth());
        assertEquals(32, applet.getIcon("example.gif").getIconHeight());
    }

    @Test
    void nlsMessages()
    {
        Properties nls = new Properties();
        nls.setProperty("first", "/P1 parts");
        nls.setProperty("middle", "Found /P1 parts");
        nls.setProperty("last", "Parts: /P1");
        nls.setProperty("Dialog.Title", "Open model");
        applet.setNlsMessages(nls);

        assertEquals("3 parts", applet.getNls("first", 3));
        assertEquals("Found 3 parts", applet.getNls("middle", "3"));
        assertEquals("Parts: 3", applet.getNls("last", "3"));
        assertEquals("Open model", applet.getNls("Dialog"));
        assertEquals("Other", applet.getNls("Other.Title"));
        assertEquals("no.key", applet.getNls("no.key", "3"));
    }
}
