package app.rating;

import app.data.db.DatabaseAccessor;
import app.holiday.MultiTask;
import presenter.ShiftRepeatPresenter;
import app.mimeza.ShiftSettingDao;
import app.util.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Decompiled emoji2 and datatransport internals: only the commented-out code below uses them.
/*
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.l_2;

import backend.ContextFactory;
import backend.RegistryFactory;
*/

import com.dormevo.melnobex.R;
import com.dormevo.melnobex.bean.ShiftPattern;
import com.dormevo.melnobex.bean.ShiftSetting;

/*
import inject.CachingProvider;
*/

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
import runtime.ExecutorModule;
import runtime.RuntimeComponent;
import runtime.RuntimeFactory;

import scheduling.SchedulerConfig;
import scheduling.SchedulerFactory;

import store.StoreFactory;
*/

import text.TextUtil;

/*
import upload.UploaderFactory;
import upload.WorkFactory;
*/

/**
 * Loads emoji metadata in the background, builds the runtime component and seeds the default
 * shifts and shift patterns.
 */
public final class AppInitializer {

	public Context context;

	// Decompiled emoji2 EmojiCompat loader internals: they need non-public library members, so
	// they stay out of the build.
	/*
	@Override
	public void a(AppUtils mainComponent) {
		androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
		// With core size 0 and an unbounded queue, tasks wait in the queue and at most one worker
		// runs them, one at a time.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS,
				new LinkedBlockingDeque<Runnable>(), threadFactory);
		// This needs a keep-alive above zero, which the 15 s gives; otherwise the call throws. The
		// idle worker then exits after 15 s.
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		// The executor itself is also handed to the task.
		threadPoolExecutor.execute(new l_2(this, mainComponent, threadPoolExecutor, 0));
	}
	*/

	/**
	 * Context stays null here, so buildComponent throws until it is set.
	 */
	public AppInitializer() {
  }

	public AppInitializer(Context context, int sourceId) {
		// sourceId 1 keeps only the application context. Any other value keeps the given context
		// as it is and reads the sync preferences, where missing keys read as 0.
		switch (sourceId) {
			case 1:
				// Only keep the application context
				this.context = context.getApplicationContext();
				return;
			default: {
				this.context = context;
		        context.getResources();
		        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		        context.getResources();
		        long unadjustedTimestamp = preferences.getLong("prefSyncTime", 0L);
		        long elapsedTime = preferences.getLong("prefElapsedTime", 0L);
		        AppUtils.adjustedTimestamp(unadjustedTimestamp, elapsedTime);
		        preferences.getLong("prefAccountId", 0L);
		        return;
			}
		}
	}

	// Decompiled datatransport TransportRuntime component wiring: it needs non-public library
	// members, so it stays out of the build.
	/*
	/**
	 * Each provider is built from the ones made before it, so the assignment order matters. The
	 * context must be set first or an IllegalStateException is thrown.
	 */
	/*
	public RuntimeComponent buildComponent() {
      Context localContext=this.context;
	  if (localContext == null)
      {
        throw new IllegalStateException(Context.class.getCanonicalName()+" must be set");
      }

		RuntimeComponent component = new RuntimeComponent();

		component.executor = CachingProvider.wrap(ExecutorModule.instance);

		component.context = new ContextFactory(localContext,1);
		component.backendRegistry = CachingProvider.wrap(new RegistryFactory(component.context,new ContextFactory(component.context,0),0));
		component.schema = new StoreFactory(component.context,1);
		component.storeSettings = CachingProvider.wrap(new StoreFactory(component.context,0));

		component.eventStore = CachingProvider.wrap(new RegistryFactory(component.schema, component.storeSettings,1));

		// One scheduler instance is shared by the scheduler, uploader and work factories below.
		RuntimeFactory scheduler = new RuntimeFactory(component.context, component.eventStore, new SchedulerConfig(),1);

		component.transportRuntime=CachingProvider.wrap(
				new RuntimeFactory(
						new SchedulerFactory(
								component.executor,
								component.backendRegistry,
								scheduler,
								component.eventStore,
								component.eventStore),
						new UploaderFactory(
								component.context,
								component.backendRegistry,
								component.eventStore,
								scheduler,
								component.executor,
								component.eventStore,
								component.eventStore),
						new WorkFactory(
								component.executor,
								component.eventStore,
								scheduler,
								component.eventStore),
						0
				));

		return component;
	}
	*/

	/**
	 * This seeds six shifts with fresh uids, then four patterns that refer to them. The patterns
	 * hold only uids made in this call, so both lists must come from the same run.
	 */
	public void seedDefaultShifts() {
		final Context context = this.context;
		final ShiftRepeatPresenter shiftPresenter = new ShiftSettingDao(context, 1);
		final ArrayList<ShiftSetting> shifts = new ArrayList<ShiftSetting>();

		ShiftSetting s = new ShiftSetting();
		s.setName(context.getString(R.string.shiftDayShift));
		s.setShortName(context.getString(R.string.shiftD));
		// A UUID string is 36 characters, and removing its four hyphens leaves 32 hex characters.
		String shiftADayUid = UUID.randomUUID().toString().replace("-", "");
		s.setUid(shiftADayUid);
		s.setColor(context.getResources().getColor(R.color.greenYellow));
		s.setStartTime("05:00");
		s.setEndTime("13:00");
		// Sequence 0 to 5 gives the shifts their order.
		s.setSequence(0);
		shifts.add(s);

		s = new ShiftSetting();
		s.setName(context.getString(R.string.shiftBAfternoonShift));
		s.setShortName(context.getString(R.string.shiftB));
		String shiftBAfternoonUid = UUID.randomUUID().toString().replace("-", "");
		s.setUid(shiftBAfternoonUid);
		s.setColor(context.getResources().getColor(R.color.lightSeaGreen));
		s.setStartTime("12:00");
		s.setEndTime("20:00");
		s.setSequence(1);
		shifts.add(s);

		s = new ShiftSetting();
		s.setName(context.getString(R.string.shiftCNightShift));
		s.setShortName(context.getString(R.string.shiftC));
		String shiftCNightUid = UUID.randomUUID().toString().replace("-", "");
		s.setUid(shiftCNightUid);
		s.setColor(context.getResources().getColor(R.color.mediumVioletRed));
		s.setStartTime("19:00");
		// The end time is earlier than the start time, so this shift spans midnight.
		s.setEndTime("05:00");
		s.setSequence(2);
		shifts.add(s);

		s = new ShiftSetting();
		s.setName(context.getString(R.string.holidayShift));
		s.setShortName(context.getString(R.string.holidayDay));
		String holidayShiftUid = UUID.randomUUID().toString().replace("-", "");
		s.setUid(holidayShiftUid);
		s.setColor(context.getResources().getColor(R.color.mediumPurple));
		s.setStartTime("09:00");
		s.setEndTime("17:00");
		s.setSequence(3);
		shifts.add(s);

		ShiftSetting shift = new ShiftSetting();
		shift.setName(context.getString(R.string.standardOfficeShift));
		shift.setShortName(context.getString(R.string.standardDay));
		String standardOfficeShiftUid = UUID.randomUUID().toString().replace("-", "");
		shift.setUid(standardOfficeShiftUid);
		shift.setColor(context.getResources().getColor(R.color.lightYellow));
		shift.setStartTime("09:00");
		shift.setEndTime("17:00");
		shift.setSequence(4);
		shifts.add(shift);

		ShiftSetting dateShift = new ShiftSetting();
		dateShift.setName(context.getString(R.string.mondayToFriday9To5));
		dateShift.setShortName(context.getString(R.string.dateDay));
		String mondayToFridayUid = UUID.randomUUID().toString().replace("-", "");
		dateShift.setUid(mondayToFridayUid);
		dateShift.setColor(context.getResources().getColor(R.color.maroon));
		dateShift.setStartTime("09:00");
		dateShift.setEndTime("17:00");
		dateShift.setSequence(5);
		shifts.add(dateShift);

		((DatabaseAccessor) shiftPresenter.database).execute(new MultiTask(shiftPresenter, shifts, 20, false));

		ShiftRepeatPresenter pattPresenter = new ShiftSettingDao(context, 0);
		final ArrayList<ShiftPattern> patterns = new ArrayList<ShiftPattern>();
		ShiftPattern p = new ShiftPattern();
		p.setName(context.getString(R.string.cc_week_repeat));
		// shiftUids is a comma-separated list, ending with a comma. Here it is the holiday uid,
		// then the night uid.
		p.setShiftUids(holidayShiftUid + "," + shiftCNightUid + "," );
		patterns.add(p);

		p = new ShiftPattern();
		p.setName(context.getString(R.string.abc_week_repeat));
		// If appendAll adds its arguments in order, this gives A,A,B,B,C,C,, where A, B and C are
		// the day, afternoon and night uids.
		StringBuilder sb = new StringBuilder();
		sb.append(shiftADayUid);
		sb.append(",");
		TextUtil.appendAll(sb, shiftADayUid, ",", shiftBAfternoonUid, ",");
		TextUtil.appendAll(sb, shiftBAfternoonUid, ",", shiftCNightUid, ",");
		p.setShiftUids(sb.append(shiftCNightUid).append(",,").toString());
		patterns.add(p);

		p = new ShiftPattern();
		p.setName(context.getString(R.string.cabc));
		// This gives five day uids, two empty slots, then five afternoon uids.
		sb = new StringBuilder();
		sb.append(shiftADayUid);
		sb.append(",");
		TextUtil.appendAll(sb, shiftADayUid, ",", shiftADayUid, ",");
		TextUtil.appendAll(sb, shiftADayUid, ",", shiftADayUid, ",,,");
		TextUtil.appendAll(sb, shiftBAfternoonUid, ",", shiftBAfternoonUid, ",");
		TextUtil.appendAll(sb, shiftBAfternoonUid, ",", shiftBAfternoonUid, ",");
		p.setShiftUids(sb.append(shiftBAfternoonUid).append(",,").toString());
		patterns.add(p);

		p = new ShiftPattern();
		p.setName(context.getString(R.string.ccdd));
		// This gives three runs of five uids (day, night, afternoon), with two empty slots after
		// each of the first two runs.
		sb = new StringBuilder();
		sb.append(shiftADayUid);
		sb.append(",");
		TextUtil.appendAll(sb, shiftADayUid, ",", shiftADayUid, ",");
		TextUtil.appendAll(sb, shiftADayUid, ",", shiftADayUid, ",,,");
		TextUtil.appendAll(sb, shiftCNightUid, ",", shiftCNightUid, ",");
		TextUtil.appendAll(sb, shiftCNightUid, ",", shiftCNightUid, ",");
		TextUtil.appendAll(sb, shiftCNightUid, ",,,", shiftBAfternoonUid, ",");
		TextUtil.appendAll(sb, shiftBAfternoonUid, ",", shiftBAfternoonUid, ",");
		p.setShiftUids(sb.append(shiftBAfternoonUid).append(",").append(shiftBAfternoonUid).append(",,").toString());
		patterns.add(p);

		((DatabaseAccessor) pattPresenter.database).execute(new MultiTask(pattPresenter, patterns, 19, false));
	}
}
