/*
 * Receives account details, sign-in errors, sign-out and review progress from GoogleLoginClient,
 * which calls it as each event happens.
 */
package app.login;

public interface LoginEventListener {
    void onAccountInfo(String accountKey, String tokenId, String userId, String name, String userImgHref);

    void onAccountSignedIn(String accountKey, String tokenId, String userId, String name, String userImgHref);

    void onError(String error);

    void onSignOut();

    void onReviewFlowResult(int errorCode);

    void onReviewResult(int errorCode);
}
