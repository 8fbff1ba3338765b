/*
 * Drives the cooldown of the verification-code button. On each tick the button stays gray and
 * unclickable with the remaining seconds shown. On finish it turns back into the green, clickable
 * get-code button.
 */
package com.obdetix;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final RegisterAuthActivity activity;

    public CodeCountDownTimer(RegisterAuthActivity registerAuthActivity, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registerAuthActivity;
    }

    @Override
    public void onFinish() {
        this.activity.getAuthCodeButton.setText("获取验证码");
        this.activity.getAuthCodeButton.setClickable(true);
        this.activity.getAuthCodeButton
                .setBackgroundResource(R.drawable.greenbutton_background);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.getAuthCodeButton.setClickable(false);
        // Integer division floors the remaining time, so 59,400 ms shows as 59 seconds.
        this.activity.getAuthCodeButton.setText("等待 "
                + millisUntilFinished / 1000 + " 秒，重新获取");
        this.activity.getAuthCodeButton
                .setBackgroundResource(R.drawable.gray_button_pressed);
    }
}
