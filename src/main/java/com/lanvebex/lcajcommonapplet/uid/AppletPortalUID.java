package com.lanvebex.lcajcommonapplet.uid;

import com.lanvebex.lcajnavmessage.utils.EncodeDecodeString;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * this class define Portal UID (that is to say unique identifiers through the portal applet)
 * <b>Format Portal UID<b>
 * 
 * UID/Adapter/Environment/ID.Extension
 * 
 * with parameters :
 * UID/Adapter/Environment/ID
 * UID/Adapter/Environment/ID.Extension?param1=value2&param2=value2
 * 
 * VERY IMPORTANT => definition of Extension :
 * 	the extension should not be used directly. The extension :
 *  1- could concatenate two notions :  the original DS type (conversion from the DS character.) and a notion
 *     indicating if the document is compressed (in certain cases), if it is the reference of a green folder document
 *  2 - could have a very long length
 *  YOU SHOULD USE THE getType meth
 */
public class AppletPortalUID {

	//member
	String _adapter = null;
	String _env= null;
	String _id = null;
	String _type = null;
	Hashtable _parameters = null;

	/**
	 * Adapter, environment and type are interned, but the id is not. All four fields hold encoded
	 * forms. A null argument would throw here, so the factories pass "" for a missing adapter or
	 * environment.
	 */
	private AppletPortalUID(String adapter, String env, String id, String type){
		_adapter = adapter.intern();
		_env = env.intern();
		_id = id;
		_type = type.intern();

	}

	/**
	 * Return True : if it is a UID
	 */
	static public  boolean isUIDFormat(String uid)
	{
		if (uid != null && uid.startsWith("UID/")){
			return true;
		}
		return false;	
	}

	/**
	 * Specific getPortalUID using : Adapter, Env and ID.
	 * @param id is the id of the applet (not the real id)
	 * @param extension  is the extension of the object of the real object in the database.
	 */
	static public  AppletPortalUID getPortalUID(String adapter, String applenv, String id, String extension){
		
		if (extension == null){
			extension = ""; 
		}
		//'.' in the extension is stored as '*'
		extension = extension.replace('.','*');
		// The id is converted with a null extension, so _id never carries a type suffix. Because
		// the constructor interns the type, _type is never null for any instance.
		return new AppletPortalUID(((adapter != null)?EncodeDecodeString.encode(adapter):""), ((applenv != null)?EncodeDecodeString.encode(applenv):""),AppletPortalUIDServices.convertID(adapter, applenv, id, null),EncodeDecodeString.encode(extension)); 


	}

	/**
	 * Return Portal UID
	 */
	static public  AppletPortalUID getPortalUID(String portalUID){
		return  AppletPortalUIDServices.convertToUID(portalUID);
	}


	//-----------------------------------------------------------------------
	//  Public methods
	//-----------------------------------------------------------------------


	/**
	 * Add parameter to an UID, used to get specific data in the return of the method executeRequest in the DataAdapter
	 */
	public void addParameter(String paramId, String value){
		// Hashtable rejects null keys, so a null id is ignored.
		if(paramId == null){return;}
		if(value == null){
			// Hashtable rejects null values, so null is stored as the literal "isNULL".
			value = "isNULL";

		}
		if (_parameters == null){
			_parameters = new Hashtable();
		}
		_parameters.put(paramId, value);
	}


	/**
	 * Return a copy of the parameters of the UID, or null if there are none
	 */
	public Hashtable extractParameters(){
		//clone the table 
		if (_parameters == null){return null;}
		return (Hashtable)_parameters.clone();
	}

	/**
	 * return the Adapter of a UID.
	 * <p/>
	 * "AppletPortalUID.getAdapter()" return the adapter of the UID
	 */
	public String getAdapter(){

		return EncodeDecodeString.decode(_adapter);

	}

	/**
	 * return the Environement of a UID.
	 * <p/>
	 * "AppletPortalUID.getEnvironment()" return the environment of the UID
	 */
	public String getEnvironment(){

		return EncodeDecodeString.decode(_env);

	}


	/**
	 * return the ID of a UID.
	 * <p/>
	 * "AppletPortalUID.getID()" return the ID of the UID
	 */
	public String getID(){
		boolean checkFormatID = true;
		// _type is always set after construction, so the id is decoded without stripping anything
		// after its last '.'.
		if (_type != null ){ //type &  extension could be the same ! (whatever the extension)
			checkFormatID = false;
		}

		return AppletPortalUIDServices.extractID(getAdapter(), _id, checkFormatID);
	}


	/**
	 * return the Type of a UID.
	 * <p/>
	 * "AppletPortalUID.getType()" return the type of the UID
	 */
	public String getType(){
		String type = null;
		if (_type != null){
			// '*' in the stored type stands for '.'
			String extension = EncodeDecodeString.decode(_type);
			return extension.replace('*','.');
		}
		// This branch runs only when _type is null; the type is then read from after the last '.'
		// of _id.
		int dot = _id.lastIndexOf(".");
		if (dot!=-1){
			type = _id.substring(dot+1);
			try{
				type = EncodeDecodeString.decode(type);
				type = type.trim();
				// '*' in the stored type stands for '.'
				type = type.replace('*','.');
			}catch(Exception e) {}
			return type;
		}
		return "";
	}


	/**
	 * return the Extension of a UID.
	 * <p/>
	 * "AppletPortalUID.getExtension()" return the extension of the UID
	 * FORBIDDEN TO USE THIS METH BUT USE THE getType !!!
	 */
	public String getExtension(){
		// An "Extension" parameter, when present, takes precedence over the stored type.
		String extension = (_parameters == null)?null:(String)_parameters.get("Extension");
		return ((extension==null)?getType():extension);
	}


	/**
	 * Return TRUE if getParameters have been filled
	 */
	public boolean isParameters(){
		return (_parameters != null);
	}


	/**
	 * Hash code and equality ignore the parameters
	 */
	public int hashCode(){
		// Built from the parameter-free string, so equal UIDs hash alike even when their
		// parameters differ.
		return toStringWithoutParameters().hashCode();
	}
	public boolean equals(Object o){

		if (o instanceof AppletPortalUID){
			AppletPortalUID incomingUID = (AppletPortalUID)o;
			// _adapter and _env are never null after construction, so these calls cannot fail on
			// this side.
			if (!_adapter.equals(incomingUID._adapter)){
				return false;
			}
			if (!_env.equals(incomingUID._env)){
				return false;
			}
			if (_id != null && !_id.equals(incomingUID._id)){
				return false;
			}else if (_id == null && incomingUID._id != null ){
				return false;
			}
			if (_type != null && !_type.equals(incomingUID._type)){
				return false;
			}else if (_type == null && incomingUID._type != null ){
				return false;
			}
			return true;
		}
		return false;

	}

	/**
	 * return a String repesantation  of a UID.
	 * <p/>
	 */
	public String toString(){
		if (_type!= null ) {
			if (_parameters != null){
				// Fields are written in encoded form, so the result can be parsed again by
				// convertToUID.
				return "UID/"+_adapter+"/"+_env+"/"+_id+"."+_type+"?"+parametersToString();
			}else{
				return "UID/"+_adapter+"/"+_env+"/"+_id+"."+_type;
			}
		}else{
			if (_parameters != null){
				return "UID/"+_adapter+"/"+_env+"/"+_id+"?"+parametersToString();
			}else{
				return "UID/"+_adapter+"/"+_env+"/"+_id;
			}
		}

	}

	/**
	 * return the parameters in the UID format : param1=value1&param2=value2
	 */
	private String parametersToString(){
		StringBuffer sb = new StringBuffer();
		// Hashtable enumeration order is unspecified, so the order of parameters in the string may
		// vary between calls.
		for (Enumeration keys = _parameters.keys(); keys.hasMoreElements();){
			String key = (String)keys.nextElement();
			if (sb.length() > 0){
				sb.append("&");
			}
			sb.append(EncodeDecodeString.encode(key)).append("=").append(EncodeDecodeString.encode((String)_parameters.get(key)));
		}
		return sb.toString();
	}

	public String toStringWithoutParameters(){
		if (_type!= null ) {
			return "UID/"+_adapter+"/"+_env+"/"+_id+"."+_type;
		}else{
			return "UID/"+_adapter+"/"+_env+"/"+_id;
		}

	}

}
