/*
 * Turns JSON response strings into Gson-built objects or string maps. getResponseData(String,
 * String) copies messageId, totalrows and statusCode into responseMap and, by listName, fills
 * either a typed response for "entpicList" or "picList" or responseListMap with one string map per
 * array element. Parse errors are printed and the partly filled result is returned.
 */
package com.quavalor.p2papp.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quavalor.p2papp.model.ResponseResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.quavalor.p2p.fep.message.protocol.GetLoanForENTResponse;
import net.quavalor.p2p.fep.message.protocol.SearchInputBorrowInfoResponse;

public class JsonUtil {

	/**
	 * Returns null when parsing fails, for example when a value is a nested object that Gson
	 * cannot turn into a String.
	 */
	public static HashMap<String, String> getHashMap(String jsonStr) {
		HashMap<String, String> jmap = null;
		try {
			Gson gson = new Gson();
			jmap = gson.fromJson(jsonStr,
					new TypeToken<HashMap<String, String>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jmap;
	}

	/**
	 * Parse exceptions are swallowed, so the caller then gets the freshly constructed empty
	 * response rather than an error.
	 */
	public static GetLoanForENTResponse getResponseData(String jsonStr) {
		GetLoanForENTResponse getLoanForENTResponse = new GetLoanForENTResponse();
		try {
			Gson gson = new Gson();
			getLoanForENTResponse = gson.fromJson(jsonStr,
					GetLoanForENTResponse.class);

		} catch (Exception e) {
		}

		return getLoanForENTResponse;
	}

	/**
	 * For "investListMine" the first block runs with listName changed to "investList", then the
	 * second block runs as well and starts a new responseMap that also carries totalincome and
	 * biddingAmount.
	 */
	public static ResponseResult getResponseData(String jsonStr, String listName) {

		ResponseResult responseData = new ResponseResult();

		if ("investListMine".equals(listName)) {

			listName = "investList";

			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				responseData.responseMap = new HashMap<String, String>();

				JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

				// JsonElement.toString() keeps JSON quoting: "statusCode":"0000" is stored as
				// "\"0000\"" and a number as its bare digits, so only a numeric 0 or a missing key
				// gives the "0" that totalrows is compared with.
				responseData.responseMap.put("messageId",
						jsonObject.get("messageId").toString());
				responseData.responseMap.put("totalrows",
						jsonObject.get("totalrows") == null ? "0" : jsonObject
								.get("totalrows").toString());
				responseData.responseMap.put("statusCode",
						jsonObject.get("statusCode").toString());
				if (responseData.responseMap.get("totalrows").equals("0")
						&& StringUtil.isBlank(listName)) {
					return responseData;
				}

				if (listName.equals("entpicList")) {
					responseData.getLoanForENTResponse = gson.fromJson(jsonStr,
							GetLoanForENTResponse.class);
				} else if (listName.equals("picList")) {

					responseData.searchInputBorrowInfoResponse = gson.fromJson(
							jsonStr, SearchInputBorrowInfoResponse.class);
				} else {
					// A missing key makes arrayObj null and the size call throw into the catch,
					// leaving responseListMap as an empty list.
					JsonArray arrayObj = jsonObject.getAsJsonArray(listName);
					Type type = new TypeToken<HashMap<String, String>>() {
					}.getType();
					responseData.responseListMap = new ArrayList<>();
					if (arrayObj.size() > 0) {

						for (int i = 0; i < arrayObj.size(); i++) {
							JsonElement el = arrayObj.get(i);
							HashMap<String, String> rowMap = gson.fromJson(el, type);
							responseData.responseListMap.add(rowMap);
						}
					} else {
						// An empty array yields null rather than an empty list, so readers must
						// check for null.
						responseData.responseListMap = null;
					}
				}

			} catch (Exception e) {

				e.printStackTrace();

			}
		}

		if (listName != null && listName.equals("investList")) {

			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				responseData.responseMap = new HashMap<String, String>();

				JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

				responseData.responseMap.put("messageId",
						jsonObject.get("messageId").toString());
				responseData.responseMap.put("totalrows",
						jsonObject.get("totalrows") == null ? "0" : jsonObject
								.get("totalrows").toString());
				responseData.responseMap.put("statusCode",
						jsonObject.get("statusCode").toString());
				// A missing totalincome or biddingAmount throws here; for "investListMine" the
				// list built by the first block then stays in responseListMap.
				responseData.responseMap.put("totalincome",
						jsonObject.get("totalincome").toString());
				responseData.responseMap.put("biddingAmount",
						jsonObject.get("biddingAmount").toString());
				if (!responseData.responseMap.get("totalrows").equals("0")
						|| !StringUtil.isBlank(listName)) {
					if (listName.equals("entpicList")) {
						responseData.getLoanForENTResponse = gson.fromJson(
								jsonStr, GetLoanForENTResponse.class);
					} else if (listName.equals("picList")) {
						responseData.searchInputBorrowInfoResponse = gson
								.fromJson(jsonStr,
										SearchInputBorrowInfoResponse.class);
					} else {
						JsonArray arrayObj = jsonObject
								.getAsJsonArray(listName);

						Type type = new TypeToken<HashMap<String, String>>() {
						}.getType();
						responseData.responseListMap = new ArrayList<>();
						if (arrayObj.size() > 0) {
							for (int i = 0; i < arrayObj.size(); i++) {
								JsonElement el = arrayObj.get(i);
								HashMap<String, String> rowMap = gson.fromJson(el,
										type);

								responseData.responseListMap.add(rowMap);

							}
						} else {
							responseData.responseListMap = null;
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();

			}
		} else {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				responseData.responseMap = new HashMap<String, String>();

				JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

				responseData.responseMap.put("messageId",
						jsonObject.get("messageId").toString());
				responseData.responseMap.put("totalrows",
						jsonObject.get("totalrows") == null ? "0" : jsonObject
								.get("totalrows").toString());
				responseData.responseMap.put("statusCode",
						jsonObject.get("statusCode").toString());
				// Only for "couponList"; a missing useCoupon throws and leaves just the three
				// header fields.
				if ("couponList".equals(listName)) {
					responseData.setUseCoupon(jsonObject.get("useCoupon")
							.toString());
				}

				// Whenever StringUtil.isBlank(listName) is false this test passes whatever
				// totalrows holds.
				if (!responseData.responseMap.get("totalrows").equals("0")
						|| !StringUtil.isBlank(listName)) {
					// These two names deserialize the whole document into a typed response instead
					// of reading an array.
					if (listName.equals("entpicList")) {
						responseData.getLoanForENTResponse = gson.fromJson(
								jsonStr, GetLoanForENTResponse.class);
					} else if (listName.equals("picList")) {
						responseData.searchInputBorrowInfoResponse = gson
								.fromJson(jsonStr,
										SearchInputBorrowInfoResponse.class);
					} else {
						JsonArray arrayObj = jsonObject
								.getAsJsonArray(listName);
						Type type = new TypeToken<HashMap<String, String>>() {
						}.getType();
						responseData.responseListMap = new ArrayList<>();
						if (arrayObj.size() > 0) {
							for (int i = 0; i < arrayObj.size(); i++) {
								JsonElement el = arrayObj.get(i);
								// Each element must be a flat object; one that cannot map to
								// String values throws, keeping the rows added before it.
								HashMap<String, String> rowMap = gson.fromJson(el,
										type);
								responseData.responseListMap.add(rowMap);
							}
						} else {
							responseData.responseListMap = null;
						}
					}
				}
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
		return responseData;
	}

}
