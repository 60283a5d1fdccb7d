/*
 * Answers requests offline from app assets. Each call reads OfflineModeMap.json, which maps URL
 * path fragments to asset file names. It returns the matched file as a 200 JSON body, or a 503
 * with no body when nothing matches.
 */
package com.talrolio.mobile.network;

import android.content.Context;
import android.net.Uri;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.OfflineModeMap;
import com.talrolio.mobile.network.error.bean.ResponseHeaders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Client that serves mocked responses from local JSON files.
 * 
 */
public class MockClient implements Client {
	public MockClient(final Context context) {
	}

	@Override
	public Response execute(final Request request) {

		// Starting empty means a request that matches no entry reaches the 503 branch.
		String responseJson = "";
		final Uri uri = Uri.parse(request.getUrl());
		final String responseData = CommonUtils.readAssetFile(DiscoverApplication.getGlobalContext(),
				"OfflineModeMap.json");
		// The map is read and parsed again on every request. Nothing is cached between calls.
		final OfflineModeMap mOfflineModeMap = (OfflineModeMap) CommonUtils.fromJson(
				responseData, OfflineModeMap.class);

		// Match the request with the mocked URL and read in the response if
		// required
		for (final Map.Entry<String, String> path : mOfflineModeMap
				.getOfflineModeMap().entrySet()) {
			// Matching is a substring test on the URL path, and ".json" is appended to the mapped
			// name. Every entry is checked, so a later match overwrites an earlier one. For
			// example, a key "/cards" matches both "/cards" and "/cards/list".
			responseJson = uri.getPath().contains(path.getKey()) ? CommonUtils
					.readAssetFile(DiscoverApplication.getGlobalContext(), path.getValue() + ".json")
					: responseJson;
		}
		// if match is found send back the json as HTTP 200 if not return a HTTP
		// 503
		return responseJson != null && !responseJson.isEmpty() ? new Response(
				request.getUrl(), 200, "nothing", buildHeaders(""),
				new TypedByteArray("application/json",
						responseJson.getBytes())) : new Response(
				request.getUrl(), 503, "nothing", buildHeaders(""), null);
	}

	private List<Header> buildHeaders(final String jsonString) {
		final List<Header> headerslist = new ArrayList<Header>();
		final ResponseHeaders mResponseHeaders = (ResponseHeaders) CommonUtils
				.fromJson(jsonString, ResponseHeaders.class);

		// An absent or empty header map gives an empty list, never null.
		if (mResponseHeaders != null
				&& mResponseHeaders.getResponseHeader() != null
				&& !mResponseHeaders.getResponseHeader().isEmpty()) {
			for (final String key : mResponseHeaders.getResponseHeader()
					.keySet()) {
				headerslist
						.add(new Header(key, mResponseHeaders
								.getResponseHeader().get(key)));
			}
		}
		return headerslist;
	}
}
