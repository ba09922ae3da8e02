/*
 * Unit tests for the JSON layer. BaseEntity.parseJson must fill string fields and nested entity
 * lists and keep fields whose keys are missing. JSonCategoriesData must flag the time-out text and
 * skip entries without an id. ConnectHelper.readUrl must turn each kind of failure into
 * TIME_OUT_STR. setParams must build a query string.
 */
package com.pelretor.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelretor.allobject.ObjParentSub;
import com.pelretor.allobject.ObjRadio;
import com.pelretor.constant.ApiConst;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	/**
	 * Each subclass adds no fields; it checks list parsing through an element class one step below
	 * BaseEntity.
	 */
	public static class LocalRadio extends ObjRadio {
	}

	public static class LocalRadios extends BaseEntity {
		public ArrayList<LocalRadio> radios;
	}

	@Test
	public void parseJsonFillsStringsAndEntityListsAndKeepsMissingKeys() throws Exception {
		ObjParentSub category = new ObjParentSub();
		category.type = "1";
		// type is set beforehand and its key is absent, so it must stay "1". JSON null and "" both
		// leave the field null, and the nested entry has no subcats key, so its list stays null.
		category.parseJson(new JSONObject(
				"{\"id\": \"7\", \"name\": null, \"link\": \"\", \"subcats\": [{\"id\": \"71\", \"name\": \"Sub\"}]}"));
		assertEquals("7", category.id);
		assertNull(category.name);
		assertNull(category.link);
		assertEquals("1", category.type);
		assertEquals(1, category.subcats.size());
		assertEquals("Sub", category.subcats.get(0).name);
		assertNull(category.subcats.get(0).subcats);

		// a list whose element class extends a BaseEntity subclass
		LocalRadios local = new LocalRadios();
		local.parseJson(new JSONObject("{\"radios\": [{\"name\": \"Mix\"}]}"));
		assertEquals("Mix", local.radios.get(0).name);
	}

	@Test
	public void categoriesFlagTimeOutAndSkipEntriesWithoutId() {
		JSonCategoriesData timedOut = new JSonCategoriesData(false);
		// The time-out text sets IsTimeout and leaves the list empty.
		timedOut.parseJSON(ApiConst.TIME_OUT_STR);
		assertEquals(true, timedOut.IsTimeout);
		assertEquals(0, timedOut._mArrParentSub.size());

		JSonCategoriesData data = new JSonCategoriesData(false);
		// Of four entries, the one missing an id and the one with a null id are dropped. Two
		// remain, with "D" second.
		data.parseJSON("[{\"id\": \"1\", \"name\": \"A\"}, {\"name\": \"no id\"}, {\"id\": null, \"name\": \"null id\"}, {\"id\": \"4\", \"name\": \"D\"}]");
		assertEquals(false, data.IsTimeout);
		assertEquals(2, data._mArrParentSub.size());
		assertEquals("D", data._mArrParentSub.get(1).name);
	}

	@Test
	public void readUrlReturnsTimeOutTextOnAnyFailure() throws Exception {
		HttpServer server = FeedServer.start();
		int closedPort;
		ServerSocket socket = new ServerSocket(0);
		closedPort = socket.getLocalPort();
		// The port is bound and then released, so nothing listens on it and the connection is
		// refused.
		socket.close();
		try {
			// The feed server answers 404 for the missing file.
			assertEquals(ApiConst.TIME_OUT_STR, ConnectHelper.readUrl(FeedServer.baseUrl(server) + "/missing.json"));
			assertEquals(ApiConst.TIME_OUT_STR, ConnectHelper.readUrl("http://127.0.0.1:" + closedPort + "/radio.json"));
			// A malformed URL also returns TIME_OUT_STR instead of throwing.
			assertEquals(ApiConst.TIME_OUT_STR, ConnectHelper.readUrl("not a url"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void setParamsAddsQuestionMarkThenAmpersands() {
		JsonAble request = new JSonRadioData(false);
		request.setHostApi("list");
		request.addParam("a", "1");
		request.addParam("b", "2");
		request.setParams();
		// The first parameter is joined with "?" and each later one with "&".
		assertEquals("list?a=1&b=2", request.api);
	}
}
