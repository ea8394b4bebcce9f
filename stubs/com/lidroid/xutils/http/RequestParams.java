// Stand-in for xUtils 2's RequestParams: query-string and body parameters of one request. The body is
// sent as a form, or as multipart when a file is among its parameters (Apache httpmime).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps parameters in the order they were added. String parameters that share a name are all kept,
 * but a second file under the same name replaces the first. getEntity builds a new entity on each
 * call.
 */
public class RequestParams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private final Map<String, String> fileMimeTypes = new LinkedHashMap<String, String>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.put(name, file);
		fileMimeTypes.put(name, mimeType);
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	/** The query-string and body parameters together, for a request that has no body. */
	public List<NameValuePair> getAllStringParams() {
		List<NameValuePair> all = new ArrayList<NameValuePair>(queryStringParams);
		all.addAll(bodyParams);
		return all;
	}

	public HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(bodyParams, UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
		for (NameValuePair pair : bodyParams) {
			builder.addTextBody(pair.getName(), pair.getValue(), ContentType.create("text/plain", UTF_8));
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			// A file added with a null mime type is sent as application/octet-stream.
			String mimeType = fileMimeTypes.get(entry.getKey());
			builder.addBinaryBody(entry.getKey(), entry.getValue(),
					ContentType.create(mimeType == null ? "application/octet-stream" : mimeType),
					entry.getValue().getName());
		}
		return builder.build();
	}
}
