// Stand-in for the GameFeat popup ad listener (outside library not available here).
package jp.basicinc.gamefeat.android.sdk.view.listener;

public interface GameFeatPopupListener {
	void onViewError();

	void onViewSuccess();

	void onClickClosed();

	void onClickFinished();

	void onDismiss();
}
