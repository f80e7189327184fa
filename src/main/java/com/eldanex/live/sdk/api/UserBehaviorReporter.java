/*
 * Sends user behaviour records to a single endpoint. Each uploadRecord overload passes its record
 * type to RecordBeanFactory, takes the resulting parameter map and posts it through postEmbedding
 * with a plain BaseBean. The overloads differ only in which record type the factory receives.
 */
package com.eldanex.live.sdk.api;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.recordbean.CutMusicRecordBean;
import com.eldanex.live.sdk.recordbean.KTVShareRecordBean;
import com.eldanex.live.sdk.recordbean.OpenMicRecordBean;
import com.eldanex.live.sdk.recordbean.RecordBeanFactory;
import com.eldanex.live.sdk.recordbean.SelectSingRecordBean;

import java.util.HashMap;

public class UserBehaviorReporter extends SimpleRequest {
	/**
	 * 上传点歌信息
	 */
	public void uploadRecord(SelectSingRecordBean bean) {
		postEmbedding(RecordBeanFactory.createRecordBean(bean).getParams());
	}

	/**
	 * 上传切歌信息
	 */
	public void uploadRecord(CutMusicRecordBean bean) {
		postEmbedding(RecordBeanFactory.createRecordBean(bean).getParams());
	}

	/**
	 * 上传上麦信息记录
	 */
	public void uploadRecord(OpenMicRecordBean bean) {
		postEmbedding(RecordBeanFactory.createRecordBean(bean).getParams());
	}
	
	/**
	 * 上传ktv分享相关信息
	 */
	public void uploadRecord(KTVShareRecordBean bean) {
		postEmbedding(RecordBeanFactory.createRecordBean(bean).getParams());
	}

	/**
	 * Shared sink for all four overloads. It is public, so a caller can also post a prepared map
	 * directly, and it sends no headers.
	 */
	public void postEmbedding(HashMap<String, String> params) {
		post("http://rest1.liveapp.example/userbehavior/embedding", params, null, new BaseBean());
	}
}
