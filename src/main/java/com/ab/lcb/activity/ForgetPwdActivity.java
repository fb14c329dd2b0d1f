/*
 * Runs the password-reset screen: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password typed twice. getCode checks only the phone number, locks
 * the code button with a 60-second countdown and posts the number to the SMS endpoint. A tap on
 * the submit button runs checkInput, which copies all four fields into member strings, and submit
 * sends them only when every check passes. A server errorCode of "0000" is treated as success, any
 * other code shows the server's message, and a failed request shows a generic network error.
 */
package com.ab.lcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.common.Constants;
import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.MyDialog2;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 *
 */
public class ForgetPwdActivity extends BaseActivity {

    private Button btn_getcode = null;
    private Button btn_submit=null;
    private EditText et_mobphone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_confirmpwd;

    /**
     * Filled by checkInput and read by submit; submit runs only after checkInput returns true, so
     * these hold the values that just passed validation.
     */
    private String mobphone,code,pwd,confirmpwd;

    /**
     * Page name given to the Umeng page-start and page-end calls in onResume and onPause, so time
     * spent here is tracked under this label.
     */
    public String mPageName = "忘记密码页面";
    /** The code button's 60-second lock; cancelled when the screen goes. */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setBarTitle("忘记密码");

        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        // The submit button uses the id btnMnLogout, and onClick matches on that same id, so the
        // two must change together.
        btn_submit = (Button) findViewById(R.id.btnMnLogout);
        btn_getcode.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        et_mobphone = (EditText) findViewById(R.id.et_mobphone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_getcode:
                getCode();
                break;
            case R.id.btnMnLogout:
                if (checkInput())
                    submit();
                break;
        }
    }

    /**
     * Returns true only for a non-blank string that ValidateUtil.isTelephoneNo accepts, and shows
     * the matching toast for each rejection; getCode and checkInput both call it, so both paths
     * report the same messages.
     */
    private boolean validateMobPhoneNo(String mobPhone) {
        boolean checked = false;

        if (ValidateUtil.isBlank(mobPhone)) {
            ToastUtils.showToast(R.string.reg_error_mobphone_empty);
        } else if (!ValidateUtil.isTelephoneNo(mobPhone)) {
            ToastUtils.showToast(R.string.reg_error_mobphone);
        } else {
            checked = true;
        }
        return checked;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * showing its message, so the user sees one error at a time. The password must be 6 to 20
     * characters inclusive, so 5 is rejected and 20 is accepted, and it must then pass
     * ValidateUtil.cdsAtLeastTwo. Values are not trimmed, so surrounding spaces count toward the
     * length and are sent as typed.
     */
    private boolean checkInput() {
        boolean result = false;

        mobphone = et_mobphone.getText().toString();
        code = et_code.getText().toString();
        pwd = et_pwd.getText().toString();
        confirmpwd = et_confirmpwd.getText().toString();

        if (!validateMobPhoneNo(mobphone)) {
            // validateMobPhoneNo already shows the matching message
            et_mobphone.requestFocus();
        } else if (ValidateUtil.isBlank(code)) {
            et_code.requestFocus();
            ToastUtils.showToast(R.string.reg_error_code_empty);
        } else if (ValidateUtil.isBlank(pwd)) {
            et_pwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd_empty);
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            et_pwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd_invalid);
        } else if (!ValidateUtil.cdsAtLeastTwo(pwd)) {
            et_pwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_pwd);
        } else if (ValidateUtil.isBlank(confirmpwd)) {
            et_confirmpwd.requestFocus();
            ToastUtils.showToast(R.string.reg_error_confirmpwd_empty);
        } else if (!pwd.equals(confirmpwd)) {
            // On a mismatch only the message is shown; focus stays where it was.
            ToastUtils.showToast(R.string.reg_error_confirmpwd);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 提交
     */
    private void submit() {
        // The progress dialog is dismissed in both callbacks, so any completed request closes it.
        final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("mobphone", mobphone);
        params.put("pwd", pwd);
        // The verification code is sent under the key "sms".
        params.put("sms", code);
        params.put("sourceCode", AnBangConstants.SOURCE_CODE);

        String url = StringUtils.urlBuilder(Constants.FINDBACKPWDU_INTERFACE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dialog.dismiss();
                if (!"0000".equals(baseBean.getErrorCode())) {
                    ToastUtils.showToast(baseBean.getMsg());
                } else {
                    // On success the user must confirm first: tapping the dialog button opens
                    // LoginActivity and closes this screen, so back does not return to the reset
                    // form.
                    final MyDialog2 myDialog = new MyDialog2(ForgetPwdActivity.this);
                    myDialog.setMessage("密码修改成功!");
                    myDialog.setButton2("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ForgetPwdActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    myDialog.show();
                }
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        });
    }

    private void getCode() {
        String mobPhone = et_mobphone.getText().toString();
        if (!validateMobPhoneNo(mobPhone)) {
            return;
        }

        final MyDialog dialog = new MyDialog(ForgetPwdActivity.this, R.layout.progessbar_lagout);
        dialog.show();

        // The countdown starts before the request is sent and does not depend on its result, so
        // the button stays locked for the full minute even when sending fails. onTick runs about
        // once a second, and millisUntilFinished / 1000 truncates: with 45,300 ms left the button
        // shows "45秒".
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is switched off on every tick rather than once before start;
                // onFinish restores it and relabels the button for a retry.
                btn_getcode.setClickable(false);
                btn_getcode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btn_getcode.setText("重新获取");
                btn_getcode.setClickable(true);
            }
        };
        countDownTimer.start();

        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", mobPhone);

        String url = StringUtils.urlBuilder(Constants.FINANCIALSMS_INTERFACE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dialog.dismiss();
                if (!"0000".equals(baseBean.getErrorCode())) {
                    ToastUtils.showToast(baseBean.getMsg());
                } else {
                    // On success a message is shown only when the server sent a non-empty one.
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        ToastUtils.showToast(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        });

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the timer exists only after getCode has run at least
        // once; cancelling stops further ticks from updating the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
