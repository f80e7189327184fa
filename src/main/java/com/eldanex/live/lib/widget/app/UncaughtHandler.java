/*
 * A default uncaught-exception handler that logs every crash. It reports to the callback and exits
 * the app only when the crashing thread matches BaseApplication's recorded main thread; exceptions
 * on other threads are only logged.
 */
package com.eldanex.live.lib.widget.app;

import com.eldanex.live.lib.util.Logger;

class UncaughtHandler implements Thread.UncaughtExceptionHandler{
    interface ErrorCallback{
        void onError(Throwable ex);
    }

    private ErrorCallback errorCallback;

    public UncaughtHandler(ErrorCallback callback){
        errorCallback = callback;

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("DefaultExceptionHandler", ex.toString());
        Logger.logException(ex);

        // This compares thread string forms, which include name, priority and group, with the
        // value captured in initLibraries.
        if (thread.toString().equals(BaseApplication.getInstance().mainThreadName)) {
            if (errorCallback != null){
                errorCallback.onError(ex);
            }

            BaseApplication.getInstance().exitApp();
        }
    }


}
