package com.lanvebex.lcajcommonapplet.uid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * Portal unique identifiers.
 */
class AppletPortalUIDTest
{
    @Test
    void readsBackThroughItsString()
    {
        AppletPortalUID uid = AppletPortalUID.getPortalUID("My Adapter", "env/1", "id 7?a=b&c", "doc.gz");
        uid.addParameter("key 1", "v&2");
        uid.addParameter("none", null);

        AppletPortalUID back = AppletPortalUID.getPortalUID(uid.toString());
        assertEquals(uid, back);
        assertEquals(uid.hashCode(), back.hashCode());
        assertEquals("My Adapter", back.getAdapter());
        assertEquals("env/1", back.getEnvironment());
        assertEquals("id 7?a=b&c", back.getID());
        assertEquals("doc.gz", back.getType());
        assertEquals("doc.gz", AppletPortalUIDServices.getType(uid.toString()));
        assertEquals(uid.extractParameters(), back.extractParameters());
        assertEquals("isNULL", back.extractParameters().get("none"));
        assertEquals("UID/My+Adapter/env%2F1/id+7%3Fa%3Db%26c.doc*gz", back.toStringWithoutParameters());
    }

    @Test
    void parametersAndEqualityRules()
    {
        AppletPortalUID uid = AppletPortalUID.getPortalUID("A", "E", "1", null);
        assertFalse(uid.isParameters());
        assertEquals("", uid.getType());
        uid.addParameter("Extension", "pdf");
        assertTrue(uid.isParameters());
        assertEquals("pdf", uid.getExtension());
        assertEquals(AppletPortalUID.getPortalUID("A", "E", "1", ""), uid);
        assertFalse(uid.equals(AppletPortalUID.getPortalUID("A", "E", "2", "")));

        Hashtable params = AppletPortalUIDServices.extractParameters("a=1&b%3D=x+y&junk");
        assertEquals(2, params.size());
        assertEquals("x y", params.get("b="));
        assertFalse(AppletPortalUID.isUIDFormat("uid/A/E/1"));
    }

    @Test
    void classicVpm1IdsComeBackWhole()
    {
        String id66 = "PROD0001SYSTEMC1POID-0123456789ABSCENE-0123456789#APPLE/0123456789";
        String id82 = id66 + "GREEN.SHORTNAME1";
        assertEquals(66, id66.length());
        for (String id : new String[] { id66, id82 })
        {
            AppletPortalUID uid = AppletPortalUID.getPortalUID("Classic VPM1", "env", id, "cat.part");
            assertEquals(id.length() / 16, uid.toString().split("#").length - 1);
            AppletPortalUID back = AppletPortalUID.getPortalUID(uid.toString());
            assertEquals(uid, back);
            assertEquals(id, back.getID());
            assertEquals("cat.part", back.getType());
        }
    }
}
