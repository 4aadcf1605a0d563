/*
 * Callback interface for a request's raw JSON reply.
 */
package com.quavalor.p2papp.control.http;

/**
 * Receives the raw JSON reply of a request.
 */
public interface IHandleResponse {
	void handleResponse(String responseJson);
}
