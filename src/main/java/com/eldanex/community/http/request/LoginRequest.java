/*
 * Adds the account sign-up to HomeRequest's calls: the five form values go out in one POST, and
 * the answer arrives as the LoginResolve tagged "register".
 */
package com.eldanex.community.http.request;

import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.request.HomeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Register requests of the register forms: HomeRequest's calls plus the account register. The
 * answer is a LoginResolve "register", like the phone register's.
 */
public class LoginRequest extends HomeRequest
{

    /**
     * 账号注册，注册后直接登录
     */
    public void register(String code, String nickname, String account, String password, String verifyCode)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("nickname", nickname);
        params.put("account", account);
        params.put("password", password);
        params.put("verify_code", verifyCode);
        // No session token is sent, and every form value goes out as given, with no trimming or
        // checks here.
        post("http://api.example/cgi/login/register", params, null, new LoginResolve("register"));
    }
}
