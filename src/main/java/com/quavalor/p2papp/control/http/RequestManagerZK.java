/*
 * Serializes a RequestSupport to JSON with Gson and sends it through RequestManager, using the
 * request's message id as the endpoint path. The reply is then turned into a ResponseResult for an
 * IResponseCallBack. The caller sets flag and listFlag before startHttpRequest, and they pick one
 * of three branches. The branches differ only in which extra reply fields they copy. getListFlag
 * is read again when the reply arrives on the main thread, so changing listFlag between start and
 * reply changes how that reply is built. A status code of 0 reaches onSuccess; -200 and the login
 * message get a toast only; other codes reach onFailure.
 */
package com.quavalor.p2papp.control.http;

import android.content.Context;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.util.CheckNetWork;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.JsonUtil;

import net.quavalor.p2p.fep.message.protocol.RequestSupport;
import net.quavalor.p2p.fep.message.protocol.ResponseSupport;

public class RequestManagerZK {
	/**
	 * One Gson instance both serializes requests and parses replies.
	 */
	private Gson mGson = new Gson();
	/**
	 * When not blank, JsonUtil.getResponseData builds the whole result from the reply using this
	 * value, replacing the object the branch filled in.
	 */
	private String listFlag;
	/**
	 * Only the exact value "mine" selects the first branch.
	 */
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getListFlag() {
		return listFlag;
	}

	public void setListFlag(String listFlag) {
		this.listFlag = listFlag;
	}

	/**
	 * When CheckNetWork reports no connection, this shows a toast, dismisses loading and calls
	 * failure().
	 */
	public void startHttpRequest(final Context context, RequestSupport request, final IResponseCallBack iResponseCallBack) {
		// Reads a static flag kept by CheckNetWork. The four-argument overload skips this check.
		if (CheckNetWork.isNotConnetion) {
			Toast.makeText(context, "请确认网络已连接", Toast.LENGTH_LONG).show();
			DialogUtil.dismisLoading();
			if (iResponseCallBack != null) {
				iResponseCallBack.failure();
			}
		} else {
			// Delegates with isResponseFailBack set to false.
			startHttpRequest(context, request, iResponseCallBack, false);
		}

	}

	/**
	 * A null request does nothing here and calls no callback. flag is tested before listFlag, so
	 * "mine" wins even when listFlag is "investList".
	 */
	public void startHttpRequest(final Context context, RequestSupport request, final IResponseCallBack iResponseCallBack, boolean isResponseFailBack) {

		if ("mine".equals(getFlag())) {

			if (request != null) {
				try {

					String upload = mGson.toJson(request);
					System.out.println("--------------request:------------" + upload);
					// lastUrl must be set before requestBase, because the task copies it when it
					// is constructed. The message id becomes the path appended to the host.
					RequestManager.getInstance().lastUrl = request.getMessageId();
					RequestManager.getInstance().requestBase(upload, new IHandleResponse() {

						@Override
						public void handleResponse(String responseJson) {
							System.out.println("-----------------------response:" + responseJson);

							ResponseSupport jsonResult = readResponse(context, responseJson);
							if (jsonResult == null) {
								iResponseCallBack.failure();
								return;
							}
							ResponseResult backResult = new ResponseResult();
							backResult.messageId = jsonResult.getMessageId();
							backResult.sessionId = jsonResult.getSessionId();
							// When listFlag is not blank, backResult is replaced. The messageId
							// and sessionId set above stay only if getResponseData sets them on
							// its new object.
							if (StringUtils.isNotBlank(getListFlag())) {
								backResult = JsonUtil.getResponseData(responseJson, getListFlag());
							} else {
								backResult.responseMap = JsonUtil.getHashMap(responseJson);
							}

							int status = jsonResult.getStatusCode();
							// A -200 status dismisses loading and shows a toast, but calls no
							// callback method.
							if (-200 == status) {
								DialogUtil.dismisLoading();
								Toast.makeText(context, "session 过期", Toast.LENGTH_SHORT).show();
							} else if (status == 0) {

								iResponseCallBack.onSuccess(backResult);

							} else {
								String result = jsonResult.getStatusMessage();
								DialogUtil.dismisLoading();
								// Only this exact status message triggers the fixed toast. Like
								// -200, it calls no callback.
								if ("请登录。".equals(result)) {
									Toast.makeText(context, "您已在别处登录，如非本人操作请尽快修改密码.", Toast.LENGTH_SHORT).show();
								} else {
									DialogUtil.dismisLoading();
									String errorMessage = jsonResult.getStatusMessage();
									if (!StringUtils.isBlank(errorMessage)) {
										Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
									}
									// Any other non-zero status reaches onFailure, after its
									// message is shown when not blank.
									iResponseCallBack.onFailure(backResult);

								}
							}
						}
					});
				} catch (Exception e) {
					// This covers exceptions thrown while serializing or starting the task.
					// handleResponse runs later on the main thread, so its exceptions never reach
					// this catch; an answer it cannot read calls failure() there.
					e.printStackTrace();
					DialogUtil.dismisLoading();
					if (iResponseCallBack != null) {
						iResponseCallBack.failure();
					}
				}
			}
		// This block handles the invest list, and the general block below the rest; neither runs
		// after the "mine" block. The null check comes first, so a null listFlag goes to the
		// general block below.
		} else if (listFlag != null && listFlag.equals("investList")) {
			if (request != null) {
				try {
					String upload = mGson.toJson(request);
					System.out.println("--------------request:------------" + upload);
					RequestManager.getInstance().lastUrl = request.getMessageId();
					RequestManager.getInstance().requestBase(upload, new IHandleResponse() {

						@Override
						public void handleResponse(String responseJson) {
							System.out.println("-----------------------response:" + responseJson);

							ResponseSupport jsonResult = readResponse(context, responseJson);
							if (jsonResult == null) {
								iResponseCallBack.failure();
								return;
							}

							ResponseResult backResult = new ResponseResult();
							backResult.messageId = jsonResult.getMessageId();
							backResult.sessionId = jsonResult.getSessionId();
							// These two values belong to the object that is replaced just below.
							backResult.totalincome = jsonResult.getTotalincome();
							backResult.biddingAmount = jsonResult.getBiddingAmount();

							// In this block listFlag is always "investList", so backResult always
							// comes from JsonUtil.getResponseData.
							if (StringUtils.isNotBlank(getListFlag())) {
								backResult = JsonUtil.getResponseData(responseJson, getListFlag());
							} else {
								backResult.responseMap = JsonUtil.getHashMap(responseJson);
							}

							int status = jsonResult.getStatusCode();
							if (-200 == status) {
								DialogUtil.dismisLoading();
								Toast.makeText(context, "session 过期", Toast.LENGTH_SHORT).show();
							} else if (status == 0) {

								iResponseCallBack.onSuccess(backResult);

							} else {
								String result = jsonResult.getStatusMessage();
								DialogUtil.dismisLoading();
								if ("请登录。".equals(result)) {
									Toast.makeText(context, "您已在别处登录，如非本人操作请尽快修改密码.", Toast.LENGTH_SHORT).show();
								} else {
									DialogUtil.dismisLoading();
									String errorMessage = jsonResult.getStatusMessage();
									if (!StringUtils.isBlank(errorMessage)) {
										Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
									}
									iResponseCallBack.onFailure(backResult);

								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismisLoading();
					if (iResponseCallBack != null) {
						iResponseCallBack.failure();

					}
				}
			}
		} else {
			// Handles every other case, including a null flag or a null listFlag.
			if (request != null) {
				try {

					String upload = mGson.toJson(request);
					System.out.println("--------------request:------------" + upload);
					RequestManager.getInstance().lastUrl = request.getMessageId();
					RequestManager.getInstance().requestBase(upload, new IHandleResponse() {

						@Override
						public void handleResponse(String responseJson) {
							System.out.println("-----------------------response:" + responseJson);

							ResponseSupport jsonResult = readResponse(context, responseJson);
							if (jsonResult == null) {
								iResponseCallBack.failure();
								return;
							}
							ResponseResult backResult = new ResponseResult();
							backResult.messageId = jsonResult.getMessageId();
							backResult.sessionId = jsonResult.getSessionId();
							// useCoupon survives only when listFlag is blank; otherwise backResult
							// is replaced by getResponseData before the print below.
							backResult.setUseCoupon(jsonResult.getUseCoupon());
							if (StringUtils.isNotBlank(getListFlag())) {
								backResult = JsonUtil.getResponseData(responseJson, getListFlag());
							} else {
								backResult.responseMap = JsonUtil.getHashMap(responseJson);
							}
							System.out.println("CCCCCCCCC++++++" + backResult.useCoupon);
							int status = jsonResult.getStatusCode();
							if (-200 == status) {
								DialogUtil.dismisLoading();
								Toast.makeText(context, "session 过期", Toast.LENGTH_SHORT).show();
							} else if (status == 0) {

								iResponseCallBack.onSuccess(backResult);

							} else {
								String result = jsonResult.getStatusMessage();
								DialogUtil.dismisLoading();
								if ("请登录。".equals(result)) {
									Toast.makeText(context, "您已在别处登录，如非本人操作请尽快修改密码.", Toast.LENGTH_SHORT).show();
								} else {
									DialogUtil.dismisLoading();
									String errorMessage = jsonResult.getStatusMessage();
									if (!StringUtils.isBlank(errorMessage)) {
										Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
									}
									iResponseCallBack.onFailure(backResult);

								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismisLoading();
					if (iResponseCallBack != null) {
						iResponseCallBack.failure();

					}
				}
			}
		}

	}

	/**
	 * Reads the reply. A blank one (no answer, already told by RequestManager) or one that is no
	 * JSON gives null, after loading is dismissed and, for the latter, a server error is shown.
	 */
	private ResponseSupport readResponse(Context context, String responseJson) {
		try {
			// Malformed JSON throws JsonParseException, which is caught here. A null or empty
			// reply makes fromJson return null instead, and both cases fall through to the null
			// return.
			ResponseSupport jsonResult = mGson.fromJson(responseJson, ResponseSupport.class);
			if (jsonResult != null) {
				return jsonResult;
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		DialogUtil.dismisLoading();
		if (StringUtils.isNotBlank(responseJson)) {
			Toast.makeText(context, "服务器错误，请重新尝试操作", Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * onSuccess gets status 0 and onFailure gets other statuses, except -200 and the login
	 * message, which get neither. failure() is called when the request could not be started or
	 * sent, or its answer could not be read; loading is dismissed before it.
	 */
	public interface IResponseCallBack {
		/**
		 * Receives the result built from listFlag, or the reply as a hash map when listFlag is
		 * blank.
		 */
		public void onSuccess(ResponseResult response);

		public void onFailure(ResponseResult response);

		public void failure();
	}

}
