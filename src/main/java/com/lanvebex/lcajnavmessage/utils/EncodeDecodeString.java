package com.lanvebex.lcajnavmessage.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * <p>Encodes and decodes strings in the form URL-encoding, in UTF-8:
 *	letters, digits, '.', '-', '*' and '_' stay, a space becomes '+'
 *	and every other character is written as %XX.
 */
public class EncodeDecodeString
{
    /**
     * Encodes a string.
     *
     *	@param	value	the string to encode
     */
    public static String encode(String value)
    {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * Decodes an encoded string.
     *
     *	@param	value	the string to decode
     *	@throws	IllegalArgumentException	on a broken % escape
     */
    public static String decode(String value)
    {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
