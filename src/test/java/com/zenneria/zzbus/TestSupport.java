package com.zenneria.zzbus;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import webservice.StandInServer;

/** Starts the stand-in web services and waits for the app's background work. */
public final class TestSupport {
	private static StandInServer server;

	/** Starts the stand-in once and points the app's settings at it. */
	public static synchronized StandInServer startServer() throws IOException {
		if (server == null) {
			server = new StandInServer(0);
		}
		String host = "http://127.0.0.1:" + server.getPort();
		ZzBusMapApp.SERVICE_HOST = host;
		System.setProperty("zzbus.news.url", host + "/api/bus/notification/");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/**
	 * Starts MainActivity as a new process would: its once-per-process database check runs again,
	 * since each test has fresh app data.
	 */
	public static MainActivity launch() throws ReflectiveOperationException {
		Field isInit = MainActivity.class.getDeclaredField("isInit");
		isInit.setAccessible(true);
		isInit.setBoolean(null, false);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Presses a button of the dialog shown last and runs what it posted. */
	public static void confirm(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the queued AsyncTasks' background work, leaving what they post to the main looper. */
	public static void awaitBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
	}

	/** Runs queued AsyncTasks and then the main looper, until neither has work left. */
	public static void drain() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			awaitBackground();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
