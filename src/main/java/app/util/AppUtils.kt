/*
 * Gathers shared helpers around an abstract base class whose subclasses supply drag, key,
 * progress, sync and font callbacks; the static helpers sit in its companion object. Language
 * setup runs first: setAppLocale picks a language position and saves it in the default
 * SharedPreferences, localeCode turns that position into a locale, and the result is stored in
 * LocaleHolder.defaultLocale, which getCalendarForDate later reads. Sync goes through one account:
 * getOrCreateAccount registers it and schedules periodic sync, requestManualSync asks for an
 * immediate run, and syncTransferData runs the exchange. That exchange saves prefSyncTime and
 * prefElapsedTime, which feed the next run. The remaining helpers parse and format "yyyy-MM-dd"
 * strings, load fonts and resources, adjust TextView metrics and check SQLite tables.
 */
package app.util

import androidx.appcompat.content.res.AppCompatResources as ResourceCompat
import app.locale.finance.LocaleHolder
import androidx.core.provider.FontsContractCompat.FontInfo as FontWeightEntry
import app.melnobex.sync.MelnobexTask
// Imports that only the enclosed decompiled library internals below use.
/*
import coroutines.DebugUtils
import coroutines.Failure
import views.ViewDescendantsBuilder
*/
import app.net.OkHttpUtil
import app.mimeza.SyncRepository
import app.mimeza.TransferDataApplier
import app.data.db.DatabaseAccessor
import app.data.db.ShiftDao
// Imports that only the enclosed decompiled library internals below use.
/*
import scope.Resumable
import widget.ActionModeCallbackWrapper
import widget.AutoSizeApi
import widget.LocaleApi
import widget.TextViewApi
import cache.FontStyleCache
import tags.ViewTag
*/
import events.SyncRequest
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyInfo
import app.holiday.MultiTask
import kotlin.time.DurationUnit as TimeUnitHolder
import kotlin.time.toTimeUnit
// Imports that only the enclosed decompiled library internals below use.
/*
import sdk.SdkLevelHolder
import reflect.SuppressedMethodHolder
*/
import app.common.AppHelper
import androidx.core.util.Preconditions
import androidx.core.graphics.TypefaceCompatUtil
import com.google.gson.Gson as JsonEncoder
import androidx.core.content.res.ResourcesCompat.FontCallback as FontRequestCallback
import androidx.appcompat.widget.AppCompatTextView
import com.dormevo.product.bean.ApiResponse
import com.dormevo.melnobex.bean.ShiftSetting
import com.dormevo.melnobex.service.FetchApiTask
import com.dormevo.melnobex.service.ShiftApiClient
import com.dormevo.sync.bean.TransferData
import com.dormevo.sync.bean.TransferVersion
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * Subclasses must implement the abstract callbacks. Each open member has a default that does
 * nothing or reports "none": false, 0 or null. A subclass only overrides the defaults it needs.
 */
abstract class AppUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(mode: Int)

    abstract fun getContext(): Context?

    open fun onChildAttached(view: View, index: Int) {}

    abstract fun onDismiss()

    abstract fun onKeyAction(action: Int, event: KeyEvent): Boolean
    /**
     * By default no key event is reported as handled, so callers go on with their own handling.
     */
    open fun isKeyHandled(event: KeyEvent): Boolean {
        return false
    }

    open fun onProgress(transferred: Int, status: Int) {}
    abstract fun onViewMoved(v: View?, x: Int, y: Int)
    abstract fun onViewReleased(v: View?, xvel: Float, yvel: Float)
    abstract fun onFailure(exception: Throwable?)
    abstract fun clampViewPositionHorizontal(
        child: View?,
        left: Int
    ): Int

    abstract fun clampViewPositionVertical(child: View?, top: Int): Int

    abstract fun shouldCaptureView(child: View?, pointerId: Int): Boolean

    abstract fun handleSyncRequest(event: SyncRequest)
    open fun onEnd() {}

    abstract fun setDismissible(dismissible: Boolean)
    abstract fun setProgress(progress: Int)

    abstract fun setIcon(icon: Drawable?)
    open fun onStop() {}

    abstract fun setAutoSizeEnabled(enabled: Boolean)
    abstract fun setLabelText(text: CharSequence?)
    abstract fun setSyncEnabled(enabled: Boolean)

    abstract fun setCheckable(checkable: Boolean)
    open fun getViewPosition(view: View): Int {
        return 0
    }

    open fun isActionModeEnabled(): Boolean {
        return false
    }

    open fun getDefaultCount(): Int {
        return 0
    }

    open fun isEnabledByDefault(): Boolean {
        return false
    }

    abstract fun isLoading(): Boolean
    open fun supportsEditing(): Boolean {
        return false
    }


    abstract fun getStatusCode(): Int
    abstract fun setFocusIndex(index: Int)
    /**
     * Returns no callback unless a subclass supplies one.
     */
    open fun createFontCallback(family: MultiTask?): FontRequestCallback? {
        return null
    }

    abstract fun createFontFromFamily(context: Context?, family: FontFamilyInfo?, resources: Resources?, style: Int): Typeface?

    open fun createFontFromResource(context: Context?, resources: Resources?, id: Int, cacheKey: String?, style: Int): Typeface? {
        // If no temp file can be made, the method returns null without reading the resource.
        val file: File = TypefaceCompatUtil.getTempFile(context) ?: return null
        // The font is loaded from a temp file copy of the resource. The file is deleted on every
        // path: after a successful load, when the copy fails, and before any exception leaves. A
        // RuntimeException gives null, while Errors and other Throwables are rethrown after the
        // cleanup.
        return try {
            if (TypefaceCompatUtil.copyToFile(file, resources, id)) {
                Typeface.createFromFile(file.path).also { file.delete() }
            } else {
                file.delete()
                null
            }
        } catch (e: RuntimeException) {
            file.delete()
            null
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
    }

    /**
     * Works like createFontFromResource, but the bytes come from the stream. The same temp file
     * handling applies, along with the rule that a RuntimeException gives null. The stream is
     * handed to TypefaceCompatUtil.copyToFile.
     */
    open fun createFontFromStream(context: Context?, stream: InputStream?): Typeface? {
        val file: File = TypefaceCompatUtil.getTempFile(context) ?: return null
        return try {
            if (TypefaceCompatUtil.copyToFile(file, stream)) {
                Typeface.createFromFile(file.path).also { file.delete() }
            } else {
                file.delete()
                null
            }
        } catch (e: RuntimeException) {
            file.delete()
            null
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
    }

    abstract fun createFontFromWeights(context: Context?, entries: Array<FontWeightEntry>?, style: Int): Typeface?

    open fun findBestFontMatch(requestedStyle: Int, entries: Array<FontWeightEntry>): FontWeightEntry? {
        val weight = if (requestedStyle and 1 == 0) 400 else 700
        val italic = requestedStyle and 2 != 0
        var bestEntry: FontWeightEntry? = null
        var bestScore = Int.MAX_VALUE
        for (entry in entries) {
            // weight differences count twice as much as slant differences
            val score = Math.abs(entry.weight - weight) * 2 + if (entry.isItalic == italic) 0 else 1
            // The comparison is strict, so on a tied score the earlier entry in the array is kept.
            if (bestEntry == null || bestScore > score) {
                bestEntry = entry
                bestScore = score
            }
        }
        return bestEntry
    }


    companion object {

        /**
         * A resource id is loaded through AppCompatResources, which can inflate vector and compat
         * drawables. An inline value with no id, or an id that fails to load, falls back to
         * TypedArray.getDrawable. A missing index also reaches that fallback.
         */
        fun getDrawableFromArray(context: Context, array: TypedArray, index: Int): Drawable? {
            if (array.hasValue(index)) {
                val id = array.getResourceId(index, 0)
                if (id != 0) {
                    val drawable: Drawable? = ResourceCompat.getDrawable(context, id)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }

            return array.getDrawable(index)
        }

        fun getDimensionPixelSizeFromAttr(context: Context, array: TypedArray, index: Int, fallback: Int): Int {
            val tv = TypedValue()
            // A value that is a theme attribute reference (?attr/...) is resolved against the
            // context's theme. The TypedArray cannot turn such a reference into pixels itself. The
            // temporary styled array is recycled before the result is returned.
            if (array.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
                val ta = context.theme.obtainStyledAttributes(intArrayOf(tv.data))
                val px = ta.getDimensionPixelSize(0, fallback)
                ta.recycle()
                return px
            }
            return array.getDimensionPixelSize(index, fallback)
        }

        @JvmStatic
        fun resolveColorStateListFromArray(context: Context, array: TypedArray, index: Int): ColorStateList? {
            if (array.hasValue(index)) {
                val id = array.getResourceId(index, 0)
                if (id != 0) {
                    val csl: ColorStateList? = ResourceCompat.getColorStateList(context, id)
                    if (csl != null) return csl
                }
            }
            return array.getColorStateList(index)
        }

        fun resolveColorStateList(context: Context, a: MelnobexTask, index: Int): ColorStateList? {
            // The payload must be a TypedArray; any other type throws ClassCastException here. The
            // fallback goes through the task's own getColorStateList rather than the array's.
            val arr = a.payload as TypedArray
            if (arr.hasValue(index)) {
                val id = arr.getResourceId(index, 0)
                if (id != 0) {
                    val csl: ColorStateList? = ResourceCompat.getColorStateList(context, id)
                    if (csl != null) return csl
                }
            }
            return a.getColorStateList(index)
        }

        // Decompiled core internals (TextViewCompat.getTextMetricsParams): they need non-public library members, so they stay out of the build.
        /*
        fun getTextMetricsParams(textView: AppCompatTextView): TextMetricsParams {
            if (Build.VERSION.SDK_INT >= 28) {
                return TextMetricsParams(TextViewApi.getTextMetricsParams(textView))
            }

            // The paint is copied, so the returned params never share the view's paint.
            val paint: TextPaint = TextPaint(textView.paint)

            var breakStrategy: Int
            var hyphenationFrequency: Int
            if (Build.VERSION.SDK_INT >= 23) {
                breakStrategy = 1
                hyphenationFrequency = 1
            } else {
                breakStrategy = 0
                hyphenationFrequency = 0
            }

            var textDirHeuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR

            if (Build.VERSION.SDK_INT >= 23) {
                breakStrategy = textView.breakStrategy
                hyphenationFrequency = textView.hyphenationFrequency
            }

            // Password fields are always measured left-to-right, whatever the locale or view
            // setting.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                textDirHeuristic = TextDirectionHeuristics.LTR
            } else if (Build.VERSION.SDK_INT >= 28
                && (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
            ) {
                // phone numbers follow the direction of the locale's digits
                val digitDirection: Byte = Character.getDirectionality(
                    TextViewApi.getScripts(LocaleApi.fromLocale(textView.textLocale))[0].codePointAt(0)
                )
                textDirHeuristic = if (digitDirection != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    && digitDirection != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                val resolvedLayoutDirectionRtl: Boolean =
                    textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // An unset or inherited text direction falls back to first-strong, defaulting to
                // the view's resolved layout direction.
                textDirHeuristic = when (textView.textDirection) {
                    View.TEXT_DIRECTION_ANY_RTL -> TextDirectionHeuristics.ANYRTL_LTR
                    View.TEXT_DIRECTION_LTR -> TextDirectionHeuristics.LTR
                    View.TEXT_DIRECTION_RTL -> TextDirectionHeuristics.RTL
                    View.TEXT_DIRECTION_LOCALE -> TextDirectionHeuristics.LOCALE
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR -> TextDirectionHeuristics.FIRSTSTRONG_LTR
                    View.TEXT_DIRECTION_FIRST_STRONG_RTL -> TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (resolvedLayoutDirectionRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                }
            }

            return TextMetricsParams(
                paint,
                textDirHeuristic,
                breakStrategy,
                hyphenationFrequency
            )
        }
        */

        // Decompiled library internals (TextViewCompat's action-mode callback wrapper, kotlinx.coroutines startUndispatched): they need non-public library members, so they stay out of the build.
        /*
        fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            // Unwrapping happens only on API 26 and up, matching the versions on which a wrapper
            // may have been added.
            if (callback is ActionModeCallbackWrapper && Build.VERSION.SDK_INT >= 26) {
                return callback.wrapped
            }
            return callback
        }

        fun wrapActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
            // Wrapping is limited to API 26–27. It is never applied twice, and a null callback is
            // passed through as-is.
            if (Build.VERSION.SDK_INT in 26..27 && callback !is ActionModeCallbackWrapper
                && callback != null
            ) {
                return ActionModeCallbackWrapper(callback, textView)
            }
            return callback
        }

        // Runs the block undispatched and hands its result to the coroutine.
        fun executeSuspend(coroutine: Resumable, receiver: Resumable, block: ShiftPatternAddOwner): Any? {
            // A throw from the block is wrapped as a Failure, so it passes through completeOnce
            // like a normal result rather than escaping here.
            val result: Any? = try {
                block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                Failure(e, false)
            }
            var outcome: Any? = CoroutineIntrinsics.COROUTINE_SUSPENDED
            // If the block suspended, the coroutine is left untouched and COROUTINE_SUSPENDED is
            // returned to the caller.
            if (result !== outcome) {
                val state = coroutine.completeOnce(result)
                // WAITING_CHILDREN also leaves the suspended marker as the return value. A Failure
                // state is rethrown with its original cause.
                if (state !== DebugUtils.WAITING_CHILDREN) {
                    if (state is Failure) {
                        throw state.cause
                    }
                    outcome = DebugUtils.unboxState(state)
                }
            }
            return outcome
        }
        */

        @Throws(IOException::class)
        fun closeFinally(closeable: Closeable?, closeFailure: Throwable?) {
            // Follows the closing rule of Kotlin's use: with no earlier failure, an exception from
            // close propagates to the caller. A null closeable is ignored.
            if (closeable == null) return

            if (closeFailure == null) {
                closeable.close()
                return
            }

            // An earlier failure is already on its way out, so a second exception from close is
            // attached to it as suppressed and not thrown. The earlier failure then stays the one
            // that surfaces.
            try {
                closeable.close()
            } catch (closeExc: Throwable) {
                closeFailure.addSuppressed(closeExc)
            }
        }


        fun walkParents(editorInfo: EditorInfo, ic: InputConnection?, view: TextView) {
            if (ic != null && editorInfo.hintText == null) {
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Mixes the hash: multiply, rotate left by 15 bits, multiply again. Int multiplication
         * wraps on overflow, which the mixing relies on. Equal inputs always give equal outputs.
         */
        fun mixHash(hashCode: Int): Int {
            var hashCode: Int = hashCode
            hashCode *= -0x3361d2af
            hashCode = hashCode shl 15 or (hashCode ushr 17) // rotl 15
            hashCode *= 0x1b873593
            return hashCode
        }

        /**
         * Tags are prefixed with "TRuntime.". A null subTag gives "TRuntime.null".
         */
        fun buildLogTag(subTag: String?): String {
            // Log tag max length on pre-O devices.
            val MAX_LOG_TAG_LENGTH = 23
            val TAG_PREFIX = "TRuntime."
            // Below API 26 the tag is cut to 23 characters. "TRuntime." plus "SchedulerService" is
            // 25 characters, so it becomes "TRuntime.SchedulerServi".
            if (Build.VERSION.SDK_INT < 26) {
                val requestedTag = TAG_PREFIX + subTag
                return if (requestedTag.length > MAX_LOG_TAG_LENGTH) {
                    requestedTag.substring(0, MAX_LOG_TAG_LENGTH)
                } else requestedTag
            }

            // Pre-O restrictions are lifted.
            return TAG_PREFIX + subTag
        }

        fun logDebug(tag: String?, format: String, arg: Any?) {
            if (Log.isLoggable(buildLogTag(tag), 3)) {
                String.format(format, arg)
            }
        }

        /**
         * The message and stack trace are written only when the prefixed tag is loggable at ERROR
         * level.
         */
        fun logError(error: Exception, tag: String?, message: String?) {
            val fullTag = buildLogTag(tag)
            if (Log.isLoggable(fullTag, Log.ERROR)) {
                Log.e(fullTag, message, error)
            }
        }

        @JvmStatic
        fun adjustedTimestamp(syncTime: Long, elapsedTime: Long): Long {
            // Adds the time passed on the monotonic clock to syncTime. With syncTime 1000,
            // elapsedTime 500 and an elapsedRealtime of 800 now, the result is 1300. Device clock
            // changes do not affect it, because elapsedRealtime ignores wall-clock changes.
            return SystemClock.elapsedRealtime() + syncTime - elapsedTime
        }

        @JvmStatic
        fun requestManualSync(context: Context, key: Int, uid: String) {
            // Makes sure the account exists and is set up for sync before a sync is requested on
            // it.
            val account = getOrCreateAccount(context, uid)
            val bundle = Bundle()
            // syncType carries the caller's key to the sync run through the extras.
            bundle.putInt("syncType", key)
            // The manual and expedited flags ask the framework to run the sync now. Without them
            // the request waits on the usual scheduling and backoff.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            ContentResolver.requestSync(account, "com.dormevo.melnobex.provider", bundle)
        }


        @JvmStatic
        fun getCalendarForDate(datatime: String): Calendar {
            var d1: Date? = null
            val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            if (LocaleHolder.instance == null) LocaleHolder.instance = LocaleHolder()
            val calendar: Calendar =
                Calendar.getInstance(LocaleHolder.defaultLocale!!)
            try {
                d1 = simpleFormat.parse(datatime + " 00:00:00")
                calendar.time = d1
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            return calendar
        }

        @JvmStatic
        fun setAppLocale(context: Context): Context {
            val prefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val isNoLang =
                prefs.getString("prefLang", "") == ""
            if (isNoLang) {
                val editor: SharedPreferences.Editor = prefs.edit()
                val lang = Locale.getDefault().toString()
                var langPos: Int
                // The checks run in order, and the first match wins. A narrower test must come
                // before a broader one: Latin-script Serbian ("sr_RS_#Latn") must be tested before
                // the plain "sr_" case, or it would get 28 instead of 27.
                if (lang.contains("zh_TW") || lang.contains("zh_HK") || lang.contains("zh_CN")) {
                    langPos = 1
                } else if (lang == "de_DE" || lang.contains("de_")) {
                    langPos = 2
                } else if (lang == "da_DA" || lang.contains("da_")) {
                    langPos = 3
                } else if (lang == "bs_BA" || lang.contains("bs_")) {
                    langPos = 20
                } else if (lang == "sr_RS_#Latn" || (lang.contains("sr_") && lang.contains("#Latn"))) {
                    langPos = 27
                } else if (lang == "sr_Sr" || lang.contains("sr_")) {
                    langPos = 28
                } else if (lang == "it_IT" || lang.contains("it_")) {
                    langPos = 4
                } else if (lang == "pt_PT" || lang.contains("pt_")) {
                    langPos = 60
                } else if (lang == "nl_NL" || lang.contains("nl_")) {
                    langPos = 9
                } else if (lang == "no_NO" || lang.contains("no_") || lang == "nb_NB"
                    || lang.contains("nb_")
                ) {
                    langPos = 10
                } else if (lang == "fr_FR" || lang.contains("fr_")) {
                    langPos = 6
                } else if (lang == "ja_JP" || lang.contains("ja_")) {
                    langPos = 7
                } else if (lang == "es_ES" || lang.contains("es_")) {
                    langPos = 8
                } else if (lang == "in_IN" || lang.contains("in_")) {
                    langPos = 11
                } else if (lang == "ru_RU" || lang.contains("ru_")) {
                    langPos = 12
                } else if (lang == "sv_SV" || lang.contains("sv_")) {
                    langPos = 13
                } else if (lang == "hu_HU" || lang.contains("hu_")) {
                    langPos = 14
                } else if (lang == "sl_SL" || lang.contains("sl_")) {
                    langPos = 17
                } else if (lang == "cs_CZ" || lang.contains("cs_")) {
                    langPos = 21
                } else if (lang == "ko_KR" || lang.contains("ko_")) {
                    langPos = 23
                } else if (lang == "pl_PL" || lang.contains("pl_")) {
                    langPos = 22
                } else if (lang == "uk_UA" || lang.contains("uk_")) {
                    langPos = 18
                } else if (lang == "ro_RO" || lang.contains("ro_")) {
                    langPos = 42
                } else if (lang == "hr_HR" || lang.contains("hr_")) {
                    langPos = 43
                } else if (lang == "ca_CA" || lang.contains("ca_")) {
                    langPos = 44
                } else if (lang == "bg_BG" || lang.contains("bg_")) {
                    langPos = 45
                } else if (lang == "lt_LT" || lang.contains("lt_")) {
                    langPos = 46
                } else if (lang == "tr_TR" || lang.contains("tr_")) {
                    langPos = 47
                } else if (lang == "sk_SK" || lang.contains("sk_")) {
                    langPos = 48
                } else if (lang == "lv_LV" || lang.contains("lv_")) {
                    langPos = 49
                } else if (lang == "et_EE" || lang.contains("et_")) {
                    langPos = 61
                } else if (lang == "sq_AL" || lang.contains("sq_")) {
                    langPos = 62
                } else if (lang == "vi_VI" || lang.contains("vi_")) {
                    langPos = 80
                } else if (lang == "th_TH" || lang.contains("th_")) {
                    langPos = 81
                } else if (lang == "el_GR" || lang.contains("el_")) {
                    langPos = 40
                } else if (lang == "fi_FI" || lang.contains("fi_")) {
                    langPos = 41
                } else if (lang == "ms_MY" || lang.contains("ms_")) {
                    langPos = 19
                } else if (lang == "fi_PH" || lang.contains("fi_")) {
                    langPos = 24
                } else if (lang == "in_ID" || lang.contains("in_")) {
                    langPos = 25
                } else if (lang == "ar_AR" || lang.contains("ar_")) {
                    langPos = 70
                } else if (lang == "he_IL" || lang.contains("he_")) {
                    langPos = 26
                } else if (lang == "en_CA") {
                    langPos = 50
                } else if (lang == "en_UK") {
                    langPos = 51
                } else if (lang == "en_AU") {
                    langPos = 52
                } else {
                    langPos = 0
                }
                // The position is stored as a string, and the raw system locale string is kept in
                // prefLangSys. apply writes in the background, but the in-memory preferences
                // already hold the value for the read below.
                editor.putString("prefLang", langPos.toString() + "")
                editor.putString("prefLangSys", lang)
                editor.apply()
            }
            val resources = context.resources
            val systemPref =
                PreferenceManager.getDefaultSharedPreferences(context)
            // prefLang must hold an integer string, or toInt throws NumberFormatException. A
            // missing key falls back to "0", which localeCode maps to "en_US".
            val langPos = systemPref.getString("prefLang", "0")!!.toInt()
            val langLocale: String
            langLocale = localeCode(langPos)


            // split _ to get locale parts like en_US, zh_TW
            val localeStr = langLocale.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // Every localeCode result has the form language_COUNTRY, so the split always yields at
            // least two parts. Both indexes are therefore present.
            val locale = Locale(localeStr[0], localeStr[1])
            locale.toString()
            // Sets the JVM-wide default locale as well, so formatting calls that do not take a
            // locale also follow the chosen language.
            Locale.setDefault(locale)
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            // The returned context carries the new locale, but the passed-in context is left
            // unchanged. Callers must use the return value to get the translated resources.
            val localeContext = context.createConfigurationContext(config)
            if (LocaleHolder.instance == null) LocaleHolder.instance = LocaleHolder()
            // Stores the locale that getCalendarForDate builds its calendars with.
            LocaleHolder.defaultLocale = locale
            return localeContext
        }

        /** The locale code, language_COUNTRY, of position langPos of the language setting (prefLang). */
        @JvmStatic
        fun localeCode(langPos: Int): String {
            // Maps a saved language position to its locale code. Position 16 also gives "zh_TW"
            // and 5 also gives "pt_PT", and any position not listed, including 0, gives "en_US".
            // setAppLocale splits the result on "_".
            return when (langPos) {
                70 -> "ar_AR"
                80 -> "vi_VI"
                81 -> "th_TH"
                1, 16 -> "zh_TW"
                2 -> "de_DE"
                3 -> "da_DA"
                4 -> "it_IT"
                5, 60 -> "pt_PT"
                6 -> "fr_FR"
                7 -> "ja_JP"
                8 -> "es_ES"
                9 -> "nl_NL"
                10 -> "no_NO"
                11 -> "in_IN"
                12 -> "ru_RU"
                13 -> "sv_SV"
                14 -> "hu_HU"
                15 -> "zh_CN"
                17 -> "sl_SL"
                18 -> "uk_UA"
                19 -> "ms_MY"
                20 -> "bs_BS"
                21 -> "cs_CZ"
                22 -> "pl_PL"
                23 -> "ko_KR"
                24 -> "fi_PH"
                25 -> "in_ID"
                26 -> "he_IL"
                27 -> "sr_ZZ"
                28 -> "sr_SR"
                40 -> "el_GR"
                41 -> "fi_FI"
                42 -> "ro_RO"
                43 -> "hr_HR"
                44 -> "ca_CA"
                45 -> "bg_BG"
                46 -> "lt_LT"
                47 -> "tr_TR"
                48 -> "sk_SK"
                49 -> "lv_LV"
                50 -> "en_CA"
                51 -> "en_UK"
                52 -> "en_AU"
                61 -> "et_EE"
                62 -> "sq_SQ"
                else -> "en_US"
            }
        }


        /**
         * Returns the first entry of the string array that occurs anywhere in str, in array order.
         * An empty or null str, or no match, gives "".
         */
        fun findMatchingName(resources: Resources, str: String?): String {
            var matchedName: String? = ""
            if (!TextUtils.isEmpty(str)) {
                val unitNames =
                    resources.getStringArray(2130903045)
                for (unitName in unitNames) {
                    // A plain substring test, so a shorter array entry that sits inside a longer
                    // one matches first if it comes earlier in the array.
                    if (str!!.contains(unitName)) {
                        matchedName = unitName
                        break
                    }
                }
            }
            return matchedName!!
        }

        @JvmStatic
        fun lookupDisplayName(resources: Resources, unitName: String?): String {
            var reportName: String? = ""
            if (unitName != null && unitName != "") {
                val unitNames =
                    resources.getStringArray(2130903044)
                val reportNames =
                    resources.getStringArray(2130903061)
                for (i in unitNames.indices) {
                    if (unitName == unitNames[i]) {
                        reportName = reportNames[i]
                        break
                    }
                }
            }
            return reportName!!
        }

        /**
         * The date pattern with the year and the separator next to it left out, for ranges within
         * one year: "yyyy-MM-dd" gives "MM-dd" and "dd/MM/yyyy" gives "dd/MM".
         */
        @JvmStatic
        fun getShortDateFormat(resources: Resources, pattern: String): String {
            // The regex drops a leading run of y's together with the separators after it, or a
            // trailing run together with the separators before it. A pattern made only of the year
            // would become empty.
            val shortPattern = pattern.replace(Regex("^y+[^A-Za-z]*|[^A-Za-z]*y+$"), "")
            // A pattern with the year in the middle keeps it.
            return if (shortPattern.isEmpty()) pattern else shortPattern
        }

        /**
         * The fields of the date pattern in the order and with the separators of the app
         * language: "yyyy-MM-dd" gives "MM/dd/yyyy" in English (US) and "dd.MM.yyyy" in German.
         */
        @JvmStatic
        fun localizedDatePattern(resources: Resources, pattern: String): String {
            // Only the letters are kept as the skeleton, so "yyyy-MM-dd" becomes "yyyyMMdd". The
            // platform then picks the order and separators for the configuration's locale.
            val skeleton = pattern.filter { it.isLetter() }
            // A pattern with no letters has no fields to reorder, so it is returned unchanged.
            if (skeleton.isEmpty()) return pattern
            return android.text.format.DateFormat.getBestDateTimePattern(
                resources.configuration.locale, skeleton
            )
        }

        /**
         * The holiday list's date pattern for the locale: day and abbreviated month, since the
         * list shows one year.
         */
        @JvmStatic
        fun getDatePattern(resources: Resources, locale: Locale): String {
            // The skeleton "MMMd" leaves the year out. The platform chooses the order, for example
            // "MMM d" or "d MMM", for the given locale.
            return android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd")
        }

        /**
         * The short name of the time zone in the app language, such as "CET" or "GMT+01:00".
         */
        @JvmStatic
        fun getZoneName(resources: Resources, timeZoneId: String): String {
            // An unknown id gives the GMT zone, as TimeZone.getTimeZone does.
            val zone = TimeZone.getTimeZone(timeZoneId)
            // Whether the daylight-saving name is used depends on the current date. The same zone
            // can therefore show different names in summer and winter.
            return zone.getDisplayName(zone.inDaylightTime(Date()), TimeZone.SHORT, resources.configuration.locale)
        }

        @JvmStatic
        fun getOrCreateAccount(context: Context, accountName: String): Account {
            val prefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val setupComplete =
                prefs.getBoolean("setup_complete", false)
            val newAccount = Account(
                accountName, "com.dormevo.melnobex.provider.account"
            )
            val accountManager: AccountManager =
                context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
            // addAccountExplicitly returns false when the account already exists. In that case
            // setup is skipped once setup_complete has been saved. Before that flag is saved,
            // setup reruns on every call.
            return if (accountManager.addAccountExplicitly(newAccount, null, null) || !setupComplete) {
                ContentResolver.setIsSyncable(
                    newAccount,
                    "com.dormevo.melnobex.provider", 1
                )
                ContentResolver.setSyncAutomatically(
                    newAccount,
                    "com.dormevo.melnobex.provider", true
                )
                // The period is in seconds: 3600 * 8 = 28800, one sync every eight hours.
                ContentResolver.addPeriodicSync(
                    newAccount,
                    "com.dormevo.melnobex.provider",
                    Bundle.EMPTY,
                    (3600 * 8).toLong()
                )
                // The flag is saved only after the account is marked syncable, automatic sync is
                // turned on and periodic sync is added.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                    "setup_complete",
                    true
                ).apply()
                newAccount
            } else {
                newAccount
            }
        }


        /**
         * Signs the account out on the server. The reply text is the status, "1" on success.
         */
        @Throws(IOException::class)
        fun logout(context: Context): String {
            // The client sets the app's request headers, which the server reads.
            ShiftApiClient(context)
            return OkHttpUtil.postJson(
                "https://util.server.example/melnobex/accountService/logout.action", "{}"
            )
        }

        /**
         * The sync account of the login e-mail, the one [getOrCreateAccount] registers, without
         * registering it.
         */
        fun getAccount(context: Context, accountName: String?): Account {
            // Only builds the Account value, and does not check the AccountManager. A null name
            // throws at !!.
            return Account(accountName!!, "com.dormevo.melnobex.provider.account")
        }

        @JvmStatic
        fun dpToPx(dp: Float, context: Activity): Int {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return (dp * metrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun getAppVersionName(context: Context): String? {
            var appVersion: String? = ""
            try {
                val info = context.packageManager
                    .getPackageInfo(context.packageName, 0)
                appVersion = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                AppHelper.logException(e)
                appVersion = "Unknown"
            }
            return appVersion
        }


        /**
         * The installed version name, as [getAppVersionName].
         */
        @JvmStatic
        fun getAppVersion(context: Context): String? {
            return getAppVersionName(context)
        }

        @JvmStatic
        fun findShiftSettingByUid(uid: String, shiftSettings: List<*>): ShiftSetting? {
            for (ss in (shiftSettings as List<ShiftSetting>)) {
                if (ss.getUid().equals(uid)) {
                    return ss
                }
            }
            return null
        }


        @JvmStatic
        @Throws(IOException::class)
        fun syncTransferData(context: Context): String? {
            context.resources
            val systemPref: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val shiftApi: ShiftApiClient = ShiftApiClient(context)
            val syncSevice: SyncRepository = SyncRepository(context)

            // transfer data version
            val transferVersion = TransferVersion()
            transferVersion.setAccountEmail(
                systemPref.getString("prefLoginEmail", "")
            )
            transferVersion.setTableVersionMap(syncSevice.getTableVersions())
            transferVersion.setLastSyncTime(systemPref.getLong("prefSyncTime", 0))

            // sync transfer Version
            val json: JsonEncoder = JsonEncoder()
            val map: MutableMap<String?, Any?> =
                HashMap<String?, Any?>()
            map.put("transferVersion", transferVersion)
            val request: String? = json.toJson(map)
            // Only a status of "1" starts the per-table loop. Any other value is returned as-is,
            // with no local change.
            val resp = shiftApi.request(2, 500L, FetchApiTask(request, json, 4))
            var status = resp.getStatus()
            if ("1" == status) {
                val newTransferVersion: TransferVersion =
                    resp.getData() as TransferVersion
                val tables = newTransferVersion.getTableList()
                val updateVersionMap =
                    newTransferVersion.getUpdateVersionMap()
                val deleteVersionMap =
                    newTransferVersion.getDeleteVersionMap()
                val newLastSyncTime = newTransferVersion.getLastSyncTime()
                var success = true
                var isNewData = false

                // loop each table
                for (table in tables) {
                    // sync each table
                    val senddata = TransferData<Any>()
                    senddata.setAccountEmail(
                        systemPref.getString("prefLoginEmail", "")
                    )
                    senddata.setTableName(table)
                    // Each table the server names must appear in the local version map, and in
                    // both server maps (the !! below). Otherwise the cast or the !! throws, and
                    // the whole sync aborts.
                    val oldTableVersion = transferVersion.getTableVersionMap().get(table) as Long
                    senddata.setTableVersion(oldTableVersion)
                    senddata.setLastSyncTime(newLastSyncTime)
                    val newUpdateVersionMap = updateVersionMap.get(table)!!
                    val newDeleteVersionMap = deleteVersionMap.get(table)!!
                    // prefSyncTime is updated only after the loop. Every table therefore sees the
                    // same previous sync time, so no table misses changes made during this run.
                    val clientLastSyncTime =
                        systemPref.getLong("prefSyncTime", 0)
                    val updateServerList: MutableList<Any> =
                        ArrayList()
                    val recoverDeleteServerList: MutableList<String> =
                        ArrayList()
                    val addUidList: MutableList<String> = ArrayList()
                    val updateUidList: MutableList<String> = ArrayList()
                    val deleteClientList: MutableList<String> = ArrayList()
                    val deleteVersionDao: ShiftDao =
                        syncSevice.deleteVersionDao as ShiftDao
                    val deleteVersionMapDb = LinkedHashMap<String, Long>()
                    // Reads every local delete record for the table, uid to version, not only
                    // those since the last sync. The whole map is sent to the server below and
                    // also guards against re-adding rows in step 3.
                    val cursor = (deleteVersionDao.database as SQLiteDatabase).query(
                        false, "TABLE_DELETE_VERSION", arrayOf("uid", "updateVersion"),
                        "tableName=?", arrayOf(table), null, null, null, null
                    )
                    if (cursor.moveToFirst()) {
                        do {
                            deleteVersionMapDb.put(cursor.getString(0), cursor.getLong(1))
                        } while (cursor.moveToNext())
                    }
                    cursor.close()

                    // #1 get items of server needs update
                    val modifiedList = syncSevice.loadChangesSince(clientLastSyncTime, table)
                    // Step 1 collects local rows changed since the previous sync, which the server
                    // must take in.
                    updateServerList.addAll(modifiedList)

                    // #2 get items of server needs delete
                    if (!newDeleteVersionMap.isEmpty()) {
                        val uidList: MutableList<String> =
                            ArrayList<String>(newDeleteVersionMap.keys)
                        val uidVersionList = syncSevice.getUpdateVersions(table, uidList)
                        // A server delete for a uid not present locally is ignored. For a local
                        // row, an update version of 9 against a delete version of 7 asks the
                        // server to restore the row. A version of 7 or lower means the row is
                        // deleted locally.
                        for (uid in uidList) {
                            val newDeleteVersion = newDeleteVersionMap.get(uid)
                            val oldUpdateVersion =
                                uidVersionList.get(uid) as Long?
                            if (oldUpdateVersion != null) {
                                if (oldUpdateVersion > newDeleteVersion!!) {
                                    // if update version > delete version, recover it
                                    recoverDeleteServerList.add(uid)
                                } else {
                                    // if update version <= delete version, delete it
                                    deleteClientList.add(uid)
                                }
                            }
                        }
                    }

                    // #3 get items of client needs update
                    if (!newUpdateVersionMap.isEmpty()) {
                        val uidList: MutableList<String> =
                            ArrayList<String>(newUpdateVersionMap.keys)
                        val uidVersionList = syncSevice.getUpdateVersions(table, uidList)
                        for (uid in uidList) {
                            val newUpdateVersion = newUpdateVersionMap.get(uid)
                            val oldUpdateVersion =
                                uidVersionList.get(uid) as Long?
                            if (oldUpdateVersion == null) {
                                val deletedVersion = deleteVersionMapDb.get(uid)
                                if (deletedVersion == null || newUpdateVersion!! > deletedVersion) {
                                    addUidList.add(uid)
                                }
                            } else {
                                // Only a strictly newer server version causes a refetch. Equal
                                // versions count as in sync.
                                if (newUpdateVersion!! > oldUpdateVersion) {
                                    updateUidList.add(uid)
                                }
                            }
                        }
                    }

                    // add to send list
                    senddata.setUpdateServerList(updateServerList)
                    senddata.setDeleteServerMap(deleteVersionMapDb)
                    senddata.setRecoverDeleteServerList(recoverDeleteServerList)
                    senddata.setAddUidList(addUidList)
                    senddata.setUpdateUidList(updateUidList)
                    senddata.setDeleteClientList(deleteClientList)


                    val json1: JsonEncoder = JsonEncoder()
                    val map1: MutableMap<String?, Any?> =
                        HashMap<String?, Any?>()
                    map1.put("transferData", senddata)
                    val request1: String? = json1.toJson(map1)
                    val event1 = SyncRequest()
                    event1.owner = shiftApi
                    event1.kind = request1
                    event1.payload = json1
                    event1.target = senddata
                    val resp1 = shiftApi.request(2, 500L, event1)
                    status = resp1.getStatus()
                    // The first table that fails stops the loop, and success stays false. Tables
                    // already applied keep their changes, but the sync time is not advanced, so
                    // the next run starts from the old time.
                    if ("1" != status) {
                        success = false
                        break
                    }
                    // The server's reply for this table is written in one database transaction, so
                    // a failure in the middle leaves none of that table's reply applied.
                    val recdata: TransferData<*> =
                        resp1.getData() as TransferData<*>
                    (syncSevice.daoFactory as DatabaseAccessor).runInTransaction(
                        TransferDataApplier(syncSevice, recdata, 0)
                    )
                    // Other devices are messaged at the end only if at least one table this device
                    // sent rows or deletes for comes back with the same version that was sent.
                    if (oldTableVersion == recdata.getTableVersion().toLong() && (updateServerList.isNotEmpty() || deleteVersionMapDb.isNotEmpty())) {
                        isNewData = true
                    }
                }

                // The new sync time and the current elapsedRealtime are saved together, in the
                // form adjustedTimestamp uses to move the sync time forward by the time passed
                // since. commit writes them synchronously before the method goes on.
                if (success) {
                    var editor: SharedPreferences.Editor = systemPref.edit()
                    editor.putLong("prefSyncTime", newLastSyncTime)
                    editor.commit()
                    val timeDiff = SystemClock.elapsedRealtime()
                    editor = systemPref.edit()
                    editor.putLong(
                        "prefElapsedTime",
                        timeDiff
                    )
                    editor.commit()
                    // The account and device ids are posted to the message endpoint only when some
                    // table meets the condition above. The reply is kept only in a temporary
                    // object, and the method still returns "1".
                    if (isNewData) {
                        val accountId =
                            systemPref.getLong("prefAccountId", 0)
                        val senderId =
                            systemPref.getLong("prefDeviceId", 0)
                        val json2: JsonEncoder = JsonEncoder()
                        val map2: MutableMap<String?, Any?> =
                            HashMap<String?, Any?>()
                        map2.put("accountId", accountId)
                        map2.put("deviceId", senderId)
                        val response = OkHttpUtil.postJson(
                            "https://util.mimeza.example/melnobex/syncDataV2Service/sendMessage.action",
                            json2.toJson(map2)
                        )
                        val messageResp = ApiResponse<String>()
                        messageResp.setStatus(response)
                        messageResp.toString()
                        return status
                    }
                }
                return status
            }
            return status
        }

        @JvmStatic
        fun getMonthOf(currentDate: String): Int {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            val month = currentCalendar.get(Calendar.MONTH)
            return month
        }

        @JvmStatic
        fun getYearOf(currentDate: String): Int {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            val year = currentCalendar.get(Calendar.YEAR)
            return year
        }

        @Throws(ParseException::class)
        @JvmStatic
        fun getLastDayOfMonth(currentDate: String): String {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            val currentCalendar = Calendar.getInstance()
            currentCalendar.setTime(df.parse(currentDate))
            // Calendar months start at 0, so adding 1 gives the calendar month of the input date.
            // "2024-02-10" gives month 2, year 2024 and a last day of 29.
            val nextMonth = currentCalendar.get(Calendar.MONTH) + 1
            val year = currentCalendar.get(Calendar.YEAR)
            val lastDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Only the month goes through DateUtils.padTwoDigits. The day is appended as-is, which
            // is fine because a month's last day always has two digits.
            return year.toString() + "-" + DateUtils.padTwoDigits(nextMonth) + "-" + lastDay
        }

        @JvmStatic
        fun getDayOfWeek(date: String): Int {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(date))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            return currentCalendar.get(Calendar.DAY_OF_WEEK)
        }

        /**
         * date format 2012-12-05 00:00
         */
        @JvmStatic
        fun isAfterNow(date: String?, time: String): Boolean {
            try {
                val df: DateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm")
                val now = Date()
                val check = date + " " + time
                val dCheck = df.parse(check)
                return dCheck.compareTo(now) >= 0
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            return false
        }

        @JvmStatic
        fun addOneMonth(currentDate: String): String {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            // string = yyyy-MM-dd
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
                currentCalendar.add(Calendar.MONTH, 1)
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            return df.format(currentCalendar.time)
        }

        @JvmStatic
        fun addDayWithPattern(currentDate: String?, pattern: String?): String {
            val df: DateFormat =
                SimpleDateFormat(
                    pattern,
                    Locale.US
                )
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            // The add runs even when parsing failed, so bad input gives tomorrow's date in the
            // given pattern.
            currentCalendar.add(Calendar.DATE, 1)
            return df.format(currentCalendar.time)
        }

        @JvmStatic
        fun getWeekOfYear(firstDay: Int, currentDate: String?): Int {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            // string = yyyy-MM-dd
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: ParseException) {
                AppHelper.logException(ex)
            }
            // These settings are applied after setTime. This still counts, because Calendar
            // recomputes WEEK_OF_YEAR when it is read.
            currentCalendar.setFirstDayOfWeek(firstDay)
            currentCalendar.setMinimalDaysInFirstWeek(4)
            val week = currentCalendar.get(Calendar.WEEK_OF_YEAR)
            return week
        }

        @JvmStatic
        fun getNextDay(currentDate: String?): String {
            val currentCalendar = Calendar.getInstance()
            val df: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            )
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            currentCalendar.add(Calendar.DATE, 1)
            return df.format(currentCalendar.time)
        }


        /**
         * The start of the current week as "yyyy-MM-dd", as [getDateOfWeekday].
         */
        @JvmStatic
        fun getCurrentWeekStart(firstDayOfWeek: Int): String {
            return getDateOfWeekday(firstDayOfWeek)
        }

        /**
         * Steps back from today one day at a time until the weekday matches, so today is returned
         * if it already matches. firstDayOfWeek must be one of Calendar.SUNDAY..SATURDAY; any
         * other value never matches and the loop never ends.
         */
        fun getDateOfWeekday(firstDayOfWeek: Int): String {
            val df: DateFormat = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            )
            val currentCalendar = Calendar.getInstance()
            if (firstDayOfWeek != currentCalendar.get(Calendar.DAY_OF_WEEK)) {
                do {
                    currentCalendar.add(Calendar.DATE, -1)
                } while (firstDayOfWeek != currentCalendar.get(Calendar.DAY_OF_WEEK))
            }
            return df.format(currentCalendar.time)
        }

        @JvmStatic
        fun formatDate(year: Int, month: Int, day: Int): String {
            val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            return df.format(calendar.time)
        }

        @JvmStatic
        fun isWeekend(currentDate: String): Boolean {
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            // string = yyyy-MM-dd
            val currentCalendar = Calendar.getInstance()
            try {
                currentCalendar.setTime(df.parse(currentDate))
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }

            val dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK)
            when (dayOfWeek) {
                Calendar.SUNDAY, Calendar.SATURDAY -> return true
                else -> return false
            }
        }

        @JvmStatic
        fun shareImage(
            context: Context, subject: String?, text: String?,
            imageUri: Uri?
        ) {
            val shareIntent = Intent("android.intent.action.SEND")
            shareIntent.putExtra("android.intent.extra.SUBJECT", subject)
            shareIntent.putExtra("android.intent.extra.TEXT", text)
            shareIntent.setType("image/*")
            shareIntent.putExtra("android.intent.extra.STREAM", imageUri)
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(2131887570)
                )
            )
        }


        @JvmStatic
        fun isSameDay(date: Long): Boolean {
            val currentCalendar = Calendar.getInstance()
            val dateCalendar = Calendar.getInstance()
            dateCalendar.setTimeInMillis(date)
            return currentCalendar.get(Calendar.YEAR) == dateCalendar
                .get(Calendar.YEAR)
                    && currentCalendar.get(Calendar.MONTH) == dateCalendar
                .get(Calendar.MONTH)
                    && currentCalendar.get(Calendar.DAY_OF_MONTH) == dateCalendar
                .get(Calendar.DAY_OF_MONTH)
        }

        /**
         * time format 08:30; an end before the start counts into the next day
         */
        @JvmStatic
        fun minutesBetween(date1: String?, date2: String?): Int {
            try {
                val sdf: SimpleDateFormat =
                    SimpleDateFormat("HH:mm")
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"))
                val dCheck = sdf.parse(date1)
                val dCheck1 = sdf.parse(date2)

                // An end equal to the start is not later, so it gives 0 rather than 24 hours.
                val min = if (dCheck.getTime() > dCheck1.getTime()
                ) ((dCheck1.getTime() + 24 * 3600000L - dCheck.getTime().toDouble()) / 60000)
                    .toInt()
                else ((dCheck1.getTime() - dCheck.getTime()) / 60000L).toInt()
                return min
            } catch (ex: Exception) {
                AppHelper.logException(ex)
            }
            return 0
        }


        @JvmStatic
        fun sendEmail(
            context: Context, attaches: Array<String?>?,
            subject: String?, body: String?
        ) {
            val selector = Intent(Intent.ACTION_SENDTO)
            selector.setData(Uri.parse("mailto:"))
            val mailer = Intent(Intent.ACTION_SEND)
            // The array goes into EXTRA_EMAIL, which mail apps read as the recipients' addresses.
            mailer.putExtra(Intent.EXTRA_EMAIL, attaches)
            mailer.putExtra(Intent.EXTRA_SUBJECT, subject)
            mailer.putExtra(Intent.EXTRA_TEXT, body)
            mailer.setSelector(selector)
            context.startActivity(
                Intent.createChooser(
                    mailer,
                    context.getString(2131886487)
                )
            )
        }

        /**
         * Builds the half-open range [startInclusive, endExclusive): createRange(2, 5) gives 2..4.
         * An end of Int.MIN_VALUE has nothing below it, so it returns the empty range directly.
         */
        fun createRange(startInclusive: Int, endExclusive: Int): IntRange {
            val start = startInclusive
            if (endExclusive <= Int.MIN_VALUE) return IntRange.EMPTY
            return start..<endExclusive
        }

        /**
         * Valid radixes are 2 through 36; 37 and above, or below 2, throw.
         */
        fun checkRadix(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix " + radix + " was not in valid range " + IntRange(
                    2,
                    36
                ))
            }
        }

        /**
         * Sets the distance from the view's top to the first baseline. A negative value fails the
         * precondition check.
         */
        fun setFontPaddingTop(textView: TextView, paddingPx: Int) {
            Preconditions.checkArgumentNonnegative(paddingPx)

            if (Build.VERSION.SDK_INT >= 28) {
                textView.firstBaselineToTopHeight = paddingPx
            } else {
                val fontMetricsInt = textView.paint.fontMetricsInt

                // The top metrics are negative, since they lie above the baseline. A target of 40
                // px with an ascent of -30 therefore gives 40 + (-30) = 10 px of top padding.
                val topPadding =
                    if (textView.includeFontPadding) fontMetricsInt.top else fontMetricsInt.ascent

                // If the font alone already reaches the target height, the padding is left as it
                // is, since it cannot go below zero.
                if (paddingPx > Math.abs(topPadding)) {
                    textView.setPadding(
                        textView.paddingLeft,
                        paddingPx + topPadding,
                        textView.paddingRight,
                        textView.paddingBottom
                    )
                }
            }
        }

        /**
         * The bottom metrics are positive, below the baseline. A target of 20 px with a descent of
         * 8 gives 12 px of bottom padding. Nothing changes when the font already covers the
         * target.
         */
        fun setPaddingBelowText(textView: TextView, paddingPx: Int) {
            Preconditions.checkArgumentNonnegative(paddingPx)

            val fontMetricsInt = textView.paint.fontMetricsInt
            val bottomPadding =
                if (textView.includeFontPadding) fontMetricsInt.bottom else fontMetricsInt.descent

            if (paddingPx > Math.abs(bottomPadding)) {
                textView.setPadding(
                    textView.paddingLeft,
                    textView.paddingTop,
                    textView.paddingRight,
                    paddingPx - bottomPadding
                )
            }
        }

        fun setLineHeight(textView: TextView, heightPx: Int) {
            Preconditions.checkArgumentNonnegative(heightPx)

            // With a null argument, getFontMetricsInt returns the font's own line spacing in
            // pixels. The difference from heightPx becomes the extra spacing: a target of 60 with
            // a spacing of 47 adds 13.
            val metrics = textView.paint.getFontMetricsInt(null)
            if (heightPx != metrics) {
                textView.setLineSpacing((heightPx - metrics).toFloat(), 1f)
            }
        }

        @JvmStatic
        fun hasTableWithSql(database: SQLiteDatabase, tableName: String, sqlSubstring: String): Boolean {
            // Matches any schema entry with that name, tables or indexes alike, whose CREATE
            // statement contains the substring. LIKE ignores ASCII case here, and a "%" or "_"
            // inside the substring acts as a wildcard.
            val cursor = database.rawQuery(
                "select * from sqlite_master where name = ? and sql like ? ",
                arrayOf(tableName, "%$sqlSubstring%")
            )
            val hasColumn = cursor.moveToFirst()
            cursor.close()
            return hasColumn
        }

        @JvmStatic
        fun tableExists(db: SQLiteDatabase, tableName: String?): Boolean {
            val cursor = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                arrayOf(tableName)
            )
            val exists = cursor.moveToFirst()
            cursor.close()
            return exists
        }

        /**
         * From API 23 the style is applied with the one-argument form. Older versions need the
         * view's context passed in.
         */
        fun setTextAppearanceCompat(textView: TextView, resId: Int) {
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAppearance(resId)
            } else {
                textView.setTextAppearance(textView.context, resId)
            }
        }


        @JvmStatic
        fun createIndexes(db: SQLiteDatabase, tableName: String, columns: Array<String?>) {
            if (columns.isEmpty()) return

            for (column in columns) {
                // Null and empty entries are skipped instead of producing an invalid statement.
                if (column.isNullOrEmpty()) continue

                val indexName = "idx_${tableName}_$column"

                // IF NOT EXISTS makes the call repeatable: indexes that already exist are left as
                // they are.
                db.execSQL(
                    StringBuilder().apply {
                        append("CREATE INDEX IF NOT EXISTS ")
                        append(indexName)
                        append(" ON ")
                        append(tableName)
                        append("(")
                        append(column)
                        append(")")
                    }.toString()
                )
            }
        }

        // Decompiled protobuf internals (TextFormatEscaper.escapeBytes): they need non-public library members, so they stay out of the build.
        /*
        fun escapeBytes(input: ByteString): String {
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b = input.byteAt(i)
                when (b) {
                    0x07.toByte() -> builder.append("\\a")
                    0x08.toByte() -> builder.append("\\b")
                    0x09.toByte() -> builder.append("\\t")
                    0x0A.toByte() -> builder.append("\\n")
                    0x0B.toByte() -> builder.append("\\v")
                    0x0C.toByte() -> builder.append("\\f")
                    0x0D.toByte() -> builder.append("\\r")
                    0x22.toByte() -> builder.append("\\\"")
                    0x27.toByte() -> builder.append("\\'")
                    0x5C.toByte() -> builder.append("\\\\")

                    else -> {
                        // Only printable ASCII is copied as-is; quotes and backslash are escaped
                        // above.
                        if (b >= 0x20 && b <= 0x7E) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // octal escape
                            builder.append('\\')
                            // Bytes are signed, so 0x80–0xFF are negative and also land here. The
                            // masks keep only the low 8 bits, so 0xFF becomes "\377" and 0x00
                            // becomes "\000".
                            builder.append(('0' + (b.toInt() ushr 6 and 0x3)))
                            builder.append(('0' + (b.toInt() ushr 3 and 0x7)))
                            builder.append(('0' + (b.toInt() and 0x7)))
                        }
                    }
                }
            }

            return builder.toString()
        }
        */

        fun isLargeFontScale(context: Context): Boolean =
            context.resources.configuration.fontScale >= 1.3f

        /**
         * True only when every bit of source is set in the event's source, so a combined class
         * such as SOURCE_MOUSE needs all of its bits.
         */
        fun hasSource(event: MotionEvent, source: Int): Boolean {
            return (event.source and source) == source
        }

        // Decompiled customview-poolingcontainer internals (callPoolingContainerOnRelease): they need non-public library members, so they stay out of the build.
        /*
        // Visits the view and its descendants; a pending release listener cannot be cast and fails.
        fun notifyDescendantsReleased(view: View) {
            val iterator = DateUtils.iteratorOf(ViewDescendantsBuilder(view, null))
            while (iterator.hasNext()) {
                val child = iterator.next() as View
                var tag = child.getTag(2131296852) as ViewTag?
                if (tag == null) {
                    tag = ViewTag()
                    child.setTag(2131296852, tag)
                }
                val items = tag.items
                val lastIndex = items.lastIndex
                if (-1 < lastIndex) {
                    items[lastIndex]!!
                    throw ClassCastException()
                }
            }
        }
        */

        fun convertDurationUnit(value: Long, sourceUnit: TimeUnitHolder, targetUnit: TimeUnitHolder): Long {
            // Conversion goes through java.util.concurrent.TimeUnit, which truncates toward zero
            // and stops at Long.MIN_VALUE or Long.MAX_VALUE on overflow. Ninety seconds becomes 1
            // minute.
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        // Decompiled kotlin stdlib and okio internals (addSuppressed through the platform implementations, ByteString.encodeUtf8): they need non-public library members, so they stay out of the build.
        /*
        fun addSuppressedException(
            exception: Throwable,
            suppressed: Throwable
        ) {
            // A throwable is never added as suppressed to itself, because Throwable.addSuppressed
            // rejects self-suppression. Below API 19 a reflective method is used; if none was
            // found, nothing is recorded.
            if (exception !== suppressed) {
                val sdk = SdkLevelHolder.sdkVersion
                if (sdk != null && sdk < 19) {
                    val method = SuppressedMethodHolder.addSuppressedMethod
                    if (method != null) {
                        method.invoke(exception, suppressed)
                        return
                    }
                } else {
                    exception.addSuppressed(suppressed)
                }
            }
        }

        fun toUtf8ByteString(s: String): ByteStringWrapper {
            val bytes = s.toByteArray(CharsetHolder.charset)
            val result = ByteStringWrapper(bytes)
            result.source = s
            return result
        }
        */
    }
}
