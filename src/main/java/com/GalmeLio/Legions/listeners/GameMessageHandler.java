/*
 * Runs game and UI actions on the looper it was built with, choosing the action by the message's
 * what code. ScoreFetchThread posts codes 6 and 7 to MainActivity.myhandler to report how a score
 * upload ended. The other codes open score dialogs, show GameFeat or full-screen ads, close the
 * game, or fetch the score and call registerPush. Codes not listed are ignored.
 */
package com.GalmeLio.Legions.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

final class GameMessageHandler extends Handler {
	GameMessageHandler(Looper looper) {
		super(looper);
	}
	public final void handleMessage(Message msg) {
		int key = msg.what;
        Object val = msg.obj;
      switch (key) {
        case 8:
          MainActivity.myDialog.showDialog(MyDialog.SHOWSCOREUPDATE, null);
          return;
        case 9:
          MainActivity.myDialog.showDialog(MyDialog.SHOWSCORE, null);
          return;
        // GameScore is kept as a string, so it is parsed into cachedScore here; Unity's GameUI
        // object is told only when isUnity is set.
        case 7:
          //外部web更新資料完成後
          MainActivity.cachedScore=Integer.parseInt(MainActivity.GameScore);
          if(MainActivity.isUnity)
            UnityPlayer.UnitySendMessage("GameUI", "finishUpdate", "1");
          return;
        // The message obj is read as a string. "true" shows the doubleDateToast text and returns
        // before Unity is told; any other value shows nonNetToast and sends finishUpdate with "0".
        case 6:
          //外部web更新資料時發生錯誤時
          String errcode = val.toString();
          if((errcode!=null)&&(errcode.equals("true"))) {
        	  Toast.makeText(MainActivity.Instance, MainActivity.getResString(R.string.doubleDateToast), Toast.LENGTH_SHORT).show();
        	  return;
          }
          Toast.makeText(MainActivity.Instance, MainActivity.getResString(R.string.nonNetToast), Toast.LENGTH_SHORT).show();
          
          if(MainActivity.isUnity)
        	  UnityPlayer.UnitySendMessage("GameUI", "finishUpdate", "0");
          return;
        case 5:
          MainActivity.Instance.getScore();
          MainActivity.getScoredate();
          return;
        // obj carries an integer as text, which is parsed for MainActivity.show before push
        // registration is started.
        case 0:
          MainActivity.show(Integer.parseInt(val.toString()));
          MainActivity.registerPush();
          return;
        case 10:
        MainActivity.Instance.gameFeatController.setPopupProbability(1);
        MainActivity.Instance.gameFeatController.showPopupAdDialog(MainActivity.Instance, new PopupAdListener(this));
        return;

        case 11:
          MainActivity.Instance.gameFeatController.show(MainActivity.Instance);
        return;
        case 1: 
          MainActivity.Close();
          return;
        case 2:
          MainActivity.doFullScreenAdShow();
          return;
      }
	}
}
