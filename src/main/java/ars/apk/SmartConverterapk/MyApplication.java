package ars.apk.SmartConverterapk;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mobi.renrodor.advertise.AdLoadMaster;

/**
 * The app: holds its context and the executor that its background tasks run on, and starts the
 * ads.
 */
public class MyApplication extends Application {
    private static final Executor executor = Executors.newCachedThreadPool();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AdLoadMaster.init(this, new AppAdConfigure(this));
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static Context getContext() {
        return context;
    }
}
