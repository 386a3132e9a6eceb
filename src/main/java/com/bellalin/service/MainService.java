/*
 * Runs service calls one at a time on a single worker thread and hands each result to every
 * registered activity whose class name matches the task's target. newTask queues a task and
 * creates the main-thread Handler and the worker on first use. The worker takes tasks in order,
 * calls the service chosen by task ID, and posts delivery to the main thread. interrupt drops the
 * worker, so the next newTask starts a fresh one.
 */
package com.bellalin.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bellalin.impl.IWirelessCity;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.ksoap2.serialization.SoapObject;

/**
 * 后台任务：界面提交 Task，工作线程调用对应的服务，结果在界面线程交给提交任务的界面的 refresh()。
 * 接收结果的界面须先 addActivity 登记。
 */
public class MainService {
	private static final String NAME_SPACE = "http://webservice.com";
	private static final String STORE_URL = "http://203.0.113.10:9080/MESONWXCS/services/testService";

	private static final ArrayList<Activity> allActivity = new ArrayList<Activity>();
	private static final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();
	private static Thread worker;
	private static Handler handler;

	public static void addActivity(Activity activity) {
		synchronized (allActivity) {
			allActivity.add(activity);
		}
	}

	/**
	 * @param name 界面的完整类名，如 "com.bellalin.activity.ShakeActivity"
	 */
	public static void removeActivityByName(String name) {
		synchronized (allActivity) {
			// Walks backwards so that removing an entry does not shift the next one past the loop;
			// every activity of that class is removed.
			for (int i = allActivity.size() - 1; i >= 0; i--) {
				if (allActivity.get(i).getClass().getName().equals(name)) {
					allActivity.remove(i);
				}
			}
		}
	}

	public static synchronized void newTask(Task task) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		tasks.add(task);
		if (worker == null) {
			worker = new Thread() {
				public void run() {
					try {
						while (!isInterrupted()) {
							Task t = tasks.take();
							final SoapObject result = doTask(t);
							// An unknown task ID gives null from doTask and an empty target, which
							// matches no activity, so nothing is delivered.
							final String target = targetOf(t.getTaskID());
							// 已中断的请求不再交回结果
							if (isInterrupted()) {
								break;
							}
							handler.post(new Runnable() {
								public void run() {
									deliver(target, result);
								}
							});
						}
					} catch (InterruptedException e) {
					}
				}
			};
			worker.start();
		}
	}

	/**
	 * 结束正在进行的请求并清空队列：暂停的界面不再收到迟到的结果
	 */
	public static synchronized void interrupt() throws InterruptedException {
		tasks.clear();
		if (worker != null) {
			// A worker blocked in take exits through InterruptedException. A worker inside a
			// service call finishes that call, sees the flag and drops the result.
			worker.interrupt();
			worker = null;
		}
	}

	private static SoapObject doTask(Task task) {
		HashMap<String, String> map = task.getMap();
		switch (task.getTaskID()) {
		case Task.TASK_LOCK_SEAT:
			return SoapConnection.getLockSeat("http://remoteservice.wificity.film.example", "lockSeat",
					map.get("xmlString"), "http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
		case Task.TASK_LOGIN_CINEMA:
			return SoapConnection.getLogin(NAME_SPACE, "login", map.get("userName"), map.get("password"),
					"http://203.0.113.10:9080/APPSERVICE/services/testService");
		case Task.TASK_GET_STORE_LIST_BY_COORDINATE:
			// radius, start and size must be decimal integers in the map, e.g. "5000"; each is
			// parsed before the call is made.
			return SoapConnection.getStoreListByCoordinate(NAME_SPACE, "getStoreListByCoordinate",
					map.get("coordinate"), Integer.parseInt(map.get("radius")),
					Integer.parseInt(map.get("start")), Integer.parseInt(map.get("size")), STORE_URL);
		}
		return null;
	}

	private static String targetOf(int taskId) {
		switch (taskId) {
		case Task.TASK_LOCK_SEAT:
			return "com.bellalin.activity.CommitPayOrderActivity";
		case Task.TASK_LOGIN_CINEMA:
			return "com.bellalin.activity.UserLoginActivity";
		case Task.TASK_GET_STORE_LIST_BY_COORDINATE:
			return "com.bellalin.activity.ShakeActivity";
		}
		return "";
	}

	private static void deliver(String target, SoapObject result) {
		ArrayList<Activity> list;
		synchronized (allActivity) {
			// Delivery works from a copy, so a refresh that registers or removes activities does
			// not disturb the loop, and the lock is not held during refresh.
			list = new ArrayList<Activity>(allActivity);
		}
		for (Activity ac : list) {
			if (ac.getClass().getName().equals(target)) {
				try {
					((IWirelessCity) ac).refresh(result);
				} catch (Exception e) {
					// A failing refresh, including one on an activity that does not implement
					// IWirelessCity, is printed, and the remaining activities still get the
					// result.
					e.printStackTrace();
				}
			}
		}
	}
}
