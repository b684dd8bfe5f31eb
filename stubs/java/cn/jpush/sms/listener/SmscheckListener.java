// Stand-in for JPush SMS (JSMS) SmscheckListener: the JSMS client is not served, and SMS is a
// service that is not rebuilt. Result of SMSSDK.checkSmsCodeAsyn, called on the main thread.
package cn.jpush.sms.listener;

public interface SmscheckListener {

    void checkCodeSuccess(String code);

    void checkCodeFail(int errCode, String errMsg);
}
