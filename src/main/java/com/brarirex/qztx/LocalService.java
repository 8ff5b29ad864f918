package com.brarirex.qztx;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service that BaseActivity binds for its lifetime; binding only keeps the process alive.
 */
public class LocalService extends Service {
	private final IBinder mBinder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
