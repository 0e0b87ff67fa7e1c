/*
 * Receives Play Games login outcomes, one method per login kind, with success passed as a flag.
 */
package app.login;

public interface LoginResultListener {
    /**
     * 主动登录结果回调
     */
    void onActiveLoginResult(boolean isSuccess, String result, String loginTag);

    /**
     * 自动登录结果回调
     */
    void onAutoLoginResult(boolean isSuccess, String result, String loginTag);
}
