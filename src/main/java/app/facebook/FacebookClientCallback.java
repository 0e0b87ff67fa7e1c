/*
 * Receives login, profile and share results from FaceBookClient, with each share result tagged by
 * the callerId that started it.
 */
package app.facebook;

public interface FacebookClientCallback {
    void onSuccess(String callerId, String accessToken, String uid, String name, String email);
    void onError(String message);
    void onGetUserInfo(String callerId, String token, String userId, String name, String picUrl);
    void onShareSuccess(String callerId);
    void onShareError(String callerId, String message);
}
