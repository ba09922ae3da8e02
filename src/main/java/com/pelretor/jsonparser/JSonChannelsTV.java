/*
 * Downloads the TV channel list on request and parses each element of the JSON array into an
 * ObjChannels appended to _mArrObjChannels, with no filtering. The timeout marker sets IsTimeout
 * instead. A JSONException partway through keeps the channels already parsed.
 */
package com.pelretor.jsonparser;

import com.pelretor.allobject.ObjChannels;
import com.pelretor.constant.ApiConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JSonChannelsTV  extends JsonAble{

	public ArrayList<ObjChannels> _mArrObjChannels = new ArrayList<ObjChannels>();

	public JSonChannelsTV(boolean isLoadFromInternet ){
		if(isLoadFromInternet){
			
			setHostApi(ApiConst.TV_CHANNELS);
			getJsonData();
			
		}
	}

	@Override
	public void parseJSON(String jsonString){
		if (ApiConst.TIME_OUT_STR.equals(jsonString)) {
			IsTimeout = true;
			return;
		}
		try {
			if(jsonString=="")
			return ;
		if(jsonString==null)
			return;
		
		JSONArray _arrJSon = new JSONArray(jsonString);
		
		 int length = _arrJSon.length();
		 for (int i = 0; i < length; i++) {
			 ObjChannels _objChannel = new ObjChannels();
			 _objChannel.parseJson(_arrJSon.getJSONObject(i));
			 
			 _mArrObjChannels.add(_objChannel);
			
		}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
