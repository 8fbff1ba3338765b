/*
 * Runnable posted by AroundArenaLoader that shows a short toast on the loader's activity, saying
 * there is no network connection.
 */
package com.obdetix;

import android.widget.Toast;

class AroundArenaNoNetworkToast implements Runnable {

    final AroundArenaLoader loader;

    AroundArenaNoNetworkToast(AroundArenaLoader loader){
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity,"未连接网络",Toast.LENGTH_SHORT).show();
    }

}
