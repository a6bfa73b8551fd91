/*
 * Gives a held Activity and one notification entity a set of actions: opening URLs, starting
 * activities by class name or by intent action, showing dialogs and toasts, closing notifications,
 * reporting, and finishing the Activity. The Activity is held only weakly, so each action first
 * reads the reference and does nothing when it has been cleared. The notification actions go
 * through closeNotification, and c(String, String) chains a close, the entity dispatch in
 * c(String), a report and a finish. Log texts and intent extra keys are read from the table z,
 * which the static initializer fills when the class loads.
 */
package cn.jpush.android.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.m;
import cn.jpush.android.data.s;
import cn.jpush.android.helpers.i;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;
import cn.jpush.android.util.ac;
import cn.jpush.android.util.an;

import java.lang.ref.WeakReference;

public final class f
{
	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// var ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	private final WeakReference<Activity> activityRef;

	/**
	 * Read by c(String) to choose a branch. Also passed to m.a for reporting, and its field c goes
	 * to every notification close.
	 */
	private final cn.jpush.android.data.c notificationEntity;

	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// construct :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	public f(Context activityContext,
			cn.jpush.android.data.c notificationEntity)
	{
		// The cast throws ClassCastException unless the context is an Activity.
		activityRef = new WeakReference<Activity>((Activity) activityContext);
		this.notificationEntity = notificationEntity;
	}

	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// impl ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	// 无法解析的 id 按 1100 处理
	private void closeNotification(String notiIdToCloseString)
	{
		int notiIdToCloseInt;
		try
		{
			// A null or non-numeric id throws here and falls back to the fixed id. For example,
			// "42" closes 42 and "abc" closes 1100.
			notiIdToCloseInt = Integer.parseInt(notiIdToCloseString);
		} catch (Exception e)
		{
			new StringBuilder(z[5]).append(notiIdToCloseString);
			ac.e();
			notiIdToCloseInt = 1100;
		}
		// The Activity can already be null at this point, because only some callers check the
		// reference first.
		i.a(notificationEntity.c, notiIdToCloseInt, activityRef.get());
	}

	public final void a(String url)
	{
		// Passes the URL along with the z[17] text to util.b.b.
		Context context = activityRef.get();
		if (context != null)
			cn.jpush.android.util.b.b(context, z[17], url);
	}

	public final void b(String url)
	{
		Context context = activityRef.get();
		if (context != null)
			try
			{
				// If this call throws, the catch only logs, so the Activity is not finished.
				cn.jpush.android.util.b.h(context, url);
				((Activity) context).finish();
			} catch (Exception e)
			{
				ac.e(z[9], z[18]);
			}
	}

	public final void a(String classFullName,
			String htmlUrlIfUse)
	{
		new StringBuilder(z[16]).append(classFullName);
		ac.b();

		// This only logs and does not return. Class.forName below then decides whether the method
		// goes on.
		if (an.a(classFullName))
			ac.e(z[9], z[13]);
		Context context = activityRef.get();
		if (context != null)
		{
			Class<?> activity;
			try
			{
				activity = Class.forName(classFullName);
			} catch (Exception e)
			{
				// An unknown class name ends the call here, after logging.
				ac.e(z[9], z[15]);
				return;
			}
			if (activity == null)
				return;
			Intent intent = new Intent(context, activity);
			// The optional HTML URL travels to the started activity under the key z[14].
			intent.putExtra(z[14], htmlUrlIfUse);
			// NEW_TASK lets the activity start from a context that is not the current task's top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public final void a(String title, String message,
			String positiveButton)
	{
		int buttonType;
		try
		{
			// Text that is not an integer becomes 0. For example, "2" gives button type 2 and "ok"
			// gives 0. m.a turns the number into the value that util.b.a uses to build the dialog.
			buttonType = Integer.parseInt(positiveButton);
		} catch (Exception e)
		{
			new StringBuilder(z[3]).append(positiveButton);
			ac.b();
			buttonType = 0;
		}
		if (activityRef.get() != null)
		{
			new StringBuilder(z[4]).append(title).append(z[2])
					.append(message);
			ac.b();
			cn.jpush.android.util.b.a(activityRef.get(), title, message, m.a(buttonType));
		}
	}

	public final void e(String message)
	{
		// Nothing happens unless the global flag cn.jpush.android.e.a is set.
		if (cn.jpush.android.e.a)
		{
			new StringBuilder(z[19]).append(message);
			ac.b();
			if (activityRef.get() != null)
				cn.jpush.android.helpers.f.a(activityRef.get(), message);
		}
	}

	public final void b(String sentIds,
			String repeatDealSameId, String isDoReportTask)
	{
		if (activityRef.get() != null)
		{
			new StringBuilder(f.z[12]).append(sentIds)
			.append(f.z[11]).append(repeatDealSameId)
			.append(f.z[10]).append(isDoReportTask);
			ac.b();
			// The close runs before the two flags are read, so it happens whatever they say.
			closeNotification(sentIds);
			boolean repeatDeal = false;
			boolean doReportTask = false;
			try
			{
				// Boolean.parseBoolean gives true only for "true" in any letter case. Null or any
				// other text gives false.
				repeatDeal = Boolean.parseBoolean(repeatDealSameId);
				doReportTask = Boolean.parseBoolean(isDoReportTask);
			} catch (Exception e)
			{
			}

			// The report runs before the finish, while the Activity is still reachable.
			if (doReportTask)
				m.a(activityRef.get(), notificationEntity, 0);
			if (repeatDeal)
				activityRef.get().finish();
		}
	}

	public final void c(String openExtrasIfUse)
	{
		if (activityRef.get() != null)
		{
			new StringBuilder(z[0]).append(openExtrasIfUse);
			ac.b();

			Context context = activityRef.get();
			cn.jpush.android.data.c entity = this.notificationEntity;
			// a() is tested before b(), so an entity for which both are true takes the first
			// branch.
			if (entity.a())
			{
				cn.jpush.android.data.i push = (cn.jpush.android.data.i) entity;
				// The extras fill K only when it is empty, so a value already present wins.
				if (TextUtils.isEmpty(push.K))
					push.K = openExtrasIfUse;
				if (!TextUtils.isEmpty(push.P))
				{
					// With P set, util.b.e handles P and then two reports follow, with codes 0 and
					// 1. Otherwise the whole entity goes to ServiceInterface.
					cn.jpush.android.util.b.e(context, push.P);
					m.a(context, push, 0);
					m.a(context, push, 1);
				} else
					ServiceInterface.a(context, entity);
			} else if (entity.b())
			{

				s message = (s) entity;
				// The same rule applies as above: E is filled only when empty.
				if (TextUtils.isEmpty(message.E))
				{
					message.E = openExtrasIfUse;
				}
				if (!TextUtils.isEmpty(message.I))
				{
					Intent intent = cn.jpush.android.util.b.a(context, entity, false);
					context.startActivity(intent);
				} else
					ServiceInterface.a(context, entity);
			} else
			{
				// 其他类型只记录日志，不做处理
				new StringBuilder(z[1]).append(this.notificationEntity.o);
				ac.d();
			}
		}
	}

	public final void c(String notiIdToDismiss,
			String openExtrasIfUse)
	{
		if (activityRef.get() != null)
		{
			// The order is close, then dispatch through c(String), then report with code 0, then
			// finish. Dispatch must start activities before this one is finished.
			closeNotification(notiIdToDismiss);

			c(openExtrasIfUse);

			m.a(activityRef.get(), notificationEntity, 0);
			activityRef.get().finish();
		}
	}

	public final void a()
	{
		if (activityRef.get() != null)
		{
			ac.b();
			activityRef.get().finish();
		}
	}

	public final void d(String toastMsg)
	{
		if (activityRef.get() != null)
		{
			new StringBuilder(z[6]).append(toastMsg);
			ac.b();
			Toast.makeText(activityRef.get(), toastMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public final void b(String action, String extras)
	{
		Context context = activityRef.get();
		if (context != null)
			try
			{
				// Builds an implicit intent whose category is the app's package name, so only
				// activities declaring that category match.
				Intent intent = new Intent(action);
				intent.addCategory(context.getPackageName());
				intent.putExtra(z[7], extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e)
			{
				// When no activity matches, startActivity throws. This catch logs the action, and
				// nothing else happens.
				ac.e(z[9],
						new StringBuilder(z[8]).append(action).toString());
			}
	}

	public final void b()
	{
		// Only a PushActivity host is told to run a().
		if (activityRef.get() != null && activityRef.get() instanceof PushActivity)
			((PushActivity) activityRef.get()).a();
	}

	public final void f(String extras)
	{
		// Only a PopWinActivity host receives the extras.
		if (activityRef.get() != null
				&& activityRef.get() instanceof PopWinActivity)
			((PopWinActivity) activityRef.get()).a(extras);
	}

	/**
	 * Holds 20 strings, filled once by the static initializer and then read by index as log texts
	 * and intent extra keys.
	 */
	private static final String[] z;
	// 用 5 字符循环的异或密钥解码字符串表
	static
	{
		
		String[] array = new String[20];
		// Starting at -1 sends the first finished string to the default case, which stores it at
		// index 0.
		int state = -1;
		String encoded = "";
		int index = 0;
		outer: while (true)
		{
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos, phase;
			// A string of length 0 or 1 starts by decoding a character. A longer one starts at the
			// end check. Either way, each character is XORed exactly once.
			if (length <= 1)
			{
				pos = 0;
				phase = 0;
			} else
			{
				pos = 0;
				phase = 1;
			}
			while (true)
			{
				if (phase == 0)
				{
					int at = pos;
					while (true)
					{
						char c = chars[at];
						char key;
						// The key depends on pos % 5, so the key pattern repeats every five
						// characters.
						switch (pos % 5)
						{
						case 0:
							key = 51;
							break;
						case 1:
							key = 109;
							break;
						case 2:
							key = 86;
							break;
						case 3:
							key = 47;
							break;
						default:
							key = 102;
							break;
						}
						chars[at] = (char) (c ^ key);
						pos++;
						// The loop stops after one character so that the end check in the other
						// phase runs between characters.
						if (length != 0)
							break;
						at = length;
					}
					phase = 1;
				} else
				{
					// Once pos reaches the length, the whole string is decoded. It is interned and
					// stored, and the state then chooses the next slot.
					if (length <= pos)
					{
						String value = new String(chars).intern();
						switch (state)
						{
						case 0:
							array[index] = value;
							encoded = "";
							index = 2;
							state = 1;
							continue outer;
						case 1:
							array[index] = value;
							encoded = "";
							index = 3;
							state = 2;
							continue outer;
						case 2:
							array[index] = value;
							encoded = "";
							index = 4;
							state = 3;
							continue outer;
						case 3:
							array[index] = value;
							encoded = "";
							index = 5;
							state = 4;
							continue outer;
						case 4:
							array[index] = value;
							encoded = "";
							index = 6;
							state = 5;
							continue outer;
						case 5:
							array[index] = value;
							encoded = "";
							index = 7;
							state = 6;
							continue outer;
						case 6:
							array[index] = value;
							encoded = "";
							index = 8;
							state = 7;
							continue outer;
						case 7:
							array[index] = value;
							encoded = "";
							index = 9;
							state = 8;
							continue outer;
						case 8:
							array[index] = value;
							encoded = "";
							index = 10;
							state = 9;
							continue outer;
						case 9:
							array[index] = value;
							encoded = "";
							index = 11;
							state = 10;
							continue outer;
						case 10:
							array[index] = value;
							encoded = "";
							index = 12;
							state = 11;
							continue outer;
						case 11:
							array[index] = value;
							encoded = "";
							index = 13;
							state = 12;
							continue outer;
						case 12:
							array[index] = value;
							encoded = "";
							index = 14;
							state = 13;
							continue outer;
						case 13:
							array[index] = value;
							encoded = "";
							index = 15;
							state = 14;
							continue outer;
						case 14:
							array[index] = value;
							encoded = "";
							index = 16;
							state = 15;
							continue outer;
						case 15:
							array[index] = value;
							encoded = "";
							index = 17;
							state = 16;
							continue outer;
						case 16:
							array[index] = value;
							encoded = "";
							index = 18;
							state = 17;
							continue outer;
						case 17:
							array[index] = value;
							encoded = "";
							index = 19;
							state = 18;
							continue outer;
						// State 18 fills the last slot, 19, and leaves the loop, so slots 0 to 19
						// are filled in order.
						case 18:
							array[index] = value;
							break outer;
						default:
							array[index] = value;
							encoded = "";
							index = 1;
							state = 0;
							continue outer;
						}
					}
					phase = 0;
				}
			}
		}
		
		
		// The field is assigned only after every slot has been filled.
		z = array;
	}
}
