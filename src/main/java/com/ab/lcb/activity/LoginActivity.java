/*
 * Runs the login screen: it checks that the username is a phone number and the password is not
 * blank, then posts both to the login endpoint. On an errorCode of "0000" it builds a User from
 * the response's data string, copies the account id and token from the response onto it, saves it
 * with User.saveUser and closes. ModifyPwdActivity and ModifyNicknameActivity later read that
 * saved user back through User.getCurrentUser. Any other code shows the server message, and a
 * failed request shows a network error.
 */
package com.ab.lcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.common.Constants;
import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.JsonUtils;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private Button btn_login;
    private TextView tvRegister;
    private EditText et_username;
    private EditText et_password;
    private TextView tv_forget;

    /**
     * Set by checkInput and sent by submit, which runs only after a passing check.
     */
    private String username;
    private String password;

    public String mPageName = "登录页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBarTitle("登录");

        btn_login = (Button) findViewById(R.id.btn_login);
        tvRegister = (TextView) findViewById(R.id.tvLgRegister);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);

        tvRegister.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgAbReturn:
                finish();
                break;
            case R.id.btn_login:
                if(checkInput())
                    submit();
                break;
            case R.id.tvLgRegister:
                // Register replaces this screen, while forgot-password opens on top of it and
                // leaves login underneath on the back stack.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("pwd", password);
        params.put("sourceCode", AnBangConstants.SOURCE_CODE);

        String url = StringUtils.urlBuilder(Constants.LOGIN_INTERFACE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dialog.dismiss();
                if (!"0000".equals(baseBean.getErrorCode())) {
                    ToastUtils.showToast(baseBean.getMsg());
                } else {
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        ToastUtils.showToast(baseBean.getMsg());
                    }
                    // The profile comes from the data string, but accountid and token sit on the
                    // response itself, so they are copied in before saving. The nickname change
                    // later sends both back.
                    User user = JsonUtils.getObject(baseBean.getDataStr(),
                            User.class);
                    user.setAccountid(baseBean.getAccountid());
                    user.setToken(baseBean.getToken());
                    User.saveUser(LoginActivity.this, user);
                    // Closing returns to whichever screen opened login.
                    finish();
                }
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        });
    }

    private boolean checkInput() {
        boolean result = false;

        username = et_username.getText().toString();
        password = et_password.getText().toString();

        // Usernames must be phone numbers, so the registration phone messages are reused. Unlike
        // the reset and change screens, the password here is only checked for being non-blank,
        // with no length or character rule.
        if (ValidateUtil.isBlank(username)) {
            et_username.requestFocus();
            ToastUtils.showToast(R.string.reg_error_mobphone_empty);
        } else if (!ValidateUtil.isTelephoneNo(username)) {
            et_username.requestFocus();
            ToastUtils.showToast(R.string.reg_error_mobphone);
        } else if (ValidateUtil.isBlank(password)) {
            et_password.requestFocus();
            // This branch shows its message through Toast directly instead of ToastUtils.
            Toast.makeText(this, R.string.reg_error_pwd_empty, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
