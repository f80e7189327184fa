package com.eldanex.live.sdk.webcmd;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 网页命令分发
 */
public class WebCmdParser {

	private WebCmdHandler handler;
	public void setWebCmdHandler(WebCmdHandler webCmdHandler) {
		this.handler = webCmdHandler;
	}

	/**
	 * 解析新的页面
	 */
	public boolean handleUrl(String url) {
		Logger.info("WebCmdHandler", " handle url " + url);
		try {
			WebCommand cmd = parseCommand(url);
			if (cmd == null) {
				return false;
			}
			dispatch(cmd);
		} catch (Exception e) {
			Logger.error("WebCmdHandler", "协议异常" + url, e);
			return false;
		}
		return true;
	}

	/**
	 * 解析命令
	 * 格式: guagua://qiqi::命令ID::参数ID:值;参数ID:值...
	 */
	public WebCommand parseCommand(String url) {
		if (TextUtils.isEmpty(url)) return null;

		String prefix = "guagua://qiqi::";
		int prefixLength = prefix.length();
		int urlLength = url.length();
		// 非约定的命令
		if (!url.startsWith(prefix) || urlLength <= prefixLength) return null;

		String temp = url.substring(prefixLength);

		int idx = temp.indexOf("::");
		int commandId;
		String paramString = null;
		if (idx > 0) {
			String cmdString = temp.substring(0, idx);
			commandId = AppUtils.parseIntSafe(cmdString);
			paramString = temp.substring(idx + "::".length());
		} else {
			commandId = AppUtils.parseIntSafe(temp.substring(0, temp.length()));
		}

		if (commandId == -1) return null;

		String param;
		String[] paramArray;
		String[] keyValue;
		SparseArray<String> paramSparseArray = null;

		// With no parameter string, params stays null rather than empty. Dispatch cases that read
		// params without a null check then throw, and handleUrl returns false.
		if (!TextUtils.isEmpty(paramString)) {
			paramArray = paramString.split(";");
			paramSparseArray = new SparseArray<>();
			int key;
			for (String aParamArray : paramArray) {
				param = aParamArray;
				if (!TextUtils.isEmpty(param)) {
					keyValue = param.split(":", 2);
					key = AppUtils.parseIntSafe(keyValue[0]);
					if (key == -1)
						continue;
					// Only values under key 2 are URL-decoded, with the platform default charset;
					// if decoding throws, for example on a stray "%", the raw text is kept. A
					// repeated key keeps the later value, because append falls back to put for
					// keys that are not increasing.
					if (key != 2) {
						paramSparseArray.append(key, keyValue[1]);
					} else {
						try {
							paramSparseArray.append(key, URLDecoder.decode(keyValue[1], Charset.defaultCharset().displayName()));
						} catch (Exception e) {
							paramSparseArray.append(key, keyValue[1]);
						}
					}

				}
			}
		}
		WebCommand cmd = new WebCommand();
		cmd.command = commandId;
		cmd.params = paramSparseArray;
		return cmd;
	}

	/**
	 * Each case reads fixed parameter keys. For example, 4 (share) takes the title from 1, content
	 * from 3 and url from 4, while 15 takes the title from 7 and images from 8 and 9. Unknown IDs
	 * are ignored.
	 */
	public void dispatch(WebCommand command) {
		if (command == null || handler == null) return;

		int status;
		String callback;
		String title;
		String msg;
		String name;
		String content;
		String shareUrl;
		String imageUrl;
		String thumbUrl;
		String value;
		switch (command.command) {
			case 6:
				handler.onPageReady();
				break;
			case 3:
				// A missing or non-numeric parameter 5 leaves the status at 0.
				status = 0;
				try {
					status = Integer.parseInt(command.params.get(5));
				} catch (Exception e) {/*ignore*/}
				handler.setStatus(status);
				break;
			case 7:
				handler.onHideToolbar();
				break;
			case 2:
				String url = command.params.get(2);
				handler.openUrl(url);
				break;
			case 11:
				handler.onHideLoading();
				break;
			case 8:
				handler.closeWindow();
				break;
			case 5:
				callback = command.params.get(2);
				handler.onCallback(callback);
				break;
			case 1:
				title = command.params.get(1);
				handler.onSetTitle(title);
				break;
			case 9:
				if (command.params != null
						&& command.params.get(2) != null) {
					msg = command.params.get(2);
					handler.onShowToast(msg);
				}
				break;
			case 10:
				handler.onRefreshPage();
				break;
			case 12:
				if(command.params != null && command.params.get(6) != null) {
					// Parameter 6 must be a decimal integer; otherwise parseInt throws and
					// handleUrl returns false.
					int id = Integer.parseInt(command.params.get(6));
					value = command.params.get(2);
					handler.onEventWithValue(id, value);
				}
				break;
			case 16:
				name = command.params.get(19);
				handler.onEventByName(name);
				break;
			case 13:
				handler.onBack();
				break;
			case 14:
				// Passes the whole parameter array on, which is null when the URL had no
				// parameters.
				handler.onParamsReceived(command.params);
				break;
			case 4:
				title = command.params.get(1);
				content = command.params.get(3);
				shareUrl = command.params.get(4);
				handler.onShare(title, content, shareUrl);
				break;
			case 15:
				title = command.params.get(7);
				content = command.params.get(3);
				shareUrl = command.params.get(4);
				imageUrl = command.params.get(8);
				thumbUrl = command.params.get(9);
				handler.onShareWithImage(title, content, shareUrl, imageUrl, thumbUrl);
				break;
			case 17:
				handler.onCloseAll();
				break;
			default:
				break;
		}
	}

}
