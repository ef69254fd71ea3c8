package ars.apk.SmartConverterapk;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app: holds its context and the executor that its background tasks run on.
 */
public class MyApplication extends Application {
    private static final Executor executor = Executors.newCachedThreadPool();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static Context getContext() {
        return context;
    }
}
