/*
 * Sends the withdrawal calls to the billing server as POSTs. Each call carries the session's web
 * token and user id and hands a fresh Resolve object to the inherited post, which carries the
 * answer. Binding and records each add one key to that base map; the other calls send it
 * unchanged. Every call needs a logged-in user, because the token is read from the current
 * session.
 */
package com.eldanex.community.http;

import com.eldanex.community.bean.WithdrawApplyResolve;
import com.eldanex.community.bean.WithdrawBindingResolve;
import com.eldanex.community.bean.WithdrawConfirmResolve;
import com.eldanex.community.bean.WithdrawDetailListResolve;
import com.eldanex.community.bean.WithdrawGetBalanceResolve;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现请求: balance, apply, WeChat binding, the withdrawal itself and its records; each result is posted as its Resolve event.
 */
public class WithdrawApi extends MergedParamsRequest {

  /**
   * Builds a new map on every call, so the key that one request adds never reaches the next. The
   * user id becomes text by string concatenation.
   */
  private Map<String, String> userParams() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("web_token", UserSession.getCurrentUser().webToken);
    params.put("user_id", UserSession.getUserId() + "");
    return params;
  }

  public void requestBalance() {
    post("http://billing.example/withdraw/balance.do", userParams(), null, new WithdrawGetBalanceResolve());
  }

  public void requestWithdrawApply() {
    post("http://billing.example/withdraw/apply.do", userParams(), null, new WithdrawApplyResolve());
  }

  public void requestBindWeChat(String code) {
    Map<String, String> params = userParams();
    params.put("code", code);
    post("http://billing.example/withdraw/bindwechat.do", params, null, new WithdrawBindingResolve());
  }

  public void requestWithdraw() {
    post("http://billing.example/withdraw/confirm.do", userParams(), null, new WithdrawConfirmResolve());
  }

  public void requestWithdrawRecords(int page) {
    Map<String, String> params = userParams();
    params.put("page", page + "");
    post("http://billing.example/withdraw/records.do", params, null, new WithdrawDetailListResolve());
  }
}
