/*
 * Downloads the radio station list when constructed with true, through getJsonData, and parses
 * each element of the JSON array into an ObjRadio appended to _mArrObjRadio. The timeout marker
 * sets IsTimeout and returns. A JSONException stops parsing but keeps the stations already added.
 */
package com.pelretor.jsonparser;

import com.pelretor.allobject.ObjRadio;
import com.pelretor.constant.ApiConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JSonRadioData extends JsonAble{

	public ArrayList<ObjRadio> _mArrObjRadio = new ArrayList<ObjRadio>();

	public JSonRadioData(boolean isLoadFromInternet){
		if(isLoadFromInternet){
			
			setHostApi(ApiConst.RADIO_CHANNELS);
			getJsonData();
			
		}
	}
	
	@Override
	public void parseJSON(String jsonString) {
		
		if (ApiConst.TIME_OUT_STR.equals(jsonString)) {
			IsTimeout = true;
			return;
		}
		try {
			if(jsonString=="")
			return ;
		if(jsonString==null)
			return ;
		
	JSONArray _arrJSon;

		_arrJSon = new JSONArray(jsonString);
		
		 int length = _arrJSon.length();
		 for (int i = 0; i < length; i++) {
			 ObjRadio  _objRadio = new ObjRadio();
			 
			 _objRadio.parseJson( _arrJSon.getJSONObject(i));
			 
			 _mArrObjRadio.add( _objRadio);
				
			}
		
		
	} catch (JSONException e) {
		
		e.printStackTrace();
	}
	}

	
	
}
