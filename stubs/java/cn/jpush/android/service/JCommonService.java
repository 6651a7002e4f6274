// Stand-in for JPush (cn.jpush.android, not served by Maven Central): JCommonService, the service
// the app's push service extends; the push cloud is not rebuilt, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
