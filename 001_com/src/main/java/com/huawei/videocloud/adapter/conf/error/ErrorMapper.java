/*
 * Turns an interface name and error code into an ErrorResult with a display message. A lazily
 * created singleton holds the error nodes from a raw XML resource, grouped by code. buildError
 * first asks ErrorFilter whether the code is filtered for that interface and, if so, uses the
 * filter's message in English or the local language. Otherwise it looks for a node that lists the
 * interface, falling back to the node stored under 999999999. Last, the call-number placeholders
 * in the message are replaced.
 */
package com.huawei.videocloud.adapter.conf.error;

import com.huawei.ott.controller.R;
import com.huawei.videocloud.adapter.conf.CallNumber;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;
import com.huawei.videocloud.sdk.mem.bean.LanguageType;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ErrorMapper {
	private static ErrorMapper instance = null;
	private String callNumber = null;
	private String message = null;
	/**
	 * Maps each error code to every node declared with it, in resource order; built once in the
	 * constructor.
	 */
	private Map<Long, List<ErrorNode>> errorMap = null;
	
	private ErrorMapper() {
		errorMap = loadErrorNodes(R.raw.error_node_default);
	}
	
	private static synchronized ErrorMapper getInstance() {
		if (instance == null)
			instance = new ErrorMapper();
		return instance;
	}
	
	public static synchronized ErrorResult parseResponse(BaseErrorResponse resp) {
		return getError(resp.getMemType(), resp.getRetCode());
	}
	
	public static synchronized ErrorResult getError(String memType, long errorCode) {
		return getInstance().buildError(memType,errorCode);
	}

	public static synchronized ErrorResult getErrorByHttpCode(String errorCode) {
		// The first character is dropped before decoding, e.g. "x404" gives 404; a malformed
		// string makes Long.decode throw NumberFormatException.
		return getInstance().buildError("HTTP", Long.decode(errorCode.substring(1)));
	}
	private ErrorResult buildError(String memType, long errorCode) {
		Map<Long, List<ErrorNode>> errorMap = this.errorMap;
		ErrorResult err = new ErrorResult();
		List<ErrorNode> nodeList = null;

		Logger.d("errorCode", "interface:"+memType+"errorCode:"+errorCode);
		err.code = errorCode;

		if(ErrorFilter.isFiltered(memType, errorCode)) {
			// Only the configured language "bg" selects the local filter messages, and any other
			// value selects English; a null setting throws here.
			String lang = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
			LanguageType type = LanguageType.ENGLISH;
			if(lang.equals("bg")){
				type = LanguageType.LOCALE;
			}else{
				type = LanguageType.ENGLISH;
			}
			Logger.d("error code language:", "language:"+lang);
			String msg = ErrorFilter.getMessage(memType, type);

			// A filter without a message falls back to the default node text.
			if(msg != null)
				err.description = msg;
			else
				applyDefault(errorMap, err);

		} else {
			nodeList = errorMap.get(errorCode);
			if (nodeList != null && !nodeList.isEmpty()) {
				boolean done = false;
				for(ErrorNode node : nodeList) {
					// The first node whose member list contains memType exactly wins; matchMessage
					// may then pick a member-specific replacement.
					if (true == node.containsMember(memType)) {
						err.description = node.matchMessage(memType);
						done = true;
						break;
					}
				}
				if(!done)
					applyDefault(errorMap, err);
			} else {
				applyDefault(errorMap, err);
			}
		}
		// The call number is fetched on every build and kept in fields of the shared instance;
		// buildError is reached only through the static synchronized entry points, so concurrent
		// builds do not overwrite each other.
		this.callNumber = CallNumber.getCallNumber();
		this.message = err.description;
		
		if (message != null) {
			// "call_number_list" is replaced before "call_number" because the shorter token is a
			// prefix of the longer one and would otherwise leave "_list" behind; replaceAll reads
			// its first argument as a regex.
			message = message.replaceAll("call_number_list", callNumber);
			message = message.replaceAll("call_number", callNumber);
		}
		err.description = message;
		
		return err;
	}
	public static String replaceCallNumber(String errorString){
		//replace phone number				
		String callNumber = CallNumber.getCallNumber();
		// Uses the same placeholder order as buildError, with literal replacement here; a null
		// errorString throws.
		errorString = errorString.replace("call_number_list", callNumber);
		errorString = errorString.replace("call_number", callNumber);
		
		return errorString;
	}
	
	private static void applyDefault(Map<Long, List<ErrorNode>> errorMap, ErrorResult err) {
		/* fallback node holding the default message */
		List<ErrorNode> nodeList = errorMap.get(999999999L);
		if (nodeList != null && !nodeList.isEmpty()) {
			err.description = nodeList.get(0).matchMessage("default");
		}
	}
	private static Map<Long, List<ErrorNode>> loadErrorNodes(int resId) {
		Map<Long, List<ErrorNode>> errorMap = new HashMap<Long, List<ErrorNode>>();

		/* load xml */
		CodeListRoot root = ErrorFilter.parseResource(CodeListRoot.class, resId);

		/* build nodes list */
		if (root != null) {
			for (ErrorNode node : root.nodes) {
				// Nodes sharing a code are appended in document order, and that order sets which
				// node wins in buildError.
				if (errorMap.containsKey(node.errorCode)) {
					errorMap.get(node.errorCode).add(node);
				} else {
					List<ErrorNode> list = new ArrayList<ErrorNode>();
					list.add(node);
					errorMap.put(node.errorCode, list);
				}
			}
		}

		return errorMap;
	}
}
