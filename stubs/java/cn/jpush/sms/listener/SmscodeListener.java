// Stand-in for JPush SMS (JSMS) SmscodeListener: the JSMS client is not served, and SMS is a
// service that is not rebuilt. Result of SMSSDK.getSmsCodeAsyn, called on the main thread.
package cn.jpush.sms.listener;

public interface SmscodeListener {

    void getCodeSuccess(String uuid);

    void getCodeFail(int errCode, String errMsg);
}
