/*
 * Interface that social login flows call to report start, cancel, failure, error or a logged-in
 * user.
 */
package video.yixia.tv.bbuser.oauth;

import video.yixia.tv.bbuser.SocialException;

public interface LoginCallback {

	void onStart();

	void onCancel(int type);

	void onFailure(int type, String message);

	void onError(int type, SocialException e);

	void onSuccess(int type, OauthUser user);

}
