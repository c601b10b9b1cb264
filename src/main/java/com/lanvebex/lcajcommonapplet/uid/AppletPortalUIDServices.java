/*
 * Static helpers that carry portal ids between readable and stored form. convertToUID splits a
 * string like "UID/adapter/env/id.ext?k=v" into its parts, decodes each, and rebuilds the object
 * through AppletPortalUID.getPortalUID, which re-encodes them and runs the id through convertID.
 * extractID reverses convertID when an id is read back. Ids for the "Classic VPM1" adapter are
 * handled apart: ids of certain fixed lengths are encoded piece by piece and joined with '#'.
 */
package com.lanvebex.lcajcommonapplet.uid;

import com.lanvebex.lcajnavmessage.utils.EncodeDecodeString;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * public TOOL class use by AppletPortalUID
 **/
public class AppletPortalUIDServices {
//-----------------------------------------------------------------------
//    STATIC METHOD - CONVERTORs(s)
//-----------------------------------------------------------------------
    protected static String  convertID(String adapter, String applenv, String id, String extension){
       // Stays null when id or adapter is null; the message is printed and the caller receives
       // null.
       String internalId = null;
       if  ((id != null)
            && adapter != null) {
           // all coded with EncodeDecodeString the id
            if ("Classic VPM1".equals(adapter)) {
                // fixed-length ids are encoded part by part, parts separated by #
                if ( id.length()==66) {
                    // A 66-character id is cut at 8, 16, 34 and 50, giving five encoded parts of
                    // 8, 8, 18, 16 and 16 characters.
                    id = EncodeDecodeString.encode(id.substring(0, 8)) +"#" //trucage_prod
                         + EncodeDecodeString.encode(id.substring(8, 16)) + "#" //systemC
                         + EncodeDecodeString.encode(id.substring(16, 34)) + "#" //POID
                         + EncodeDecodeString.encode(id.substring(34, 50)) + "#" //SceneID
                         + EncodeDecodeString.encode(id.substring(50, 66));  // AppleID
                
                } else  if  ( id.length()==82) {
                    // An 82-character id has the same five parts plus a sixth 16-character part
                    // (66 to 82).
                    id = EncodeDecodeString.encode(id.substring(0, 8)) +"#" //trucage_prod
                         + EncodeDecodeString.encode(id.substring(8, 16)) + "#" //systemC
                         + EncodeDecodeString.encode(id.substring(16, 34)) + "#" //POID
                         + EncodeDecodeString.encode(id.substring(34, 50)) + "#" //SceneID
                         + EncodeDecodeString.encode(id.substring(50, 66)) + "#"//AppleID
                         + EncodeDecodeString.encode(id.substring(66, 82));//GreenShortname
                } else {  //any other length: encode the whole id
                    id = EncodeDecodeString.encode(id);
                }
            } else {
                id = EncodeDecodeString.encode(id);
            }
            // getPortalUID passes null here, so only direct callers of convertID get ".type"
            // appended.
            if (extension != null ){
                internalId = id+"."+encodeType(extension);

            }else{
                internalId = id;
            }
        } else {
            
           System.out.println("convertInPortalid id["+id+"] Adapter=["+adapter+"]");
        }
       return internalId;
    }

    /**
     *  convert a portal id in an internal ID
     */
    protected static String  extractID(String adapter, String id, boolean verifyExtensionInID){
        if (id == null ){return null;}
        if ("Classic VPM1".equals(adapter)) {
            //decode the part of the ID and do not decode directly the ID because #
            if (verifyExtensionInID){
                // When asked, everything from the last dot on is dropped before decoding, so a
                // trailing ".type" never reaches the decoder.
                int dot = id.lastIndexOf(".");
                if (dot!=-1){
                    id = id.substring(0,dot);
                }
            }
            //no # separator: decode the whole id
            if (id.indexOf("#")==-1){
                // With no '#' the id is decoded once; if the decoded text still has no '#' it is
                // the answer, otherwise the decoded text goes on to the token loop below.
                id=EncodeDecodeString.decode(id);
                if (id.indexOf("#")==-1){
                    return id;
                }
            }
            //easy from the token
            StringTokenizer st = new StringTokenizer(id,"#");
            // Tokens are joined with no separator and the result is decoded once, e.g. "a#b#c"
            // becomes "abc" before decoding; StringTokenizer also skips empty pieces between
            // adjacent '#'.
            id = "";
            while(st.hasMoreTokens()) {
                String subID = st.nextToken();
                id = id +subID;
            }
            return  EncodeDecodeString.decode(id);

        }else{
            //The extension name is exclued

            if (verifyExtensionInID){
                // Other adapters have no '#' parts, so only the last-dot suffix is removed before
                // decoding.
                return splitIDAndType(id);
            }else{
                return EncodeDecodeString.decode(id);
            }

        }


    }

    /**
     * return the Type of a UID.
     * <p/>
     * "AppletPortalUIDServices.getType(String uid)" return the type  of the UID
     */
    static public String getType(String portalID){
        // Returns "" both for strings that are not in UID format and when parsing gives no object.
        if  (portalID != null && AppletPortalUID.isUIDFormat(portalID)){

            AppletPortalUID uid = AppletPortalUID.getPortalUID(portalID);
            if (uid != null){
                return  uid.getType();
            }
        }
        return "";
    }


    /**
     * convert a getPortalUID in an UID
     */
    static public AppletPortalUID  convertToUID(String portalID){
        AppletPortalUID uid = null;
        // uid stays null for non-UID strings and for strings with fewer than two '/' after the
        // "UID/" prefix.
        if (AppletPortalUID.isUIDFormat(portalID)){

            //Extract  all parameters part after the ?
            int question = portalID.indexOf("?");
            String parameters = null;
            if (question != -1){
                parameters = portalID.substring(question+1);
                // The first '?' ends the path, so a '?' inside the id would be read as the start
                // of the parameters.
                portalID = portalID.substring(0,question); //protect the portalid
            }
            String adapter = null;
            String env = null;
            // substring(4) skips "UID/". Trace "UID/A/E/x.y?k=v": parameters "k=v", adapter "A",
            // env "E", tmpID "x.y", ID "x", extension "y".
            String tmp = portalID.substring(4);//UID/
            int slash = tmp.indexOf("/");
            int slash2 = -1;
            if ( slash != -1){
                adapter = tmp.substring(0,slash);
                tmp = tmp.substring(slash+1);
                slash2 = tmp.indexOf("/");
                if (slash2 != -1){
                    env = tmp.substring(0,slash2);
                }
            }
            if ( slash != -1 && slash2 != -1){
                String tmpID = tmp.substring(slash2+1);
                String extension ="";
                String ID = tmpID;
                // Only the last dot separates the extension, so an id "a.b.c" keeps "a.b" as its
                // id.
                int dot = tmpID.lastIndexOf(".");
                if (dot!=-1){
                    extension = tmpID.substring(dot+1);
                    ID = tmpID.substring(0,dot);
                }

                String decodeAdapter = EncodeDecodeString.decode(adapter);
                if ("Classic VPM1".equals(decodeAdapter) ){
                    // The '#' split is undone here; convertID, called through getPortalUID, splits
                    // the id again according to its length.
                    ID = extractID(decodeAdapter,ID,false);
                }else {
                    ID = EncodeDecodeString.decode(ID);
                }
                uid= AppletPortalUID.getPortalUID(decodeAdapter,EncodeDecodeString.decode(env),ID,           EncodeDecodeString.decode(extension));
                if (parameters != null){
                    // Set on the field directly, since getPortalUID builds the object with no
                    // parameters.
                    uid._parameters = extractParameters(parameters);
                }
            }
        }

        return uid;
    }

    public static final  Hashtable  extractParameters(String parameters){
        if (parameters!= null){
     	//decode the parameters
            Hashtable ht = new Hashtable();
            StringTokenizer st = new StringTokenizer(parameters,"&");
            while(st.hasMoreTokens()) {
                String param = st.nextToken();
                int equal = param.indexOf("=");
                if (equal != -1){
                    // Each pair is split at its first '='. Pairs without '=' are dropped, and a
                    // repeated key keeps the last value.
                    ht.put(EncodeDecodeString.decode(param.substring(0,equal)),EncodeDecodeString.decode(param.substring(equal+1)));
                }

            }
            return ht;
        }
        return null;
    }
    
    private static String splitIDAndType(String idAndType) {
        int dot = idAndType.lastIndexOf(".");
        if (dot!=-1){
            // Decodes the text before the last dot, or the whole string when there is no dot.
            return EncodeDecodeString.decode(idAndType.substring(0,dot));
        }
        return EncodeDecodeString.decode(idAndType);
    }
    
    private static String encodeType(String type) { 
        // '.' in the type is stored as '*'
        if ((type != null) && (type.indexOf(".") != -1)) {
            // Stores '.' as '*' so that the dot before the type stays the last one in the id; a
            // null type is returned unchanged.
            return type.replace('.','*');
        }
        return type;
    }
     
}
