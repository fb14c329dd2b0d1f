/*
 * Lets the logged-in user change their password by entering the old one and the new one twice.
 * modifyPwd runs its checks in order and stops at the first failure, focusing that field and
 * showing its message. Only when all checks pass does it read the saved user and post the account
 * id with the old and new passwords. An errorCode of "0000" closes the screen, any other code
 * shows the server's message, and a failed request shows a network error.
 */
package com.ab.lcb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.common.Constants;
import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtOldPwd;
    private EditText edtNewPwd;
    private EditText edtNewPwd2;
    private Button btnModify;

    /**
     * Label under which Umeng records time spent on this screen, through the paired calls in
     * onResume and onPause.
     */
    public String mPageName = "修改密码";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_pwd);
        setBarTitle("修改密码");

        edtOldPwd = (EditText) findViewById(R.id.edtMpOldPwd);
        edtNewPwd = (EditText) findViewById(R.id.edtMpNewPwd);
        edtNewPwd2 = (EditText) findViewById(R.id.edtMpNewPwd2);
        btnModify = (Button) findViewById(R.id.btnMpLogout);
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPwd();
            }
        });
    }

    /*
     * 修改登录密码
     */
    private void modifyPwd() {
        // All three values are trimmed, so leading and trailing spaces are dropped both for the
        // checks and for what is sent.
        String oldPwd = edtOldPwd.getText().toString().trim();
        String newPwd = edtNewPwd.getText().toString().trim();
        String newPwd2 = edtNewPwd2.getText().toString().trim();

        if (ValidateUtil.isBlank(oldPwd)) {
            edtOldPwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd_empty);
        } else if (ValidateUtil.isBlank(newPwd)) {
            edtNewPwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd_empty);
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            edtNewPwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd_invalid);
        } else if (!ValidateUtil.cdsAtLeastTwo(newPwd)) {
            edtNewPwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd);
        } else if (ValidateUtil.isBlank(newPwd2)) {
            edtNewPwd2.requestFocus();
            ToastUtils.showToast(R.string.reg_error_confirmpwd_empty);
        } else if (!newPwd.equals(newPwd2)) {
            // On a mismatch only the message is shown; focus does not move.
            ToastUtils.showToast(R.string.reg_error_confirmpwd);
        } else {

            // Read only after validation passes. Assumes a saved user, since getAccountid is
            // called on it directly.
            User user = User.getCurrentUser(this);
            final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
            dialog.show();

            Map<String, String> params = new HashMap<String, String>();
            // Only the account id identifies the user here; no token is sent, unlike the nickname
            // change.
            params.put("accountid", user.getAccountid());
            params.put("pwd", oldPwd);
            params.put("newPwd", newPwd);


            String url = StringUtils.urlBuilder(Constants.CHANGEPWDU_INTERFACE);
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

                        // Nothing is written to the saved user on success; the screen just closes.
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
