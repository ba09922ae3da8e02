/*
 * Downloads the category list on request and turns each JSON array element into an ObjParentSub,
 * keeping only those whose id came out non-null. Constructed with true, it sets the categories URL
 * and calls getJsonData, which reads that URL and passes the text to parseJSON. The timeout marker
 * instead sets IsTimeout and leaves the list empty.
 */
package com.pelretor.jsonparser;

import com.pelretor.allobject.ObjParentSub;
import com.pelretor.constant.ApiConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JSonCategoriesData extends JsonAble {

	public ArrayList<ObjParentSub> _mArrParentSub = new ArrayList<ObjParentSub>();

	public JSonCategoriesData(final boolean isLoadFromInternet) {
		if (isLoadFromInternet) {

			setHostApi(ApiConst.CATEGORIES);
			getJsonData();

		}
	}

	@Override
	public void parseJSON(final String jsonString) {
		if (ApiConst.TIME_OUT_STR.equals(jsonString))
			IsTimeout = true;
		else
			try {
				if (jsonString == "")
					return;
				if (jsonString == null)
					return;
				JSONArray _arrJSon;

				_arrJSon = new JSONArray(jsonString);
				int length = _arrJSon.length();
				for (int i = 0; i < length; i++) {
					ObjParentSub _objParentSub = new ObjParentSub();
					_objParentSub.parseJson(_arrJSon.getJSONObject(i));

					if (_objParentSub.id != null) {
						_mArrParentSub.add(_objParentSub);
					}

				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
	}

}
