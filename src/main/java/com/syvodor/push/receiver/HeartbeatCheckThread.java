/*
 * Runs one heartbeat check on its own thread: asks the receiver's connection whether the server is
 * reachable, logs and saves the result, reports completion, then reconnects only on failure.
 */
package com.syvodor.push.receiver;

import com.syvodor.push.tool.Logger;

final class HeartbeatCheckThread extends Thread {
    final CheckConnectRecevier receiver;

    HeartbeatCheckThread(CheckConnectRecevier receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
	public final void run()
	{
        // Exceptions are swallowed, so a failed check ends the thread silently.
        try {
            boolean connectFlag = this.receiver.connection.checkConnection(); //检测服务器是否断开
            Logger.log("Log", CheckConnectRecevier.describe(this.receiver.connection.getState()) + "<--------心跳检测----------------------->" + connectFlag);
            CheckConnectRecevier.saveConnectState(this.receiver, connectFlag);
            CheckConnectRecevier.onCheckFinished(this.receiver);
            if (!connectFlag) {
                CheckConnectRecevier.reconnect(this.receiver);
            }
        }catch (Exception ex){

        }
    }
}
