/*
 * Plain holder pairing a search query with its search time, both kept as strings with getters and
 * setters.
 */
package com.eldanex.guagua.bean;

/**历史搜索
 */
public class SearchHistory {
	//搜索的内容
	private String searchInfo;
	//搜索时间
	private String searchTime;
	
	public String getSearchInfo() {
		return searchInfo;
	}
	public void setSearchInfo(String searchInfo) {
		this.searchInfo = searchInfo;
	}
	public String getSearchTime() {
		return searchTime;
	}
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}
}
