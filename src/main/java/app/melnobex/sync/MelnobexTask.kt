package app.melnobex.sync

import callbacks.DialogCallback as CallbackAction
import app.locale.finance.AnalyticsLogger as EventTracker
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ClipDescription
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Choreographer
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StyleableRes
import androidx.appcompat.widget.Toolbar
// Imports that only the enclosed decompiled library internals below use.
/*
import androidx.emoji2.text.d_2
import androidx.emoji2.text.p
import androidx.emoji2.text.q_2
import androidx.emoji2.text.t_2
import androidx.emoji2.text.w_2
import androidx.emoji2.text.x_2
import androidx.lifecycle.L_2
import androidx.lifecycle.P_2
import androidx.lifecycle.T_2
*/
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.appcompat.app.ActionBarDrawerToggle.Delegate as DrawerToggleDelegate
// Imports that only the enclosed decompiled library internals below use.
/*
import appsupport.TwilightState
import callbacks.ExclusionCallback
*/
import com.dormevo.finance.bean.HolidayDetail
import com.dormevo.finance.bean.HolidayMaster
import com.dormevo.product.bean.ApiResponse
import com.dormevo.melnobex.FinanceApp
import com.dormevo.melnobex.LoginActivity
import com.dormevo.melnobex.PurchaseActivity
import com.dormevo.melnobex.R
import com.dormevo.melnobex.bean.Preference
import com.dormevo.melnobex.service.UpdateApiTask as JsonRequest
import com.dormevo.melnobex.service.ShiftApiClient as PurchaseService
import com.dormevo.melnobex.util.NotificationReceiver
import com.dormevo.sync.bean.HolidayDetailSync
import com.dormevo.sync.bean.HolidayMasterSync
import com.android.billingclient.api.Purchase
import com.dormevo.sync.bean.GooglePurchase
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.content.res.AppCompatResources as ContextHelper
import app.ui.ActivityTask
import app.data.db.DatabaseAccessor as Database
import app.data.db.SyncOperation
import app.data.db.ShiftDao as HolidayMasterDao
import app.dialog.TextDialog as ConfirmDialog
import app.dialog.DialogShowListener
import app.dialog.MessageDialog
import app.dialog.ApplyListener
import app.task.TaskRunner
import app.data.db.ShiftDao
// Imports that only the enclosed decompiled library internals below use.
/*
import emoji.MetadataStore
import extras.Extras
import extras.MutableExtras
import extras.NoExtras
import frame.FrameCallbackBridge
import graphics.ArrowDrawable
*/
import app.common.AppHelper
import com.google.gson.Gson as JsonMapper
// Imports that only the enclosed decompiled library internals below use.
/*
import mapping.PriorityMapper
import measure.MeasureResult
import measurer.WidgetMeasurer
import paint.PaintApi23
import paint.PaintHelper
import persistence.SqlEventStore
*/
import app.net.AppPreferences as PreferenceStore
import app.common.AppHelper as AppReporter
import androidx.core.content.res.ResourcesCompat as FontResources
// Imports that only the enclosed decompiled library internals below use.
/*
import res.Holder
import runtime.BackendContext
import scheduling.PriorityConfig
import scheduling.ScheduleFlag
import scheduling.ScheduleSettings
*/
import app.melnobex.ui.SettingCallback as PurchaseListener
import app.melnobex.ui.ScheduleLoader as RegisterCallback
import app.melnobex.ui.FriendsFragment as RegisterDialog
import app.mimeza.HolidayDao as HolidaySyncService
// Imports that only the enclosed decompiled library internals below use.
/*
import solver.Widget
import solver.WidgetContainer
import spans.SpanFactory
*/
import app.task.BackgroundTask as CallbackTask
import app.task.Task as TaskCallback
import app.shift.ui.BaseDrawerActivity as AccountActivity
import app.util.AppUtils.Companion as CommonUtils
import androidx.appcompat.widget.AppCompatDrawableManager as DrawableManager
import androidx.core.content.res.ResourcesCompat.FontCallback
import app.holiday.MultiTask
import app.mimeza.SyncRepository
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.regex.Pattern
import java.util.zip.Adler32
import javax.net.ssl.SSLSocket

/**
 * Shared holder whose [kind] selects the role it plays: background task callback, database
 * action, toolbar delegate, styled attribute reader, emoji processor, job scheduler and others.
 */
class MelnobexTask : TaskCallback, SyncOperation, ApplyListener, DrawerToggleDelegate {
    @JvmField
    var kind: Int = 0
    @JvmField
    var owner: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var context: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, owner: Any?, payload: Any?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /**
     * The argument order differs from the three-argument constructor: context comes first and kind
     * comes last.
     */
    constructor(context: Any?, payload: Any?, owner: Any?, kind: Int) {
        this.kind = kind
        this.context = context
        this.payload = payload
        this.owner = owner
    }

    /**
     * Kind 8 keeps SharedPreferences in context and a nested kind 4 task in payload. Every other
     * kind opens a Database. syncPreference and applyPreferences need kind 8.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                this.context = PreferenceManager.getDefaultSharedPreferences(context)
                // Kind 4 takes the else branch, so this nested task's context is the Database that
                // syncPreference writes through.
                payload = MelnobexTask(context, 4)
                owner = PreferenceStore(context)
            }
            else -> {
                val database = Database()
                this.context = database
                payload = database.connect()
                owner = PreferenceStore(context)
            }
        }
    }

    // Decompiled lifecycle internals (ViewModelProvider with CreationExtras): lifecycle 2.3.1 has no public form of them, so they stay out of the build.
    /*
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: Extras) {
        kind = 11
        context = store
        payload = factory
        owner = defaultCreationExtras
    }
    */

    constructor(syncPresenter: HolidaySyncService, hMaster: HolidayMaster, hDetails: List<HolidayDetail?>?) {
        kind = 3
        owner = syncPresenter
        context = hMaster
        payload = hDetails
    }

    // Decompiled library internals (Material's back-callback delegate, ViewModelProvider with CreationExtras): they need members the libraries in the build do not make public, so they stay out of the build.
    /*
    constructor(navigationView: NavigationView) {
        kind = 0
        val sdk = Build.VERSION.SDK_INT
        // Below SDK 33 no back callback is created and context stays null.
        context = if (sdk >= 34) BackCallbackApi34() else if (sdk >= 33) BackCallbackApi33() else null
        payload = navigationView
        owner = navigationView
    }

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, NoExtras.INSTANCE)
    */

    constructor(context: Context, typedArray: TypedArray) {
        kind = 19
        this.context = context
        payload = typedArray
    }

    // Decompiled library internals (appcompat TwilightManager, ConstraintLayout BasicMeasure, emoji2 EmojiProcessor, ToStringHelper, AnimationHandler frame callback): they need non-public library members, so they stay out of the build.
    /*
    constructor(context: Context, locationManager: LocationManager) {
        kind = 14
        owner = TwilightState()
        this.context = context
        payload = locationManager
    }

    constructor(container: WidgetContainer) {
        kind = 23
        // The list is reused by collectBarrierWidgets and the MeasureResult by measure, and both
        // are overwritten on every call.
        context = ArrayList<Any?>()
        payload = MeasureResult()
        owner = container
    }

    constructor(metadataStore: MetadataStore, spanFactory: SpanFactory, glyphChecker: d_2, exclusions: Set<IntArray>) {
        kind = 10
        context = spanFactory
        payload = metadataStore
        owner = glyphChecker
        // payload and owner must already be set here, because segmentEmoji reads the metadata
        // store and hasGlyph reads the glyph checker.
        if (!exclusions.isEmpty()) {
            // register every excluded emoji sequence
            for (codePoints in exclusions) {
                val text = String(codePoints, 0, codePoints.size)
                val callback = ExclusionCallback(text, 1)
                // Each excluded sequence is scanned once with a limit of one emoji, and replaceAll
                // is true so no glyph check runs.
                segmentEmoji(text, 0, text.length, 1, true, callback)
            }
        }
    }

    constructor(name: String) {
        kind = 12
        // payload and owner start at the same empty head. toString begins at payload.next, so the
        // head itself is never printed.
        val head = Holder()
        payload = head
        owner = head
        context = name
    }

    constructor(action: AnimationDispatcher) {
        kind = 16
        context = action
        payload = Choreographer.getInstance()
        owner = FrameCallbackBridge(this)
    }
    */

    constructor(mainActivity: AccountActivity) {
        kind = 1
        owner = mainActivity
    }

    constructor(toolbar: Toolbar) {
        kind = 13
        context = toolbar
        // The toolbar's original icon and description are kept so setNavigationDescription(0) can
        // restore the description.
        payload = toolbar.navigationIcon
        owner = toolbar.navigationContentDescription
    }

    // Decompiled emoji2 internals (EmojiProcessor.process): they need non-public library members, so they stay out of the build.
    /*
    /**
     * Finds emojis in [sequence] between [startIndex] and [end] and hands each one to [callback].
     *
     * @param sequence characters to process
     * @param startIndex index to start the processing on
     * @param end index to end the processing on
     * @param maxEmojiCount maximum number of emojis to process
     * @param replaceAll whether emojis with a system glyph are processed too
     * @return the callback's result
     */
    fun segmentEmoji(
        sequence: CharSequence,
        startIndex: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: p
    ): Any? {
        var start = startIndex
        val processor = q_2((payload as MetadataStore).rootNode as t_2)
        // startIndex must be a valid index into sequence, because the first code point is read
        // before the loop compares against end.
        var nextCodePoint = Character.codePointAt(sequence, start)
        var emojiCount = 0
        var keepGoing = true
        var currentOffset = start
        // The loop stops at end, after maxEmojiCount reported emojis, or as soon as the callback
        // returns false.
        while (currentOffset < end && emojiCount < maxEmojiCount && keepGoing) {
            val children = processor.c.a
            val node: t_2? = if (children == null) null else children.get(nextCodePoint) as t_2?
            // 1: not an emoji, 2: still matching, 3: emoji found
            val action: Int
            // State 2 means a match is in progress. Any other state begins a new match from the
            // root node.
            if (processor.a != 2) {
                if (node == null) {
                    processor.a()
                    action = 1
                } else {
                    processor.a = 2
                    processor.c = node
                    // f counts the code points matched so far. Below it decides whether a
                    // one-code-point match may be reported.
                    processor.f = 1
                    action = 2
                }
            } else if (node != null) {
                processor.c = node
                processor.f++
                action = 2
            } else if (nextCodePoint == 65038) {
                // text variation selector
                processor.a()
                action = 1
            } else if (nextCodePoint != 65039) {
                val currentNode = processor.c
                if (currentNode.b != null) {
                    // A single-code-point match is reported only when processor.b() accepts it.
                    // Longer matches need only the metadata.
                    if (processor.f == 1) {
                        if (!processor.b()) {
                            processor.a()
                            action = 1
                        } else {
                            processor.d = processor.c
                            processor.a()
                            action = 3
                        }
                    } else {
                        processor.d = currentNode
                        processor.a()
                        action = 3
                    }
                } else {
                    processor.a()
                    action = 1
                }
            } else {
                // emoji variation selector
                action = 2
            }
            // e records the last code point seen, whatever the action was.
            processor.e = nextCodePoint
            if (action != 1) {
                if (action == 2) {
                    // Action 2 consumes the code point. The next one is read only while still
                    // before end.
                    currentOffset += Character.charCount(nextCodePoint)
                    if (currentOffset < end) {
                        nextCodePoint = Character.codePointAt(sequence, currentOffset)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                // With replaceAll set, the glyph check is skipped and every match is reported.
                if (replaceAll || !hasGlyph(sequence, start, currentOffset, processor.d.b)) {
                    keepGoing = callback.c(sequence, start, currentOffset, processor.d.b)
                    emojiCount++
                }
            } else {
                // A failed match restarts one code point after start, not after currentOffset, so
                // code points read during a partial match are scanned again. Example: a candidate
                // that matched three code points and failed on the fourth resumes at the second.
                currentOffset = Character.charCount(Character.codePointAt(sequence, start)) + start
                if (currentOffset < end) {
                    nextCodePoint = Character.codePointAt(sequence, currentOffset)
                }
            }
            // Action 3 does not consume nextCodePoint. The code point that ended the match is
            // tried again as the first code point of a new match once start moves up to
            // currentOffset.
            start = currentOffset
        }
        // A match still open when end is reached is reported under the same rules as inside the
        // loop. Its callback result is ignored because nothing is left to scan.
        if (processor.a == 2 && processor.c.b != null && (processor.f > 1 || processor.b())
            && emojiCount < maxEmojiCount && keepGoing
            && (replaceAll || !hasGlyph(sequence, start, currentOffset, processor.c.b))
        ) {
            callback.c(sequence, start, currentOffset, processor.c.b)
        }
        return callback.getResult()
    }
    */

    /**
     * The TypedArray must not be read after this call.
     */
    fun recycle() {
        (payload as TypedArray).recycle()
    }

    // Decompiled library internals (datatransport JobInfoScheduler and TransportContext.Builder, ConstraintLayout BasicMeasure): they need non-public library members, so they stay out of the build.
    /*
    /**
     * Schedules an upload job for [transportContext] unless one with the same id and at least
     * [attemptNumber] attempts is already pending (checked only when [force] is false).
     */
    fun schedule(transportContext: BackendContext, attemptNumber: Int, force: Boolean) {
        val settings = owner as ScheduleSettings
        val appContext = context as Context
        val serviceComponent = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val jobScheduler = appContext.getSystemService("jobscheduler") as JobScheduler
        val checksum = Adler32()
        checksum.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        checksum.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.priority
        checksum.update(buffer.putInt(PriorityMapper.toValue(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            checksum.update(extras)
        }
        // The same package, backend, priority and extras always give the same id, so repeat calls
        // target one job. The 32-bit checksum wraps when converted, e.g. 4026531840 becomes
        // -268435456.
        val jobId = checksum.value.toInt()
        if (!force) {
            for (info in jobScheduler.allPendingJobs) {
                // A job without this extra reads as attempt 0.
                val attempt = info.extras.getInt("attemptNumber")
                if (info.id == jobId) {
                    // A pending job for the same id at an equal or later attempt wins, and nothing
                    // is scheduled.
                    if (attempt >= attemptNumber) {
                        CommonUtils.logDebug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    // A pending job at an earlier attempt is left for schedule() below, which
                    // replaces the job that has the same id.
                    break
                }
            }
        }
        val cursor = (payload as SqlEventStore).getDatabase()
            .rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                arrayOf(backendName, PriorityMapper.toValue(priority).toString())
            )
        val nextRequestMs: Long = try {
            // 0 when no row exists for this backend and priority. The cursor is closed on every
            // path.
            if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        builder.setMinimumLatency(settings.getScheduleDelay(priority, nextRequestMs, attemptNumber))
        val flags = (settings.configs.get(priority) as PriorityConfig).flags
        // Network type 2 is required only with the unmetered flag. Every other config gets type 1.
        if (flags.contains(ScheduleFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(ScheduleFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(ScheduleFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        val bundle = PersistableBundle()
        // The pending-job check above reads this value back to compare attempts.
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", backendName)
        bundle.putInt("priority", PriorityMapper.toValue(priority))
        if (extras != null) {
            // PersistableBundle cannot hold a byte array, so extras travel as a Base64 string.
            bundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(
            transportContext, jobId,
            settings.getScheduleDelay(priority, nextRequestMs, attemptNumber), nextRequestMs, attemptNumber
        )
        // Log level 3 is debug. The delay is computed again with the same arguments as the minimum
        // latency.
        if (Log.isLoggable(CommonUtils.getTag("JobInfoScheduler"), 3)) {
            String.format(
                "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                *args
            )
        }
        jobScheduler.schedule(builder.build())
    }

    fun setBackendName(backendName: String?) {
        // An explicit NPE keeps a null backendName from being stored silently.
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.context = backendName
    }

    /**
     * Lays out [container] at the given size for one solver [pass], keeping its minimum size.
     */
    fun solveLinearSystem(container: WidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // Minimums are zero only while the new size is applied. The saved ones are then restored,
        // with a negative one restored as 0.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        val root = owner as WidgetContainer
        root.pass = pass
        root.layout()
    }
    */

    /**
     * The settings screen's name for [syncPreference]: the changed preference is stored in the
     * PREFERENCE table for sync.
     */
    fun notifyChanged(key: String) {
        syncPreference(key)
    }

    fun syncPreference(key: String) {
        val p = Preference()
        // A key that is absent or mapped to null makes values[key]!! throw.
        val values: Map<String, *> = (context as SharedPreferences).all
        p.setKeyName(key)
        if (values[key] is Set<*>) {
            // Sets are joined with "," and split again by applyPreferences. An element that
            // contains a comma comes back as two.
            p.setKeyValue(TextUtils.join(",", values[key] as HashSet<*>))
        } else {
            p.setKeyValue(values[key]!!.toString())
        }
        // The simple class name, such as "Integer" or "HashSet", is the tag applyPreferences
        // switches on.
        p.setType(values[key]!!.javaClass.simpleName)
        val task = payload as MelnobexTask
        (task.context as Database).execute(MultiTask(task, p, 17, false))
        val editor: SharedPreferences.Editor = (owner as PreferenceStore).preferences.edit()
        editor.putBoolean("prefChanged", true)
        // commit writes the prefChanged flag synchronously, before this method returns.
        editor.commit()
    }

    // Decompiled ConstraintLayout internals (BasicMeasure): they need non-public library members, so they stay out of the build.
    /*
    /**
     * Collects the children of [container] that use MATCH_CONSTRAINT in either direction.
     */
    fun collectBarrierWidgets(container: WidgetContainer) {
        val widgets = context as ArrayList<Any?>
        // The list is rebuilt from scratch on every call.
        widgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children[i] as Widget
            val behaviors = widget.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                widgets.add(widget)
            }
        }
        // The dependency graph is flagged for rebuild after every collection.
        container.dependencyGraph.needsRebuild = true
    }
    */

    fun applyPreferences(list: List<*>) {
        val editor: SharedPreferences.Editor = (context as SharedPreferences).edit()
        for (p in list as List<Preference>) {
            val key = p.getKeyName()
            val value = p.getKeyValue()
            // Types not listed, such as "Long", are skipped. A bad number in the Integer or Float
            // cases throws, while parseBoolean turns any other text into false.
            when (p.getType()) {
                "String" -> editor.putString(key, value)
                "Short", "Integer" -> editor.putInt(key, Integer.parseInt(value))
                "Boolean" -> editor.putBoolean(key, java.lang.Boolean.parseBoolean(value))
                "Float" -> editor.putFloat(key, java.lang.Float.parseFloat(value))
                "HashSet" -> {
                    // An empty value splits into a single empty string, so an empty set comes back
                    // holding "".
                    val values = Pattern.compile(",").split(value)
                    val tmpSet = HashSet(Arrays.asList(*values))
                    tmpSet.toString()
                    editor.putStringSet(key, tmpSet)
                }
            }
        }
        // Nothing is written until every preference has been put, and apply then writes
        // asynchronously.
        editor.apply()
    }

    override fun execute() {
        if (kind == 17) {
            // Kind 17 runs after a logout, in the transaction of the sync repository's database:
            // the synced copy of the settings goes with the settings themselves.
            val repository = owner as SyncRepository
            (repository.preferenceDao as ShiftDao).database.delete("PREFERENCE", null, null)
            return
        }
        val h = HolidayMasterSync()
        val master = context as HolidayMaster
        h.setCountry(master.getCountry())
        h.setLanguage(master.getLanguage())
        h.setName(master.getName())
        h.setYear(master.getYear())
        val service = owner as HolidaySyncService
        h.setAccountId((service.preferenceStore as PreferenceStore).getAccountId())
        h.setUpdateVersion(
            CommonUtils.adjustedTimestamp(
                (service.preferenceStore as PreferenceStore).getSyncTime(),
                (service.preferenceStore as PreferenceStore).getElapsedTime()
            )
        )
        val masterDao = service.holidayMasterDao as HolidayMasterDao
        val country = h.getCountry()
        val language = h.getLanguage()
        // A master row is identified by year, country and language.
        val dateCalId: String? = masterDao.findUid(h.getYear(), country, language)
        // An empty or null uid means no row exists yet, so the master is inserted. Otherwise the
        // found uid is set so the update hits that row.
        if (TextUtils.isEmpty(dateCalId)) {
            (service.holidayMasterDao as HolidayMasterDao).insert(h)
        } else {
            h.setUid(dateCalId)
            (service.holidayMasterDao as HolidayMasterDao).update(h)
        }
        for (detail in payload as List<HolidayDetail>) {
            val hDetail = HolidayDetailSync()
            hDetail.setStartDate(detail.getStartDate())
            hDetail.setName(detail.getName())
            // Details link to the master through h.getUid(), which is read after the insert or
            // update above.
            hDetail.setCalendarUid(h.getUid())
            hDetail.setAccountId((service.preferenceStore as PreferenceStore).getAccountId())
            hDetail.setUpdateVersion(
                CommonUtils.adjustedTimestamp(
                    (service.preferenceStore as PreferenceStore).getSyncTime(),
                    (service.preferenceStore as PreferenceStore).getElapsedTime()
                )
            )
            val detailDao = service.holidayDetailDao
            val calendarUid: String? = hDetail.getCalendarUid()
            val startDate: String? = hDetail.getStartDate()
            val name: String? = hDetail.getName()
            val database = detailDao.database as SQLiteDatabase
            var dbId: String? = null
            val cursor = database.rawQuery(
                "select uid from HOLIDAY_DETAIL where calendarUid=? and startDate=? and name=?",
                arrayOf(calendarUid.toString(), startDate.toString(), if (!TextUtils.isEmpty(name)) name else "")
            )
            if (cursor.moveToFirst()) {
                dbId = cursor.getString(0)
            }
            cursor.close()
            // Details are upserted the same way, keyed by calendarUid, startDate and name.
            if (TextUtils.isEmpty(dbId)) {
                service.holidayDetailDao.insert(hDetail)
                continue
            }
            hDetail.setUid(dbId)
            service.holidayDetailDao.update(hDetail)
        }
    }

    /**
     * Kind 20, the OK button of the dialog that kind 6 shows when the invited e-mail has already
     * invited this account: its invitation is approved and the friend lists are loaded again.
     */
    override fun onApply() {
        val fragment = owner as RegisterDialog
        TaskRunner(MultiTask(fragment, payload, 22, false), fragment.activity, 0)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
    }

    override fun setActionBarUpIndicator(icon: Drawable, descriptionRes: Int) {
        (context as Toolbar).navigationIcon = icon
        setActionBarDescription(descriptionRes)
    }

    // Decompiled core internals (InputContentInfoCompat's base implementation): its interface is private to the library, so they stay out of the build.
    /*
    override fun getClipDescription(): ClipDescription {
        return payload as ClipDescription
    }
    */

    override fun isNavigationVisible(): Boolean {
        return true
    }

    // Decompiled core internals (InputContentInfoCompat's base implementation): its interface is private to the library, so they stay out of the build.
    /*
    override fun getExtra(): Any? {
        return null
    }

    override fun getUri(): Uri {
        return context as Uri
    }
    */

    override fun getThemeUpIndicator(): Drawable? {
        return payload as Drawable?
    }

    override fun setActionBarDescription(descriptionRes: Int) {
        val toolbar = context as Toolbar
        if (descriptionRes == 0) {
            // A description resource of 0 restores the description the toolbar had when this
            // object was created.
            toolbar.navigationContentDescription = owner as CharSequence?
            return
        }
        toolbar.setNavigationContentDescription(descriptionRes)
    }

    // Decompiled core internals (InputContentInfoCompat's base implementation): its interface is private to the library, so they stay out of the build.
    /*
    override fun clearListener() {}

    override fun getFallbackUri(): Uri {
        return owner as Uri
    }
    */

    override fun getActionBarThemedContext(): Context {
        return (context as Toolbar).context
    }

    /**
     * context holds the status string that runSync stored. Each kind treats "1" as success.
     */
    override fun showResult() {
        var text = ""
        when (kind) {
            1 -> {
                val activity = owner as AccountActivity
                if ("1" == context as String?) {
                    EventTracker.logSelectContent("nav_drawer_content", "logout", "logout")
                    AppReporter.clearSession(activity)
                    val loginActivityIntent = Intent()
                    loginActivityIntent.setClass(activity, LoginActivity::class.java)
                    loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(loginActivityIntent)
                    activity.finishAffinity()
                } else if (payload as IOException? != null && FinanceApp.isDebugMode()) {
                    val errorDialog = MessageDialog(activity, 0)
                    errorDialog.setTitle(R.string.errorConnectServer)
                    errorDialog.setMessage((payload as IOException).message!!.replace("https://util.example/melnobex/", ""))
                    errorDialog.show()
                } else {
                    Toast.makeText(activity, R.string.errorConnectServer, Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                if ("1" == context as String?) {
                    val activity = owner as PurchaseActivity
                    activity.runOnUiThread(ActivityTask(activity, 3))
                }
            }
            6 -> {
                val dialog = owner as RegisterDialog
                if ("0" == context as String?) {
                    Toast.makeText(dialog.activity, R.string.mailSent, Toast.LENGTH_LONG).show()
                    CallbackTask(RegisterCallback(dialog, 0), dialog.activity, 0)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
                    dialog.emailField.setText("")
                } else if ("2" == context as String?) {
                    Toast.makeText(dialog.activity, R.string.mailSent, Toast.LENGTH_LONG).show()
                    dialog.emailField.setText("")
                } else if ("1" == context as String?) {
                    val confirmDialog = ConfirmDialog(dialog.activity)
                    confirmDialog.setMessage(2131887125)
                    confirmDialog.applyListener = MelnobexTask(20, owner, payload)
                    confirmDialog.show()
                } else {
                    Toast.makeText(dialog.activity, R.string.errorExistedEmail, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                val fragment = (owner as PurchaseListener).owner
                if ("1" == context as String?) {
                    // one block per purchase: order id, products and purchase time
                    for (purchase in payload as List<Purchase>) {
                        val builder = StringBuilder().append(text).append("\n")
                        var orderId: String? = purchase.orderId
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = null
                        }
                        val withOrder = builder.append(orderId).toString()
                        val productsLine = StringBuilder().append(withOrder).append("\n")
                        val products = purchase.products
                        val joined = StringBuilder()
                        val iterator = products.iterator()
                        if (iterator.hasNext()) {
                            while (true) {
                                joined.append(iterator.next() as CharSequence)
                                if (!iterator.hasNext()) {
                                    break
                                }
                                joined.append(", " as CharSequence)
                            }
                        }
                        val withProducts = productsLine.append(joined.toString()).toString()
                        val purchaseTime = purchase.purchaseTime
                        // Each purchase adds "\n" orderId "\n" its products joined by ", " "\n"
                        // and the purchase time, formatted in the device's default zone.
                        text = withProducts + "\n" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(purchaseTime)
                    }
                    // Text stays empty only when the purchase list is empty.
                    if (TextUtils.isEmpty(text)) {
                        val dialog = MessageDialog(fragment.settingActivity, 1)
                        val alertBuilder = dialog.builder
                        alertBuilder.setTitle(2131886256)
                        alertBuilder.setMessage(2131886261)
                        alertBuilder.create().also { dialog.dialog = it }
                            .setOnShowListener(DialogShowListener(dialog, 2))
                        dialog.setTitle(2131887263)
                        val alertDialog = dialog.dialog
                        val message = dialog.context.getString(2131887262)
                        alertDialog.setMessage(message)
                        dialog.view = CallbackAction(this, 21)
                        dialog.show()
                    } else {
                        val title = fragment.getString(2131886609)
                        val dialog = MessageDialog(fragment.settingActivity, 0)
                        (dialog.view as TextView).setText(title)
                        dialog.setMessage(text)
                        dialog.show()
                    }
                } else {
                    val title = fragment.getString(2131887170)
                    val dialog = MessageDialog(fragment.settingActivity, 0)
                    (dialog.view as TextView).setText(title)
                    dialog.show()
                }
            }
        }
    }

    // Decompiled datatransport internals (TransportContext.Builder): they need non-public library members, so they stay out of the build.
    /*
    fun build(): BackendContext {
        var missing: String
        if (context as String? == null) {
            missing = " backendName"
        } else {
            missing = ""
        }
        if (owner as EventPriority? == null) {
            missing = missing + " priority"
        }
        // Every missing name is listed in one message, e.g. "Missing required properties:
        // backendName priority".
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return BackendContext(context as String, payload as ByteArray?, owner as EventPriority)
    }
    */

    override fun fetchData() {
        when (kind) {
            1 -> {
                val activity = owner as AccountActivity
                try {
                    // The status is kept in context for performAction.
                    val res: String = CommonUtils.logout(activity)
                    context = res
                    if ("1" == res) {
                        // The account is looked up from prefLoginEmail before that email is
                        // blanked further down.
                        val currentAccount = CommonUtils.getAccount(
                            activity, activity.loginPrefs.preferences.getString("prefLoginEmail", "")
                        )
                        // Sync for this account is turned off, stopped and unscheduled, all under
                        // the same authority.
                        ContentResolver.setIsSyncable(currentAccount, "com.dormevo.melnobex.provider", 0)
                        ContentResolver.cancelSync(currentAccount, "com.dormevo.melnobex.provider")
                        ContentResolver.removePeriodicSync(currentAccount, "com.dormevo.melnobex.provider", Bundle.EMPTY)

                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("setup_complete", false).apply()

                        // cancel repeating sync notification
                        val alarmManager = activity.getSystemService("alarm") as AlarmManager?
                        val pIntent: PendingIntent? = PendingIntent.getBroadcast(
                            activity, 0,
                            Intent(activity, NotificationReceiver::class.java),
                            201326592
                        )
                        if (pIntent != null && alarmManager != null) {
                            alarmManager.cancel(pIntent)
                        }

                        // Logout and clear data
                        var editor = activity.loginPrefs.preferences.edit()
                        editor.putString("prefLoginEmail", "")
                        editor.commit()
                        editor = activity.loginPrefs.preferences.edit()
                        editor.putLong("prefSyncTime", 0L)
                        editor.commit()
                        editor = activity.loginPrefs.preferences.edit()
                        editor.putLong("prefElapsedTime", 0L)
                        editor.commit()
                        editor = activity.appPrefs.preferences.edit()
                        editor.clear()
                        editor.apply()
                        val settingService = activity.dataSync
                        (settingService.daoFactory as Database).execute(MelnobexTask(17, settingService, null))
                    }
                } catch (e1: IOException) {
                    // The exception is kept so performAction can show its message.
                    payload = e1
                    AppReporter.logException(e1)
                }
            }
            2 -> {
                val activity = owner as PurchaseActivity
                try {
                    activity.resources
                    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                    val purchases = AppHelper.mapPurchases(payload as List<*>)
                    val apiResponse: ApiResponse<*> = activity.purchaseService.uploadPurchases(purchases)
                    // Only status "1" updates the stored SKUs. A failure leaves the previous
                    // prefPurchaseSku untouched.
                    context = apiResponse.status
                    if ("1" == context) {
                        FinanceApp.updatePurchases(apiResponse.data as List<GooglePurchase>)
                        val skuString = FinanceApp.getSkuString()
                        val editor = prefs.edit()
                        editor.putString("prefPurchaseSku", skuString)
                        editor.commit()
                    }
                } catch (e1: IOException) {
                    AppReporter.logException(e1)
                }
            }
            6 -> try {
                val client = (owner as RegisterDialog).service
                val email = payload as String
                val mapper = JsonMapper()
                val params = HashMap<String, String>()
                params.put("email", email)
                val json = mapper.toJson(params)
                context = client.postWithRetry(2, 500L, JsonRequest(json, 1)).status
            } catch (e1: IOException) {
                AppReporter.logException(e1)
            }
            else -> {
                val fragment = (owner as PurchaseListener).owner
                try {
                    val purchases = AppHelper.mapPurchases(payload as List<*>)
                    val apiResponse: ApiResponse<*> = PurchaseService(fragment.settingActivity).uploadPurchases(purchases)
                    context = apiResponse.status
                    if ("1" == context) {
                        FinanceApp.updatePurchases(apiResponse.data as List<GooglePurchase>)
                        val store = fragment.commonStore
                        val skuString = FinanceApp.getSkuString()
                        val editor = store.preferences.edit()
                        editor.putString("prefPurchaseSku", skuString)
                        editor.commit()
                    }
                } catch (e: IOException) {
                    AppReporter.logException(e)
                }
            }
        }
    }

    // Decompiled lifecycle internals (ViewModelProvider.get): they need ViewModelStore's package-private map, so they stay out of the build.
    /*
    /**
     * Returns the view model stored under [key], creating it with the factory when the stored
     * one is missing or not an instance of [modelClass].
     */
    fun get(modelClass: Class<*>, key: String): ViewModel {
        val factory = payload as ViewModelProvider.Factory
        val store = context as ViewModelStore
        val viewModels = store.a
        val viewModel = viewModels.get(key) as ViewModel?
        if (modelClass.isInstance(viewModel)) {
            val savedStateFactory = factory as? P_2
            if (savedStateFactory != null) {
                val lifecycle = savedStateFactory.d
                if (lifecycle != null) {
                    L_2.a(viewModel!!, savedStateFactory.e!!, lifecycle)
                }
            }
            return viewModel as ViewModel
        }
        // The default extras are copied, so adding the key never changes the stored defaults.
        val extras = MutableExtras(owner as Extras)
        extras.map.put(T_2.b, key)
        val created: ViewModel = try {
            factory.f(modelClass, extras)
        } catch (e: AbstractMethodError) {
            factory.a(modelClass)
        }
        // A model of another class stored under the same key is replaced, and b() is called on it.
        val previous = viewModels.put(key, created) as ViewModel?
        if (previous != null) {
            previous.b()
        }
        return created
    }
    */

    fun getColorStateList(@StyleableRes index: Int): ColorStateList? {
        val a: TypedArray = payload as TypedArray
        if (a.hasValue(index)) {
            val resourceId = a.getResourceId(index, 0)
            // Resources.ID_NULL is 0, which means the attribute is not a resource reference, so
            // the TypedArray's own value is used.
            if (resourceId != Resources.ID_NULL) {
                val value = ContextHelper.getColorStateList(context as Context, resourceId)
                if (value != null) {
                    return value
                }
            }
        }
        return a.getColorStateList(index)
    }

    /**
     * Get a drawable attribute, falling back to the TypedArray's own drawable.
     */
    fun getCachedDrawable(@StyleableRes index: Int): Drawable? {
        val a: TypedArray = payload as TypedArray
        if (a.hasValue(index)) {
            val resourceId = a.getResourceId(index, 0)
            if (resourceId != Resources.ID_NULL) {
                return ContextHelper.getDrawable(context as Context, resourceId)
            }
        }
        return a.getDrawable(index)
    }

    /**
     * Get a drawable attribute through the shared drawable manager, or null if it is not set.
     */
    fun loadCachedDrawable(@StyleableRes index: Int): Drawable? {
        if ((payload as TypedArray).hasValue(index)) {
            val resourceId: Int = (payload as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val ctx = context as Context
                // The shared manager is locked for the lookup, since every caller uses the same
                // instance.
                val drawable: Drawable? = synchronized(manager) {
                    manager.getDrawable(ctx, resourceId)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Get a Typeface attribute value.
     *
     * @param index           Index of attribute to retrieve.
     * @param style           Typeface style to use with the returned typeface.
     * @param actionWithValue Callback notified about the font loading.
     * @return Typeface if available, otherwise null.
     */
    fun loadFont(
        @StyleableRes index: Int,
        style: Int,
        actionWithValue: FontCallback
    ): Typeface? {
        val resourceId: Int = (payload as TypedArray).getResourceId(index, 0)
        if (resourceId != Resources.ID_NULL) {
            // One TypedValue is created on first use and reused by later calls.
            if (owner as TypedValue? == null) {
                owner = TypedValue()
            }
            val ctx: Context = context as Context
            val value = owner as TypedValue
            // A restricted context gets null instead of a font.
            if (!ctx.isRestricted) {
                return FontResources.getFont(ctx, resourceId, value, style, actionWithValue)
            }
        }
        return null
    }

    // Decompiled library internals (ToStringHelper.toString): they need non-public library members, so they stay out of the build.
    /*
    override fun toString(): String {
        when (kind) {
            12 -> {
                val builder = StringBuilder(32)
                builder.append(context as String?)
                builder.append('{')
                var holder = (payload as Holder).next as Holder?
                var separator = ""
                while (holder != null) {
                    val value = holder.value
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // Arrays go through a one-element wrapper and lose the outer brackets.
                        // Example: int[]{1, 2} gives "[[1, 2]]", which is appended as "[1, 2]".
                        val arrayText = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(arrayText, 1, arrayText.length - 1)
                    } else {
                        builder.append(value)
                    }
                    holder = holder.next as Holder?
                    separator = ", "
                }
                // Output looks like name{a, [1, 2], null}.
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }
    */

    /**
     * Looks up the public method named by [payload] with the parameter types in [owner] on
     * [cls], checking its return type against [context] when one is set.
     */
    fun findCompatMethod(cls: Class<*>): Method? {
        val name = payload as String
        // owner must hold the exact parameter types in declaration order.
        val parameterTypes = owner as Array<Class<*>>

        try {
            val method = cls.getMethod(name, *parameterTypes)
            val mod = method.modifiers
            if (Modifier.isPublic(mod)) {
                return finishCompat(cls, method)
            }
        } catch (e: NoSuchMethodException) { // do nothing
        }
        return finishCompat(cls, null)
    }

    private fun finishCompat(cls: Class<*>, method: Method?): Method? {
        val returnType = context as Class<*>?
        if (method != null && returnType != null) {
            // A method whose return type is not assignable to context is treated as not found. A
            // null context skips this check.
            return if (returnType.isAssignableFrom(method.returnType)) method else null
        }
        return method
    }

    // Decompiled emoji2 internals (EmojiProcessor.hasGlyph): they need non-public library members, so they stay out of the build.
    /*
    /**
     * Returns whether the emoji in [sequence] between [start] and [end] has a system glyph,
     * caching the answer in the metadata flags.
     */
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: w_2): Boolean {
        // The low two bits of c cache the answer: 0 means not checked yet, 1 means no glyph, 2
        // means glyph. Bit 4 is carried over unchanged.
        if ((metadata.c and 3) == 0) {
            val table = metadata.b()
            val fieldOffset = table.offset(8)
            // A missing field reads as sdkAdded 0, which never blocks the check below.
            val sdkAdded: Short = if (fieldOffset != 0) (table.buffer as ByteBuffer).getShort(fieldOffset + table.position) else 0
            val glyphChecker = owner as d_2
            val sdk = Build.VERSION.SDK_INT
            val glyphFound: Boolean
            // Below SDK 23, a sequence whose sdkAdded is above the running SDK is marked missing
            // without measuring.
            if (sdk >= 23 || sdkAdded <= sdk) {
                val builders = d_2.b
                // A per-thread StringBuilder is reused and cleared before each check.
                if (builders.get() == null) {
                    builders.set(StringBuilder())
                }
                val builder = builders.get() as StringBuilder
                builder.setLength(0)
                for (i in start until end) {
                    builder.append(sequence[i])
                }
                val paint = glyphChecker.a
                val text = builder.toString()
                glyphFound = if (Build.VERSION.SDK_INT >= 23) {
                    PaintApi23.hasGlyph(paint, text)
                } else run check@{
                    val length = text.length
                    // A single whitespace character counts as present without any measuring.
                    if (length == 1 && Character.isWhitespace(text[0])) {
                        return@check true
                    }
                    // compare against the width of a code point that has no glyph
                    val missingWidth = paint.measureText("\udb3f\udffd")
                    val mWidth = paint.measureText("m")
                    val textWidth = paint.measureText(text)
                    var sum = 0.0f
                    // Zero width means nothing was drawn.
                    if (textWidth == 0.0f) {
                        return@check false
                    }
                    if (text.codePointCount(0, text.length) > 1) {
                        // Several code points that are drawn wider than two "m"s, or at least as
                        // wide as their parts measured one by one, were not joined into one glyph.
                        // Example: with "m" 12 wide, a 20-wide sequence whose parts measure
                        // 10+10+10=30 passes both tests.
                        if (textWidth > mWidth * 2.0f) {
                            return@check false
                        }
                        var i = 0
                        while (i < length) {
                            val next = Character.charCount(text.codePointAt(i)) + i
                            sum += paint.measureText(text, i, next)
                            i = next
                        }
                        if (textWidth >= sum) {
                            return@check false
                        }
                    }
                    // A width that differs from the missing-glyph width counts as a glyph. Equal
                    // widths fall back to comparing text bounds.
                    if (textWidth != missingWidth) {
                        return@check true
                    }
                    val rectPairs = PaintHelper.rectPairs
                    // The per-thread rect pair is reused and emptied before each comparison.
                    var rects = rectPairs.get() as ObjectPair?
                    if (rects == null) {
                        rects = ObjectPair(Rect(), Rect())
                        rectPairs.set(rects)
                    } else {
                        (rects.first as Rect).setEmpty()
                        (rects.second as Rect).setEmpty()
                    }
                    val textRect = rects.second
                    val missingRect = rects.first as Rect
                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingRect)
                    paint.getTextBounds(text, 0, length, textRect as Rect)
                    !missingRect.equals(textRect)
                }
            } else {
                glyphFound = false
            }
            val otherFlags = metadata.c and 4
            // Every path stores 1 or 2 here, so each metadata is measured at most once.
            metadata.c = if (glyphFound) otherFlags or 2 else otherFlags or 1
        }
        return (metadata.c and 3) == 2
    }
    */

    fun invokeOptional(sslSocket: SSLSocket, vararg args: Any?): Any? {
        val compatMethod: Method = findCompatMethod(sslSocket.javaClass)
            ?: throw AssertionError("Method " + payload as String + " not supported for object " + sslSocket)
        return try {
            compatMethod.invoke(sslSocket, *args)
        } catch (e: IllegalAccessException) {
            val afe = AssertionError("Unexpectedly could not call: $compatMethod")
            afe.initCause(e)
            throw afe
        }
    }

    fun invokeMethod(sslSocket: SSLSocket, vararg args: Any?) {
        try {
            // A missing method makes this call a no-op, and an IllegalAccessException is ignored.
            val compatMethod: Method = findCompatMethod(sslSocket.javaClass) ?: return
            try {
                compatMethod.invoke(sslSocket, *args)
            } catch (e: IllegalAccessException) { //do nothing
            }
        } catch (targetException: InvocationTargetException) {
            // A RuntimeException thrown by the target is rethrown unchanged. Any other cause is
            // wrapped in an AssertionError.
            val targetCause = targetException.targetException
            if (targetCause is RuntimeException) {
                throw targetCause
            }
            val afe = AssertionError("Unexpected exception")
            afe.initCause(targetCause)
            throw afe
        }
    }

    // Decompiled ConstraintLayout internals (BasicMeasure.measure): they need non-public library members, so they stay out of the build.
    /*
    /**
     * Measures [widget] with [measurer]; a MATCH_CONSTRAINT side with a resolved ratio is
     * measured as fixed. Returns whether the solver needs another pass.
     */
    fun measure(measureStrategy: Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        val result = payload as MeasureResult
        val behaviors = widget.dimensionBehaviors
        val matchDefaults = widget.resolvedMatchConstraintDefault
        result.horizontalBehavior = behaviors[0]
        result.verticalBehavior = behaviors[1]
        result.horizontalDimension = widget.getWidth()
        result.verticalDimension = widget.getHeight()
        result.needsSolverPass = false
        result.measureStrategy = measureStrategy
        val horizontalMatch = result.horizontalBehavior == 3
        val verticalMatch = result.verticalBehavior == 3
        val horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f
        // Behavior 3 is MATCH_CONSTRAINT. When the match default is 4 and a ratio is set, that
        // side is passed to the measurer as fixed (1).
        if (horizontalRatio && matchDefaults[0] == 4) {
            result.horizontalBehavior = 1
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            result.verticalBehavior = 1
        }
        measurer.measure(widget, result)
        widget.setWidth(result.measuredWidth)
        widget.setHeight(result.measuredHeight)
        widget.hasBaseline = result.measuredHasBaseline
        widget.setBaselineDistance(result.measuredBaseline)
        // The strategy is reset so a stale value never reaches a later measure.
        result.measureStrategy = 0
        return result.needsSolverPass
    }
    */

    companion object {
        @JvmField
        var instance: MelnobexTask? = null

        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MelnobexTask {
            // defStyleRes is 0. The caller must call recycle() when done.
            return MelnobexTask(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }

        // Decompiled emoji2 internals (EmojiCompat.handleDeleteSurroundingText): they need non-public library members, so they stay out of the build.
        /*
        /**
         * Deletes a whole emoji span when the cursor touches it, so an emoji is never cut in half.
         *
         * @param forwardDelete true for forward delete, false for backspace
         * @return true if a span was deleted
         */
        @JvmStatic
        fun handleDelete(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor with no modifier keys held can delete a span.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, x_2::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Backspace at a span's end, forward delete at its start, or a cursor
                            // strictly inside deletes the whole span. Example: with a span over
                            // 3..5 and the cursor at 5, backspace deletes 3..5 and forward delete
                            // does not.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd
                            ) {
                                editable.delete(spanStart, spanEnd)
                                // Only the first matching span is deleted.
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
        */

        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray): MelnobexTask {
            return MelnobexTask(context, context.obtainStyledAttributes(set, attrs))
        }
    }
}
