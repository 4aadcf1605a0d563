/*
 * Callback interface for the result of a picture upload.
 */
package com.quavalor.p2papp.control.http;

/**
 * Receives the outcome of a picture upload: the stored picture name and whether it succeeded.
 */
public interface IHandlePic {
	void isReturnSuccess(String picName, boolean success);
}
