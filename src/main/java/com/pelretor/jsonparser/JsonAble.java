package com.pelretor.jsonparser;

import com.pelretor.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for downloaders. A subclass sets api, then getJsonData fetches the text and passes it to
 * parseJSON.
 */
public abstract class JsonAble {

	/**
	 * Only subclasses that check for the timeout text set this.
	 */
	public boolean	IsTimeout		= false;
	// Contain Url API
	public String			api;
	public String jsonDownloaded;

	public abstract void parseJSON(String jsonString);

	public void setHostApi(String _api) {
		api = _api;
	}

	List<String>	params	= new ArrayList<String>();

	/**
	 * Add a param into the List as "name=value".
	 * 
	 * @param _name
	 *            name of param
	 * @param _value
	 *            value of param
	 */

	public void addParam(String _name, String _value) {
		params.add(_name + "=" + _value);
	}

	/**
	 * set params for this URL. A question mark (?) is added before the first param, separator marks (&) between
	 * the others.
	 */

	protected void setParams() {
		// need question mark at the first position
		if (!api.endsWith("?"))
			api += "?";

		// set position for params : add separates mark (&)
		if (params.size() > 0) {
			// Appends to api in place, e.g. "list" with [a=1, b=2] becomes "list?a=1&b=2". Calling
			// it twice appends the params again. Values are added as given, without encoding.
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					api += params.get(i);
				} else {
					api += "&";
					api += params.get(i);
				}
			}
		}
	}

	/**
	 * parseJSON receives whatever readUrl returned, null included, so each subclass must handle
	 * it.
	 */
	public void getJsonData() {
		jsonDownloaded = ConnectHelper.readUrl(api);
		MyLog.printInfo("....getJsonData()");
		MyLog.printInfo("Downloaded: " + jsonDownloaded);

		parseJSON(jsonDownloaded);
	}

}
