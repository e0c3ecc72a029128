package app.holiday

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
// Imports that only the enclosed decompiled library internals below use.
/*
import androidx.emoji2.text.w_2
import androidx.emoji2.text.x_2
import androidx.emoji2.text.z_2
*/
import androidx.viewpager.widget.ViewPager
import task.ApiTask
import app.billing.BillingManager
import app.billing.PurchaseTask
import app.billing.TaskRunnable
import app.shift.ui.PurchaseHolder
import app.tasks.DelayedRunnable
import app.ui.ActivityTask
import com.android.billingclient.api.BillingClientStateListener as BillingStateListener
import com.android.billingclient.api.BillingResult as SetupResult
// Imports that only the enclosed decompiled library internals below use.
/*
import app.callback.CallbackWrapper
import app.collection.SimpleMenuMap
*/
import app.common.AppHelper
// Imports that only the enclosed decompiled library internals below use.
/*
import app.compat.AnimatorCallback
import app.compat.CompatDelegate
*/
import app.core.LoginAction
import app.data.db.ShiftDao
import app.data.db.SyncOperation
import app.dialog.ResultCallback
// Imports that only the enclosed decompiled library internals below use.
/*
import app.filter.Condition
import app.flow.Flow
import app.flow.FlowCollector
import app.flow.FlowErrors
import app.flow.MatchingCollector
import app.flow.WhileCollector
import app.flow.internal.CheckedCollector
import app.font.FailureRunnable
import app.font.TypefaceResult
*/
import app.format.FormatUtils
import androidx.core.graphics.Insets as InsetValues
import com.google.gson.Gson as JsonMapper
import app.locale.finance.AnalyticsLogger
// Imports that only the enclosed decompiled library internals below use.
/*
import app.material.InitialPadding
import app.material.RtlHelper
import app.menu.MenuModel
import app.menu.MenuWrapper
*/
import app.net.AppPreferences
import app.net.OkHttpUtil
import parser.ResponseParser
import app.mimeza.ShiftDao as CalendarSync
import app.mimeza.HolidayDao
import app.mimeza.ShiftSettingDao
import app.melnobex.sync.MelnobexTask
import app.melnobex.ui.FriendsFragment
import app.melnobex.ui.ScheduleLoader
import app.melnobex.ui.SettingFragment
import com.google.android.material.snackbar.Snackbar as Notice
import app.task.BackgroundTask
import app.task.ProgressTask
import app.task.Task as TaskCallback
import app.util.AppUtils
import app.util.DateUtils
// Imports that only the enclosed decompiled library internals below use.
/*
import app.view.InsetsDispatcher
import app.view.InsetsListener
import app.view.ViewSupport
import app.view.WindowInsetsData
*/
import com.dormevo.finance.bean.HolidayMaster
import com.dormevo.product.bean.ApiResponse
import com.dormevo.melnobex.LoginActivity
import com.dormevo.melnobex.CurrencyActivity
import com.dormevo.melnobex.PurchaseActivity
import com.dormevo.finance.bean.Currency
import com.dormevo.melnobex.R
import com.dormevo.melnobex.bean.Preference
import com.dormevo.melnobex.bean.ShiftCalendar
import com.dormevo.melnobex.bean.ShiftPattern
import com.dormevo.melnobex.bean.ShiftSetting
import com.dormevo.melnobex.service.UpdateApiTask
import com.dormevo.sync.bean.Account
import com.dormevo.sync.bean.HolidayMasterSync
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.reflect.TypeToken
import java.io.IOException
// Imports that only the enclosed decompiled library internals below use.
/*
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException
*/

/**
 * One class serves several unrelated callbacks. The kind field picks the branch, and payload and
 * target are cast differently in each one, so the constructor used must match the interface method
 * later called.
 */
class MultiTask(
    // Selects which of the bundled behaviours this instance performs.
    @JvmField val kind: Int,
    @JvmField var payload: Any?,
    @JvmField var target: Any?
) : BillingStateListener, ApiTask, OnCompleteListener<Any?>,
    SyncOperation, TaskCallback, ResultCallback {

    constructor() : this(27, null, null)

    constructor(pager: ViewPager)
        : this(1, Rect(), pager)

    /**
     * Both lists are copied into arrays of list.size. A weights list shorter than list throws
     * IndexOutOfBoundsException.
     */
    constructor(list: ArrayList<Int>, weights: ArrayList<Float>)
        : this(
            0,
            IntArray(list.size) { list[it] },
            FloatArray(list.size) { weights[it] }
        )
    constructor(target: Any?, payload: Any?, kind: Int, marker: Boolean)
            : this(kind, payload, target)

    constructor(first: Int, second: Int)
            : this(0, intArrayOf(first, second), floatArrayOf(0f, 1f))

    /**
     * Three values are spread evenly at positions 0, 0.5 and 1.
     */
    constructor(first: Int, second: Int, third: Int)
            : this(0, intArrayOf(first, second, third), floatArrayOf(0f, 0.5f, 1f))

    /**
     * The Long argument is ignored. The runnable may be null.
     */
    constructor(manager: BillingManager, runnable: Runnable?, unused: Long)
            : this(2, runnable, manager)

    override fun execute() {
        when (kind) {
            14 -> {
                val dao = target as HolidayDao
                val holder = dao.dbHelper
                val calendarUid = payload as String?
                val list = ArrayList<Any?>()
                // A null calendarUid is sent as the string "null". The rows are ordered by
                // startDate, and an empty result stores an empty list.
                val cursor = (holder.database as SQLiteDatabase).query(
                    false,
                    "HOLIDAY_DETAIL",
                    ShiftDao.holidayDetailColumns,
                    "calendarUid=?",
                    arrayOf(calendarUid.toString()),
                    null,
                    null,
                    "startDate",
                    null
                )
                if (cursor.moveToFirst()) {
                    do {
                        list.add(ShiftDao.cursorToHolidayDetail(cursor))
                    } while (cursor.moveToNext())
                }
                cursor.close()
                dao.database = list
            }

            15 -> {
                val response = payload as HolidayMasterSync
                val dao = target as HolidayDao
                val prefs = dao.appPreferences as AppPreferences
                val ts = AppUtils.adjustedTimestamp(prefs.syncTime, prefs.elapsedTime)
                // The account and update version are stamped before the insert so the row carries
                // the current sync identity.
                response.accountId = prefs.accountId
                response.updateVersion = ts
                (dao.database as ShiftDao).insertHolidayMaster(response)
            }

            16 -> {
                val tasks = target as MelnobexTask
                val prefs = tasks.owner as AppPreferences
                val dao = tasks.payload as ShiftDao
                val ts =
                    AppUtils.adjustedTimestamp(prefs.syncTime, (tasks.owner as AppPreferences).elapsedTime)
                @Suppress("UNCHECKED_CAST")
                val prefsList = payload as ArrayList<Preference>
                // Each preference replaces any existing row with the same keyName. Deleting first
                // keeps a single row per key, and every row in the batch shares one updateVersion.
                for (pref in prefsList) {
                    val keyName: String? = pref.keyName
                    (dao.database as SQLiteDatabase).delete(
                        "PREFERENCE",
                        "keyName=?",
                        arrayOf(keyName.toString())
                    )
                    pref.accountId = (tasks.owner as AppPreferences).accountId
                    pref.updateVersion = ts
                    dao.insertPreference(pref)
                }
            }

            17 -> {
                val prefs = payload as Preference
                val tasks = target as MelnobexTask
                val dao = tasks.payload as ShiftDao
                val keyName: String? = prefs.keyName
                (dao.database as SQLiteDatabase).delete(
                    "PREFERENCE",
                    "keyName=?",
                    arrayOf(keyName.toString())
                )
                val acc = tasks.owner as AppPreferences
                prefs.accountId = acc.accountId
                prefs.updateVersion = AppUtils.adjustedTimestamp(acc.syncTime, acc.elapsedTime)
                dao.insertPreference(prefs)
            }

            18 -> {
                @Suppress("UNCHECKED_CAST")
                val calendars = payload as ArrayList<ShiftCalendar>
                for (cal in calendars) {
                    val dao = target as CalendarSync
                    val appPrefs = dao.appPreferences as AppPreferences
                    val store = dao.dbHelper as ShiftDao
                    val ts = AppUtils.adjustedTimestamp(appPrefs.syncTime, appPrefs.elapsedTime)
                    cal.accountId = appPrefs.accountId
                    cal.updateVersion = ts
                    // The old row is always deleted. It is reinserted only when shiftUid is
                    // non-empty, so an empty shiftUid clears that calendar entry.
                    store.deleteShiftCalendar(cal)
                    if (!TextUtils.isEmpty(cal.shiftUid)) store.insertShiftCalendar(cal)
                }
            }

            19 -> {
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<ShiftPattern>
                for (pattern in list) {
                    val dao = target as ShiftSettingDao
                    val prefs = dao.appPreferences as AppPreferences
                    pattern.accountId = prefs.accountId
                    pattern.updateVersion = AppUtils.adjustedTimestamp(prefs.syncTime, prefs.elapsedTime)
                    (dao.dbHelper as ShiftDao).insertShiftPattern(pattern)
                }
            }

            20 -> {
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<ShiftSetting>
                for (setting in list) {
                    val dao = target as ShiftSettingDao
                    val prefs = dao.appPreferences as AppPreferences
                    setting.accountId = prefs.accountId
                    setting.updateVersion = AppUtils.adjustedTimestamp(prefs.syncTime, prefs.elapsedTime)
                    (dao.dbHelper as ShiftDao).insertShiftSetting(setting)
                }
            }

            else -> {
                val map = payload as HashMap<*, *>
                val dao = target as ShiftSettingDao
                val ts = AppUtils.adjustedTimestamp(
                    (dao.appPreferences as AppPreferences).syncTime,
                    (dao.appPreferences as AppPreferences).elapsedTime
                )
                val cv = ContentValues()
                // Every value must be an Int, or the cast throws ClassCastException. All rows
                // updated here share the single timestamp computed above.
                for (entry in map.entries) {
                    cv.clear()
                    cv.put("sequence", entry.value as Int)
                    val store = dao.dbHelper as ShiftDao
                    val uid = entry.key as String?
                    val seq = entry.value as Int
                    val values = ContentValues()
                    values.put("sequence", seq)
                    values.put("updateVersion", ts)
                    (store.database as SQLiteDatabase).update(
                        "SHIFT_SETTING",
                        values,
                        "uid=?",
                        arrayOf(uid.toString())
                    )
                }
            }
        }
    }


    override fun onResult(index: Any?) {
        if (kind == 7) {
            // Kind 7 is the delete button of a custom currency's dialog: its row goes and the
            // list is read again.
            val activity = target as CurrencyActivity
            val currency = payload as Currency
            activity.currencyDao.delete(currency.code)
            activity.loadCurrencies()
            return
        }
        val choice = index as Int
        @Suppress("UNCHECKED_CAST")
        val fmt = (payload as Array<String>)[choice]
        val fragment = target as SettingFragment
        fragment.commonStore.saveString("prefDateFormat", fmt)
        fragment.dateFormatPref.setSummary(
            FormatUtils.format(fragment.sampleTimeMillis, fmt))
        // The value is saved and the summary updated before the sync request, so the stored format
        // is the one that gets synced.
        fragment.notifier.syncPreference("prefDateFormat")
    }

    // Decompiled emoji2 internals (EmojiProcessor's span callback): they need non-public library members, so they stay out of the build.
    /*
    override fun c(sequence: CharSequence, start: Int, end: Int, metadata: w_2): Boolean {
        if ((metadata.c and 4) > 0) return true
        if ((payload as z_2?) == null) {
            // The span target is created only on the first match, so a sequence with no match
            // leaves getResult() null. A sequence that is already Spannable is used as it is
            // rather than copied.
            val spannable = if (sequence is Spannable) sequence else SpannableString(sequence)
            payload = z_2(spannable)
        }
        val span = x_2(metadata)
        (payload as z_2).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }
    */

    override fun call(): String {
        return OkHttpUtil.postJson("https://util.holidayservice.example/commGradle/fetchHoliday.action", payload as String)
    }

    // Decompiled kotlinx.coroutines flow internals (onStart/catch/dropWhile/takeWhile collectors): they need non-public library members, so they stay out of the build.
    /*
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            10 -> {
                val interceptor = CheckedCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (payload as suspend FlowCollector<Any?>.() -> Unit).invoke(interceptor)
                } finally {
                    // Runs even when the block throws, so the interceptor is released before the
                    // exception leaves collect.
                    interceptor.releaseIntercepted()
                }
                // The upstream flow is collected only after the block has returned, so its values
                // reach the collector after everything the block emitted.
                @Suppress("UNCHECKED_CAST")
                (target as Flow<Any?>).collect(collector)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val cause = FlowErrors.catchErrors(payload as Flow<Any?>, collector)
                // The handler runs only when the upstream failed, and receives that cause.
                if (cause != null) {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, cause)
                }
            }
            12 -> {
                val done = kotlin.jvm.internal.o_2()
                @Suppress("UNCHECKED_CAST")
                (payload as MultiTask).collect(MatchingCollector(done, collector, target as suspend (Any?) -> Boolean))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val safeCollector = WhileCollector(target as suspend (Any?) -> Boolean, collector)
                try {
                    (payload as MultiTask).collect(safeCollector)
                } catch (cause: AbortFlowException) {
                    // Only an abort thrown by this collector ends collection quietly. An abort
                    // with any other owner, from an outer or nested collector, must keep
                    // propagating.
                    if (cause.a !== safeCollector) throw cause
                }
            }
        }
    }
    */

    override fun parseSuccess(json: String): ApiResponse<HolidayMaster> {
        val holidaResponse = ApiResponse<HolidayMaster>()
        // Status is always "1", even when the JSON maps to null data.
        holidaResponse.status = "1"
        holidaResponse.data = (target as JsonMapper).fromJson(json, object : TypeToken<HolidayMaster>() {}) as HolidayMaster?
        return holidaResponse
    }


    override fun parseFailure(json: String): ApiResponse<*> {
        return ResponseParser.parse(json)
    }

    override fun isValidResponse(label: Any): Boolean {
        return DateUtils.containsIgnoreCase(label as String, "name")
    }

    // Decompiled library internals (appcompat action-mode callback wrapper, emoji2 span result, core fonts callback, ViewPager and BottomSheetBehavior window-insets listeners): they need non-public library members, so they stay out of the build.
    /*
    fun onActionModeDestroyed(mode: CompatActionMode) {
        val wrapper = payload as CallbackWrapper
        val callback = wrapper.callback as ActionMode.Callback
        val am = wrapper.toActionMode(mode)
        callback.onDestroyActionMode(am)
        val fragment = target as CompatDelegate

        // Any pending popup show is removed before teardown, so the popup cannot appear after the
        // mode is gone.
        if (fragment.actionModePopup != null) {
            fragment.window.decorView.removeCallbacks(fragment.showActionModePopup)
        }
        if (fragment.actionModeView != null) {
            // A running fade is cancelled first, so two animators never drive the same view.
            fragment.fadeAnimator?.cancel()
            val anim = ViewSupport.animate(fragment.actionModeView)
            anim.alpha(0f)
            fragment.fadeAnimator = anim
            anim.setListener(AnimatorCallback(this, 2))
        }

        // This is cleared before updateState(), which then sees no active mode.
        fragment.actionMode = null

        val content = fragment.subDecor
        InsetsDispatcher.requestApplyInsets(content)

        fragment.updateState()
    }

    override fun getResult(): z_2? {
        return payload as z_2?
    }

    fun prepareActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val content = (target as CompatDelegate).subDecor
        InsetsDispatcher.requestApplyInsets(content)
        val wrapper = payload as CallbackWrapper
        val callback = wrapper.callback as ActionMode.Callback
        val am = wrapper.toActionMode(mode)
        val menuCache = wrapper.menus as SimpleMenuMap
        // Wrappers are cached per menu, so repeated prepare calls pass the callback the same
        // wrapper instance.
        var cached = menuCache[menu] as Menu?
        if (cached == null) {
            cached = MenuWrapper(wrapper.context as Context, menu as MenuModel)
            menuCache.put(menu, cached)
        }

        return callback.onPrepareActionMode(am, cached)
    }

    fun postTypefaceResult(result: TypefaceResult) {
        val handler = target as Handler
        val callback = payload as FontCallback
        val resultStatus = result.status
        // Status 0 is the only success. Any other status goes to the failure callback with its
        // code. Both paths post to the handler, so the callback runs on that handler's thread.
        if (resultStatus == 0) {
            val typeface = result.typeface
            handler.post(CallbackRunnable(4, callback, typeface))
            return
        }
        handler.post(FailureRunnable(callback, resultStatus, 0))
    }

    override fun applyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        when (kind) {
            1 -> {
                val pager = target as ViewPager
                val base = ViewSupport.applyInsets(view, insets)
                var current = base
                if (!base.impl.isConsumed()) {
                    // The Rect comes from the kind-1 constructor and is reused on every call, so
                    // these results are never kept between dispatches.
                    val tracker = payload as Rect
                    tracker.left = base.left()
                    tracker.top = base.top()
                    tracker.right = base.right()
                    tracker.bottom = base.bottom()
                    // Every child gets the same base insets, not what an earlier child left. Each
                    // side keeps the smallest value any child returned: base top 24 with children
                    // returning top 0 and 24 reports top 0.
                    for (i in 0 until pager.childCount) {
                        val applied = ViewSupport.dispatchInsets(pager.getChildAt(i), base)
                        tracker.left = Math.min(applied.left(), tracker.left)
                        tracker.top = Math.min(applied.top(), tracker.top)
                        tracker.right = Math.min(applied.right(), tracker.right)
                        tracker.bottom = Math.min(applied.bottom(), tracker.bottom)
                    }
                    current = base.replaceInsets(tracker.left, tracker.top, tracker.right, tracker.bottom)
                }
                return current
            }
        }

        val ctx = insets
        val left = payload as SheetInsetsCallback
        val layout = target as InitialPadding
        val startPadding = layout.start
        val endPadding = layout.end
        val bottomPadding = layout.bottom
        val impl = ctx.impl
        val types = impl.getInsets(7)
        val zOptions = impl.getInsets(32)
        val sheet = left.behavior as BottomSheetBehavior<*>
        sheet.z = types.top
        val rtl = RtlHelper.isRtl(view)
        var paddingStart = view.paddingLeft
        var paddingBottom = view.paddingBottom
        var paddingEnd = view.paddingRight
        if (sheet.r) {
            sheet.y = ctx.bottom()
            paddingBottom = sheet.y + bottomPadding
        }
        if (sheet.s) {
            // The initial padding is swapped for RTL. For example, start 16, end 8 and left inset
            // 24 gives 40 in LTR and 32 in RTL.
            paddingStart =
                (if (rtl) endPadding else startPadding) + types.left
        }
        if (sheet.t) {
            paddingEnd = (if (rtl) startPadding else endPadding) + types.right
        }
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginChanged = false
        // Margins are only reassigned when they differ, and layoutParams is set only if something
        // changed, which avoids needless relayout.
        if (sheet.v && params.leftMargin != types.left) {
            params.leftMargin = types.left
            marginChanged = true
        }
        if (sheet.w && params.rightMargin != types.right) {
            params.rightMargin = types.right
            marginChanged = true
        }
        if (sheet.x && params.topMargin != types.top) {
            params.topMargin = types.top
            marginChanged = true
        }
        if (marginChanged) {
            view.layoutParams = params
        }
        view.setPadding(paddingStart, view.paddingTop, paddingEnd, paddingBottom)
        if (left.applyGestureInset) {
            sheet.p = zOptions.bottom
        }
        if (sheet.r || left.applyGestureInset) {
            sheet.N()
        }
        return ctx
    }
    */

    override fun showResult() {
        val context = target as FriendsFragment
        Toast.makeText(context.activity, R.string.msg_sort, Toast.LENGTH_LONG).show()
        ProgressTask(ScheduleLoader(context, 0), context.activity, 0)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null as Void?)
    }

    override fun onBillingSetupFinished(result: SetupResult) {
        val fb = target as BillingManager
        val runnable = payload as Runnable?
        val responseCode = result.responseCode
        val message = result.debugMessage
        // The flag is cleared on every result, success or not, so a later connection attempt is
        // not blocked.
        fb.connecting = false
        // 0 is the billing library's OK response. The runnable runs only then.
        if (responseCode == 0) {
            runnable?.run()
        } else {
            Log.e("BillingManager", "Billing unavailable on this device")
            AppHelper.logException(Exception("BillingManager, retry onBillingSetupFinished: $responseCode $message"))
            // The screen that waits for the client hears that billing is unavailable: the purchase
            // screen shows its products as not to be had, the restore its error.
            when (runnable) {
                is TaskRunnable -> (runnable.extra as? PurchaseHolder)?.activity?.let { it.runOnUiThread(ActivityTask(it, 3)) }
                is PurchaseTask -> (runnable.context as? PurchaseActivity)?.let { it.runOnUiThread(ActivityTask(it, 3)) }
                is DelayedRunnable -> runnable.onQueryPurchasesResponse(result, ArrayList())
            }
        }
    }

    override fun fetchData() {
        try {
            val client = (target as FriendsFragment).service
            val email = payload as String?
            val mapper = JsonMapper()
            val params = HashMap<String, Any?>()
            params["email"] = email
            val json = mapper.toJson(params)
            // The returned status is discarded, and an IOException is logged and swallowed.
            client.submit(2, 500L, UpdateApiTask(json, 2)).status
        } catch (e: IOException) {
            AppHelper.logException(e)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            9 -> {
                val loginActivity = target as LoginActivity
                if (task.isSuccessful) {
                    val user = loginActivity.auth.currentUser
                    val account = Account()
                    val serverToken = (payload as GoogleSignInAccount).serverAuthCode
                    account.setServerAuthCode(serverToken)
                    // Throws if the auth instance has no current user after a successful task.
                    account.email = user!!.email
                    account.userName = user.displayName
                    // The button is hidden before the background login starts, so it cannot be
                    // tapped twice.
                    loginActivity.signInButton.visibility = View.INVISIBLE
                    BackgroundTask(LoginAction(loginActivity, account))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null as Void?)
                    AnalyticsLogger.logLogin("afterLogin", "success")
                } else {
                    task.exception
                    loginActivity.progressIndicator.isIndeterminate = false
                    loginActivity.progressIndicator.setProgress(0)
                    loginActivity.errorText.visibility = View.VISIBLE
                    loginActivity.errorText.setText(R.string.error_login)
                    val anchor: View = loginActivity.findViewById<View>(R.id.gl_root)!!
                    Notice.make(anchor, anchor.resources.getText(R.string.login_error), Notice.LENGTH_LONG).show()

                    AnalyticsLogger.logLogin("afterLogin", "fail")
                }
            }
            // Decompiled Play services tasks internals (removal of a pending TaskCompletionSource): they need non-public library members, so they stay out of the build.
            /*
            else -> {
                val manager = payload as PendingTasks
                val tcs = target as TaskCompletionSource<*>
                // The removal is guarded by the same lock as the pending set, so it cannot race
                // with concurrent additions.
                synchronized(manager.lock) {
                    manager.pending.remove(tcs)
                }
            }
            */
        }
    }



    /**
     * Kind 8, FinanceApp's billing listener: the first connection to Play Billing failed.
     */
    fun onBillingSetupFailed() {
        val editor = (payload as AppPreferences).preferences.edit()
        editor.putBoolean("prefBillingClientSetupFail", true)
        editor.apply()
    }

    /**
     * Kind 8: the query of the owned purchases has returned, successfully when [ok].
     */
    fun onPurchasesQueried(ok: Boolean) {
        val editor = (payload as AppPreferences).preferences.edit()
        editor.putBoolean(if (ok) "prefBillingQueryPurchaseComplete" else "prefBillingQueryPurchaseFail", true)
        editor.apply()
    }

    override fun onBillingServiceDisconnected() {
        (target as BillingManager).connecting = false
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 6 has a custom text. The other kinds fall back to the default toString.
            6 -> "Bounds{lower=${payload as InsetValues?} upper=${target as InsetValues?}}"
            else -> super.toString()
        }
    }
}
