/*
 * Base class for the app's fragments that caches the host activity, context and application object
 * on attach. It requires the host to implement OnStartFragmentListener, through which
 * startFragment asks the host to switch pages. Subclasses may override onUserVisible, which runs
 * whenever the visibility hint becomes true, and the empty load-state hooks.
 */
package com.ab.lcb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.app.AnBangApp;

/**
 * Description 所有Fragment的基类
 */
@SuppressWarnings("deprecation")
public class BaseFragment extends Fragment {
    public String mPageName = "";// 暴露此Fragment的名字
    public Activity mActivity;
    public AnBangApp mApp;
    OnStartFragmentListener mStartFragmentListener; // 方法跳转的监听
    Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        mActivity = activity;
        mApp = AnBangApp.getInstance();
        try {
            // The cast enforces the host contract: attaching to an activity that does not
            // implement the listener fails at once with a ClassCastException naming that activity.
            mStartFragmentListener = (OnStartFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnStartFragmentListener");
        }
    }

    /**
     * 描述：重写setUserVisibleHint函数
     * 
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint triggers the hook; becoming hidden calls nothing.
        if (isVisibleToUser) {
            onUserVisible();
        }

    }

    /**
     * 描述：当接口中调用此方法时，子Fragment实现次方法即可完成相应的操作
     */
    protected void onUserVisible() {

    }

    /**
     * 描述：登录界面
     */
    public void goLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 
     * 描述：启动Fragment
     * 
     * @param option
     */
    public void startFragment(int option) {
        mStartFragmentListener.startFragment(option);
    }

    public  void handleLoadError(){
        
    };

    public  void handleWaitting(){
        
    };
    public  void handleLoadSuccess(){
        
    };



    public interface OnStartFragmentListener { // 方法跳转，里面包含的是方法
        /**
         * Option codes passed to startFragment; what each one opens is decided by the host's
         * implementation.
         */
        int FRAGMENTCHOICE = 0;
        int FRAGMENTPRD = 1;
        int FRAGMENTASSET = 2;
        int FRAGMENTMORE = 3;

        void startFragment(int option);

    }
}
