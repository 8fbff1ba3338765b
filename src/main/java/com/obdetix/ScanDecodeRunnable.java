/*
 * Decodes the image at the activity's stored path and reports the outcome to its handler. Message
 * 300 carries the decoded text and message 303 carries a failure message; ScanResultHandler
 * handles both.
 */
package com.obdetix;

import android.os.Message;

import com.google.zxing.Result;

class ScanDecodeRunnable implements Runnable {

    final MipcaActivityCapture activity;

    ScanDecodeRunnable(MipcaActivityCapture activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Result result = activity.decodeFile(activity.imagePath);
        if (result != null) {
            // obtainMessage takes a message from the shared pool with this handler already set as
            // its target.
            Message m = activity.handler.obtainMessage();
            m.what = 300;
            m.obj = result.getText();
            activity.handler.sendMessage(m);
        } else {
            Message m = activity.handler.obtainMessage();
            m.what = 303;
            m.obj = "Scan failed!";
            activity.handler.sendMessage(m);
        }
    }
}
