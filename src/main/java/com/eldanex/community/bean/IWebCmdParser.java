package com.eldanex.community.bean;

/**
 * WebView内容命令解析接口
 *
 */
public interface IWebCmdParser {
	/**
	 * 解析WebView命令
	 * 
	 * @param cmd 命令
	 * @return 解析出的命令
	 */
	public WebCmd parser(String cmd);

	/**
	 * 处理命令
	 * 
	 * @param webCmd
	 */
	public void handle(WebCmd webCmd);

	/**
	 * 处理命令
	 * 
	 * @param cmd
	 * @return true->已处理，false未处理
	 */
	public boolean handle(String cmd);
}
