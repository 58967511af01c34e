/*
 * Receives the GameFeat popup ad callbacks started by GameMessageHandler's code 10. Each event is
 * only logged under the showPopupAdDialog tag, so none of them changes game state.
 */
package com.GalmeLio.Legions.listeners;

import android.util.Log;

import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;

final class PopupAdListener implements GameFeatPopupListener {
	/**
	 * The handler that created this listener for the popup call.
	 */
	final GameMessageHandler handler;

	PopupAdListener(GameMessageHandler handler) {
		this.handler = handler;
	}
	public final void onViewError() {
		// 全画面広告没有打开的时候
		Log.d("showPopupAdDialog", "全画面広告没有打开的时候");
	}
	@Override
	public final void onViewSuccess() {
		// 全画面广告打开的时候
		Log.d("showPopupAdDialog", "全画面广告打开的时候");
	}
	@Override
	public final void onClickClosed() {
		// 广告关闭按钮按下的时候
		Log.d("showPopupAdDialog", "广告关闭按钮按下的时候");
	}
	@Override
	public final void onClickFinished() {
		// 应用终了按钮按下（应用结束时使用广告时可用）
		Log.d("showPopupAdDialog", "应用终了按钮按下（应用结束时使用广告时可用）");
	}
	@Override
	public final void onDismiss() {
		Log.d("showPopupAdDialog", "onDismiss");
	}
}
