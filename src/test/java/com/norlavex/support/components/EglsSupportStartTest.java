/*
 * Checks how EglsSupport starts a game. initApplication reads the manifest meta-data into the
 * static Settings, and onCreate asks for the necessary permissions either directly or through
 * EglsPermissionActivity. A grant writes the prop files, readies the region's helpers and calls
 * every registered BaseInitProcessListener with code 0, while a final refusal ends in code 2.
 * answer plays the permission dialogs, started drains the started activities, and click presses
 * dialog buttons. Further tests cover the window-size and gyroscope broadcasts, the locale and
 * currency rules, release, and the god-mode logging switch.
 */
package com.norlavex.support.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.support.R;
import com.norlavex.support.TestSupport;
import com.norlavex.support.activities.EglsPermissionActivity;
import com.norlavex.support.base.Settings;
import com.norlavex.support.interfaces.BaseInitProcessListener;
import com.norlavex.support.interfaces.SDKActionHandler;
import com.norlavex.support.line.LINEHelper;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;
import com.norlavex.support.wechat.WeChatSocialHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EglsSupportStartTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener calls in order, each written as name:Activity class:action code.
     */
    private final List<String> calls = new ArrayList<String>();

    /** The game's activity: it forwards permission results to PermissionUtil, as a game must. */
    public static class Game extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // answer delivers results to whichever activity made the request; without this
            // forwarding, a request made straight from the game would not reach PermissionUtil.
            PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /** A listener that writes down "name:Activity:code" for each call. */
    private BaseInitProcessListener listener(final String name) {
        return new BaseInitProcessListener() {
            @Override
            public void onInitProcess(Activity activity, int actionCode) {
                calls.add(name + ":" + activity.getClass().getSimpleName() + ":" + actionCode);
            }
        };
    }

    @Before
    public void setUp() {
        // Singletons and static Settings survive between tests, so they are reset here, logging is
        // turned off and the necessary-permission state is cleared; storage is mounted so the
        // SD-card prop files can be written.
        TestSupport.resetSingletons(EglsSupport.class, LINEHelper.class, WeChatSocialHelper.class);
        Settings.isLoadedProperty = false;
        Settings.eglsPayCurrency = "";
        Settings.vendorType = "";
        LogUtil.setEnable(false);
        PermissionUtil.setNecessary(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private EglsSupport init() {
        // 86868 is the request code that the permission requests below carry.
        EglsSupport.getInstance().initApplication(app, 0, "", "", 86868);
        return EglsSupport.getInstance();
    }

    private Game game() {
        return Robolectric.buildActivity(Game.class).setup().get();
    }

    /** Plays the system's permission dialog: the player allows or refuses the last request. */
    private ShadowActivity.PermissionsRequest answer(Activity activity, boolean allow) {
        // Only the latest request is answered, and with a one-element result array, so this
        // assumes the request asked for a single permission; the SDK asks one at a time, as
        // necessaryPermissionsAskedInTurn shows.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) {
            // Granting at application level first makes later permission checks agree with the
            // result delivered next.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return request;
    }

    /** The activities the given one started, by class name or action (the permission dialog is one too). */
    private List<String> started(Activity activity) {
        List<String> names = new ArrayList<String>();
        // Each getNextStartedActivity call removes the intent it returns, so this empties the
        // queue; a call whose result is ignored just clears earlier starts.
        for (Intent i; null != (i = shadowOf(activity).getNextStartedActivity()); ) {
            // An explicit intent gives its class name; an implicit one gives action and data, such
            // as the app-details settings intent with package:<name>.
            names.add(null != i.getComponent() ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
        }
        return names;
    }

    private void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    private File sdEgls() {
        return new File(Environment.getExternalStorageDirectory(), "EGLS");
    }

    /** A1: meta-data of each kind, older key names giving way to newer, version, device, currency, locale. */
    @Test
    public void initApplicationReadsMetaData() {
        // The package's versionName is set so the client version read at init is 3.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";
        TestSupport.meta().putInt("EGLS_APP_ID", 1001);
        TestSupport.meta().putString("EGLS_DOMAIN", "game.example");
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 3);
        TestSupport.meta().putInt("EGLS_SERVER_TYPE", 3);
        TestSupport.meta().putInt("EGLS_PAY_CHANNEL", 2);
        TestSupport.meta().putInt("qq_app_id", 222);
        TestSupport.meta().putString("wb_app_key", "wbkey");
        TestSupport.meta().putString("CHANNEL_GOOGLE_CLIENT_ID", "old-client");
        // Both Google client id keys are present and the newer google_client_id wins; the public
        // key has only its older key, which is still read.
        TestSupport.meta().putString("google_client_id", "new-client");
        TestSupport.meta().putString("CHANNEL_GOOGLE_PUBLIC_KEY", "old-key");
        TestSupport.meta().putBoolean("CNANNEL_PERMISSION_USER_FRIEND", true);
        // Int meta-data values come back as strings, so 1650000000 becomes "1650000000".
        TestSupport.meta().putInt("line_channel_id", 1650000000);
        init();

        assertEquals("1001", Settings.eglsAppId);
        assertEquals("game.example", Settings.eglsDomain);
        assertEquals(3, Settings.eglsPublishmentArea);
        assertEquals(3, Settings.eglsPlatformServer);
        assertEquals(2, Settings.eglsPayChannel);
        assertEquals("222", Settings.qqAppId);
        assertEquals("wbkey", Settings.wbAppKey);
        assertEquals("new-client", Settings.googleClientId);
        assertEquals("old-key", Settings.googlePublicKey);
        assertTrue(Settings.facebookUserFriendsEnable);
        assertEquals("1650000000", Settings.lineChannelId);
        assertEquals("3.1", Settings.clientVersion);
        assertEquals("4.8.913", Settings.sdkVersion);
        assertEquals(0, Settings.permissionMode);
        // With no permission-mode meta-data the mode is 0, and storage is the only necessary
        // permission.
        assertEquals(Arrays.asList(STORAGE), EglsSupport.getInstance().getNecessaryPermissions());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, Settings.devicePhysicalWidth);
        assertEquals(android.os.Build.MODEL, Settings.deviceModel);
        // Area 3 gives KRW, as in the table of currencyByArea.
        assertEquals("KRW", Settings.eglsPayCurrency);
        assertEquals("en_US", Settings.locale);
    }

    /**
     * A2 + A8 off: the permission page shows the app, OK asks for storage, the grant makes the
     * prop files, checks the region's helpers, calls each listener once with code 0 and closes the page.
     */
    @Test
    public void permissionPageGrantedStartsTheSdk() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";
        TestSupport.meta().putInt("line_channel_id", 7);
        EglsSupport support = init();
        support.setPlatformBaseInitProcessListener(listener("platform"));
        support.setSpeedSharkBaseInitProcessListener(listener("speedShark"));
        support.setUnityBaseInitProcessListener(listener("unity"));
        Game game = game();
        // true routes the request through EglsPermissionActivity, which is started instead of a
        // system request being made.
        support.onCreate(game, true);

        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(EglsPermissionActivity.class.getName(), next.getComponent().getClassName());
        EglsPermissionActivity page = Robolectric.buildActivity(EglsPermissionActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_permission).getVisibility());
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(),
                ((TextView) page.findViewById(R.id.tv_permission_app_name)).getText().toString());
        assertEquals("3.1", ((TextView) page.findViewById(R.id.tv_permission_app_version)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_permission_app_icon)).getDrawable());
        // The page asks for nothing until its OK button is pressed.
        assertNull(shadowOf(page).getLastRequestedPermission());

        page.findViewById(R.id.btn_permission_ok).performClick();
        ShadowActivity.PermissionsRequest request = answer(page, true);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // The request uses the code given to initApplication.
        assertEquals(86868, request.requestCode);

        // The grant writes egls.prop under SD/EGLS and player.prop in a folder named by
        // AppUtil.enCode of the package name, and fills in the unique device number.
        assertTrue(new File(sdEgls(), "egls.prop").isFile());
        assertTrue(new File(sdEgls(), AppUtil.enCode(app.getPackageName()) + "/player.prop").isFile());
        assertFalse(Settings.deviceUniqueNumber.isEmpty());
        // The default area readies LINE, given line_channel_id, and leaves WeChat alone.
        assertTrue(LINEHelper.getInstance().isReady());
        assertFalse(WeChatSocialHelper.getInstance().isReady());
        assertFalse(LogUtil.isEnable());
        // Each listener is called once, in the order platform, speedShark, unity, with the page as
        // the activity.
        assertEquals(Arrays.asList("platform:EglsPermissionActivity:0", "speedShark:EglsPermissionActivity:0",
                "unity:EglsPermissionActivity:0"), calls);
        assertTrue(page.isFinishing());

        // A second onCreate after a successful start calls no listener again.
        support.onCreate(game, true);
        assertEquals(3, calls.size());
    }

    /** A2 without the page: the request comes straight; in China the Chinese helpers are checked instead. */
    @Test
    public void plainRequestInChinaChecksChineseHelpers() {
        // Area 1 readies WeChat, given its id and secret, and skips LINE even though
        // line_channel_id is set.
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 1);
        TestSupport.meta().putString("wx_app_id", "wx123");
        TestSupport.meta().putString("wx_secret", "secret");
        TestSupport.meta().putInt("line_channel_id", 7);
        EglsSupport support = init();
        support.setPlatformBaseInitProcessListener(listener("platform"));
        Game game = game();
        // false asks from the game itself, so answer is given to the game and the listener sees
        // Game.
        support.onCreate(game, false);

        answer(game, true);
        assertFalse(started(game).contains(EglsPermissionActivity.class.getName()));
        assertTrue(WeChatSocialHelper.getInstance().isReady());
        assertFalse(LINEHelper.getInstance().isReady());
        assertEquals(Arrays.asList("platform:Game:0"), calls);
    }

    /** A2 refused once: the confirm dialog's OK asks again, and the grant then starts the SDK. */
    @Test
    public void refusedPermissionIsAskedAgain() {
        EglsSupport support = init();
        support.setPlatformBaseInitProcessListener(listener("platform"));
        // A true rationale makes the refusal open the confirm dialog, whose OK asks again with a
        // new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Game game = game();
        support.onCreate(game, false);

        ShadowActivity.PermissionsRequest first = answer(game, false);
        // A refusal that can be asked again calls no listener.
        assertTrue(calls.isEmpty());
        click(R.id.positiveButton);
        assertNotSame(first, shadowOf(game).getLastRequestedPermission());
        answer(game, true);
        assertEquals(Arrays.asList("platform:Game:0"), calls);
    }

    /** A2 refused for good: the select dialog opens app settings or closes; either way code 2. */
    @Test
    public void refusedForGoodOffersSettingsOrClosing() {
        EglsSupport support = init();
        support.setPlatformBaseInitProcessListener(listener("platform"));
        Game game = game();
        support.onCreate(game, false);

        // With no rationale the refusal counts as final, and the select dialog appears.
        answer(game, false);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message.endsWith(app.getString(R.string.egls_support_permission_select_externalstorage_message)));
        // The message is passed as the failure text so that a mismatch shows the whole built
        // message.
        assertTrue(message, message.contains("settings. Storage"));
        String settings = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName();
        // Drains the starts so far, leaving only what the button press starts.
        started(game);
        // The negative button opens the app-details settings for this package and reports code 2.
        click(R.id.negativeButton);
        assertEquals(Arrays.asList(settings), started(game));
        assertEquals(Arrays.asList("platform:Game:2"), calls);

        support.requestNecessaryPermissions(game, support.getNecessaryPermissionRequestCode());
        answer(game, false);
        started(game);
        // The positive button closes without starting anything, yet still reports code 2.
        click(R.id.positiveButton);
        assertTrue(started(game).isEmpty());
        assertEquals(Arrays.asList("platform:Game:2", "platform:Game:2"), calls);
    }

    /** Necessary permissions are asked in turn; a new request asks again for the one still refused. */
    @Test
    public void necessaryPermissionsAskedInTurn() {
        EglsSupport support = init();
        // The necessary list is mutable, so adding CAMERA makes two permissions, asked one after
        // the other.
        support.getNecessaryPermissions().add(Manifest.permission.CAMERA);
        support.setPlatformBaseInitProcessListener(listener("platform"));
        Game game = game();
        support.onCreate(game, false);

        // Granting storage moves on to camera without calling the listener; only the final refusal
        // reports code 2.
        assertEquals(STORAGE, answer(game, true).requestedPermissions[0]);
        ShadowActivity.PermissionsRequest refused = answer(game, false);
        assertEquals(Manifest.permission.CAMERA, refused.requestedPermissions[0]);
        click(R.id.negativeButton);
        // A fresh request is made again rather than treated as done, since camera is still
        // refused.
        support.requestNecessaryPermissions(game, support.getNecessaryPermissionRequestCode());
        assertNotSame(refused, shadowOf(game).getLastRequestedPermission());
        assertEquals(Arrays.asList("platform:Game:2"), calls);
    }

    /** A3: each layout change while resumed sends the four sizes; none after onPause. */
    @Test
    public void windowDisplayBroadcastWhileResumed() {
        Game game = game();
        View decor = game.getWindow().getDecorView();
        EglsSupport.getInstance().onResume(game);
        // Only a layout change while resumed broadcasts; here one dispatch gives exactly one
        // intent.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent intent = sent.get(0);
        assertEquals("com.norlavex.support.ACTION_RECEIVER_WINDOW_DISPLAY_CHANGED", intent.getAction());
        assertEquals(decor.getWidth(), intent.getIntExtra("windowRootWidth", -1));
        assertEquals(decor.getHeight(), intent.getIntExtra("windowRootHeight", -1));
        // Display width is only checked to be positive, while display height must equal the stored
        // Settings value.
        assertTrue(intent.getIntExtra("windowDisplayWidth", -1) > 0);
        assertEquals(Settings.deviceDisplayHeight, intent.getIntExtra("windowDisplayHeight", -1));

        EglsSupport.getInstance().onPause(game);
        // After onPause a further layout change sends nothing, leaving one intent.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    /** A4: while started, each gyroscope event is sent with its three values (landscape: axes as given); release stops it. */
    @Test
    @Config(qualifiers = "land")
    public void gyroscopeBroadcastWhileStarted() {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is added to the shadow SensorManager so that startSensorEvent can register
        // on it.
        shadowOf(manager).addSensor(gyroscope);
        EglsSupport support = init();
        support.startSensorEvent();
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{0.1f, 0.2f, 0.3f}).build());

        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.norlavex.support.ACTION_RECEIVER_SENSOR_GYROSCOPE", intent.getAction());
        // In landscape the values keep their axes: 0.1, 0.2 and 0.3 go to X, Y and Z unchanged.
        assertEquals(0.1f, intent.getFloatExtra("angularVelocityX", 0), 0);
        assertEquals(0.2f, intent.getFloatExtra("angularVelocityY", 0), 0);
        assertEquals(0.3f, intent.getFloatExtra("angularVelocityZ", 0), 0);

        support.stopSensorEvent();
        assertTrue(shadowOf(manager).getListeners().isEmpty());
        support.startSensorEvent();
        // release also unregisters, and a start after it registers a single listener again.
        support.release(game());
        assertTrue(shadowOf(manager).getListeners().isEmpty());
        support.startSensorEvent();
        assertEquals(1, shadowOf(manager).getListeners().size());
    }

    /** A5 and the locale rules: saved game locale first, then the system's, then the platform server's. */
    @Test
    public void gameLocaleAndLocaleRules() {
        // A Chinese system locale with server type 2 gives zh_TW and also sets the app's
        // configuration country to TW.
        RuntimeEnvironment.setQualifiers("zh");
        TestSupport.meta().putInt("EGLS_SERVER_TYPE", 2);
        init();
        assertEquals("zh_TW", Settings.locale);
        assertEquals("TW", app.getResources().getConfiguration().locale.getCountry());

        // Each pair is a saved game locale, then the expected Settings.locale: known languages map
        // to one region each, while pt_BR and fr are not taken and fall back to zh_TW.
        String[][] cases = {{"zh_HK", "zh_TW"}, {"zh_CN", "zh_CN"}, {"ko_US", "ko_KR"}, {"ja_XX", "ja_JP"},
                {"en_GB", "en_US"}, {"vi_XX", "vi_VN"}, {"pt_BR", "zh_TW"}, {"fr", "zh_TW"}};
        for (String[] c : cases) {
            EglsSupport.getInstance().setGameLocale(app, c[0]);
            init();
            // The saved locale is passed as the failure message to tell the cases apart.
            assertEquals(c[0], c[1], Settings.locale);
        }
        // The saved locale fr stays in place and only the server type changes, giving ja_JP for 4
        // and en_US for 0.
        TestSupport.meta().putInt("EGLS_SERVER_TYPE", 4);
        init();
        assertEquals("ja_JP", Settings.locale);
        TestSupport.meta().putInt("EGLS_SERVER_TYPE", 0);
        init();
        assertEquals("en_US", Settings.locale);
    }

    /** Currency by publishment area; areas without their own currency leave it empty. */
    @Test
    public void currencyByArea() {
        // The index is the publishment area: areas 1 to 5 and 10 have a currency, while 0 and 6 to
        // 9 leave it empty.
        String[] currencies = {"", "CNY", "TWD", "KRW", "JPY", "USD", "", "", "", "", "SGD"};
        for (int area = 0; area < currencies.length; area++) {
            TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", area);
            // Cleared each round so that a currency kept from the previous area cannot pass for
            // this one.
            Settings.eglsPayCurrency = "";
            init();
            assertEquals("area " + area, currencies[area], Settings.eglsPayCurrency);
        }
    }

    /** A6: onDestroy ends LINE; release drops listeners and handlers, and a later start calls the new listener. */
    @Test
    public void destroyReleaseAndStartAgain() {
        // Permission mode 1 starts the SDK right in onCreate, without any permission request to
        // answer.
        TestSupport.meta().putInt("EGLS_PERMISSION_MODE", 1);
        TestSupport.meta().putInt("line_channel_id", 7);
        EglsSupport support = init();
        support.setPlatformBaseInitProcessListener(listener("first"));
        support.setSDKActionHandler(new SDKActionHandler() {
            public void onAdShow() { }
            public void onAdClose() { }
            public void onAdSkip() { }
            public void onAdError() { }
            public void onHandleAppsFlyerData(int resultCode, int dataType, java.util.Map<String, String> data) { }
        });
        Game game = game();
        support.onCreate(game, true);
        assertTrue(LINEHelper.getInstance().isReady());
        assertTrue(support.isHaveSDKActionHandler());

        // onDestroy alone ends LINE; the handler stays until release.
        support.onDestroy(game);
        assertFalse(LINEHelper.getInstance().isReady());
        support.release(game);
        assertFalse(support.isHaveSDKActionHandler());

        support.setPlatformBaseInitProcessListener(listener("second"));
        // After release, a new listener and a new start call only second; first is not called
        // again.
        support.onCreate(game(), true);
        assertEquals(Arrays.asList("first:Game:0", "second:Game:0"), calls);
    }

    /** A7: area and pay channel from the manifest, and the vendor type (handlers: see A6). */
    @Test
    public void areaPayAndVendorQueries() {
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 2);
        TestSupport.meta().putInt("EGLS_PAY_CHANNEL", 3);
        EglsSupport support = init();
        // Area 2 is the TW publishment and pay channel 3 is Mycard; each other query is false.
        assertTrue(support.isTWPublishment());
        assertFalse(support.isDefaultPublishment() || support.isCNPublishment() || support.isSGPublishment());
        assertTrue(support.isMycardPay());
        assertFalse(support.isNonePay() || support.isGooglePay() || support.isAdyenPay());
        // Vendor type CP makes the game a CP game and not a self game.
        Settings.vendorType = "CP";
        assertTrue(support.isCPGame());
        assertFalse(support.isSelfGame());
    }

    /** A8: OpenGodModeForWarrior=true in egls.prop turns logging on, and EglsTester prints through it. */
    @Test
    public void godModeInSystemPropTurnsLoggingOn() throws Exception {
        TestSupport.meta().putInt("EGLS_PERMISSION_MODE", 1);
        sdEgls().mkdirs();
        FileOutputStream out = new FileOutputStream(new File(sdEgls(), "egls.prop"));
        // Lines are key=value with CRLF endings; user=1 lands in sysPropData, and
        // OpenGodModeForWarrior=true turns logging on.
        out.write("user=1\r\nOpenGodModeForWarrior=true\r\n".getBytes("UTF-8"));
        out.close();
        // Mode 1 starts at once, and that start reads the egls.prop written above from the SD
        // card.
        init().onCreate(game(), true);

        assertTrue(LogUtil.isEnable());
        assertEquals("1", Settings.sysPropData.get("user"));
        EglsTester.printDebug("hello from the game");
        // EglsTester prints under the libsnsgame_sdk tag; the last entry must be the message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("libsnsgame_sdk");
        assertEquals("hello from the game", logs.get(logs.size() - 1).msg);
    }
}
