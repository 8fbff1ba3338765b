/*
 * Receives the outcome from ScanDecodeRunnable and closes the progress dialog for every message
 * before acting on it.
 */
package com.obdetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ScanResultHandler extends Handler {
    final MipcaActivityCapture activity;

    ScanResultHandler(MipcaActivityCapture activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressDialog.dismiss();
        // 300 passes the decoded text and activity.scanBitmap to showResult, and 303 shows the
        // message text as a long toast; any other code only closes the dialog.
        switch (msg.what) {
            // decoding succeeded
            case 300:
                activity.showResult((String) msg.obj, activity.scanBitmap);
                break;
            // decoding failed
            case 303:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
