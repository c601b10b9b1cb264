package com.lanvebex.lcajnavmessage.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * XML messages.
 */
class AppletXmlNodeTest
{
    @Test
    void fileWrittenBackKeepsElementsAttributesAndText() throws Exception
    {
        AppletXmlNode node = AppletXmlNode.createNode(new File("src/test/resources/data.xml"));
        String written = new BaseXmlResponse(node).toString();
        assertEquals("<Model name=\"m &amp; &lt;1&gt;\" z=\"last\" a=\"first\">"
                + "<Item id=\"1\" note=\"say &quot;hi&quot;&#10;twice\">caf\u00e9 &amp; bar</Item>"
                + "<Item id=\"2\"/><Group><Item id=\"3\">x &lt; y</Item></Group></Model>", written);
        assertEquals(written, new BaseXmlResponse(AppletXmlNode.createNode(new StringReader(written))).toString());
    }

    @Test
    void requestMessagesMalformedXmlAndExternalEntities()
    {
        BaseXmlRequest request = new BaseXmlRequest(AppletXmlNode.createNode(new StringReader("<R><A/><B/></R>")));
        assertEquals(2, request.messageCount());
        assertEquals("<B/>", new BaseXmlRequest(request.getXmlNode(1)).toString());
        assertEquals(false, BaseXmlMessage.processCallback(request.getXmlRoot(), "not a callback"));

        RuntimeException err = assertThrows(RuntimeException.class,
                () -> AppletXmlNode.createNode(new StringReader("<R><A></R>")));
        assertTrue(err.getMessage().contains("A"), err.getMessage());
        assertThrows(RuntimeException.class, () -> AppletXmlNode.createNode(new File("no-such-file.xml")));

        String entity = new File("example/resources/example.txt").toURI().toString();
        AppletXmlNode node = AppletXmlNode.createNode(new StringReader(
                "<!DOCTYPE R [<!ENTITY e SYSTEM \"" + entity + "\">]><R>&e;</R>"));
        assertEquals("<R/>", new BaseXmlResponse(node).toString());
    }
}
